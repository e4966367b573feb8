import java.awt.Graphics2D;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.util.MemoryRecordStoreManager;

//MicroEmulator 2.0.1 in the test's JVM, without a window: one phone, one program start
final class Phone {

  static final String COMPACT = "org/microemu/device/default/compact.xml";
  static final String REGULAR = "org/microemu/device/default/device.xml";
  static final String PREMIUM = "org/microemu/device/large/device.xml";

  static DisplayAccess display;
  static RecordStore store;
  static J2SEMutableImage screen;
  //the fonts of the strings that the last paint drew
  static Vector fonts;

  //sets the phone up with an empty record store "version", which the test may fill before start()
  static void boot(String descriptor) throws Exception {
    EmulatorContext context = new EmulatorContext() {
      private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
      private final InputMethod inputMethod = new J2SEInputMethod();
      private final FontManager fontManager = new J2SEFontManager();

      public DisplayComponent getDisplayComponent() {
        return new DisplayComponent() {
          public void addDisplayRepaintListener(DisplayRepaintListener l) {
          }
          public void removeDisplayRepaintListener(DisplayRepaintListener l) {
          }
          public MutableImage getDisplayImage() {
            return null;
          }
          public void repaintRequest(int x, int y, int width, int height) {
          }
        };
      }
      public InputMethod getDeviceInputMethod() {
        return inputMethod;
      }
      public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
      }
      public FontManager getDeviceFontManager() {
        return fontManager;
      }
    };
    J2SEDevice device = new J2SEDevice();
    DeviceFactory.setDevice(device);
    device.init(context, descriptor);
    Common common = new Common(context);
    //a store that keeps what it held before the start, as on a phone
    common.setRecordStoreManager(new MemoryRecordStoreManager() {
      public void init() {
      }
    });
    MIDletBridge.setMicroEmulator(common);
    MIDletBridge.setThreadMIDletContext(new MIDletContext());
    store = RecordStore.openRecordStore("version", true);
  }

  //starts the program as the phone does
  static void start() throws Exception {
    store.closeRecordStore();
    GuardMobileAntivirus midlet = new GuardMobileAntivirus();
    MIDletBridge.getMIDletAccess(midlet).startApp();
    display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
  }

  static SplashScreen current() {
    return (SplashScreen) display.getCurrent();
  }

  //paints the current screen; returns the strings that it drew, parted by spaces
  static String paint() {
    SplashScreen splash = current();
    screen = new J2SEMutableImage(splash.getWidth(), splash.getHeight());
    final StringBuffer text = new StringBuffer();
    final Vector drawnFonts = new Vector();
    splash.paint(new J2SEDisplayGraphics((Graphics2D) screen.getImage().getGraphics(), screen) {
      public void drawString(String str, int x, int y, int anchor) {
        text.append(text.length() == 0 ? "" : " ").append(str);
        drawnFonts.addElement(getFont());
        super.drawString(str, x, y, anchor);
      }
    });
    fonts = drawnFonts;
    return text.toString();
  }

  //paints until the screen shows the text, within the given seconds
  static String waitFor(String text, int seconds) throws InterruptedException {
    long end = System.currentTimeMillis() + seconds * 1000L;
    String shown = "";
    while (shown.indexOf(text) < 0) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("not shown in " + seconds + " s: " + text + "; shown: " + shown);
      }
      Thread.sleep(50);
      try {
        shown = paint();
      } catch (NullPointerException e) {
        //a screen met while its state changes, before its first lines are set
      }
    }
    return shown;
  }

  //presses an exit key: the screen stops and the store closes; returns the expiry that it saved
  static long exitWith(int keyCode) throws Exception {
    display.keyPressed(keyCode);
    Thread.sleep(500);
    if (screenThreadRunning()) {
      throw new AssertionError("the screen still runs");
    }
    try {
      store.getNumRecords();
      throw new AssertionError("the record store is still open");
    } catch (RecordStoreNotOpenException e) {
    }
    byte[] record = RecordStore.openRecordStore("version", false).getRecord(1);
    return new DataInputStream(new ByteArrayInputStream(record)).readLong();
  }

  static int pixel(int x, int y) {
    int[] rgb = new int[1];
    screen.getRGB(rgb, 0, 1, x, y, 1, 1);
    return rgb[0] & 0xFFFFFF;
  }

  static int count(int colour) {
    int[] rgb = new int[screen.getWidth() * screen.getHeight()];
    screen.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
    int n = 0;
    for (int i = 0; i < rgb.length; i++) {
      if ((rgb[i] & 0xFFFFFF) == colour) {
        n++;
      }
    }
    return n;
  }

  static boolean screenThreadRunning() {
    for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
      for (StackTraceElement frame : stack) {
        if (frame.getClassName().equals("SplashScreen") && frame.getMethodName().equals("run")) {
          return true;
        }
      }
    }
    return false;
  }
}
