package com.sylenia.android.clean.preferences

import android.os.Bundle
import android.view.Menu
import androidx.preference.PreferenceManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.BaseActivity
import com.sylenia.android.clean.common.ThemeHelper
import com.sylenia.android.databinding.ActivityPreferencesBinding

class PreferencesActivity : BaseActivity() {

    private lateinit var binding: ActivityPreferencesBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        binding = ActivityPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        // The component is built after the toolbar is set and before the listener below, which
        // reads the injected analyticsHelper.
        val component = createComponent(this)
        component.inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.preferences)

        // The listener is passed as a lambda and no reference is kept, so it is never
        // unregistered.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener { sharedPreferences, key ->
            val modePrefKey = getString(R.string.pref_theme_mode)
            when(key) {
                modePrefKey -> {
                    // Falls back to the light mode key when the preference is missing or stored as
                    // null.
                    val modeKey = sharedPreferences.getString(modePrefKey, getString(R.string.pref_theme_mode_light)) ?: getString(R.string.pref_theme_mode_light)
                    analyticsHelper.trackSettingsThemeChanged(themeMode = modeKey)
                    // valueOf throws if the stored string matches no Mode constant name.
                    ThemeHelper.applyMode(ThemeHelper.Mode.valueOf(modeKey))
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

}
