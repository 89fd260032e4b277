// Stand-in für die Media-API der Siemens-Telefone (com.siemens.mp.media): kein Ton, nur was das Spiel aufruft.
package com.siemens.mp.media;

import java.io.IOException;
import java.io.InputStream;

public class Manager {
	/**
	 * Liefert einen Player für eine Ressource im Klassenpfad des MIDlets, z.B. "/intro.mid".
	 */
	public static Player createPlayer(String name) throws IOException, MediaException {
		InputStream in = Manager.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException("Ressource nicht gefunden: " + name);
		}
		in.close();
		return new Player();
	}
}
