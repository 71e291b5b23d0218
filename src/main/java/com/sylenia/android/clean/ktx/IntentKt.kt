package com.sylenia.android.clean.ktx

import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * Adds the parent activity's component name as extra if it's not null.
 */
fun Intent.addParentIfApplicable(parentActivity: ComponentActivity?) {
    // A null parent adds no extra, so receivers must handle the key being absent.
    parentActivity?.run {
        putExtra("custom_parent_activity", this.componentName)
    }
}
