import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ranking of the current game's players. Drawn into workImg, copied to screenImg, and only blitted
 * in paint.
 */
public class MPScores extends Canvas implements CommandListener {
	protected MyMidlet theMIDlet;
	protected Highscores highscores;
	protected GameCanvas gc;
	protected String titel;
	protected int scores[];
	protected String names[];
	// erster Eintrag momentan angezeigt
	protected int firstShown;
	// momentan ausgewählter Eintrag
	protected int selected;
	// letzter Eintrag momentan angezeigt
	protected int lastShown;
	// Y-Pixel Anfang und Ende der Liste
	protected int eintraegeTop;
	protected int eintraegeBottom;
	// Screenimage zum blitten und Workimage zum Rendern und ergaenzen
	protected Image screenImg;
	protected Image workImg;
	// Musik
	protected Player player;
	// Command
	protected Command back;
	// laedt und startet die Musik verzoegert per Timer
	protected class loadMusicTask extends TimerTask {
		/**
		 * Runs on the timer thread 10 ms after construction, so loading music does not delay
		 * building the screen. On error player stays null.
		 */
		public void run() {
			try {
				player = Manager.createPlayer("/highscores.mid");
				player.prefetch();
				player.realize();
				player.start();
			} catch (MediaException e) {
			} catch (IOException e) {
				System.out.println(e);
			}
		}
	}

	protected Timer musicTimer;

	
	public MPScores(MyMidlet theMIDlet, String titel) {
		super();
		// namen speichern
		this.theMIDlet=theMIDlet;
		this.highscores=theMIDlet.getHighscores();
		this.gc=theMIDlet.getGameCanvas();
		this.titel=titel;
		// Bilder erzeugen im arbeitsspeicher
		screenImg = Image.createImage(this.getWidth(), this.getHeight());
		workImg = Image.createImage(this.getWidth(), this.getHeight());
		// Zurück Command
		back = new Command("Zurück", Command.BACK, 1);
		this.addCommand(back);
		// erster Eintrag listensicht (beim repainten...)
		firstShown=0;
		// erster Eintrag ausgewaehlt
		selected=0;
		// Punkte und Namen der Spieler in Arrays stecken
		scores=new int[gc.maxPlayers];
		names=new String[gc.maxPlayers];
		// COPY
		for(int i=0; i<gc.maxPlayers; i++) {
			scores[i]=gc.values[i][16];
			names[i]=gc.names[i];
		}
		// SORT (absteigend nach Punkten)
		for(int i=0; i<gc.maxPlayers; i++) {
			// For each i, the new score is swapped upward past every smaller earlier one, leaving
			// 0..i in descending order. Equal scores keep their order. Example: 5,3,1 then 4
			// becomes 5,4,1,3, then 5,4,3,1.
			for(int j=0; j<i; j++) {
				if (scores[i]>scores[j]) {
					String pn;
					int ps;
					pn=names[i]; ps=scores[i];
					names[i]=names[j]; scores[i]=scores[j];
					names[j]=pn;scores[j]=ps;
				}
			}
		}
		// Statischen Elemente zeichnen und Bilder in Speicher legen
		paintStatics();
		// Aktive Elemente zeichnen und Bild in Speicher
		paintEntries();
		// Musik starten :)
		musicTimer=new Timer();
		musicTimer.schedule(new loadMusicTask(), 10);
		// Commandaction angemeldet
		this.setCommandListener(this);
	}
	
	protected void paintStatics() {
		Graphics g=workImg.getGraphics();
		int posY=0;
		// Hintergrund
		g.setColor(0x64DCFF);
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		// Schrift, Titelzeile
		g.setColor(0,0,0);
		Font f=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(f);
		g.drawString(titel, 1, posY, Graphics.TOP|Graphics.LEFT);
		posY+=f.getHeight();
		g.drawLine(0, posY, this.getWidth(), posY);
		// oberer Rand
		posY+=2;
		// Example: a title font height of 16 puts the rule at y = 16 and the list at y = 18.
		eintraegeTop=posY;
	}
	
