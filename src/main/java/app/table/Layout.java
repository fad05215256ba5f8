package app.table;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * A mouse interaction mode on a component: a press, then drags, form a gesture. A drag made with
 * the modifier held is a modifier drag; while a gesture runs, the mode listens to the keyboard
 * (through a {@link ModifierKeyListener}), so that pressing or releasing the modifier changes the
 * gesture at once, and the release key, if one is set, ends a modifier drag.
 */
class Layout {
    final Component component;
    private final int modifierMask;
    private final int releaseKey;
    private boolean dragEnabled = true;
    MouseEvent pressEvent;
    MouseEvent dragEvent;
    MouseEvent movedEvent;
    private boolean gestureActive;
    private boolean keyListening;
    /** The press of the running gesture while it has not turned into a drag; null otherwise. */
    private Object keyPending;

    /**
     * @param modifierMask the modifier bits (as in {@link java.awt.event.InputEvent#getModifiers})
     * @param releaseKey the key code that ends a modifier drag, 0 for none
     */
    Layout(Component component, int modifierMask, int releaseKey) {
        this.component = component;
        this.modifierMask = modifierMask;
        this.releaseKey = releaseKey;
    }

    boolean isDragEnabled() {
        return dragEnabled;
    }

    void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    int getModifierMask() {
        return modifierMask;
    }

    /** Starts a gesture and listens to the keyboard until it ends. */
    void mousePressed(MouseEvent e) {
        pressEvent = e;
        keyPending = e;
        if (!keyListening) {
            keyListening = true;
            component.addKeyListener(new ModifierKeyListener(this));
        }
    }

    /** A drag of the gesture; it is a modifier drag while the modifier is held. */
    void mouseDragged(MouseEvent e) {
        dragEvent = e;
        keyPending = null;
        gestureActive = (e.getModifiers() & modifierMask) != 0;
    }

    void mouseMoved(MouseEvent e) {
        movedEvent = e;
    }

    /** Ends the gesture, unless a modifier drag waits for the release key. */
    void mouseReleased(MouseEvent e) {
        if (!(gestureActive && releaseKey != 0)) {
            gestureActive = false;
            keyListening = false;
        }
    }

    /** Ends the modifier drag and the gesture. */
    void endModifierDrag() {
        gestureActive = false;
        keyListening = false;
    }

    static boolean isGestureActive(Layout l) {
        return l.gestureActive;
    }

    static boolean isKeyListening(Layout l) {
        return l.keyListening;
    }

    static boolean isKeyPending(Layout l) {
        return l.keyPending != null;
    }

    static void setKeyPending(Layout l, Object pending) {
        l.keyPending = pending;
    }

    static int getReleaseKey(Layout l) {
        return l.releaseKey;
    }
}
