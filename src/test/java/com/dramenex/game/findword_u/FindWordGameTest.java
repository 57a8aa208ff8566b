/*
 * Plays the game through touches on the running app's game view and checks selections, undo and
 * redo, checking and finishing a page, new pages, saved totals, resizing, dictionary grouping and
 * toolbar hit-testing. Each test gets a freshly started app from start(). finish() stops the GL
 * thread unless the test has already done so and set the device to null. Play converts rows,
 * columns and toolbar button ids into view pixels. Each drag or tap waits two frames, so the game
 * has handled it before the asserts read its state.
 */
package com.dramenex.game.findword_u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Device;

/** The game played through the running app with touches on the game view. */
@RunWith(RobolectricTestRunner.class)
public class FindWordGameTest {

    private Device<AndroidLauncher> device;
    private FindWord_8x8 game;

    @Before
    public void start() {
        device = new Device<>(AndroidLauncher.class).show();
        // The application's game is cast to FindWord_8x8 so the tests can read its page and
        // selection lists.
        game = (FindWord_8x8) device.activity.application.theGame;
    }

    @After
    public void finish() throws InterruptedException {
        // finishingSavesTheTotalsAndTheNextStartLoadsThem finishes the device itself and sets it
        // to null, which skips a second finish here.
        if (device != null)
            device.finish();
    }

    /**
     * The arguments are start row, start column, end row and end column; columns count from the
     * right, as in Play.x.
     */
    private void drag(int row, int fromCol, int toRow, int toCol) {
        device.drag(Play.x(game, fromCol), Play.y(game, row), Play.x(game, toCol), Play.y(game, toRow));
    }

    /** Drags over a row's hidden word from its first letter to its last. */
    private void selectWord(int row) throws ReflectiveOperationException {
        int start = Play.starts(game)[row];
        drag(row, start, row, start + Play.words(game)[row].length() - 1);
    }

    private void tap(int button) {
        Play.tap(device, game, button);
    }

    private String selection(int index) {
        SelectedWord word = game.selectedWord.get(index);
        // Rebuilds a selection's text from its stored letter indexes through the game's own
        // makeWord.
        return game.parent.makeWord(word.sw, word.sw.length);
    }

    private void onGL(Runnable runnable) {
        // resize has to run on the GL thread, and waiting two frames lets the posted runnable run
        // there before the asserts read the sizes.
        device.activity.postRunnable(runnable);
        device.awaitFrames(2);
    }

    @Test
    public void aRightToLeftDragAlongOneRowSelectsTheLettersUnderIt() throws Exception {
        selectWord(0);
        assertEquals(Play.words(game)[0], selection(0));
        // Columns 2 to 6 of row 3 give five letters, which is the substring from 2 up to, but not
        // including, 7.
        drag(3, 2, 3, 6);
        assertEquals(Play.row(game, 3).substring(2, 7), selection(1));
        // A drag against the reading direction and a drag that leaves its row both add nothing, so
        // the count stays at two.
        drag(4, 6, 4, 2);
        drag(4, 2, 5, 6);
        assertEquals(2, game.selectedWord.size);
    }

    @Test
    public void undoMovesTheLastSelectionToRedoAndRedoBringsItBack() throws Exception {
        tap(3);
        // Button 3 is undo and button 4 is redo.
        assertEquals("undo is not clickable with nothing selected", 0, game.selectedWordUD.size);
        selectWord(0);
        selectWord(1);
        SelectedWord first = game.selectedWord.get(0);
        SelectedWord second = game.selectedWord.get(1);
        tap(3);
        assertSame(second, game.selectedWordUD.get(0));
        tap(3);
        assertEquals(0, game.selectedWord.size);
        tap(4);
        assertSame(first, game.selectedWord.get(0));
        assertSame(second, game.selectedWordUD.get(0));
        selectWord(2);
        // Making a new selection empties the redo list.
        assertEquals(0, game.selectedWordUD.size);
    }

