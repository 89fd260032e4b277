// Stand-in für die Media-API der Siemens-Telefone (com.siemens.mp.media): kein Ton, nur was das Spiel aufruft.
package com.siemens.mp.media;

public interface PlayerListener {
	String END_OF_MEDIA = "endOfMedia";

	void playerUpdate(Player player, String event, Object eventData);
}
