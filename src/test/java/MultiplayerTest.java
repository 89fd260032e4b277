/*
 * Tests the player-setup form and the order of turns. The form's item count shows how many name
 * fields exist. A full two-player game must end on the final standings and save both totals.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Das Formular für ein Mehrspieler-Spiel und der Ablauf der Züge.
 */
public class MultiplayerTest extends MidletTestCase {

	private NewMPGameForm openForm() throws Exception {
		gc.commandAction(gc.multiplayer, gc);
		return (NewMPGameForm) waitFor(NewMPGameForm.class);
	}

	@Test
	public void formChecksCountAndNames() throws Exception {
		NewMPGameForm form = openForm();
		form.numPlayers.setString("");
		// An empty count shows an alert; dismissing it returns to the form.
		form.commandAction(form.ok, form);
		assertAlert("Fehler!", "zwischen 2 und 9");
		dismissAlert();
		waitFor(NewMPGameForm.class);
		form.numPlayers.setString("1");
		form.itemStateChanged(form.numPlayers);
		assertAlert("Fehler!", "zwischen 2 und 9");
		// The invalid count 1 leaves the form at its two name fields, and OK then starts no game.
		assertEquals(3, form.size());
		form.commandAction(form.ok, form);
		assertEquals(1, gc.maxPlayers);

		form.numPlayers.setString("9");
		form.itemStateChanged(form.numPlayers);
		assertEquals(10, form.size());
		form.numPlayers.setString("2");
		form.itemStateChanged(form.numPlayers);
		assertEquals(3, form.size());
		form.names[0].setString("Anna");
		form.commandAction(form.ok, form);
		// Only player 1 has a name, so OK is refused and the single-player game stays.
		assertAlert("Fehler!", "Der Name von Spieler 2 wurde nicht eingegeben");
		assertEquals(1, gc.maxPlayers);

		form.commandAction(form.cancel, form);
		assertSame(gc, waitFor(GameCanvas.class));
		assertEquals(1, gc.maxPlayers);
	}

	@Test
	public void gameEndsAfterTheLastPlayerAndStoresTheTotals() throws Exception {
		NewMPGameForm form = openForm();
		form.names[0].setString("Anna");
		form.names[1].setString("Bert");
		form.commandAction(form.ok, form);
		waitFor(GameCanvas.class);

		enter(1, 1, 2, 3, 4, 5);
		enter(2, 2, 3, 4, 5, 6);
		assertAlert("N\u00e4chster Spieler", "Anna ist dran.");
		// After both players have entered, the turn wraps back to player 0.
		assertEquals(0, gc.currentPlayer);
		gc.newGame(2);

		playFullGame();
		MPScores scores = (MPScores) waitFor(MPScores.class);
		assertEquals("Endstand", scores.titel);
		assertEquals(330, scores.scores[0]);
		assertEquals(330, scores.scores[1]);
		assertEquals("Anna", midlet.getHighscores().getName(0));
		// Both players score 330; Anna's total is stored first, so she keeps place 0 in the tie.
		assertEquals("Bert", midlet.getHighscores().getName(1));
	}
}
