/*
 * A callback that takes one reply, wrapped in an e1.e_2.
 */
package app.channel;

public interface ResultCallback {
    void onResult(e1.e_2 result);
}
