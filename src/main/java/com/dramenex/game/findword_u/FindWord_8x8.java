/*
 * Runs a 10x10 word-search board. Every cell gets a random letter index, distinct within its row,
 * and then Level1 writes one hidden word into each row. Letters are drawn mirrored, so each word
 * reads right to left on screen. Touch handlers turn a right-to-left drag along one row into a
 * selection of letter indices, kept on undo and redo stacks. A toolbar switches the board into a
 * result mode, where showResult outlines the missed words in red. newGame must run createNewRandom
 * before Level1.newWords, because the words overwrite the random letters in choices and spRL.
 */
package com.dramenex.game.findword_u;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class FindWord_8x8 implements FindWordGame {

	float width;
	float height;
	/**
	 * choices[row][col] holds a letter index per cell. spRL and tiles use index col + row *
	 * GRID_SIZE.
	 */
	int[][] choices = new int[GRID_SIZE][GRID_SIZE];
	Sprite[] spRL = new Sprite[GRID_SIZE * GRID_SIZE];
	Sprite[] spWord;
	Sprite[] tiles = new Sprite[GRID_SIZE * GRID_SIZE];

	private int currentLevel = 0;

	OrthographicCamera camera;
	MyFindWordGame parent;
	SpriteBatch spBatch;

	Levels[] levels;

	ShapeRenderer sr = new ShapeRenderer();

	Vector2 startPoint = new Vector2();
	Vector2 dragTo = new Vector2();
	Vector2 cell = new Vector2();
	Vector2 cellTemp = new Vector2();

	/**
	 * The selectedWord array holds the accepted selections in drag order and acts as the undo
	 * stack; selectedWordUD holds the undone ones for redo and is cleared whenever a new selection
	 * is added.
	 */
	Array<Vector2> startPoints = new Array<>();
	Array<Vector2> endPoints = new Array<>();
	Array<SelectedWord> selectedWord = new Array<>();
	Array<SelectedWord> selectedWordUD = new Array<>();
	Array<SelectedWord> wrongWord = new Array<>();

	Vector3 screenPos = new Vector3();
	Vector3 tempPos = new Vector3();

	Toolbar toolbar;
	
	boolean dragging = false;
	boolean showingResult = false;

	int totalPages = 0;

	float time = 0f;
	
	private static final int GRID_SIZE = 10;
	Random rand = new Random();
	/**
	 * One tile texture shared by all 100 tile sprites; dispose frees it.
	 */
	Texture tex;

	public FindWord_8x8(MyFindWordGame parent) {
		this.parent = parent;
		levels = new Levels[5];

		tex = new Texture("UWF.png");
		spBatch = new SpriteBatch();
		levels[0] = new Level1(parent);

		toolbar = new Toolbar();
		// buttonClicked and setButtonEnabled use these buttons as numbers 1 to 5 in this order,
		// and 0 from buttonClicked means no button was hit.
		toolbar.addButton("ua.png", "uad.png", -4.5f, 2f);//ok
		toolbar.addButton("un.png", "und.png", -3.55f, 2f);//new
		toolbar.addButton("ud.png", "udd.png", -2.6f, 2f);//undo
		toolbar.addButton("rd.png", "rdd.png", -1.65f, 2f);//redo
		toolbar.addButton("ok.png", "okd.png", -0.7f, 2f);//finish
		newGame();
	}
	
	/**
	 * Tile sprites are laid out left to right from x = -5, but letter sprites start at x = 4.115
	 * and step left. So choices[i][j] is drawn on screen column 9 - j; for example, j = 0 sits on
	 * the rightmost tile.
	 */
	public void createNewRandom() {
		Array<Integer> choix = new Array<>();
		float y = 4.0f;
		float letterY = 4.115f;
		float x = -GRID_SIZE / 2;
		float letterX = 4.115f;
		int letter = 0;
		int i, j;
		for (i = 0; i < GRID_SIZE; i++) {
			for (j = 0; j < GRID_SIZE; j++) {
				Sprite sp = new Sprite(tex);
				sp.setSize(1.0f, 1.0f);
				sp.setPosition(x, y);
				tiles[j + i * GRID_SIZE] = sp;

				do {
					// choix is cleared after each row, so a letter can repeat between rows but not
					// within one; ten distinct picks from 42 values always exist, so the retry
					// loop ends.
					letter = Math.abs(rand.nextInt(42));
				} while (choix.contains(letter, true));
				choix.add(letter);
				Sprite curr = parent.getSprite(letter);
				curr.setPosition(letterX, letterY);
				spRL[j + i * GRID_SIZE] = curr;
				choices[i][j] = letter;
				x++;letterX--;
			}
			y--;letterY--;
			x = -GRID_SIZE / 2;
			letterX = 4.115f;
			choix.clear();
		}
	}

	@Override
	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		// The viewport is 10 world units wide, and its height follows the screen's aspect ratio: a
		// 1080x1920 screen gives 10 x 17.78. Unprojecting screen point (0,0) yields the world's
		// top edge, and the toolbar is placed 0.95 below it.
		camera = new OrthographicCamera(10, this.height / this.width * 10);
		camera.update();
		screenPos.set(0, 0, 0);
		tempPos.set(camera.unproject(screenPos));
		toolbar.updateTop(tempPos.y - 0.95f);
	}
	@Override
	public void newGame() {
		// totalPages counts pages started, so an ad is requested on the first page and on every
		// tenth one after it.
		if(totalPages % 10 == 0)
			parent.showAd();
		// Rendering is switched off while the grid, words and sprite arrays are rebuilt, so no
		// frame draws a half-built page.
		parent.setCanRender(false);
		createNewRandom();
		levels[currentLevel].newWords();
		selectedWord.clear();
		selectedWordUD.clear();
		parent.newPage();
		wrongWord.clear();
		parent.setCanRender(true);
		showingResult = false;
		totalPages++;
	}
	@Override
	public void draw() {
		if(showingResult){
			// In result mode only button 5 stays enabled. Otherwise undo needs at least one
			// selection and redo needs at least one undone selection.
			toolbar.setButtonEnabled(1, false);
			toolbar.setButtonEnabled(2, false);
			toolbar.setButtonEnabled(3, false);
			toolbar.setButtonEnabled(4, false);
			toolbar.setButtonEnabled(5, true);
		}
		else{
			toolbar.setButtonEnabled(1, true);
			toolbar.setButtonEnabled(2, true);
			toolbar.setButtonEnabled(3, selectedWord.size > 0);
			toolbar.setButtonEnabled(4, selectedWordUD.size > 0);
			toolbar.setButtonEnabled(5, false);
		}
		spBatch.setProjectionMatrix(camera.combined);
		spBatch.begin();
		for (Sprite sp : tiles) {
			sp.draw(spBatch);
		}
		// Entries set to null by Level1.newWords are the cells covered by a hidden word; those
		// cells are drawn by the level's own sprites instead.
		for (Sprite sp : spRL) {
			if(sp != null)
			sp.draw(spBatch);
		}
		levels[currentLevel].draw(spBatch);
		toolbar.draw(spBatch);
		spBatch.end();

		sr.setProjectionMatrix(camera.combined);
		sr.begin(ShapeType.Line);
		if (!showingResult) {
			Gdx.gl.glLineWidth(8.0f);
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			for (SelectedWord sw : selectedWord)
			{
				sw.draw(sr, false);
			}
			if (dragging) {
				sr.setColor(Color.BLUE);
				sr.line(startPoint, dragTo);
			}
			sr.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
		} else {
			Gdx.gl.glLineWidth(8.0f);
			Gdx.gl.glDisable(GL20.GL_BLEND);
			sr.setColor(Color.RED);
			for (SelectedWord sw : wrongWord)
			{
				sw.draw(sr, true);
			}
			sr.end();
		}
	}
	/**
	 * A target word counts as found when any selection's letter indices spell it through
	 * parent.makeWord. Each target not found gets a red outline built from the level's start and
	 * end positions for its row. The word count passed on is raised to at least 10.
	 */
	private void showResult() {
		time = 0f;
		showingResult = true;
		final String[] words = levels[currentLevel].getWords();
		int i = 0;
		int correct = 0;
		for (String s : words) {
			boolean isCorrect = false;
			for (SelectedWord w : selectedWord) {
				if (w.sw != null) {
					if (s.equals(parent.makeWord(w.sw, w.sw.length))) {
						correct++;
						isCorrect = true;
						break;
					}
				}
			}
			if (!isCorrect) {
				SelectedWord sw = new SelectedWord(levels[currentLevel].getStartPosition(i),
						levels[currentLevel].getEndPosition(i), null, SelectedWord.HORIZ_DIR);
				wrongWord.add(sw);
			}
			i++;
		}
		if (i < 10) i = 10;
		parent.setResult(i, correct);
	}

	/**
	 * Scans every tile. For the tile that contains the point, it moves the passed vector to that
	 * tile's centre and stores the tile's row and column in the shared cell field. When no tile
	 * contains the point, cell keeps its previous value. Callers must copy the result before
	 * calling again.
	 */
	private Vector2 getCellAt(Vector2 vector) {
		int i = 0;
		for (Sprite s : tiles) {
			if (s.getBoundingRectangle().contains(vector)) {
				s.getBoundingRectangle().getCenter(vector);
				cell.y = i / GRID_SIZE;
				cell.x = i % GRID_SIZE;
			}
			i++;
		}
		return cell;
	}
	@Override
	public boolean touchDown(int x, int y) {
		if (!showingResult) {
			screenPos.set(x, y, 0);
			tempPos.set(camera.unproject(screenPos));
			startPoint.set(tempPos.x, tempPos.y);
			int t = toolbar.buttonClicked(startPoint.x, startPoint.y);
			// Cases 1 and 2 return at once. Undo, redo and button 5 fall through and also start a
			// drag from the touch point.
			switch (t) {
				case 0:
					//no buttons clicked
					break;
				case 1:
					showResult();
					return true;
				case 2:
					newGame();
					return true;
				case 3:
					// Moves the newest selection onto the redo stack.
					int last = selectedWord.size - 1;
					SelectedWord s = selectedWord.get(last);
					selectedWord.removeIndex(last);
					selectedWordUD.add(s);
					break;
				case 4:
					// redo brings back the selection that was undone last
					SelectedWord a = selectedWordUD.pop();
					selectedWord.add(a);
					break;
				case 5:
					newGame();
					break;
			}
			// Snaps startPoint to the centre of the touched cell, so the drawn line and the stored
			// selection both begin at a tile centre.
			getCellAt(startPoint);
			dragTo.set(startPoint);
			dragging = true;
		}
		return true;
	}
	@Override
	public boolean touchUp(int x, int y) {
		Vector2 vec = cell;
		if (!showingResult) {
			screenPos.set(x, y, 0);
			tempPos.set(camera.unproject(screenPos));
			dragTo.set(tempPos.x, tempPos.y);
			dragging = false;
			// Copied because the next getCellAt call overwrites the shared cell vector.
			cellTemp.set(getCellAt(startPoint));
			vec = getCellAt(dragTo);
			if (vec.y != cellTemp.y) return true;
			// Only a drag that stays in one row and moves left on screen is accepted; a drag that
			// ends in the same cell or moves right adds nothing. Example: start on screen column 7
			// and end on column 4, so x2 = 2 and endGrid = 5, and sel takes choices[row][2..5],
			// four letters in word order.
			if (vec.x < cellTemp.x) {
				int y2 = (int) vec.y;
				// letters run right to left, so the column indexes are mirrored
				int x2 = (int)(GRID_SIZE - 1 - cellTemp.x);
				int endGrid = (int)(GRID_SIZE - 1 - vec.x);
				int j = 0;
				int[] sel = new int[endGrid + 1 - x2];
				for (int i = x2;i <= endGrid; i++) {
					sel[j] = choices[y2][i];
					j++;
				}
				
				selectedWord.add(new SelectedWord(startPoint, dragTo, sel, SelectedWord.HORIZ_DIR));
				selectedWordUD.clear();
			}
		} else {
			// In result mode a release only reacts to button 5, which starts the next page.
			dragging = false;
			screenPos.set(x, y, 0);
			tempPos.set(camera.unproject(screenPos));
			startPoint.set(tempPos.x, tempPos.y);
			int t = toolbar.buttonClicked(startPoint.x, startPoint.y);
			if (t == 5)
				newGame();
		}
		return true;
	}
	@Override
	public boolean touchDragged(int x, int y) {
		if (!showingResult) {
			if (dragging) {
				screenPos.set(x, y, 0);
				tempPos.set(camera.unproject(screenPos));
				dragTo.set(tempPos.x, tempPos.y);
				// Called only for its side effect: it snaps dragTo to the centre of the cell under
				// the finger.
				getCellAt(dragTo);
			}
		}
		return true;
	}

	@Override
	public void dispose() {
		toolbar.dispose();
		spBatch.dispose();
		sr.dispose();
		tex.dispose();
	}

	private interface Levels {
		void newWords();
		void draw(SpriteBatch sb);
		String[] getWords();
		Vector2 getStartPosition(int index);
		Vector2 getEndPosition(int index);
		boolean isCorrectWord(String word);
	}

	/**
	 * Keeps one word per grid row: words[r] is placed in choices[r] starting at column start[r]
	 * and runs to higher columns, which on screen means leftward.
	 */
	private class Level1 implements Levels {

		String words[] = new String[GRID_SIZE];
		int[] start = new int[GRID_SIZE];
		Sprite[][] sprites = new Sprite[GRID_SIZE][];
		Random rand = new Random();
		MyFindWordGame parent;
		public Level1(MyFindWordGame parent) {
			this.parent = parent;
			rand.nextGaussian();
		}

		@Override
		public String[] getWords() {
			return words;
		}
		/**
		 * First draws GRID_SIZE distinct key numbers below keyCount by rejection, so this only
		 * finishes when enough distinct values exist. Each row then gets pos = 1 + (r % 10) / 2,
		 * which is 1 to 5, and dif = 10 - pos free columns. If the returned word is longer than
		 * dif, its start is moved so the word ends in column 9. Example: pos 4 gives dif 6, and a
		 * word of length 8 starts at column 2.
		 */
		private void buildWords(){
			int[] key = new int[GRID_SIZE];
			int count = 0;
			int keyCount = parent.getKeyCount();
			do {
				int r = Math.abs(rand.nextInt()) % keyCount;
				boolean exists = false;
				for(int i : key)
					if(i == r) {
						exists = true;
						break;
					}
				if(!exists) {
					key[count] = r;
					count++;
				}
			}while (count < GRID_SIZE);
			count = 0;
			for(int i : key) {
				int pos = 1 + Math.abs(rand.nextInt()) % GRID_SIZE / 2;
				int dif = GRID_SIZE - pos;
				start[count] = pos;
				words[count] = parent.getWord(i, dif);
				if(words[count].length() > dif) start[count] = GRID_SIZE - words[count].length();
				count++;
			}
		}
		@Override
		public void newWords() {
			buildWords();
			// Twelve slots leave room for any word that fits the ten-column grid.
			int[] indexes = new int[12];
			int r = 0;
			int col = 0;
			float y = 4.115f;
			float x;
			for(String s : words) {
				col = start[r];
				int count = s.length();
				parent.getIndex(s, indexes);
				int c = 0;
				while (count > 0) {
					int pos = r * GRID_SIZE + col;
					// The random letter sprite under each word cell is dropped, and choices gets
					// the word's own index there, so selections read the hidden word.
					spRL[pos] = null;
					choices[r][col] = indexes[c];
					c++;
					count--;
					col++;
				}
				if(s.length() < 2) {
					col = 0;
					r++;
					y--;
				}else {
					sprites[r] = parent.getSprites(s);
					col = start[r];
					// Word sprites start at 4.115 - col and step left by one unit per letter,
					// matching the mirrored x positions of createNewRandom and the y that starts
					// at 4.115 and drops by one per row.
					x = 4.115f - col;
					for(Sprite sp : sprites[r]) {
						if(sp != null)
							sp.setPosition(x, y);
						x = x - 1;
					}
					col = 0;
					r++;
					y = y - 1;
				}
			}
		}
		@Override
		public void draw(SpriteBatch sb) {
			for(Sprite[] s : sprites) {
				if(s != null) {
					for(Sprite s2 : s)
						if(s2 != null)
							s2.draw(sb);
				}
			}
		}
		@Override
		public boolean isCorrectWord(String word) {
			for(String s : words)
				if(s.equals(word))
					return true;
			return false;
		}
		@Override
		public Vector2 getStartPosition(int index) {
			// x = 4.5 - start is the centre of the tile showing the word's first letter: choices
			// column start lies on screen column 9 - start, whose tile spans x 4 - start to 5 -
			// start.
			return new Vector2(4.5f - start[index], 4.125f - index);
		}
		@Override
		public Vector2 getEndPosition(int index) {
			// The end point is the tile holding the word's last letter, further left on screen:
			// for start 2 and length 5 the outline runs from x 2.5 to x -1.5.
			return new Vector2(4.5f - (start[index] + (words[index].length() - 1)), 4.125f - index);
		}
	}
}
