package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The difficulty chosen on the menu and hard mode, kept in one record store across starts. The
 * single instance loads on first use; with no record yet speed is 1 and infection 3.
 */
public final class Settings {

	private static final String STORE_NAME = "mitosis_settings";

	private static Settings instance;

	public int speed = 1;
	public int infection = 3;
	public boolean hardMode;

	private Settings() {
		byte[] data = SaveManager.loadRecord(STORE_NAME);
		if (data == null) return;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			speed = in.readInt();
			infection = in.readInt();
			hardMode = in.readBoolean();
		} catch (IOException e) {
			System.err.println("Exception: " + e);
		}
	}

	public static Settings getInstance() {
		if (instance == null) instance = new Settings();
		return instance;
	}

	public final void save(int infection, int speed) {
		this.infection = infection;
		this.speed = speed;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(speed);
			out.writeInt(infection);
			out.writeBoolean(hardMode);
		} catch (IOException e) {
			System.err.println("Exception: " + e);
		}
		SaveManager.saveRecord(STORE_NAME, bytes.toByteArray());
	}

}
