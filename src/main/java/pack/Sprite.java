package pack;

/**
 * The egg and the speed sign: a position, a vertical speed, an animation frame and a delay count.
 */
public final class Sprite
 {
     int x;
     int y;
     int vy;
     int frame;
     int delay;
     boolean squashed;

     void place(int x, int y, int frame, boolean squashed) {
         this.x = x;
         this.y = y;
         this.frame = frame;
         this.squashed = squashed;
     }
 }
