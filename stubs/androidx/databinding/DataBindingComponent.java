// Stand-in for the AndroidX data-binding runtime (not served): androidx.databinding.DataBindingComponent.
package androidx.databinding;

/**
 * Marker for the generated component that would supply instance binding adapters. The app has
 * none, so every binding receives null.
 */
public interface DataBindingComponent {
}
