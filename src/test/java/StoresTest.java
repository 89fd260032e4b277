/*
 * Tests the highscore store and the saved game in the emulator's record stores. A proxy manager
 * returns a store that is always full, to check what happens when saving on exit fails.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/**
 * Highscore-Liste und gespeichertes Spiel in den Record Stores.
 */
public class StoresTest extends MidletTestCase {

	@Test
	public void highscoresStaySortedAndSurviveAReopen() throws Exception {
		Highscores highscores = midlet.getHighscores();
		highscores.addHighscore("Anna", 40);
		highscores.addHighscore("Bert", 50);
		highscores.addHighscore("Carl", 40);
		assertEquals("Bert", highscores.getName(0));
		assertEquals("Anna", highscores.getName(1));
		assertEquals("Carl", highscores.getName(2));
		// Scores are ranked from highest down; Carl's tie with Anna ranks after her earlier entry,
		// and an unused slot gives 0 points.
		assertEquals(0, highscores.getPunkte(3));

		// A second instance reads the same store back, including the date.
		Highscores reopened = new Highscores(midlet);
		assertEquals("Carl", reopened.getName(2));
		assertEquals(40, reopened.getPunkte(2));
		assertEquals(highscores.getDatum(2), reopened.getDatum(2));
	}

	@Test
	public void tieWithTheTenthIsNoHighscore() throws Exception {
		for (int i = 0; i < 10; i++) midlet.getHighscores().addHighscore("Profi", 330);
		playFullGame();
		// 330 only ties the tenth place, so it does not enter the list.
		assertAlert("Kein Highscore", "Du hattest 330 Punkte.");
		assertEquals("Profi", midlet.getHighscores().getName(9));
	}

	@Test
	public void highscoreFormBackStoresNothing() throws Exception {
		playFullGame();
		HighscoreForm form = (HighscoreForm) waitFor(HighscoreForm.class);
		form.name.setString("Anna");
		form.commandAction(form.cancel, form);
		waitFor(GameCanvas.class);
		// Cancelling the form leaves the list empty, and place 0 still shows "-".
		assertEquals("-", midlet.getHighscores().getName(0));
	}

	@Test
	public void savedGameWithoutTheListFlagOpensAsList() throws Exception {
		enter(4, 4, 4, 1, 2, 3);
		key(Canvas.KEY_NUM0);
		gc.commandAction(gc.exit, gc);
		assertFalse(new GameCanvas(midlet).elemAsList[0]);

		RecordStore store = RecordStore.openRecordStore("SaveGame", false);
		byte[] record = store.getRecord(1);
		assertEquals(61, record.length);
		// The saved record is 61 bytes; cutting the last byte makes the loader fall back to the
		// list layout, and the score values still load.
		store.setRecord(1, record, 0, 60);
		store.closeRecordStore();
		GameCanvas resumed = new GameCanvas(midlet);
		assertTrue(resumed.elemAsList[0]);
		assertEquals(8, resumed.values[0][4]);
	}

	@Test
	public void fullStoreOnExitIsClosedAndEndsTheMidlet() throws Exception {
		boolean[] closed = {false};
		RecordStore full = new RecordStore() {
			public int getNumRecords() { return 0; }
			public int addRecord(byte[] data, int offset, int length) throws RecordStoreException {
				throw new RecordStoreFullException();
			}
			public void closeRecordStore() { closed[0] = true; }
		};
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager((RecordStoreManager) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {RecordStoreManager.class}, (proxy, method, args) -> full));
		gc.commandAction(gc.exit, gc);
		assertAlert("Kritischer Fehler!", "Konnte den Spielstand nicht speichern!");
		// The store must be closed even though saving failed.
		assertTrue(closed[0]);
		assertExitAfterAlert();
	}
}
