/*
 * Plays the game through one headless MicroEmulator that all tests share: each test restarts the
 * MIDlet, then pushes key codes, pointer events and paint calls onto the display's event thread,
 * waiting for each to finish before reading anything. Screens are tracked through GameState.state
 * and private canvas fields read by reflection, while pixels of an off-screen image and the "db1"
 * record store check drawing and saved scores. The helpers build on each other: toMenu waits out
 * the splash, play starts a game from the menu, and playToGameOver paints frames until state 2.
 */
package pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Each test starts EggGameMIDlet in MicroEmulator's headless mode on the 240x320 device and plays
 * it through the canvas, on the emulator's event thread, as a player's keys and taps reach it.
 */
public class EggGameTest
 {
     /**
      * Raw codes handed straight to keyPressed for the arrows, fire and soft keys; number and star
      * keys use the Canvas constants instead.
      */
     private static final int UP = -1, DOWN = -2, LEFT = -3, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
     /**
      * Static, so the emulator boots once for the class; later restarts only reinitialise the
      * MIDlet.
      */
     private static Common emulator;
     private MIDlet midlet;
     private EggGameCanvas canvas;
     /**
      * Target for direct paint calls, sized to the device screen so pixels can be read back with
      * getRGB.
      */
     private Image screen;

     @Before
     public void start() throws Exception {
         restart(true);
     }

     private void restart(boolean emptyStore) throws Exception {
         if (emulator == null) {
             System.setProperty("java.awt.headless", "true");
             Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml",
                     "--appclassloader", "system", "pack.EggGameMIDlet"});
             emulator = (Common) MIDletBridge.getMicroEmulator();
         } else {
             // The first boot skips this; restart(false) keeps the stores so a saved score
             // survives into the next run.
             if (emptyStore) {
                 MIDletBridge.getRecordStoreManager().deleteStores();
             }
             emulator.initMIDlet(true);
         }
         midlet = MIDletBridge.getCurrentMIDlet();
         // An empty task run to completion lets work already queued on the event thread finish
         // before the current displayable is read.
         onEventThread(() -> { });
         canvas = (EggGameCanvas) Display.getDisplay(midlet).getCurrent();
         screen = Image.createImage(240, 320);
     }

     private void onEventThread(final Runnable action) throws Exception {
         // A one-slot array lets the lambda pass a throwable out; it is rethrown on the test
         // thread, where JUnit sees it.
         final Throwable[] failure = new Throwable[1];
         final CountDownLatch done = new CountDownLatch(1);
         Display.getDisplay(midlet).callSerially(() -> {
             try {
                 action.run();
             } catch (Throwable t) {
                 failure[0] = t;
             }
             // Counting down after the catch means a failing action still releases the latch, and
             // the ten-second await fails the test if the task never runs.
             done.countDown();
         });
         assertTrue("event thread stuck", done.await(10, TimeUnit.SECONDS));
         if (failure[0] != null) {
             throw new AssertionError(failure[0]);
         }
     }

     private void keys(int... codes) throws Exception {
         for (int code : codes) {
             // Each key is its own task, so one key's effects are complete before the next
             // arrives.
             onEventThread(() -> canvas.keyPressed(code));
         }
     }

     private void tap(int x, int y) throws Exception {
         // Press and release run as separate tasks, which lets a test check the state between
         // them.
         onEventThread(() -> canvas.pointerPressed(x, y));
         onEventThread(() -> canvas.pointerReleased(x, y));
     }

     private void paint() throws Exception {
         onEventThread(() -> canvas.paint(screen.getGraphics()));
     }

     private void waitFor(BooleanSupplier condition) throws Exception {
         // The condition is tested before each paint, so one that already holds paints nothing;
         // after 5000 frames the test fails, naming the state it was stuck in.
         for (int frame = 0; !condition.getAsBoolean(); frame++) {
             assertTrue("timed out in state " + GameState.state, frame < 5000);
             paint();
         }
     }

     private void waitForState(int state) throws Exception {
         waitFor(() -> GameState.state == state);
     }

     private Object field(String name) {
         try {
             Field f = EggGameCanvas.class.getDeclaredField(name);
             f.setAccessible(true);
             return f.get(canvas);
         } catch (ReflectiveOperationException e) {
             throw new AssertionError(e);
         }
     }

     private int intField(String name) {
         // Unboxing throws if the field is not an int.
         return (Integer) field(name);
     }

     private int pixel(int x, int y) throws Exception {
         // Paints first so the pixel matches the current state, then drops the alpha byte so only
         // RGB is compared.
         paint();
         int[] rgb = new int[1];
         screen.getRGB(rgb, 0, 1, x, y, 1, 1);
         return rgb[0] & 0xFFFFFF;
     }

     private static int colourOf(String image) throws Exception {
         int[] rgb = new int[1];
         // The top-left pixel of a resource image gives the colour expected where that image is
         // drawn.
         Image.createImage("/" + image).getRGB(rgb, 0, 1, 0, 0, 1, 1);
         return rgb[0] & 0xFFFFFF;
     }

     private String lastRecord() throws Exception {
         RecordStore store = RecordStore.openRecordStore("db1", false);
         // Gives the record count and the last record's text; record ids start at 1, so with one
         // saved score of 1234 this is "1:1234".
         return store.getNumRecords() + ":" + new String(store.getRecord(store.getNumRecords()));
     }

     private void toMenu() throws Exception {
         waitForState(5);
         // State 5 is the splash; KEY_NUM5 moves to the menu, state 0.
         keys(Canvas.KEY_NUM5);
         assertEquals(0, GameState.state);
     }

     private void play() throws Exception {
         toMenu();
         // After toMenu the selection is 0: DOWN selects Start (1), and FIRE opens the play
         // screen.
         keys(DOWN, FIRE);
         assertEquals(1, GameState.state);
     }

     private int playToGameOver() throws Exception {
         play();
         waitForState(2);
         // Read on reaching game over, before anything can reset it.
         return intField("currentScore");
     }

     @Test
     public void startShowsTheLogoThenTheSplashThenTheMenu() throws Exception {
         assertEquals(240, canvas.getWidth());
         assertEquals(320, canvas.getHeight());
         assertEquals(12, GameState.state);
         // the MIDlet's repaint thread alone moves on from the logo
         for (int i = 0; GameState.state == 12; i++) {
             assertTrue(i < 100);
             Thread.sleep(50);
         }
         toMenu();
     }

     @Test
     public void splashIsLeftOnlyByATapInTheBottomRightCorner() throws Exception {
         waitForState(5);
         // Neither of the first two taps is both far enough right and far enough down; only the
         // third leaves the splash.
         tap(200, 300);
         tap(230, 280);
         assertEquals(5, GameState.state);
         tap(230, 310);
         assertEquals(0, GameState.state);
     }

     @Test
     public void menuIsChosenByKeysAndByTouch() throws Exception {
         toMenu();
         Sprite egg = (Sprite) field("eggSprite");
         // bounceSpeed is negative, so a negative vy shows the menu egg has bounced.
         waitFor(() -> egg.vy < 0);
         keys(DOWN, DOWN);
         assertEquals(2, intField("selection"));
         keys(FIRE);
         assertEquals(3, GameState.state);
         // RIGHT_SOFT leaves the best-score screen; pressing at (60,170) only selects item 3,
         // About, and the release opens it as state 7.
         keys(RIGHT_SOFT);
         onEventThread(() -> canvas.pointerPressed(60, 170));
         assertEquals(3, intField("selection"));
         onEventThread(() -> canvas.pointerReleased(60, 170));
         assertEquals(7, GameState.state);
     }

     @Test
     public void menuSelectionWrapsBetweenStartAndSound() throws Exception {
         toMenu();
         keys(UP);
         assertEquals(6, intField("selection"));
         keys(DOWN, DOWN, UP, UP);
         assertEquals(6, intField("selection"));
         keys(DOWN);
         assertEquals(1, intField("selection"));
     }

     @Test
     public void playRunsTheIntroThenScoresAndSteers() throws Exception {
         play();
         assertTrue((Boolean) field("eggActive"));
         // The intro runs while eggActive is true; a positive score afterwards shows play has
         // begun.
         waitFor(() -> !(Boolean) field("eggActive"));
         assertTrue(intField("currentScore") > 0);
         Sprite egg = (Sprite) field("eggSprite");
         int x = egg.x;
         keys(LEFT);
         paint();
         paint();
         assertTrue(egg.x < x);
         x = egg.x;
         // A tap on the right side of the 240 px screen steers right, as LEFT steered left; two
         // frames let the step show in egg.x.
         tap(200, 160);
         paint();
         paint();
         assertTrue(egg.x > x);
     }

     @Test
     public void pauseHoldsPlayAndATapOrAKeyResumes() throws Exception {
         play();
         keys(LEFT_SOFT);
         assertTrue(canvas.paused);
         int score = intField("currentScore");
         paint();
         // While paused, RIGHT_SOFT neither leaves play nor changes the score.
         keys(RIGHT_SOFT);
         assertEquals(1, GameState.state);
         assertEquals(score, intField("currentScore"));
         // A tap in the bottom-left corner resumes, hideNotify pauses again, and any key, here
         // KEY_NUM1, resumes.
         tap(15, 305);
         assertFalse(canvas.paused);
         onEventThread(() -> canvas.hideNotify());
         assertTrue(canvas.paused);
         keys(Canvas.KEY_NUM1);
         assertFalse(canvas.paused);
     }

     @Test
     public void gameOverShowsTheScoreAndSavesIt() throws Exception {
         int score = playToGameOver();
         assertTrue(score > 0);
         // With the store emptied at the start, the score is the only record, stored as decimal
         // text.
         assertEquals("1:" + score, lastRecord());
     }

     @Test
     public void scoreIsSavedOnlyAboveTheStoredBest() throws Exception {
         byte[] best = "99999".getBytes();
         // A stored best above any reachable score means game over writes nothing, so this stays
         // the last record.
         RecordStore.openRecordStore("db1", false).addRecord(best, 0, best.length);
         playToGameOver();
         paint();
         assertEquals("1:99999", lastRecord());
     }

     @Test
     public void gameOverScrollsBackToTheMenu() throws Exception {
         playToGameOver();
         keys(RIGHT_SOFT);
         // State 4 scrolls back to the menu; painting carries it through to state 0.
         assertEquals(4, GameState.state);
         waitForState(0);
     }

     @Test
     public void bestScoreIsReadBackAfterARestart() throws Exception {
         int score = playToGameOver();
         // The store is kept, so highScore can only come from the record saved before the restart.
         restart(false);
         toMenu();
         keys(DOWN, DOWN, FIRE);
         assertEquals(3, GameState.state);
         paint();
         assertEquals(score, intField("highScore"));
     }

     @Test
     public void aboutShowsItsText() throws Exception {
         toMenu();
         keys(DOWN, DOWN, DOWN, FIRE);
         assertEquals(7, GameState.state);
         paint();
         // Counts pure red and pure white pixels over the whole screen; the thresholds only show
         // that both colours were drawn.
         int[] rgb = new int[240 * 320];
         screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
         int red = 0, white = 0;
         for (int c : rgb) {
             red += (c & 0xFFFFFF) == 0xFF0000 ? 1 : 0;
             white += (c & 0xFFFFFF) == 0xFFFFFF ? 1 : 0;
         }
         assertTrue(red > 50 && white > 200);
     }

     @Test
     public void helpShowsItsImage() throws Exception {
         toMenu();
         keys(DOWN, DOWN, DOWN, DOWN, FIRE);
         assertEquals(8, GameState.state);
         // The screen centre must carry help.png's reference colour.
         assertEquals(colourOf("help.png"), pixel(120, 150));
     }

     @Test
     public void homeOrTheRightSoftKeyReturnsToTheMenu() throws Exception {
         play();
         paint();
         // A tap in the bottom-right corner leaves play for the menu and resets the score to 0.
         tap(225, 305);
         assertEquals(0, GameState.state);
         assertEquals(0, intField("currentScore"));
         // back in the menu, Start is selected: play, best score, about and help lie 0 to 3 steps down
         int[] states = {1, 3, 7, 8};
         for (int steps = 0; steps < states.length; steps++) {
             // leave 0 returns by tap and leave 1 by RIGHT_SOFT; for Start only the soft key is
             // tried, the tap having been checked just above.
             for (int leave = steps == 0 ? 1 : 0; leave < 2; leave++) {
                 for (int i = 0; i < steps; i++) {
                     keys(DOWN);
                 }
                 keys(FIRE);
                 assertEquals(states[steps], GameState.state);
                 if (leave == 0) {
                     tap(225, 305);
                 } else {
                     keys(RIGHT_SOFT);
                 }
                 assertEquals(0, GameState.state);
             }
         }
     }

     @Test
     public void soundIsSwitchedByTheMenuTheStarKeyAndTheIcon() throws Exception {
         toMenu();
         // UP from Start wraps to Sound (6), and FIRE toggles it.
         keys(DOWN, UP, FIRE);
         assertEquals(1, intField("soundState"));
         // The top-right pixel shows which sound icon is drawn; the tap at (222,12) toggles sound
         // like the star key.
         assertEquals(colourOf("soundoff.png"), pixel(238, 1));
         keys(Canvas.KEY_STAR);
         assertEquals(0, intField("soundState"));
         assertEquals(colourOf("soundon.png"), pixel(238, 1));
         tap(222, 12);
         assertEquals(1, intField("soundState"));
         assertEquals(colourOf("soundoff.png"), pixel(238, 1));
     }

     @Test
     public void exitEndsTheMidletByKeyAndByTouch() throws Exception {
         toMenu();
         keys(DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
         // Exit, five steps down, ends the MIDlet, so the bridge no longer returns the same
         // instance.
         assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
         // A fresh MIDlet is needed before the touch path can be checked; the tap at (150,265)
         // picks Exit from the menu.
         restart(true);
         toMenu();
         paint();
         tap(150, 265);
         assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
     }
 }
