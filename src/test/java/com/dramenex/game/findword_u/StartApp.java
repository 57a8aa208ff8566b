package com.dramenex.game.findword_u;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;

/**
 * Starts AndroidLauncher under Robolectric with the device stand-ins and prints the first page it
 * shows: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device<AndroidLauncher> device = new Device<>(AndroidLauncher.class).show();
        FindWord_8x8 game = (FindWord_8x8) device.activity.application.theGame;
        String[] words = Play.words(game);
        int[] starts = Play.starts(game);
        System.out.println(device.activity.getString(R.string.app_name) + ", page 1 (rows read right to left):");
        for (int row = 0; row < 10; row++)
            System.out.printf("%2d  %s   word %s from letter %d%n", row + 1, Play.row(game, row), words[row], starts[row] + 1);
        device.finish();
    }
}
