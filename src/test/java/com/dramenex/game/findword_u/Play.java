package com.dramenex.game.findword_u;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.Device;

/** Reads the page that FindWord_8x8 shows and finds its cells and buttons in view pixels. */
class Play {

    static Object level(FindWord_8x8 game, String field) throws ReflectiveOperationException {
        Object level = game.levels[0];
        Field f = level.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(level);
    }

    static String[] words(FindWord_8x8 game) throws ReflectiveOperationException {
        return (String[]) level(game, "words");
    }

    static int[] starts(FindWord_8x8 game) throws ReflectiveOperationException {
        return (int[]) level(game, "start");
    }

    /** One of Result's private totals: pages, noQuestions or answered. */
    static int total(String field) throws ReflectiveOperationException {
        Field f = Result.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(Result.getInstance());
    }

    /** A row's letters, right to left as the player reads them. */
    static String row(FindWord_8x8 game, int row) {
        StringBuilder letters = new StringBuilder();
        for (int col = 0; col < 10; col++)
            letters.append(game.parent.urduChar[game.choices[row][col]]);
        return letters.toString();
    }

    /** View x of the centre of a letter column, counted from the right as the player reads. */
    static float x(FindWord_8x8 game, int col) {
        return (9.5f - col) * game.width / 10;
    }

    /** View y of the centre of a grid row. */
    static float y(FindWord_8x8 game, int row) {
        return game.height / 2 - (4.5f - row) * game.width / 10;
    }

    /** The lines of the dictionary that the app reads. */
    static List<String> dictionary() throws IOException {
        return Files.readAllLines(Paths.get("src/main/assets/data/uw.txt"), StandardCharsets.UTF_8);
    }

    /** Taps toolbar button id (1 to 5) and waits for the frame that handles it. */
    static void tap(Device<?> device, FindWord_8x8 game, int id) {
        float[] at = button(game, id);
        device.drag(at[0], at[1], at[0], at[1]);
    }

    /** View x and y of the centre of toolbar button id (1 to 5). */
    static float[] button(FindWord_8x8 game, int id) {
        float left = new float[] {-4.5f, -3.55f, -2.6f, -1.65f, -0.7f}[id - 1];
        return new float[] {(left + 0.375f + 5) * game.width / 10, 0.575f * game.width / 10};
    }
}
