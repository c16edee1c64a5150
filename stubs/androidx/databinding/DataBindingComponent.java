// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

/**
 * Marker for a set of binding adapters. The app declares no adapters, so bindings always receive
 * null for it.
 */
public interface DataBindingComponent {
}
