/*
 * Constraint block that leaves the reference it receives without any constraints.
 */
package com.sylenia.android.clean.home.playback

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintedPlayerContentBlock7 : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
    }
}
