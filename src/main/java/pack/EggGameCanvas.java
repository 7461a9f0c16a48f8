/*
 * Runs a full-screen canvas game in which an egg is steered left and right while it bounces on
 * rows of strips that scroll upward, with logo, title, menu, about, help, score and game-over
 * screens chosen by the shared GameState.state value. When run executes on its own thread it
 * requests a repaint about every 50 ms, and paint both advances the current state (updateGame in
 * play, dropEgg on the menu and title, scrolling after game over) and draws it, so game speed is
 * tied to frame rate. The touch and key handlers only change fields such as selection, steerDir,
 * paused and GameState.state, and the next paint acts on them. The best score is kept as decimal
 * text in a record store and read back by parsing its records. The constructor must load images
 * before startGame, because resetPositions reads image sizes.
 */
package pack;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class EggGameCanvas extends Canvas implements Runnable
 {
     private MIDlet midlet;
	/**
	 * Record store "db1" holds the best score as decimal text; it stays null if opening fails, and
	 * loadScore then falls back to lastScore.
	 */
	private RecordStore recordStore=null;

	/**
	 * One generator serves every random choice in this class: particle motion, strip and clock
	 * placement, and leaf restarts.
	 */
	private static Random random = new Random();
	

     /**
      * While true, paint skips updateGame and the intro egg motion, and run stops both players on
      * every cycle; hideNotify, the pause button and key -6 set it.
      */
     boolean paused = false;

     /**
      * Kept in step with soundState: it is true exactly when soundState is 1, the value in which
      * playEggSound and playTakingSound stay silent.
      */
     private boolean soundOn = false;
	/**
	 * Positive values move the egg left (x decreases) and negative values move it right; 0, the
	 * starting value, moves it neither way. resetPositions does not clear it, so a new game keeps
	 * the last direction.
	 */
	private float steerDir;
	/**
	 * Frame counter shared by dropEgg and updateGame; score, egg frames and eggTimer step on its
	 * multiples.
	 */
	private int tick;
	private int steerCounter;
     private int groundY;
     /**
      * Set to 1 by hideNotify during play; the next touch anywhere or any key clears it and
      * unpauses.
      */
     int pendingResume = 0;
     private int highScore;
     private int screenWidth;
     private int screenHeight;
     private int scrollOffset;
     private int speed;
     private int leftTimer;
     private int rightTimer;
     private int exitTimer;
     /**
      * Is 1 while the home button is held, so paint draws the highlighted home image over the
      * normal one.
      */
     private int homePressed;
     private int menuTimer;
     /**
      * Top rows of the menu buttons. shiftScene moves them with the scroll, and resetPositions and
      * resetEndless place them again.
      */
     private int menuY;
     private int startY;
     private int aboutY;
     private int scoreY;
     private int exitY;
    
     /**
      * Row at which menuImage is drawn; it is 0 at rest and goes negative as the menu scrolls off
      * the top during play.
      */
     private int groundLineY;
     /**
      * Two offsets lowered by half the scroll step each play frame and set back to screen height
      * once they fall below -320.
      */
     private int bgOffsetA;
     private int bgOffsetB;
     private int currentScore = 0;
     private int lastScore = 0;
     /**
      * Is 2 normally, 4 after a kind-0 clock is picked up and 1 after a kind-1 clock. It scales
      * the sideways step, the scroll per frame (jump is twice this value) and the pull on the
      * egg's vertical speed.
      */
     private int speedFactor = 2;
     /**
      * Counts up once every 5 ticks after a clock pickup; at 50 or more updateGame puts
      * speedFactor back to 2. It starts at 50, so a new game begins at normal speed.
      */
     private int eggTimer = 50;
     /**
      * Highlighted menu item: 0 means none. Touch sets it on press and clears it on release, and
      * paint draws the selected image for it.
      */
     private int selection = 0;
     private int canvasWidth;
     private int canvasHeight;
     private Image background;
     private Image wallImage;
     private Image[] eggImages;
     private Image[] eggSingles;
     private Image stripImage;
     private Image scoreBox;
     private Image menuImage;
     private Image scoreImage;
     private Image[] playPauseImages;
     private Image[] startImages;
     private Image[] scoreButtons;
     private Image[] exitImages;
     private Image[] homeImages;
     private Image[] clockImages;
     private Image[] speedImages;
     private Image gameOverImage;
     private Image helpImage;
     private Image[] soundImages;
     private Image fontStrip;
     private Image[] aboutImages;
     private Image[] helpImages;
     /**
      * Player egg. Positive vy moves it down in dropEgg (y += vy) but up in updateGame (y -= vy).
      */
     private Sprite eggSprite;
     public static Player bounceSound;
     public static Player takingSound;
     private String text;
     /**
      * Icon showing which clock kind was taken; it is parked at -screenHeight when idle.
      */
     private Sprite speedSprite;
     /**
      * Eight rows, each a pair of strips with a gap of pairWidth starting at x. Kind 0 or 1 puts a
      * clock in the gap and 20 puts none; hit records that the egg has already bounced on that
      * row.
      */
     private Clock[] clocks;
     /**
      * Five rows that rise at a third of the scroll step and are placed again below the others;
      * each is given kind 20.
      */
     private Clock[] cloudClocks;
     /**
      * True from startGame until the next dropEgg call; Exit by touch on the menu acts only while
      * it is false.
      */
     private boolean inited;

     /**
      * 0 means sound plays and 1 means muted; it also picks the sound icon.
      */
     private int soundState = 0;
     /**
      * In play, the first press of key -6 sets it and pauses. pointerPressed sets it true in
      * states 1, 2, 3, 7 and 8 and false in the others.
      */
     private boolean touchHeld = false;
     private Image logoImage;
	private Image splashImage;
	private int splashTimer = 0;
	private GameTimer timer = new GameTimer();
	private Particle[] starParticles;
	private Particle[] numberParticles;
	private Particle[] leafParticles;
	private Image[] starImages;
	private Image[] numberImages;
	private Image[] leafImages;
	/**
	 * Intro images played once after Start, while eggActive is true.
	 */
	private Image[] eggAnimImages;
	private Image[] henImages;
	private Image boxImage;
	private Image holeImage;
	/**
	 * Shared animation frame, 0 to 7, for all leaves; each leaf adds it to its own block of eight
	 * images.
	 */
	private int leafFrame = 0;
	private int leafTimer = 0;
	private int eggAnimTimer = 0;
	/**
	 * True while the start intro runs. updateGame then skips steering and the egg's vertical
	 * motion, so the intro controls eggSprite.
	 */
	private boolean eggActive = false;
	private int eggFrame = 0;
     

     /**
      * Called when the canvas leaves the screen. It stops both players and, during play, pauses
      * and sets pendingResume so the next key or touch resumes. Because the flags come after the
      * stop calls in the same try, a MediaException from stop leaves the game unpaused.
      */
     protected final void hideNotify() {
    	 System.out.println("---------------------inside hideNOtify------------------------");
         try {
             takingSound.stop();
             bounceSound.stop();
             if (GameState.state == 1) {
                 paused = true;
                 pendingResume = 1;
             }
         } catch (MediaException e) {
             e.printStackTrace();
         }
     }

     /**
      * Loads one image from the root of the resources by putting "/" before the name. Any
      * exception yields null, so a missing star, digit or leaf file empties only that slot instead
      * of stopping loadImages.
      */
     private static Image loadImage(String name) {
    	    try {
    	        return Image.createImage("/" + name);
    	    } catch (Exception ex) {
    	        return null;
    	    }
    	}


	/**
	 * Positions are fractions of the canvas size, scaled to pixels at draw time. Each draw also
	 * moves the particle, x by dx and y upward by dy. Example: x 0.5 and dx 0.02 on a 240-wide
	 * canvas draw at 120, then at 124 on the next frame. Nothing bounds the motion, so particles
	 * drift off screen until the next reset.
	 */
	private void drawStars(Graphics g) {
		for (int i = 0; i < starParticles.length; i++) {
			g.drawImage(
					this.starImages[starParticles[i].frame % starImages.length],
					(int) (starParticles[i].x * this.canvasWidth),
					(int) (starParticles[i].y * this.canvasHeight),
					Graphics.VCENTER | Graphics.HCENTER);
			starParticles[i].x += starParticles[i].dx;
			starParticles[i].y -= starParticles[i].dy;
		}
	}

	/**
	 * Same motion as drawStars, for the digit particles; the image is the particle frame modulo
	 * the ten digit images.
	 */
	private void drawNumbers(Graphics g) {
		for (int i = 0; i < numberParticles.length; i++) {
			g.drawImage(
					this.numberImages[numberParticles[i].frame
							% numberImages.length],
					(int) (numberParticles[i].x * this.canvasWidth),
					(int) (numberParticles[i].y * this.canvasHeight),
					Graphics.VCENTER | Graphics.HCENTER);
			numberParticles[i].x += numberParticles[i].dx;
			numberParticles[i].y -= numberParticles[i].dy;
		}
	}

	/**
	 * Restarts every star particle at the fractional point (x, y). Each step is a random magnitude
	 * with a random sign on each axis, and each frame comes from randomIndex modulo the particle
	 * count. Callers pass button centres; for example, (0.9, 0.1) is near the top-right sound
	 * icon.
	 */
	private void resetStars(float x, float y) {
		for (int i = 0; i < starParticles.length; i++) {
			starParticles[i].reset(x,
					y,
					randomBool() ? randomRange(0.005f, 0.05f)
							: -randomRange(0.005f, 0.05f),
					randomBool() ? randomRange(0.005f, 0.05f)
							: -randomRange(0.005f, 0.05f),
					Math.abs(randomIndex() % starParticles.length));
		}
	}

	/**
	 * Same burst as resetStars, for the digit particles that play when the egg bounces; the frame
	 * is reduced modulo the star count here and wrapped again to ten images in drawNumbers.
	 */
	private void resetNumbers(float x, float y) {
		for (int i = 0; i < numberParticles.length; i++) {
			numberParticles[i].reset(x,
					y,
					randomBool() ? randomRange(0.005f, 0.05f)
							: -randomRange(0.005f, 0.05f),
					randomBool() ? randomRange(0.005f, 0.05f)
							: -randomRange(0.005f, 0.05f),
					Math.abs(randomIndex() % starParticles.length));
		}
	}

	/**
	 * Turns a pixel x into a fraction of the current width so sprite positions can seed particles;
	 * 60 on a 240-wide canvas gives 0.25.
	 */
	private float toNormX(float x) {
		return (x / this.getWidth());
	}

	private float toNormY(float y) {
		return (y / this.getHeight());
	}

	// always yields a value in [0.005, 0.05)
	private float randomRange(float lowValue, float highValue) {
		// The current time in milliseconds is multiplied by a random float in [0, 1), the float
		// remainder by 0.045 keeps the product in [0, 0.045), and 0.005 is then added.
		long randNum = System.currentTimeMillis();
		if (randNum <= 0) {
			randNum = System.currentTimeMillis();
		}
		float rand = randNum * random.nextFloat();
		rand = rand % 0.045f;

		return rand + 0.005f;
	}

	/**
	 * nextInt() % 2 is -1, 0 or 1, so any odd value gives true, about half the time.
	 */
	private static boolean randomBool() {
		return Math.abs(random.nextInt() % 2) > 0;

	}

	/**
	 * Keeps the low 16 bits (0 to 65535), multiplies by 500 and shifts right 16, giving 0 to 499;
	 * 65535 gives 32767500 >> 16 = 499. The product stays below 2^31, so it cannot overflow.
	 */
	private static int randomIndex() {
		return (((random.nextInt() & 0x0000FFFF) * 500) >> 16);
	}
     
     /**
      * Each call advances and then draws, and later blocks see state changes made by earlier ones
      * in the same call, so when state 12 turns into 5 the title is drawn in that same frame. The
      * layered states draw bottom-up: wall, menu art and buttons, strips and clocks, egg, speed
      * icon, full-screen panels, home button, play display, sound icon and then particles.
      */
     protected final void paint(Graphics g) {

		timer.elapsed = 0;
    	
    	
    	// The logo shows on black until splashTimer passes 50, which is on the 51st frame, and the
    	// state then becomes 5.
    	if (GameState.state == 12) {
	          g.setColor(0x00000000);
	          g.fillRect(0, 0, this.getWidth(), this.getHeight());
	          g.drawImage(logoImage, this.getWidth() / 2,
	          this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	          splashTimer++;
	          if (splashTimer > 50) {
	          splashTimer = 0;
	          GameState.state = 5;
	          }
          }
          // Title screen: the splash image on white while dropEgg keeps the egg bouncing; in state
          // 5 dropEgg uses its own bounce height and floor.
          if (GameState.state == 5) {
	          g.setColor(0x00ffffff);
	          g.fillRect(0, 0, this.getWidth(), this.getHeight());
	          g.drawImage(splashImage, this.getWidth() / 2,
	          this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	          dropEgg();
          }
          // Every state except 5 and 12 shares the layered scene drawn below.
          if (GameState.state == 0 || GameState.state == 1 || GameState.state == 2 || GameState.state == 3 || GameState.state == 4 || GameState.state == 6 || GameState.state == 7 || GameState.state == 8)
	          {
	          g.drawImage(wallImage, this.getWidth() / 2, this.getHeight() / 2,
	                  Graphics.HCENTER | Graphics.VCENTER);
	          // States 0 and 3 go to the else branch, which bounces the egg with dropEgg; 1 runs
	          // the game, 4 scrolls the menu back and the rest only draw.
	          if (GameState.state != 0 && GameState.state != 3) {
	        	  if (GameState.state == 1) {
	        		  if (!paused) {
	        			  updateGame();
	        			  // falling leaves animation
	        			  if (leafFrame < leafImages.length / 3 - 1) {
	        				  // With 24 leaf images in three sets of eight, leafFrame runs 0 to 7.
	        				  // It moves on only in frames where the millisecond clock is a
	        				  // multiple of 10, so its pace is irregular, and the frame after 7 is
	        				  // drawn it goes back to 0.
	        				  if (System.currentTimeMillis() % 10L == 0L) {
	        					  leafFrame++;
	        				  }
	        			  } else {
	        				  leafFrame = 0;
	        			  }
	        			  for (int i = 0; i < leafParticles.length; i++) {
	        				  // The leaf kind (frame 0 to 2) picks a block of eight images by a
	        				  // left shift of 3, so kind 2 at leafFrame 5 draws image 21. Leaf
	        				  // positions are pixels, not fractions.
	        				  g.drawImage(leafImages[(leafParticles[i].frame << 3) + leafFrame],
	        						  (int) leafParticles[i].x, (int) leafParticles[i].y,
	        						  Graphics.VCENTER | Graphics.HCENTER);
	        			  }
	        			  leafTimer++;
	        			  for (int i = 0; i < leafParticles.length; i++) {
	        				  // A leaf falls by dy each frame until it reaches the bottom. It then
	        				  // starts again at a random x in [0, width) and a random y in
	        				  // (-height, 0], above the screen, with its kind set to its index
	        				  // modulo 3.
	        				  if (leafParticles[i].y < this.getHeight()) {
	        					  leafParticles[i].y += leafParticles[i].dy;
	        					  // leafTimer sways the leaves right for counts 1 to 4 and left for
	        					  // 6 to 9. They do not sway at 5 and 10, and the count resets at
	        					  // 11.
	        					  if (leafTimer < 5) {
	        						  leafParticles[i].x += leafParticles[i].dx;
	        					  } else if (leafTimer > 5 && leafTimer < 10) {
	        						  leafParticles[i].x -= leafParticles[i].dx;
	        					  } else if (leafTimer > 10) {
	        						  leafTimer = 0;
	        					  }
	        				  } else {
	        					  leafParticles[i].reset(randomSigned(0, this.getWidth()),
	        							  randomSigned(0, -this.getHeight()), 1, 1, i % 3);
	        				  }
	        			  }
	        		  } else {
	        			  // While paused, both players are stopped on every frame; any exception
	        			  // is ignored.
	        			  try {
	        				  bounceSound.stop();
	        				  takingSound.stop();
	        			  } catch (Exception e) {
	        			  }
	        		  }
	        	  } else if (GameState.state == 4) {
	        		  // scroll the menu back into view after game over
	        		  eggSprite.vy = 0;
	        		  // The egg is parked one image height above the top and held still while the
	        		  // scene rises by scrollSpeed.
	        		  eggSprite.y = -eggImages[0].getHeight();
	        		  bgOffsetA -= GameState.scrollSpeed;
	        		  bgOffsetB -= GameState.scrollSpeed;
	        		  for (int i = 0; i < 8; i++) {
	        			  // Only rows above the bottom edge move, so rows still waiting below the
	        			  // screen keep their place.
	        			  if (clocks[i].y < screenHeight) {
	        				  clocks[i].y -= GameState.scrollSpeed;
	        			  }
	        		  }
	        		  for (int i = 0; i < 5; i++) {
	        			  if (cloudClocks[i].y < screenHeight) {
	        				  cloudClocks[i].y -= GameState.scrollSpeed;
	        			  }
	        		  }
	        		  shiftScene();
	        		  // resetEndless starts scrollOffset at screenHeight, and it drops below 0
	        		  // once the menu is back in view. With a height of 320 and a scroll speed of
	        		  // 8 that takes 41 frames, after which resetPositions rebuilds the menu and
	        		  // sets state 0.
	        		  if (scrollOffset < 0) {
	        			  resetPositions();
	        		  }
	        	  }
	          } else
	          {
	          if (GameState.state == 0) {
	          // touchHeld is cleared on every menu frame.
	          touchHeld = false;
	          }
	          dropEgg();
	      }
	          // Menu art and buttons are drawn in every layered state, play included, where
	          // shiftScene has moved them above the top. These positions must match the hit boxes
	          // in pointerPressed and pointerReleased.
	          g.drawImage(menuImage, 0, groundLineY, Graphics.TOP | Graphics.LEFT);
	          g.drawImage(startImages[0], screenWidth/4 - (startImages[0].getWidth() /2 ), menuY-70, Graphics.TOP | Graphics.LEFT);
	          g.drawImage(scoreButtons[0], screenWidth - (scoreButtons[0].getWidth() + 7 ), menuY-70, Graphics.TOP | Graphics.LEFT);
	      
	          g.drawImage(aboutImages[0], screenWidth/5 - (aboutImages[0].getWidth()/3),aboutY-50, Graphics.TOP | Graphics.LEFT);
	          g.drawImage(helpImages[0], screenWidth - (helpImages[0].getWidth() + 7 ),aboutY-50, Graphics.TOP | Graphics.LEFT);
	          g.drawImage(exitImages[0], screenWidth/2 - 10,exitY-35, Graphics.TOP | Graphics.LEFT);			
	          // soundImages 0 and 1 are the normal icons for playing and muted; 2 and 3 are their
	          // highlighted versions, used when selection is 6.
	          if (soundState == 1) {
	          g.drawImage(soundImages[1], screenWidth - soundImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
	          } else if (soundState == 0) {
	          g.drawImage(soundImages[0], screenWidth - soundImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
	          }
	          // The highlighted copy is drawn over the normal button at the same place.
	          switch (selection) {
	          case 1:
	          g.drawImage(startImages[1], screenWidth/4 - (startImages[0].getWidth() /2 ), menuY-70, Graphics.TOP | Graphics.LEFT);
	          break;
	          case 2:
	          g.drawImage(scoreButtons[1], screenWidth - (scoreButtons[0].getWidth() + 7 ),menuY-70, Graphics.TOP | Graphics.LEFT);
	          break;
	          case 3:
	          g.drawImage(aboutImages[1], screenWidth/5 - (aboutImages[0].getWidth() /3 ), aboutY-50, Graphics.TOP | Graphics.LEFT);
	          break;
	          case 4:
	          g.drawImage(helpImages[1], screenWidth - (helpImages[0].getWidth() + 7 ),aboutY-50, Graphics.TOP | Graphics.LEFT);
	          break;
	          case 5:
	          g.drawImage(exitImages[1], screenWidth/2 - 10,exitY-35, Graphics.TOP | Graphics.LEFT);
	          break;
	          case 6:
	          if (soundState == 1) {
	          g.drawImage(soundImages[3], screenWidth - soundImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
	          } else if (soundState == 0) {
	          g.drawImage(soundImages[2], screenWidth - soundImages[0].getWidth(), 0, Graphics.LEFT | Graphics.TOP);
	          }
	          break;
	          }
	      for (int i = 0; i < 8; i++) {
	     
	    	  // Each row on or above the bottom edge draws one strip ending at x and one starting
	    	  // at x + pairWidth, 3 px above the row, which leaves a gap twice the egg width.
	    	  if (clocks[i].y < screenHeight) {
			          g.drawImage(stripImage, clocks[i].x
			                  - stripImage.getWidth(), clocks[i].y - 3,
			                  Graphics.LEFT | Graphics.TOP);
			
			          g.drawImage(stripImage, clocks[i].x
			
			          + GameState.pairWidth, clocks[i].y - 3,
			                  Graphics.LEFT | Graphics.TOP);
			           g.drawImage(stripImage, clocks[i].x
	          
			          + GameState.pairWidth, clocks[i].y - 3,
			                  Graphics.LEFT | Graphics.TOP);
			
			          // Only kinds 0 and 1 draw a clock, centred in the gap; kind 20 leaves the
			          // gap empty.
			          if ((clocks[i].kind == 0) || (clocks[i].kind == 1)) {
			
			          g.drawImage(clockImages[clocks[i].kind], clocks[i].x
			
			          + (GameState.pairWidth - clockImages[0].getWidth()) / 2,
			                  clocks[i].y, Graphics.LEFT | Graphics.TOP);
			      }
			      } 
			          }
	
			          // Start intro: a box at the top centre, hen images for the first two intro
			          // frames, the moving intro egg, and a hole image whose bottom lines up with
			          // the box's bottom edge.
			          if(eggActive){
			        	  g.drawImage(boxImage, this.getWidth() / 2, 10,Graphics.TOP | Graphics.HCENTER);
			        	  if(eggFrame<2){
			        	 g.drawImage(henImages[eggFrame], 0, 0,Graphics.TOP | Graphics.LEFT);
			        	  }
			        	 g.drawImage(eggAnimImages[eggFrame], eggSprite.x, eggSprite.y,Graphics.TOP | Graphics.LEFT);
			        	 g.drawImage(holeImage, this.getWidth() / 2, boxImage.getHeight()+10,Graphics.HCENTER | Graphics.BOTTOM);
			        	  
			        	  if(!paused){
			        	   // eggAnimTimer goes up once per unpaused frame, and the frame moves on
			        	   // when the timer is over 3. After the first step, each step therefore
			        	   // comes every fourth frame.
			        	   if(eggFrame<eggAnimImages.length-1 && eggAnimTimer>3){
			        		   eggFrame++;
			        		   eggAnimTimer=0;
			        	   }
			        	   else if(eggFrame>=eggAnimImages.length-1){
			        		    	eggFrame=0;
			        		    	eggActive=false;
			        	   }
			        	   
			        	   // The egg slides right 5 px per frame until it is centred and then
			        	   // drops 3 px per frame. On a 240-wide canvas with a 30-wide image the
			        	   // target is 105, which it reaches from x 0 in 21 frames.
			        	   if(eggSprite.x<this.getWidth()/2-eggAnimImages[0].getWidth()/2){
			        		   eggSprite.x+=5;
			        		   
			        	   }
			        	   else{
			        		   eggSprite.y+=3;
			        	   }
			        	   
			        	   eggAnimTimer++;
			        	  }
					          }
		          else{
		          // Outside the intro, the egg is drawn, and the squashed pose is drawn 10 px
		          // lower.
		          if (!eggSprite.squashed) {
			
			          g.drawImage(eggSingles[0], eggSprite.x, eggSprite.y,
			                  Graphics.TOP | Graphics.LEFT);
			          
			      } else {
			
			          g.drawImage(eggImages[0], eggSprite.x, eggSprite.y + 10,
			
			          Graphics.TOP | Graphics.LEFT);
			      
			      } 
		          }
			          // frame modulo 2 picks the up or down speed image, set from the clock kind
			          // that was taken.
			          g.drawImage(speedImages[speedSprite.frame % 2],
			
			          speedSprite.x, speedSprite.y, Graphics.TOP | Graphics.LEFT);
	
			          // The score screen reloads the stored score on every frame.
			          if (GameState.state == 3) {
			
			          text = loadScore() + "";
			
			          highScore = loadScore();
			
			          g.drawImage(background, this.getWidth() / 2,
			
			          this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			
			          g.drawImage(scoreBox,
			
			          (screenWidth - scoreBox.getWidth()) / 2,
			
			          screenHeight / 2 + ((screenHeight / 2 - scoreBox.getHeight()) / 2) - 80,
			
			          Graphics.TOP | Graphics.LEFT);
			
			          // The number of digits, found by testing whether the value survives modulo
			          // 10, 100 and so on, sets the x offset, which moves 10 px left for each
			          // extra digit; 42 fails the first test and passes the second, so it uses
			          // +105. Scores of 100000 or more match no branch and are not drawn.
			          if ((highScore % 10) == highScore) {
				
				          drawNumber(g, highScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+115,  (canvasHeight / 3) + (canvasHeight/7));					
	
				
	
				} else if ((highScore % 100) == highScore) {
				
					drawNumber(g, highScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+105,  (canvasHeight / 3) + (canvasHeight/7));					
		
				} else if ((highScore % 1000) == highScore) {
				
					drawNumber(g, highScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+95,  (canvasHeight / 3) + (canvasHeight/7));					
	
				} else if ((highScore % 10000) == highScore) {
				
					drawNumber(g, highScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+85,  (canvasHeight / 3) + (canvasHeight/7));					
	
				} else if ((highScore % 100000) == highScore) {
				
					drawNumber(g, highScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+75,  (canvasHeight / 3) + (canvasHeight/7));					
	
				}
	
			}
	
			// When the run beats the stored score, the store is deleted, recreated and given one
			// record. The next frame's loadScore then returns the new value, so the write happens
			// once per game over.
			if (GameState.state == 2) {
	
			String formatted = currentScore + "";
	
			if (currentScore > loadScore()) {
	
				deleteRecordStore();
	
			saveScore(formatted);
	
			}
	
			g.drawImage(background, this.getWidth() / 2,
	
			this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	
			g.drawImage(gameOverImage,
	
			(screenWidth - scoreBox.getWidth()) / 2,
	
			screenHeight / 2 + ((screenHeight / 2 - scoreBox.getHeight()) / 2) - 80,
	
			Graphics.TOP | Graphics.LEFT);
	
			// Same digit-count offsets as the score screen, moved 20 px right and lower down; a
			// score of 7 uses +135.
			if ((currentScore % 10) == currentScore) {
	
			drawNumber(g, currentScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+135,  (canvasHeight / 3) + (canvasHeight/4));					
	
			} else if ((currentScore % 100) == currentScore) {
			
				drawNumber(g, currentScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+125,  (canvasHeight / 3) + (canvasHeight/4));					
			} else if ((currentScore % 1000) == currentScore) {
						
				drawNumber(g, currentScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+115,  (canvasHeight / 3) + (canvasHeight/4));					

			} else if ((currentScore % 10000) == currentScore) {
			
				drawNumber(g, currentScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+105,  (canvasHeight / 3) + (canvasHeight/4));					
	
			} else if ((currentScore % 100000) == currentScore) {
			
				drawNumber(g, currentScore, (canvasWidth / 2) - (scoreBox.getWidth() / 2)+95,  (canvasHeight / 3) + (canvasHeight/4));					
	
			}
	
			}
	
			// About panel: a black fill over the background, a red title and white text lines at
			// fixed pixel rows, each x set by dividing the canvas width by a constant.
			if (GameState.state == 7) {
	
			g.drawImage(background, this.getWidth() / 2,
	
			this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	
			g.setColor(0, 0, 0);
	
			g.fillRect(0, 0, canvasWidth, canvasHeight);
	
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
	
			Font.SIZE_MEDIUM));
	
			g.setColor(255, 0, 0);
	
			text = "Zombie Egg Balance";
	
			g.drawString(text, (int) (canvasWidth / 8.4f), 51,
	
			Graphics.TOP | Graphics.LEFT);
	
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
	
			Font.SIZE_MEDIUM));
	
			g.setColor(255, 255, 255);
	
			text = "About us";
	
			g.drawString(text, (int) (canvasWidth / 2.7f), 30, Graphics.TOP
	
			| Graphics.LEFT);
	
			text = "Version 1.0";
	
			g.drawString(text, (int) (canvasWidth / 3.1f), 75, Graphics.TOP
	
			| Graphics.LEFT);
	
			text = "Copyright 2017-18";
	
			g.drawString(text, (int) (canvasWidth / 5.4f), 100, Graphics.TOP
	
			| Graphics.LEFT);
	
			text = "Developed & Published By";
	
			g.drawString(text, (int) (canvasWidth / 50f), 125, Graphics.TOP
	
			| Graphics.LEFT);
	
			text = "Example Games Studio";
	
			g.drawString(text, (int) (canvasWidth / 10f), 150, Graphics.TOP
	
			| Graphics.LEFT);
	
			text = " Inc.";
	
			g.drawString(text, (int) (canvasWidth / 2.8f), 175, Graphics.TOP
	
			| Graphics.LEFT);
	
			text = "www.studio.example";
	
			g.drawString(text, (int) (canvasWidth / 10.2f), 200, Graphics.TOP
	
			| Graphics.LEFT);
	
			}
	
			if (GameState.state == 8) {
	
		g.drawImage(background, this.getWidth() / 2,
	
		this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
	
	// The help image is centred 10 px above the middle.
	g.drawImage(helpImage, this.getWidth() / 2,
	
	this.getHeight() / 2-10, Graphics.HCENTER | Graphics.VCENTER);
	
			}
	
			// The home button is shown on the score, play, game-over, about and help screens.
			if ((GameState.state == 3)
	
			|| (GameState.state == 1)
	
			|| (GameState.state == 2)
	
			|| (GameState.state == 7)
	
			|| (GameState.state == 8)) {
	
			g.drawImage(homeImages[0], screenWidth - homeImages[0].getWidth(),
	
			screenHeight - homeImages[0].getHeight(),
	
			Graphics.TOP | Graphics.LEFT);
	
			}
	
			// The highlighted home image is drawn whenever homePressed is 1, in any layered state.
			switch (homePressed) {
	
			case 1:
	
			g.drawImage(homeImages[1],
	
			screenWidth - homeImages[0].getWidth(), screenHeight
	
			- homeImages[0].getHeight(), Graphics.TOP | Graphics.LEFT);
	
			break;
	
			}
	
			// Play display: the score label at top left with the digits after it, and the pause
			// button at bottom left. Image 1 is laid over image 0 while running, and image 0 shows
			// alone while paused.
			if (GameState.state == 1) {
	
			g.drawImage(scoreImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	
			drawNumber(g, currentScore, scoreImage.getWidth() + 8, 10);
	
			g.drawImage(playPauseImages[0], 0,
	
			screenHeight - playPauseImages[0].getHeight(),
	
			Graphics.TOP | Graphics.LEFT);
	
			if (paused == false) {
	
			g.drawImage(playPauseImages[1], 0,
	
			screenHeight - playPauseImages[1].getHeight(),
	
			Graphics.TOP | Graphics.LEFT);
	
			} else {
	
			g.drawImage(playPauseImages[0], 0,
	
			screenHeight - playPauseImages[0].getHeight(),
	
			Graphics.TOP | Graphics.LEFT);
	
			}
	
			}
	
			if ((GameState.state == 2)
	
			|| (GameState.state == 1)) {
	
			// The sound icon for play and game over; the menu draws its own above.
			if (soundState == 0) {
	
			g.drawImage(soundImages[0],
	
			screenWidth - soundImages[0].getWidth(), 0,
	
			Graphics.LEFT | Graphics.TOP);
	
			} else if (soundState == 1) {
	
			g.drawImage(soundImages[1],
	
			screenWidth - soundImages[0].getWidth(), 0,
	
			Graphics.LEFT | Graphics.TOP);
	
			}
	
			}
	
			// Particles are drawn last so they overlay everything, and each draw also moves them
			// one step.
			drawStars(g);
	
			drawNumbers(g);

	          }

	          }
     

    

     public EggGameCanvas(MIDlet midlet) {

		this.midlet = midlet;

		try {
            // Opens the store, creating it if needed; any failure leaves recordStore null.
            this.recordStore = RecordStore.openRecordStore("db1", true);
                     
		} catch (Exception e) {
		}

		// Full-screen mode is requested before the size is stored, and every layout value comes
		// from these stored sizes.
		this.setFullScreenMode(true);

		this.canvasWidth = screenWidth = this.getWidth();

		this.canvasHeight = screenHeight = this.getHeight();

	// loadImages must come first because startGame calls resetPositions, which reads image sizes.
	// Setting state 12 afterwards replaces the 0 that resetPositions set, so the logo is shown
	// first.
	loadImages();   
    startGame();   
	GameState.state = 12;
     }

     /**
      * Reads records 1 to n in turn, parsing each as an int into lastScore, so the last one read
      * wins. The 5-byte buffer grows when a record is larger. Any exception (null store, text that
      * is not a number, a missing id) ends the loop and returns whatever lastScore holds, 0 at
      * first.
      */
     private int loadScore()
     {
     try {
           byte[] buffer = new byte[5];
           for (int i = 1; i <= recordStore.getNumRecords(); i++) {
               if (recordStore.getRecordSize(i) > buffer.length) {
                       buffer = new byte[recordStore.getRecordSize(i)];
                       }
               int length = recordStore.getRecord(i, buffer, 0);
               lastScore = Integer.parseInt(new String(buffer, 0, length));
              }
              }
            catch (Exception exception) {
              }

      return lastScore;
        
     }

     private void deleteRecordStore() {
   

	 // listRecordStores returns null when the suite has no stores, and then nothing is done.
	 // Otherwise the store is closed, deleted and reopened empty, so saveScore leaves a single
	 // record. If close throws, the delete and reopen are skipped.
	 if(RecordStore.listRecordStores() !=null){

       try {

              recordStore.closeRecordStore();
              RecordStore.deleteRecordStore("db1");
              recordStore = RecordStore.openRecordStore("db1", true);

              } catch (Exception e) {

              }

	 }

       }

     private void saveScore(String score) {

	
         // The score is stored as its decimal text in the platform's default encoding, as a new
         // record; failures are dropped.
         byte[] r = score.getBytes();

      try {

              recordStore.addRecord(r, 0, r.length);

              } catch (Exception e) {
            

              } 

     }

 
     private void loadImages() {
         // Every load shares one try, so the first failure stops all later loads, leaves those
         // fields null and prints the exception. Only stars, digits and leaves go through
         // loadImage, which tolerates a missing file.
         try {
        	 this.splashImage = Image.createImage("/splash.jpg");
                     
                     this.aboutImages = new Image[2];
                     this.aboutImages[0] = Image
                                     .createImage("/aboutusde.png");
                     this.aboutImages[1] = Image
                                     .createImage("/aboutus.png");
                     this.helpImages = new Image[2];
                     this.helpImages[0] = Image.createImage("/helpde.png");
                     this.helpImages[1] = Image.createImage("/helpse.png");
                     this.helpImage = Image.createImage("/help.png");
                     this.fontStrip = Image.createImage("/fontstrip.png");
                     this.scoreImage = Image.createImage("/score.png");
                     this.background = Image.createImage("/bg.jpg");
                     this.wallImage = Image.createImage("/wall0.jpg");
                     this.menuImage = Image.createImage("/menu.jpg");
                     this.stripImage = Image.createImage("/strip.png");
                     this.eggImages = new Image[1];
                     this.eggSingles = new Image[1];
                     this.eggImages[0] = Image.createImage("/egg8.png");
                     this.eggSingles[0] = Image.createImage("/egg8.png");
                     this.startImages = new Image[2];
                     this.startImages[0] = Image.createImage("/startd.png");
                     this.startImages[1] = Image.createImage("/startse.png");
                     this.scoreButtons = new Image[2];
                     this.scoreButtons[0] = Image.createImage("/scored.png");
                     this.scoreButtons[1] = Image.createImage("/scorese.png");
                     this.exitImages = new Image[2];
                     this.exitImages[0] = Image.createImage("/exitde.png");
                     this.exitImages[1] = Image.createImage("/exitse.png");
                     this.homeImages = new Image[2];
                     this.homeImages[0] = Image.createImage("/homed.png");
                     this.homeImages[1] = Image.createImage("/homese.png");
                     this.soundImages = new Image[4];
                     this.soundImages[0] = Image.createImage("/soundon.png");
                     this.soundImages[1] = Image.createImage("/soundoff.png");
                     this.soundImages[2] = Image.createImage("/soundon_1.png");
                     this.soundImages[3] = Image.createImage("/soundoff_1.png");
                     this.clockImages = new Image[2];
                     this.clockImages[0] = Image.createImage("/greenclock.png");
                     this.clockImages[1] = Image.createImage("/redclock.png");
                     this.speedImages = new Image[2];
                     this.speedImages[0] = Image.createImage("/speedup.png");
                     this.speedImages[1] = Image.createImage("/speeddown.png");
                     this.scoreBox = Image.createImage("/scorebox2.png");
                     this.gameOverImage = Image.createImage("/gameover.png");
                     this.playPauseImages = new Image[2];
                     this.playPauseImages[0] = Image.createImage("/play.png");
                     this.playPauseImages[1] = Image.createImage("/pouse.png");
                     this.logoImage = Image.createImage("/gameneeti.jpg");
                     // Both players read MPEG audio from resources and are static, so every
                     // instance shares them.
                     bounceSound = Manager
                                     .createPlayer(
                                                     this.getClass().getResourceAsStream(
                                                                     "/bounce.mp3"), "audio/mpeg");

                     takingSound = Manager
                                     .createPlayer(
                                                     this.getClass().getResourceAsStream(
                                                                     "/taking.mp3"), "audio/mpeg");
         
         this.starImages=new Image[10];
         	for(int i=0;i<this.starImages.length;i++){
         		this.starImages[i]=loadImage("star"+i+".png");
        }
        
        this.numberImages=new Image[10];
     	for(int i=0;i<this.numberImages.length;i++){
     		this.numberImages[i]=loadImage(""+i+".png");
    }
     
     this.leafImages=new Image[24];
  	for(int i=0;i<this.leafImages.length;i++){
  		this.leafImages[i]=loadImage("leaf"+i+".png");
 }
  	
  	// Five leaves start at random spots above the screen; i % 3 gives them kinds 0, 1, 2, 0, 1.
  	this.leafParticles=new Particle[5];
  	for(int i=0;i<this.leafParticles.length;i++){
  		this.leafParticles[i]=new Particle();
  		
	}
  	
  	for(int i=0;i<leafParticles.length;i++){
  		this.leafParticles[i].reset(randomSigned(0, this.getWidth()),
				randomSigned(0, -this.getHeight()),
				1,
				1,
				i%3);
  	}
  	
  	// Nine intro images egg0 to egg8; egg8 is also the normal egg image loaded above.
  	this.eggAnimImages=new Image[9];
  	for(int i=0;i<this.eggAnimImages.length;i++){
  		this.eggAnimImages[i]=Image.createImage("/egg"+i+".png");
 }
  	
  	this.boxImage=Image.createImage("/box.png");
  	this.holeImage=Image.createImage("/hole.png");

  	this.henImages=new Image[2];
  	for(int i=0;i<this.henImages.length;i++){
  		this.henImages[i]=Image.createImage("/hen"+i+".png");
 }
                 } catch (Exception e) {
                     System.out.println("_________________________________" + e);
                 }
         }


    private void startGame() {

     // The sideways step grows with width: over 400 gives 4, 301 to 400 gives 3, and narrower
     // screens keep the GameState value. A 360-wide screen gets 3.
     if (screenWidth > 300) {
             GameState.moveStep = 3;
     }
     if (screenWidth > 400) {
           
             GameState.moveStep = 4;
     }
 	   
     groundY = screenHeight / 2;
     // Sprites, rows and particles are built new on every call, replacing the old ones.
     eggSprite = new Sprite();
     speedSprite = new Sprite();
     clocks = new Clock[8];
     scrollOffset = 0;
     for (int i = 0; i < 8; i++) {
             clocks[i] = new Clock();
     }
     cloudClocks = new Clock[5];
     for (int i = 0; i < 5; i++) {
             cloudClocks[i] = new Clock();
     }

     // Stays true until the next dropEgg, which gates the touch Exit in pointerReleased.
     inited = true;
     
     starParticles=new Particle[20];
     for(int i=0;i<starParticles.length;i++){
     	starParticles[i]=new Particle();
         }
     numberParticles=new Particle[10];
     for(int i=0;i<numberParticles.length;i++){
     	numberParticles[i]=new Particle();
     }
     // resetPositions runs last and sets state 0.
     resetPositions();
    }
    
    private static int randomSigned(int l, int h) {
       // A positive h gives [0, h); otherwise the result is in (-|h|, 0]. An h of 0 makes nextInt
       // throw IllegalArgumentException.
       if (h > 0) {
    	   return random.nextInt(Math.abs(h));
       } else {
    	   return -random.nextInt(Math.abs(h));
       }
     }
    
    private void playTakingSound(){
    	try {
                 // Plays only when soundState is 0; realize and prefetch come before start, and
                 // every exception is ignored.
                 if(soundState==0){
            	        takingSound.realize();
            	        takingSound.prefetch();
            	        takingSound.start();
            	}
            	else{
            		takingSound.stop();
            	}
         } 
         catch (Exception e) {
         }
    }
	
	/**
	 * Rebuilds the menu layout and a fresh game field and returns to state 0.
	 */
	private void resetPositions() {
		GameState.clockSpacing = screenHeight / 2;
		// Setting 50 makes the next updateGame put speedFactor back to 2.
		eggTimer = 50;
		// The bounce floor is the screen middle plus half the menu art height, less one egg
		// height.
		groundY = this.getHeight() / 2 + menuImage.getHeight() / 2 - eggImages[0].getHeight();
		eggSprite.place(screenWidth / 3+5, screenHeight / 2, 0, false);
		speedSprite.place((screenWidth - speedImages[0].getWidth()) / 2, -screenHeight, 0, false);
		// The strip gap is twice the egg width, so the egg fits between a pair.
		GameState.pairWidth = eggImages[0].getWidth() << 1;
		bgOffsetA = screenHeight;
		bgOffsetB = screenHeight + bgOffsetA;
		int y = screenHeight;

        // Rows are stacked below the screen every screenHeight / 2; for a height of 320 they sit
        // at 320, 480 and so on up to 1440.
        for (int i = 0; i < 8; y = y + GameState.clockSpacing) {
             // x is kept in [0, width - pairWidth) so the gap stays on screen.
             int posX = Math.abs(random.nextInt() % (screenWidth - GameState.pairWidth));
             // A row carries a clock only when x is a multiple of 15, a coin toss then picking
             // kind 1 or 0; x 45 gets a clock and x 46 gets kind 20.
             int kind = posX%15==0 ? (Math.abs(random.nextInt()%2)==0?1:0) : 20;
             clocks[i].place(posX, y, kind, false);
             i++;
        }
        int cy = screenHeight; // cloud clocks
        for (int i = 0; i < 5; i++) {
              // Each of these rows lies below the one before, by a random [0, height / 3) plus 50.
              cy = cy
                      + Math.abs(random.nextInt() % (screenHeight / 3))
                      + 50;
              int cx = Math.abs(random.nextInt() % (screenWidth - 50));
              // a random value is drawn but the flag never becomes true
              boolean hit = random.nextInt() % 1 == 1;
              cloudClocks[i].place(cx, cy, 20, hit);
        }
		int h1 = startImages[1].getHeight();
		int h2 = startImages[1].getHeight();
		// Both heights come from the same image. With screen height H and button height h, menuY =
		// H - 5h, startY = H - 4h, aboutY = H - 3h, scoreY = H - 2h and exitY = H - h. For H = 320
		// and h = 40 that gives 120, 160, 200, 240 and 280.
		menuY = screenHeight - h1 - (h2 << 2);
		startY = screenHeight - h1 - (h2*3);
		aboutY = screenHeight - h1 - (h2 << 1);
		exitY = screenHeight - h1;
		scoreY = screenHeight - h1 - h2;
		// Clears the counters, the score and the menu scroll for a new start.
		menuTimer = 0;
		exitTimer = 0;
		rightTimer = 0;
		leftTimer = 0;
		speed = 0;
		homePressed = 0;
		currentScore = 0;
		groundLineY = 0;
		scrollOffset = 0;
		tick = 0;
		GameState.state = 0;
	}

private void shiftScene() {
         // Moves the menu art, every button row and scrollOffset up by scrollSpeed. It runs every
         // play frame, which scrolls the menu away, and every state-4 frame.
         groundLineY = groundLineY - GameState.scrollSpeed;
         menuY = menuY - GameState.scrollSpeed;
         startY = startY - GameState.scrollSpeed;
         aboutY=aboutY - GameState.scrollSpeed;
         exitY=exitY - GameState.scrollSpeed;
         scoreY=scoreY - GameState.scrollSpeed;
         scrollOffset = scrollOffset - GameState.scrollSpeed;
}

/**
 * Moves from game over back to the menu: only menuY, startY and exitY are placed one screen lower,
 * groundLineY and scrollOffset become screenHeight, and state 4 lets paint scroll them up. For a
 * height of 320 with 40-tall buttons the rows start at 480, 520 and 560.
 */
private void resetEndless() {
         int h1 = startImages[1].getHeight();
         int h2 = startImages[1].getHeight();
         menuY = 2 * screenHeight - h1 - (h2*3);
         startY = 2 * screenHeight - h1 - (h2 << 1);
         exitY = 2 * screenHeight - h1 - h2;
         scrollOffset = groundLineY = screenHeight;
         exitTimer = 0;
         rightTimer = 0;
         leftTimer = 0;
         speed = 0;
         homePressed = 0;
         GameState.state = 4;
}


/**
 * Bouncing for the menu and title: y grows by vy and vy by 1 each call. When the egg passes the
 * floor it snaps to the floor, takes the bounce speed, plays the bounce sound and bursts digits at
 * its position.
 */
private void dropEgg() {
         tick++;
         // Clearing this allows the touch Exit on the menu.
         inited = false;
         if (eggSprite.frame < 3 && tick % 3 == 0)
                 eggSprite.frame++;
         eggSprite.squashed = false;
         eggSprite.y += eggSprite.vy;
         eggSprite.vy++;
         // The floor test uses the egg image width, matching the snap position below.
         if (eggSprite.y > groundY - eggImages[0].getWidth()) {
                 eggSprite.frame = 0;
                 if (GameState.state != 5)
                         eggSprite.vy = GameState.bounceSpeed;
                 else {
                         // On the title the egg leaves at vy -12 and rises 12 + 11 + ... + 1 = 78
                         // px before falling back to a floor 20 px above the bottom.
                         eggSprite.vy = -12;
                         groundY = screenHeight - 20;
                 }
                 eggSprite.y = groundY - eggImages[0].getWidth();
                 playEggSound();
                 resetNumbers(toNormX(eggSprite.x), toNormY(eggSprite.y));
        
         }
         
         
}

/**
 * The font strip is split into ten equal cells, and each character's value minus '0' picks its
 * cell. With a 200-wide strip the cells are 20 px, so 37 draws cell 3 at x and cell 7 at x + 20,
 * each centred. Negative numbers are drawn as their absolute value.
 */
private void drawNumber(Graphics g, int number, int x, int y) {
         int i = 0;
         if (number < 0) {
                 number = 0 - number;
         }
         String text = number+"";
         while (i < text.length()) {
                 
                 char ch = text.charAt(i);
                 g.drawRegion(fontStrip, (ch- '0') * fontStrip.getWidth() / 10, 0,
                                 fontStrip.getWidth() / 10, fontStrip.getHeight(),
                                 0, x+(i*fontStrip.getWidth() / 10), y,
                                 Graphics.VCENTER | Graphics.HCENTER);
                 i++;
         }
}

public final void pointerPressed(int x, int y) {
	// touchHeld is true for presses in states 1, 2, 3, 7 and 8 and false elsewhere.
	if(GameState.state!=1 && GameState.state!=3 && GameState.state!=2 && GameState.state!=7 && GameState.state!=8){
         touchHeld = false;
         }else{touchHeld = true;}

         // A touch anywhere resumes play paused by hideNotify.
         if (inRect(x, y, 0, 0, getWidth(), getHeight()) && pendingResume == 1) {

                         pendingResume = 0;

                         paused = false;

                         repaint();

         }
         
	if ((GameState.state == 0)||(GameState.state==1)||(GameState.state==3)||(GameState.state==2)){
	
	// The sound hit box sits 5 px left of the drawn icon. Each toggle flips soundOn and soundState
	// together and bursts stars near the icon.
	if (inRect(x, y, screenWidth - soundImages[0].getWidth() -5, 0,
	
	soundImages[0].getWidth(), soundImages[0].getHeight())) {
	
	if (soundOn == false) {
		resetStars(0.9f, 0.1f);
	
	soundOn = true;
	
	soundState = 1;
	
	repaint();
	
	} else {
		resetStars(0.9f, 0.1f);
	
	soundOn = false;
	
	soundState = 0;
	
	repaint();
	
	}
	
	}
	
	}
         // The height passed reaches below the screen, so any press right of 0 and left of the
         // button's right edge, below the button top, toggles pause.
         if (GameState.state == 1
        		 && inRect(x, y, 0, screenHeight - playPauseImages[0].getHeight(),
        				 playPauseImages[0].getWidth(), screenHeight - playPauseImages[0].getHeight())) {
	
	if (paused == false) {
	
	paused = true;
	
	} else {
	
	paused = false;
	
	}
	
	}
         // Presses only highlight and burst stars; pointerReleased performs the action. The else
         // branches clear speed, leftTimer and exitTimer.
         switch (GameState.state) {

         case 0:

                 if ((GameState.state != 7)

                 || (GameState.state != 8)) {

                 if (inRect(x, y, screenWidth/4 - (startImages[0].getWidth() /2 ), menuY-70,
                		 startImages[0].getWidth(), startImages[0].getHeight()))
                 {
		
		selection = 1;
		resetStars(0.25f, 0.25f);
		
		} else
			speed = 0;
			
					if (inRect(x, y, screenWidth - (scoreButtons[0].getWidth() + 7), menuY-70,
							scoreButtons[0].getWidth(), scoreButtons[0].getHeight())) {
	
	selection = 2;
	resetStars(0.8f, 0.25f);
	
	} else
	leftTimer = 0;

	if (inRect(x, y, screenWidth/2 - 10, exitY - 35,
			exitImages[0].getWidth(), exitImages[0].getHeight())) {
	
	selection = 5;
	resetStars(0.6f, 0.8f);
	
	} else
	exitTimer = 0;

                   if (inRect(x, y, screenWidth - (helpImages[0].getWidth() + 7), aboutY -50,
                		   scoreButtons[0].getWidth(), scoreButtons[0].getHeight())) {
	
	selection = 4;
	resetStars(0.8f, 0.6f);
	
	}
                       if (inRect(x, y, screenWidth/5 - (aboutImages[0].getWidth()/3), aboutY-50,
                    		   aboutImages[0].getWidth(), aboutImages[0].getHeight())) 
                       {
              selection = 3;
	resetStars(0.25f, 0.6f);

	}

	}

         return;

         case 1:

         // In the other screens a press on the home button only sets the highlight.
         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 1;

         return;

         }

         homePressed = 0;

         return;

         case 2:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 1;

         return;

         }

         homePressed = 0;

         return;

         case 3:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 1;

         return;

         }

         homePressed = 0;

         return;

         case 7:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 1;

         return;

         }

         homePressed = 0;

         return;
         
         case 8:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 1;

         return;

         }

         homePressed = 0;
    
         break;

         }

 }

public final void pointerReleased(int x, int y) {

         // Every release clears both highlights first.
         selection = 0;

         homePressed = 0;

         if (GameState.state == 1) {
	
	// Releasing on the left half steers left and on the right half steers right. The bounds are
	// strict, so x of 0 or exactly half the width changes nothing.
	if (inRect(x, y, 0, 0, canvasWidth / 2, canvasHeight)) {
	
	steerDir = 1;
	
	} else if (inRect(x, y, canvasWidth / 2, 0, canvasWidth / 2, canvasHeight)) {
	
	steerDir = -1;
	
	}
	
	}

         switch (GameState.state) {

                 case 0:

         if ((GameState.state == 7)

         && (GameState.state == 8)) {

         break;

         }

         // Start enters play with the intro egg placed at (0, 30) from its first frame.
         if (inRect(x, y, screenWidth /4 - (startImages[0].getWidth() /2 ), menuY-70,
        		 startImages[0].getWidth(), startImages[0].getHeight()))
                 {
         selection = 0;
         GameState.state = 1;

         eggSprite.x = 0;

         eggSprite.y = 30;
         eggFrame = 0;

         eggActive = true;
             

         }

         if (inRect(x, y, screenWidth - (scoreButtons[0].getWidth() + 7), menuY-70,
        		 scoreButtons[0].getWidth(), scoreButtons[0].getHeight())) {
         selection = 0;
         GameState.state = 3;
                 }

         // Exit quits only while inited is false, which needs one dropEgg after startGame.
         if ((GameState.state != 7)

                 && (GameState.state != 8)

                 && (GameState.state != 3)

                 && inRect(x, y, screenWidth/2 - 10, exitY - 35,
                		 exitImages[0].getWidth(), exitImages[0].getHeight())) {

         selection = 0;

         if (!inited) {

         midlet.notifyDestroyed();

         }

         }
        
         if (inRect(x, y, screenWidth - (helpImages[0].getWidth() + 7), aboutY-50,
        		 helpImages[0].getWidth(), helpImages[0].getHeight())) {
         selection = 0;
         GameState.state = 8;
                 }
   
         if (inRect(x, y, screenWidth/5 - (aboutImages[0].getWidth()/3), aboutY-50,
        		 aboutImages[0].getWidth(), aboutImages[0].getHeight())) 
                 {
         selection = 0;
         GameState.state = 7;

         return;

         }

         break;

// Cases 1, 3 and 2 have no break. A release that misses the home button falls through to the same
// home test in the next case and ends at case 7's break.
case 1:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 0;

         selection=1;

         resetPositions();
                 
         paused = false;

         return;

         }

case 3:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 0;

         selection=1;
         resetPositions();

         return;

         }

         case 2:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 0;

         selection=1;
         // From game over, home scrolls back to the menu through state 4 instead of jumping there.
         resetEndless();

         return;

         }

case 7:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 0;

         selection=1;
         resetPositions();

         return;

         }

         break;

         case 5:

         // On the title, only a release in the bottom-right 30 px corner opens the menu.
         if (inRect(x, y, screenWidth - 30, screenHeight - 30, screenWidth, screenHeight)) {

         GameState.state = 0;
         startGame();

         return;

}

