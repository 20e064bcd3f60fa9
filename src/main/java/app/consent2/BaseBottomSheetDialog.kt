/*
 * Bottom-sheet dialog base that, each time it starts, tints the sheet with the subclass's
 * background colour and pins it open: fully expanded, not hideable, with a fixed peek height.
 */
package app.consent2

import com.renvolia.templateapp.R

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseBottomSheetDialog : BottomSheetDialogFragment() {

    abstract fun getColorScheme(): ThemeProvider

    override fun getTheme(): Int {
        return R.style.___DidomiBaseBottomSheet
    }

    override fun onStart() {
        super.onStart()
        // Looked up in onStart, once the dialog's views exist; when the view is missing, nothing
        // is tinted or configured.
        val bottomSheet = dialog?.findViewById<View>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            ViewCompat.setBackgroundTintList(bottomSheet, ColorStateList.valueOf(getColorScheme().getBackgroundColor()))
            val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.peekHeight = 5000
        }
    }
}
