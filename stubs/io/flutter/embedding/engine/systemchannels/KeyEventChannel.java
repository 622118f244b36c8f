// Stand-in for the Flutter engine's key event response handler.
package io.flutter.embedding.engine.systemchannels;

/**
 * Holds only the response handler interface, none of Flutter's channel methods.
 */
public final class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
