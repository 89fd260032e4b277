/*
 * Keeps a ten-entry high-score table in memory as parallel arrays of name, points and time, and
 * mirrors it into one RMS record. The constructor opens or creates the store, then either writes
 * defaults or loads record 1, falling back to defaults if that record cannot be read. Every change
 * is saved through writeHighscores, which serializes all entries with toByteArray; fromByteArray
 * reads them back in the same order. Entries stay sorted by points, highest at index 0.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Highscores {
	// jeder Eintrag hat
	// - String name
	private String name[];
	// - int score (16bit)
	private int punkte[];
	// - long date (long: seit 1970)
	private long datum[];
	// Record 1 enthaelt alle Eintraege
	private RecordStore store;
	MyMidlet theMIDlet;

	public Highscores(MyMidlet theMIDlet) throws RecordStoreException {
		this.theMIDlet=theMIDlet;
		// 10 Einträge
		name=new String[10];
		punkte=new int[10];
		datum=new long[10];
		// Datei erzeugen, falls nötig
		try {
			store=RecordStore.openRecordStore(
					"Highscores",
					true
			);
		} catch (RecordStoreException e) {
			ShowError.Exit(theMIDlet, "Konnte die Datei für die Highscores nicht anlegen!");
			throw e;
		}
		// An empty store has just been created, so it gets defaults; otherwise record 1 is
		// decoded, and a NullPointerException during decoding also falls back to defaults.
		if (store.getNumRecords()==0) {
			writeDefaultHighscores();
		}
		else {
			try {
				readHighscores();
			} catch (RecordStoreException e) { writeDefaultHighscores(); }
			catch (NullPointerException e) { writeDefaultHighscores(); }
		}
	}
	
	/**
	 * Resets all ten slots to name "-", 0 points and time 0, then saves, so any later score above
	 * 0 counts as a new high score.
	 */
	public void writeDefaultHighscores() throws RecordStoreException {
		// Einträge initialisieren
		for (int i=0; i<10; i++) {
			name[i]="-";
			punkte[i]=0;
			datum[i]=0;
		}
		writeHighscores();
	}
	
	private byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bBuf;
		DataOutputStream dOut;
		bBuf=new ByteArrayOutputStream();
		dOut=new DataOutputStream(bBuf);
		// Each entry is written as UTF name, 16-bit points and 64-bit time, the order
		// fromByteArray reads back; points outside -32768 to 32767 do not survive this.
		for (int i=0; i<10; i++) {
			dOut.writeUTF(name[i]);
			dOut.writeShort(punkte[i]);
			dOut.writeLong(datum[i]);
		}
		byte b[]=bBuf.toByteArray();
		dOut.close();
		return b;
	}

	private void fromByteArray(byte data[]) throws IOException {
		ByteArrayInputStream bBuf;
		DataInputStream dIn;
		bBuf=new ByteArrayInputStream(data);
		dIn=new DataInputStream(bBuf);
		for (int i=0; i<10; i++) {
			name[i]=dIn.readUTF();
			punkte[i]=dIn.readShort();
			datum[i]=dIn.readLong();
		}
		dIn.close();
	}
	
	public boolean writeHighscores() throws RecordStoreException {
		try {
			byte[] data = toByteArray();
			// The first record added to a new store gets ID 1, so later saves overwrite record 1
			// in place.
			if (store.getNumRecords()==0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		}
		catch (IOException e) {
			ShowError.Exit(theMIDlet, "Konnte die Highscores nicht speichern!");
			throw new RecordStoreException();
		}
		catch (RecordStoreException e) {
			ShowError.Exit(theMIDlet, "Konnte die Highscores nicht speichern!");
			throw e;
		}
		return true;
	}
	
	// von RMS in den Speicher einlesen
	public void readHighscores() throws RecordStoreException {
		try {
			byte data[]=store.getRecord(1);
			fromByteArray(data);
		}
		catch (InvalidRecordIDException e) {
			ShowError.Exit(theMIDlet, "Konnte die Highscores nicht lesen!");
			throw new RecordStoreException();
		}
		catch (IOException e) {
			ShowError.Exit(theMIDlet, "Konnte die Highscores nicht lesen!");
			throw new RecordStoreException();
		}
		catch (RecordStoreException e) {
			ShowError.Exit(theMIDlet, "Konnte die Highscores nicht lesen!");
			throw e;
		}
	}
	
	public void close() {
		try {
			store.closeRecordStore();
		}
		catch (RecordStoreException e) {
		}
	}
	
	public String getName(int idx) { return name[idx]; }
	public int getPunkte(int idx) { return punkte[idx]; }
	public long getDatum(int idx) { return datum[idx]; }
	
	// ist es ueberhaupt ein Highscore?
	public boolean isNewHighscore(int punkte) {
		// Compares with the lowest entry at index 9; a score equal to it does not count.
		return (punkte>this.punkte[9]);
	}
	
	/**
	 * Inserts after any entries with equal points: adding 40 to 50,40,40,30,... stops at index 3,
	 * moves entries 3 to 8 down one and drops the old last entry. Requires punkte_ above
	 * punkte[9], as isNewHighscore tests, so the position stays below 10. A failed save is
	 * ignored, and the table in memory keeps the new entry.
	 */
	public void addHighscore(String name_, int punkte_) {
		// richtige Position suchen
		int i=0;
		while ((i<10) && (punkte_<=punkte[i])) i++;
		// schieben
		for (int j=9; j>i; j--) {
			name[j]=name[j-1];
			punkte[j]=punkte[j-1];
			datum[j]=datum[j-1];
		}
		name[i]=name_;
		punkte[i]=punkte_;
		datum[i]=System.currentTimeMillis();
		try {
			writeHighscores();
		}
		catch (RecordStoreException e) {
		}
	}
}
