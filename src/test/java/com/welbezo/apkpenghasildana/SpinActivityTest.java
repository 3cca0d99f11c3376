/*
 * Tests the spin screen: the eight-sector wheel loaded from api_spins, the spin button's guards,
 * the HMAC-signed spin context and the claim after the interstitial closes. A spin records
 * spinContext, whose count is the sector index, index the sector id and label a signature over
 * count, index and timestamp. The claim goes through only when that context still matches
 * currentSpinId, is unaltered and is under five minutes old. lastSpinTime throttles taps to one
 * per 1.5 s, so tests move it back instead of waiting. DebuggerShadow lets a test switch the
 * debugger check between taps.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Debug;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.activity.callbacks.ValueHolder;
import app.ads.AdMobManager;

import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.utils.Methods;

import ixdarex.luckywheel.LuckyWheelView;
import ixdarex.luckywheel.model.LuckyItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Spin: the wheel from api_spins, the spin button's checks, the signed spin context, the claim after the interstitial. */
public class SpinActivityTest extends EarnScreenTestBase {

    /** Lets a test say whether a debugger is attached. */
    @Implements(Debug.class)
    public static class DebuggerShadow extends ShadowDebug {
        /**
         * Static so the test can flip it mid-test; the shadow reads it each time
         * isDebuggerConnected is called.
         */
        static boolean attached;

        @Implementation
        protected static boolean isDebuggerConnected() {
            return attached;
        }
    }

    private SpinActivity openWheel() {
        SpinActivity a = Robolectric.buildActivity(SpinActivity.class).setup().get();
        // Eight items mean the api_spins response has arrived and the wheel is built.
        idleUntil(() -> a.wheelItems.size() == 8);
        return a;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void spinShowsTheWonCoinsAndClaimsThemAfterTheInterstitial() throws Exception {
        int uid = signIn("Spinner", 100, 3);
        useAds("google_ads_manager");
        SpinActivity a = openWheel();
        LinearLayout banner = a.findViewById(R.id.bannerContainer);
        // With the ad manager selected, the banner container holds the shared banner view and the
        // loaded callback was logged.
        assertSame(AdMobManager.bannerAd, banner.getChildAt(0));
        assertTrue(ShadowLog.getLogsForTag("AdsManager").stream().anyMatch(l -> l.msg.equals("Banner: onAdLoaded")));
        TextView spins = a.findViewById(R.id.availableSpinText);
        assertEquals("3 Spins", spins.getText().toString());

        View button = a.findViewById(R.id.playButton);
        button.performClick();
        idleFor(4000);
        // spinContext.count is the index of the sector the wheel stopped on, so the expected
        // message is built from that item's text.
        LuckyItem won = a.wheelItems.get(a.spinContext.count);
        assertEquals("You won " + Methods.getNumberFromText(won.text) + " Coins", text(dialog(), R.id.messageText));
        // The button stays disabled until the won coins are claimed.
        assertFalse(button.isClickable());

        dialog().findViewById(R.id.confirmButton).performClick();
        // Expected balance is 100 plus the number in the won sector's text; a sector reading 25
        // Coins would give 125.
        int coins = 100 + Integer.parseInt(Methods.getNumberFromText(won.text));
        idleUntil(() -> a.profileBinding.coinsText.getText().toString().equals(String.valueOf(coins)));
        assertEquals(coins, server.coins(uid));
        // The count drops from 3 to 2 and the label switches to the spins-left form.
        assertEquals("2 Spins left", spins.getText().toString());
        // The button is re-enabled only after a short delay, so 600 ms are let pass.
        idleFor(600);
        assertTrue(button.isClickable() && !a.spinInProgress);

        // Back opens MainActivity and finishes the spin screen.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void wheelTurnsToTheTargetAndReportsItOnce() {
        LuckyWheelView wheel = new LuckyWheelView(app);
        List<LuckyItem> items = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four sectors of 5, 10, 15 and 20 coins, each spanning 90 degrees.
            items.add(new LuckyItem(i + 1, (i + 1) * 5 + " Coins", 0, 0xFF000000 + i));
        }
        wheel.setData(items);
        wheel.setRound(2);
        List<Integer> reported = new ArrayList<>();
        wheel.setLuckyRoundItemSelectedListener(reported::add);
        View pie = wheel.findViewById(ixdarex.luckywheel.R.id.pieView);

        // To bring item 3 to the top from 270 degrees the pie turns to 360 minus 270, which is 90
        // degrees modulo a full turn.
        wheel.startLuckyWheelWithTargetIndex(3);
        idleFor(5000);
        // The listener is called once per spin, with the target index.
        assertEquals(List.of(3), reported);
        assertEquals(90f, pie.getRotation() % 360f, 0.01f); // item 3 was at 270 degrees from the top
        wheel.startLuckyWheelWithTargetIndex(1);
        idleFor(5000);
        assertEquals(List.of(3, 1), reported);
        // Item 1 sits at 90 degrees, so the pie ends at 360 minus 90, which is 270.
        assertEquals(270f, pie.getRotation() % 360f, 0.01f);
    }