break;
         
         case 8:

         if (inRect(x, y, screenWidth - homeImages[0].getWidth(), screenHeight - homeImages[0].getHeight(),
        		 homeImages[0].getWidth(), homeImages[0].getHeight())) {

         homePressed = 0;

         selection=1;
         resetPositions();

         }

         break;

         }
}

public final void keyPressed(int keyCode) {
	
	 // Some raw key codes are mapped onto keypad constants before the game action is read, so
	 // those keys act like the matching digit, star or pound keys.
	 if (keyCode == 114) {
         
  		keyCode = Canvas.KEY_NUM1;
  	}
  	if (keyCode == 116) {
  	    
  		keyCode = Canvas.KEY_NUM2;
  	}
  	if (keyCode == 121) {
  	    
  		keyCode = Canvas.KEY_NUM3;
  	}
  	if (keyCode == 102) {
  	    
  		keyCode = Canvas.KEY_NUM4;
  	}
  	if (keyCode == 103) {
  	    
  		keyCode = Canvas.KEY_NUM5;
  	}
  	if (keyCode == 104) {
  	    
  		keyCode = Canvas.KEY_NUM6;
  	}
  	if (keyCode == 118) {
  	    
  		keyCode = Canvas.KEY_NUM7;
  	}
  	if (keyCode == 98) {
  	    
  		keyCode = Canvas.KEY_NUM8;
  	}
  	if (keyCode == 110) {
  	    
  		keyCode = Canvas.KEY_NUM9;
  	}
  	if (keyCode == 117) {
  	    
  		keyCode = Canvas.KEY_STAR;
  	}
  	if (keyCode == 106) {
  	  
  		keyCode = Canvas.KEY_POUND;
  	}
  	if (keyCode == 109) {
  	  
  		keyCode = Canvas.KEY_NUM0;
  	}
         int keyAction = this.getGameAction(keyCode);
         // Any key resumes play paused by hideNotify.
         if (pendingResume == 1) {
	
	pendingResume = 0;
	
	paused = false;
	
	repaint();
	
	}
         
          switch (GameState.state) {

          case 0:

         // Menu selection codes are 1 Start, 2 Score, 3 About, 4 Help, 5 Exit and 6 Sound. UP from
         // 1, or from 0 when nothing is selected, wraps to 6, and DOWN from 6 wraps to 1.
         switch (keyAction) {
	  	case Canvas.UP:
		if (selection <= 1) {
		
		selection = 6;
		
		} else {
		selection = selection - 1;
		
		}
	
		break;

		case Canvas.DOWN:
		if (selection == 6) {
		
		selection = 1;
	
		} else {
		selection = selection + 1;
		
		}
	
		break;

         // FIRE runs the highlighted item; each branch clears selection, so only one of them runs.
         case Canvas.FIRE:

         if (selection == 1) {

         GameState.state = 1;
         selection = 0;
         eggSprite.x = 0;
         eggSprite.y = 30;
         eggFrame = 0;
         eggActive = true;

         }

         if (selection == 2) {

          	GameState.state = 3;

                 selection = 0;

         }

         if (selection == 3) {

         	selection = 0;

         	GameState.state = 7;

         }

        if (selection == 4) {

         	selection = 0;

         	GameState.state = 8;

         }

        if (selection == 5) {

        	selection = 0;

        	this.midlet.notifyDestroyed();

         }

         // The sound item flips soundState between 0 and 1, and soundOn follows it.
         if (selection == 6) {

         	selection = 0;

        if (soundState == 1) {

         	soundState = 0;

         } else {

         if (soundState == 0) {

        	 soundState = 1;

         }

         }

         soundOn = soundState == 1;

         }

         break;

         }
        
         break;

         case 1:
        
	switch (keyAction) {
	// In play, LEFT and RIGHT set the same steering values as releases on the left and right
	// halves.
	case Canvas.LEFT:
	steerDir = 1;
	break;

	case Canvas.RIGHT:
	steerDir = -1;
	break;

	}
         
        // Key -7 returns to the menu only while unpaused.
        if((keyCode==-7) && (paused==false)){
 		
	        selection=1;
	        resetPositions();
		
	        GameState.state = 0;
 	}
         
         // The first press of key -6 after touchHeld is cleared marks it and pauses; later presses
         // toggle pause.
         if(keyCode==-6){

    		if(touchHeld==false){
    		touchHeld=true;
    		paused=true;
    		break;
    		}
    		if(paused==false){
    			paused=true;
    			break;
    		}
    		paused=false;
    	}

         break;

         case 2:
        	
			 if(keyCode==-7)
			 {
	
				 selection=1;
	
				 resetEndless();

         }

        break;

         case 3:

        	 if(keyCode==-7)
        	 {
	
        		 selection = 1;
	
        		 resetPositions();
	
        		 GameState.state = 0;
	
        		 }
	
		 break;

		 // On the title, any key opens the menu.
		 case 5:

		 GameState.state = 0;
		 this.startGame();	 
	
		break;

         case 7:

        	 if(keyCode==-7)
        	 {
	
        		 selection = 1;
	
        		 resetPositions();
	
        		 GameState.state = 0;
	
        		 }
	
		 break;

		 case 8:

		 if(keyCode==-7){
	
		 selection=1;
	
		 resetPositions();
	
		 GameState.state = 0;
	
		 }
	
		 break;

		// States 9 and 10 respond only to key -7: 9 restarts through startGame and 10 quits.
		case 9:
		case 10:
		 if(keyCode==-7){
		 if (GameState.state == 9)
		startGame();
		if (GameState.state == 10)
		midlet.notifyDestroyed();
		}
	
		 break;
	
		 }
		    if ((GameState.state == 1)
			 || (GameState.state == 0)
			 || (GameState.state == 2)) 
			 {
			 // The star key toggles sound in play, on the menu and at game over, including keys
			 // mapped onto it above.
			 if (keyCode ==Canvas.KEY_STAR) {
			 if (soundOn == false) {
			 soundOn = true;
			 soundState = 1;
			 } else {
			 soundOn = false;
			 soundState = 0;
			 }
			}
			}
			 
	    // On the score, about, help and game-over screens, key -6 flips touchHeld.
	    if(keyCode==-6){

	   		if((GameState.state == 3) || (GameState.state == 7) || (GameState.state == 8) || (GameState.state == 2)){
	   	if(touchHeld==false){
	   		touchHeld=true;
	   		return;
	   	}
	   			touchHeld=false;

	    	}
	    	}
}
        /**
         * Plays the bounce only when soundState is 0 and stops it otherwise; every exception is
         * ignored.
         */
        private void playEggSound() {
 		   try{
               
               if(soundState != 0){
                  bounceSound.stop();
                  return;
               }
                   
                   if (bounceSound == null) {
                       return;
                   }
                   
                   bounceSound.realize();
                   bounceSound.prefetch();
                   bounceSound.start();
          }  catch (Exception e) { }
   }

     /**
      * One play step: it scrolls everything up by jump, steers the egg, checks clock and strip
      * contacts, applies vertical motion and ends the game when the egg leaves the screen.
      */
     private void updateGame() {
        if (eggTimer >= 50) {
                speedFactor = 2;
        }
        // jump is the per-frame rise of the strips: 8 px at speedFactor 4, 4 px at 2 and 2 px at
        // 1.
        int jump = speedFactor << 1;
        shiftScene();

        eggSprite.squashed = false;
        if ((++tick) % 2 == 0) {
        if (steerDir > 0) {
                steerCounter++;
                } else {
                steerCounter--;
                }
                if(steerCounter < 0){
                	steerCounter = 2000;
                }
         }
         // The score gains one point every second tick.
         if (tick % 2 == 0) {
                 currentScore++;
         }
         // eggTimer steps every fifth tick, so a clock effect lasts 250 ticks before eggTimer
         // reaches 50.
         if (tick % 5 == 0) {
                 eggTimer++;
         }
         if(!eggActive){
		         // Each step is moveStep times speedFactor, 6 px for 3 and 2. The left check comes
		         // before the move, so x can end a little below 0; the right edge is clamped.
		         if (eggSprite.x > 0 && steerDir > 0) {
		         eggSprite.x -= GameState.moveStep * speedFactor;
		         }
         
         if (eggSprite.x < screenWidth -  eggImages[0].getWidth() && steerDir < 0) {
                 eggSprite.x += GameState.moveStep * speedFactor;
         }
         if(eggSprite.x > screenWidth -  eggImages[0].getWidth()){
        	 eggSprite.x = screenWidth -  eggImages[0].getWidth();
         }
         }
         // After a pickup the icon stays for 51 frames, then rises 15 px per frame until it is
         // above -screenHeight.
         if (speedSprite.y > -screenHeight) {
                 if (speedSprite.delay > 50)
                         speedSprite.y -= 15;
                 else
                         speedSprite.delay++;
         }
         for (int i = 0; i < 5; i++) {
                 // Integer division slows these rows to 2, 1 or 0 px per frame for a jump of 8, 4
                 // or 2. A row above -43 goes below the previous one, and row 0 goes below row 4.
                 cloudClocks[i].y -= jump / 3;
         if (cloudClocks[i].y < -43) {
        	 
                 int cx = Math.abs(random.nextInt() % (screenWidth - 50));
                 int cy;
                 if (i == 0) {
                         cy = cloudClocks[4].y + Math.abs(random.nextInt() % (screenHeight / 3)) + 50;
                 } else {
                 cy = cloudClocks[i - 1].y + Math.abs(random.nextInt() %(screenHeight / 3)) + 50;
                 }
                 // a random value is drawn but the flag never becomes true
                 boolean hit = random.nextInt() % 1 == 1;
                 cloudClocks[i].place(cx, cy, 20, hit);
                 }
          }
         for (int i = 0; i < 8; i++) {
		         clocks[i].y -= jump;
		         int stripY = clocks[i].y - 1;
		         // Hit tests use a point inset by edgeTolerance from the egg's corner, with the
		         // same tolerance as a margin around each box.
		         int edgeTolerance = eggImages[0].getWidth() / 2 + 5;
		         int leftStripX = clocks[i].x - stripImage.getWidth() - edgeTolerance;
		         int rightStripX = clocks[i].x + GameState.pairWidth + edgeTolerance;
		
		          // A clock is taken once: the speed icon shows its kind, kind 0 sets speedFactor
		          // 4 and kind 1 sets 1, eggTimer restarts and the kind becomes 20.
		          if (hitCircle(clocks[i].x
	          + (GameState.pairWidth - clockImages[0].getWidth()) / 2,
			          clocks[i].y, clockImages[0].getWidth(),
		          clockImages[0].getHeight(), eggSprite.x + edgeTolerance,
		          eggSprite.y + edgeTolerance, edgeTolerance) && clocks[i].kind != 20) {
		                 speedSprite.frame = clocks[i].kind;
		                 speedSprite.y = screenHeight / 2;
		                 speedSprite.delay = 0;
		                 if (clocks[i].kind == 0)
		                         speedFactor = 4;
		                 else
		                         speedFactor = 1;
		                 playTakingSound();
		                 eggTimer = 0;
		                 clocks[i].kind = 20;
		 }
		        if (hitCircle(leftStripX, stripY, stripImage.getWidth(),stripImage.getHeight(), eggSprite.x + edgeTolerance,
		        eggSprite.y + edgeTolerance, edgeTolerance)
		         || hitCircle(rightStripX, stripY, stripImage.getWidth(),
		          stripImage.getHeight(), eggSprite.x + edgeTolerance,
		          eggSprite.y + edgeTolerance, edgeTolerance)) {
		         // The first strip contact bounces the egg: vy -9 (falling) becomes -(-18) / 3 =
		         // 6, moving up. Later contacts with the same row squash the egg and make it ride
		         // upward with the strip.
		         if (!clocks[i].hit) {
		                 eggSprite.frame = 0;
		                 clocks[i].hit = true;
		                 eggSprite.vy = -(eggSprite.vy << 1) / 3;
		                 resetNumbers(toNormX(eggSprite.x), toNormY(eggSprite.y));
		                 playEggSound();
		                 
		         } else{
		         eggSprite.squashed = true;
		         eggSprite.vy = jump;
         }
		
		         // Either way the egg snaps to rest on top of the strip.
		         eggSprite.y = clocks[i].y - eggImages[0].getHeight();
         }
        // A row that has gone past the top gets a new x and kind, placed below the previous row by
        // clockSpacing plus a random [0, height / 3); for a height of 320 that gap is 160 to 266.
        // Row 0 follows row 7.
        if (clocks[i].y < -stripImage.getWidth()) {
		
		         int newx = Math.abs(random.nextInt() % (screenWidth - GameState.pairWidth));
		         int kind = newx%15==0 ? (Math.abs(random.nextInt()%2)==0?1:0) : 20;
		
		         int newy;
		
		         if (i == 0) {
		                 newy = clocks[7].y
		                      + Math.abs(random.nextInt() % (screenHeight / 3))
		                      + (GameState.clockSpacing);
		
		         } else {
		
		         newy = (clocks[i - 1].y + Math.abs(random.nextInt() % (screenHeight / 3)) + (GameState.clockSpacing));
		
		         }
		
		        clocks[i].place(newx, newy, kind, false);
		
		 }
         }
		if(!eggActive){
		// A squashed egg keeps vy at jump and does not move. On the next free frame vy equal to
		// jump is reset to 0, so the egg falls from rest as speedFactor is taken from vy on each
		// frame.
		if (eggSprite.squashed) {
				         eggSprite.vy = jump;
		                 } else {
		                 if (eggSprite.frame < 3) {
		
		                 eggSprite.frame++;
		
		                 }
		
		                 if (eggSprite.vy == jump) {
		                 eggSprite.vy = 0;
		                 }
		
		                 eggSprite.vy -= speedFactor;
		                 eggSprite.y -= eggSprite.vy;
		
		                 }
		 }
         // The game ends once the egg is more than one image height above the top or below the
         // bottom.
         if ((eggSprite.y < -eggImages[0].getHeight()) || (eggSprite.y > screenHeight)) {
		
		         speedSprite.y = -screenHeight;
		         touchHeld=false;
		                 GameState.state = 2;
		
		         }
	         bgOffsetA -= (jump/2);
	         bgOffsetB -= (jump/2);
	         // Both offsets wrap from below -320 back to screen height.
	         if (bgOffsetA < -320) {
	         bgOffsetA = screenHeight;
	
	         }
	         if (bgOffsetB < -320) {
	
	         bgOffsetB = screenHeight;
	         }																				
	         
	 }

/**
 * Repaints about every 50 ms; while paused it also stops both players on each cycle. Any
 * exception, such as an interrupt during sleep, ends the loop.
 */
public final void run() {

	try {
	
        while (true) {
		
	        if (!paused) {
			
		        Thread.sleep(50);
			
		        repaint();
			
		        } else {
					
					bounceSound.stop();
					takingSound.stop();
					Thread.sleep(50);
					
					repaint();
					

				}

	        }

	} catch (Exception e) {

        }

}

/**
 * The bounds are strict: for a box at x 10 and width 20, only x 11 to 29 count.
 */
private static boolean inRect(int x, int y, int tx, int ty, int tw, int th) {

         return (x > tx && x < tx + tw && y > ty && y < ty + th);

}

/**
 * A box test on centres, widened by r on each side. For width 20 at x 100 the centre is 110, so x1
 * of 125 with r 6 passes, since 15 <= 16.
 */
private static boolean hitCircle(int x, int y, int width, int height,
                 int x1, int y1, int r) {
         return (Math.abs(x1 - (x + width / 2)) <= width / 2 + r && Math
                         .abs(y1 - (y + height / 2)) <= height / 2 + r);

         }

}
