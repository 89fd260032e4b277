import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Class persisting the game state in a record store.
 * One record is used; it gets overwritten on every save.
 * <P>
 * The info stored is: Game values, possible array and current roll values.
 * 
 * @see GameCanvas
 */

public class SaveGame
{
	private RecordStore store;
	MyMidlet theMIDlet;
	GameCanvas gameCanvas;

	public SaveGame(MyMidlet theMIDlet, GameCanvas gameCanvas)
		throws RecordStoreException
	{
		this.theMIDlet = theMIDlet;
		this.gameCanvas = gameCanvas;
// TRICKY: 2nd parameter = "create".
// Uses old store if it is present, creates it otherwise.
		try {
			store = RecordStore.openRecordStore("SaveGame", true);
		}
		catch(RecordStoreException rse) {
			ShowError.Exit(theMIDlet, "Konnte die Datei für das Speichern des "
				+ "Spielstands nicht anlegen!");
			// Rethrown after the alert, so construction fails and no instance exists without a
			// store.
			throw rse;
		}
	}

// Encode values
	private byte[] toByteArray()
		throws java.io.IOException
	{
		// Layout: 16 times (short 2 bytes + boolean 1 byte) = 48, 5 dice shorts = 10, rollAgain =
		// 2, flag = 1, so 61 bytes in all. Index 0 of values and possible is never stored.
		// writeShort keeps only the low 16 bits.
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(byteOut);

// values & possible for player 1 only
		for(int i = 1; i <= 16; i++) {
			dataOut.writeShort(gameCanvas.values[0][i]);
			dataOut.writeBoolean(gameCanvas.possible[0][i]);
		}

// current dice
		for(int i = 0; i < 5; i++) {
			dataOut.writeShort(gameCanvas.dice[i].getValue());
		}
		dataOut.writeShort(gameCanvas.rollAgain);

// elemAsList flag of player 1
		dataOut.writeBoolean(gameCanvas.elemAsList[0]);

		// DataOutputStream adds no buffer, so byteOut already holds every byte before close.
		byte[] data = byteOut.toByteArray();
		dataOut.close();
		return data;
	}

// Decode
	private void fromByteArray(byte[] data)
		throws java.io.IOException
	{
		// The read order must match toByteArray exactly, field for field.
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
		DataInputStream dataIn = new DataInputStream(byteIn);

// values & possible for player 1 only
		for(int i = 1; i <= 16; i++) {
			gameCanvas.values[0][i] = dataIn.readShort();
			gameCanvas.possible[0][i] = dataIn.readBoolean();
		}

// current dice
		for(int i = 0; i < 5; i++) {
			gameCanvas.dice[i].setValue(dataIn.readShort());
		}
		gameCanvas.rollAgain = dataIn.readShort();

		// A 60-byte record that lacks the trailing flag makes readBoolean throw EOFException, an
		// IOException, so the default applies.
		try {
			gameCanvas.elemAsList[0] = dataIn.readBoolean();
		}
		catch(java.io.IOException ioe) {
// set to default if the stored state lacks this value.
			gameCanvas.elemAsList[0] = true;
		}

			dataIn.close();
	}

// Write game state to persistent storage; returns true on success, throws otherwise.
	public boolean write()
		throws RecordStoreException
	{
		try {
			byte[] newRecord = toByteArray();
			// In a new store the first added record gets ID 1, so every later save overwrites
			// record 1.
			if(store.getNumRecords() == 0) {
				store.addRecord(newRecord, 0, newRecord.length);
			}
			else {
				store.setRecord(1, newRecord, 0, newRecord.length);
			}
		}
		catch(java.io.IOException ioe) {
			ShowError.Exit(theMIDlet, "Konnte den Spielstand nicht speichern!");
			// The IOException is mapped to RecordStoreException, so callers handle only one
			// exception type.
			throw new RecordStoreException();
		}
		catch(RecordStoreException rse) {
			ShowError.Exit(theMIDlet, "Konnte den Spielstand nicht speichern!");
			throw rse;
		}
		return true;
	}

// Read game state from persistent storage; return true if read, false if nothing is stored.
	public boolean read()
		throws RecordStoreException
	{
		boolean result = false;
		if(store.getNumRecords() == 0) {
// Empty DB -> nothing to read -> not an error, so no alert here.
			return result;
		}
		try {
			// Only record 1 is read, matching write().
			byte[] record = store.getRecord(1);
			fromByteArray(record);
			result = true;
		}
		catch(InvalidRecordIDException rie) {
			ShowError.Exit(theMIDlet, "Konnte den Spielstand nicht lesen!");
			throw new RecordStoreException();
		}
		catch(java.io.IOException ioe) {
			ShowError.Exit(theMIDlet, "Konnte den Spielstand nicht lesen!");
			throw new RecordStoreException();
		}
		catch(RecordStoreException rse) {
			ShowError.Exit(theMIDlet, "Konnte den Spielstand nicht lesen!");
			throw rse;
		}
		return result;
	}

// Did we store something earlier?
	public boolean isStored()
	{
		try {
			return (store.getNumRecords() > 0);
		}
		catch(RecordStoreException rse) {
// We can't find out?!
			return false;
		}
	}

	public void close()
	{
		try {
			// Errors on close are ignored.
			store.closeRecordStore();
		}
		catch(RecordStoreException rse) {
		}
	}
}
