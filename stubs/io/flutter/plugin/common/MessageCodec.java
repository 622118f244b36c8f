// Stand-in for the Flutter engine's message codec.
package io.flutter.plugin.common;

/**
 * Empty, unlike Flutter's interface, which declares encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
