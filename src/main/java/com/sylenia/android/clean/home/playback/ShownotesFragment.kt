/*
 * Shows an episode's show notes: its title, its description and a meta line with duration,
 * publication date and an optional download size. The description comes in two ways: from the
 * arguments bundle, read in onCreate and applied in onViewCreated, and from the view model's
 * description stream. The view model's factory needs the injected dependencies and the
 * activity-scoped PlayerViewModel, so injection in onCreate must run before viewModel is first
 * read in onCreateView. The binding exists only from onCreateView until onDestroyView.
 */
package com.sylenia.android.clean.home.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.sylenia.android.clean.ktx.observe
import com.sylenia.android.databinding.FragmentShownotesBinding
import com.sylenia.android.gui.fragments.BaseFragment
import javax.inject.Inject

class ShownotesFragment : BaseFragment() {
    interface ShowNotesFragmentListener

    private val activityViewModel: PlayerViewModel by activityViewModels()
    /**
     * Created lazily on first access, and the factory reads viewModelFactoryDeps, so this must not
     * be touched before inject runs in onCreate.
     */
    private val viewModel: ShownotesFragmentViewModel by viewModels { ShownotesFragmentViewModel.Factory(viewModelFactoryDeps, activityViewModel) }

    @Inject
    lateinit var viewModelFactoryDeps: ShownotesFragmentViewModel.Factory.Dependencies
    private var _binding: FragmentShownotesBinding? = null
    private var listener: ShowNotesFragmentListener? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    private var descriptionString: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            descriptionString = args.getString(EXTRA_DESCRIPTION)
        }
        createComponent(activity as AppCompatActivity).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentShownotesBinding.inflate(
            inflater,
            container,
            false
        )

        // The observers are registered after the binding is inflated, because each handler writes
        // straight into binding.
        observe(viewModel.title, ::updateTitle)
        observe(viewModel.description, ::updateDescription)
        observe(viewModel.episodeMeta, ::updateMetaState)

        return binding.root
    }

    private fun updateTitle(title: String?) {
        binding.title.text = title

    }

    private fun updateMetaState(state: ShownotesFragmentViewModel.EpisodeMetaState?) {
        if (state == null) return
        binding.episodeMeta.duration.text = state.durationText
        binding.episodeMeta.pubDate.text = state.pubDateText

        // A null or blank size hides both the size text and its separator dot, so no lone dot is
        // left behind.
        if (state.sizeText.isNullOrBlank()) {
            binding.episodeMeta.downloadSizeDot.visibility = View.GONE
            binding.episodeMeta.downloadSize.visibility = View.GONE
        } else {
            binding.episodeMeta.downloadSize.visibility = View.VISIBLE
            binding.episodeMeta.downloadSizeDot.visibility = View.VISIBLE
            binding.episodeMeta.downloadSize.text = state.sizeText
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        updateDescription(descriptionString)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    /**
     * A null value keeps whatever text is already shown instead of clearing it.
     */
    private fun updateDescription(descriptionText: String?) {
        if (descriptionText != null) {
            binding.description.description = descriptionText
        }
    }

    companion object {
        const val EXTRA_DESCRIPTION = "extra_description"

        @JvmStatic
        fun newInstance(description: String?): ShownotesFragment {
            return ShownotesFragment().apply {
                // A null description is stored as a null entry, so descriptionString stays null
                // and nothing is written from arguments.
                this.arguments = bundleOf(EXTRA_DESCRIPTION to description)
            }
        }
    }

}
