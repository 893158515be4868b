/*
 * Registers one mapper as an instance and the other by package name for the merged mapper to
 * resolve; the package-private constructor limits creation to androidx.databinding.
 */
package androidx.databinding;

/**
 * The app's merged data-binding mapper, which DataBindingUtil loads by this name (the data-binding
 * compiler writes it in a Gradle build). It holds the auth module's mapper and the app module's
 * (cz.obrirel.torvelor, loaded by name), whose dependencies add the ads.ui and auth mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cz.obrirel.auth.DataBinderMapperImpl());
    addMapper("cz.obrirel.torvelor");
  }
}
