package com.velvonex.jzx.q63;

import android.view.ViewGroup;
import android.widget.Button;

import com.lordarel.gamessdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (not a test): DemoActivity under Robolectric, its host here, with the stand-in server of
 * stubs/ on 127.0.0.1 and gamessdk.server pointing at it. Prints init's answer and the screen.
 * Run: mvn -q test -Dtest=DemoStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().url());
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(DemoActivity.TAG)) {
            System.out.println("init: " + item.msg);
        }
        ViewGroup buttons = (ViewGroup) ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0);
        System.out.println("screen: " + demo.getLocalClassName() + ", " + buttons.getChildCount() + " buttons");
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            System.out.println("  [" + button.getText() + "] " + demo.getResources().getResourceEntryName(button.getId()));
        }
    }
}
