// Stand-in for the data-binding runtime's DataBindingComponent: the (here empty) set of binding adapters handed to bindings.
package android.databinding;

public interface DataBindingComponent {
}
