// Stand-in for an AndroidX helper as this build names it.
package a;

import android.content.Context;

public final class a_2 {
    public static int c(Context context) {
        return context.checkSelfPermission("android.permission.CAMERA");
    }
}
