/*
 * Streams which tooltip type from a priority-ordered list the repository currently reports as
 * true, recomputing after every repository change.
 */
package com.sylenia.android.domain.usecases

import com.sylenia.android.clean.ktx.observeOnIo
import com.sylenia.android.clean.podcast.TooltipViewModelType
import com.sylenia.android.data.repository.TooltipsRepository
import com.sylenia.android.util.Optional
import com.sylenia.android.util.wrap

import io.reactivex.Flowable

import javax.inject.Inject

class TooltipsUseCase @Inject constructor(
    private val tooltipsRepository: TooltipsRepository
) {
    fun <T : TooltipViewModelType> execute(values: List<T>): Flowable<Optional<T>> {
        // startWith(Unit) forces one evaluation at subscription before any change arrives, and
        // distinctUntilChanged suppresses repeats of the same pick.
        return tooltipsRepository.changes.startWith(Unit).observeOnIo()
            .map {
                values.firstOrNull { tooltipType -> tooltipsRepository.get(tooltipType) }.wrap()
            }
            .distinctUntilChanged()
    }
}
