package pack;

/**
 * The game's shared state: GameState.state picks the screen that EggGameCanvas paints, and the
 * rest are the step sizes it moves by.
 */
public final class GameState
 {
     public static int state;
     // pixels the menu and the clock field scroll per tick, also when scrolling back in state 4
     public static int scrollSpeed = 4;
     // horizontal steering step, times speedFactor; screens over 300 px wide raise it
     public static int moveStep = 2;
     // the menu egg's vy after a bounce: negative, so dropEgg moves it up
     public static int bounceSpeed = -10;
     public static int pairWidth;
     public static int clockSpacing;
 }
