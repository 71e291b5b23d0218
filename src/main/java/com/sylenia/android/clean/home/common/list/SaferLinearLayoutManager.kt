/*
 * Turns off predictive item animations for a linear RecyclerView layout; in every other way it
 * behaves as LinearLayoutManager with the given orientation and direction.
 */
package com.sylenia.android.clean.home.common.list

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class SaferLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
