package app.table;

/**
 * Delivers an event about a target later: {@link #post} keeps the event and returns the task
 * that delivers it to the listener and then finishes the target.
 */
class NotificationHandler {
    /** Hears of the events delivered. */
    interface Listener {
        void handle(Object target, Object event);
    }

    final Object target;
    private final Listener listener;
    private Object pendingEvent;
    private boolean finished;

    NotificationHandler(Object target, Listener listener) {
        this.target = target;
        this.listener = listener;
    }

    /** Keeps the event (in place of one still pending) and returns the task that delivers it. */
    Runnable post(Object event) {
        pendingEvent = event;
        return new DeferredNotifier(this);
    }

    static Object getPendingEvent(NotificationHandler h) {
        return h.pendingEvent;
    }

    static Listener getListener(NotificationHandler h) {
        return h.listener;
    }

    /** Drops the pending event; the target is done with. */
    void finish(Object target) {
        pendingEvent = null;
        finished = true;
    }

    boolean isFinished() {
        return finished;
    }
}
