import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage {

  private static RecordStorage instance = null;
  private static RecordStore store;
  private static String storeName = "version";


  private RecordStorage()  {
    try {
      try {
        this.store = RecordStore.openRecordStore(storeName, true);
      } catch (RecordStoreException ex) {
        ex.printStackTrace();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static RecordStorage getInstance() {
    if (instance == null) {
      instance = new RecordStorage();
    }
    return instance;
  }

  public static void close() {
    if (store != null) {
      try {
        store.closeRecordStore();
      } catch (RecordStoreException e) {
        e.printStackTrace();
      }
    }
  }


  private static int getRecordCount() {
    int numRecords = 0;
    try {
      numRecords = store.getNumRecords();
    } catch (RecordStoreNotOpenException e) {
      e.printStackTrace();
    }
    return numRecords;
  }

  public static TimestampHolder loadTimestamp() {
    TimestampHolder mh = new TimestampHolder();
    if (getRecordCount() > 0) {
      try {
        byte[] record = store.getRecord(1);
        DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(record, 0, record.length));
        mh.setTimestamp(dataIn.readLong());
      } catch (IOException e) {
        e.printStackTrace();
      } catch (RecordStoreException e) {
        e.printStackTrace();
      }
    }
    return mh;
  }



  public static void saveTimestamp(TimestampHolder mh) {
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);
      dos.writeLong(mh.getTimestamp());
      dos.flush();
      dos.close();
      byte[] rData = bos.toByteArray();
      if (getRecordCount() > 0) {
        store.setRecord(1, rData, 0, rData.length);
      } else {
        store.addRecord(rData, 0, rData.length);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } catch (RecordStoreException e) {
      e.printStackTrace();
    }
  }
}
