package app.viewmodels

import androidx.lifecycle.ViewModelStoreOwner
import app.content.getStore

/** The store owner the lazy resolves to. */
fun ownerOf(owner: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner = owner.getStore()
