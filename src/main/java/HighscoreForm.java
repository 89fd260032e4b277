/*
 * Form that asks for a name after a new high score, showing a 30-character name field and the
 * points. Either command leaves for the game canvas, but only OK writes the entry into the shared
 * Highscores, which also saves it to the record store.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

class HighscoreForm extends Form implements CommandListener {
	protected StringItem info;
	protected TextField name;
	int punkte;
	protected Command ok;
	protected Command cancel;
	protected MyMidlet theMIDlet;
	
	public HighscoreForm(MyMidlet theMIDlet, int punkte) {
		super("Neuer Highscore!");
		this.theMIDlet=theMIDlet;
		this.punkte=punkte;
		name = new TextField("Name:", "", 30, TextField.ANY);
		info = new StringItem("Punkte:", Integer.toString(punkte));
		this.append(name);
		this.append(info);
		ok = new Command("OK", Command.OK, 1);
		cancel = new Command("Zurück", Command.BACK, 2);
		this.addCommand(ok);
		this.addCommand(cancel);
		this.setCommandListener(this);
	}
	
	/**
	 * Hook for checking the name before it is saved; returning false would make OK behave like
	 * Back.
	 */
	public boolean checkEntry() {
		// jede Eingabe wird akzeptiert
		return true;
	}
	
    public void commandAction(Command com, Displayable dsp) {
		if ((com==ok) && (checkEntry())) {
			theMIDlet.getHighscores().addHighscore(name.getString(), punkte);
		}
		// von hier aus ins Hauptmenu (und GC -> DICE)
		theMIDlet.getGameCanvas().newGame(1);
		theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
	}

}
