/*
 * Feeds byte arrays through StringDataReader and checks the words it returns and the static
 * recordEnd and lineEnd flags it sets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class StringDataReaderTest {

  /**
   * The cast keeps the low eight bits, so 177 becomes the byte -79.
   */
  private static StringDataReader reader(int[] bytes) {
    byte[] data = new byte[bytes.length];
    for (int i = 0; i < bytes.length; i++) {
      data[i] = (byte) bytes[i];
    }
    return new StringDataReader(new ByteArrayInputStream(data));
  }

  @Test
  public void readsWordsWithCyrillicLettersUpToTheStringsEnd() {
    //windows-1251 C0, A8, B8 and FF less 15, a space, "ab", the string's end
    StringDataReader reader = reader(new int[] {177, 153, 169, 240, 17, 82, 83, 0});
    // recordEnd is static and outlives earlier reads, so it is cleared first.
    StringDataReader.recordEnd = false;
    assertEquals("\u0410\u0401\u0451\u044F", reader.readString(15));
    assertFalse(StringDataReader.recordEnd);
    // The zero byte after this word sets recordEnd.
    assertEquals("ab", reader.readString(15));
    assertTrue(StringDataReader.recordEnd);
  }

  @Test
  public void theEndOfTheDataEndsTheLine() {
    StringDataReader reader = reader(new int[] {82});
    assertEquals("a", reader.readString(15));
    assertTrue(StringDataReader.lineEnd);
  }
}
