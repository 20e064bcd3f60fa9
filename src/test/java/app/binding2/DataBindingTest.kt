/*
 * Checks the data-binding layer under Robolectric with one set-up AppCompatActivity per test
 * instance, used as context and lifecycle owner. A generated toolbar binding picks up a live-data
 * change once pending bindings run. DataBindingUtil turns a mapped layout into its own binding
 * class and registers that binding on the root view. The app's mapper refuses a view that has no
 * layout tag or carries another layout's tag.
 */
package app.binding2

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.renvolia.templateapp.DataBinderMapperImpl
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBindingTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun liveDataChangeRebindsTheView() {
        val root = LayoutInflater.from(activity).inflate(R.layout.toolbar_common_actions, null)
        val binding = ToolbarCommonActionsBinding(null, root)
        val vm = ToolbarViewVM()
        vm.title.value = "News"
        // Without a lifecycle owner the binding does not observe the live data, so the second
        // title would never reach the view.
        binding.lifecycleOwner = activity
        binding.setVm(vm)
        binding.executePendingBindings()
        assertEquals("News", binding.titleView.text.toString())

        vm.title.value = "Schedule"
        // Flushes the rebind scheduled by the live-data change now, instead of waiting for the
        // next frame.
        binding.executePendingBindings()
        assertEquals("Schedule", binding.titleView.text.toString())
    }

    @Test
    fun inflatingAMappedLayoutGivesItsBindingClass() {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(activity), R.layout.fragment_news_detail, null, false
        )
        assertTrue(binding is NewsDetailFragmentBinding)
        assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
    }

    @Test
    fun aMappedLayoutWithoutItsTagIsAnError() {
        val e = assertThrows(RuntimeException::class.java) {
            // A fresh FrameLayout has no tag, so the mapper has nothing to check the area_row id
            // against.
            DataBinderMapperImpl().getDataBinder(null, FrameLayout(activity), R.layout.area_row)
        }
        // Checks the exact class, so a subclass such as IllegalArgumentException fails here, which
        // keeps this case apart from the wrong-tag test below.
        assertEquals(RuntimeException::class.java, e.javaClass)
    }

    @Test
    fun anotherLayoutsTagIsRefused() {
        // The tag names category_row while the id asks for area_row, so the mapper must not build
        // an area_row binding on this view.
        val view = FrameLayout(activity).apply { tag = "layout/category_row_0" }
        assertThrows(IllegalArgumentException::class.java) {
            DataBinderMapperImpl().getDataBinder(null, view, R.layout.area_row)
        }
    }
}
