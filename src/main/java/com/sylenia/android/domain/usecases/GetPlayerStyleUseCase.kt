/*
 * Maps each emission of the user preferences to a player style, combining the chosen theme with
 * the chosen player style.
 */
package com.sylenia.android.domain.usecases

import android.content.Context
import com.sylenia.android.clean.common.ThemeHelper
import com.sylenia.android.clean.home.playback.models.PlayerStyle
import com.sylenia.android.data.repository.DataPlayerStyle
import com.sylenia.android.data.repository.ThemePreference
import com.sylenia.android.data.repository.UserPreferenceRepository
import io.reactivex.Flowable
import javax.inject.Inject

class GetPlayerStyleUseCase @Inject constructor(
    private val context: Context,
    private val userPreferenceRepository: UserPreferenceRepository
) {

    fun execute(): Flowable<PlayerStyle> {
        return userPreferenceRepository.data
            .map {
                // AUTO asks ThemeHelper for the current mode at emission time, and any mode other
                // than Light counts as dark.
                val light = when (it.themeType) {
                    ThemePreference.DARK -> false
                    ThemePreference.LIGHT -> true
                    ThemePreference.AUTO -> {
                        ThemeHelper.getMode(context) == ThemeHelper.Mode.Light
                    }
                }
                // KIDS and NIGHTSKY have a single style regardless of theme, while REGULAR and
                // MOBILE pick a light or dark variant. Both when expressions have no else branch,
                // so a new enum value needs a branch here before this compiles.
                when (it.playerStyle) {
                    DataPlayerStyle.REGULAR -> if (light) PlayerStyle.defaultLight else PlayerStyle.defaultDark
                    DataPlayerStyle.KIDS -> PlayerStyle.kids
                    DataPlayerStyle.NIGHTSKY -> PlayerStyle.nightSky
                    DataPlayerStyle.MOBILE -> if (light) PlayerStyle.mobileLight else PlayerStyle.mobileDark
                }
            }
    }
}
