// Stand-in for the Flutter engine's basic message channel.
package b1;

public final class e_2 {
    private final w0.f_2 messenger;
    private final String name;

    public e_2(w0.f_2 messenger, String name, w0.j_2 codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void i(Object message, w0.c_2 reply) {
        messenger.send(name, message, reply);
    }
}
