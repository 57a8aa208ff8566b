/*
 * Hosts a letter-grid word game on libGDX: create() loads the saved scores, cuts the letter sheet
 * into tiles, groups the word list by each word's first two characters, and builds the
 * FindWord_8x8 object, which then receives every draw, resize and touch event. The word helpers
 * map characters to tile indices and back through the urduChar table and pick random words from
 * wordDic. The Result singleton is shared for score display and saving. showAd forwards a request
 * to the single registered MyObserver.
 */
package com.dramenex.game.findword_u;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyFindWordGame extends ApplicationAdapter implements InputProcessor, AdObserver {

    SpriteBatch batch;
    Texture img;
    Texture imgBg;
    Sprite spBg;
    OrthographicCamera camera;
    /**
     * One slot per tile of the MAX_ROW x MAX_COL letter sheet, so 44 entries.
     */
    Sprite[] spUH = new Sprite[MAX_COL*MAX_ROW];
    FindWordGame theGame;
    TextureRegion[] texRegions;
    Result  result;
    private int keyCount = 0;
    private boolean canRender = true;
    Random rand = new Random();
    /**
     * Maps a two-character prefix to every dictionary word starting with it, in file order; filled
     * by readDic.
     */
    HashMap<String,Array<String>> wordDic = new HashMap<>();
    /**
     * A character's position here is also its tile index in texRegions, so getIndexOf, getSprites
     * and makeWord all depend on this order; 42 entries use only the first 42 of the 44 tiles.
     */
    Character[] urduChar = {'\u0627','\u0622','\u0628','\u067e','\u062a','\u0679','\u062b',
                                    '\u062c','\u0686','\u062d','\u062e','\u062f','\u0688','\u0630',
                                    '\u0631','\u0691','\u0632','\u0698','\u0633','\u0634','\u0635','\u0636',
                                    '\u0637','\u0638','\u0639','\u063a','\u0641','\u0642','\u06a9','\u06af','\u0644',
                                    '\u0645','\u0646','\u06ba','\u06be','\u06c1','\u0648','\u0624','\u0621','\u06cc',
                                    '\u0626','\u06d2'};
    /**
     * Half the camera viewport's width and height in world units, set by resize.
     */
    public float mWidth, mHeight;
    /**
     * Length of the shorter viewport side in world units; the longer side is scaled by the
     * screen's aspect ratio.
     */
    private float screenSize = 400;
    MyObserver observer;
    private static final int MAX_ROW = 4;
    private static final int MAX_COL = 11;
    private Pixmap pixmap;


    /**
     * Linear search returning the first matching position in urduChar, or -1 when the character is
     * not in the table.
     */
    public int getIndexOf(Character ch){
        int num = 0;
        for(Character cc : urduChar){
            if(ch.equals(cc))
                return num;
            num++;
        }
        return -1;
    }

    public Sprite getSprite(int index){
        Sprite sp = new Sprite(texRegions[index]);
        sp.setSize(0.75F,0.75F);
        return sp;
    }

    /**
     * The returned array has one slot per character; a character not in urduChar leaves its slot
     * null instead of shifting the rest.
     */
    public Sprite[] getSprites(String word){
        Sprite[] sprites = new Sprite[word.length()];
        char[] chs = word.toCharArray();
        int num = 0;
        for(char ch : chs){
            int index = getIndexOf(ch);
            if(index != -1){
                Sprite sp = new Sprite(texRegions[index]);
                sp.setSize(0.75F,0.75F);
                sprites[num] = sp;
            }
            num++;
        }
        return sprites;
    }

    /**
     * Returns the first word under the two-character key whose length is at most len, or an empty
     * string when the key is not two characters long or no word is short enough.
     */
    public String getWordx(String mKey, int len){
        String word = "";
        if(mKey.length() == 2) {
            for (String wrd : wordDic.get(mKey)) {
                if (wrd.length() <= len) {
                    word = wrd;
                    break;
                }
            }
        }
        return word;
    }

    /**
     * Writes each character's urduChar position into wordIndex; a character not in the table
     * leaves its slot unchanged, and wordIndex must be at least word.length() long.
     */
    public void getIndex(String word, int[] wordIndex){
        for(int i = 0; i<word.length();i++){
            int index=0;
            for(Character ch : urduChar){
                if(ch.equals(word.charAt(i)))
                    wordIndex[i]=index;
                index++;
            }
        }
    }

    /**
     * Inverse of getIndex for the first len entries, e.g. positions {0,2} give urduChar[0]
     * followed by urduChar[2].
     */
    public String makeWord(int[] wordIndex, int len){
        String word="";
        for(int i=0;i<len;i++)
            word+=urduChar[wordIndex[i]];
        return word;
    }

    /**
     * Looks only in the list under the word's first two characters, matching how readDic grouped
     * the words; a missing key gives false.
     */
    public boolean isWordExistingInDic(String word){
        boolean found = false;
        String mKey = word.substring(0,2);
        Array<String> words = wordDic.get(mKey);
        if(words!=null) {
            for (String sw : words)
                if (sw.equals(word)) {
                    found = true;
                    break;
                }
        }
        return found;
    }

    public int getKeyCount() {
        return keyCount;
    }

    /**
     * index selects a key by its position in the HashMap key set, so it should be below
     * getKeyCount(); words longer than length are redrawn at random.
     */
    public String getWord(int index, int length){
        Object[] objects = wordDic.keySet().toArray();
        String key = objects[index].toString();
        Array<String> words = wordDic.get(key);
        String word="x";
        if(words.size > 1) {
            // Random position in the key's list, from 0 to words.size - 1.
            int windex = Math.abs(rand.nextInt()) % words.size;
            int safeCount = 0;
            while (true) {
                // pick a random word from dictionary
                word = words.get(windex);
                if (word.length() <= length)
                    break;
                else {
                    windex = Math.abs(rand.nextInt()) % words.size;
                    safeCount++;
                    // safe entry
                    if(safeCount > 2 * (words.size)){
                        // fall back to the first word which has at most 8 chars
                        length = 8;
                        // After more than 2 * words.size misses (for example 11 misses with 5
                        // words), length is widened to 8 and the first word of at most 8
                        // characters is chosen. The loop then exits on its next check, because
                        // windex still points at that word. With no such word, the first word is
                        // taken, as for a key with only one word.
                        for(windex=0;windex<words.size;windex++) {
                            if (words.get(windex).length() <= length) {
                                word = words.get(windex);
                                break;
                            }
                        }
                        if(windex == words.size)
                            return words.get(0);
                    }
                }
            }
        } else {
            // only one word for this key
            word = words.get(0);
        }

        return word;
    }

    /**
     * Order matters: Result is loaded first because resize and render use it, and the tiles and
     * dictionary are ready before the game object is built with this.
     */
    @Override
    public void create() {
        result = Result.getInstance();
        result.loadResults();
        batch = new SpriteBatch();
        img = new Texture("UH.png");
        imgBg = new Texture("ufub.png");
        spBg = new Sprite(imgBg);
        spBg.setPosition(0,0);
        TextureRegion mTex = new TextureRegion(img);
        // split the letter sheet into MAX_ROW x MAX_COL tiles
        TextureRegion[][] theRegions = mTex.split(img.getWidth() / MAX_COL, img.getHeight() / MAX_ROW);
        // flatten the tiles row by row
        texRegions = new TextureRegion[MAX_COL*MAX_ROW];
        int num =0;
        for(int i=0;i<MAX_ROW;i++)
            for(int j =0;j<MAX_COL;j++) {
                texRegions[num] = theRegions[i][j];
                num++;
            }

        // initialize the dictionary
        try {
            readDic();
        } catch (IOException ex) {
            // A failed read is only logged, leaving wordDic empty or partly filled and keyCount at
            // the number of keys read so far.
            Logger.getLogger(MyFindWordGame.class.getName()).log(Level.SEVERE, null, ex);
        }
        // create objects
        theGame = new FindWord_8x8(this);
        // register Input
        Gdx.input.setInputProcessor(this);
        rand.nextInt();
    }

    public void newPage(){
        if(result != null)
            result.newPage();
    }

    public void setResult(int totalQ, int answr){
        result.add(totalQ, answr);
    }

    /**
     * camera is created only in resize, which libGDX calls before the first render; the background
     * is drawn in its own batch pass before the game and the score text.
     */
    @Override
    public void render() {
        if(!canRender)
            return;
        Gdx.gl.glClearColor(0.7f, 0.7f, 0.7f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Set the camera to render
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        // set the background
        spBg.draw(batch);
        batch.end();
        theGame.draw();
        // display result
        result.draw(camera);
    }

    public void setCanRender(boolean canRender) {
        this.canRender = canRender;
    }

    // window has resized
    @Override
    public void resize(int width, int height) {
        // Landscape 800x480: ratio 1.667, viewport 666.7x400, mWidth 333.3, mHeight 200; portrait
        // 480x800 gives viewport 400x666.7.
        if(width > height){ //landscape mode
           float ratio = (float)width/(float)height;
           camera = new OrthographicCamera(screenSize * ratio, screenSize);
           mHeight = screenSize/2;
           mWidth = (screenSize*ratio)/2;
           } else {
            // portrait
            float ratio = (float)height/(float)width;
            camera = new OrthographicCamera(screenSize, screenSize * ratio);
            mWidth = screenSize / 2;
            mHeight = (screenSize * ratio) / 2;
        }

        // A depth range of -1 to 1 keeps the sprites drawn at z = 0 inside the view.
        camera.far = 1.0f;
        camera.near = -1.0f;
        camera.update();
        // The half-extents go to Result and the game gets the raw pixel size; the background is
        // sized to the full viewport and moved so it spans -mWidth to mWidth and -mHeight to
        // mHeight.
        result.setSize(mWidth, mHeight);
        theGame.resize(width, height);
        spBg.setSize(mWidth * 2, mHeight * 2);
        spBg.setPosition(-mWidth, -mHeight);

    }

    /**
     * Scores are written to preferences before any graphics resource is released.
     */
    @Override
    public void dispose() {
        //saveResult
        result.saveResults();
        batch.dispose();
        img.dispose();
        imgBg.dispose();
        theGame.dispose();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen pixel coordinates are passed on unconverted, and the game's answer becomes the
        // handled flag for libGDX.
        return theGame.touchDown(screenX, screenY);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return theGame.touchUp(screenX, screenY);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return theGame.touchDragged(screenX, screenY);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Reads data/uw.txt as UTF-8, one word per line; the reader is closed by try-with-resources
     * even when reading fails.
     */
    private void readDic() throws FileNotFoundException, IOException {
        FileHandle fileHandle = Gdx.files.internal("data/uw.txt");
        InputStream in = fileHandle.read();
        InputStreamReader inStreamReader = new InputStreamReader(in, "UTF-8");
        keyCount = 0;
        String word;
        try (BufferedReader bR = new BufferedReader(inStreamReader)) {
            while ((word = bR.readLine()) != null) {
                // ignore word which has less than len = 2
                if(word.length() >= 2) {
                    // keyCount counts distinct prefixes, not words; a repeated line is stored
                    // twice under its key.
                    String mKey = word.substring(0, 2);
                    if (wordDic.containsKey(mKey))
                        wordDic.get(mKey).add(word);
                    else {
                        // new  mKey
                        Array<String> urduWords = new Array<>();
                        urduWords.add(word);
                        wordDic.put(mKey, urduWords);
                        keyCount++;
                    }
                }
            }
        }
    }

    /**
     * Removes every word containing a character outside urduChar, drops prefixes left with no
     * words, then writes the remaining words as UTF-8 lines to urt.txt in key-set order.
     */
    private void removeBadWords(){
        Set<String> nextHashSet = wordDic.keySet();
        Object[] objKeys = nextHashSet.toArray();
        HashMap<String,Array<String>> removeWords = new HashMap<>();
        for(Object k : objKeys){
            Array<String> words = wordDic.get(k.toString());
            for(String s: words){
                for(int i=0; i<s.length(); i++){
                    boolean found = false;
                    char ch = s.charAt(i);
                    for(Character chh : urduChar){
                        if(chh.equals(ch)){ found = true;
                        break;}
                    }
                    // A word with several unknown characters is recorded once for each of them.
                    if(!found) {
                        if (removeWords.containsKey(k.toString())) {
                            removeWords.get(k.toString()).add(s);
                        } else {
                            Array<String> seW = new Array<>();
                            seW.add(s);
                            removeWords.put(k.toString(), seW);
                        }
                    }
                }
            }
        }
        Set<String> removedHashSet = removeWords.keySet();
        objKeys = removedHashSet.toArray();
        for(Object k : objKeys){
            // remove from dic
            Array<String> words = wordDic.get(k.toString());
            Array<String> r = removeWords.get(k.toString());
            for(String s : r) {
                // With identity comparison the recorded string object matches its own entry, and
                // each call removes one occurrence.
                words.removeValue(s, true);
                System.err.println("Rmove"+s);
            }
        }
        // Only keys that just lost words can become empty, so only those are checked.
        for(Object k : objKeys){
            if(wordDic.get(k.toString()).size == 0){
                wordDic.remove(k.toString());
                System.err.println("REMOVED:"+k.toString());
            }
        }
        
        Set<String> keys = wordDic.keySet();
        try {
            {
                Writer out = null;
                try {
                    // Each word is written followed by a newline; a failed write of one line is
                    // logged and the loop continues.
                    out = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream("urt.txt"), "UTF-8"));
                    for (Object k : keys.toArray()) {
                        Array<String> words = wordDic.get(k.toString());
                        if (words != null) {
                            for (String s : words) {
                                String currentLine= s + "\n";
                                try {
                                    out.write(currentLine, 0, currentLine.length());
                                } catch (IOException ex) {
                                    Logger.getLogger(MyFindWordGame.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        }
                    }
                    
                } catch (UnsupportedEncodingException ex) {
                    Logger.getLogger(MyFindWordGame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(MyFindWordGame.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Reaches the observer through notifyObservers, so nothing happens when none is registered.
     */
    public void showAd() {
        notifyObservers();
    }

    /**
     * Only one observer is kept; a new registration replaces the previous one.
     */
    @Override
    public void register(MyObserver observer) {
        this.observer = observer;
    }

    @Override
    public void unregister(MyObserver observer) {
        // Clears the observer whatever argument is passed.
        this.observer = null;
    }

    @Override
    public void notifyObservers() {
        if(observer!=null)
            observer.update(true);
    }
}
