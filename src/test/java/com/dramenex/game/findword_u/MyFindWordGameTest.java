/*
 * Checks, on a game built without the app, how getWord picks a word from a two-letter group, how
 * isWordExistingInDic finds a word in its group, and that every letter in the dictionary is on the
 * letter sheet.
 */
package com.dramenex.game.findword_u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.Array;

import org.junit.Test;

/** The dictionary rules that each page's words rest on. */
public class MyFindWordGameTest {

    private final MyFindWordGame game = new MyFindWordGame();

    @Test
    public void getWordFallsBackToTheFirstWordOfAtMostEightLetters() {
        // In group "ab", the first word of at most eight letters is chosen, which skips the
        // nine-letter word ahead of it.
        game.wordDic.put("ab", new Array<>(new String[] {"abcdefghi", "abcdefg", "abc"}));
        assertEquals("abcdefg", game.getWord(0, 2));
        game.wordDic.put("ab", new Array<>(new String[] {"abcdefghi", "abcdefghij"}));
        assertEquals("with none of at most eight, the first word", "abcdefghi", game.getWord(0, 2));
        game.wordDic.put("ab", new Array<>(new String[] {"abcdefghi"}));
        assertEquals("a key's only word is taken whatever its length", "abcdefghi", game.getWord(0, 2));
    }

    @Test
    public void isWordExistingInDicLooksUnderTheWordsFirstTwoLetters() {
        game.wordDic.put("ab", new Array<>(new String[] {"abc", "abd"}));
        assertTrue(game.isWordExistingInDic("abd"));
        assertFalse(game.isWordExistingInDic("abe"));
        assertFalse(game.isWordExistingInDic("xyz"));
    }

    @Test
    public void everyDictionaryWordIsMadeOfLettersOnTheLetterSheet() throws Exception {
        // getIndexOf gives -1 for a letter that is not on the sheet; the word is passed as the
        // assert message, so a failure names it.
        for (String word : Play.dictionary())
            for (char letter : word.toCharArray())
                assertNotEquals(word, -1, game.getIndexOf(letter));
    }
}
