/*
 * Checks the shell and the menu. It tests what the menu shows and that its germs keep their
 * number, that a menu choice is saved to Settings and starts the game, and that both screens lay
 * themselves out again after a resize. Screens are changed with setScreen followed by one frame,
 * since the shell switches screens only at the start of a frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class ShellTest {

	@Test
	public void startShowsTheDifficultyMenu() throws Exception {
		Play.midlet().setScreen(new MitosisScreen(Play.midlet));
		Play.frames(1);
		Image menu = Play.painted(Play.screen());
		// Only the red channel of the bottom-left pixel is compared.
		assertEquals(0x3F0000, Play.rgb(menu, 1, 318) & 0xFF0000);
		assertEquals(0x888888, Play.rgb(menu, 120, 40));
		assertEquals(0xFFFFFF, Play.rgb(menu, 120, 5));
		// Each germ, when its life ends, leaves a new one: ten drift on.
		Play.frames(400);
		assertEquals(10, ((Vector) Play.get(Play.get(Play.screen(), "germPool"), "effects")).size());
	}

	@Test
	public void menuChoiceIsSavedAndStartsTheGame() throws Exception {
		Play.midlet().setScreen(new MitosisScreen(Play.midlet));
		Settings.getInstance().hardMode = false;
		Play.frames(1);
		// Twelve RIGHT presses on the first row and twelve LEFT on the second push both choices to
		// a limit; UP and LEFT then take the first back one step. The test later expects
		// difficulty 9, speed 9 and infection 1.
		for (int i = 0; i < 12; ++i) Play.press(Canvas.RIGHT);
		Play.press(Canvas.DOWN);
		for (int i = 0; i < 12; ++i) Play.press(Canvas.LEFT);
		Play.press(Canvas.UP);
		Play.press(Canvas.LEFT);
		// "Hard mode (#): off" ends at x 207, "... on" at 201.
		assertEquals(0xFFFFFF, Play.rgb(Play.painted(Play.screen()), 204, 225));
		((MitosisScreen) Play.screen()).keyPressed(Canvas.KEY_POUND);
		assertNotEquals(0xFFFFFF, Play.rgb(Play.painted(Play.screen()), 204, 225));
		Play.press(Canvas.FIRE);
		Play.frames(2);
		MitosisGame game = (MitosisGame) Play.screen();
		assertEquals(9, Play.get(game, "difficulty"));
		assertEquals(1, game.rows);

		// Clearing the singleton makes getInstance read the record again, which shows that save
		// stored speed, infection and hard mode.
		Play.set(Settings.getInstance(), "instance", null);
		Settings loaded = Settings.getInstance();
		assertEquals(9, loaded.speed);
		assertEquals(1, loaded.infection);
		assertTrue(loaded.hardMode);
	}

	@Test
	public void resizeLaysTheScreensOutAgain() throws Exception {
		MitosisGame game = Play.game(1, 1, false);
		DeviceDisplayImpl display = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		try {
			resize(display, 300, 400, game);
			// At 300 by 400 the game's origin must move to 50 and its background must reach x 298.
			assertEquals(50, game.getOriginX());
			assertEquals(0x00009C, Play.rgb(Play.painted(game), 298, 200));
			MitosisScreen menu = new MitosisScreen(Play.midlet);
			Play.midlet.setScreen(menu);
			Play.frames(1);
			resize(display, 300, 400, menu);
			assertEquals(0x3F0000, Play.rgb(Play.painted(menu), 299, 398) & 0xFF0000);
		} finally {
			// The screen is put back at 240 by 320 even if an assertion fails, because later tests
			// share the same emulator.
			resize(display, 240, 320, Play.screen());
		}
	}

	/** As the emulator's Resize button does it, once the host shows the screen. */
	private static void resize(DeviceDisplayImpl display, int width, int height, Canvas shown) throws Exception {
		// Waits up to 100 × 20 ms until the host shows the screen, so that sizeChanged reaches
		// that screen.
		for (int i = 0; i < 100 && Display.getDisplay(Play.midlet).getCurrent() != shown; ++i) Thread.sleep(20);
		display.setDisplayRectangle(new Rectangle(0, 0, width, height));
		MIDletBridge.getMIDletAccess(Play.midlet).getDisplayAccess().sizeChanged();
	}

}
