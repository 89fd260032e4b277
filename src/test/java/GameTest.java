/*
 * Drives the whole game through MidletTestCase, which restarts the MIDlet before each test and
 * waits for the intro screen. The tests press keys and send commands, then read GameCanvas fields
 * directly. Screen changes happen asynchronously, so results are checked with waitFor and
 * assertAlert, which poll the display. In the score table, column 8 holds the upper-section sum
 * and column 16 the grand total, as the sums test shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;

/**
 * Ein kurzer Test je Aufgabe des Spiels.
 */
public class GameTest extends MidletTestCase {

	@Test
	public void startShowsIntroAndAnyKeyButPoundLeadsToTheGame() throws Exception {
		Intro intro = (Intro) waitFor(Intro.class);
		intro.keyPressed(Canvas.KEY_POUND);
		// A fixed pause is used because nothing is expected to change, and polling cannot prove
		// that nothing happened.
		Thread.sleep(100);
		assertSame(intro, midlet.getDisplay().getCurrent());
		intro.keyPressed(Canvas.KEY_NUM5);
		assertSame(gc, waitFor(GameCanvas.class));
		// A fresh turn allows two rerolls, and all five dice already show a face from 1 to 6.
		assertEquals(2, gc.rollAgain);
		for (int i = 0; i < 5; i++) {
			assertTrue(gc.dice[i].getValue() >= 1 && gc.dice[i].getValue() <= 6);
		}

		// Nach einer Pause ruft das Telefon startApp erneut auf: das Spiel läuft weiter.
		midlet.pauseApp();
		// Resuming must keep the same canvas and show it again instead of starting a new game.
		midlet.startApp();
		assertSame(gc, midlet.getGameCanvas());
		assertSame(gc, midlet.getDisplay().getCurrent());
	}

	@Test
	public void markedDiceAreRerolled() throws Exception {
		// ohne Würfelklang, als hätte der Player nicht angelegt werden können
		gc.rollPlayer = null;
		dice(1, 2, 3, 4, 5);
		// The dice cursor starts on die 0, so RIGHT moves it to die 1 and FIRE marks that die.
		action(Canvas.RIGHT);
		action(Canvas.FIRE);
		assertTrue(gc.dice[1].getRollAgain());
		// KEY_NUM9 moves the cursor to the reroll button (selected 0), and FIRE there rolls only
		// the marked dice.
		key(Canvas.KEY_NUM9);
		action(Canvas.FIRE);
		assertEquals(1, gc.rollAgain);
		assertFalse(gc.dice[1].getRollAgain());
		// The unmarked dice 0 and 4 keep their faces 1 and 5, and the mark on die 1 is cleared
		// after the roll.
		assertEquals(1, gc.dice[0].getValue());
		assertEquals(5, gc.dice[4].getValue());

		key(Canvas.KEY_NUM9);
		// With no die marked, the reroll is refused and rollAgain stays at 1.
		action(Canvas.FIRE);
		assertAlert("Nicht m\u00f6glich", "Sie haben keine W\u00fcrfel gew\u00e4hlt");
		assertEquals(1, gc.rollAgain);
	}

	@Test
	public void scoreIsEnteredOnceAndSumsFollow() throws Exception {
		// Faces 3,3,1,3,6 give three 3s in row 3, so 9 points, which also become the upper sum and
		// the total.
		enter(3, 3, 3, 1, 3, 6);
		assertEquals(9, gc.values[0][3]);
		assertFalse(gc.possible[0][3]);
		assertEquals(9, gc.values[0][8]);
		assertEquals(9, gc.values[0][16]);
		assertEquals(2, gc.rollAgain);
		// After an entry, the turn resets to two rerolls and the cursor returns to the dice at -1.
		assertEquals(-1, gc.selected);

		// The refused second entry into row 3 runs with lockedPlayer set to null.
		gc.lockedPlayer = null;
		enter(3, 3, 3, 3, 3, 2);
		assertAlert("Nicht m\u00f6glich", "Hier wurde schon etwas eingetragen.");
		assertEquals(9, gc.values[0][3]);

		enter(8, 1, 2, 3, 4, 5);
		// Row 8 is display-only and cannot take an entry.
		assertAlert("Nicht m\u00f6glich", "nur angezeigt");
	}

