/*
 * Tests the Home fragment inside MainActivity against the test server. openHome signs a user in,
 * stores the ad network name and finds the fragment in the container; each test then drives it
 * through the main looper. Slider checks wait for the served picture, and auto-scroll is timed
 * with simulated delays. The bonus tests tap the header and watch both the server's coin count and
 * the reward_prefs store, which holds the day and the count of ad bonuses. Ad and token state
 * lives in static fields, so it is reset around every test.
 */
package com.welbezo.apkpenghasildana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ads.RewardedAdManager;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.welbezo.apkpenghasildana.activities.GameActivity;
import com.welbezo.apkpenghasildana.activities.MainActivity;
import com.welbezo.apkpenghasildana.activities.SpinActivity;
import com.welbezo.apkpenghasildana.activities.TaskActivity;
import com.welbezo.apkpenghasildana.api.Data;
import com.welbezo.apkpenghasildana.fcm.MyFirebaseMessagingService;
import com.welbezo.apkpenghasildana.fragments.HomeFragment;
import com.welbezo.apkpenghasildana.utils.Methods;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import models.ActionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Home: the header, the sliders and their auto-scroll, offline and Retry, the buttons, the bonus and a new push token. */
public class HomeFragmentTest extends AppTestBase {

    /**
     * Id of the user openHome signs in; the tests use it to read that user's coins and token from
     * the server.
     */
    private int uid;
    private HomeFragment home;

    @Before
    public void resetStatics() {
        // These static fields keep their values from one test to the next, so each test starts
        // with no pending token, no loaded ad and no ad load in progress.
        Data.IS_NEW_TOKEN = false;
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loading = false;
    }

    @After
    public void clearToken() {
        Data.IS_NEW_TOKEN = false;
    }

