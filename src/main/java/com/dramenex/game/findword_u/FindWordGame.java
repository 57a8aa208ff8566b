/*
 * Declares what a host calls on a word-search board: resize, touch input, new game, drawing and
 * disposal.
 */
package com.dramenex.game.findword_u;

public interface FindWordGame{
	public void resize(int width, int height);
	public boolean touchDown(int x, int y);
	public boolean touchUp(int x, int y);
	public boolean touchDragged(int x, int y);
	public void newGame();
	public void draw();
	public void dispose();
}
