package app.binding2

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import org.junit.Assert.assertEquals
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
        binding.lifecycleOwner = activity
        binding.setVm(vm)
        binding.executePendingBindings()
        assertEquals("News", binding.titleView.text.toString())

        vm.title.value = "Schedule"
        binding.executePendingBindings()
        assertEquals("Schedule", binding.titleView.text.toString())
    }
}
