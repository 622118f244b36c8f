// Stand-in for the Kotlin runtime's Result, whose constructor Java code can't call.
package e1;

public final class e_2 {
    public final Object value;

    public e_2(Object value) {
        this.value = value;
    }
}
