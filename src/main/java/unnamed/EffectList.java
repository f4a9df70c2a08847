package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectList {

	private final Vector effects = new Vector();

	public final void add(Effect effect) {
		effects.addElement(effect);
	}

	/**
	 * Ticks each effect and counts its life down; one whose life has run out is dropped. Walks
	 * backwards, so an effect added during the walk waits for the next update.
	 */
	public final void update() {
		for (int i = effects.size() - 1; i >= 0; --i) {
			Effect effect = (Effect) effects.elementAt(i);
			effect.tick();
			if (--effect.life <= 0) effects.removeElementAt(i);
		}
	}

	public final void paint(Graphics g) {
		for (int i = 0; i < effects.size(); ++i) {
			((Effect) effects.elementAt(i)).paint(g);
		}
	}

}
