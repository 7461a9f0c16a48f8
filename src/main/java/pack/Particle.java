package pack;

/**
 * A star, digit or leaf: a position, a step per frame on each axis and the image it shows.
 */
public final class Particle
 {
     float x;
     float y;
     float dx;
     float dy;
     int frame;

     void reset(float x, float y, float dx, float dy, int frame) {
         this.x = x;
         this.y = y;
         this.dx = dx;
         this.dy = dy;
         this.frame = frame;
     }
 }
