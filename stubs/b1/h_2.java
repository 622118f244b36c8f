// Stand-in for the Kotlin runtime's string concatenation helper.
package b1;

public final class h_2 {
    public static String f(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }
}
