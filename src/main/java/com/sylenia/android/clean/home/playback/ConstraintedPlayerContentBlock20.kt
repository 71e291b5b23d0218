/*
 * Constraint block that pins only the reference's bottom edge to its parent's bottom edge.
 */
package com.sylenia.android.clean.home.playback

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintedPlayerContentBlock20 : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
