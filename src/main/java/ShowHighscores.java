/*
 * Draws a scrollable list of ten highscore entries (indices 0 to 9) with a selection bar and a
 * scrollbar, and starts background music on a timer thread. Drawing is double-buffered:
 * paintStatics and paintEntries draw into workImg, which is then copied into screenImg, and paint
 * only blits screenImg. paintStatics must run first, because it sets eintraegeTop, where the list
 * area begins. Key presses move the selection and scroll by changing firstShown and redrawing;
 * paintEntries recomputes lastShown from what fits on screen.
 */
import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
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
 * Canvas showing the scrollable highscore list while playing background music.<br>
 *
 * @see Canvas
 * @see MyMidlet
 */
	
public class ShowHighscores extends Canvas implements CommandListener {
	protected MyMidlet			theMIDlet;
	protected Highscores			highscores;
	/**
	 * selected and firstShown are list indices from 0 to 9; lastShown is the last index
	 * paintEntries managed to draw.
	 */
	protected int				firstShown, selected, lastShown;
	protected int				eintraegeTop, eintraegeBottom;
	protected Image				screenImg, workImg;
	protected Command				back;
	protected Player				player;
	protected Timer				musicTimer;

	public ShowHighscores(MyMidlet theMIDlet)
	{
		this.theMIDlet = theMIDlet;
		highscores = theMIDlet.getHighscores();

		screenImg = Image.createImage(getWidth(), getHeight());
		workImg = Image.createImage(getWidth(), getHeight());

		back = new Command("Zurück", Command.BACK, 1);
		addCommand(back);

		firstShown = 0;
		selected = 0;

		paintStatics();
		paintEntries();

		// The music is loaded on a timer thread, so the constructor returns without waiting for
		// the player to be created.
		musicTimer = new Timer();
// Musik 10 Millisekunden später laden und starten.
		musicTimer.schedule(new loadMusicTask(this), 10);
		
		setCommandListener(this);
	}

	protected void paintStatics()
	{
		Graphics g = workImg.getGraphics();
		Font curFont;

		eintraegeTop = 0;

		g.setColor(100,220,255);
		g.fillRect(0,0,getWidth(), getHeight());

		g.setColor(0,0,0);
		curFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		g.setFont(curFont);
		g.drawString("Highscores", 1, eintraegeTop,
			Graphics.TOP | Graphics.LEFT);
		// The list area starts below the header text, its line, and a 2-pixel gap.
		eintraegeTop += curFont.getHeight();
		g.drawLine(0, eintraegeTop, getWidth(), eintraegeTop);
		eintraegeTop +=2;
	}

	protected String dateToString(long date)
	{
		if(date == 0) {
			return "-"; 
		}
		else {
// Nur das Datum, ohne Uhrzeit.
			Calendar then = Calendar.getInstance();
			then.setTime(new Date(date));
			// Calendar months count from 0, hence the +1; day and month are not zero-padded.
			return Integer.toString(then.get(Calendar.DATE)) + "."
				+ (then.get(Calendar.MONTH)+1) + "." + then.get(Calendar.YEAR);
		}
	}

