/*
 * Shows a vendor's read-more content in a vertical RecyclerView for TV. The list is driven by a
 * VendorAdapter built from the model and the legal type passed in arguments. It has sticky
 * headers, no item animations and D-pad up/down scrolling in fixed steps. The adapter is refreshed
 * on each resume.
 */
package app.consent2

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Didomi
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType

class VendorReadMoreFragment : Fragment() {
    lateinit var model: ConsentModel
    private lateinit var readMoreRecyclerView: RecyclerView
    private lateinit var adapter: VendorAdapter
    /**
     * Falls back to CONSENT when there are no arguments or no key. The value must match a
     * TVVendorLegalType constant name, because onCreateView parses it with valueOf.
     */
    private val dataProcessingType: String
        get() = arguments?.getString("DATA_PROCESSING_TYPE", TVVendorLegalType.CONSENT.toString())
            ?: TVVendorLegalType.CONSENT.toString()


    /**
     * Injection runs before super.onAttach, and model is a lateinit field that onCreateView reads,
     * so it has to be assigned by then.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(Layouts.fragmentReadMore, parent, false)
        adapter = VendorAdapter(model, TVVendorLegalType.valueOf(dataProcessingType))
        readMoreRecyclerView = view.findViewById(ResourceIds.recyclerReadMore)
        readMoreRecyclerView.setHasFixedSize(true)
        readMoreRecyclerView.layoutManager =
            CenterLayoutManager(
                context = view.context,
                orientation = RecyclerView.VERTICAL,
                reverseLayout = false
            )
        readMoreRecyclerView.adapter = adapter
        readMoreRecyclerView.addItemDecoration(
            StickyHeaderDecoration(
                stickyHeaderRecyclerView = readMoreRecyclerView,
                isHeaderPredicate = { position ->
                    // Header rows use view type -1
                    adapter.getItemViewType(position) == -1
                }
            )
        )
        // With no animator, changes made by refresh appear without item animations.
        readMoreRecyclerView.itemAnimator = null
        // Scrolling happens on key-up only. Key-down of up/down and all other keys return false
        // and fall through to default handling. The step size is read from resources on each
        // event.
        readMoreRecyclerView.setOnKeyListener { _, keyCode, event ->
            val scrollAmount = view.resources.getDimensionPixelSize(Dimens.readMoreScrollStep)
            return@setOnKeyListener when (event.action) {
                KeyEvent.ACTION_UP -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            readMoreRecyclerView.smoothScrollBy(0, -scrollAmount)
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            readMoreRecyclerView.smoothScrollBy(0, scrollAmount)
                            true
                        }
                        else -> false
                    }
                }
                else -> false
            }
        }
        return view
    }

    override fun onDestroyView() {
        // Drops the listener, which captures the view and the list, when the view is destroyed.
        readMoreRecyclerView.setOnKeyListener(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, not only the first, and always after onCreateView has assigned
        // adapter.
        adapter.refresh()
    }

    companion object
}
