package pack;

/**
 * The time step that paint records for the current frame.
 */
public final class GameTimer
 {
     long elapsed;
 }
