/*
 * Holds one word marked on the grid as a line from start to end with its own semi-transparent
 * random color, the selected tile indices and a direction constant.
 */
package com.dramenex.game.findword_u;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

/**
 * This Class contains data regarding Selected word from screen
 * This class maintain the end and start points of selected words
 *
 */
public class SelectedWord {

    public static final int HORIZ_DIR = 1;
    public static final int VERT_DIR = 2;
    public static final int DIAG_DIR = 3;

    /**
     * Each channel is Math.abs(nextInt() % 256) / 256, so 0 to 255/256; alpha is fixed at 0.6.
     */
    public SelectedWord(Vector2 startPoint, Vector2 endPoint, int[] selWord, int direction){
        // create color
        float red = Math.abs(rand.nextInt()%256)/256f;
        float green = Math.abs(rand.nextInt()%256)/256f;
        float blue = Math.abs(rand.nextInt()%256)/256f;
        color = new Color(red, green, blue, 0.6f);
        // The points are copied, so the caller can reuse its vectors afterwards.
        start.set(startPoint);
        end.set(endPoint);
        sw = selWord;
        this.direction = direction;
    }

    Vector2 start = new Vector2();
    Vector2 end = new Vector2();
    Random rand = new Random();
    Color color;
    int[] sw;
    int direction=HORIZ_DIR;

    /**
     * With keep true the renderer's current color is left in place, so the line is drawn in
     * whatever color was set before.
     */
    public void draw(ShapeRenderer renderer, boolean keep){
        if(!keep)
            renderer.setColor(color);
        renderer.line(start,end);
    }

}
