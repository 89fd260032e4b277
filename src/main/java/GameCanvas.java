import com.siemens.mp.media.Manager;
import com.siemens.mp.media.MediaException;
import com.siemens.mp.media.Player;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

/**
 * Hier ist ein Teil der Spiellogik vorhanden.
 *
 * Diese Klasse erbt von Canvas
 */
public class GameCanvas extends Canvas implements CommandListener, YesNoListener {
  /**
   * Die Referenz auf die Klasse des MIDlets
   */
  protected MyMidlet theMIDlet;
  /**
   * Das "Speichern"-Kommando zum dem Speichern des laufenden Spiels
   */
  protected Command save;
  /**
   * Das "Neues Spiel"-Kommando zum Starten eines neuen Spiels
   */
  protected Command neu;
  /**
   * Das "Multiplayer"-Kommando zum Starten eines neuen Mehrspieler-Spiels
   */
  protected Command multiplayer;
  /**
   * Das "Highscores"-Kommando zum Aufruf der Form, die die Highscores anzeigt
   */
  protected Command highscores;
  /**
   * Das "MPScores"-Kommando zum Aufruf der Form, die den Zwischenstand anzeigt
   */
  protected Command mpscores;
  /**
   * Das "Hilfe"-Kommando zum Aufruf der Form, die eine Hilfe-Seite anzeigt
   */
  protected Command help;
  /**
   * Das "Über"-Kommando zum Aufruf der Form, die über das Spiel informiert
   */
  protected Command about;
  /**
   * Das "Beenden"-Kommando, um das Programm zu beenden
   */
  protected Command exit;
  /**
   * Das fertige gezeichnete Bild
   */
  protected Image screenImg;
  /**
   * Image für Zwischenspeicherung
   */
  protected Image workImg;
  /**
   * Das aktuelle Ausgewählte Feld
   */
  protected int selected;
  /**
   * Der Würfel, der ausgewählt ist
   */
  protected int selDice;
  /**
   * Die Anzahl der Elemente in der Liste
   */
  protected int anzElem;
  protected int elemPerScreen;
  /**
   * Die Nummer des letzten Elements, was angezeigt wird.
   */
  protected int lastShown;
  /**
   * Der erste y-Punkt der Eintraege (unter den Wuerfeln)
   */
  protected int entriesTop;
  /**
   * Der letzte Punkt des Eintraege
   */
  protected int entriesBottom;
  /**
   * Anzahl der Eintraege auf einem Bildschirm
   */
  protected int entriesPerScreen;
  /**
   * die 5 Würfel
   */
  public Dice dice[];
  /**
   * Wie oft kann noch gewürfelt werden
   */
  public int rollAgain;
  /**
   * Anzahl der Spieler
   */
  public int maxPlayers;
  /**
   * Der jetzige Spieler
   */
  protected int currentPlayer;
  /**
   * Zeigt die Eintragsuebersicht als liste an?
   */
  public boolean[] elemAsList;
  /**
   * Bei Liste: Der erste angezeigte
   */
  protected int[] firstShown;
  /**
   * Welcher Eintrag wurde vorher ausgewählt
   */
  protected int[] prevSel;
  /**
   * Bei Uebersicht: Die erste angezeigte Spalte (zwischen 0 und 3)
   */
  protected int[] ovFirst;
  /**
   * Die Namen der Spieler
   */
  protected String[] names;
  /**
   * Die Eintragungen eines Spielers
   */
  public int[][] values;
  /**
   * Sind die Einträge möglich
   */
  public boolean[][] possible;
  /**
   * Der Player, der das Würfelgeraeusch abspielt
   */
  protected Player rollPlayer;
  /**
   * Der Player, der das Eintrag-gesperrt-Geraeusch abspielt
   */
  protected Player lockedPlayer;
  /**
   * Die Beschreibungen
   */
  protected String[] labels = { "W\u00fcrfeln", "1er", "2er", "3er", "4er",
                                "5er", "6er", "Bonus", "Zw.Summe", "3er-Pasch",
                                "4er-Pasch", "Kniffel", "Full House",
                                "kl. Stra\u00dfe", "gr. Stra\u00dfe", "Chance",
                                "Gesamt" };
  /**
   * Die Farben der 5 Würfelbilder
   */
  protected int[] diceColors = { 171, 200, 255, 171, 255, 255,171, 255,
                                 171, 255, 255, 171, 255, 171, 200 };
  /**
   * Der Konstruktor, legt die Objekte an
   */
  public GameCanvas(MyMidlet theMIDlet) {
    // This becomes true only when a stored game was read back. Otherwise a fresh single-player
    // game starts.
    boolean gameWasSaved = false;
    int i;
    Font f;
    this.theMIDlet = theMIDlet;
    exit = new Command("Beenden", Command.EXIT, 1);
    neu = new Command("Neues Spiel", Command.SCREEN, 2);
    multiplayer = new Command("Multiplayer-Spiel", Command.SCREEN, 2);
    highscores = new Command("Highscores", Command.SCREEN, 2);
    mpscores = new Command("Zwischenstand", Command.SCREEN, 2);
    help = new Command("Hilfe", Command.SCREEN, 2);
    about = new Command("Info", Command.SCREEN, 2);
    screenImg = Image.createImage(getWidth(), getHeight());
    workImg = Image.createImage(getWidth(), getHeight());
    maxPlayers = 0;
    dice = new Dice[6];
    // Each die takes three colour components from diceColors, so its 15 values cover five dice.
    for (i = 0; i < 5; i++) {
      dice[i] = new Dice(  // die 5 Würfel
          0, 200, 255, // grundfarbe
          diceColors[i * 3], diceColors[i * 3 + 1], diceColors[i * 3 + 2],
          0, 0, 128, //leuchtfarbe
          0, 0, 0); // liniennfarbe
    }
    f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // The top area holds the dice images and the "Würfeln (x)" label drawn at y = 20. Example:
    // font height 12 gives entriesTop 33.
    entriesTop = 21 + f.getHeight(); // 21 oberhalb der Würfel reserviert und ein Art Titel
    // Counts how many rows of font height plus 2 fit below the top area. Example: a 176-pixel-high
    // screen with font height 12 gives (176 - 33) / 14 = 10.
    entriesPerScreen = (getHeight() - entriesTop) / (f.getHeight()+2);
    addCommand(exit);
    addCommand(neu);
    addCommand(multiplayer);
    addCommand(highscores);
    addCommand(mpscores);
    addCommand(help);
    addCommand(about);
    setCommandListener(this);

    // If sound setup fails, the game still runs without that sound.
    try {
      rollPlayer = Manager.createPlayer("/wuerfeln.mmf");
      rollPlayer.prefetch();
      rollPlayer.realize();
    } catch (MediaException e) {
    } catch (IOException e) {
      System.out.println(e);
    }
    try {
      lockedPlayer = Manager.createPlayer("/gehtnet.mmf");
      lockedPlayer.prefetch();
      lockedPlayer.realize();
    } catch (MediaException e) {
    } catch (IOException e) {
      System.out.println(e);
    }

    // versuche ein altes Spiel zu laden und, wenn vorhanden, anzuzeigen
    try {
      SaveGame sg = new SaveGame(theMIDlet, this);
      if (sg.isStored()) {
        // Arrays for one player must exist before read() can fill them. contGame only redraws what
        // was loaded.
        initGame(1);
        gameWasSaved = sg.read();
        contGame();
      }
      sg.close();
    } catch (RecordStoreException e) {
    }

    // A RecordStoreException while loading also ends here, with a new game.
    if (!gameWasSaved) {
      // kein Spielstand vorhanden
      newGame(1);
    }
  }
  /**
   * initialisiert das Spiel
   *
   * @param mp Zahl der Spieler
   */
  public void initGame(int mp) {
    int c;
    // The arrays are replaced only when the player count changes. Names and the list or overview
    // choice therefore survive a new game with the same players.
    if (maxPlayers != mp) {
      maxPlayers = mp;
      elemAsList = new boolean[maxPlayers];
      firstShown = new int[maxPlayers];
      prevSel = new int[maxPlayers];
      ovFirst = new int[maxPlayers];
      names = new String[maxPlayers];
      values = new int[maxPlayers][labels.length];
      possible = new boolean[maxPlayers][labels.length];
      for (c = 0; c < maxPlayers; c++) {
        elemAsList[c] = true;
      }
    }
    for (c = 0; c < maxPlayers; c++) {
      prevSel[c] = 1;
      firstShown[c] = 1;
      ovFirst[c] = 0;
    }
    selDice = 0;
    // selected -1 means the dice row, 0 the "Würfeln" button, and 1 to 16 are indices into labels.
    selected = -1;
    currentPlayer = 0;
  }
  /**
   * startet ein neues spiel und setzt alles zurueck
   *
   * @param mp Zahl der Spieler
   */
  public void newGame(int mp) {
    int i, c;
    initGame(mp);
    for (i = 0; i < 5; i++) {
      dice[i].roll();
      dice[i].setRollAgain(false);
      dice[i].draw(false);
    }
    // selDice is 0 after initGame, so the first die is highlighted.
    dice[0].draw(true);
    for (i = 0; i < maxPlayers; i++) {
      for (c = 0; c < values[i].length; c++) {
        values[i][c] = 0;
      }
      for (c = 0; c < possible[i].length; c++) {
        possible[i][c] = true;
      }
      // Bonus, Zw.Summe and Gesamt are computed by nachEintrag and can never be entered directly.
      possible[i][7] = false;
      possible[i][8] = false;
      possible[i][16] = false;
    }
    // rollAgain counts the rerolls left. The throw above is the first of three throws.
    rollAgain = 2;
    paintDices();
    paintEntries();
  }
  /**
   * setzt ein gespeichertes Spiel fort
   */
  public void contGame() {
    int i;
    for (i = 0; i < 5; i++) {
      dice[i].draw(false);
    }
    dice[0].draw(true);
    paintDices();
    paintEntries();
  }
  /**
   * prueft auf neuen Highscore und zeigt im Erfolgsfall das
   * New-Highscore-Panel an
   *
   * @param showInfo Wird auch OK-Meldung angezeigt?
   */
  protected void checkHighscore(boolean showInfo) {
    int i;
    // In multiplayer, every positive total that qualifies is added under the player's name without
    // the entry form. The final standings are shown either way.
    if (maxPlayers != 1) {
      for (i = 0; i < maxPlayers; i++) {
        if (values[i][16] > 0) {
          if (theMIDlet.getHighscores().isNewHighscore(values[i][16])) {
            theMIDlet.getHighscores().addHighscore(names[i], values[i][16]);
          }
        }
      }
      MPScores mps = new MPScores(theMIDlet, "Endstand");
      theMIDlet.getDisplay().setCurrent(mps);
      return;
    }
    if (values[0][16] > 0 && theMIDlet.getHighscores().isNewHighscore(values[0][16])) {
      HighscoreForm hsf = new HighscoreForm(theMIDlet, values[0][16]);
      theMIDlet.getDisplay().setCurrent(hsf);
    }
    else {
      // showInfo is true only when the game ended by itself. From the menu, a missed highscore is
      // passed over silently.
      if (showInfo) {
        ShowError.Info(theMIDlet, "Kein Highscore", "Das war leider nichts.\nDu hattest "
                  + values[0][16] + " Punkte.", Alert.FOREVER, this);
      }
    }
  }
  /**
   * zeichnet die(alle) Würfel in den Puffer
   */
  protected void paintDices() {
    Graphics g = workImg.getGraphics();
    // spacing is the distance from die to die, and margin centres the row as if each image were
    // 16 pixels wide. Example: width 132 gives spacing 26 and margin (132 - 104 - 16) / 2 = 6, so
    // the last die ends at 126.
    int spacing = getWidth() / 5;
    int margin = (getWidth() - 4 * spacing - 16) / 2;
    g.setColor(0, 200, 255);
    g.fillRect(0, 0, getWidth(), entriesTop);
    for (int i = 0; i < 5; i++) {
      g.drawImage(dice[i].getImage(), margin + i * spacing, 1, Graphics.TOP|Graphics.LEFT);
    }
    if (selected == 0) {
      // Button "Würfeln (x)" wurde gewaehlt
      Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
      // The box width is measured with a single digit, which fits because rollAgain is at most 2.
      int wb = f.stringWidth("W\u00fcrfeln (9)") + 4;
      g.setFont(f);
      g.setColor(0, 36, 171);
      g.fillRect((getWidth() - wb) / 2, 18, wb, f.getHeight() + 1);
      g.setColor(255, 0, 0);
      g.drawRect((getWidth() - wb) / 2, 18, wb, f.getHeight() + 1);
      g.setColor(255, 255, 255);
    }
    else {
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      if (rollAgain == 0) {
        g.setColor(80, 80, 80);
      }
      else {
        g.setColor(0, 0, 0);
      }
    }
    // Zentriere das "Würfeln (x)"
    g.drawString("W\u00fcrfeln (" + rollAgain + ")", getWidth() / 2, 20,
                  Graphics.TOP | Graphics.HCENTER);
    // Drawing goes to workImg, and the whole buffer is then copied into screenImg, which paint
    // shows. Only the dice area is repainted.
    screenImg.getGraphics().drawImage(workImg, 0, 0, Graphics.TOP | Graphics.LEFT);
    // Zeichne die Würfel nur neu
    repaint(0, 0, getWidth(), entriesTop);
  }
  /**
   * zeichnet die Eintragsuebersicht in den Puffer
   */
  protected void paintEntriesOverview() {
    int i, c, y = entriesTop;
    int sy = 0, sx = 0;
    int cw;
    int row;
    Graphics g = workImg.getGraphics();
    g.setColor(0, 200, 255);
    g.fillRect(0, y, getWidth(), getHeight() - y);
    Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font bf = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    g.setFont(bf);
    // When not all four rows fit, the four columns give up 5 pixels in total to make room for the
    // scrollbar.
    if (entriesPerScreen >= 4) {
      cw = getWidth() / 4;
    }
    else {
      cw = (getWidth() - 5) / 4;
    }
    row = ovFirst[currentPlayer];
    while((y + bf.getHeight() + 2 < getHeight()) && row < 4) {
      for (c = 0; c < 4; c++) {
        // Entries are laid out column by column in four rows. Row 0 holds 1, 5, 9, 13 and row 3
        // holds 4, 8, 12, 16, so a step of four indices moves one column. Example: column 2, row 1
        // gives 2*4 + 1 + 1 = 10, the 4er-Pasch.
        i = c * 4 + row + 1;
        if (i == selected) {
          if (possible[currentPlayer][i] == true) {
            g.setColor(0, 36, 171);
            g.setFont(f);
          }
          else {
            g.setColor(128, 0, 0);
            g.setFont(bf);
          }
          g.fillRect(c * cw, y, cw, bf.getHeight() + 2);
          g.setColor(255, 255, 255);
          g.drawString(labels[i], c * cw + 2, y + 2, Graphics.TOP | Graphics.LEFT);
          sy = y;
          sx = c * cw;
        }
        else {
          if (possible[currentPlayer][i] == true) {
            g.setColor(255, 255, 255);
            g.setFont(f);
          }
          else {
            g.setColor(255, 171, 200);
            g.setFont(bf);
          }
          g.fillRect(c * cw, y, cw, bf.getHeight() + 2);
          g.setColor(0, 0, 85);
          g.drawString(labels[i], c * cw + 2, y + 2, Graphics.TOP | Graphics.LEFT);
        }
      }
      g.setColor(0, 0, 171);
      g.drawRect(0, y, cw * 4, bf.getHeight() + 2);
      for (c = 1; c <= 3; c++) {
        g.drawLine(c * cw, y, c * cw, y + bf.getHeight() + 2);
      }
      y += bf.getHeight() + 2;
      row++;
    }
    // The red frame is drawn after all rows, because the fill of the next row would otherwise
    // cover its lower edge.
    if (selected > 0) {
      g.setColor(255, 0, 0);
      g.drawRect(sx, sy, cw, bf.getHeight() + 2);
    }
    if (entriesPerScreen < 4) {
      g.setColor(255, 255, 255);
      g.fillRect(cw * 4 + 1, entriesTop, getWidth() - (cw * 4) - 1, getHeight() - entriesTop - 2);
      g.setColor(71, 71, 255);
      g.drawRect(getWidth() - 4, entriesTop, 3, getHeight() - entriesTop - 2);
      g.setColor(0, 0, 255);
      // The thumb covers the visible rows out of four. Once row 4 has been drawn, the thumb is
      // stretched to the bottom so rounding leaves no gap.
      int top = entriesTop + ((getHeight() - entriesTop + 2) * ovFirst[currentPlayer] / 4);
      int height = ((getHeight() - entriesTop + 2) * entriesPerScreen / 4);
      if (row == 4) {
        height = getHeight() - top - 2;
      }
      g.fillRect(getWidth() - 4, top, 3, height);
    }

    screenImg.getGraphics().drawImage(workImg, 0, 0, Graphics.TOP | Graphics.LEFT);
    repaint(0, entriesTop, getWidth(), getHeight() - entriesTop);
  }
  /**
   * zeichnet die Eintragsliste in den Puffer
   */
  protected void paintEntriesList() {
    int i, y = entriesTop;
    int sy=0;
    Graphics g = workImg.getGraphics();
    g.setColor(0, 200, 255);
    g.fillRect(0, y, getWidth(), getHeight() - y);
    Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font bf = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_ITALIC, Font.SIZE_SMALL);
    g.setFont(bf);
    i = 0;
    // Stops at the last full row that fits, or after Gesamt at index 16.
    while((y + bf.getHeight() + 2 < getHeight()) && ((i + firstShown[currentPlayer]) < labels.length)) {
      // jeder Durchlauf zeichnet einen Eintrag der Liste ins workImg
      // "Rechteck" um den aktuell ausgewaehlten Wurf
      if ((i + firstShown[currentPlayer]) == selected) {
        sy = y;
        if (possible[currentPlayer][i + firstShown[currentPlayer]] == true) {
          g.setColor(0, 36, 171);
          g.setFont(f);
        }
        else {
          g.setColor(128, 0, 0);
          g.setFont(bf);
        }
        g.fillRect(0, y, getWidth()-5, bf.getHeight()+2);
        if ((i + firstShown[currentPlayer]) != 0) {
          g.setColor(255, 0, 0);
          // The space right of this line holds a value of up to three digits.
          int w = getWidth() - bf.stringWidth("999") - 9;
          g.drawLine(w, y, w, y + bf.getHeight()+2);
        }
        g.setColor(255, 255, 255);
        g.drawString(labels[i + firstShown[currentPlayer]], 2, y+2, Graphics.TOP|Graphics.LEFT);
        if ((i + firstShown[currentPlayer]) != 0) {
          g.setFont(f);
          g.setColor(255, 255, 0);
          g.drawString(Integer.toString(values[currentPlayer][i + firstShown[currentPlayer]]), getWidth()-7, y+2, Graphics.TOP|Graphics.RIGHT);
        }
      }
      else {
        // die nicht ausgewaehlten Eintraege mit ihren Punkten
        if (possible[currentPlayer][i + firstShown[currentPlayer]] == true) {
          g.setColor(255, 255, 255);
          g.setFont(f);
        }
        else {
          g.setColor(255, 171, 200);
          g.setFont(bf);
        }
        g.fillRect(0, y, getWidth()-5, bf.getHeight()+2); // die 5px am rechten Rand bleiben dem Scrollbalken
        g.setColor(0, 0, 171);
        g.drawRect(0, y, getWidth()-5, bf.getHeight()+2);
        if ((i + firstShown[currentPlayer]) != 0) {
          int w = getWidth() - bf.stringWidth("999") - 9;
          g.drawLine(w, y, w, y+bf.getHeight()+2);
        }
        g.setColor(0, 0, 85);
        g.drawString(labels[i + firstShown[currentPlayer]], 2, y+2, Graphics.TOP|Graphics.LEFT);
        if ((i + firstShown[currentPlayer]) != 0) {
          g.setFont(f);
          g.setColor(72, 72, 171);
          g.drawString("" + values[currentPlayer][i + firstShown[currentPlayer]], getWidth()-7, y+2, Graphics.TOP|Graphics.RIGHT);
        }
      }
      y += bf.getHeight() + 2;
      i++;
    }
    // One past the last drawn index. keyPressed uses it to scroll down.
    lastShown = i + firstShown[currentPlayer];
    // As in the overview, the frame is drawn last so the following row does not cover it.
    if (selected > 0) {
      g.setColor(255, 0, 0);
      g.drawRect(0, sy, getWidth() - 5, bf.getHeight() + 2);
    }
    // Zeichne einen Scrollbalken in die rechten 5px
    g.setColor(255, 255, 255);
    g.fillRect(getWidth()-4, entriesTop, 4, getHeight() - entriesTop - 2);
    if ((firstShown[currentPlayer] > 0) || (lastShown < labels.length)) {
      g.setColor(71, 71, 255);
      g.drawRect(getWidth() - 4, entriesTop, 3, getHeight() - entriesTop - 2);
      g.setColor(0, 0, 255);
      // Thumb position and size are proportional to the 17 labels. At lastShown 17 the thumb
      // reaches the bottom edge.
      int t = entriesTop + ((getHeight() - entriesTop + 2) * (firstShown[currentPlayer] - 1)
                            / labels.length);
      int h = ((getHeight() - entriesTop + 2) * (lastShown - firstShown[currentPlayer])
                / labels.length);
      if (lastShown == labels.length) {
        h = getHeight() - t - 2;
      }
      g.fillRect(getWidth() - 4, t, 3, h);
    }
    screenImg.getGraphics().drawImage(workImg, 0, 0, Graphics.TOP | Graphics.LEFT);
    repaint(0, entriesTop, getWidth(), getHeight() - entriesTop);
  }
  /**
   * Ruft die jeweilige Zeichenmethode auf.
   * Listet die Eintragsuebersicht als Liste
   * bzw. als Tabelle auf.
   *
   */
  protected void paintEntries() {
    if (elemAsList[currentPlayer]) {
      paintEntriesList();
    }
    else {
      paintEntriesOverview();
    }
  }
  /**
   * Zeichnet das Puffer-Image
   *
   * @param g Das zum zeichnen zu verwendente Graphics Objekt
   */
  protected void paint(Graphics g) {
    // Only the buffer is drawn here. All actual drawing happens in the paint methods above.
    g.drawImage(screenImg, 0, 0, Graphics.TOP | Graphics.LEFT); 
  }
  /**
   * Durchsucht die Würfelliste und würfelt diese neu
   */
  protected void roll() {
    int i;
    for (i = 0; i < 5; i++) {
      // Only marked dice are thrown, and their mark is cleared, so each reroll needs a fresh
      // choice.
      if (dice[i].getRollAgain()) {
        dice[i].roll();
        dice[i].setRollAgain(false);
        dice[i].draw(false);
      }
    }
    // The highlight returns to the first die after every throw.
    selDice = 0;
    dice[0].draw(true);
    try {
        // ohne Klang weiter, wenn der Player nicht angelegt werden konnte
        if (rollPlayer != null) rollPlayer.start();
    } catch (MediaException e) {
    }
  }
  /**
   * nimmt Kommandos entgegen und verteilt diese auf die jeweilige Methode
   *
   * @param c Der Kommandotyp
   * @param d Das vom Kommando betroffene Displayable-Objekt
   */
  public void commandAction(Command c, Displayable d) {
    if (c == about) {
      InfoScreen si = new InfoScreen(theMIDlet);
      theMIDlet.getDisplay().setCurrent(si);
    }
    if (c == neu) {
      // The running game is scored before it is discarded.
      checkHighscore(false);
      newGame(1);
    }
    if (c == multiplayer) {
      checkHighscore(false);
      NewMPGameForm nmpg = new NewMPGameForm(theMIDlet);
      theMIDlet.getDisplay().setCurrent(nmpg);
    }
    if (c == highscores) {
      ShowHighscores hs = new ShowHighscores(theMIDlet);
      theMIDlet.getDisplay().setCurrent(hs);
    }
    if (c == mpscores) {
      if (maxPlayers == 1) {
        ShowError.Info(theMIDlet, "Zwischenstand", "Diese Funktion ist nur f\u00fcr Multiplayer-Spiele", Alert.FOREVER, this);
      }
      else {
        MPScores mps = new MPScores(theMIDlet, "Zwischenstand");
        theMIDlet.getDisplay().setCurrent(mps);
      }
    }
    if (c == help) {
      ShowError.Info(theMIDlet, "Hilfe", "* = W\u00fcrfel <-> Liste\n" +
                     "0 = \u00dcbersicht an/aus\n" +
                     "hoch/2 = Vorheriger Eintrag, beim 1. zu den W\u00fcrfeln\n" +
                     "runter/8 = N\u00e4chster Eintrag, bzw. von den W\u00fcrfeln zum 1.\n" +
                     "links/4 = Vorheriger W\u00fcrfel oder 4 Eintr\u00e4ge zur\u00fcck\n" +
                     "rechts/6 = N\u00e4chster W\u00fcrfel oder 4 Eintr\u00e4ge weiter\n" +
                     "Feuer/5 = W\u00fcrfel zum w\u00fcrfeln w\u00e4hlen oder Wurf eintragen\n" +
                     "1 = Zum erstern Eintrag\n" +
                     "7 = Zum letzten Eintrag\n" +
                     "3 = Liste -> W\u00fcrfeln -> W\u00fcrfel\n" +
                     "9/# = W\u00fcrfel -> W\u00fcrfeln -> Liste\n", Alert.FOREVER, this);
    }
    if (c == exit) {
      try {
        // Only single-player games are saved, so a multiplayer game is lost on exit.
        if (maxPlayers == 1) {
          SaveGame sg = new SaveGame(theMIDlet, this);
          try {
            sg.write();
          } finally {
            // auch nach einem Fehler beim Schreiben schliessen
            sg.close();
          }
        }
        theMIDlet.destroyApp(true);
      } catch (RecordStoreException e) {
      }
    }
  }
  /**
   * Reagiert auf das Feuern auf das ausgewählte Element
   */
  protected void klicked() {
    int i;
    switch (selected) {
      case -1: //feuer auf ausgewählte Würfel
        // Toggles whether the highlighted die is thrown by the next roll.
        dice[selDice].setRollAgain(!dice[selDice].getRollAgain());
        dice[selDice].draw(true);
        paintDices();
        break;
      case 0:
        // A reroll needs a remaining reroll and at least one die marked with fire on the dice row.
        if (rollAgain > 0) {
          boolean canDo = false;
          for (i = 0; i < 5; i++) {
            if (dice[i].getRollAgain()) {
              canDo = true;
              break;
            }
          }
          if (canDo) {
            roll();
            rollAgain--;
            // After the last reroll the dice row can no longer be reached, so the cursor moves to
            // the player's last list entry.
            if (rollAgain == 0) {
              selected = prevSel[currentPlayer];
              dice[selDice].draw(false);
            }
            else {
              selected = -1;
            }
            paintDices();
            paintEntries();
          }
          else {
            ShowError.Info(theMIDlet, "Nicht m\u00f6glich" , "Sie haben keine W\u00fcrfel gew\u00e4hlt", 2500, this);
          }
        }
        else {
          ShowError.Info(theMIDlet, "Nicht m\u00f6glich", "Sie haben schon 2x nachgew\u00fcrfelt.\nBitte eintragen", 2500, this);
        }
        break;
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
        paesche(selected);
        break;
    case 7:
    case 8:
    case 16:
        ShowError.Info(theMIDlet, "Nicht m\u00f6glich", "Dieser Eintrag wird nur angezeigt. Eine Eintragung ist nicht m\u00f6glich.", 2500, this);
        break;
    case 9:
        pasch(3);
        break;
    case 10:
        pasch(4);
        break;
    case 11:
        kniffel();
        break;
    case 12:
        fullHouse();
        break;
    case 13:
        kleineStrasse();
        break;
    case 14:
        grosseStrasse();
        break;
    case 15:
        chance();
        break;
    }
  }
  /**
   * Prueft ob der ausgewaehlte Eintrag noch frei ist.
   *
   * @return true, wenn der Eintrag noch frei ist.
   */
  protected boolean checkPossible() {
    // Every scoring method goes through this check first, so an entry is written at most once per
    // game.
    if (!possible[currentPlayer][selected]) {
      ShowError.Info(theMIDlet, "Nicht m\u00f6glich", "Hier wurde schon etwas eingetragen.", 2500, this);
      try {
          if (lockedPlayer != null) lockedPlayer.start();
      } catch (MediaException e) {
      }
    }
    return possible[currentPlayer][selected];
  }
  /**
   * Zeigt Meldungen, dass der nächste Spieler dran ist.
   */
  protected void nextPlayer() {
    // Wraps from the last player back to the first.
    currentPlayer++;
    if (currentPlayer == maxPlayers) {
      currentPlayer = 0;
    }
    ShowError.Info(theMIDlet, "N\u00e4chster Spieler", names[currentPlayer] + " ist dran.", Alert.FOREVER, this);
  }
  /**
   * Berechnet nach, alle Eintragen getaetigt wurden.
   * Dies tut es zum eintragen der Summe, Bonus und der Gesamtsumme.
   *
   * Nach dem Eintrag muessen Würfel neu gewürfelt werden. Wenn kein weiterer Eintrag moeglich ist, wird das Spiel beendet.
   */
  protected void nachEintrag() {
    int i, g = 0;
    boolean cont = true;
    for (i = 1; i < 7; i++) {
      // Alle Einträge der ersten Sechs Felder werden zusammen gerechnet.
      g = g + values[currentPlayer][i];
    }
    // A subtotal of at least 63 (three of each face: 3+6+9+12+15+18) adds 35. Entry 7 is never
    // cleared here: it starts at 0 from newGame, and the sum of 1 to 6 can only grow.
    if (g >= 63) {
      // wenn Sie sie eine bestimmte Summe erreicht wurde, wird der Bonus eingetragen.
      values[currentPlayer][7] = 35;
      g = g + 35;
    }
    // Entry 8 is the upper subtotal including the bonus. The total in entry 16 continues from it
    // with entries 9 to 15.
    values[currentPlayer][8] = g;
    for (i = 9; i < 16; i++) {
      // alle Einträge des 3er-Pasch bis zur Chance werden zusammengezählt
      g = g + values[currentPlayer][i];
    }
    values[currentPlayer][16] = g;
    // The end of the game is checked only after the last player in turn order has entered, so
    // every player gets the same number of turns. Index 0 is skipped and 7, 8 and 16 are always
    // false, so the game ends once 1 to 6 and 9 to 15 are all used.
    if (currentPlayer + 1 == maxPlayers) {
      cont = false;
      for (i = 1; i < possible[currentPlayer].length; i++) {
        if (possible[currentPlayer][i]) {
          cont = true;
          break;
        }
      }
    }
    if (cont) {
      // This is stored before nextPlayer changes currentPlayer, so each player comes back to their
      // own last entry.
      prevSel[currentPlayer] = selected;
      if (maxPlayers > 1) {
        // naechster Spieler
        nextPlayer();
      }
      // Marking all five dice makes roll() throw a full new hand. This counts as the first throw
      // of the turn, leaving 2 rerolls.
      for (i = 0; i < 5; i++) {
        dice[i].setRollAgain(true);
      }
      roll();
      rollAgain = 2;
      selected = -1;
      paintDices();
      paintEntries();
    }
    else {
      checkHighscore(true);
      newGame(maxPlayers);
    }
  }
  /**
   * Wird aufgerufen, wenn die Streichen-Frage beantwortet wurde.
   *
   * @param value Nummer des Eintrags
   * @param strike true, wenn der Eintrag gestrichen werden soll
   */
  public void yesNoListener(String value, boolean strike) {
    if (strike) {
      // value is the entry index that was passed as text to YesNoForm. A struck entry is locked
      // with value 0, and the turn ends as after a normal entry.
      int i = Integer.parseInt(value);
      // streiche es
      possible[currentPlayer][i] = false;
      nachEintrag();
    }
  }
  /**
   * Hier wird getestet ob ein Kniffel vorliegt.
   *
   */
  protected void checkKniffel() {

    boolean ok = true;
    // The bonus applies only once the Kniffel field has been filled with a positive value. A
    // struck Kniffel stays 0 and earns nothing. Each further five of a kind entered through this
    // check adds 100, so 50 becomes 150.
    if ((possible[currentPlayer][11] == false) && (values[currentPlayer][11] > 0)) {
      // Es wird getestet ob alle 5 Würfel den gleichen wert haben.
      if (dice[0].getValue() != dice[1].getValue()) {
        ok = false;
      }
      if (dice[1].getValue() != dice[2].getValue()) {
        ok = false;
      }
      if (dice[2].getValue() != dice[3].getValue()) {
        ok = false;
      }
      if (dice[3].getValue() != dice[4].getValue()) {
        ok = false;
      }
      if (ok) {
        // Würfel hatten alle den gleichen wert somit bonus.
        values[currentPlayer][11] = values[currentPlayer][11] + 100;
      }
    }
  }
  /**
   * beinhaltet 6er 5er 4er 3er 2er 1er
   *
   * @param face Integer Wert
   */
  protected void paesche(int face) {
    int i;
    if (checkPossible()) {
      // Prüfen ob angegebener Wert in Würfelliste vorhanden ist
      for (i = 0; i < 5; i++) {
        if (dice[i].getValue() == face) {
          //Jeder Wert, der mit der gewünschten Zahl (Wert) übereinstimmt, wird
          //einmalig aufaddiert
          values[currentPlayer][face] += face;
        }
      }
      // Faces are positive, so a value above zero means at least one die matched. Otherwise the
      // player is asked whether to strike the entry.
      if (values[currentPlayer][face] > 0) {
        //Überprüft ob Kniffel vorliegt oder nicht
        checkKniffel();
        possible[currentPlayer][face] = false;
        nachEintrag();
      }
      else {
        //Nachfrage ob dieser Post wirklich gestrichen werden soll
        YesNoForm ynf = new YesNoForm(theMIDlet,
                                      Integer.toString(face),
                                      "Streichen?",
                                      Integer.toString(face) + "er wirklich streichen?",
                                      this, this);
        theMIDlet.getDisplay().setCurrent(ynf);
      }
    }
  }
  /**
   * beinhaltet 3er Pasch und 4er Pasch
   *
   * @param pasch Integer
   */
  protected void pasch(int pasch) {
    int i;
    if (checkPossible()) {
      // zählt zuerst wie oft der Würfel insgesamt mit gleichem wert vorkommt
      // merkt sich diesen und addiert es dann in die Wertliste
      int[] inPasch = new int[7];
      for (i = 1; i < 7; i++) {
        inPasch[i] = 0;
      }
      int wert = 0;
      for (i = 0; i < 5; i++) {
        // Dice values index the count array directly, so getValue must stay within 1 to 6. A Pasch
        // scores the sum of all five dice, e.g. 4, 4, 4, 2, 6 scores 20.
        inPasch[dice[i].getValue()]++;
        wert = wert + dice[i].getValue();
        }
      for (i = 1; i < 7; i++) {
        if (inPasch[i] >= pasch) {
          // Pasch gefunden: die Summe aller Würfel wird eingetragen
          values[currentPlayer][6 + pasch] = wert;
          checkKniffel();
          break;
        }
      }
      // The field is still open here and the dice sum to at least 5, so a non-zero value means a
      // Pasch was found.
      if (values[currentPlayer][6 + pasch] != 0) {
        possible[currentPlayer][6 + pasch] = false;
        nachEintrag();
      }
      else {
        YesNoForm ynf = new YesNoForm(theMIDlet,
                                      Integer.toString(6 + pasch),
                                      "Streichen?",
                                      Integer.toString(pasch) + "er-Pasch wirklich streichen?",
                                      this, this);
        theMIDlet.getDisplay().setCurrent(ynf);
      }
    }
  }
  /**
   * beinhaltet den Kniffel
   *
   */
  protected void kniffel() {

    if (checkPossible()) {
    //Überprüft ob alle 5 Würfel dieselbe Zahl zeigen
      if (dice[0].getValue() == dice[1].getValue() &&
          dice[1].getValue() == dice[2].getValue() &&
          dice[2].getValue() == dice[3].getValue() &&
          dice[3].getValue() == dice[4].getValue()) {
        values[currentPlayer][11] = 50;
        possible[currentPlayer][11] = false;
        nachEintrag();
      }
      else {
        //nachfrage ob dieser Post wirklich gestrichen werden soll
        YesNoForm ynf = new YesNoForm(theMIDlet,
                                      Integer.toString(11),
                                      "Streichen?",
                                      "Kniffel wirklich streichen?",
                                      this, this);
        theMIDlet.getDisplay().setCurrent(ynf);
      }
    }
  }
  /**
   * beinhaltet das Full House
   *
   */
  protected void fullHouse() {
    int i;
    if (checkPossible()) {
        //Zuerst werden für jede Zahl von 1bis6 die Anzahl der enthaltenen Würfel
        //gezählt.
      int[] inFull = new int[7];
      boolean zwillingGefunden = false;
      boolean drillingGefunden = false;
      for (i = 1; i < 7; i++) {
        inFull[i] = 0;
      }
      for (i = 0; i < 5; i++) {
        inFull[dice[i].getValue()]++;
      }
      for (i = 1; i < 7; i++) {
        // Zwilling und Drilling suchen, ein Kniffel zählt auch
        if (inFull[i] == 5) {
          // Five of a kind counts as a full house and also runs the Kniffel bonus check.
          zwillingGefunden = true;
          drillingGefunden = true;
          checkKniffel();
          break;
        }
        // With five dice counted, a pair and a triple found together are exactly a full house.
        if (inFull[i] == 2) {
          zwillingGefunden = true;
        }
        if (inFull[i] == 3) {
          drillingGefunden = true;
          }
      }
      if (zwillingGefunden == true && drillingGefunden == true) {
        values[currentPlayer][12] = 25;
        possible[currentPlayer][12] = false;
        nachEintrag();
      }
      else {
        YesNoForm ynf = new YesNoForm(theMIDlet,
                                      Integer.toString(12),
                                      "Streichen?",
                                      "Full House wirklich streichen?",
                                      this, this);
        theMIDlet.getDisplay().setCurrent(ynf);
      }
    }
  }
  /**
   * beinhaltet das "kleine Straße"
   *
   */
  protected void kleineStrasse() {
    int i;
    if (checkPossible()) {
     //Zuerst wird für jede Zahl von 1bis6 geschaut ob ein Würfel die Zahl enthält
      boolean[] stro = new boolean[7];
      for (i = 1; i < 7; i++) {
        stro[i] = false;
      }
      for (i = 0; i < 5; i++) {
        stro[dice[i].getValue()] = true;
      }
    //Überprüfung auf die Form einer kleine Str. : Nr 3 und 4 sowie 1+2 oder 2+5 oder 5+6
      if ((stro[3] && stro[4]) && ((stro[1] && stro[2]) ||
                                 (stro[2] && stro[5]) ||
                                 (stro[5] && stro[6]))) {
        values[currentPlayer][13] = 30;
        possible[currentPlayer][13] = false;
        nachEintrag();
      }
      else {
        YesNoForm ynf = new YesNoForm(theMIDlet,
                                      Integer.toString(13),
                                      "Streichen?",
                                      "Kleine Stra\u00dfe wirklich streichen?",
                                      this, this);
        theMIDlet.getDisplay().setCurrent(ynf);
      }
    }
  }
  /**
   * beinhaltet die "Grosse Strasse"
   *
   */
  protected void grosseStrasse() {
    int i;
    if (checkPossible()) {
      // 2  3  4  5 plus 1 oder 6, dann wirds eine grose Strasse
      boolean[] stro = new boolean[7];
      for (i = 1; i < 7; i++) {
        stro[i] = false;
      }
      for (i = 0; i < 5; i++) {
        stro[dice[i].getValue()] = true;
      }
      // Only 1-2-3-4-5 and 2-3-4-5-6 pass.
      if (stro[2] && stro[3] && stro[4] && stro[5] && (stro[1] || stro[6])) {
        values[currentPlayer][14] = 40;
        possible[currentPlayer][14] = false;
        nachEintrag();
      }
      else {
        YesNoForm ynf = new YesNoForm(theMIDlet,
                                      Integer.toString(14), "Streichen?",
                                      "Gro\u00dfe Stra\u00dfe wirklich streichen?",
                                      this, this);
        theMIDlet.getDisplay().setCurrent(ynf);
      }
    }
  }
  /**
   * beinhaltet die Chance
   *
   */
  protected void chance() {
    int i;
    if (checkPossible()) {
      // Chance always scores the sum of all dice, at least 5, so it never asks to strike.
      for (i = 0; i < 5; i++) {
        values[currentPlayer][15] += dice[i].getValue();
      }
      possible[currentPlayer][15] = false;
      nachEintrag();
    }
  }
  /**
   * Passt die erste angezeigte Zeile der Uebersicht an,
   * damit der ausgewaehlte Eintrag sichtbar ist.
   *
   */
  protected void calcOvFirst() {
    if (selected > 0) {
      // The overview row of entry n is (n - 1) % 4, and the visible rows run from ovFirst to
      // ovFirst + entriesPerScreen - 1. Example: with entriesPerScreen 2 and selected 4 the row is
      // 3, so ovFirst becomes 2.
      int row = (selected - 1) % 4;
      if (row < ovFirst[currentPlayer]) {
        ovFirst[currentPlayer] = row;
      }
      if (row > (ovFirst[currentPlayer] + entriesPerScreen - 1)) {
        ovFirst[currentPlayer] = row - entriesPerScreen + 1;
        }
    }
  }
  /**
   * Reagiert auf das Drücken einer Taste
   *
   * @param keyCode Der Tastencode
   */
  protected void keyPressed(int keyCode) {
    // Besides the arrow keys, the number keys 2, 8, 4, 6 and 5 work as in the help text.
    if (keyCode == getKeyCode(Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
      // pfeil rauf
      if (((rollAgain > 0) && (selected > -1)) ||
          ((rollAgain == 0) && (selected > 1))) {
        // prevSel remembers the last list entry, so leaving the dice row returns there.
        if (selected > 0) {
          prevSel[currentPlayer] = selected;
        }
        selected--;
        // Scrolls the list up so the new selection becomes the first visible row.
        if (firstShown[currentPlayer] > selected && (selected > 0)) {
          firstShown[currentPlayer] = selected;
        }
        if (selected < 1) {
          if (selected == -1) {
            dice[selDice].draw(true);
          }
          paintDices();
        }
        calcOvFirst();
        paintEntries();
      }
    }
    if (keyCode == getKeyCode(Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
      // pfeil runter
     if (selected < labels.length - 1) {
        if (selected < 1) {
          if (selected == -1) {
            dice[selDice].draw(false);
          }
          // From the dice row the next stop is the button while rerolls remain. From the button,
          // or with no rerolls left, the cursor returns to the last list entry.
          if ((selected != 0) && (rollAgain != 0)) {
            selected = 0;
          }
          else {
            selected = prevSel[currentPlayer];
          }
          paintDices();
        }
        else {
          selected++;
        }
        // lastShown comes from the previous list paint and is one past the last visible index, so
        // the list scrolls by one row.
        if (selected >= lastShown) {
          firstShown[currentPlayer]++;
        }
        calcOvFirst();
        paintEntries();
      }
    }
    if (keyCode == Canvas.KEY_NUM1) {
      // 1
      selected = 1;
      firstShown[currentPlayer] = 1;
      dice[selDice].draw(false);
      calcOvFirst();
      paintDices();
      paintEntries();
    }
    if (keyCode == Canvas.KEY_NUM7) {
      // 7
      selected = 16;
      // The list then starts at Gesamt, the last entry.
      firstShown[currentPlayer] = 16;
      dice[selDice].draw(false);
      calcOvFirst();
      paintDices();
      paintEntries();
    }
    if (keyCode == Canvas.KEY_STAR) {
      // *
      if (rollAgain > 0) {
        if (selected > 0) {
          prevSel[currentPlayer] = selected;
          selected = -1;
          dice[selDice].draw(true);
        }
        else {
          selected = prevSel[currentPlayer];
          dice[selDice].draw(false);
          calcOvFirst();
        }
        paintDices();
        paintEntries();
       }
     }
     // Keys 3 and 9/# cycle through list, button and dice in opposite directions. Both work only
     // while rerolls remain.
     if (keyCode == Canvas.KEY_NUM3) {
     // 3
        if (rollAgain > 0) {
          switch (selected) {
          case -1:
            selected = prevSel[currentPlayer];
            calcOvFirst();
            break;
          case 0:
            selected = -1;
            dice[selDice].draw(true);
            break;
          default:
            prevSel[currentPlayer] = selected;
            selected = 0;
            dice[selDice].draw(false);
            break;
          }
          paintDices();
          paintEntries();
        }
      }
      if (keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_POUND) {
       // 9 | #
        if (rollAgain > 0) {
          switch (selected) {
          case -1:
            selected = 0;
            dice[selDice].draw(false);
            break;
          case 0:
            selected = prevSel[currentPlayer];
            calcOvFirst();
            break;
          default:
            prevSel[currentPlayer] = selected;
            selected = -1;
            dice[selDice].draw(true);
            break;
          }
          paintDices();
          paintEntries();
        }
      }
      // Four steps move one column in the overview. The result is clamped to entries 1 to 16.
      if (keyCode == getKeyCode(Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4)) {
        // links
        if (selected > 0) {
          selected -= 4;
          if (selected < 1) {
            selected = 1;
          }
          if (entriesPerScreen >= 4) {
            // With four or more rows on screen, the list starts at the first entry of the selected
            // overview column. Example: selected 10 gives 10 - (9 % 4) = 9.
            firstShown[currentPlayer] = selected - (selected-1) % 4;
          }
          else {
            firstShown[currentPlayer] = selected;
            calcOvFirst();
          }
          paintEntries();
        }
      }
      if (keyCode == getKeyCode(Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6)) {
        // rechts
        if (selected > 0) {
          selected += 4;
          if (selected > 16) {
            selected = 16;
          }
          if (entriesPerScreen >= 4) {
            firstShown[currentPlayer] = selected - (selected - 1) % 4;
          }
          else {
            firstShown[currentPlayer] = selected;
            calcOvFirst();
          }
          paintEntries();
        }
      }
      // The list or overview choice is kept per player.
      if (keyCode == Canvas.KEY_NUM0) {
        // 0
        elemAsList[currentPlayer] = !elemAsList[currentPlayer];
        calcOvFirst();
        paintEntries();
      }
      // This block and the entry block above exclude each other by selected, so a left key moves
      // either the die or the entry. The die selection wraps around within 0 to 4.
      if (((keyCode == getKeyCode(Canvas.LEFT)) || (keyCode == Canvas.KEY_NUM4)) &&
          (selected == -1)) {
        // links: vorheriger Würfel
        dice[selDice].draw(false);
        selDice--;
        if (selDice < 0) {
          selDice = 4;
        }
        dice[selDice].draw(true);
        paintDices();
      }
      if (((keyCode == getKeyCode(Canvas.RIGHT)) || (keyCode == Canvas.KEY_NUM6)) &&
          (selected == -1)) {
        // rechts: nächster Würfel
        dice[selDice].draw(false);
        selDice++;
        if (selDice > 4) {
          selDice = 0;
        }
        dice[selDice].draw(true);
        paintDices();
      }
      if (keyCode == getKeyCode(Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5)) {
        klicked();
      }
  }
}
