// Stand-in for Kotlin and AndroidX runtime helpers as this build names them.
package a;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class a_2 {
    public static void a(Throwable t, Throwable suppressed) {
        t.addSuppressed(suppressed);
    }

    public static List n(Object element) {
        return Collections.singletonList(element);
    }

    public static int c(Context context) {
        return context.checkSelfPermission("android.permission.CAMERA");
    }
}
