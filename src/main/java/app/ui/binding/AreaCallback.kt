package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import com.renvolia.templateapp.viewmodel.adapter.area.AreaRowVM

/**
 * Area row callbacks plus registration of disposables created by the binding.
 */
interface AreaCallback : AreaRowVM.Listener, DisposableContainer
