/*
 * Resolves a numeric identifier through the instance manager into a PlatformView: an instance that
 * already is a PlatformView is returned as is, a plain View is wrapped in a PlatformViewWrapper, a
 * null identifier logs an error and returns null, and anything else, including no stored instance,
 * throws IllegalStateException.
 */
package app.channel;

import android.view.View;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;

public final class PlatformViewLookup {
    public final InstanceManager manager;
    public final StandardMessageCodec codec;

    public PlatformViewLookup(InstanceManager instanceManager) {
        this.codec = StandardMessageCodec.INSTANCE;
        this.manager = instanceManager;
    }

    public final PlatformView getPlatformView(Object obj) {
        Integer num = (Integer) obj;
        if (num == null) {
            Logger.logError("An identifier is required to retrieve a View instance.");
            return null;
        }
        Object instance = this.manager.getInstance(num);
        if (instance instanceof PlatformView) {
            return (PlatformView) instance;
        }
        if (!(instance instanceof View)) {
            throw new IllegalStateException("Unable to find a PlatformView or View instance: " + obj + ", " + instance);
        }
        return new PlatformViewWrapper((View) instance);
    }
}
