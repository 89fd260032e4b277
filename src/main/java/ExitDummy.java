/*
 * Canvas whose first paint ends the MIDlet by calling destroyApp(true) on its owning MyMidlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class ExitDummy extends Canvas {
	MyMidlet theMIDlet;

	public ExitDummy(MyMidlet theMIDlet) {
		super();
		this.theMIDlet=theMIDlet;
	}

	protected void paint(Graphics g) {
		theMIDlet.destroyApp(true);
	}
}