    @Test
    @Config(shadows = DebuggerShadow.class)
    public void spinButtonRefusesWhatItsChecksSay() throws Exception {
        signIn("Checker", 100, 1);
        useAds("");
        DebuggerShadow.attached = true;
        ActivityController<SpinActivity> screen = Robolectric.buildActivity(SpinActivity.class).create().start().resume();
        SpinActivity a = screen.get();
        View button = a.findViewById(R.id.playButton);
        // With a debugger attached at start, the screen warns and disables the button.
        assertEquals("Debugger detected", toast());
        assertFalse(button.isClickable());
        DebuggerShadow.attached = false;

        button.performClick(); // the wheel's items have not arrived
        assertEquals("No data found", toast());
        ShadowToast.reset();
        button.performClick(); // within 1.5 s of the last tap
        // A tap inside the 1.5 s window is dropped silently, so no toast appears.
        assertNull(toast());

        screen.visible();
        idleUntil(() -> a.wheelItems.size() == 8);
        // Moving lastSpinTime back 1500 ms puts the next tap outside the throttle window without
        // waiting.
        a.lastSpinTime -= 1500;
        Methods.setData(app, Data.AVAILABLE_SPIN, "0");
        button.performClick();
        assertEquals("No spins left", toast());

        a.lastSpinTime -= 1500;
        Methods.setData(app, Data.AVAILABLE_SPIN, "1");
        DebuggerShadow.attached = true;
        button.performClick();
        // A debugger attached at tap time refuses the spin and leaves no spin in progress.
        assertEquals("Please retry", toast());
        assertFalse(a.spinInProgress);

        a.lastSpinTime -= 1500;
        DebuggerShadow.attached = false;
        button.performClick();
        ValueHolder context = a.spinContext;
        // A tap passing every check starts the spin and creates the signed context.
        assertTrue(a.spinInProgress && context != null);
        a.lastSpinTime -= 1500;
        button.performClick(); // a spin in progress
        // While a spin runs, a further tap keeps the same context instead of signing a new one.
        assertSame(context, a.spinContext);
    }

    @Test
    public void claimNeedsAnUntouchedFreshSpinContext() throws Exception {
        int uid = signIn("Signer", 100, 2);
        useAds("");
        SpinActivity a = openWheel();
        // Signing sector 3 also records that sector's id as currentSpinId.
        a.generateSpinContext(3);
        assertEquals(a.wheelItems.get(3).id, a.currentSpinId);
        assertTrue(a.validateSpinContext());

        ValueHolder c = a.spinContext;
        c.count = 4; // another sector under the signature of sector 3
        assertFalse(a.validateSpinContext());
        c.count = 3;
        a.currentSpinId = a.wheelItems.get(4).id; // the wheel reported another sector
        assertFalse(a.validateSpinContext());
        // Restores the match, since c.index holds the sector id recorded at signing.
        a.currentSpinId = c.index;

        // The context is valid while younger than five minutes: 4 min 55 s passes, and 10 s more,
        // 5 min 5 s, fails.
        c.timestamp = System.currentTimeMillis() - 5 * 60_000L + 5000; // re-signed, almost five minutes old
        // The label is the HMAC of "count:index:timestamp", so any changed field needs re-signing
        // to keep a matching label.
        c.label = a.computeHmacSha256(c.count + ":" + c.index + ":" + c.timestamp);
        assertTrue(a.validateSpinContext());
        c.timestamp -= 10_000; // re-signed, over five minutes old
        c.label = a.computeHmacSha256(c.count + ":" + c.index + ":" + c.timestamp);
        assertFalse(a.validateSpinContext());

        a.spinInProgress = true;
        a.refresh(); // the interstitial closed, but the context has expired
        assertEquals("An unexpected error occurred", toast());
        idleFor(1000);
        // Nothing was credited: coins stay 100 and spins stay 2, and the spin state is cleared.
        assertEquals(100, server.coins(uid));
        assertEquals(2, server.spins(uid));
        assertFalse(a.spinInProgress);
        assertNull(a.spinContext);
    }
}
