/*
 * Start screen that shows a splash image and plays intro music until a key moves on to the game
 * canvas. The constructor loads the image and starts the player with this canvas as its listener.
 * playerUpdate stops the music when it ends, and keyPressed stops and closes it before switching
 * screens.
 */
import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;
import com.siemens.mp.media.PlayerListener;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Intro extends Canvas implements PlayerListener {
	protected MyMidlet theMIDlet;
	protected Image screenImg;
	// Intromusic
	protected Player player;

	
	public Intro(MyMidlet theMIDlet) {
		super();
		// referenz auf die Mutter Midlet...
		this.theMIDlet=theMIDlet;
		// Hintergrundbild erzeugen
		try {
			// If the image cannot be loaded, the constructor returns early and no player is
			// created.
			screenImg = Image.createImage("/start.png");
		} catch (IOException e) {
			// zurück zum Hauptmenu
			this.theMIDlet.getDisplay().setCurrent(this.theMIDlet.getGameCanvas());
			return;
		}
		// Intro Musik... :)
		try {
			// Media and I/O failures are only logged; player may then stay null, which the
			// catch-all in keyPressed absorbs.
			player = Manager.createPlayer("/intro.mid");
			player.prefetch();
			player.realize();
			player.addPlayerListener(this);
			player.start();
		} catch (MediaException e) {
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
		}
		
	}

	protected void paint(Graphics g) {
		g.drawImage(screenImg, 0, 0, Graphics.TOP|Graphics.LEFT);
	}
	
	public void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.END_OF_MEDIA) {
			try { player.stop(); } catch (Exception e) {}
		}
	}

	/**
	 * The '#' key is ignored here, so only other keys end the intro.
	 */
	protected void keyPressed(int keyCode) {
		// von hier aus ins Hauptmenu
		// nicht abbrechen, wenn '#' gedrückt wurde
		if (keyCode!=KEY_POUND) {
			// Musik stoppen und freigeben
			try { player.stop(); player.close(); } catch (Exception e) {}
			// weiter ins Spiel
			theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
		}
	}
}
