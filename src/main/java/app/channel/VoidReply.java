/*
 * Ignores both its int argument and every result it is given.
 */
package app.channel;

// Takes a reply that nobody uses.
public final class VoidReply implements ResultCallback {
    public VoidReply(int type) {
    }

    @Override
    public void onResult(e1.e_2 result) {
    }
}
