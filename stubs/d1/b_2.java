// Stand-in for the Flutter engine's view visitor.
package d1;

import android.view.View;

public interface b_2 {
    boolean a(View view);
}
