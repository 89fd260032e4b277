// Stand-in für die Media-API der Siemens-Telefone (com.siemens.mp.media): kein Ton, nur was das Spiel aufruft.
package com.siemens.mp.media;

import java.util.Vector;

/**
 * Spielt nichts ab: start() meldet seinen Listenern sofort END_OF_MEDIA.
 */
public class Player {
	private Vector listeners = new Vector();

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public void prefetch() throws MediaException {
	}

	public void realize() throws MediaException {
	}

	public void start() throws MediaException {
		for (int i = 0; i < listeners.size(); i++) {
			((PlayerListener) listeners.elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
		}
	}

	public void stop() throws MediaException {
	}

	public void close() {
		listeners.removeAllElements();
	}
}
