package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Stand-in for Fabric API's Event: keeps its listeners, and the host fires it. */
public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** For the host: calls each listener in the order registered. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }
}
