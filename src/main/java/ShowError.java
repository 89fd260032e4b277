/*
 * Shows modal alerts, each setting the display to the alert and then to a chosen next screen.
 * Error alerts stay until dismissed; fatal ones continue to an ExitDummy screen, recoverable ones
 * return to the screen that was current.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Helper showing alerts for fatal errors, recoverable errors and information.<br>
 * 
 * @see Alert
 */
	
public class ShowError {
	public static void Exit(MyMidlet theMIDlet,String errorString)
	{
		Displayable next = new ExitDummy(theMIDlet);
		Alert errDialog = new Alert("Kritischer Fehler!", errorString, null,
			new MyAlertType(AlertType.ERROR, false));
		errDialog.setTimeout(Alert.FOREVER);
		theMIDlet.getDisplay().setCurrent(errDialog, next);
	}

	public static void Continue(MyMidlet theMIDlet, String errorString)
	{
		Displayable next = theMIDlet.getDisplay().getCurrent();
		Alert errDialog = new Alert("Fehler!", errorString, null,
			new MyAlertType(AlertType.ERROR, false));
		errDialog.setTimeout(Alert.FOREVER);
		theMIDlet.getDisplay().setCurrent(errDialog, next);
	}

	public static void Info(MyMidlet theMIDlet, String title, String infoString,
		int showTime, Displayable next)
	{
		// A null next returns to the current screen; showTime goes straight to setTimeout, so
		// Alert.FOREVER is allowed here too.
		if(next == null) next = theMIDlet.getDisplay().getCurrent();
		Alert infoDialog = new Alert(title, infoString, null,
			new MyAlertType(AlertType.INFO, false));
		infoDialog.setTimeout(showTime);
		theMIDlet.getDisplay().setCurrent(infoDialog, next);
	}
}
