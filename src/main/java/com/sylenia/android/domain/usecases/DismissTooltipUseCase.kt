/*
 * Dismisses a tooltip by logging it and storing false for that tooltip in the tooltips repository.
 */
package com.sylenia.android.domain.usecases

import com.sylenia.android.clean.podcast.TooltipViewModelType
import com.sylenia.android.data.repository.TooltipsRepository
import timber.log.Timber
import javax.inject.Inject

class DismissTooltipUseCase @Inject constructor(
    private val tooltipsRepository: TooltipsRepository
) {
    fun <T : TooltipViewModelType> execute(tooltip: T) {
        Timber.d("dismissing tooltip: ${tooltip}")
        tooltipsRepository.update(tooltip, value = false)
    }
}
