/*
 * Bundles the activity context, the messenger and one InstanceManager, so everything built from
 * the same registry shares a single identifier table; the codec handed out is always the standard
 * one.
 */
package app.channel;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

public final class InstanceRegistry {
    public final Context context;
    public final BinaryMessenger messenger;
    public final InstanceManager instanceManager = new InstanceManager();

    public InstanceRegistry(Context context, BinaryMessenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public MessageCodec<Object> getCodec() {
        return StandardMessageCodec.INSTANCE;
    }
}
