// Stand-in for the Flutter engine's key event response handler.
package l0;

public interface v_2 {
    void a(boolean handled);
}
