package unnamed;

import com.tlabs.GameShellMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A full-screen canvas run by GameShellMidlet's frame loop: init before it is first shown,
 * update every frame, releaseResources once it is left.
 */
public abstract class GameScreen extends Canvas {

	protected final GameShellMidlet midlet;
	protected FontRenderer font;
	protected SoundPlayer sound;
	public GameState gameState;

	/**
	 * Nothing reads the two flags; they are taken as the screens pass them.
	 */
	protected GameScreen(GameShellMidlet midlet, boolean flag, boolean otherFlag) {
		this.midlet = midlet;
		font = FontRenderer.getInstance();
		setFullScreenMode(true);
	}

	protected GameScreen(GameShellMidlet midlet, boolean flag) {
		this(midlet, flag, false);
	}

	/**
	 * Runs before the screen is first shown; a screen with no init of its own starts its game.
	 */
	public void init() {
		startGame();
	}

	public abstract void startGame();

	public abstract void update();

	public abstract void releaseResources();

	public int getScore() {
		return 0;
	}

	public String getStoreName() {
		return null;
	}

	/**
	 * Keeps the score when it beats the best one in the store, then goes back to a new menu.
	 */
	public final void finishGame() {
		byte[] best = SaveManager.loadRecord(getStoreName());
		try {
			if (best == null || new DataInputStream(new ByteArrayInputStream(best)).readInt() < getScore()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				new DataOutputStream(bytes).writeInt(getScore());
				SaveManager.saveRecord(getStoreName(), bytes.toByteArray());
			}
		} catch (IOException e) {
			System.err.println("Exception: " + e);
		}
		midlet.setScreen(new MitosisScreen(midlet));
	}

	public final void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int outline) {
		g.setColor(fill);
		g.fillRect(x, y, w, h);
		g.setColor(outline);
		g.drawRect(x, y, w - 1, h - 1);
	}

	/**
	 * One line per row, its colour blended from topColour to bottomColour.
	 */
	public final void drawGradient(Graphics g, int x, int y, int w, int h, int topColour, int bottomColour) {
		for (int i = 0; i < h; ++i) {
			int colour = 0;
			for (int shift = 0; shift < 24; shift += 8) {
				int top = (topColour >> shift) & 0xFF;
				int bottom = (bottomColour >> shift) & 0xFF;
				colour |= (top + (bottom - top) * i / h) << shift;
			}
			g.setColor(colour);
			g.drawLine(x, y + i, x + w - 1, y + i);
		}
	}

}
