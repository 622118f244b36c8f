// Stand-in for the Flutter engine's binary message handler.
package w0;

public interface b_2 {
    void e(Object message, c_2 reply);
}