	protected void paintEntries()
	{
		Graphics g = workImg.getGraphics();
		Font tinyFont;
		int lineHeight;

		int posY = eintraegeTop;
		// selTop is the y of the selected row, used for the red frame below.
		int curItem = 0, selTop = 0;

		g.setColor(100,220,255);
		g.fillRect(0,eintraegeTop,
			getWidth(),getHeight()-eintraegeTop);

// Schriftarten vorbereiten
		tinyFont = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setFont(tinyFont);
// lineHeight: Name und Datum untereinander
		lineHeight = tinyFont.getHeight() * 2 + 2;

		// Rows are drawn until all ten entries are shown or the next row plus a 1-pixel margin
		// would pass the bottom edge.
		while((curItem + firstShown < 10)
			&& (posY + lineHeight+1 <= getHeight()))
		{
			if(curItem + firstShown == selected) {
				selTop = posY;
				g.setColor(0, 36, 171);
				g.fillRect(1,posY,getWidth()-7,lineHeight);
				g.setColor(255, 255, 0);
				g.drawString(highscores.getName(curItem+firstShown), 5,
					posY+2, Graphics.LEFT | Graphics.TOP);
				g.setColor(255, 255, 255);
				g.drawString(Integer.toString(highscores.getPunkte(curItem+firstShown)),
					getWidth()-10, posY+2, Graphics.RIGHT | Graphics.TOP);
				g.drawString(dateToString(highscores.getDatum(curItem+firstShown)),
					5, posY+tinyFont.getHeight()+2, Graphics.LEFT | Graphics.TOP);
			}
			else {
				g.setColor(171, 200, 255);
				g.fillRect(1,posY,getWidth()-7,lineHeight);
				g.setColor(0, 0, 0);
				g.drawString(highscores.getName(curItem+firstShown), 5,
					posY+2, Graphics.LEFT | Graphics.TOP);
				g.setColor(0, 72, 171);
				g.drawString(Integer.toString(highscores.getPunkte(curItem+firstShown)),
					getWidth()-10, posY+2, Graphics.RIGHT | Graphics.TOP);
				g.drawString(dateToString(highscores.getDatum(curItem+firstShown)),
					5, posY+tinyFont.getHeight()+2, Graphics.LEFT | Graphics.TOP);
				g.setColor(0, 0, 171);
				g.drawRect(1,posY,getWidth()-7,lineHeight);
			}
			posY += lineHeight;
			curItem++;
		}
		// With curItem rows drawn starting at firstShown, the last visible index is firstShown +
		// curItem - 1.
		lastShown = curItem + firstShown - 1;

// Selektierten Eintrag markieren
		g.setColor(255,0,0);
		g.drawRect(1,selTop,getWidth()-7,lineHeight);

		g.setColor(255,255,255);
		g.fillRect(getWidth()-4,eintraegeTop,4,getHeight()-eintraegeTop-2);
		// The scrollbar is drawn only when some entries are hidden above or below.
		if((firstShown > 0) || (lastShown < 9)) {
			g.setColor(71,71,255);
			g.drawRect(getWidth()-4,eintraegeTop,3,
				getHeight()-eintraegeTop-2);
			g.setColor(0,0,255);
			// Bar position and length are proportional to the visible index range; e.g. a
			// 138-pixel track with entries 2 to 6 shown gives barTop = eintraegeTop + 27 and
			// barHeight = 69 after integer division.
			int barTop = eintraegeTop + (getHeight()-eintraegeTop-2)
				* firstShown / 10;
			int barHeight = (getHeight()-eintraegeTop-2)
				* (lastShown - firstShown +1) / 10;
// Letzter Eintrag sichtbar: Balken bis ganz unten
			if(lastShown == 9) {
				// Stretches the bar to the track end, so integer rounding leaves no gap below it.
				barHeight = getHeight() - barTop - 2;
			}
			g.fillRect(getWidth()-4,
				barTop,
				3,
				barHeight);
		}
		// Copies the finished frame in one step, so paint never shows a half-drawn list.
		screenImg.getGraphics().drawImage(workImg, 0,0, Graphics.TOP | Graphics.LEFT);
	}
	
	protected void paint(Graphics g)
	{
		g.drawImage(screenImg, 0,0, Graphics.TOP | Graphics.LEFT);
	}
    public void commandAction(Command c, Displayable s)
    {
    	if(c == back) {
    		// Musik, die noch nicht geladen ist, gar nicht erst starten; der Timer-Thread endet
    		musicTimer.cancel();
    		// If the music task has not run yet, player is still null and the exception is caught
    		// here, so returning to the game canvas still happens.
    		try {
    			player.stop();
    			player.close();
    		}
    		catch(Exception e) {}
    		theMIDlet.getDisplay().setCurrent(theMIDlet.getGameCanvas());
    	}
    }

    protected void keyPressed(int keyCode)
    {
		if((keyCode == getKeyCode(Canvas.UP))&&(selected>0)) {
			selected--;
			// Scrolling up keeps the selected row as the top row.
			if(firstShown > selected) {
				firstShown = selected;
			}
			paintEntries();
			repaint(0,eintraegeTop,getWidth(), getHeight());
		}
		if((keyCode == getKeyCode(Canvas.DOWN))&&(selected<9)) {
			selected++;
			// paintEntries must run before the loop, because lastShown is only updated there; the
			// loop then scrolls one entry at a time until the selected row fits.
			if(selected > lastShown) {
				firstShown++;
			}
			paintEntries();
			while(selected > lastShown) {
				firstShown++;
				paintEntries();
			}
			repaint(0,eintraegeTop,getWidth(), getHeight());
		}
		// The left key acts as the Back command.
		if(keyCode == getKeyCode(Canvas.LEFT)) {
			commandAction(back, this);
		}
	}

	protected static class loadMusicTask extends TimerTask
	{
		private final ShowHighscores owner;

		protected loadMusicTask(ShowHighscores owner)
		{
			this.owner = owner;
		}

		public void run()
		{
			try {
				// The resource is prefetched, realized and started in that order on the timer
				// thread; MediaException is ignored and IOException is only printed, so the list
				// works without music.
				owner.player = Manager.createPlayer("/highscores.mid");
				owner.player.prefetch();
				owner.player.realize();
				owner.player.start();
			}
			catch(MediaException e) {
			}
			catch(IOException e) {
				System.out.println(e);
			}
		}
	}
}
