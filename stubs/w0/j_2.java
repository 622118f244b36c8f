// Stand-in for the Flutter engine's message codec.
package w0;

public interface j_2 {
}
