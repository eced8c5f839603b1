/*
 * Stand-in for the Flutter embedding's BinaryMessenger (the embedding is not served from the
 * package registries here). It keeps each event channel's handler by name, and listen / cancel
 * play the Dart side of a channel.
 */
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, EventChannel.StreamHandler> handlers = new HashMap<>();

    void setStreamHandler(String name, EventChannel.StreamHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * The Dart side starts listening on name; what the handler sends arrives at sink.
     */
    public void listen(String name, Object arguments, EventChannel.EventSink sink) {
        handlers.get(name).onListen(arguments, sink);
    }

    public void cancel(String name, Object arguments) {
        handlers.get(name).onCancel(arguments);
    }
}
