/*
 * Lets the player choose speed and infection before a game, drawing the choices over an animated
 * field of germs. init loads the stored values from Settings, the germ image, and ten Cells into
 * an EffectList; update and paint then animate that list and draw the menu over a pre-rendered
 * gradient. keyPressed changes the values and toggles hard mode, and startGame hands the chosen
 * values to a new MitosisGame, saves them back to Settings and switches to that screen.
 */
package unnamed;

import com.tlabs.GameShellMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Difficulty menu shown before MitosisGame. It has two rows, Speed and Infection, and keyPressed
 * keeps each value between 1 and 10.
 */
public final class MitosisScreen extends GameScreen {

	/**
	 * Off-screen background holding the gradient, built at the screen size so paint only has to
	 * copy it.
	 */
	private Image buffer;
	private Image germImage;
	private int infection;
	private int speed;
	/**
	 * 0 selects the Speed row and 1 the Infection row; UP and DOWN wrap between the two.
	 */
	private int selection;
	private EffectList germPool;

	public MitosisScreen(GameShellMidlet midlet) {
		super(midlet, false, false);
	}

	public final void keyPressed(int key) {
		int action = getGameAction(key);
		// The pound key is tested by its key code rather than by its game action.
		if (key == KEY_POUND) Settings.getInstance().hardMode = !Settings.getInstance().hardMode;
        if (action == FIRE) {
        	gameState = new GameState(false);
        } else if (action == RIGHT) {
        	if (selection == 1) {
        		if (infection < 10) infection++;
        	} else {
            	if (speed < 10) speed++;
        	}
        } else if (action == LEFT) {
        	if (selection == 1) {
        		if (infection > 1) infection--;
        	} else {
        		if (speed > 1) speed--;
        	}
        } else if (action == UP) {
        	selection = selection <= 0 ? 1 : selection - 1;
        } else if (action == DOWN) {
        	selection = selection >= 1 ? 0 : selection + 1;
        }
	}

	public final int getGameType() {
		return 0;
	}

	public final String getGameName() {
		return "mitosis_hs";
	}

	public final void init() {
		createBuffer();
		Settings settings = Settings.getInstance();
		infection = settings.infection;
		speed = settings.speed;
		try {
			germImage = Image.createImage("/res/germs.png");
		} catch (IOException ex) {
			throw new RuntimeException(ex.getMessage());
		}
		gameState = new GameState(true);
		germPool = new EffectList();
		// Cell keeps its view and cell dimensions in static fields shared by every cell.
		Cell.viewHeight = getHeight();
		Cell.viewWidth = getWidth();
		for (int i = 0; i < 10; ++i) germPool.add(new Cell(germPool));
		Cell.cellWidth = 64;
		Cell.cellHeight = 32;
		Cell.offsetY = 0;
	}

	public final void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		germPool.paint(g);
		int rowsTop = FontRenderer.getLineHeight() * 2;
		int rowHeight = FontRenderer.getLineHeight() * 3;
		// With the 18 px line height, rows start at 36 and are 54 px tall, so selecting Infection
		// puts the highlight at y 90 and centres the arrows at 117.
		int selY = rowsTop + selection * rowHeight;
		drawPanel(g, 0, selY, getWidth(), rowHeight, 0x888888, 0xffffff);
		drawSettingRow(g, rowsTop, "Speed", speed, 1);
		drawSettingRow(g, rowsTop + rowHeight, "Infection", infection, 2);
		// The arrows sit 10 px outside the 200 px band centred on the screen, where drawSettingRow
		// starts drawing its germs.
		font.drawCentered(g, ">", (getWidth() - 200) / 2 - 10, selY + rowHeight / 2);
		font.drawCentered(g, "<", (getWidth() + 200) / 2 + 10, selY + rowHeight / 2);
		font.drawCentered(g, "Press Fire to start", getWidth() / 2, rowsTop + rowHeight * 5 / 2);
		font.drawCentered(g, "Hard mode (#): " + (Settings.getInstance().hardMode ? "on" : "off"), getWidth() / 2, rowsTop + rowHeight * 7 / 2);
		font.drawCentered(g, "Difficulty:", getWidth() / 2, FontRenderer.getLineHeight() / 2);
	}

	/**
	 * Draws the label, then one 20 px germ per unit of the value on the next line. colour picks the
	 * image column, and (i & 3) cycles the row through four frames.
	 */
	private void drawSettingRow(Graphics g, int y, String label, int value, int colour) {
		font.drawString(g, label, 5, y);
		y += FontRenderer.getLineHeight();
		int x = (getWidth() - 200) / 2;
		int size = MitosisGame.CELL_SIZE;
		for (int i = 0; i < value; ++i) {
			g.drawRegion(germImage, colour * size, (i & 3) * size, size, size, 0, x + i * size, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void releaseResources() {
		buffer = null;
	}

	public final void startGame() {
		MitosisGame game = new MitosisGame(midlet);
		game.setDifficulty(speed);
		game.rows = infection;
		// Saving here means the next init starts from the values just chosen.
		Settings.getInstance().save(infection, speed);
		midlet.setScreen(game);
	}

	public final void update() {
		germPool.update();
	}

	public final void sizeChanged(int width, int height) {
		super.sizeChanged(width, height);
		// The buffer matches the screen size, so a resize needs a new one.
		createBuffer();
	}

	private void createBuffer() {
		buffer = Image.createImage(getWidth(), getHeight());
		Graphics g = buffer.getGraphics();
		drawGradient(g, 0, 0, getWidth(), getHeight(), 0x200000, 0x400000);
	}

}
