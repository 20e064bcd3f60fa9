/*
 * Shows one storage disclosure at a time: a header text, a title and a description in two text
 * switchers, and previous and next arrows whose visibility follows the selected position. The
 * fields model and disclosuresModel are lateinit and are read in onCreateView, so they must be
 * assigned before the view is created; onAttach calls the component's inject before
 * super.onAttach. D-pad left and right key-ups on the scroll view move the disclosures model's
 * selection and the shared model's selected item index by the same step. They then set slide
 * animations and call refreshContent, which redraws the title, description and arrows.
 * onDestroyView removes the key listener again.
 */
package app.consent2

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.Didomi
import io.didomi.sdk.models.DeviceStorageDisclosure

/**
 * An embedded [Fragment] displaying a detail of a [DeviceStorageDisclosure]
 */
internal class DataProcessingDetailFragment : Fragment() {

    /**
     * These views are assigned in onCreateView; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    private lateinit var descriptionTextSwitcher: TextSwitcher
    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var scrollView: ScrollView

    /**
     * The shared models holding consent data
     */
    lateinit var model: ConsentModel

    /**
     * The details model holding data for all disclosures
     */
    lateinit var disclosuresModel: StorageDisclosureViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected members are ready before any later
        // lifecycle step uses them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(Layouts.dataProcessingDetail, container, false)
        scrollView = rootView.findViewById(ResourceIds.dataProcessingScrollView)
        // The listener only receives key events dispatched to the scroll view, and it is removed
        // in onDestroyView.
        scrollView.setOnKeyListener(keyListener)

        descriptionTextSwitcher = rootView.findViewById(ResourceIds.dataProcessingDescriptionLegal)
        // The factory builds the TextViews that the switcher alternates between; it must be set
        // before setText, which reuses the next view for the new text.
        descriptionTextSwitcher.setFactory {
          createDescriptionView()
        }

        titleTextSwitcher = rootView.findViewById(ResourceIds.dataProcessingTitle)
        titleTextSwitcher.setFactory {
          createTitleView()
        }

        // The header is filled only once here, while the title, description and arrows are filled
        // again after every key navigation through refreshContent.
        updateHeaderText()
        refreshContent()

        // Animate the layout changes of the content
        rootView.findViewById<LinearLayout>(ResourceIds.dataProcessingContent).layoutTransition.enableTransitionType(
            LayoutTransition.CHANGING
        )
        return rootView
    }

    override fun onDestroyView() {
        // Detaching the listener stops key events from reaching this fragment's models after its
        // view has been torn down.
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    private fun updateHeaderText() {
        rootView.findViewById<TextView>(ResourceIds.dataProcessingHeaderText)
            .setText(disclosuresModel.getVendorsDataStorageTitle())
    }

    private fun updateTitle() {
        titleTextSwitcher.setText(disclosuresModel.getDisclosureTitle())
    }

    private fun updateDescription() {
        // With no selected disclosure, the description switcher keeps whatever text it already
        // shows.
        disclosuresModel.getSelectedDisclosure()?.let {
            val formattedDescription = disclosuresModel.getDescription(it)
            descriptionTextSwitcher.setText(formattedDescription)
        }
    }

    private fun refreshContent() {
        updateTitle()
        updateDescription()
        updateNavigationArrows()
    }

    private fun updateNavigationArrows() {
        val nextArrowImageView: ImageView = rootView.findViewById(ResourceIds.dataProcessingNextArrow)
        val previousArrowImageView: ImageView = rootView.findViewById(ResourceIds.dataProcessingPreviousArrow)

        // Update visibility of arrows based on number of disclosures and selected index
        val totalDisclosures = disclosuresModel.getDisclosures()?.size ?: 0
        // Branch order matters: with 0 or 1 disclosures, both arrows are hidden even at position
        // 0. With 3 disclosures, position 0 shows only next, position 2 shows only previous, and
        // position 1 shows both.
        when {
            totalDisclosures <= 1 -> {
                nextArrowImageView.visibility = View.INVISIBLE
                previousArrowImageView.visibility = View.INVISIBLE
            }
            disclosuresModel.getSelectedPosition() == 0 -> {
                nextArrowImageView.visibility = View.VISIBLE
                previousArrowImageView.visibility = View.INVISIBLE
            }
            disclosuresModel.getSelectedPosition() == totalDisclosures - 1 -> {
                nextArrowImageView.visibility = View.INVISIBLE
                previousArrowImageView.visibility = View.VISIBLE
            }
            else -> {
                nextArrowImageView.visibility = View.VISIBLE
                previousArrowImageView.visibility = View.VISIBLE
            }
        }
    }

    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        var consumed = false
        // Only ACTION_UP is handled, so one press moves once; ACTION_DOWN and other keys fall
        // through and return false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
            // Left key
            if (disclosuresModel.getSelectedPosition() > 0) {
                disclosuresModel.selectPrevious()
                // The shared model's index is moved by the same step as the disclosure selection
                // so that both stay in step.
                model.setSelectedItemIndex(model.getSelectedItemIndex() - 1)

                // Animate transition
                val enterLeftAnimation = AnimatorIds.slideInFromLeft
                // Going back, the new text slides in from the left while the old text slides out
                // to the right; the right-key branch mirrors this.
                val exitLeftAnimation = AnimatorIds.slideOutToRight
                descriptionTextSwitcher.setInAnimation(context, enterLeftAnimation)
                descriptionTextSwitcher.setOutAnimation(context, exitLeftAnimation)
                titleTextSwitcher.setInAnimation(context, enterLeftAnimation)
                titleTextSwitcher.setOutAnimation(context, exitLeftAnimation)

                // Update displayed content
                refreshContent()
            }
            // The left key-up is reported as consumed even at position 0, where nothing moves.
            consumed = true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            // Right key
            val numberOfDisclosures = disclosuresModel.getDisclosures()?.size
            // A null disclosure list blocks the move, but the key-up is still consumed below.
            if (numberOfDisclosures != null && disclosuresModel.getSelectedPosition() < numberOfDisclosures - 1) {
                disclosuresModel.selectNext()
                model.setSelectedItemIndex(model.getSelectedItemIndex() + 1)

                // Animate transition
                val enterRightAnimation = AnimatorIds.slideInFromRight
                val exitRightAnimation = AnimatorIds.slideOutToLeft
                descriptionTextSwitcher.setInAnimation(context, enterRightAnimation)
                descriptionTextSwitcher.setOutAnimation(context, exitRightAnimation)
                titleTextSwitcher.setInAnimation(context, enterRightAnimation)
                titleTextSwitcher.setOutAnimation(context, exitRightAnimation)

                // Update displayed content
                refreshContent()
            }
            consumed = true
        }
        consumed
    }

    /**
     * Both the title and description views are plain TextViews that differ only in the text
     * appearance applied to them.
     */
    private fun createTitleView(): View {
        return TextView(context).apply {
          setTextAppearance(ThemeIds.titleTextAppearance)
        }
    }

    private fun createDescriptionView(): View {
        return TextView(context).apply {
          setTextAppearance(ThemeIds.descriptionTextAppearance)
        }
    }

    companion object
}
