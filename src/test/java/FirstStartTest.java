/*
 * Starts a compact phone with an empty store and checks for a shown expiry one year ahead, a
 * 128-pixel-wide screen with the compact picture, and only small fonts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class FirstStartTest {

  @Test
  public void stampsTheLicenceAYearAheadWithTheCompactArtAndFonts() throws Exception {
    Phone.boot(Phone.COMPACT);
    long yearAhead = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
    Phone.start();
    String[] labels = ResourceLoader.loadStrings(0);

    assertTrue(labels[6].length() > 0);
    Phone.waitFor(labels[6] + " " + new SimpleDateFormat("yyyy.MM.dd").format(new Date(yearAhead)), 5);
    assertEquals(128, Phone.current().getWidth());
    assertEquals(0x5078A0, Phone.pixel(64, 80)); //the compact licence picture
    Phone.waitFor(labels[0], 10);
    // Phone.fonts holds only the fonts of the last paint, the one that found labels[0].
    for (Object font : Phone.fonts) {
      assertEquals(Font.SIZE_SMALL, ((Font) font).getSize());
    }
  }
}
