// Stand-in for Minecraft's registry.
package net.minecraft;

import java.util.*;

public class class_2378<T> implements Iterable<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /**
     * Takes duplicate ids and late entries; Minecraft's registries throw on a duplicate or once
     * frozen.
     */
    public T register(class_2960 id, T value) {
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public Iterator<T> iterator() { return byId.values().iterator(); }
    public int method_10204() { return byId.size(); }
    public class_2960 method_10221(T value) { return ids.get(value); }
    public Optional<class_6880<T>> method_10223(class_2960 id) { return Optional.ofNullable(byId.get(id)).map(class_6880::new); }
}
