/*
 * Combines the categories adapter callback with a type that also accepts disposables.
 */
package app.ui.binding

import app.categories.CategoriesAdapter
import app.disposable.Disposable as DisposableContainer

interface CategoriesCallback: CategoriesAdapter.Callback, DisposableContainer
