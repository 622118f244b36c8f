/*
 * Builds MainActivity in Robolectric and calls checkCameraPermission through Answer: the answer is
 * false before the camera permission is granted and true after the shadow application grants it,
 * with no prompt in between.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import in.rechargemandi.recharge_mandi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app in its Android host and talks to it as the Dart side would.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchesAndAnswersCameraPermissionOverItsChannel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(false, Answer.call(activity, "checkCameraPermission", null).value);
        Application application = RuntimeEnvironment.getApplication();
        // RuntimeEnvironment.getApplication() is the Application the activity runs in, so granting
        // the permission there changes the activity's next answer.
        shadowOf(application).grantPermissions("android.permission.CAMERA");
        assertEquals(true, Answer.call(activity, "checkCameraPermission", null).value);
    }
}
