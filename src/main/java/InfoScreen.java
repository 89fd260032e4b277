/*
 * Canvas that shows a fixed info text and returns to the game canvas. paint clears the screen to
 * white and stacks centered lines from the top, moving posY down by each font's height plus a
 * small gap. The Back command or any key press leaves the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

class InfoScreen extends Canvas implements CommandListener {
	protected MyMidlet theMIDlet;
	protected Command back;

	
	public InfoScreen(MyMidlet theMIDlet) {
		super();
		this.theMIDlet=theMIDlet;
		// kommandos erzeugen und anmelden
		back = new Command("Zurück", Command.BACK, 1);
		this.addCommand(back);
		this.setCommandListener(this);
	}

	/**
	 * The title uses a bold font, so posY grows by that font's height plus 5; the later lines
	 * share one plain font with 3-pixel gaps.
	 */
	protected void paint(Graphics g) {
		int posY=2;
		Font f;
		// Hintergrund
		g.setColor(0xffffff);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		// Schrift, Info
		g.setColor(0,0,0xAB);
		f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(f);
		g.drawString("Dice Age S55 V2.1", this.getWidth()/2, posY, Graphics.HCENTER|Graphics.TOP);
		posY+=f.getHeight()+5;
		// Hauptinfo
		g.setColor(0,0,0x51);
		f=Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		g.setFont(f);
		g.drawString("(c) Jan Muster", this.getWidth()/2, posY, Graphics.HCENTER|Graphics.TOP);
		posY+=f.getHeight()+3;	
		g.setColor(0x6D6DAB);
		g.drawString("info@dice-age.example", this.getWidth()/2, posY, Graphics.HCENTER|Graphics.TOP);
		posY+=f.getHeight()+3;	
		g.drawString("www.dice-age.example", this.getWidth()/2, posY, Graphics.HCENTER|Graphics.TOP);
		posY+=f.getHeight()+5;
		
	}
	
	public void commandAction(Command com, Displayable dsp) {
		// teste ob Displayable und Command passen...
		if (dsp==this) {
			if (com==back) {
				// zurück in die GameCanvas
				theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
			}
		}
	}
	
	/**
	 * Any key returns, without checking which key was pressed.
	 */
	protected void keyPressed(int keyCode) {
		// Zurück zur Gamecanvas
		theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
	}
}
