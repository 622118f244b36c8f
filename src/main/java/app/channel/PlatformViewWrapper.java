/*
 * Presents a fixed View as a Flutter platform view; getView always returns the view given to the
 * constructor.
 */
package app.channel;

import android.view.View;

import io.flutter.plugin.platform.PlatformView;

public final class PlatformViewWrapper implements PlatformView {
    private final View view;

    public PlatformViewWrapper(View view) {
        this.view = view;
    }

    @Override
    public View getView() {
        return view;
    }
}
