// Stand-in of Fabric API's Event: listeners registered in order; the host calls them through listeners().
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /**
     * Fabric's Event has no listener list; callers go through invoker() there.
     */
    public List<T> listeners() { return listeners; }
}
