/*
 * Paints a backdrop of ten Cell effects held in one EffectList. The constructor builds them and
 * sets Cell's shared static sizes. render copies the viewport size into Cell, advances every
 * effect, and paints them inside a filled, clipped rectangle centred on the viewport's content
 * area.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoardRenderer {
	
	private EffectList sprites;
		
	public BoardRenderer()
	{
		sprites = new EffectList();
		
		Cell.viewWidth = Cell.viewHeight = 10;
		
		for(int i = 0; i < 10; ++i)
		{
			sprites.add(new Cell(sprites));
		}
		
		Cell.cellWidth = 32;
		Cell.cellHeight = 16;
		
		Cell.offsetY = 0;
	}
	
	public final int getBackgroundColor()
	{
		return 0xFF9F20;
	}
	
	public final void render(Graphics g, Viewport viewport)
	{
		int screenWidth = g.getClipWidth();
		int screenHeight = g.getClipHeight();
		

		int fieldWidth = viewport.width;
		
		Cell.viewWidth = viewport.width;
		Cell.viewHeight = viewport.height;
		

		sprites.update();
		
		// Centres the content vertically in the viewport, plus 2 pixels; e.g. top 10, height 200
		// and contentHeight 180 give 10 + 10 + 2 = 22.
		int originY = viewport.top + ((viewport.height - viewport.contentHeight) / 2) + 2;
		
		g.translate(0, originY);		
		g.setColor( 0x802005 );		
		g.fillRect((screenWidth - fieldWidth) / 2, 0, fieldWidth, viewport.contentHeight);		
		g.clipRect((screenWidth - fieldWidth) / 2, 0, fieldWidth, viewport.contentHeight);
		
		sprites.paint(g);

		// Undoes the translation and resets the clip to 0,0 with the width and height read on
		// entry.
		g.translate( 0, -originY );
		g.setClip( 0, 0, screenWidth, screenHeight );
	}
	
}
