package com.lordarel.gamessdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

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
        final int[] code = {0};
        GamesSDK.getInstance().sdkInit(activity, new SDKCallback() {
            @Override
            public void onSuccess(int c, Bundle bundle) {
                code[0] = c;
            }

            @Override
            public void onFailure(int c, String message) {
                code[0] = c;
            }
        });
        assertEquals(StatusCode.SUCCESS, code[0]);
        UserInformation info = UserInformation.getInstance();
        assertEquals("1001", info.getAppid());
        assertEquals("c63", info.getData_publish_platform());
        assertFalse(info.getData_device_code().isEmpty());
        assertTrue(GamesSDK.getInstance().isGuestModel());
    }
}
