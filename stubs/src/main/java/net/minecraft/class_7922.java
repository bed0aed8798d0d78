// Stand-in of Minecraft's DefaultedRegistry: values by id and ids by value.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<String, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();

    public <V extends T> V register(String id, V value) {
        byId.put(id, value);
        ids.put(value, class_2960.of(id));
        return value;
    }

    public T get(String id) { return byId.get(class_2960.of(id).toString()); }

    public class_2960 method_10221(T value) { return ids.get(value); }
}
