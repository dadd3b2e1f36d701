/*
 * Checks that sdkInit on a bare activity reports success before it returns, and fills
 * UserInformation with the app id, publish platform and a non-empty device code. Guest mode is
 * left on.
 */
package com.lordarel.gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lordarel.gamessdk.model.UserInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Test
    public void initReportsSuccessAndGathersDeviceInfo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.Recorder init = new TestSupport.Recorder();
        GamesSDK.getInstance().sdkInit(activity, init);
        // The recorder is read right after the call, so success must be delivered before sdkInit
        // returns.
        assertEquals(StatusCode.SUCCESS, (int) init.code);
        UserInformation info = UserInformation.getInstance();
        assertEquals("1001", info.getAppid());
        assertEquals("c63", info.getData_publish_platform());
        assertFalse(info.getData_device_code().isEmpty());
        // Guest mode is expected on after a plain init.
        assertTrue(GamesSDK.getInstance().isGuestModel());
    }
}
