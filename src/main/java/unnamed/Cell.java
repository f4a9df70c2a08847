package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * A germ drifting in the background, drawn with Graphics primitives. The statics are shared by
 * every cell: the area they drift in, their size and how far down they are drawn. When its life
 * ends the cell puts a new one into its list, so the list keeps its count.
 */
public final class Cell extends Effect {

	public static int viewWidth;
	public static int viewHeight;
	public static int cellWidth;
	public static int cellHeight;
	public static int offsetY;

	private static final Random random = new Random();

	private final EffectList list;
	private int x;
	private int y;
	private int dx;
	private int dy;

	public Cell(EffectList list) {
		this.list = list;
		x = Math.abs(random.nextInt()) % Math.max(1, viewWidth - cellWidth);
		y = Math.abs(random.nextInt()) % Math.max(1, viewHeight - cellHeight);
		dx = random.nextInt() % 2;
		dy = random.nextInt() % 2;
		life = 100 + (random.nextInt() & 255);
	}

	public final void paint(Graphics g) {
		g.setColor(0xC04040);
		g.fillArc(x, y + offsetY, cellWidth, cellHeight, 0, 360);
		g.setColor(0x600000);
		g.fillArc(x + cellWidth / 3, y + offsetY + cellHeight / 3, cellWidth / 3, cellHeight / 3, 0, 360);
	}

	/**
	 * Bounces off the edges of the area, which may change size between ticks.
	 */
	public final void tick() {
		x += dx;
		y += dy;
		if (x < 0 || x + cellWidth > viewWidth) dx = x < 0 ? 1 : -1;
		if (y < 0 || y + cellHeight > viewHeight) dy = y < 0 ? 1 : -1;
		if (life == 1) list.add(new Cell(list));
	}

}
