package pack;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one EggGameCanvas, shown full screen on each startApp, with its repaint loop
 * started once.
 */
public final class EggGameMIDlet extends MIDlet
 {
     private EggGameCanvas canvas;

     protected void startApp() {
         if (canvas == null) {
             canvas = new EggGameCanvas(this);
             new Thread(canvas).start();
         }
         Display.getDisplay(this).setCurrent(canvas);
     }

     protected void pauseApp() {
     }

     protected void destroyApp(boolean unconditional) {
     }
 }
