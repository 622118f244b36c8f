// Stand-in for the Flutter engine's standard message codec.
package io.flutter.plugin.common;

/**
 * Encodes nothing here, unlike Flutter's codec.
 */
public final class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
