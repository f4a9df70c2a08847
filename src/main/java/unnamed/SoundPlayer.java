package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one piece of music at a time. Errors are printed and swallowed, so a game goes on without
 * sound.
 */
public final class SoundPlayer {

	private static SoundPlayer instance;

	private Player player;

	public static SoundPlayer getInstance() {
		if (instance == null) instance = new SoundPlayer();
		return instance;
	}

	/**
	 * Starts the MIDI resource, in place of whatever was playing. The byte is taken as the caller
	 * gives it; nothing here reads it.
	 */
	public final void play(String resource, byte mode) {
		release();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			player.start();
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
	}

	/**
	 * A started player takes no new loop count, so it is stopped for it and started again.
	 */
	public final void setLoopCount(int count) {
		if (player == null) return;
		try {
			player.stop();
			player.setLoopCount(count);
			player.start();
		} catch (Exception e) {
			System.err.println("Exception: " + e);
		}
	}

	public final void release() {
		if (player != null) player.close();
		player = null;
	}

}
