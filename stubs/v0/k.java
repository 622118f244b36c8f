// Stand-in for the Flutter engine's method call result.
package v0;

public interface k {
    void d(Object result);

    void a(String code, String message, Object details);

    void b();
}