	@Test
	public void missedEntryIsStruckOnlyAfterYes() throws Exception {
		// 1,2,3,4,5 is no Kniffel, so row 11 asks whether to strike it; answering no keeps the row
		// open.
		enter(11, 1, 2, 3, 4, 5);
		assertEquals("Streichen?", waitFor(YesNoForm.class).getTitle());
		strike(false);
		waitFor(GameCanvas.class);
		assertTrue(gc.possible[0][11]);

		// The cursor is still on row 11, so FIRE asks again, and yes enters 0.
		action(Canvas.FIRE);
		strike(true);
		assertFalse(gc.possible[0][11]);
		assertEquals(0, gc.values[0][11]);
		assertEquals(-1, gc.selected);
	}

	@Test
	public void keysMoveThroughDiceListAndOverview() {
		action(Canvas.LEFT);
		// LEFT from die 0 wraps around to die 4.
		assertEquals(4, gc.selDice);
		action(Canvas.DOWN);
		assertEquals(0, gc.selected);
		action(Canvas.DOWN);
		assertEquals(1, gc.selected);
		// The first DOWN lands on the button at 0, and the next sixteen reach row 16; the list
		// scrolls so that row 17 is the last shown.
		for (int i = 1; i < 16; i++) action(Canvas.DOWN);
		assertEquals(16, gc.selected);
		assertEquals(17, gc.lastShown);
		assertTrue(gc.firstShown[0] > 1);
		key(Canvas.KEY_NUM1);
		// KEY_NUM1 jumps to row 1 and scrolls the list back to the top.
		assertEquals(1, gc.firstShown[0]);
		action(Canvas.RIGHT);
		assertEquals(5, gc.selected);
		key(Canvas.KEY_NUM0);
		// KEY_NUM0 switches the first element from the list to the overview layout.
		assertFalse(gc.elemAsList[0]);
		action(Canvas.LEFT);
		assertEquals(1, gc.selected);
		key(Canvas.KEY_NUM7);
		assertEquals(16, gc.selected);
		key(Canvas.KEY_STAR);
		// KEY_STAR returns the cursor to the dice.
		assertEquals(-1, gc.selected);
	}

	@Test
	public void finishedGameAsksForTheHighscoreName() throws Exception {
		playFullGame();
		HighscoreForm form = (HighscoreForm) waitFor(HighscoreForm.class);
		// One player scoring every row gives 63 in the upper section, a bonus of 35 and 330 in
		// total.
		assertEquals(330, form.punkte);
		form.name.setString("Anna");
		form.commandAction(form.ok, form);
		waitFor(GameCanvas.class);
		assertEquals("Anna", midlet.getHighscores().getName(0));
		assertEquals(330, midlet.getHighscores().getPunkte(0));
		// Saving the name starts a new game, so Chance (row 15) is open again.
		assertTrue(gc.possible[0][15]);
	}

	@Test
	public void highscoresListScrollsAndReturns() throws Exception {
		midlet.getHighscores().addHighscore("Anna", 200);
		gc.commandAction(gc.highscores, gc);
		ShowHighscores list = (ShowHighscores) waitFor(ShowHighscores.class);
		assertEquals("Anna", list.highscores.getName(0));
		// A stored entry shows a real date; "-" is what an empty date would show.
		assertFalse("-".equals(list.dateToString(list.highscores.getDatum(0))));
		for (int i = 0; i < 12; i++) list.keyPressed(list.getKeyCode(Canvas.DOWN));
		// Twelve DOWN presses stop at index 9, because the list holds ten entries, and the view
		// scrolls to keep the cursor visible.
		assertEquals(9, list.selected);
		assertEquals(9, list.lastShown);
		assertTrue(list.firstShown > 0);
		list.keyPressed(list.getKeyCode(Canvas.LEFT));
		waitFor(GameCanvas.class);
	}

	@Test
	public void multiplayerGameRotatesTurns() throws Exception {
		gc.commandAction(gc.multiplayer, gc);
		NewMPGameForm form = (NewMPGameForm) waitFor(NewMPGameForm.class);
		form.numPlayers.setString("3");
		form.itemStateChanged(form.numPlayers);
		// With 3 players, the form holds the count field plus one name field per player.
		assertEquals(4, form.size());
		form.names[0].setString("Anna");
		form.names[1].setString("Bert");
		form.names[2].setString("Carl");
		form.commandAction(form.ok, form);
		waitFor(GameCanvas.class);
		assertEquals(3, gc.maxPlayers);
		enter(15, 6, 6, 6, 6, 6);
		// Five 6s give 30 in Chance, then Bert's turn begins and his Chance row is still open.
		assertAlert("N\u00e4chster Spieler", "Bert ist dran.");
		assertEquals(30, gc.values[0][15]);
		assertTrue(gc.possible[1][15]);
	}

