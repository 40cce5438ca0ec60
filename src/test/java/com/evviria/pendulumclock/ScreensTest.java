/*
 * Drives the welcome, like and payment screens through their visible paths. The payment tests fake
 * store results by broadcasting the purchases-updated intent the pay screen listens for. They then
 * read the PremiumKey flag that the screen writes to shared preferences. Work done off the main
 * thread is waited on with waitFor, which sleeps and drains the main looper in turn until a
 * condition holds.
 */
package com.evviria.pendulumclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 500 times at 20 ms, so about ten seconds at most, and idles the main looper
     * after each sleep so callbacks posted from worker threads actually run. It returns quietly on
     * timeout, so every caller asserts the outcome afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void purchase(int code, String json) {
        // The response code always goes in the intent; the purchase JSON is added as a one-element
        // list only when given, which lets the error-code cases send no data.
        Intent i = new Intent("com.android.vending.billing.PURCHASES_UPDATED").putExtra("RESPONSE_CODE", code);
        if (json != null) {
            i.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(json)));
        }
        app.sendBroadcast(i);
        // Idling right after the broadcast delivers it to the screen's receiver before the caller
        // checks toasts, dialogs or preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean premium() {
        return app.getSharedPreferences("PendulumClockPrefs", 0).getBoolean("PremiumKey", false);
    }

    private void clickOk(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeShowsTitleHintAndClosesOnOk() {
        WelcomeActivity plain = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(app.getString(R.string.welcome_title), ((TextView) plain.findViewById(R.id.txtWelcomeTitle)).getText().toString());
        // The "Trouble" extra switches the same screen to its troubleshooting form: a different
        // title and a visible battery-optimisation hint.
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("Trouble", "Trouble");
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.having_issue), ((TextView) a.findViewById(R.id.txtWelcomeTitle)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvDisableBatteryOpt).getVisibility());
        a.findViewById(R.id.btnWelcomeOk).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void likeCountsDownThenShowsCloseAndOpensStoreAndPay() throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        // Captures the AsyncTask instead of running it, so the test can start it on a thread of
        // its own and keep this thread free to watch the progress bar.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        LikeActivity a = Robolectric.buildActivity(LikeActivity.class).setup().get();
        assertEquals(View.INVISIBLE, a.btnLikeClose.getVisibility());
        long start = System.currentTimeMillis();
        new Thread(tasks.get(0)).start();
        List<Integer> seen = new ArrayList<>();
        // Keeps a value only when it differs from the last one kept, so seen holds the distinct
        // progress values in the order observed. It must start at 9, fall strictly and end at 0.
        waitFor(() -> {
            int p = a.progressBar.getProgress();
            if (seen.isEmpty() || seen.get(seen.size() - 1) != p) {
                seen.add(p);
            }
            return a.btnLikeClose.getVisibility() == View.VISIBLE;
        });
        long took = System.currentTimeMillis() - start;
        assertEquals(View.VISIBLE, a.btnLikeClose.getVisibility());
        assertEquals(Integer.valueOf(9), seen.get(0));
        assertEquals(Integer.valueOf(0), seen.get(seen.size() - 1));
        for (int i = 1; i < seen.size(); i++) {
            assertTrue(seen.toString(), seen.get(i) < seen.get(i - 1));
        }
        // A countdown that reaches 0 in under 4.4 s fails here, so the step delay of the like
        // screen can't be shortened without changing this bound.
        assertTrue("took " + took, took >= 4400);

        a.findViewById(R.id.btnRate).performClick();
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.evviria.pendulumclock", rate.getDataString());
        a.findViewById(R.id.btnSupport).performClick();
        assertEquals(pay.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.btnLikeClose.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void payWithoutStoreHandlesEachPurchaseState() {
        pay a = Robolectric.buildActivity(pay.class).setup().get();
        // No service resolves the billing bind intent in this test, so the screen reports at
        // launch that it couldn't retrieve purchase information.
        assertEquals(app.getString(R.string.purchase_info_retrive_error), ShadowToast.getTextOfLatestToast());
        purchase(0, "{\"purchaseState\":4,\"acknowledged\":true}");
        assertEquals(app.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        for (int code : new int[] {1, 6}) {
            ShadowToast.reset();
            purchase(code, null);
            assertEquals(app.getString(R.string.purchase_error), ShadowToast.getTextOfLatestToast());
        }
        // A purchased but unacknowledged entry grants nothing while no store is bound to
        // acknowledge it, and no dialog appears.
        purchase(0, "{\"purchaseState\":0,\"acknowledged\":false,\"purchaseToken\":\"t\"}");
        assertFalse(premium());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Only a purchase in state 0 that is already acknowledged sets the premium flag and opens
        // the thank-you dialog; confirming that dialog finishes the screen.
        purchase(0, "{\"purchaseState\":0,\"acknowledged\":true}");
        assertTrue(premium());
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.love_cont_text), shadowOf(thanks).getMessage().toString());
        clickOk(thanks);
        assertTrue(a.isFinishing());
    }

    @Test
    public void payWithStoreOffersFallbackListAndAcknowledges() throws Exception {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "com.android.vending.Billing";
        // A resolver entry for the bind intent, naming the store package, makes the billing
        // service look installed, so the screen goes on to show its list of four options.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        pay a = Robolectric.buildActivity(pay.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] {"Good", "Superb", "Outstanding", "Brilliant"}, shadowOf(list).getItems());

        purchase(0, "{\"purchaseState\":0,\"acknowledged\":false,\"purchaseToken\":\"t\"}");
        // The premium flag is set asynchronously after an unacknowledged purchase, so the test
        // waits for it before checking the thank-you message.
        waitFor(() -> premium());
        assertTrue(premium());
        assertEquals(app.getString(R.string.love_cont_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Choosing the first option here ends in an error dialog whose message starts with "Error:
        // ", and confirming it finishes the screen.
        shadowOf(list).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(error).getMessage().toString().startsWith("Error: "));
        clickOk(error);
        assertTrue(a.isFinishing());
    }
}
