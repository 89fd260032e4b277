/*
 * Builds a form for entering a player count from 2 to 9 and one name per player, keeping one name
 * field shown per player while the count is edited. On OK the entries are checked again; if they
 * pass, the count starts a new game on the game canvas, the names are copied into it and the
 * canvas is shown. Back returns to the canvas with nothing changed.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

/**
 * Implementation of a form for entering the players' names and starting a new game.
 */
	
class NewMPGameForm extends Form implements CommandListener, ItemStateListener {

	protected TextField			numPlayers;
	protected TextField[]			names;
	protected Command				ok, cancel;
	protected MyMidlet			theMIDlet;

	public NewMPGameForm(MyMidlet theMIDlet) {
		super("Multiplayer-Spiel");
		this.theMIDlet = theMIDlet;

		numPlayers = new TextField("Anzahl der Spieler:", "2", 1,
			TextField.NUMERIC);
		// Ten name fields are created once and reused, so text typed into a field stays when the
		// field is removed and later appended again.
		names = new TextField[10];
		for (int i = 0; i < 10; i++) {
			names[i] = new TextField("Name Spieler " + (i+1),
				"", 20, TextField.ANY);
		}
		append(numPlayers);
		append(names[0]);
// Standardmäßig 2 Spieler: Namensfelder für beide anzeigen.
		append(names[1]);

		ok = new Command("OK", Command.OK, 1);
		cancel = new Command("Zurück", Command.BACK, 2);

		addCommand(ok);
		addCommand(cancel);
		setCommandListener(this);
		setItemStateListener(this);
	}

	public void itemStateChanged(Item item)
	{
		try {
			if(item == numPlayers) {
				int players = Integer.parseInt(numPlayers.getString());
				if((players < 2) || (players > 9)) {
					ShowError.Continue(theMIDlet,
						"Die Anzahl der Spieler muss zwischen 2 und 9 liegen");
				}
				else {
// Formular enthält numPlayers plus ein Namensfeld pro Spieler.
					for(int i = size()-1; i > players; i--) {
						delete(i);
					}
					// Grows the form instead; e.g. size 3 with 5 players appends names[2],
					// names[3] and names[4].
					for(int i = size(); i < players+1; i++) {
						append(names[i-1]);
					}
				}
			}
		}
		catch(NumberFormatException nfe) {
		}
	}

	public boolean checkEntry()
	{
		boolean fine = true;
		int players = 0;
		// Ein leeres Feld gilt als ungültige Anzahl.
		try { players = Integer.parseInt(numPlayers.getString()); }
		catch(NumberFormatException nfe) { }
		if((players < 2) || (players > 9)) {
			ShowError.Continue(theMIDlet,
				"Die Anzahl der Spieler muss zwischen 2 und 9 liegen");
			fine = false;
		}

		int i = 0;
		// Stops at the first empty name, so at most one alert is shown; when the count was out of
		// range fine is already false and no name is checked.
		while((i < players) && fine) {
			if((names[i] == null)
				|| (names[i].getString().compareTo("") == 0))
			{
				ShowError.Continue(theMIDlet,
					"Der Name von Spieler " + (i+1) +
					" wurde nicht eingegeben");
				fine = false;
			}
			i++;
		}
		return fine;
	}
	
	public void commandAction(Command c, Displayable s) {
		if(c == ok) {
			if(checkEntry()) {
				// This parse cannot fail, because checkEntry has just accepted the same string.
				int players = Integer.parseInt(numPlayers.getString());
				theMIDlet.getGameCanvas().newGame(players);
				for(int i = 0; i < players; i++) {
					theMIDlet.getGameCanvas().names[i] = names[i].getString();
				}
				theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
			}
		}
		if(c == cancel) {
			theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
		}
	}
}
