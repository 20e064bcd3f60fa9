package heroslides

import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NavigationCallback
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.startup.Startup

/**
 * The home hero's pages: one per slide, showing the slide's image; tapping a slide with a link
 * opens it through the callback.
 */
class HeroSlideAdapter(
    private var lifecycleOwner: LifecycleOwner?,
    slides: List<Startup.Station.Feature.HeroSlide>,
    private var callback: NavigationCallback?
) : RecyclerView.Adapter<HeroSlideAdapter.SlideViewHolder>() {

    var items: List<Startup.Station.Feature.HeroSlide> = slides
        private set

    class SlideViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun updateItems(slides: List<Startup.Station.Feature.HeroSlide>) {
        items = slides
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideViewHolder {
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return SlideViewHolder(image)
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        val slide = items[position]
        holder.image.contentDescription = slide.title
        Glide.with(holder.image).load(slide.url).into(holder.image)
        holder.image.setOnClickListener {
            slide.linkUrl?.let { callback?.openLink(it, slide.title) }
        }
    }

    /** Drops the slides and what the adapter holds. */
    fun release() {
        items = emptyList()
        lifecycleOwner = null
        callback = null
    }
}
