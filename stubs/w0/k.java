// Stand-in for the Flutter engine's method call handler.
package w0;

public interface k {
    void r(a0.c_2 call, v0.k result);
}
