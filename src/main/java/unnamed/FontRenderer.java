/*
 * Draws text from one bitmap font image, cutting each character's glyph from the region listed in
 * GlyphTable.charRegions. drawString, measureWidth and wrapText use the same per-character widths
 * and a fixed 4 px space, so measured and wrapped text matches what is drawn. The centred,
 * right-aligned and wrapped variants measure or split the text first and then pass it to
 * drawString. getInstance creates the shared instance on first use, which loads the image.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FontRenderer {

    private Image fontImage;

    private static FontRenderer instance;

    private FontRenderer() {
        try {
            // A missing or unreadable image becomes an unchecked exception, so getInstance fails
            // rather than returning a renderer without glyphs.
            fontImage = Image.createImage("/res/Unlearned.png");
        } catch (IOException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    public static FontRenderer getInstance() {
        if (instance == null) instance = new FontRenderer();
        return instance;
    }

    public static int getLineHeight() {
        return 18;
    }

    public final void drawString(Graphics g, String text, int x, int y) {
        int px = x;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c == ' ') {
                px += 4;
                continue;
            }
        	// The table holds three ints per character (x, y, width) starting at code 32, so 'A'
        	// (65) reads entries 99 to 101.
        	int idx = (c - 32) * 3;
            int cx = GlyphTable.charRegions[idx];
            int cy = GlyphTable.charRegions[idx + 1];
            int cw = GlyphTable.charRegions[idx + 2];
            g.drawRegion(fontImage, cx, cy, cw, 18, 0, px, y, Graphics.TOP | Graphics.LEFT);
            px += cw;
        }
    }

    public final void drawCentered(Graphics g, String text, int centerX, int y) {
        // Subtracting 9, half the 18 px line height, makes y the vertical centre of the text
        // rather than its top.
        drawString(g, text, centerX - measureWidth(text) / 2, y - 9);
    }

    public final void drawRightAligned(Graphics g, String text, int rightX, int y) {
        drawString(g, text, rightX - measureWidth(text), y);
    }

    public static int measureWidth(String str) {
        int w = 0;
        for (int i = 0; i < str.length(); ++i) {
            char c = str.charAt(i);
        	int idx = (c - 32) * 3;
            // A space counts 4 px, as drawString advances it.
            w += c == ' ' ? 4 : GlyphTable.charRegions[idx + 2];
        }
        return w;
    }

    public final int drawWrapped(Graphics g, String text, int x, int y, int maxWidth) {
        int ny = y;
        Vector lines = wrapText(text, maxWidth);
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            drawString(g, line, x, ny);
            ny += getLineHeight();
        }
        // The result is the height used, 18 px per line, for example 54 for three lines.
        return ny - y;
    }

    public static Vector wrapText(String text, int maxWidth) {
        int lineWidth = 0, position = 0, lastSpace = 0;
        // The limit loses a 2 px margin, and the appended space ends the last word so it is
        // handled like the others.
        maxWidth -= 2;
        String remaining = text + " ";
        Vector lines = new Vector();
        for (int i = 0; i < remaining.length(); i++) {
            char c = remaining.charAt(i);
            if (c == ' ' || c == '\n') {
            	lastSpace = i;
                lineWidth += 4;
            }
            else {
            	int idx = (c - 32) * 3;
                lineWidth += GlyphTable.charRegions[idx + 2];
            }
            // With every glyph 10 px wide and maxWidth 30 (28 after the margin), "ab cd" reaches
            // 34 at 'c' and breaks at the space to give "ab", then resumes at 'c'; "cd " stays
            // under the limit and is added after the loop.
            if (lineWidth >= maxWidth || c == '\n') {
            	// Breaks at the last space in the current line, or mid-word before i when the line has
            	// no space; a character as wide as the line alone gets a line of its own.
            	int last = c == '\n' || lastSpace > position ? lastSpace : Math.max(i, position + 1);
                String line = remaining.substring(position, last);
                lines.addElement(line);
                position = last == lastSpace ? last + 1 : last;
                // The next line is measured again from its own first character.
                lineWidth = 0;
                i = position - 1;
            }
        }
        if (position < remaining.length()) lines.addElement(remaining.substring(position));
        return lines;
    }

}
