/*
 * Manages a row of image buttons addressed by 1-based numbers: addButton returns the new button's
 * number, buttonClicked returns the first hit number or 0, and setButtonEnabled takes the same
 * number. Inactive buttons ignore clicks and show their inactive image if one was given. updateTop
 * moves all buttons to one y while keeping each x, and dispose releases their textures.
 */
package com.dramenex.game.findword_u;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class Toolbar {

    private final Array<Button> buttons = new Array<>();

    // Button class, do not take disable button as their click event
    private class Button{
        boolean active = true;
        Texture texActive;
        Sprite spActive;
        Texture texInactive;
        Sprite spInactive;
        float posX;

        /**
         * Both sprites are 0.75 world units square at the same position; an empty imgInact creates
         * no inactive sprite, so the button then draws nothing while inactive.
         */
        public Button(String imgAct, String imgInact, float x, float y){
            texActive = new Texture(imgAct);
            spActive = new Sprite(texActive);
            spActive.setSize(0.75F,0.75F);
            spActive.setPosition(x,y);
            if(!imgInact.isEmpty()){
                texInactive = new Texture(imgInact);
                spInactive = new Sprite(texInactive);
                spInactive.setSize(0.75F,0.75F);
                spInactive.setPosition(x,y);
            }
            posX = x;
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void draw(SpriteBatch batch){
           if(active) {
               spActive.draw(batch);
           }
           else {
               if (spInactive != null)
                   spInactive.draw(batch);
           }
        }

        public void updateYPos(float y){
            spActive.setPosition(posX,y);
            if(spInactive != null)
                spInactive.setPosition(posX,y);
        }

        /**
         * Hits are tested against the active sprite's bounding rectangle in world coordinates.
         */
        public boolean clicked(float x, float y){
            if(active){
                return spActive.getBoundingRectangle().contains(x,y);
            } else {
                // active false
                return false;
            }
         }

         public void dispose(){
             texActive.dispose();
             if (texInactive != null)
                 texInactive.dispose();
         }
    }

    public int addButton(String imgAct, String imgInact, float x, float y){
       Button b = new Button(imgAct,imgInact,x,y);
       buttons.add(b);
       // After the add, size equals the new button's 1-based number, e.g. the third button returns
       // 3.
       return buttons.size;
    }

    /**
     * With overlapping buttons, the one added first wins.
     */
    public int buttonClicked(float x, float y){
        for(int i=0; i<buttons.size;i++){
           if(buttons.get(i).clicked(x,y))
               return i+1; // 1 based
        }
        return 0; // out of bound; no button
    }

    public void draw(SpriteBatch batch){
        for(Button b : buttons)
            b.draw(batch);
    }

    public void updateTop(float top){
        for(Button b : buttons)
            b.updateYPos(top);
    }

    /**
     * index is 1-based, so 1 addresses the first button added.
     */
    public void setButtonEnabled(int index, boolean ok){
        buttons.get(index-1).setActive(ok);
    }

    /**
     * The list is cleared after disposal, so buttons numbered earlier no longer exist.
     */
    public void dispose(){
        for(Button b : buttons)
            b.dispose();
        buttons.clear();
    }

}
