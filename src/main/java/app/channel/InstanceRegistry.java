package app.channel;

import android.content.Context;

public final class InstanceRegistry {
    public final Context context;
    public final w0.f_2 messenger;
    public final WebViewManager instanceManager = new WebViewManager();

    public InstanceRegistry(Context context, w0.f_2 messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public w0.j_2 getCodec() {
        return w0.n_2.a_3;
    }
}
