package androidx.databinding;

/**
 * The component interface the data-binding runtime passes to bindings. The app's binding adapters
 * are all static, so it has no getters.
 */
public interface DataBindingComponent {
}
