import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {


  public static String[] loadStrings(int resourceIndex) {
    String[] strings;
    try {
      InputStream inputStream = GuardMobileAntivirus.instance.getClass().getResourceAsStream("/" + resourceIndex);
      strings = new String[inputStream.read()];
      StringDataReader dataReader = new StringDataReader(inputStream);
      dataReader.skipHeader();
      for (int i = 0; i < strings.length; i ++) {
        StringBuffer stringBuffer = new StringBuffer();
        do {
          try {
            stringBuffer.append(dataReader.readString(15)).append(" ");
            if (dataReader.lineEnd){
              break;
            }
          } catch (NullPointerException e) {
            e.printStackTrace();
            dataReader.lineEnd = true;
            break;
          } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            dataReader.lineEnd = true;
            break;
          }
        } while (!dataReader.recordEnd || dataReader.lineEnd);
        dataReader.recordEnd = false;
        strings[i] = stringBuffer.toString().trim();
      }
      inputStream.close();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      strings = new String[1];
      strings[0] = " ";
    } catch (Exception e) {
      e.printStackTrace();
      strings = new String[1];
      strings[0] = " ";
    }
    return strings;
  }


  public static Image[] loadImages(int resourceIndex, int offsets[], int lengths[]){
    Image[] imgs = new Image[5];
    try {
      InputStream inputStream = GuardMobileAntivirus.instance.getClass().getResourceAsStream("/" + resourceIndex);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      int value;
      while((value = inputStream.read()) != -1) {
        try {
          stream.write(value);
        } catch(Exception e) {
          e.printStackTrace();
        }
      }
      byte[] imageData = stream.toByteArray();
      imgs[2] = Image.createImage(imageData, offsets[2], lengths[2]);
      imgs[0] = Image.createImage(imageData, offsets[0], lengths[0]);
      imgs[1] = Image.createImage(imageData, offsets[1], lengths[1]);
      imgs[3] = Image.createImage(imageData, offsets[3], lengths[3]);
      imgs[4] = Image.createImage(imageData, offsets[4], lengths[4]);
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return imgs;
  }

}
