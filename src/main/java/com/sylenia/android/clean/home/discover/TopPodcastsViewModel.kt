/*
 * Holds the discover screen's top-podcast state: the selected country and category, the category
 * list, the loaded podcasts, a loading flag, and one-shot events for errors and selection dialogs.
 * reload (also reached through onViewCreated) fetches both categories and top podcasts.
 * selectCountry saves the country and refetches both, while selectCategory refetches only the
 * podcasts. Each request is observed on the main thread and writes its result into LiveData, or
 * turns a failure into an error event through createErrorEvent. Every subscription is added to
 * disposeBag, which onCleared clears.
 */
package com.sylenia.android.clean.home.discover

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylenia.android.R
import com.sylenia.android.clean.common.Country
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.domain.PodcastSource
import com.sylenia.android.domain.model.DiscoveredPodcast
import com.sylenia.android.domain.model.PodcastCategory
import com.sylenia.android.util.Settings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.io.IOException
import javax.inject.Inject
import kotlin.Pair
import kotlin.math.max

class TopPodcastsViewModel @Inject constructor(
    private val appContext: Context,
    private val podcastSource: PodcastSource,
    private val settings: Settings,
) : ViewModel() {

    private val disposeBag = CompositeDisposable()

    /**
     * Tracks the current top-podcast request so that a newer call to loadTop can cancel it before
     * its result arrives.
     */
    private var topLoadDisposable: Disposable? = null

    /**
     * Filled only by loadTopCategories, and exposed through no public LiveData. Until it has a
     * value, selectCategory and showCategorySelection return without doing anything.
     */
    private val mutableTopPodcastCategories = MutableLiveData<List<PodcastCategory>>()

    private val mutableIsLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = mutableIsLoading

    private val mutableShowError = MutableLiveData<LiveDataEvent<UIError>>()
    val showError: LiveData<LiveDataEvent<UIError>> = mutableShowError

    private val mutableShowCategorySelection = MutableLiveData<LiveDataEvent<Pair<Int, List<PodcastCategory>>>>()
    val showCategorySelection: LiveData<LiveDataEvent<Pair<Int, List<PodcastCategory>>>> = mutableShowCategorySelection

    private val mutableShowCountrySelection = MutableLiveData<LiveDataEvent<Pair<Int, List<Country>>>>()
    val showCountrySelection: LiveData<LiveDataEvent<Pair<Int, List<Country>>>> = mutableShowCountrySelection

    private val mutableTopPodcasts = MutableLiveData<List<DiscoveredPodcast>>()
    val topPodcasts: LiveData<List<DiscoveredPodcast>> = mutableTopPodcasts

    /**
     * Non-null from construction on, like the category below, which the !! reads in loadTop and
     * loadTopCategories rely on.
     */
    private val mutableSelectedCountry = MutableLiveData(settings.loadDiscoverCountry() ?: Country.bestMatchingLocale(Country.US))
    val selectedCountry: LiveData<Country> = mutableSelectedCountry

    private val mutableSelectedCategory = MutableLiveData(PodcastCategory.allCategory)
    val selectedCategory: LiveData<PodcastCategory> = mutableSelectedCategory

    fun selectCountry(country: Country) {
        // Set before loading because loadTop and loadTopCategories read the country back from this
        // LiveData, not from the parameter.
        mutableSelectedCountry.value = country
        settings.storeDiscoverCountry(country)
        loadTop()
        loadTopCategories()
    }

    fun selectCategory(index: Int) {
        val topCategories = mutableTopPodcastCategories.value ?: return
        // An out-of-range index is ignored rather than thrown, so a stale dialog index leaves the
        // selection unchanged.
        if (index < 0 || index >= topCategories.size) return
        mutableSelectedCategory.value = topCategories[index]
        loadTop()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pending request so that no callback writes to LiveData after the
        // ViewModel is gone.
        disposeBag.clear()
    }

    fun showCategorySelection() {
        val topCategories = mutableTopPodcastCategories.value ?: return
        // indexOf gives -1 when the current category is not in the list, for example after the
        // list was reloaded for another country. max turns that -1 into 0, so the dialog
        // preselects the first entry.
        val selectedIndex = max(0, topCategories.indexOf(selectedCategory.value))
        mutableShowCategorySelection.value = LiveDataEvent(Pair(selectedIndex, topCategories))
    }

    fun showCountrySelection() {
        val countries = Country.values().toList()
        val selectedIndex = max(0, countries.indexOf(selectedCountry.value))
        mutableShowCountrySelection.value = LiveDataEvent(Pair(selectedIndex, countries))
    }

    @MainThread
    fun onViewCreated() {
        reload()
    }

    @MainThread
    fun reload() {
        loadTopCategories()
        loadTop()
    }

    @SuppressLint("CheckResult")
    private fun loadTop() {
        // CompositeDisposable.remove also disposes, so an earlier request still in flight is
        // cancelled and cannot overwrite the newer result.
        topLoadDisposable?.let { disposeBag.remove(it) }
        mutableIsLoading.value = true
        topLoadDisposable = podcastSource.loadTopPodcasts(selectedCategory.value!!.categoryId, selectedCountry.value!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result.isSuccess) {
                    mutableTopPodcasts.value = result.getOrNull()
                } else {
                    createErrorEvent(result.exceptionOrNull())
                }
                // Reset on success and failure alike. A cancelled request never reaches this line,
                // but the request that replaced it has already set the flag to true.
                mutableIsLoading.value = false
            }
            .addTo(disposeBag)
    }

    @SuppressLint("CheckResult")
    private fun loadTopCategories() {
        // The category request uses the selected country's code.
        val countryCode = selectedCountry.value!!.name
        // Unlike loadTop, this does not cancel earlier category requests, so each result replaces
        // the list whenever it arrives.
        podcastSource.loadTopPodcastCategories(countryCode)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result.isSuccess) {
                    mutableTopPodcastCategories.value = result.getOrNull()
                } else {
                    createErrorEvent(result.exceptionOrNull())
                }
            }
            .addTo(disposeBag)
    }

    private fun createErrorEvent(exceptionOrNull: Throwable?) {
        // Any IOException, including its subclasses, is reported as missing connectivity. Every
        // other failure, including a null throwable, gets the generic message, and both cases use
        // the same code.
        if (exceptionOrNull is IOException) {
            mutableShowError.value = LiveDataEvent(
                UIError.Informational(
                    SimpleErrorViewModel.with(
                        appContext,
                        "2501",
                        appContext.getString(R.string.msg_error_no_network_connectivity)
                    )
                )
            )
        } else {
            mutableShowError.value = LiveDataEvent(
                UIError.Informational(
                    SimpleErrorViewModel.with(
                        appContext,
                        "2501",
                        appContext.getString(R.string.msg_error_generic)
                    )
                )
            )
        }
    }

}
