/*
 * Runs the launcher activity under Robolectric and checks several things: its screen layout, which
 * banner unit it picks by build flag, how the activity lifecycle drives the banner, the banner
 * height it reports, when the game asks for a new banner, and its md5 helper. Most tests start
 * through Device, which draws libGDX frames on a separate thread, so they must call finish to stop
 * that thread. The others build the activity directly with Robolectric and draw no frames.
 */
package com.dramenex.game.findword_u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startShowsGameAboveBannerAboveCaptionAndAFirstPage() throws Exception {
        Device<AndroidLauncher> device = new Device<>(AndroidLauncher.class).show();
        AndroidLauncher launcher = device.activity;
        // The three views stack with no gaps: the game view ends where the banner starts, and the
        // caption below the banner reaches the layout's bottom edge.
        assertEquals(launcher.gameView.getBottom(), launcher.bannerAd.getTop());
        // The banner view measures its ad size in dp times the display density, so this 50 holds
        // at the test's density.
        assertEquals(50, launcher.bannerAd.getHeight());
        assertEquals(launcher.bannerAd.getBottom(), launcher.textView.getTop());
        assertEquals(launcher.layout.getHeight(), launcher.textView.getBottom());
        assertEquals(launcher.getString(R.string.app_name), launcher.textView.getText().toString());

        FindWord_8x8 game = (FindWord_8x8) launcher.application.theGame;
        List<String> dictionary = Play.dictionary();
        String[] words = Play.words(game);
        int[] starts = Play.starts(game);
        // Each of the first page's ten rows hides one dictionary word, which sits at that row's
        // start index in the right-to-left letter string.
        for (int row = 0; row < 10; row++) {
            assertTrue(words[row], dictionary.contains(words[row]));
            assertEquals(words[row], Play.row(game, row).substring(starts[row], starts[row] + words[row].length()));
        }
        device.finish();
    }

    @Test
    public void debuggableBuildsUseTheTestUnitAndOthersTheRealOne() throws Exception {
        AndroidLauncher release = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        assertEquals(release.getString(R.string.banner_ad_unit_id), adUnitId(release.bannerAd));
        // The debuggable flag on the shared application affects only activities created after it
        // is set, so the first activity gets the release unit and the second gets the test unit.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AndroidLauncher debug = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        assertEquals(debug.getString(R.string.banner_ad_test_unit_id), adUnitId(debug.bannerAd));
    }

    /**
     * adUnitId is a private field of AdView, so it is read by reflection; if the field is renamed,
     * getDeclaredField throws.
     */
    private static Object adUnitId(AdView banner) throws ReflectiveOperationException {
        Field field = AdView.class.getDeclaredField("adUnitId");
        field.setAccessible(true);
        return field.get(banner);
    }

    /** Counts what the launcher asks of its banner. */
    static class CountingAdView extends AdView {
        /**
         * Each counter goes up once per call from the launcher, and the overridden methods do
         * nothing else.
         */
        int loads, resumes, pauses, destroys;

        CountingAdView(Context context) {
            super(context);
        }

        @Override public void loadAd(AdRequest request) { loads++; }
        @Override public void resume() { resumes++; }
        @Override public void pause() { pauses++; }
        @Override public void destroy() { destroys++; }
    }

    @Test
    public void onlyTheFirstResumeLoadsTheBannerWhichStaysLiveUntilDestroy() {
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        CountingAdView banner = new CountingAdView(controller.get());
        // The counting banner replaces the launcher's own before start, so every lifecycle call
        // after create reaches it.
        controller.get().bannerAd = banner;
        controller.start().resume();
        assertEquals(1, banner.loads);
        controller.pause().resume();
        assertEquals(1, banner.loads);
        assertEquals(2, banner.resumes);
        assertEquals(1, banner.pauses);
        // Pausing and then stopping adds two pauses, taking the count from 1 to 3, so the launcher
        // pauses its banner in onStop as well as in onPause.
        controller.pause().stop();
        assertEquals(3, banner.pauses);
        // Restarting after a stop resumes the banner again, taking resumes from 2 to 3, without
        // destroying it.
        controller.restart().resume();
        assertEquals("a stopped app's banner comes back live", 0, banner.destroys);
        assertEquals(3, banner.resumes);
        controller.pause().stop().destroy();
        assertEquals(1, banner.destroys);
    }

    @Test
    public void adHightIsTheVisibleBannersHeight() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        assertEquals(50, launcher.adHight());
        launcher.hideAd(true);
        assertEquals(View.GONE, launcher.bannerAd.getVisibility());
        assertEquals(0, launcher.adHight());
        launcher.hideAd(false);
        assertEquals(50, launcher.adHight());
    }

    @Test
    public void theGameAsksForABannerBeforeEveryTenthPage() throws Exception {
        // The listener must be set before show(), because show's first resume makes the first
        // load.
        Device<AndroidLauncher> device = new Device<>(AndroidLauncher.class);
        int[] loads = {0};
        device.activity.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loads[0]++;
            }
        });
        device.show();
        assertEquals("first resume and page 0", 2, loads[0]);
        FindWord_8x8 game = (FindWord_8x8) device.activity.application.theGame;
        for (int page = 1; page < 10; page++)
            Play.tap(device, game, 2);
        assertEquals(2, loads[0]);
        Play.tap(device, game, 2);
        assertEquals("page 10", 3, loads[0]);
        // totalPages counts page 0 plus the ten new pages, 11 in all.
        assertEquals(11, game.totalPages);
        device.finish();
    }

    @Test
    public void md5IsLowerCaseHexWithTwoDigitsAByte() {
        // These are the standard MD5 digests of "abc" and the fox sentence, so upper-case hex, or
        // a byte such as 0x0f printed as a single "f", fails the check.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidLauncher.md5("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6",
                AndroidLauncher.md5("The quick brown fox jumps over the lazy dog"));
    }
}
