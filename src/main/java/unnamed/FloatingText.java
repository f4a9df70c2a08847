/*
 * Shows text that rises one pixel per tick; the constructor shifts the board-relative point by the
 * game's board origin and sets life to 12, and paint centres the text with the game's font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FloatingText extends Effect {

	private int screenX;
	private int screenY;
	private String text;
	private final MitosisGame owner;
	
	public FloatingText( MitosisGame owner, int x, int y, String text )
	{
		this.owner = owner;
		screenX = x + owner.getOriginX();
		screenY = y + owner.getOriginY();
		life = 12;
		this.text = text;
	}
		
	public final void paint(Graphics g)
	{
		owner.font.drawCentered( g, text, screenX, screenY);
	}

	public final void tick()
	{
		--screenY;
	}
	
}
