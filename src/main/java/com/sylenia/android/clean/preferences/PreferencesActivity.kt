/*
 * Hosts the preferences screen: it inflates the layout through view binding, sets the toolbar as
 * the action bar with an up arrow, and runs component injection. It then registers a
 * shared-preferences listener that reacts to theme mode changes by reporting the new value and
 * applying it through ThemeHelper.
 */
package com.sylenia.android.clean.preferences

import android.content.SharedPreferences
import android.os.Bundle
import android.view.Menu
import androidx.preference.PreferenceManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.BaseActivity
import com.sylenia.android.clean.common.ThemeHelper
import com.sylenia.android.databinding.ActivityPreferencesBinding

class PreferencesActivity : BaseActivity() {

    private lateinit var binding: ActivityPreferencesBinding
    private lateinit var themeModeListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The binding must exist before setSupportActionBar, because the toolbar comes from it.
        binding = ActivityPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        val component = createComponent(this)
        component.inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.preferences)

        // The listener is kept in a field, as the preferences hold their listeners weakly; it is
        // never unregistered.
        themeModeListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            val modePrefKey = getString(R.string.pref_theme_mode)
            // Only the theme mode key is handled; changes to any other key are ignored.
            when(key) {
                modePrefKey -> {
                    // When no value is stored, the light mode key is used, so the lookup below
                    // always receives a string.
                    val modeKey = sharedPreferences.getString(modePrefKey, getString(R.string.pref_theme_mode_light)) ?: getString(R.string.pref_theme_mode_light)
                    analyticsHelper.trackSettingsThemeChanged(id = modeKey)
                    ThemeHelper.applyMode(ThemeHelper.Mode.valueOf(modeKey))
                }
            }
        }
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(themeModeListener)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No items are added, but returning true still lets the menu be shown.
        return true
    }

}
