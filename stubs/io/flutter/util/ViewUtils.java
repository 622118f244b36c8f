// Stand-in for the Flutter engine's view visitor.
package io.flutter.util;

import android.view.View;

/**
 * Holds only the visitor, none of Flutter's static view helpers.
 */
public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }
}
