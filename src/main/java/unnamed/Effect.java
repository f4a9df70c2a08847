package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something drawn for a while. life is the ticks left: EffectList counts it down once a tick and
 * drops the effect when it reaches 0.
 */
public abstract class Effect {

	protected int life;

	public abstract void paint(Graphics g);

	public abstract void tick();

}
