/*
 * Constraint block that stretches the reference between its parent's start and end edges. Its
 * height wraps its content.
 */
package com.sylenia.android.clean.home.playback

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstraintedPlayerContentBlock6 : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        constrainAs.height = Dimension.preferredWrapContent
        // fillToConstraints makes the width span exactly the gap between the start and end links
        // set above.
        constrainAs.width = Dimension.fillToConstraints
    }
}
