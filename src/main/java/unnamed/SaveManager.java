/*
 * Keeps one byte record per named record store. saveRecord overwrites the first record returned by
 * enumeration, or adds one to an empty or new store. loadRecord returns that record's bytes.
 * Failures are printed, not thrown. The singleton holds no state that the static methods use.
 */
package unnamed;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveManager {
	private	static	SaveManager	instance;
	
	private SaveManager()
	{			
	}
	
	public static SaveManager getInstance()
	{
		if (instance == null)
			instance= new SaveManager();
		return instance;
	}
	
	public static void saveRecord(String storeName, byte[] data)
	{
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
			
			if(enumeration.hasNextElement())
			{
				// Reusing the existing record id keeps the store at one record instead of adding
				// one per save.
				store.setRecord(enumeration.nextRecordId(), data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}		
			
			store.closeRecordStore();		
		}
		catch(Exception e)
		{
			System.err.println("Exception: " + e);
			e.printStackTrace();
			// Closes the store that a failed add or set left open.
			try
			{
				if(store != null) store.closeRecordStore();
			}
			catch(Exception ex)
			{
			}
		}
	}
	
	public static byte[] loadRecord(String storeName)
	{
		// Returns null for a null name, a missing store, an empty store or any other failure, so
		// callers cannot tell these cases apart.
		if(storeName == null)
		{
			return null;
		}
		
		// Opening with create set to false makes a missing store throw
		// RecordStoreNotFoundException, which is handled below as no data.
		try
		{
			// open a store
			
			RecordStore store = RecordStore.openRecordStore(storeName, false);
			RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
			
			if(!enumeration.hasNextElement())
			{
				store.closeRecordStore();
				return null;
			}
			
			byte[] data = enumeration.nextRecord();
			store.closeRecordStore();
			return data;
		}
		catch(RecordStoreNotFoundException e)
		{
			return null;
		}
		catch(Exception e)
		{
			System.err.println("Exception: " + e);
			e.printStackTrace();
			return null;
		}
	}
}
