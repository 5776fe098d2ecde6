/*
 * Runs one match-3 round on an 8 by 8 board of six egg types, indexed board[column][row]. Touches
 * pick two neighbouring tiles, and swap keeps the exchange only when lines finds a line; lines
 * both finds runs and, given a chain value, marks them fading and adds to the score. A 50 ms
 * TimerHandler drives everything else: it counts down timer mode, advances tile animations while
 * busy, and once no tile is fading calls collapse and looks for the next chain link, ending in
 * settle. busy and gameOver gate the touch handler, so no tile can be picked while a move plays
 * out or after the end.
 */
package com.evdetor.eastereggscrushsaga;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.evdetor.eastereggscrushsaga.sprites.CandyTile;
import com.evdetor.eastereggscrushsaga.sprites.CounterDisplay;
import com.evdetor.eastereggscrushsaga.sprites.EffectSpawner;
import com.evdetor.eastereggscrushsaga.sprites.LargeTileSprite;
import com.evdetor.eastereggscrushsaga.sprites.NumberDisplay;
import com.evdetor.eastereggscrushsaga.sprites.TileHolder;

import java.util.Random;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureBuilder;
import org.anddev.andengine.opengl.texture.atlas.buildable.builder.ITextureBuilder;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * The match-3 board in the mode MainMenu passes in the "mode" extra: classic ends when no swap can
 * make a line, timer after 60 s, endless never; the other two replace a board with no move.
 */
public class GameScreen extends BaseGameActivity implements Scene.IOnAreaTouchListener, ITimerCallback {

	private static final int CAMERA_WIDTH = 1080;
	private static final int CAMERA_HEIGHT = 1920;
	private static final int SIZE = 8;
	private static final int TYPES = 6;
	/**
	 * 20 ticks a second; the timer, the end delay and the seconds shown all count in these ticks.
	 */
	private static final float TICK = 0.05f;
	// Ticks in the 60 s of a timer game and in the 2 s the final score stays on screen.
	private static final int GAME_TICKS = 1200;
	private static final int END_TICKS = 40;

	private TextureRegion backgroundRegion;
	private TextureRegion cellRegion;
	private TextureRegion frameRegion;
	private final TextureRegion[] tileRegions = new TextureRegion[TYPES];
	private final TextureRegion[] digitRegions = new TextureRegion[10];
	private final TextureRegion[] effectRegions = new TextureRegion[3];

	private Scene scene;
	private Entity tileLayer;
	private TileHolder frame;
	private CounterDisplay scoreDisplay;
	private CounterDisplay timeDisplay;
	private NumberDisplay chainDisplay;
	private EffectSpawner effects;

	String mode;
	Random random = new Random();
	/**
	 * Row 0 is at the top. Once fillBoard has run no cell is null, which the touch and scan loops
	 * depend on.
	 */
	final CandyTile[][] board = new CandyTile[SIZE][SIZE];
	CandyTile selected;
	int score;
	/**
	 * The value the current link scores with: 1 for the swap's own lines, then one more for each
	 * cascade that finds a line.
	 */
	int chain = 1;
	int ticksLeft = GAME_TICKS;
	int endTicks;
	boolean busy;
	boolean gameOver;

