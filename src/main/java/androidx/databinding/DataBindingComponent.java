package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler generates for every app that
 * uses data binding: no binding adapter of the app needs an instance, so it holds none.
 */
public interface DataBindingComponent {
}
