package unnamed;

/**
 * What a screen asks of the frame loop: true while the menu waits, false once it is to start its
 * game (the loop then calls startGame).
 */
public final class GameState {

	public final boolean menu;

	public GameState(boolean menu) {
		this.menu = menu;
	}

}
