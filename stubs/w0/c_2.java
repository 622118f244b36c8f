// Stand-in for the Flutter engine's binary reply.
package w0;

public interface c_2 {
    void q(Object reply);
}
