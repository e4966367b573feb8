/*
 * Runs a premium phone through the scan: an early left soft key must not end it, each tip appears
 * in order, the fill image grows to its full area, and on the result screen a digit key changes
 * nothing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ScanTest {

  private static final int FILL_COLOUR = 0x30C030;
  /**
   * Full, the 200 by 12 image gives 2400 pixels of the fill colour.
   */
  private static final int FILL_AREA = 200 * 12; //the premium fill image

  @Test
  public void scansThroughTheTipsToTheResultAndOnlyExitKeysExit() throws Exception {
    Phone.boot(Phone.PREMIUM);
    Phone.start();
    String[] labels = ResourceLoader.loadStrings(0);
    String[] tips = ResourceLoader.loadStrings(1);

    Phone.waitFor(labels[6], 5);
    assertEquals(0xA05078, Phone.pixel(120, 160)); //the premium licence picture
    Phone.display.keyPressed(-6); //the left soft key, before the result screen
    Phone.waitFor(labels[0], 10);
    Phone.waitFor(labels[1] + " " + tips[0], 10);
    assertTrue(Phone.count(FILL_COLOUR) < FILL_AREA);
    Phone.display.keyPressed(-6);
    for (int i = 1; i < tips.length; i++) {
      Phone.waitFor(labels[1] + " " + tips[i], 60);
    }
    // Keeps the largest fill count over every paint before labels[2] appears.
    int filled = 0;
    while (Phone.paint().indexOf(labels[2]) < 0) {
      filled = Math.max(filled, Phone.count(FILL_COLOUR));
      Thread.sleep(50);
    }
    assertEquals(FILL_AREA, filled);

    String result = labels[3] + " 0 " + labels[4] + " " + labels[5];
    Phone.waitFor(result, 10);
    Phone.display.keyPressed('5'); //a digit
    Thread.sleep(300);
    assertEquals(result, Phone.paint());
    // The screen thread still running and the store still open show that the digit did not exit.
    assertTrue(Phone.screenThreadRunning());
    assertEquals(0, Phone.store.getNumRecords()); //open, and nothing saved
  }
}
