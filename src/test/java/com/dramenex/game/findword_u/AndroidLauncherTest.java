package com.dramenex.game.findword_u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    @Test
    public void startShowsGameAboveBannerAboveCaptionAndAFirstPage() throws Exception {
        Device<AndroidLauncher> device = new Device<>(AndroidLauncher.class).show();
        AndroidLauncher launcher = device.activity;
        assertEquals(launcher.gameView.getBottom(), launcher.bannerAd.getTop());
        assertEquals(50, launcher.bannerAd.getHeight());
        assertEquals(launcher.bannerAd.getBottom(), launcher.textView.getTop());
        assertEquals(launcher.layout.getHeight(), launcher.textView.getBottom());
        assertEquals(launcher.getString(R.string.app_name), launcher.textView.getText().toString());

        FindWord_8x8 game = (FindWord_8x8) launcher.application.theGame;
        List<String> dictionary = Files.readAllLines(Paths.get("src/main/assets/data/uw.txt"), StandardCharsets.UTF_8);
        String[] words = Play.words(game);
        int[] starts = Play.starts(game);
        for (int row = 0; row < 10; row++) {
            assertTrue(words[row], dictionary.contains(words[row]));
            assertEquals(words[row], Play.row(game, row).substring(starts[row], starts[row] + words[row].length()));
        }
        device.finish();
    }
}
