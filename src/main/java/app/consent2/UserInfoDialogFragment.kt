/*
 * Bottom sheet dialog that shows a user information title and message and lets the user copy that
 * message to the clipboard. onAttach injects the model and theme provider before any view setup
 * reads them. onViewCreated binds the views and keeps the copied icon and message views. When the
 * user taps copy, the icon is swapped for a copied message, and a Timer swaps them back after 2000
 * ms. The timer fires on a background thread, so the reset is posted to the UI thread.
 * onDestroyView drops the kept views and cancels any pending reset.
 */
package app.consent2

import app.framework.extensions.applyTint

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import io.didomi.sdk.Didomi
import io.didomi.sdk.view.HeaderView
import java.util.Timer
import java.util.TimerTask

internal class UserInfoDialogFragment : BaseBottomSheetDialog() {

    /**
     * Set by injection in onAttach; reading it before then throws because it is lateinit.
     */
    lateinit var model: Client
    lateinit var themeProvider: ThemeProvider

    private var iconView: ImageView? = null
    private var messageView: TextView? = null
    /**
     * Pending reset of the copied state; it is replaced on each copy and cancelled when the view
     * is destroyed.
     */
    private var resetTimer: Timer? = null

    companion object {
        fun show(fragmentManager: FragmentManager) {
            UserInfoDialogFragment().show(fragmentManager, "io.didomi.dialog.USER_INFO")
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both lateinit fields are set before any later
        // lifecycle callback uses them.
        Didomi.getInstance().component.inject(this)

        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, Layouts.userInfoDialog, null)
    }

    override fun onDestroyView() {
        // Dropping these references means later fade calls through the nullable fields find
        // nothing to act on.
        iconView = null
        messageView = null

        resetTimer?.cancel()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set close button
        val closeButton = view.findViewById<ImageButton>(ResourceIds.userInfoHeaderClose)
        closeButton.applyAccessibility(
            label = closeButton.context.getString(StringIds.close),
            actionDescription = closeButton.context.getString(StringIds.close)
        )
        closeButton.applyTint(getColorScheme().primaryColor)
        closeButton.setOnClickListener {
            dismissDialog()
        }

        // Setup header
        view.findViewById<HeaderView>(ResourceIds.userInfoHeader).bind(model.headerTitle, model.headerSubtitle)

        // Setup title
        view.findViewById<TextView>(ResourceIds.userInfoTitle).apply {
            setTextColor(getColorScheme().primaryColor)
            text = model.title
        }

        // Setup subtitle
        view.findViewById<TextView>(ResourceIds.userInfoMessage).apply {
            setTextColor(getColorScheme().secondaryColor)
            text = model.message
        }

        // Setup copy button
        val copyButton = view.findViewById<Button>(ResourceIds.userInfoCopyButton)
        copyButton.applyAccessibilityConfig(model.buttonAccessibility)
        GradientDrawable().apply {
            // Radius is set to 5 dp
            cornerRadius = 5 * copyButton.resources.displayMetrics.density
            setColor(getColorScheme().buttonColor)
            copyButton.background = this
        }
        copyButton.setOnClickListener {
            copyToClipboard()
        }

        // Setup copied icon
        iconView = view.findViewById<ImageView>(ResourceIds.userInfoCopiedIcon)?.apply {
            applyTint(getColorScheme().primaryColor)
        }

        // Setup copied message
        messageView = view.findViewById<TextView>(ResourceIds.userInfoCopiedMessage)?.apply {
            setTextColor(getColorScheme().primaryColor)
            text = model.copiedMessage
            // INVISIBLE keeps the message's space in the layout, so fading it in later does not
            // shift the views around it.
            visibility = View.INVISIBLE
        }
    }

    override fun getColorScheme(): ThemeProvider {
        return themeProvider
    }

    private fun copyToClipboard() {
        // The icon fades out while the copied message fades in, both with the duration argument
        // 50.
        iconView?.fadeOutAndSetVisibility(50)
        messageView?.fadeIn(50)

        // Copy the message body to clipboard
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)
            ?.setPrimaryClip(ClipData.newPlainText(model.title, model.message))

        // Screen reader users hear the confirmation, because the visual swap alone does not reach
        // them.
        messageView?.announceForAccessibility(model.copiedMessage)
        // Cancelling first means repeated taps restart the 2000 ms window instead of queuing
        // several resets.
        resetTimer?.cancel()
        resetTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the timer's own thread, so view changes must be
                    // handed over to the UI thread.
                    resetCopyStateOnUiThread()
                }
            }, 2000)
        }
    }

    /**
     * Restores the starting state: the message is hidden again and the icon fades back in.
     */
    private fun resetCopyStateOnUiThread() {
        requireActivity().runOnUiThread {
            messageView?.fadeOutAndSetVisibility(50, View.INVISIBLE)
            iconView?.fadeIn(50)
        }
    }
}
