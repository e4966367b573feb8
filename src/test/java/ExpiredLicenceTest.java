/*
 * Seeds the store with a past expiry, then checks that the program shows that date on the regular
 * picture, reaches the expired screen, and on fire exits without writing a new expiry.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ExpiredLicenceTest {

  @Test
  public void showsTheExpiredScreenAndExitsWithoutRenewal() throws Exception {
    Phone.boot(Phone.REGULAR);
    long expired = new GregorianCalendar(2020, Calendar.JANUARY, 2, 12, 0).getTimeInMillis();
    ByteArrayOutputStream record = new ByteArrayOutputStream();
    new DataOutputStream(record).writeLong(expired);
    // One eight-byte record is written before start(), which closes the store first.
    Phone.store.addRecord(record.toByteArray(), 0, 8);
    Phone.start();
    String[] labels = ResourceLoader.loadStrings(0);

    Phone.waitFor(labels[6] + " 2020.01.02", 5);
    assertEquals(0x50A078, Phone.pixel(88, 110)); //the regular licence picture
    Phone.waitFor(labels[7] + " " + labels[5], 10);
    assertEquals(expired, Phone.exitWith(-5)); //fire
  }
}
