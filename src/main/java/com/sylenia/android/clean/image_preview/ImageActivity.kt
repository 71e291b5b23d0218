/*
 * Shows one image full screen, loaded by Glide from a bitmap, a file path or a URL passed in
 * intent extras, with Loupe handling zoom and drag. Each companion factory puts one extra on an
 * intent for this activity. onCreate tries the sources in order: bitmap, then a non-blank path,
 * then the URL. The shared-element enter transition waits until Glide reports success or failure.
 * On success, the image view is mapped as the shared element and a Loupe is set whose dismiss
 * plays the return transition.
 */
package com.sylenia.android.clean.image_preview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.SharedElementCallback
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.igreenwood.loupe.Loupe
import com.sylenia.android.clean.common.BaseActivity
import com.sylenia.android.clean.home.playback.MultiSourceImage
import com.sylenia.android.databinding.ActivityImageBinding
import java.io.File
import javax.inject.Inject

class ImageActivity : BaseActivity() {
    companion object {
        const val EXTRA_BITMAP = "extra_bitmap"
        const val EXTRA_IMAGE_URL = "extra_image_url"
        const val EXTRA_PATH = "extra_path"
        /**
         * The launching activity must give its shared view this same name so the two views can be
         * paired.
         */
        const val TRANSITION_NAME_IMAGE_DETAIL = "image_detail_transition"

        /**
         * Routes each MultiSourceImage subtype to the matching private factory, so callers need
         * not know which extra is used.
         */
        fun withMultiSourceImage(caller: Activity, image: MultiSourceImage): Intent {
            return when (image) {
                is MultiSourceImage.BitmapImage -> withBitmap(caller, image.bitmap)
                is MultiSourceImage.UrlImage -> withImageUrl(caller, image.urlString)
            }
        }

        private fun withBitmap(caller: Activity, bitmap: Bitmap): Intent {
            val intent = Intent(caller, ImageActivity::class.java)
            intent.putExtra(EXTRA_BITMAP, bitmap)
            return intent
        }

        private fun withImageUrl(caller: Activity, imageUrl: String): Intent {
            val intent = Intent(caller, ImageActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            return intent
        }

        fun withFilePath(caller: Activity, absolutePath: String): Intent {
            val intent = Intent(caller, ImageActivity::class.java)
            intent.putExtra(EXTRA_PATH, absolutePath)
            return intent
        }
    }

    lateinit var binding: ActivityImageBinding
    @Inject lateinit var glide: RequestManager
    private lateinit var loupe: Loupe

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection runs before glide is first read below, so the load must stay after this line.
        createComponent(this).inject(this)
        // Both listener callbacks call startPostponedEnterTransition, so the transition also
        // starts when loading fails.
        postponeEnterTransition()

        binding.image.transitionName = TRANSITION_NAME_IMAGE_DETAIL

        val bitmap = intent.getParcelableExtra<Bitmap>(EXTRA_BITMAP)
        val urlString = intent.getStringExtra(EXTRA_IMAGE_URL)
        val path = intent.getStringExtra(EXTRA_PATH)

        // For example, an intent with both a bitmap and a path loads the bitmap, and a path of
        // only spaces falls through to the URL.
        val requestBuilder = if (bitmap != null) {
            glide.load(bitmap)
        } else if (!path.isNullOrBlank()) {
            // A new timestamp signature gives each load a fresh cache key, so a file rewritten at
            // the same path is decoded again instead of served from Glide's cache.
            glide.load(File(path)).signature(ObjectKey(System.currentTimeMillis().toString()))
        } else {
            glide.load(urlString)
        }
        requestBuilder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                startPostponedEnterTransition()
                // Returning false lets Glide still handle the target as usual.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Reassigns loupe, which onCreate also sets, to an instance whose dismiss calls
                // finishAfterTransition, so a dismiss plays the shared-element return.
                loupe = Loupe.create(binding.image, binding.imageContainer) {
                    useFlingToDismissGesture = false
                    onViewTranslateListener = object : Loupe.OnViewTranslateListener {
                        override fun onStart(view: ImageView) {}
                        override fun onViewTranslate(view: ImageView, amount: Float) {}

                        override fun onDismiss(view: ImageView) {
                            finishAfterTransition()
                        }

                        override fun onRestore(view: ImageView) {}
                    }
                }
                setEnterSharedElementCallback(object : SharedElementCallback() {
                    override fun onMapSharedElements(
                        names: MutableList<String>?,
                        sharedElements: MutableMap<String, View>?
                    ) {
                        // A null names list leaves the mapping as it is; otherwise the mapped
                        // views are replaced by the image view now holding the drawable.
                        names ?: return
                        sharedElements?.clear()
                        sharedElements?.put(binding.image.transitionName, binding.image)
                    }
                })
                startPostponedEnterTransition()
                return false
            }
        }).into(binding.image)

        // Dismiss here uses plain finish(), with no shared-element return transition.
        loupe = Loupe.create(binding.image, binding.imageContainer) {
            useFlingToDismissGesture = false
            onViewTranslateListener = object : Loupe.OnViewTranslateListener {
                override fun onStart(view: ImageView) {
                }

                override fun onViewTranslate(view: ImageView, amount: Float) {
                }

                override fun onDismiss(view: ImageView) {
                    finish()
                }

                override fun onRestore(view: ImageView) {
                }
            }
        }
    }
}
