import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable {

  private static final int STATE_SOFT_ALERT = 1;
  private static final int STATE_START_APP = 2;
  private static final int STATE_APP_END = 3;
  private static final int STATE_FULL_SCAN = 4;
  private static final int STATE_FULL_SCAN_COMPLETE = 8;
  private static final int STATE_INFO = 12;

  private static final int REGULAR_SIZE_LIMIT = 128;
  private static final int PREMIUM_SIZE_LIMIT = 220;
  
  private static final int MODE_COMPACT = 0;
  private static final int MODE_REGULAR = 1;
  private static final int MODE_PREMIUM = 2;
  
  private static final long COMPLETE_DELAY = 1500L; //milliseconds
  private static final long ALERT_DELAY = 3500L; //milliseconds
  private static final long PROCESSING_STATE_DURATION = 2000L; //milliseconds
  private static final long START_APP_DELAY = 2000L; //milliseconds

  //indexes into the labels resource
  private static final int STRING_RECORDED_VIRUSES = 0;
  private static final int STRING_UPDATE = 1;
  private static final int STRING_COMPLETE = 2;
  private static final int STRING_RECORDED = 3;
  private static final int STRING_VIRUSES_DETECTED = 4;
  private static final int STRING_EXIT = 5;
  private static final int STRING_LICENSE = 6;
  private static final int STRING_EXPIRED = 7;

  private static final int BACKGROUND_COLOR = 12287804;
  private static final int TEXT_COLOR_BLACK = 0;
  private static final int TIP_COLOR = 6842368;
  private static final int VIRUSES_DETECTED_COLOR = 5266544;

  private static final int RIGHT_SOFT_KEY = 1000001;
  private static final int LEFT_SOFT_KEY = 1000002;
  private static final int POWER_KEY = 1000003;
  private static final int DUMMY_KEY = 1000004;

  //offsets and lengths of the images inside the packed image resources
  private static final int[] COMPACT_IMAGE_OFFSETS = {14, 20156, 23337, 28141, 28284};
  private static final int[] COMPACT_IMAGE_LENGTHS = {20142, 3181, 4804, 143, 268};
  private static final int[] REGULAR_IMAGE_OFFSETS = {15, 32786, 39235, 48478, 48658};
  private static final int[] REGULAR_IMAGE_LENGTHS = {32771, 6449, 9243, 180, 370};
  private static final int[] PREMIUM_IMAGE_OFFSETS = {19, 42504, 51782, 61619, 61783};
  private static final int[] PREMIUM_IMAGE_LENGTHS = {42485, 9278, 9837, 164, 164};

  private int width;
  private int height;

  private int state; 
  private long stateTime;

  private Image backBuffer;

  private Font smallFont;
  private Font textFont;
  private Font tipFont;

  private String[] labels;
  private String[] tips;
  private String currentTip;

  private Vector lines;

  private Image[] images;

  private final long expiryTime;
  private int progress = 0;

  private int textY; //common vertical text offset
  private int bottomY; //common vertical bottom graphics offset

  private volatile boolean running = true;

  private Thread thread;


  private int sizeClass;
  private int tipIndex;

  public SplashScreen(GuardMobileAntivirus antivirus, long expiryTime) {
    //set fullscreen mode, prepare display properties and load resources
    setFullScreenMode(true);
    this.expiryTime = expiryTime;
    width = getWidth();
    height = getHeight();
    if(width > 0 && width <= REGULAR_SIZE_LIMIT) {
      sizeClass = MODE_COMPACT;
      textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    } else if(width > REGULAR_SIZE_LIMIT && width <= PREMIUM_SIZE_LIMIT) {
      sizeClass = MODE_REGULAR;
      textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    } else {
      sizeClass = MODE_PREMIUM;
      textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

    try {
      if (sizeClass == MODE_COMPACT){
        try {
          images = ResourceLoader.loadImages(2, COMPACT_IMAGE_OFFSETS, COMPACT_IMAGE_LENGTHS);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (sizeClass == MODE_REGULAR){
        try {
          images = ResourceLoader.loadImages(3, REGULAR_IMAGE_OFFSETS, REGULAR_IMAGE_LENGTHS);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        try {
          images = ResourceLoader.loadImages(4, PREMIUM_IMAGE_OFFSETS, PREMIUM_IMAGE_LENGTHS);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.gc();
    //load string labels
    labels = ResourceLoader.loadStrings(0);
    tips = ResourceLoader.loadStrings(1);
    smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    tipFont = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD, Font.SIZE_SMALL);
    //initialize state
    tipIndex = 0;
    currentTip = tips[tipIndex];
    setState(STATE_SOFT_ALERT);
  }

  public final void start() {
    thread = new Thread(this);
    thread.start();
  }


  public final void stop(){
    running = false;
  }

  private void setState(int state){
    //set current state, perform state specific preparations
    this.state = state;
    switch (this.state) {
      case STATE_SOFT_ALERT:
        stateTime = System.currentTimeMillis();
        //create background image
        backBuffer = Image.createImage(width, height);
        Graphics bufferGraphics = backBuffer.getGraphics();
        bufferGraphics.setColor(BACKGROUND_COLOR);
        bufferGraphics.fillRect(0, 0, width, height);
        bufferGraphics.drawImage(images[2], width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        break;
      case STATE_APP_END:
        lines = splitLines(wrapText(labels[STRING_EXPIRED], images[0].getWidth(), textFont));
        break;
      case STATE_START_APP:
        lines = splitLines(wrapText(labels[STRING_RECORDED_VIRUSES], images[0].getWidth(), textFont));
        break;
      case STATE_FULL_SCAN:
        lines = splitLines(wrapText(labels[STRING_UPDATE], images[0].getWidth(), textFont));
        break;
      case STATE_INFO:
        lines = splitLines(wrapText(labels[STRING_VIRUSES_DETECTED], images[0].getWidth(), textFont));
        break;
      case STATE_FULL_SCAN_COMPLETE:
        lines = splitLines(wrapText(labels[STRING_COMPLETE], images[0].getWidth(), textFont));
        break;
    }
    repaint();
  }

  protected final void paint(Graphics g) {
    //different drawners for different states
    switch (state) {
      case STATE_SOFT_ALERT:
        //license expiry screen
        g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(images[0], width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        g.setFont(smallFont);
        g.drawString(labels[STRING_LICENSE] + " " + convertLifeTime(expiryTime), width >> 1, height - smallFont.getHeight() - 1, Graphics.TOP | Graphics.HCENTER);
        break;
      case STATE_APP_END:
        //goodbye screen
        drawAppEnd(g);
        break;
      case STATE_START_APP:
        //start application screen
        drawMessages(g);
        break;
      case STATE_FULL_SCAN:
        //The Antivirus Scan screen
        drawProgress(g);
        break;
      case STATE_FULL_SCAN_COMPLETE:
        //Scan Complete screen
        drawFinish(g);
        break;
      case STATE_INFO:
        //Info screen
        drawInfo(g);
        break;
    }
  }

  //formats a time in milliseconds as year.month.day
  private static String convertLifeTime(long time) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(time));
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    return (year < 10 ? "0" : "") + year + "." + (month < 10 ? "0" : "") + month + "." + (day < 10 ? "0" : "") + day;
  }


  public final void run() {
    while (running) {
      //perform different actions, depending on internal state
      switch (state){
      case STATE_SOFT_ALERT:
        if (stateTime < System.currentTimeMillis() - ALERT_DELAY){
          stateTime = System.currentTimeMillis();
          int nextState = STATE_START_APP;
          if (expiryTime < System.currentTimeMillis()){
            nextState = STATE_APP_END;
          }
          setState(nextState);
        }
        break;
      case STATE_START_APP:
        if (stateTime < System.currentTimeMillis() - START_APP_DELAY){
          setState(STATE_FULL_SCAN);
        }
        break;
      case STATE_FULL_SCAN:
        try {
          progress = 0;
          Thread.sleep(PROCESSING_STATE_DURATION);
          repaint();
          Random rand = new Random();
          int delay = 5;
          int interval = 50;
          int repeat = 1;
          int max = images[4].getWidth();
          int finish = 400;
          int step = Math.abs(finish / tips.length);
          for (int i = 1; i <= finish; i ++){
            progress = max * 100 / finish * i;
            progress = progress / 100;
            if(repeat >= step){
              repeat = 1;
              try {
                tipIndex++;
                currentTip = tips[tipIndex];
              } catch (ArrayIndexOutOfBoundsException e) {
              }
            } else {
              repeat ++;
            }
            repaint();
            long msDelay = Math.abs(rand.nextInt()) % 100; //0-99 ms
            msDelay += (tipIndex * interval); //per tip delay
            msDelay += (repeat * delay); //per step delay
            Thread.sleep(msDelay);
          }

          if (progress < max){
            progress = max;
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (state == STATE_FULL_SCAN){
          stateTime = System.currentTimeMillis();
          setState(STATE_FULL_SCAN_COMPLETE);
        }
        break;
      case STATE_FULL_SCAN_COMPLETE:
        if (stateTime < System.currentTimeMillis() - COMPLETE_DELAY){
          stateTime = System.currentTimeMillis();
          setState(STATE_INFO);
        }
        break;
      }
      try {
        Thread.sleep(100L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  private void drawMessages(Graphics g){
    //Draw machine-dependent interface and put it into backBuffer
    int centerY = height - images[2].getHeight();
    if (centerY > 0){
      centerY = centerY >> 1;
    }
    //common text offset
    textY = centerY + images[1].getHeight() + 10;
    //draw logo
    Graphics bufferGraphics = backBuffer.getGraphics();
    bufferGraphics.drawImage(images[1], width >> 1, centerY, Graphics.TOP | Graphics.HCENTER);

    g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    int y = textY;
    if (lines.size() > 0){
      g.setColor(TEXT_COLOR_BLACK);
      g.setFont(textFont);
      for (Enumeration e = lines.elements(); e.hasMoreElements();){
        g.drawString((String)e.nextElement(), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        y += textFont.getHeight() + 1;
      }
    }
  }

  private void drawProgress(Graphics g){
    g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    int y = textY;
    if (lines.size() > 0){
      g.setColor(TEXT_COLOR_BLACK);
      g.setFont(textFont);
      for (Enumeration e = lines.elements(); e.hasMoreElements();){
        g.drawString((String)e.nextElement(), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        y += textFont.getHeight() + 1;
      }
    }

    if (sizeClass != MODE_COMPACT){
      g.setFont(tipFont);
      g.setColor(TIP_COLOR);
      g.drawString(currentTip, (width - images[3].getWidth()) >> 1, y, Graphics.TOP | Graphics.LEFT);
      y += tipFont.getHeight() + 2;
    }

    bottomY = y + (images[3].getHeight() >> 1);

    g.drawImage(images[3], width >> 1, bottomY, Graphics.HCENTER | Graphics.VCENTER);
    g.setClip((width - images[4].getWidth()) >> 1, bottomY - (images[4].getHeight() >> 1), progress, images[4].getHeight());
    g.drawImage(images[4], width >> 1, bottomY, Graphics.HCENTER | Graphics.VCENTER);
    g.setClip(0, 0, width, height);

  }

  private void drawFinish(Graphics g){
    g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    int y = textY;
    if (lines.size() > 0){
      g.setColor(TEXT_COLOR_BLACK);
      g.setFont(textFont);
      for (Enumeration e = lines.elements(); e.hasMoreElements();){
        g.drawString((String)e.nextElement(), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        y += textFont.getHeight() + 1;
      }
    }
    g.drawImage(images[4], width >> 1, bottomY, Graphics.HCENTER | Graphics.VCENTER);

  }

  private void drawInfo(Graphics g){
    g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    int lineHeight = textFont.getHeight() + 1;
    int y = textY;
    g.setColor(TEXT_COLOR_BLACK);
    g.setFont(textFont);
    g.drawString(labels[STRING_RECORDED], width >> 1, y, Graphics.TOP | Graphics.HCENTER);
    y += lineHeight;
    g.setColor(VIRUSES_DETECTED_COLOR);
    g.drawString(String.valueOf(0), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
    y += lineHeight;

    if (lines.size() > 0){
      g.setColor(TEXT_COLOR_BLACK);
      for (Enumeration e = lines.elements(); e.hasMoreElements();){
        g.drawString((String)e.nextElement(), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        y += lineHeight;
      }
    }
    g.setColor(TEXT_COLOR_BLACK);
    g.setFont(smallFont);
    g.drawString(labels[STRING_EXIT], width >> 1, height - smallFont.getHeight() - 3, Graphics.TOP | Graphics.HCENTER);
  }


  private void drawAppEnd(Graphics g){
    if (sizeClass != MODE_COMPACT){
      int centerY = height - images[2].getHeight();
      if (centerY > 0){
        centerY = centerY >> 1;
      }
      //common text offset
      textY = centerY + images[1].getHeight() + 10;
      //draw logo
      Graphics bufferGraphics = backBuffer.getGraphics();
      bufferGraphics.drawImage(images[1], width >> 1, centerY, Graphics.TOP | Graphics.HCENTER);
    }

    g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    int y = textY;
    if (lines.size() > 0){
      g.setColor(TEXT_COLOR_BLACK);
      g.setFont(textFont);
      for (Enumeration e = lines.elements(); e.hasMoreElements();){
        g.drawString((String)e.nextElement(), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
        y += textFont.getHeight() + 1;
      }
    }
    g.setColor(TEXT_COLOR_BLACK);
    g.setFont(smallFont);
    g.drawString(labels[STRING_EXIT], 3, height - smallFont.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
  }

  protected final void keyRepeated(int keycode){
    keyPressed(keycode);
  }


  protected final void keyPressed(int keycode){
    //process keys
    switch (state){
      case STATE_INFO:
      case STATE_APP_END:
        keycode = translateKey(keycode);
        switch (keycode){
          case Canvas.FIRE:
          case RIGHT_SOFT_KEY:
          case LEFT_SOFT_KEY:
            GuardMobileAntivirus.exitApp();
            break;
        }
        break;
    }
  }


  private static String wrapText(String text, int maxWidth, Font font) {
    int i = 0;
    int length;
    length = text.trim().length();

    Vector words = new Vector();

    for (i = 0; i < length; i++) {
      int space_position = text.indexOf(' ');
      int endLine_position = text.indexOf('\n');

      if (space_position < 0) {
        words.addElement(text.substring(0));
        break;
      } 
      if(endLine_position < space_position && endLine_position >= 0) {
        words.addElement(text.substring(0, endLine_position));
        words.addElement("\n");
        text = text.substring(endLine_position + 1, text.length());
      } else {
        words.addElement(text.substring(0, space_position));
        text = text.substring(space_position + 1, text.length());
      }
    }

    Enumeration wordsEnum = words.elements();
    StringBuffer finishedText = new StringBuffer("");
    StringBuffer finishedLine = new StringBuffer("");
    while (wordsEnum.hasMoreElements()) {
      String currentWord = (String)wordsEnum.nextElement();
      if(currentWord.equals("\n")) {
        finishedText.append(finishedLine.toString().trim());
        finishedText.append('\n');
        finishedLine.delete(0, finishedLine.length());
        continue;
      } 

      int pixelWidth = font.stringWidth(finishedLine.toString() + ' ' + currentWord);
      if (pixelWidth > maxWidth) {
        finishedText.append(finishedLine.toString().trim());
        finishedText.append('\n');
        finishedLine.delete(0, finishedLine.length());
        finishedLine.append(currentWord);
        finishedLine.append(' ');
      } else {
        finishedLine.append(currentWord);
        finishedLine.append(' ');
      }
    }
    finishedText.append(finishedLine.toString().trim());
    return finishedText.toString();
  }


  private static Vector splitLines(String text) {
    int length, i;
    length = text.trim().length();

    Vector lines = new Vector();

    for (i = 0; i < length; i ++) {

      int lineBreakPosition = text.indexOf("\n");

      if (lineBreakPosition < 0) {
        lines.addElement(text);
        break;
      } else {
        String line = text.substring(0, lineBreakPosition);
        lines.addElement(line);
        text = text.substring(lineBreakPosition + 1, text.length());
      }
    }
    return lines;
  }


  protected final void showNotify() {
    setFullScreenMode(true);
    serviceRepaints();
    repaint();
  }
  
  
  private int translateKey(int keyCode) {
    String keyName = null;
    try {
      keyName = getKeyName(keyCode).toLowerCase();
    } catch(IllegalArgumentException e) {
      e.printStackTrace();
    }
    if(keyName != null) {
      if("soft1".equals(keyName) || ("soft 1".equals(keyName)) || ("soft_1".equals(keyName))
              || ("softkey 1".equals(keyName)) || ("sk2(left)".equals(keyName)) || (keyName.startsWith("left soft"))) {
        return LEFT_SOFT_KEY;
      } else if("soft2".equals(keyName) || ("soft 2".equals(keyName)) || ("soft_2".equals(keyName))
              || ("softkey 4".equals(keyName)) || ("sk1(right)".equals(keyName)) || (keyName.startsWith("right soft"))) {
        return RIGHT_SOFT_KEY;
      } else if("on/off".equals(keyName)) {
        return POWER_KEY;
      }
    }

    switch (keyCode) {
        case -11:
        case -10:
        case -8:
            return POWER_KEY;

        case -21:
        case 21:
        case -6:
        case 57345:
        case 105:
        case 113:
            return LEFT_SOFT_KEY;

        case -22:
        case 22:
        case -7:
        case 57346:
        case 106:
        case 112:
            return RIGHT_SOFT_KEY;

        case -202:
            return LEFT_SOFT_KEY;

        case -203:
            return RIGHT_SOFT_KEY;

        case 42:
        case 35:
        case 48:
        case 49:
        case 50:
        case 51:
        case 52:
        case 53:
        case 54:
        case 55:
        case 56:
        case 57:
            return keyCode;
    }
    try {
      int gameKey = getGameAction(keyCode);
      if(gameKey > 0) return gameKey;
      else return DUMMY_KEY;
    } catch(Exception e) {
      e.printStackTrace();
    }

    return DUMMY_KEY;
  }
}
