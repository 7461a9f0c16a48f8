package pack;

/**
 * A pair of strips at (x, y) with a clock of the given kind between them (20: no clock). hit is
 * set once the egg has bounced on the pair.
 */
public final class Clock
 {
     int x;
     int y;
     int kind;
     boolean hit;

     void place(int x, int y, int kind, boolean hit) {
         this.x = x;
         this.y = y;
         this.kind = kind;
         this.hit = hit;
     }
 }
