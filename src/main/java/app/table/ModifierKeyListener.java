/*
 * Lets a modifier key take effect during a mouse gesture without moving the mouse, by replaying
 * the layout's last recorded drag or press as a synthetic event that carries the key event's
 * modifiers. Both key callbacks replay. keyReleased also ends a modifier drag when the configured
 * release key is let go. The listener removes itself from the component once the layout no longer
 * listens for keys.
 */
package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

class ModifierKeyListener implements KeyListener {
    private final Layout layout;

    ModifierKeyListener(final Layout layout) {
        this.layout = layout;
    }

    private void forwardModifiedMove(final KeyEvent event) {
        if (layout.isDragEnabled()) {
            // Replays only when the modifier bits under the layout's mask disagree with the
            // gesture state and both a press and a drag have been recorded.
            final boolean modifierDown = (event.getModifiers() & layout.getModifierMask()) != 0;
            if (modifierDown != Layout.isGestureActive(layout) && layout.pressEvent != null && layout.dragEvent != null) {
                // A drag newer than the press is replayed at its own position, unless a move event
                // came at or after it. The synthetic event is stamped one millisecond after the
                // drag it copies.
                if (layout.pressEvent.getWhen() < layout.dragEvent.getWhen()) {
                    if (layout.movedEvent == null || layout.movedEvent.getWhen() < layout.dragEvent.getWhen()) {
                        layout.mouseDragged(new MouseEvent(layout.dragEvent.getComponent(), layout.dragEvent.getID(),
                                layout.dragEvent.getWhen() + 1L, event.getModifiersEx(), layout.dragEvent.getX(),
                                layout.dragEvent.getY(), 0, false));
                        if (!Path.flag) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                // Otherwise the press is replayed through mouseMoved at the press position, unless
                // a move event is at least as new as the press.
                if (layout.movedEvent == null || layout.movedEvent.getWhen() < layout.pressEvent.getWhen()) {
                    layout.mouseMoved(new MouseEvent(layout.pressEvent.getComponent(), layout.pressEvent.getID(),
                            layout.pressEvent.getWhen() + 1L, event.getModifiersEx(), layout.pressEvent.getX(),
                            layout.pressEvent.getY(), 0, false));
                }
            }
        }
    }

    @Override
    public void keyTyped(final KeyEvent event) {
    }

    @Override
    public void keyPressed(final KeyEvent event) {
        forwardModifiedMove(event);
    }

    @Override
    public void keyReleased(final KeyEvent event) {
        forwardModifiedMove(event);
        if (!Layout.isKeyPending(layout) && Layout.isKeyListening(layout)) {
            // A release key of 0 never ends the drag.
            if (Layout.getReleaseKey(layout) != 0) {
                if (event.getKeyCode() == Layout.getReleaseKey(layout)) {
                    layout.endModifierDrag();
                }
            }
        }
        // Checked after the release handling, so the last release is still processed before the
        // listener unregisters and clears the layout's pending key state.
        if (!Layout.isKeyListening(layout)) {
            layout.component.removeKeyListener(this);
            Layout.setKeyPending(layout, null);
        }
    }
}
