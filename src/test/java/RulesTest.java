/*
 * Checks the scoring rules by entering fixed dice through the game's key handling. Entries that
 * miss their row must be struck to 0, the upper bonus needs 63, and extra Kniffels add 100 each. A
 * turn allows only two rerolls.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Die Spielregeln, auf denen das Eintragen und Würfeln beruhen.
 */
public class RulesTest extends MidletTestCase {

	@Test
	public void handsThatMissAreStruckAtZero() throws Exception {
		// Each row gives an entry, then five dice that do not fit it: a pair instead of three of a
		// kind, three instead of four, four instead of five, two pairs instead of a full house,
		// and broken straights.
		int[][] misses = {
			{1, 2, 3, 4, 5, 6}, {2, 1, 3, 4, 5, 6}, {3, 1, 2, 4, 5, 6}, {4, 1, 2, 3, 5, 6},
			{5, 1, 2, 3, 4, 6}, {6, 1, 2, 3, 4, 5}, {9, 2, 2, 3, 3, 4}, {10, 5, 5, 5, 1, 2},
			{11, 4, 4, 4, 4, 2}, {12, 2, 2, 3, 3, 4}, {13, 1, 2, 3, 5, 6}, {14, 1, 2, 3, 4, 6}
		};
		for (int[] miss : misses) {
			enter(miss[0], miss[1], miss[2], miss[3], miss[4], miss[5]);
			strike(true);
			assertFalse(gc.possible[0][miss[0]]);
			assertEquals(0, gc.values[0][miss[0]]);
		}
		assertEquals(0, gc.values[0][16]);
	}

	@Test
	public void bonusNeedsSixtyThree() {
		enter(1, 1, 1, 2, 3, 4);
		for (int face = 2; face <= 6; face++) enter(HITS[face - 1]);
		assertEquals(0, gc.values[0][7]);
		// The two 1s plus 60 from rows 2 to 6 make 62, one short of 63, so the bonus row 7 stays
		// 0.
		assertEquals(62, gc.values[0][8]);
		assertEquals(62, gc.values[0][16]);
	}

	@Test
	public void everyFurtherKniffelAddsHundredButNotAfterAStruckOne() throws Exception {
		enter(11, 1, 2, 3, 4, 5);
		strike(true);
		enter(6, 6, 6, 6, 6, 6);
		// Once Kniffel has been struck, later five of a kind adds nothing.
		assertEquals(0, gc.values[0][11]);

		gc.newGame(1);
		enter(11, 4, 4, 4, 4, 4);
		assertEquals(50, gc.values[0][11]);
		enter(6, 6, 6, 6, 6, 6);
		assertEquals(30, gc.values[0][6]);
		assertEquals(150, gc.values[0][11]);
		enter(12, 3, 3, 3, 3, 3);
		assertEquals(25, gc.values[0][12]);
		// Each Kniffel after the first adds 100 to row 11, and five 3s also count as a full house.
		assertEquals(250, gc.values[0][11]);
		assertEquals(30 + 25 + 250, gc.values[0][16]);
	}

	@Test
	public void smallStraightFromThreeToSixAndInAnyOrder() {
		// Both hands contain four faces in a row in mixed order, namely 3 to 6 and 2 to 5.
		enter(13, 6, 4, 5, 3, 6);
		assertEquals(30, gc.values[0][13]);
		gc.newGame(1);
		enter(13, 5, 2, 4, 3, 2);
		assertEquals(30, gc.values[0][13]);
	}

	@Test
	public void onlyTwoRerollsThenTheCursorStaysInTheList() throws Exception {
		for (int reroll = 0; reroll < 2; reroll++) {
			action(Canvas.FIRE);
			key(Canvas.KEY_NUM9);
			// Each pass marks die 0, jumps to the button and rerolls.
			action(Canvas.FIRE);
		}
		assertEquals(0, gc.rollAgain);
		assertEquals(1, gc.selected);
		key(Canvas.KEY_NUM9);
		key(Canvas.KEY_NUM3);
		key(Canvas.KEY_STAR);
		action(Canvas.UP);
		// With no rerolls left, the cursor stays on row 1 even for the keys that would normally
		// reach the button.
		assertEquals(1, gc.selected);

		// Schutz im Knopf selbst, falls er doch erreicht wird
		gc.selected = 0;
		action(Canvas.FIRE);
		assertAlert("Nicht m\u00f6glich", "schon 2x nachgew\u00fcrfelt");
		assertEquals(0, gc.rollAgain);
	}
}
