/*
 * Identifies a method by name and parameter types only, so methods with the same signature
 * declared in different classes compare equal; equals and hashCode both use exactly these two
 * fields.
 */
package app.events;

import com.google.common.base.Objects;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class MethodIdentifier {
    public final String name;
    public final List parameterTypes;

    public MethodIdentifier(Method method) {
        this.name = method.getName();
        // Wrapping the array with Arrays.asList makes list equality compare the classes element by
        // element.
        this.parameterTypes = Arrays.asList(method.getParameterTypes());
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof MethodIdentifier) {
            MethodIdentifier other = (MethodIdentifier) o;
            return this.name.equals(other.name) && this.parameterTypes.equals(other.parameterTypes);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.name, this.parameterTypes);
    }
}
