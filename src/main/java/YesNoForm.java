import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Display a yes/no question with a predefined title, asking something of the user to which
 * he can answer with yes or no.
 *
 * @see YesNoListener
 */
public class YesNoForm extends Form implements CommandListener {

	MyMidlet theMidlet;
	YesNoListener listener;
	Displayable nextScreen;
	StringItem msg;
	String identifier;
	Command yes, no;

	public YesNoForm(MyMidlet midlet, String id, String title, String question,
		YesNoListener listener, Displayable next)
	{
		super(title);
		theMidlet = midlet;
		this.listener = listener;
		nextScreen = next;
		// identifier is passed back unchanged, so one listener can tell several questions apart.
		identifier = id;
		msg = new StringItem(null,question);
		append(msg);

		yes = new Command("Ja", Command.OK, 1);
		no = new Command("Nein", Command.BACK, 2);
		addCommand(yes);
		addCommand(no);
		setCommandListener(this);
	}

	public void commandAction(Command c, Displayable s) {
		// nextScreen is set before the listener runs, so a screen the listener sets replaces it.
		theMidlet.getDisplay().setCurrent(nextScreen);
		if(c == yes) {
			listener.yesNoListener(identifier, true);
		}
		else {
			listener.yesNoListener(identifier, false);
		}
	}
}
