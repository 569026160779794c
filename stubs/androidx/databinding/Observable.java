package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's Observable (androidx.databinding:databinding-runtime is
 * not served): an object whose properties tell registered callbacks when they change.
 */
public interface Observable {
    void addOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback);

    abstract class OnPropertyChangedCallback {
        /** propertyId is a BR id; 0 (BR._all) means every property changed. */
        public abstract void onPropertyChanged(Observable sender, int propertyId);
    }
}
