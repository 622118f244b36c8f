// Stand-in for the Kotlin runtime's Result failure.
package e1;

public final class d_2 {
    public final Throwable exception;

    public d_2(Throwable exception) {
        this.exception = exception;
    }
}
