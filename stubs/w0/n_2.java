// Stand-in for the Flutter engine's standard message codec.
package w0;

public final class n_2 implements j_2 {
    public static final n_2 a_3 = new n_2();
}
