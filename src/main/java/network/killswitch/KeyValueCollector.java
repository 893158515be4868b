/*
 * Holds a pair of objects used in three ways: as a lazily created holder of shared preferences, as
 * a map-filling BiConsumer that derives each key and value from an item, or as a value paired with
 * its creating thread.
 */
package network.killswitch;

import android.content.Context;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.Map;

public final class KeyValueCollector implements BiConsumer {
    public static KeyValueCollector instance;
    public Object keyFunction;
    public final Object valueFunction;

    // Holds the killswitch shared preferences.
    public KeyValueCollector(Context context) {
        this.keyFunction = "";
        this.valueFunction = context.getSharedPreferences("cz.obrirel.lib_killswitch." + this.keyFunction, Context.MODE_PRIVATE);
    }

    /**
     * Created on the first call; later calls return that instance and ignore their context.
     */
    public static KeyValueCollector getInstance(Context context) {
        if (instance == null) {
            instance = new KeyValueCollector(context);
        }
        return instance;
    }

    /**
     * Each item adds one entry, and an item whose key is already present overwrites the earlier
     * value.
     */
    @Override // io.reactivex.functions.BiConsumer
    public final void accept(Object map, Object item) throws Exception {
        ((Map) map).put(((Function) this.keyFunction).apply(item), ((Function) this.valueFunction).apply(item));
    }

    /**
     * The argument order is value function first, key function second.
     */
    public KeyValueCollector(Function valueFunction, Function keyFunction) {
        this.valueFunction = valueFunction;
        this.keyFunction = keyFunction;
    }

    // Remembers the creating thread next to the given value.
    public KeyValueCollector(final Object valueFunction) {
        this.valueFunction = valueFunction;
        this.keyFunction = Thread.currentThread();
    }
}
