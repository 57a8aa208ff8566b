/*
 * Receives ad callbacks; MyFindWordGame calls update(true) when showing an ad.
 */
package com.dramenex.game.findword_u;

public interface MyObserver {

    public int adHight();
    public void update(boolean ok);
    public void hideAd(boolean ok);

}
