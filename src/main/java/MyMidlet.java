/*
 * MIDlet that builds the shared display, high-score table and game canvas once and hands them to
 * the screens through getters.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStoreException;

public class MyMidlet extends MIDlet {
	private Display display;
	private GameCanvas gameCanvas;
	private Highscores highscores;
	
	public MyMidlet() {
		super();
	}

	public void startApp() {
		// Nach einer Pause ruft das Telefon startApp erneut auf: das laufende Spiel bleibt.
		if (gameCanvas != null) return;
		try {
			// Display-Speicher-Intro-GC erzeugen 
			display = Display.getDisplay(this);
			// Created in this order so that Intro's constructor can already use getDisplay and
			// getGameCanvas. If the record store fails, the exception is swallowed, gameCanvas
			// stays null, and the next startApp tries again.
			highscores = new Highscores(this);
			gameCanvas = new GameCanvas(this);
			Intro intro = new Intro(this);
			// jetzt noch Intro anzeigen :)
			display.setCurrent(intro);
		} catch (RecordStoreException e) { }
    }

    public void destroyApp(boolean unconditional) {
		if (highscores!=null) highscores.close();
        notifyDestroyed();
    }

    public void pauseApp() {
    }

	public Display getDisplay() {
		return display;
	}
	
	public GameCanvas getGameCanvas() {
		return gameCanvas;
	}

	public Highscores getHighscores() {
		return highscores;
	}
}
