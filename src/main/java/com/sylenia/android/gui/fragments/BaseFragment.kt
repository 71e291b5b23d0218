/*
 * Base fragment that also implements InjectableFragment and gives subclasses a helper for
 * launching intents delivered through LiveDataEvent.
 */
package com.sylenia.android.gui.fragments

import android.content.Intent
import androidx.fragment.app.Fragment
import com.sylenia.android.clean.common.InjectableFragment
import com.sylenia.android.clean.common.LiveDataEvent

open class BaseFragment : Fragment(), InjectableFragment {

    protected open fun handleIntent(event: LiveDataEvent<Intent?>) {
        // Nothing starts when the event yields null or the fragment has no activity.
        event.contentIfNotHandled?.also { activity?.startActivity(it) }
    }

}
