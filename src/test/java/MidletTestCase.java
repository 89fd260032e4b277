import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Startet das MIDlet für jeden Test neu in MicroEmulator (ohne Fenster, Record Stores im
 * Speicher) und bedient es wie ein Spieler: Tasten, Kommandos und Textfelder.
 */
public abstract class MidletTestCase {
	protected MyMidlet midlet;
	protected GameCanvas gc;

	@Before
	public void startMidlet() throws Exception {
		Headless.main(new String[] {"--appclassloader", "system", "MyMidlet"});
		midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
		gc = midlet.getGameCanvas();
		waitFor(Intro.class);
	}

	/** Wartet, bis MicroEmulator einen Bildschirm anzeigt, für den shown gilt. */
	protected Displayable waitUntil(String what, Predicate<Displayable> shown) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			Displayable current = midlet.getDisplay().getCurrent();
			if (shown.test(current)) return current;
			Thread.sleep(10);
		}
		fail("Angezeigt wird " + midlet.getDisplay().getCurrent() + " statt " + what);
		return null;
	}

	protected Displayable waitFor(Class type) throws InterruptedException {
		return waitUntil(type.getName(), type::isInstance);
	}

	/** Wartet auf einen Hinweis mit diesem Titel, dessen Text text enthält. */
	protected void assertAlert(String title, String text) throws InterruptedException {
		waitUntil("Hinweis " + title + ": " + text, current -> current instanceof Alert
				&& title.equals(current.getTitle()) && ((Alert) current).getString().contains(text));
	}

	/** Schließt den angezeigten Hinweis mit "OK", wie der Spieler. */
	protected void dismissAlert() throws Exception {
		Field listener = Alert.class.getDeclaredField("defaultListener");
		listener.setAccessible(true);
		((CommandListener) listener.get(null)).commandAction(Alert.DISMISS_COMMAND, waitFor(Alert.class));
	}

	/** Schließt den Hinweis "Kritischer Fehler!" und wartet, bis ExitDummy das MIDlet beendet. */
	protected void assertExitAfterAlert() throws Exception {
		dismissAlert();
		waitFor(ExitDummy.class);
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == midlet; i++) Thread.sleep(10);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}

	protected void key(int keyCode) {
		gc.keyPressed(keyCode);
	}

	protected void action(int gameAction) {
		gc.keyPressed(gc.getKeyCode(gameAction));
	}

	protected void dice(int... faces) {
		for (int i = 0; i < 5; i++) gc.dice[i].setValue(faces[i]);
	}

	/** Wählt den Eintrag (1 = 1er ... 15 = Chance) mit den Tasten und drückt Feuer. */
	protected void enter(int entry, int... faces) {
		dice(faces);
		key(Canvas.KEY_NUM1);
		for (int i = 1; i < entry; i++) action(Canvas.DOWN);
		assertEquals(entry, gc.selected);
		action(Canvas.FIRE);
	}

	/** Beantwortet die Frage "Streichen?". */
	protected void strike(boolean yes) throws InterruptedException {
		YesNoForm form = (YesNoForm) waitFor(YesNoForm.class);
		form.commandAction(yes ? form.yes : form.no, form);
		waitUntil("Antwort auf " + form.msg.getText(), current -> current != form);
	}

	/** Ein passender Wurf je Eintrag: Eintrag, erwartete Punkte, fünf Würfel. */
	protected static final int[][] HITS = {
		{1, 3, 1, 1, 1, 2, 3}, {2, 6, 2, 2, 2, 3, 4}, {3, 9, 3, 3, 3, 4, 5},
		{4, 12, 4, 4, 4, 5, 6}, {5, 15, 5, 5, 5, 6, 1}, {6, 18, 6, 6, 6, 1, 2},
		{9, 28, 6, 6, 6, 5, 5}, {10, 29, 6, 6, 6, 6, 5}, {11, 50, 6, 6, 6, 6, 6},
		{12, 25, 2, 2, 3, 3, 3}, {13, 30, 1, 2, 3, 4, 6}, {14, 40, 2, 3, 4, 5, 6},
		{15, 30, 6, 6, 6, 6, 6}
	};

	/** Trägt den Wurf einer Zeile von HITS in ihren Eintrag ein. */
	protected void enter(int[] hit) {
		enter(hit[0], Arrays.copyOfRange(hit, 2, 7));
	}

	/**
	 * Trägt reihum für jeden Spieler und jeden Eintrag den passenden Wurf ein (1er bis 6er 63,
	 * also Bonus 35, Gesamt 330) und prüft die Punkte; der letzte Eintrag beendet das Spiel.
	 */
	protected void playFullGame() {
		for (int[] hit : HITS) {
			for (int player = 0; player < gc.maxPlayers; player++) {
				enter(hit);
				if (hit[0] != 15) assertEquals(hit[1], gc.values[player][hit[0]]);
			}
		}
	}
}
