package app.storage;

import java.util.Stack;

import javax.microedition.midlet.MIDlet;

/**
 * Holds no state; the midlet argument is not used.
 */
public final class AppState {
    // The stack is created but not kept.
    public AppState(MIDlet midlet) {
        new Stack();
    }
}
