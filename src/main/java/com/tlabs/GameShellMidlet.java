package com.tlabs;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.MitosisScreen;

/**
 * Starts on the difficulty menu and runs the frame loop: about every 50 ms the current screen is
 * updated and repainted. A screen handed to setScreen takes over at the start of the next frame,
 * so the frame that asked for it runs to its end first.
 */
public final class GameShellMidlet extends MIDlet implements Runnable {

	private GameScreen screen;
	private GameScreen next;
	private Thread loop;

	protected void startApp() {
		if (screen == null && next == null) setScreen(new MitosisScreen(this));
		loop = new Thread(this);
		loop.start();
	}

	protected void pauseApp() {
		loop = null;
	}

	protected void destroyApp(boolean unconditional) {
		loop = null;
	}

	public void setScreen(GameScreen screen) {
		next = screen;
	}

	public void run() {
		while (loop == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			frame();
			long wait = 50 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 1 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * One frame: shows a screen handed to setScreen (its init runs first), starts the game the
	 * menu asked for, then updates and repaints.
	 */
	public void frame() {
		if (next != null) {
			final GameScreen left = screen;
			screen = next;
			next = null;
			screen.init();
			Display.getDisplay(this).setCurrent(screen);
			// Released once the host shows the new screen, so it no longer paints the one left.
			if (left != null) Display.getDisplay(this).callSerially(new Runnable() {
				public void run() {
					left.releaseResources();
				}
			});
		}
		if (screen.gameState != null && !screen.gameState.menu) screen.startGame();
		screen.update();
		screen.repaint();
		screen.serviceRepaints();
	}

}
