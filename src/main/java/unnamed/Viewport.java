package unnamed;

/**
 * The area BoardRenderer paints in: it starts at top and is width by height; the field of
 * contentHeight is centred in it.
 */
public final class Viewport {

	public int top;
	public int width;
	public int height;
	public int contentHeight;

}
