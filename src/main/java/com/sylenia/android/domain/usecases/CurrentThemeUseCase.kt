/*
 * Turns the stored theme preference into a stream of light or dark themes. When the preference is
 * automatic, it reads the system night-mode configuration instead.
 */
package com.sylenia.android.domain.usecases

import android.content.Context
import android.content.res.Configuration
import com.sylenia.android.data.repository.ThemePreference
import com.sylenia.android.data.repository.UserPreferenceRepository
import io.reactivex.Flowable
import javax.inject.Inject

class CurrentThemeUseCase @Inject constructor(
    private val context: Context,
    userPreferenceRepository: UserPreferenceRepository
) {
    enum class Theme { LIGHT, DARK }

    /**
     * The system mode is read inside the map for each preference emission. A later system change
     * is only reflected when the preferences emit again.
     */
    val current: Flowable<Theme> = userPreferenceRepository.data
        .map { it.themeType }
        .map {
            when (it) {
                ThemePreference.DARK -> Theme.DARK
                ThemePreference.AUTO -> valueFromSystem()
                else -> Theme.LIGHT
            }
        }

    private fun valueFromSystem(): Theme {
        val flags =
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Only an explicit night-yes gives DARK. Undefined and any other value fall back to LIGHT.
        return when (flags) {
            Configuration.UI_MODE_NIGHT_YES -> Theme.DARK
            Configuration.UI_MODE_NIGHT_NO -> Theme.LIGHT
            Configuration.UI_MODE_NIGHT_UNDEFINED -> Theme.LIGHT
            else -> Theme.LIGHT
        }
    }
}
