/*
 * Checks drawing and storage helpers outside the frame loop: BoardRenderer inside a Viewport,
 * FontRenderer's wrapping, measuring and centring, and SaveManager's one record per store. Each
 * test calls Play.midlet first so the emulator is running before images, fonts or record stores
 * are used.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RenderTest {

	@Test
	public void boardRendererPaintsItsFieldInsideTheViewport() throws Exception {
		Play.midlet();
		Image image = Image.createImage(100, 200);
		Graphics g = image.getGraphics();
		Viewport viewport = new Viewport();
		viewport.top = 20;
		viewport.width = 100;
		viewport.height = 100;
		viewport.contentHeight = 60;
		new BoardRenderer().render(g, viewport);
		// The field starts at 20 + (100 - 60) / 2 + 2 = 42; its cells start in its top left corner.
		assertEquals(0xFFFFFF, Play.rgb(image, 50, 41));
		// Rows 42 and 101 at x 98 carry the cell colour while rows 41 and 102 stay white, so the
		// field fills exactly the 60 rows from 42.
		assertEquals(0x802005, Play.rgb(image, 98, 42));
		assertEquals(0x802005, Play.rgb(image, 98, 101));
		assertEquals(0xFFFFFF, Play.rgb(image, 50, 102));
		assertNotEquals(0x802005, Play.rgb(image, 16, 50));
		// render must hand the Graphics back with the clip and translation it was given.
		assertEquals(200, g.getClipHeight());
		assertEquals(0, g.getTranslateY());
	}

	@Test
	public void wrappedTextKeepsEveryCharacterWithinTheWidth() throws Exception {
		Play.midlet();
		// A word too long for one line, words of mixed widths, and a single character at width 10.
		String[] texts = { "abcdefghijklmnopqrstuvwxyz", "aa mmmm mm", "W" };
		int[] widths = { 60, 60, 10 };
		for (int t = 0; t < texts.length; ++t) {
			Vector lines = FontRenderer.wrapText(texts[t], widths[t]);
			StringBuffer joined = new StringBuffer();
			for (int i = 0; i < lines.size(); ++i) {
				String line = (String) lines.elementAt(i);
				// A one-character line cannot be split, so it may be wider than the limit; every
				// other line, trimmed, must fit.
				assertTrue(line, line.length() == 1 || FontRenderer.measureWidth(line.trim()) <= widths[t]);
				joined.append(line.trim());
			}
			// With spaces removed, the lines must join back into the text, so wrapping loses no
			// character.
			assertEquals(texts[t].replace(" ", ""), joined.toString().replace(" ", ""));
		}
		Image image = Image.createImage(60, 100);
		// drawWrapped returns the height it used, 18 pixels for each wrapped line.
		assertEquals(FontRenderer.wrapText(texts[0], 60).size() * 18, FontRenderer.getInstance().drawWrapped(image.getGraphics(), texts[0], 0, 0, 60));
	}

	@Test
	public void centredTextWithSpacesIsDrawnAroundItsCentre() throws Exception {
		Play.midlet();
		Image image = Image.createImage(240, 20);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 240, 20);
		FontRenderer.getInstance().drawCentered(g, "Press Fire to start", 120, 9);
		// Scans row 5 from both ends for the first pixel that isn't black. For the text to be
		// centred on x 120, left + right + 1 must be within 1 of 240; for example 30 and 209 give
		// 240.
		int left = 0, right = 239;
		while (Play.rgb(image, left, 5) == 0) ++left;
		while (Play.rgb(image, right, 5) == 0) --right;
		assertTrue(Math.abs(left + right + 1 - 240) <= 1);
	}

	@Test
	public void saveManagerKeepsOneRecordPerStore() throws Exception {
		Play.midlet();
		// A missing store gives null, and a second save to the same store replaces the record
		// instead of adding one, so one record remains.
		assertNull(SaveManager.loadRecord("missing"));
		SaveManager.saveRecord("one", new byte[] { 1 });
		SaveManager.saveRecord("one", new byte[] { 2, 3 });
		assertArrayEquals(new byte[] { 2, 3 }, SaveManager.loadRecord("one"));
		assertEquals(1, RecordStore.openRecordStore("one", false).getNumRecords());
	}

}
