import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One die drawn into its own 16x16 image. value must be 1..6 before draw runs with rollAgain
 * false, because draw indexes dots[value-1].
 */
public class Dice {
	// die grafische Repraesentation des Wuerfels
	Image img;
	// Zeichenflaeche von img
	Graphics graphics;
	// Wuerfelbecher ist Image
	static Image becher;
	static Image selBecher;
	// Random number generator fuer den Wurf
	static Random rand=new Random();
	// Fuellmuster fuer die gewuerfelten Augen
	static int dots[][]={
		{5},
		{1,9},
		{3,5,7},
		{1,3,7,9},
		{1,3,5,7,9},
		{1,3,4,6,7,9}
	};
	// Farbwerte vom Hintergrund
	int backColor;
	// Farbwert vom "Wuerfel" selbst
	int diceColor;
	// Farbe des Randes
	int borderColor;
	// Farbe fuer die Augen
	int dotColor;
	// Wuerfel liegt im Becher und wird neu gewuerfelt
	boolean rollAgain=false;
	// Wuerfelzahl 1..6
	int value;
	static {
		// If either image fails to load, both become blank 15x15 images, so draw always has an
		// image to draw.
		try {
			becher=Image.createImage("/becher.png");
			selBecher=Image.createImage("/becher_sel.png");
		} catch (IOException e) {
			e.printStackTrace();
			becher = Image.createImage(15,15);
			selBecher = Image.createImage(15,15);
		}
	}

	// Konstruktor, vorgegeben alle Farben einzeln
	public Dice(
			int backRed, int backGreen, int backBlue,
			int diceRed, int diceGreen, int diceBlue,
			int borderRed, int borderGreen, int borderBlue,
			int dotRed, int dotGreen, int dotBlue
	) {
		img=Image.createImage(16,16);
		graphics=img.getGraphics();
		graphics.setColor(backRed, backGreen, backBlue);
		// getColor packs the components as 0xRRGGBB, the same form the other constructor takes.
		backColor = graphics.getColor();
		graphics.setColor(diceRed, diceGreen, diceBlue);
		diceColor = graphics.getColor();
		graphics.setColor(borderRed, borderGreen, borderBlue);
		borderColor = graphics.getColor();
		graphics.setColor(dotRed, dotGreen, dotBlue);
		dotColor = graphics.getColor();
	}
	
	// Konstruktor, vorgegeben alle Farben als ein 24bit int
	public Dice(int backColor, int diceColor, int borderColor, int dotColor) {
		img=Image.createImage(16,16);
		graphics=img.getGraphics();
		rollAgain = false;
		this.backColor=backColor;
		this.diceColor=diceColor;
		this.borderColor=borderColor;
		this.dotColor=dotColor;
	}
	
	public void roll() {
		value=(Math.abs(rand.nextInt())%6)+1;
	}
	
	// Zeichnet einen Wuerfel (Image)
	public void draw(boolean selected) {
		// hintergrund herstellen
		graphics.setColor(backColor);
		graphics.fillRect(0,0,16,16);
		if (!rollAgain) {
			graphics.setColor(diceColor);
			// The fill stops one pixel short; drawRect(0,0,15,15) outlines the full 16x16 pixels.
			graphics.fillRect(0,0,15,15);
			if (!selected) {
				graphics.setColor(borderColor);
				graphics.drawRect(0,0,15,15);
			}
			else {
				// etwas dickerer Rand fuer den ausgewaehlten Wuerfel
				graphics.setColor(0xff0000);
				graphics.drawRect(0,0,15,15);
				// The second, inner outline makes the red border two pixels wide.
				graphics.drawRect(1,1,13,13);
			}
			graphics.setColor(dotColor);
			for(int i=0; i<dots[value-1].length; i++) {
				int x,y;
				// Example: cell 6 gives column 1 and row 2, so a 2x2 dot at (7,11). Dots sit at
				// offsets 3, 7 and 11.
				x=(dots[value-1][i]-1)/3;
				y=(dots[value-1][i]-1)%3;
				graphics.drawRect(3+x*4, 3+y*4, 1, 1);
			}
		} else {
			// A die marked for rolling again shows the cup image instead of its face.
			if (!selected) graphics.drawImage(becher, 0, 0, Graphics.TOP|Graphics.LEFT);
			else graphics.drawImage(selBecher, 0, 0, Graphics.TOP|Graphics.LEFT);
		}
	}
	
	// Zahl vorgeben
	public void setValue(int value) {
		this.value=value;
	}
	
	public Image getImage() { return img; }
	public int getValue() { return value; } 
	
	public boolean getRollAgain() { return rollAgain; }
	public void setRollAgain(boolean rollAgain) { this.rollAgain=rollAgain; }
}
