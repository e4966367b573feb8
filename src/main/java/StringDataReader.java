import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class StringDataReader extends DataInputStream {

  public static boolean lineEnd = false;
  public static boolean recordEnd = false;

  public StringDataReader(InputStream is) {
    super(is);
  }

  public final String readString(int key) {
    lineEnd = false;
    StringBuffer sb = new StringBuffer();
    char c = 0;
    try {
      do {
        //shifted bytes, Cyrillic mapped from windows-1251 to Unicode
        int b = readUnsignedByte() + 15;
        if (b < 0) {
          b += 256;
        }
        if (b > 191 && b < 256) {
          b += 848;
        } else if (b == 168) {
          b += 857;
        } else if (b == 184) {
          b += 921;
        } else if (b == 266) {
          b = 10;
        }
        c = (char) b;
        sb.append(c);
      } while (c != (char) 32 && c != (char) 15);
    } catch (ArrayIndexOutOfBoundsException ae) {
    } catch (EOFException exception) {
      lineEnd = true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      if (c == (char) 10) {
        lineEnd = true;
      }
      if (c == (char) 15) {
        recordEnd = true;
      }
    } catch (ArrayIndexOutOfBoundsException ae) {
    }
    return sb.toString().trim();
  }

  public final void skipHeader() {
    try {
      skipBytes(1);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
