/*
 * Keeps the running page and question totals, shows them as text on screen, and stores the three
 * totals in the "UFWPref" preferences. MyFindWordGame uses the shared instance: loadResults in
 * create, setSize on each resize, add after each page, draw every frame and saveResults in
 * dispose.
 */
package com.dramenex.game.findword_u;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.Locale;

public class Result {
    private int questionPerPage = 8;
    private  int noQuestions=0;
    private  int answered=0;
    private  int pages =0;
    private  float width, height;
    BitmapFont font = new BitmapFont();
    /**
     * The shared object returned by getInstance; the constructor is still public.
     */
    public  static Result instance = new Result();
    SpriteBatch batch;
    int lastPageQuestions=0;
    int lastPageAnswers=0;
    Locale locale;

    public Result(){
        locale = Locale.getDefault();
        batch = new SpriteBatch();
    }

    public static Result getInstance(){ return instance; }

    public void setPages(int p){pages = p;}

    public void newPage(){
    }

    public void setSize(float w, float h){
        width = w;
        height = h;
    }

    /**
     * width and height are half-extents from setSize, so the text starts 4 units right of the left
     * edge and its top sits 50 units above the bottom of a camera centered at the origin.
     */
    public  void draw(OrthographicCamera camera){
        String txt = String.format(locale, "Page# : %d", pages);
        txt += String.format(locale,"\nLast page: Questions: %d, Answers: %d", lastPageQuestions, lastPageAnswers);
        txt += String.format(locale,"\nTotal: Questions: %d, Answers: %d", noQuestions, answered);
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        font.draw(batch, txt, -(width-4f), -(height-50f));
        batch.end();
    }
    /**
     * Adds to the totals, replaces the last-page values and counts one more page; only the totals
     * and page count are saved.
     */
    public void add(int total, int answr){
        noQuestions += total;
        answered += answr;
        lastPageQuestions = total;
        lastPageAnswers = answr;
        pages ++;
    }
    public void setQuestionPerPage(int questionPerPage) {
        this.questionPerPage = questionPerPage;
    }

    /**
     * A missing key reads as 0, so a first run starts from zero.
     */
    public void loadResults() {
        Preferences prefs = Gdx.app.getPreferences("UFWPref");
        if(prefs != null){
            pages = prefs.getInteger("Pages", 0);
            noQuestions = prefs.getInteger("Questions", 0);
            answered = prefs.getInteger("Answ", 0);
        }
    }

    public void saveResults(){
        Preferences prefs = Gdx.app.getPreferences("UFWPref");
        if(prefs != null){
            prefs.putInteger("Pages", pages);
            prefs.putInteger("Questions", noQuestions);
            prefs.putInteger("Answ", answered);
            prefs.flush();
        }
    }
}
