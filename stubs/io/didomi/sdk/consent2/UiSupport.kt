// Stand-in for the consent SDK's UI support (io.didomi.sdk:android, not served here), in the package
// app/consent2 names it from; each written from its callers there: resource holders, view holders'
// bases, small view helpers and the TV screens' state.
package app.consent2

import android.content.Context
import android.provider.Settings
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The layouts the consent screens inflate. */
object Layouts {
    val footerItem = R.layout.didomi_item_footer
    val purposeHeaderItem = R.layout.didomi_item_purpose_header
    val fragmentVendorDetail = R.layout.didomi_fragment_vendor_detail
    val fragmentReadMore = R.layout.didomi_fragment_read_more
    val dataProcessingDetail = R.layout.didomi_fragment_data_processing
    val userInfoDialog = R.layout.didomi_fragment_user_info
    val simpleItem = R.layout.didomi_item_simple
    val readMoreItem = R.layout.didomi_item_read_more
}

object ColorRes {
    val focusedText = R.color.didomi_button
    val defaultText = R.color.didomi_text
    val backgroundLight = R.color.didomi_background
    val backgroundDark = R.color.didomi_text
    val highlightLight = R.color.didomi_highlight
    val highlightDark = R.color.didomi_text_secondary
}

object Dimens {
    val headerHeight = R.dimen.didomi_header_height
    val readMoreScrollStep = R.dimen.didomi_read_more_scroll_step
}

object AnimatorIds {
    val slideInFromLeft = R.animator.didomi_slide_in_from_left
    val slideOutToRight = R.animator.didomi_slide_out_to_right
    val slideInFromRight = R.animator.didomi_slide_in_from_right
    val slideOutToLeft = R.animator.didomi_slide_out_to_left
    val enterAnim = R.anim.fragment_enter
    val exitAnim = R.anim.fragment_exit
    val popEnterAnim = R.anim.fragment_pop_enter
    val popExitAnim = R.anim.fragment_pop_exit
}

object ThemeIds {
    val titleTextAppearance = R.style.DidomiTitleText
    val descriptionTextAppearance = R.style.DidomiDescriptionText
}

/** The device's animator duration scale (0 where the user turned animations off). */
object AnimationScales {
    fun getScale(context: Context): Float =
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
}

/** Collects a flow on the main thread while the caller keeps the job. */
fun <T> Fragment.observe(flow: Flow<T>, action: (T) -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch { flow.collect { action(it) } }

/** The TV screens' visibility state. */
class TvConsentUiState : ConsentUiState {
    private val preferences = MutableStateFlow(false)
    private val notice = MutableStateFlow(false)

    override fun getPreferencesVisibleState(): MutableStateFlow<Boolean> = preferences

    override fun getNoticeVisibleState(): MutableStateFlow<Boolean> = notice
}

interface FocusListener {
    fun onItemFocused(view: View, position: Int)
}

/** An item of the purposes list, by category. */
interface PurposeDisplayItem {
    val id: Long
    val category: ItemCategory

    enum class ItemCategory { CategoryHeader, AdditionalDataProcessing }
}

/** A view holder that draws with the SDK's theme. */
open class BaseViewHolder(itemView: View, val themeProvider: ThemeProvider) : RecyclerView.ViewHolder(itemView)

typealias ThemedViewHolder = BaseViewHolder

fun interface ButtonCallbacks {
    fun onClick()
}

class ButtonData(val text: String)

class DescriptionItem(private val description: String) {
    fun description(): String = description
}

enum class TextStyle(val appearance: Int) {
    PREFERENCES_DESCRIPTION(R.style.DidomiDescriptionText)
}

fun TextView.applyStyle(style: TextStyle, themeProvider: ThemeProvider) {
    setTextAppearance(style.appearance)
    setTextColor(themeProvider.primaryColor)
}

/** A button's colours: its background and its text. */
class ButtonTheme(val backgroundColor: Int, val textColor: Int)

val ThemeProvider.buttonTheme: ButtonTheme
    get() = ButtonTheme(buttonColor, getBackgroundColor())

fun Button.applyTheme(theme: ButtonTheme) {
    setBackgroundColor(theme.backgroundColor)
    setTextColor(theme.textColor)
}

fun View.applyAccessibility(
    text: String? = null,
    contentDescription: String? = null,
    label: String? = null,
    actionDescription: String? = null
) {
    if (label != null || actionDescription != null) {
        applyAccessibilityCustom(label = label, actionDescription = actionDescription)
    } else {
        this.contentDescription = contentDescription ?: text
    }
}

fun View.applyAccessibility(
    label: String?,
    actionDescription: String?,
    stateDescription: String?,
    announceState: Boolean,
    position: Int
) = applyAccessibilityCustom(label, actionDescription, stateDescription, announceState, collectionItemPosition = position)

fun androidx.fragment.app.DialogFragment.dismissDialog() = dismiss()

object TextFormatter {
    /** HTML text (links kept) in the given link colour. */
    fun formatText(text: String, linkColor: Int): Spanned {
        val spanned = android.text.SpannableString(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        spanned.getSpans(0, spanned.length, android.text.style.URLSpan::class.java).forEach {
            spanned.setSpan(android.text.style.ForegroundColorSpan(linkColor), spanned.getSpanStart(it), spanned.getSpanEnd(it), 0)
        }
        return spanned
    }
}

class TextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(text: String) {
        (itemView as TextView).text = text
    }

    companion object {
        fun create(parent: ViewGroup) =
            TextViewHolder(LayoutInflater.from(parent.context).inflate(Layouts.simpleItem, parent, false))
    }
}

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        fun create(parent: ViewGroup) =
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_consent_item_logo, parent, false))
    }
}
