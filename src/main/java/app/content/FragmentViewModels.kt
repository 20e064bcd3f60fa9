package app.content

import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import app.core.viewmodel.BaseViewModel as ViewModelBase

/** The fragment's own view model (in the fragment's store, made by its default factory). */
inline fun <reified VM : ViewModelBase<*>> Fragment.viewModels(): Lazy<VM> = FragmentAIMViewModelLazy(
    this, VM::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras }
)
