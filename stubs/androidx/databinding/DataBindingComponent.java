package androidx.databinding;

/**
 * Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding:databinding-runtime
 * is not served): the app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