	@Test
	public void standingsRankPlayersInMultiplayerOnly() throws Exception {
		gc.commandAction(gc.mpscores, gc);
		// With a single player, standings are refused.
		assertAlert("Zwischenstand", "nur f\u00fcr Multiplayer-Spiele");

		// The names are set directly, which skips the setup form.
		gc.newGame(2);
		gc.names[0] = "Anna";
		gc.names[1] = "Bert";
		enter(1, 1, 2, 3, 4, 5);
		enter(6, 6, 6, 1, 2, 3);
		gc.commandAction(gc.mpscores, gc);
		MPScores scores = (MPScores) waitFor(MPScores.class);
		assertEquals("Bert", scores.names[0]);
		// Bert's three 6s give 12, which ranks him above Anna's single 1.
		assertEquals(12, scores.scores[0]);
		assertEquals("Anna", scores.names[1]);
		scores.keyPressed(scores.getKeyCode(Canvas.DOWN));
		assertEquals(1, scores.selected);
		scores.commandAction(scores.back, scores);
		waitFor(GameCanvas.class);
	}

	@Test
	public void newGameScoresTheRunningGameFirst() throws Exception {
		enter(2, 2, 2, 1, 3, 4);
		gc.commandAction(gc.neu, gc);
		HighscoreForm form = (HighscoreForm) waitFor(HighscoreForm.class);
		// The running game's 4 points go to the highscore form, and the board is already reset to
		// one player.
		assertEquals(4, form.punkte);
		assertEquals(0, gc.values[0][2]);
		assertTrue(gc.possible[0][2]);
		assertEquals(1, gc.maxPlayers);
	}

	@Test
	public void helpListsTheKeys() throws Exception {
		gc.commandAction(gc.help, gc);
		assertAlert("Hilfe", "Feuer/5 = W\u00fcrfel zum w\u00fcrfeln w\u00e4hlen oder Wurf eintragen");
	}

	@Test
	public void aboutScreenReturnsOnKeyOrBack() throws Exception {
		// The about screen can be left either by any key or by its back command.
		gc.commandAction(gc.about, gc);
		InfoScreen info = (InfoScreen) waitFor(InfoScreen.class);
		info.keyPressed(Canvas.KEY_NUM1);
		waitFor(GameCanvas.class);
		gc.commandAction(gc.about, gc);
		info = (InfoScreen) waitFor(InfoScreen.class);
		info.commandAction(info.back, info);
		waitFor(GameCanvas.class);
	}

	@Test
	public void exitSavesTheGameAndTheNextStartContinuesIt() throws Exception {
		enter(5, 5, 5, 1, 2, 3);
		dice(6, 5, 4, 3, 2);
		gc.commandAction(gc.exit, gc);
		// Exiting saves the game and ends the MIDlet, so a new canvas must load the saved state.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());

		GameCanvas resumed = new GameCanvas(midlet);
		assertEquals(10, resumed.values[0][5]);
		assertFalse(resumed.possible[0][5]);
		assertTrue(resumed.possible[0][6]);
		assertEquals(4, resumed.dice[2].getValue());
		// The saved game brings back the 10 points in 5s, the dice set after that entry and a
		// fresh turn.
		assertEquals(2, resumed.rollAgain);
	}

	@Test
	public void storeThatCannotBeOpenedEndsTheMidlet() throws Exception {
		RecordStoreManager broken = (RecordStoreManager) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {RecordStoreManager.class},
				(proxy, method, args) -> {
					// init must succeed so the emulator accepts the manager; every other call
					// fails, so opening the highscore store fails at start.
					if (method.getName().equals("init")) return null;
					throw new RecordStoreException("kaputt");
				});
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(broken);
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		midlet = (MyMidlet) MIDletBridge.getCurrentMIDlet();
		assertAlert("Kritischer Fehler!", "Konnte die Datei f\u00fcr die Highscores nicht anlegen!");
		assertExitAfterAlert();
	}
}
