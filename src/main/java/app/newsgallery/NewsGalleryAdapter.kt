package app.newsgallery

import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.gallery.GalleryItem
import com.renvolia.templateapp.core.startup.Startup
import images.ImageBindings

/**
 * The pages of a news item's gallery: one full size image each, with the feed's thumbnail when an
 * image can't be had.
 */
class NewsGalleryAdapter(
    private val fragment: Fragment,
    private val feature: Startup.Station.Feature,
    private val feed: Startup.Station.Feed,
    private val newsItemId: String?,
    private var items: List<GalleryItem>
) : RecyclerView.Adapter<NewsGalleryAdapter.PageHolder>() {

    class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
        PageHolder(ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        })

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        ImageBindings.loadImage(holder.imageView, items[position].url, feed.thumbnailImageUrl, null, null, null, null, null, null)
    }

    override fun getItemCount(): Int = items.size

    fun release() {
        items = emptyList()
    }
}
