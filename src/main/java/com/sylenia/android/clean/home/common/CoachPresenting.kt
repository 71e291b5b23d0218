/*
 * Callback that shows the coach once AwaitAnimationsAndRowsToAppear finds enough rows.
 */
package com.sylenia.android.clean.home.common

interface CoachPresenting {

    fun showCoach()
}
