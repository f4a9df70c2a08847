/*
 * Draws a white burst driven only by life, which starts at 32. Two opposite arcs widen and shorten
 * as life falls, while a filled dot shrinks; tick does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BurstEffect extends Effect {

	private int centerX;
	private int centerY;
	
	public BurstEffect( int x, int y )
	{
		centerX = x;
		centerY = y;
		life = 32;
	}
	
	public final void paint(Graphics g)
	{
		// With life 16: diameter 16, radius 8, start angle 128 and an arc of 90 degrees, with the
		// second arc 180 degrees further on.
		int diameter = 32 - life;
		int radius = diameter >> 1;
		
		int startAngle = life << 3;
		int arc = life * 180 / 32;
		
		g.setColor( 0xFFFFFF );
		
		g.drawArc( centerX - radius, centerY - radius, diameter, diameter, startAngle, arc);
		g.drawArc( centerX - radius, centerY - radius, diameter, diameter, startAngle + 180, arc);
		
		// The dot's size is 20 minus the frames elapsed, so it is gone once life reaches 12.
		radius = 20 - ( 32 - life );
		
		if (radius > 0)
		{
			g.fillArc( centerX - ( radius >> 1 ), centerY - ( radius >> 1 ), radius, radius, 0, 360);
		}
	}

	public final void tick()
	{		
	}	
}
