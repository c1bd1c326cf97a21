/*
 * Returns the bytes of the first record the unordered enumeration yields from the named record
 * store. It returns null when the store is empty or a store error occurs. The store is opened with
 * create set, so an unknown name leaves a new empty store.
 */
package app.storage;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class StoreLoader {
    public static byte[] readFirstRecord(String storeName) {
        byte[] data = null;
        RecordStore recordStore = null;
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
            if (recordStore.getNumRecords() > 0) {
                RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);
                try {
                    if (enumeration.hasNextElement()) {
                        data = enumeration.nextRecord();
                    }
                } finally {
                    // Destroying the enumeration and closing the store in finally blocks releases
                    // both even when reading throws.
                    enumeration.destroy();
                }
            }
        } catch (RecordStoreException e) {
            // ignore and return whatever was read so far
        } finally {
            if (recordStore != null) {
                try {
                    recordStore.closeRecordStore();
                } catch (RecordStoreException e) {
                    // ignore close errors
                }
            }
        }
        return data;
    }
}
