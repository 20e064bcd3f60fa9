/*
 * Shows one gallery image full size. newInstance puts the feature id, feed id and image url in the
 * arguments, and onViewCreated reads them back to load the image, with the feed's thumbnail as the
 * fallback.
 */
package app.newsgallery

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.content.AppContentManager
import com.renvolia.templateapp.R
import images.ImageBindings

/**
 * One page of a news item's gallery (fragment_news_gallery_item): the image full size, the feed's
 * thumbnail when the image can't be had.
 */
class NewsGalleryItemFragment : BaseFragment(R.layout.fragment_news_gallery_item) {

    companion object {
        private const val KEY_FEATURE_ID = "featureId"
        private const val KEY_FEED_ID = "feedId"
        private const val KEY_URL = "url"

        fun newInstance(featureId: String?, feedId: String?, url: String) = NewsGalleryItemFragment().apply {
            arguments = bundleOf(KEY_FEATURE_ID to featureId, KEY_FEED_ID to feedId, KEY_URL to url)
        }
    }

    val imageUrl: String? get() = arguments?.getString(KEY_URL)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The feed is found through its feature. With no feature id, or no matching feature or
        // feed, feed is null and no fallback thumbnail is passed.
        val feed = arguments?.getString(KEY_FEATURE_ID)?.let { AppContentManager.getFeatureById(it) }
            ?.getFeedById(arguments?.getString(KEY_FEED_ID) ?: "")
        ImageBindings.loadImage(view.findViewById<ImageView>(R.id.galleryImage), imageUrl, feed?.thumbnailImageUrl, null, null, null, null, null, null)
    }
}
