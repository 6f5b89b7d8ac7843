// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler
// generates per app; the project's bindings only pass it along.
package androidx.databinding;

/** Source of binding adapter instances; none of the project's adapters need one. */
public interface DataBindingComponent {
}