    private void openHome(String network) throws Exception {
        uid = signIn("Sari", 250, 1);
        // The network name picks the bonus path: "google_ads_manager" goes through the rewarded
        // ad, "applovin" claims directly, and the other tests pass an empty name.
        Methods.setData(app, Data.ADS_NETWORK_NAME, network);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void runFor(long ms) {
        // Advances the main looper's clock by the given time and runs every delayed task that
        // falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The current slider page's image once the served picture (decoded at 600x400) replaced the shimmer. */
    private RoundedImageView shownSlider() {
        ViewPager2 pager = (ViewPager2) home.binding.pager;
        // Child 0 of a ViewPager2 is its inner RecyclerView. The holder is null while the current
        // page is not bound, and shownSlider then returns null.
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem());
        RoundedImageView image = page == null ? null : page.itemView.findViewById(R.id.sliderImage);
        boolean shown = image != null && image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof RoundedDrawable
                && ((RoundedDrawable) image.getDrawable()).getSourceBitmap().getWidth() == 600;
        return shown ? image : null;
    }

    private void tapHeader() {
        home.profileBinding.backButton.performClick();
    }

    private SharedPreferences rewardPrefs() {
        return app.getSharedPreferences("reward_prefs", 0);
    }

    @Test
    public void homeShowsUserSlidersAndOpensItsScreens() throws Exception {
        openHome("");
        assertEquals("Sari", home.profileBinding.userNameTv.getText().toString());
        assertEquals("250", home.profileBinding.coinsText.getText().toString());

        // Keeps running until the slider list has arrived and the current page shows the served
        // picture in place of its placeholder.
        runUntil(() -> home.sliders.size() > 0 && shownSlider() != null);

        // A page change re-arms the 3 s auto-scroll; the page in front is scaled by the transformers.
        ViewPager2 pager = (ViewPager2) home.binding.pager;
        int page = pager.getCurrentItem() + 1;
        pager.setCurrentItem(page);
        // The page change at 0 ms re-arms the 3000 ms timer. At 2900 ms the page has not moved, at
        // 3100 ms it has moved one page, and 3000 ms later it has moved once more.
        runFor(2900);
        assertEquals(page, pager.getCurrentItem());
        assertEquals(0.99f, ((View) shownSlider().getParent()).getScaleY(), 0.001f);
        runFor(200);
        assertEquals(page + 1, pager.getCurrentItem());
        runFor(3000);
        assertEquals(page + 2, pager.getCurrentItem());

        // Buttons and screens are paired by index. getNextStartedActivity takes each started
        // intent off the queue, so each check sees only the intent from its own click.
        int[] buttons = {R.id.leftAction, R.id.topLayout, R.id.rightAction};
        Class<?>[] screens = {SpinActivity.class, GameActivity.class, TaskActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.requireView().findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineRetryLoadsTheSlidersOnceOnline() throws Exception {
        // Going offline before Home opens makes its first slider load fail into the connection
        // dialog.
        setOnline(false);
        openHome("");
        retryOffline(home.internetDialog);

        setOnline(true);
        home.internetDialog.findViewById(R.id.confirmButton).performClick();
        assertFalse(home.internetDialog.isShowing());
        runUntil(() -> home.sliders.size() > 0);
    }

    @Test
    public void sliderTapOpensByItsMode() throws Exception {
        openHome("");
        idleUntil(() -> home.sliders.size() > 0);
        // Each pair is a target and a type. An "activity" type with a plain class name opens that
        // screen. A target containing ':' opens as a view of the URL even under the "activity"
        // type. Only "inapp_browser" carries the Custom Tabs session extra.
        String[][] cases = {{"SpinActivity", "activity"}, {"https://a.example/promo", "inapp_browser"},
                {"https://a.example/news", "external_browser"}, {"https://a.example/other", "activity"},
                {"https://a.example/plain", "other"}};
        RecyclerView pages = (RecyclerView) ((ViewPager2) home.binding.pager).getChildAt(0);
        for (String[] c : cases) {
            ActionItem item = new ActionItem();
            item.target = c[0];
            item.type = c[1];
            home.sliders.add(0, item);
            home.sliderAdapter.notifyItemInserted(0);
            // The holder is created and bound by hand, so the inserted item can be tapped without
            // waiting for the pager to lay it out.
            RecyclerView.ViewHolder holder = home.sliderAdapter.createViewHolder(pages, 0);
            home.sliderAdapter.bindViewHolder(holder, 0);
            holder.itemView.findViewById(R.id.sliderImage).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (c[1].equals("activity") && !c[0].contains(":")) {
                assertEquals(SpinActivity.class.getName(), started.getComponent().getClassName());
                continue;
            }
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(c[0]), started.getData());
            assertEquals(c[1].equals("inapp_browser"), started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }
    }

    @Test
    public void headerTapClaimsTheBonusThroughARewardedAd() throws Exception {
        openHome("google_ads_manager");
        // The header tap needs both the reward config from the server and a loaded rewarded ad
        // before it can start the ad.
        idleUntil(() -> home.rewardConfig != null && RewardedAdManager.rewardedAd != null);
        tapHeader();
        idleUntil(() -> home.profileBinding.coinsText.getText().toString().equals("260"));
        assertEquals(260, server.coins(uid));
        assertEquals("Bonus 10 koin ditambahkan", ShadowToast.getTextOfLatestToast());
        // A claim through the ad adds 10 coins, taking 250 to 260, and counts one toward the day's
        // total.
        assertEquals(1, rewardPrefs().getInt("reward_count", 0));
    }

    @Test
    public void dailyRewardCountLimitsTheAdBonus() throws Exception {
        openHome("google_ads_manager");
        idleUntil(() -> home.rewardConfig != null && RewardedAdManager.rewardedAd != null);
        // The date is written in the same yyyy-MM-dd form the app stores, so a count of 2 saved
        // with today's date is taken as today's count, and the tap is refused.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        rewardPrefs().edit().putString("reward_date", today).putInt("reward_count", 2).apply();
        tapHeader();
        runFor(500);
        assertEquals("Daily limit reached", ShadowToast.getTextOfLatestToast());
        assertEquals(250, server.coins(uid));

        // A count from another day starts again at one.
        rewardPrefs().edit().putString("reward_date", "2000-01-01").putInt("reward_count", 2).apply();
        // With an old date the stored count of 2 no longer applies, so the claim goes through and
        // the store is reset to today with a count of 1.
        tapHeader();
        idleUntil(() -> server.coins(uid) == 260);
        assertEquals(today, rewardPrefs().getString("reward_date", ""));
        assertEquals(1, rewardPrefs().getInt("reward_count", 0));
    }

    @Test
    public void noAdShowsTheNoVideoToastAndOtherNetworksClaimDirectly() throws Exception {
        openHome("google_ads_manager");
        idleUntil(() -> home.rewardConfig != null && RewardedAdManager.rewardedAd != null);
        // Clearing the ad while marking a load as running leaves nothing to show when the header
        // is tapped.
        RewardedAdManager.rewardedAd = null;
        RewardedAdManager.loading = true;
        tapHeader();
        assertEquals("Video not ready", ShadowToast.getTextOfLatestToast());
        // The wait gives any claim time to reach the server; coins staying at 250 show that none
        // was made.
        runFor(500);
        assertEquals(250, server.coins(uid));

        // The changed network name takes effect on the next tap without reopening Home.
        Methods.setData(app, Data.ADS_NETWORK_NAME, "applovin");
        tapHeader();
        idleUntil(() -> server.coins(uid) == 260);
        // Neither the missing ad nor the direct claim counts towards the daily limit.
        assertEquals(0, rewardPrefs().getInt("reward_count", -1));
    }

    @Test
    public void newPushTokenIsPostedFromHome() throws Exception {
        // The token reaches the messaging service before Home opens. Home then sends it, and the
        // test waits until the server holds it for this user and the checkToken log reports the
        // topic subscription.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("push-token-7");
        openHome("");
        idleUntil(() -> "push-token-7".equals(server.token(uid)));
        assertTrue(ShadowLog.getLogsForTag("checkToken").stream()
                .anyMatch(l -> l.msg.equals("Subscribe to topic all: done")));
    }
}
