// Stand-in for androidx.databinding's runtime (not served): the component handed through to the binding
// classes. The app's bindings call their helpers statically, so it declares nothing.
package androidx.databinding;

public interface DataBindingComponent {
}