	protected void paintEntries() {
		Graphics g=workImg.getGraphics();
		int posY=eintraegeTop;
		int selTop=0;
		// Hintergrund loeschen
		g.setColor(0x64DCFF);
		g.fillRect(0,eintraegeTop, this.getWidth(), this.getHeight()-eintraegeTop);
		// Zeilenhoehe in Pixel
		Font f=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(f);
		// A row is drawn only if it ends at least 1 pixel above the bottom. Example: height 80,
		// top 18 and h 12 give rows at 18, 30, 42, 54 and 66, so five are shown.
		int h=f.getHeight()+2;
		// jeden Eintrag einzeln malen, solange noch platz ist
		int a=0;
		while ((a+firstShown<gc.maxPlayers) && (posY+h+1<=this.getHeight()) ) {
			if (a+firstShown==selected) {
				// ausgewaehlt, andere Farbe
				selTop=posY;
				g.setColor(0x0024ab);
				g.fillRect(1, posY, this.getWidth()-7, h);
				g.setColor(0xffff00);
				g.drawString(names[a+firstShown], 5, posY+2, Graphics.TOP|Graphics.LEFT);
				g.setColor(0xffffff);
				g.drawString(Integer.toString(scores[a+firstShown]), this.getWidth()-10, posY+2, Graphics.TOP|Graphics.RIGHT);
			}
			else {
				g.setColor(0xABC8FF);
				g.fillRect(1, posY, this.getWidth()-7, h);
				g.setColor(0x000000);
				g.drawString(names[a+firstShown], 5, posY+2, Graphics.TOP|Graphics.LEFT);
				g.setColor(0x0048ab);
				g.drawString(Integer.toString(scores[a+firstShown]), this.getWidth()-10, posY+2, Graphics.TOP|Graphics.RIGHT);
				g.setColor(0x0000ab);
				// Linie rahmen
				g.drawRect(1,posY,this.getWidth()-7,h);
			}
			a++;
			posY+=h;
		}
		// wie weit wurde es geschrieben
		lastShown=a+firstShown-1;
		// ausgewaehlten nochmals malen
		g.setColor(0xff0000);
		// keyPressed keeps selected between firstShown and lastShown, so selTop holds the selected
		// row's y.
		g.drawRect(1,selTop, this.getWidth()-7, h);
		// scrollbalken?
		g.setColor(0xffffff);
		// erstmal alles in Hintergrundfarbe
		g.fillRect(this.getWidth()-4,eintraegeTop, 4, this.getHeight()-eintraegeTop-2);
		// The scrollbar appears only when not all players fit.
		if ((firstShown>0) || (lastShown<gc.maxPlayers-1))  {
			// mehr eintraege, scrollleiste vorhanden
			// Rand
			g.setColor(0x4747FF);
			g.drawRect(this.getWidth()-4,eintraegeTop, 3, this.getHeight()-eintraegeTop-2);
			// schieber
			g.setColor(0x0000FF);
			int dh, y;
			// Thumb position and length are proportional to the shown range. Example: track 60, 8
			// players and rows 3..7 give y = top+22 and dh = 37.
			y=eintraegeTop+((this.getHeight()-eintraegeTop-2)*firstShown)/gc.maxPlayers;
			dh=((this.getHeight()-eintraegeTop-2)*(lastShown-firstShown+1))/gc.maxPlayers;
			// On the last page the thumb is stretched to the track end to absorb rounding. In the
			// example, dh becomes 38 and the thumb ends at top+60.
			if (lastShown==gc.maxPlayers-1) dh=this.getHeight()-y-2;
			g.fillRect(this.getWidth()-4, y, 3, dh);
		}
		// ins Bildschirmbild kopieren
		Graphics g2=screenImg.getGraphics();
		g2.drawImage(workImg, 0, 0, Graphics.TOP|Graphics.LEFT);

	}

	protected void paint(Graphics g) {
		g.drawImage(screenImg, 0, 0, Graphics.TOP|Graphics.LEFT);
	}
	
    public void commandAction(Command com, Displayable dsp) {
		// catch also covers a player that is still null because music is not loaded yet or failed
		// to load.
		if (com==back) {
			// Musik, die noch nicht geladen ist, gar nicht erst starten; der Timer-Thread endet
			musicTimer.cancel();
			// Musik stoppen und freigeben
			try { player.stop(); player.close(); } catch (Exception e) {}
			// zurück zum hauptmenu
			theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
		}
	}

    protected void keyPressed(int keyCode) {
        // Key codes are compared with the code mapped to each game action. LEFT acts like Back.
        if (keyCode==getKeyCode(UP)) {
        	// ein Eintrag hoch
        	if (selected>0) {
        		selected--;
        		// Moving above the first visible row makes the selected row the first one.
        		if (firstShown>selected) firstShown=selected;
        		paintEntries();
        		repaint(0,eintraegeTop,this.getWidth(), this.getHeight());
        	}
        }
        if (keyCode==getKeyCode(DOWN)) {
        	// solange noch nicht der letzte kam,... und runter
        	if (selected<gc.maxPlayers-1) {
        		// ein Eintrag runter
        		selected++;
        		// unten angekommen: Liste weiterscrollen
        		if (selected>lastShown) firstShown++;
        		// malen
        		paintEntries();
        		// Each paint recomputes lastShown, so scrolling repeats until the selected row is
        		// fully visible.
        		while (selected>lastShown) {
            		firstShown++;
            		paintEntries();
        		}
        		// malen
        		repaint(0,eintraegeTop,this.getWidth(), this.getHeight());
        	}
        }
        // Zurück
        if (keyCode==getKeyCode(LEFT)) {
        	commandAction(back, this);
        }
    }
}
