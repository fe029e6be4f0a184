// Stand-in for the AndroidX data-binding runtime (not served): androidx.databinding.BaseObservable.
package androidx.databinding;

/**
 * Minimal base of {@link ViewDataBinding}. Nothing in the app registers property callbacks, so
 * the notifications have no one to reach.
 */
public class BaseObservable {

    /** Notifies listeners that every property of this object has changed. */
    public void notifyChange() {
    }

    /** Notifies listeners that the property with the given variable id has changed. */
    public void notifyPropertyChanged(int fieldId) {
    }
}
