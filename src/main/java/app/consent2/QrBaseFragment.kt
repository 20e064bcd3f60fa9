/*
 * A base fragment inflates a QR code layout, binds its title, subtitle and image views, and then
 * calls setupTexts, setupQrCode and setupActions in that order. Subclasses fill in those three
 * hooks and can rely on the lateinit fields being set by then. Reading the fields before
 * onCreateView runs throws UninitializedPropertyAccessException.
 */
package app.consent2

import com.renvolia.templateapp.R

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment

abstract class QrBaseFragment : Fragment() {

    protected lateinit var rootView: View
    protected lateinit var qrImage: ImageView
    protected lateinit var qrTitle: TextView
    protected lateinit var qrSubtitle: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_tv_qr_code, container, false)

        qrTitle = rootView.findViewById(R.id.qr_title)
        qrSubtitle = rootView.findViewById(R.id.qr_subtitle)
        qrImage = rootView.findViewById(R.id.qr_image)

        setupTexts()
        setupQrCode()
        setupActions()

        return rootView
    }

    abstract fun setupTexts()
    abstract fun setupQrCode()
    abstract fun setupActions()

    companion object
}
