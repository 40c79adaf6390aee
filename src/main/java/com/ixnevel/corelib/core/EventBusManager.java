/*
 * A process-wide singleton. Subscribers register a SubscriberListener and receive every posted
 * MessageEvent, which carries an int type and optional data. Delivery always happens on the main
 * looper.
 */
package com.ixnevel.corelib.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: an event posted from any thread reaches every registered subscriber on the
 * main thread.
 */
public class EventBusManager {

    public interface SubscriberListener {
        void onEventHandler(MessageEvent event);
    }

    public static class MessageEvent {
        public final int eventType;
        public final Object data;

        public MessageEvent(int eventType) {
            this(eventType, null);
        }

        public MessageEvent(int eventType, Object data) {
            this.eventType = eventType;
            this.data = data;
        }
    }

    private static final EventBusManager INSTANCE = new EventBusManager();

    /**
     * Copy-on-write, so register and unRegister from any thread never disturb a delivery in
     * progress.
     */
    private final List<SubscriberListener> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(SubscriberListener subscriber) {
        // A listener registered twice is still called only once per event.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unRegister(SubscriberListener subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final MessageEvent event) {
        // On the main thread, subscribers run synchronously, before post returns. From any other
        // thread, the event is queued and post returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private void deliver(MessageEvent event) {
        for (SubscriberListener subscriber : new ArrayList<>(subscribers)) {
            // Rechecked so that a subscriber unregistered by an earlier one during this same event
            // is skipped.
            if (subscribers.contains(subscriber)) {
                subscriber.onEventHandler(event);
            }
        }
    }
}
