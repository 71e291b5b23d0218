/*
 * Constraint block that sets no constraints on the reference it receives.
 */
package com.sylenia.android.clean.home.playback

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintedPlayerContentBlock14 : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
    }
}
