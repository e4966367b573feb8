import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//Main Midlet class of the AntiVirus program

public class GuardMobileAntivirus extends MIDlet {

  private static final long APPLICATION_LIFETIME = 31536000L; //seconds

  private boolean started = false;
  public static GuardMobileAntivirus instance;
  private SplashScreen splash;
  private static TimestampHolder timestampHolder = new TimestampHolder();


  public GuardMobileAntivirus() {
		super();
		instance = this;
  }


  protected void destroyApp(boolean unconditional) {
    if (splash != null){
      splash.stop();
    }
    RecordStorage.saveTimestamp(timestampHolder);
    
	RecordStorage.close();
    notifyDestroyed();
  }

  protected void pauseApp() {
  }

  protected void startApp() {
    if (!started) {
      started = true;
      RecordStorage recordStorage = RecordStorage.getInstance(); 
      timestampHolder = recordStorage.loadTimestamp();

      long lifetime = timestampHolder.getTimestamp();

      if (lifetime == 0){
        //calculate new time as current time + one year
        //convert it to milliseconds for Canvas
        lifetime = (System.currentTimeMillis() / 1000) + APPLICATION_LIFETIME;
        lifetime *= 1000;
        timestampHolder.setTimestamp(lifetime);
      }

      //prepare display
      splash = new SplashScreen(this, lifetime);
      splash.start();
      Display.getDisplay(this).setCurrent(splash);
    }
  }


  public static void exitApp(){
    instance.destroyApp(true);
  }

}