	@Override
	public Engine onLoadEngine() {
		final Camera camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new Engine(new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera).setNeedsSound(true));
	}

	@Override
	public void onLoadResources() {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		BitmapTextureAtlas backgroundAtlas = new BitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		backgroundRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(backgroundAtlas, this, "background1.png", 0, 0);
		mEngine.getTextureManager().loadTextures(backgroundAtlas);

		BuildableBitmapTextureAtlas atlas = new BuildableBitmapTextureAtlas(2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		cellRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "cell.png");
		frameRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "frame.png");
		for (int i = 0; i < TYPES; i++) {
			tileRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "tile" + i + ".png");
		}
		for (int i = 0; i < 10; i++) {
			digitRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "digit" + i + ".png");
		}
		for (int i = 0; i < 3; i++) {
			effectRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, "effect" + (i + 3) + ".png");
		}
		try {
			// Packs every region queued on the atlas with 1 pixel of spacing; if they don't fit
			// into 2048 by 2048 the activity closes.
			atlas.build(new BlackPawnTextureBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(1));
			mEngine.getTextureManager().loadTextures(atlas);
		} catch (final ITextureBuilder.TextureAtlasSourcePackingException e) {
			Log.e("GameScreen", "Game loading error.");
			finish();
		}
	}

	@Override
	public Scene onLoadScene() {
		// A missing extra leaves mode null, which neither equals check matches, so the round then
		// plays like endless.
		mode = getIntent().getStringExtra("mode");
		scene = new Scene();
		scene.attachChild(new Sprite(0, 0, backgroundRegion.getWidth(), backgroundRegion.getHeight(), backgroundRegion));
		// Attaches SIZE/2 by SIZE/2, so 16, cell sprites behind the tiles.
		for (int column = 0; column < SIZE / 2; column++) {
			for (int row = 0; row < SIZE / 2; row++) {
				scene.attachChild(new LargeTileSprite(column, row, cellRegion));
			}
		}
		// Children draw in attach order, so the tile layer sits above the cells and the selection
		// frame above every tile.
		tileLayer = new Entity();
		scene.attachChild(tileLayer);
		frame = new TileHolder(0, 0, frameRegion);
		frame.getSprite().setVisible(false);
		scene.attachChild(frame.getSprite());

		scoreDisplay = new CounterDisplay(scene, digitRegions, CAMERA_WIDTH / 2, 200);
		chainDisplay = new NumberDisplay(scene, digitRegions, CAMERA_WIDTH / 2, 1550);
		if ("timer".equals(mode)) {
			timeDisplay = new CounterDisplay(scene, digitRegions, CAMERA_WIDTH / 2, 1720);
			// 1200 / 20 = 60 seconds shown at the start.
			timeDisplay.setValue(GAME_TICKS / 20);
		}
		effects = new EffectSpawner(scene, effectRegions);
		// Must come after tileLayer and scene are set, since setTile attaches to both.
		fillBoard();

		scene.setOnAreaTouchListener(this);
		// Repeats every TICK seconds for the life of the scene; onTimePassed is the only place the
		// game advances.
		scene.registerUpdateHandler(new TimerHandler(TICK, true, this));
		return scene;
	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backToMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent event, final Scene.ITouchArea area, final float x, final float y) {
		// Only the press of a touch counts, so a tap selects once; busy and gameOver drop touches
		// during a move and after the end.
		if (!event.isActionDown() || busy || gameOver) {
			return false;
		}
		// Finds the tile by sprite identity; an area that is no tile's sprite returns false.
		for (CandyTile[] column : board) {
			for (CandyTile tile : column) {
				if (tile.getSprite() == area) {
					select(tile);
					return true;
				}
			}
		}
		return false;
	}

	private void select(CandyTile tile) {
		if (tile == selected) {
			selected = null;
		} else if (selected != null
				&& Math.abs(tile.getColumn() - selected.getColumn()) + Math.abs(tile.getRow() - selected.getRow()) == 1) {
			swap(selected, tile);
			selected = null;
		} else {
			selected = tile;
			frame.setGridPosition(tile.getColumn(), tile.getRow());
		}
		frame.getSprite().setVisible(selected != null);
	}

	/**
	 * The swap stands only when it makes a line; its lines then score with chain 1.
	 */
	private void swap(CandyTile a, CandyTile b) {
		// Positions are read once up front; after exchange, board[aColumn][aRow] holds b, so place
		// moves each sprite to the other's cell.
		final int aColumn = a.getColumn(), aRow = a.getRow(), bColumn = b.getColumn(), bRow = b.getRow();
		exchange(aColumn, aRow, bColumn, bRow);
		chain = 1;
		// With a nonzero value lines marks and scores as it finds, so a swap that passes is
		// already scored at chain 1; a failing one marked nothing and only needs the exchange
		// undone.
		if (lines(chain) > 0) {
			place(aColumn, aRow);
			place(bColumn, bRow);
			chainDisplay.setValue(chain);
			busy = true;
		} else {
			exchange(aColumn, aRow, bColumn, bRow);
		}
	}

	@Override
	public void onTimePassed(final TimerHandler timerHandler) {
		if (gameOver) {
			// Compared with == so backToMenu runs once, after 40 ticks, although the handler keeps
			// firing until the activity finishes.
			if (++endTicks == END_TICKS) {
				backToMenu();
			}
			return;
		}
		if (timeDisplay != null) {
			// The shown seconds change only on whole seconds.
			if (--ticksLeft % 20 == 0) {
				timeDisplay.setValue(ticksLeft / 20);
			}
			// The clock counts down even while busy, and reaching 0 ends the round before any
			// cascade in play finishes.
			if (ticksLeft == 0) {
				gameOver = true;
				return;
			}
		}
		if (!busy) {
			return;
		}
		boolean fading = false;
		// Each tick advances every tile; state 1 is fading, so collapse waits until no tile is
		// still in that state.
		for (CandyTile[] column : board) {
			for (CandyTile tile : column) {
				tile.advanceAnimation();
				fading |= tile.getState() == 1;
			}
		}
		if (!fading) {
			collapse();
			// The next link scores at chain + 1, but chain only rises when that link found a line;
			// with none the move settles and chain keeps its value.
			if (lines(chain + 1) > 0) {
				chainDisplay.setValue(++chain);
			} else {
				settle();
			}
		}
	}

	/**
	 * Runs once a move has settled: a board with no move ends a classic game and is replaced in the
	 * other modes.
	 */
	void settle() {
		// Cleared first, so touches work again even when the board is then replaced.
		busy = false;
		if (!hasMove()) {
			if ("classic".equals(mode)) {
				gameOver = true;
			} else {
				fillBoard();
			}
		}
	}

	private void backToMenu() {
		startActivity(new Intent(this, MainMenu.class));
		finish();
	}

	/**
	 * Marks every line of three or more as fading, scoring 10 times chainValue a tile; with
	 * chainValue 0 it only counts the lines.
	 */
	private int lines(int chainValue) {
		// Counts runs, not tiles: a row of five crossed by a column of three gives 2.
		int found = 0;
		for (int direction = 0; direction < 2; direction++) {
			for (int line = 0; line < SIZE; line++) {
				int run = 1;
				// i runs to SIZE so a run touching the last cell is still closed: for 2,2,2,0,…
				// the run reaches 3 at i = 2 and closes at i = 3 with start 3 - 3 = 0.
				for (int i = 1; i <= SIZE; i++) {
					if (i < SIZE && tileAt(direction, line, i).getType() == tileAt(direction, line, i - 1).getType()) {
						run++;
						continue;
					}
					// Fading tiles keep their type, so a tile in both a row and a column line
					// counts in both runs; clear scores it only once.
					if (run >= 3) {
						found++;
						if (chainValue > 0) {
							clear(direction, line, i - run, run, chainValue);
						}
					}
					run = 1;
				}
			}
		}
		return found;
	}

	private void clear(int direction, int line, int start, int length, int chainValue) {
		for (int i = start; i < start + length; i++) {
			final CandyTile tile = tileAt(direction, line, i);
			// Only state-0 tiles score: at chain 2 a run of 3 adds 60, and a tile already marked
			// by a crossing run adds nothing.
			if (tile.getState() == 0) {
				tile.setState(1);
				score += 10 * chainValue;
			}
		}
		scoreDisplay.setValue(score);
		final Sprite first = tileAt(direction, line, start).getSprite();
		final Sprite last = tileAt(direction, line, start + length - 1).getSprite();
		// Runs longer than 5 pass 5; the point is midway between the first tile's left edge and
		// the last tile's right edge, and likewise vertically.
		effects.spawn(Math.min(length, 5), (first.getX() + last.getX() + first.getWidth()) / 2,
				(first.getY() + last.getY() + first.getHeight()) / 2);
	}

	// Direction 0 walks along a row, direction 1 down a column.
	private CandyTile tileAt(int direction, int line, int i) {
		return direction == 0 ? board[i][line] : board[line][i];
	}

	/**
	 * Faded tiles leave the board; the tiles above fall into their place and new eggs fill the top.
	 */
	private void collapse() {
		for (int column = 0; column < SIZE; column++) {
			// free is the lowest row not yet filled in this column; survivors are packed down from
			// row 7.
			int free = SIZE - 1;
			for (int row = SIZE - 1; row >= 0; row--) {
				final CandyTile tile = board[column][row];
				// Nulling the cell first keeps setTile from detaching a tile that has already
				// moved lower, since setTile removes whatever still sits in the cell it fills.
				board[column][row] = null;
				if (tile.getState() == 0) {
					board[column][free] = tile;
					place(column, free--);
				} else {
					remove(tile);
				}
			}
			// Each removed tile leaves one slot at the top: with rows 5 to 7 faded, rows 0 to 4
			// fall to 3 to 7 and rows 0 to 2 get new random tiles, which may form the next link.
			while (free >= 0) {
				setTile(column, free--, random.nextInt(TYPES));
			}
		}
	}

	private boolean hasMove() {
		// Trying only the right and the lower neighbour covers each adjacent pair once.
		for (int column = 0; column < SIZE; column++) {
			for (int row = 0; row < SIZE; row++) {
				if ((column < SIZE - 1 && makesLine(column, row, column + 1, row))
						|| (row < SIZE - 1 && makesLine(column, row, column, row + 1))) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean makesLine(int column1, int row1, int column2, int row2) {
		exchange(column1, row1, column2, row2);
		// lines(0) only counts, so the trial changes no state or score, and the second exchange
		// restores the board; no sprite moves.
		final boolean line = lines(0) > 0;
		exchange(column1, row1, column2, row2);
		return line;
	}

	private void exchange(int column1, int row1, int column2, int row2) {
		final CandyTile tile = board[column1][row1];
		board[column1][row1] = board[column2][row2];
		board[column2][row2] = tile;
	}

	/**
	 * A new random board with no line and at least one move.
	 */
	private void fillBoard() {
		// The whole board is redrawn until some swap makes a line.
		do {
			for (int column = 0; column < SIZE; column++) {
				for (int row = 0; row < SIZE; row++) {
					int type;
					do {
						type = random.nextInt(TYPES);
					} while ((column > 1 && board[column - 1][row].getType() == type && board[column - 2][row].getType() == type)
							|| (row > 1 && board[column][row - 1].getType() == type && board[column][row - 2].getType() == type));
					setTile(column, row, type);
				}
			}
		} while (!hasMove());
	}

	/**
	 * Replaces whatever tile is in the cell, detaching its sprite and touch area, so the board and
	 * the scene keep one tile per cell.
	 */
	void setTile(int column, int row, int type) {
		if (board[column][row] != null) {
			remove(board[column][row]);
		}
		final CandyTile tile = new CandyTile(column, row, tileRegions[type]);
		tile.setType(type);
		board[column][row] = tile;
		tileLayer.attachChild(tile.getSprite());
		scene.registerTouchArea(tile.getSprite());
	}

	private void remove(CandyTile tile) {
		tileLayer.detachChild(tile.getSprite());
		scene.unregisterTouchArea(tile.getSprite());
	}

	private void place(int column, int row) {
		// Cells are 128 units apart from (28, 355): (7, 7) lands at (924, 1251).
		board[column][row].getSprite().setPosition(column * 128 + 28, row * 128 + 355);
	}
}
