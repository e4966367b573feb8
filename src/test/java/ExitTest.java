/*
 * Starts a regular phone with an empty store, exits from the result screen by the right soft key,
 * and checks the saved expiry against the start time and the shown date.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class ExitTest {

  private static final long YEAR = 365L * 24 * 3600 * 1000;

  @Test
  public void aSoftKeyOnTheResultScreenSavesTheShownExpiry() throws Exception {
    Phone.boot(Phone.REGULAR);
    long before = System.currentTimeMillis();
    Phone.start();
    long after = System.currentTimeMillis();
    String[] labels = ResourceLoader.loadStrings(0);

    String licence = Phone.waitFor(labels[6], 5);
    Phone.waitFor(labels[3] + " 0", 240);
    long saved = Phone.exitWith(-7); //the right soft key
    // The saved expiry must fall between one year after the bracketed start, less one second, and
    // one year after its end.
    assertTrue(saved > before + YEAR - 1000 && saved <= after + YEAR);
    assertEquals(labels[6] + " " + new SimpleDateFormat("yyyy.MM.dd").format(new Date(saved)), licence);
  }
}