    @Test
    public void checkCountsSpelledWordsMarksMissedOnesAndOnlyFinishActsAfter() throws Exception {
        selectWord(0);
        selectWord(5);
        // Dragging over a whole row selects ten letters that are not one of the page's words, so
        // only two of the ten words count and 8 are marked missed.
        drag(7, 0, 7, 9);
        tap(1);
        assertTrue(game.showingResult);
        assertEquals(8, game.wrongWord.size);
        Result result = Result.getInstance();
        assertEquals(10, result.lastPageQuestions);
        assertEquals(2, result.lastPageAnswers);
        assertEquals(1, Play.total("pages"));
        assertEquals(10, Play.total("noQuestions"));
        assertEquals(2, Play.total("answered"));
        String[] words = Play.words(game).clone();
        // While the result is showing, new page and check change nothing and the page total stays
        // at 1; only finish (button 5) moves on to new words.
        tap(2);
        tap(1);
        assertTrue(game.showingResult);
        assertEquals(1, Play.total("pages"));
        tap(5);
        assertFalse(game.showingResult);
        assertNotEquals(Arrays.asList(words), Arrays.asList(Play.words(game)));
    }

    @Test
    public void newPageShowsTenNewWordsAndNoSelections() throws Exception {
        selectWord(0);
        selectWord(1);
        tap(3);
        String[] words = Play.words(game).clone();
        tap(2);
        assertNotEquals(Arrays.asList(words), Arrays.asList(Play.words(game)));
        assertEquals(0, game.selectedWord.size);
        assertEquals(0, game.selectedWordUD.size);
        assertEquals(0, game.wrongWord.size);
    }

    @Test
    public void finishingSavesTheTotalsAndTheNextStartLoadsThem() throws Exception {
        selectWord(3);
        tap(1);
        device.finish();
        device = null;
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UFWPref", 0);
        assertEquals(1, prefs.getInt("Pages", 0));
        assertEquals(10, prefs.getInt("Questions", 0));
        assertEquals(1, prefs.getInt("Answ", 0));
        // Zeroing the shared Result means that the totals read after the second start must come
        // from the saved preferences.
        Result.getInstance().setPages(0);
        start();
        assertEquals(1, Play.total("pages"));
        assertEquals(10, Play.total("noQuestions"));
        assertEquals(1, Play.total("answered"));
    }

    @Test
    public void resizeGivesHalfExtentsWithTheShorterSideAt400() {
        MyFindWordGame app = device.activity.application;
        // For 800 by 480, the shorter side 480 scales to 400, so half the width is 400 × 400/480 =
        // 333.333 and half the height is 240 × 400/480 = 200; swapping the sides swaps the
        // results.
        onGL(() -> app.resize(800, 480));
        assertEquals(333.333f, app.mWidth, 0.001f);
        assertEquals(200f, app.mHeight, 0f);
        onGL(() -> app.resize(480, 800));
        assertEquals(200f, app.mWidth, 0f);
        assertEquals(333.333f, app.mHeight, 0.001f);
    }

    @Test
    public void theDictionaryGroupsLinesByTheirFirstTwoLettersInFileOrder() throws Exception {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        // Builds the expected groups from the file itself and skips lines shorter than two
        // letters; LinkedHashMap keeps keys in first-seen order, and each group keeps file order.
        for (String line : Play.dictionary())
            if (line.length() >= 2)
                groups.computeIfAbsent(line.substring(0, 2), key -> new ArrayList<>()).add(line);
        MyFindWordGame app = device.activity.application;
        assertEquals(groups.size(), app.getKeyCount());
        assertEquals(groups.keySet(), app.wordDic.keySet());
        for (String key : groups.keySet())
            assertEquals(groups.get(key), Arrays.asList(app.wordDic.get(key).toArray(String.class)));
    }

    @Test
    public void toolbarIdsAreOneBasedAndTheFirstActiveButtonWins() {
        Toolbar toolbar = new Toolbar();
        // Ids start at 1 and follow the order of adding; button 2 has no disabled image.
        assertEquals(1, toolbar.addButton("ua.png", "uad.png", 0f, 0f));
        assertEquals(2, toolbar.addButton("un.png", "", 0.5f, 0f));
        assertEquals(3, toolbar.addButton("ud.png", "udd.png", 2f, 0f));
        // The point (0.6, 0.1) lies on both button 1 and button 2, so the first enabled one in
        // adding order is returned, and 0 is returned when neither is enabled or no button is hit.
        assertEquals(1, toolbar.buttonClicked(0.6f, 0.1f));
        toolbar.setButtonEnabled(1, false);
        assertEquals(2, toolbar.buttonClicked(0.6f, 0.1f));
        toolbar.setButtonEnabled(2, false);
        assertEquals(0, toolbar.buttonClicked(0.6f, 0.1f));
        assertEquals(3, toolbar.buttonClicked(2.1f, 0.1f));
        assertEquals(0, toolbar.buttonClicked(5f, 5f));
        toolbar.dispose();
    }
}
