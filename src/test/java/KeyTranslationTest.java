import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeyTranslationTest {

  @Test
  public void softKeysByNameThenCodeFireByGameActionOthersNone() throws Exception {
    Phone.boot(Phone.REGULAR);
    Phone.start();
    //112 is VK_F1, named SOFT1 by the emulator: the name wins over the code table's right soft key
    assertEquals(key("LEFT_SOFT_KEY"), translate(112));
    assertEquals(key("RIGHT_SOFT_KEY"), translate(-22)); //no key has this code: known by its code only
    assertEquals(Canvas.FIRE, translate(-5)); //SELECT
    assertEquals(key("DUMMY_KEY"), translate(999));
  }

  private static int translate(int keyCode) throws Exception {
    Method translate = SplashScreen.class.getDeclaredMethod("translateKey", int.class);
    translate.setAccessible(true);
    return ((Integer) translate.invoke(Phone.current(), keyCode)).intValue();
  }

  private static int key(String name) throws Exception {
    Field key = SplashScreen.class.getDeclaredField(name);
    key.setAccessible(true);
    return key.getInt(null);
  }
}
