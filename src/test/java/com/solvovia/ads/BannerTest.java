/*
 * Drives Main's banner from a script on the Unity thread and checks three things: the events that
 * reach the game on load, click and close; where the banner's container sits and how wide it is;
 * and the single no-ad report after a failed SDK init. Each step runs the script and then the UI
 * thread, so whatever Main posts has happened before an assertion.
 */
package com.solvovia.ads;

import static com.solvovia.ads.UnityGame.received;
import static com.solvovia.ads.UnityGame.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /** The container that the banner laid over the activity last. */
    private static ViewGroup container(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner's container is taken to be the content view's newest child, so only the view
        // added most recently is inspected.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static FrameLayout.LayoutParams params(Activity activity) {
        return (FrameLayout.LayoutParams) container(activity).getLayoutParams();
    }

    @Test
    public void showBannerLoadsAnAdAndReportsWhatTheUserDoes() {
        Activity game = UnityGame.start();
        Main main = new Main();
        step(() -> main.init("app", "secret", "channel"));
        step(() -> main.initBanner(1, 0));
        step(main::showBanner);
        // Child 0 of the container is the banner view. Its own child 0 is the "Ad" strip, which
        // reports a click, and child 1 is the "Close" control, which hides the banner and reports
        // a close.
        ViewGroup ad = (ViewGroup) container(game).getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(Arrays.asList("TJSDK.OnADCallBack: Banner|onADReceive", "TJSDK.OnADCallBack: Banner|onADExposure",
                "TJSDK.OnADCallBack: Banner|onADClicked", "TJSDK.OnADCallBack: Banner|onADClosed"), received());

        // A second show keeps one banner in the container rather than adding another.
        step(main::showBanner);
        assertEquals(1, container(game).getChildCount());
        step(main::closeBanner);
        assertEquals(0, container(game).getChildCount());
    }

    @Test
    public void positionAndWidthFollowInitBanner() {
        Activity game = UnityGame.start();
        float density = game.getResources().getDisplayMetrics().density;
        Main main = new Main();
        step(() -> main.initBanner(0, 0));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params(game).gravity);
        // 320 dp rounded to pixels: at density 2.0 that is (int) (640 + 0.5) = 640.
        assertEquals((int) (320 * density + 0.5f), params(game).width);

        step(() -> main.setBannerUp(true));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params(game).gravity);

        Activity other = UnityGame.start();
        Main matchWidth = new Main();
        // No SDK init is called here; the pair (-1, 1) on a fresh activity gives top placement and
        // wrap-content width.
        step(() -> matchWidth.initBanner(-1, 1));
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params(other).gravity);
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params(other).width);
    }

    @Test
    public void noAdIsReported() {
        UnityGame.start();
        Main main = new Main();
        step(() -> main.init("", "", ""));
        step(() -> main.initBanner(0, 0));
        step(main::showBanner);
        assertEquals(1, received().size());
        assertTrue(received().get(0).startsWith("TJSDK.OnADCallBack: Banner|onNoAD|"));
    }
}
