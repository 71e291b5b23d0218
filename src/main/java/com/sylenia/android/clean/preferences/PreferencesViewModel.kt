/*
 * Holds the preferences screen's state in one LiveData and turns user actions into one-shot events
 * in it: sharing an exported database, showing the log, donation or license screens, launching the
 * review flow, and reporting errors. Each update copies the current PreferencesViewState and
 * replaces one field, so the other fields keep their values. A successful import restarts the
 * process at once. A successful export defers the restart to the next onResume.
 */
package com.sylenia.android.clean.preferences

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.android.play.core.tasks.RuntimeExecutionException
import com.sylenia.android.R
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.review.ReviewHelper
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.clean.common.util.StringProvider
import com.sylenia.android.clean.home.HomeActivity
import com.sylenia.android.core.DatabaseUseCase
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import timber.log.Timber

class PreferencesViewModel @Inject constructor(
    private val dependencies: Dependencies
) : ViewModel() {

    /**
     * This is set after a successful export and read by onResume, which clears it before
     * restarting.
     */
    private var restartOnResume = false

    private val disposeBag = CompositeDisposable()

    /**
     * The state starts with a default value, so the value!! reads below find one.
     */
    private val _state = MutableLiveData(PreferencesViewState())
    val state: LiveData<PreferencesViewState> = _state

    fun exportDb() {
        dependencies.databaseUseCase.exportDatabase()
            .map { uri -> createShareUriIntent(uri) }
            .subscribe({ intent ->
                restartOnResume = true
                val currentState = state.value!!
                // postValue is used because nothing here fixes the thread this callback runs on;
                // it hands the new state to the main thread.
                _state.postValue(currentState.copy(intent = LiveDataEvent(intent)))
            },{ e ->
                Timber.w(e, "Error exporting database.")
            })
            .addTo(disposeBag)
    }

    fun importDb(uri: Uri) {
        dependencies.databaseUseCase.importDatabase(uri)
            .subscribe({
                restartApp()
            },{ e -> Timber.e(e,"Error importing database")
            })
            .addTo(disposeBag)
    }

    fun showLicenseInfo(intent: Intent) {
        val currentState = state.value!!
        _state.postValue(currentState.copy(intent = LiveDataEvent(intent)))
    }

    fun showLog() {
        val currentState = state.value!!
        _state.postValue(currentState.copy(showLog = LiveDataEvent(Unit)))
    }

    fun onResume() {
        if (restartOnResume) {
            restartOnResume = false
            restartApp()
        }
    }

    fun showDonation() {
        val currentState = state.value!!
        _state.postValue(currentState.copy(showDonation = LiveDataEvent(Unit)))
    }

    // Schedules HomeActivity to start shortly, then kills the current process.
    private fun restartApp() {
        val context = dependencies.applicationContext
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // target before it creates a new one.
        val intent = PendingIntent.getActivity(context, 123456, Intent(context, HomeActivity::class.java), PendingIntent.FLAG_CANCEL_CURRENT)
        val mgr = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The indexed assignment calls AlarmManager.set with an RTC alarm about 100 ms ahead. The
        // system holds that alarm after the next line kills this process.
        mgr[AlarmManager.RTC, System.currentTimeMillis()+100] = intent
        Process.killProcess(Process.myPid())
    }

    private fun createShareUriIntent(uri: Uri): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.type = "application/octet-stream"
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The read grant lets the chosen app open the exported uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return Intent.createChooser(shareIntent, dependencies.applicationContext.getString(R.string.share_database_file_title))
    }

    fun presentReview() {
        val reviewHelper = ReviewHelper(dependencies.applicationContext)
        reviewHelper
            .requestReviewInfo { result ->
                if (result.isSuccess) {
                    // The helper itself is posted, so the view receives the same instance that
                    // made the request.
                    _state.postValue(_state.value!!.copy(requestReview = LiveDataEvent(reviewHelper)))
                } else {
                    // Only a RuntimeExecutionException yields a code. Any other failure leaves it
                    // null, and the message then shows the text "null".
                    val errorCode = (result.exceptionOrNull() as? RuntimeExecutionException)?.errorCode
                    val message = dependencies.applicationContext.getString(R.string.error_launching_review_flow, errorCode.toString())
                    val error = UIError.Informational(SimpleErrorViewModel.with(dependencies.applicationContext, "reviewError", message))
                    _state.postValue(_state.value!!.copy(error = LiveDataEvent(error)))
                }
            }
    }

    fun ratingUICompleted(resultCode: Long) {
        val currentState = state.value ?: return
        val resultModel = UIError.Informational(ReviewHelper.getResultMessage(resultCode, dependencies.stringProvider))
        // Unlike the other updates, this sets the value directly, so it must be called on the main
        // thread.
        _state.value = currentState.copy(error = LiveDataEvent(resultModel))
    }

    /**
     * Groups the injected collaborators so the view model's constructor takes one argument.
     */
    class Dependencies @Inject constructor(
        val applicationContext: Context,
        val databaseUseCase: DatabaseUseCase,
        val stringProvider: StringProvider
    )

}
