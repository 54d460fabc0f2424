/*
 * Models one character on the board, either the touch-driven player or a computer-run creature,
 * and holds its stats, movement, combat, dialog, pickups and drawing. Each tick, update refreshes
 * the wall state, the face frame, the transform animation and stamina. It then runs drag movement
 * and firing for the player, or following, wandering, attacking, talking and buddy fire for
 * everyone else, and finally ticks down hurt time and the health bar. Positions are in board
 * cells, and RpgGame.game.spatialIndex keys each emoji by its integer column; moveBy and setPosX
 * keep that key in step. Stats come from an EmojiType plus a level through transform, and drawing
 * places every other emoji relative to the player, who is drawn at fixed coordinates.
 */
package com.melbebex.emojirpg;

import java.util.List;

public class Emoji {
   /**
    * Tick counter for the face animation of EMOJI_NUMBER_1. The constructor seeds it randomly so
    * that several such faces do not blink on the same tick.
    */
   public int animFrame = 0;
   public int textureIndex = 0;
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   /**
    * Vertical lift subtracted from the drawn y. The animate methods derive it from scaleX, so it
    * stays within a few thousandths of a screen unit.
    */
   public float bounceOffset = 0.0F;
   /**
    * Phase in degrees that drives squash, bounce and tilt. animateIdle and animateMove advance it
    * by different steps.
    */
   public float swayAngle = 0.0F;
   public float tiltDegrees = 0.0F;
   public float posX = 0.0F;
   public float posY = 0.0F;
   public float spawnX = 0.0F;
   public float spawnY = 0.0F;
   /**
    * Set by animateMove and cleared by animateIdle, so that every new stretch of walking restarts
    * swayAngle at zero.
    */
   private boolean wanderStarted = false;
   public boolean isPlayer = false;
   public boolean canAttack = false;
   public boolean attackSameType = false;
   /**
    * Weapon used for every shot. Its cooldown is counted down here, and its range limits targeting
    * and seeds followDistance in transform, so it must be non-null on any emoji that can attack,
    * follow as a buddy or be the player.
    */
   public Item2 heldItem;
   public Item2.ItemType specialItem;
   public Item2.ItemType dropType;
   public int health = 1;
   public int maxHealth = 1;
   /**
    * Lagging copy of health that the health bar draws. updateDisplayedHealth eases it toward
    * health.
    */
   public float displayedHealth = 1.0F;
   public int healthBarDelay = 0;
   /**
    * While set, takeDamage accepts no further hits. updateHurtTimer clears it once hurtTimer has
    * counted down to zero.
    */
   public boolean isHurt = false;
   public boolean ignoreDamage = false;
   public int hurtTimer = 0;
   public boolean canBeBuddy = false;
   public boolean wantsToFollow = false;
   public boolean isBuddy;
   /**
    * Distance to the player below which a following emoji stops approaching. transform sets it
    * from the held item's range.
    */
   public float followDistance;
   public int followCooldown;
   /**
    * Read by followPlayer and wanderRandomly and cleared at the end of each updateWander, so
    * setting it blocks autonomous movement for a single tick.
    */
   public boolean movementBlocked;
   public boolean hasDrop = false;
   public boolean talkable = false;
   public boolean isTalking = false;
   public float talkProgress = 0.0F;
   public int dialogParamA = 0;
   public int dialogParamB = 0;
   public String dialogLeftText = null;
   public String dialogRightText = null;
   public Handler dialogLeftListener = null;
   public Handler dialogRightListener = null;
   public String dialogTitle;
   public String dialogMessage;
   public boolean isFriendlyTalk = false;
   public boolean canTalk = true;
   /**
    * Leash radius around the spawn point. Wandering and following moves that would end farther
    * away are refused. It defaults to 5 cells and becomeBuddy raises it to 200.
    */
   public float interactRange = 5.0F;
   public Handler dialogListener = null;
   /**
    * When true, talk clears dialogListener after the first dialog, so later conversations open
    * without that listener.
    */
   public boolean resetDialogListener = true;
   /**
    * Called with a null argument when this emoji's health reaches zero in takeDamage.
    */
   public Handler pursuer = null;
   public float moveSpeed = 0.002F;
   /**
    * Set by moveInDirection and cleared at the end of every updateWander. Outside steering must
    * therefore set it again each tick to keep the walking animation and to keep random wandering
    * suppressed.
    */
   public boolean hasMoveTarget = false;
   /**
    * Set to 200 ticks when a non-player takes a non-fatal hit. While it is positive, drawOverlay
    * shows the level label and the heart gauge.
    */
   public int angerTimer = 0;
   public boolean canWander = false;
   private int wanderTimer = 0;
   private float wanderAngle = 0.0F;
   /**
    * Result of isTouchingWall from the latest tick. It halves movement steps, forces the idle
    * animation and hides the sprite in draw.
    */
   public boolean wasTouchingWall = false;
   public int stamina;
   public int staminaMax;
   public int staminaSoundCooldown;
   /**
    * True while sprinting. It multiplies movement speed by 1.5, drains stamina by 5 per tick,
    * speeds the walk sway and blocks firing.
    */
   boolean isSprinting;
   /**
    * Ticks left in the double-tap window; a new touch while it is between 1 and 40 starts a
    * sprint.
    */
   public int dashCooldown;
   public int voltageTimer;
   public float waveAngle;
   /**
    * Pulse factor between 0.9 and 1.1 that updateStamina computes while sprinting. It scales the
    * sprint glow.
    */
   public float pulseScale = 1.0F;
   public EmojiType type;
   /**
    * True for the whole 200-tick transform animation. During that time the emoji takes no damage,
    * cannot sprint and does not move by drag.
    */
   public boolean isTransforming = false;
   public boolean isTransformingBack = false;
   public float transformProgress = 0.0F;
   public int transformLevel = 0;
   public EmojiType transformTarget = null;
   /**
    * Sprite size in screen units, copied from the type's size. Draw offsets add 0.055 minus
    * drawSize so that larger sprites grow upward from the same baseline.
    */
   public float drawSize = 0.055F;
   /**
    * Flag set by markForRemoval; nothing in this class reads or clears it.
    */
   public boolean pendingRemoval = false;
   public int level = 1;
   /**
    * Invoked with this emoji at the start of every takeDamage call, before the invulnerability
    * check, so it also runs for hits that change no health.
    */
   public Handler killListener = null;

   /**
    * Places the emoji and records the spot as the leash center for wandering and following.
    * transform then applies the stats for the type and level. animFrame, swayAngle and wanderTimer
    * are randomized so that emojis created together do not animate or wander in lockstep.
    */
   Emoji(float posX, float posY, Item2 item, EmojiType type, int level) {
      this.posX = posX;
      this.posY = posY;
      this.spawnX = posX;
      this.spawnY = posY;
      this.heldItem = item;
      this.animFrame = Strings.randomInt(1, 99);
      this.swayAngle = Strings.randomInt(1, 359);
      this.wanderTimer = Strings.randomInt(0, 199);
      this.type = type;
      this.level = level;
      this.transform(type, level);
   }

   /**
    * Same as the full constructor with level 1.
    */
   Emoji(float posX, float posY, Item2 item, EmojiType type) {
      this(posX, posY, item, type, 1);
   }

   /**
    * Runs one game tick. Wall state is refreshed first, so that moveBy's halving and the
    * idle-or-move choice use this tick's position. Stamina is updated before any movement, so that
    * isSprinting is current when speed is computed.
    */
   public final void update() {
      this.updateWallCollision();
      this.updateTextureFrame();
      this.updateTransform();
      this.updateStamina();
      // The player is steered only by touch. Every other emoji runs the follow, wander, attack,
      // talk and buddy logic in updateWander, and only non-players count down angerTimer.
      if (this.isPlayer) {
         this.updateDragMovement();
      } else {
         this.updateWander();
         this.updateAngerTimer();
      }

      this.updateHurtTimer();
      this.updateDisplayedHealth();
   }

   /**
    * Drives a two-phase animation. Progress rises by 0.02 per tick to 2.0, which takes 100 ticks;
    * at that point the new type and level are applied. Progress then falls back to 0 over another
    * 100 ticks, so a full transform lasts about 200 ticks.
    */
   private final void updateTransform() {
      if (this.isTransforming) {
         if (!this.isTransformingBack) {
            this.transformProgress += 0.02F;
         } else {
            this.transformProgress -= 0.02F;
         }

         // The swap happens once, at the peak, and it is the only place that passes true so that
         // the new type is saved through AppSettings. Clamping to 2.0 makes the way down start
         // from exactly the peak.
         if (!this.isTransformingBack && this.transformProgress >= 2.0F) {
            this.transform(this.transformTarget, this.transformLevel, true);
            this.transformProgress = 2.0F;
            this.isTransformingBack = true;
         } else if (this.isTransformingBack && this.transformProgress <= 0.0F) {
            this.transformProgress = 0.0F;
            this.isTransforming = false;
         }

         // Particles rise with the square of progress. At 1.0 they spawn 10 cells above the emoji
         // and at the 2.0 peak 40 cells above; no particles appear below 0.1.
         if (this.transformProgress > 0.1F) {
            RpgGame.game.effects
               .spawnParticle(
                  this.posX,
                  this.posY - this.transformProgress * this.transformProgress * 10.0F,
                  this.type.tailColorR,
                  this.type.tailColorG,
                  this.type.tailColorB
               );
         }
      }
   }

   /**
    * Returns true only when the cell under the position and the cells to its right, lower right
    * and below are all solid or not walkable, meaning the 2x2 block the body can overlap is fully
    * blocked. For example, at (3.4, 7.8) it checks cells (3,7), (4,7), (4,8) and (3,8). On the
    * last column or row the bounds checks fail, so it returns false.
    */
   private final boolean isTouchingWall() {
      int mapSizeX = RpgGame.game.board.getWidth();
      int mapSizeY = RpgGame.game.board.getHeight();
      if (RpgGame.game.board.getCell((int)this.posX, (int)this.posY).isSolid
            || !RpgGame.game.board.getCell((int)this.posX, (int)this.posY).isWalkable) {
         if ((int)this.posX + 1 < mapSizeX
            && (
                  RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY).isSolid
                     || !RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY).isWalkable
               )
            && (int)this.posX + 1 < mapSizeX
            && (int)this.posY + 1 < mapSizeY
            && (
                  RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY + 1).isSolid
                     || !RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY + 1).isWalkable
               )
            && (int)this.posY + 1 < mapSizeY) {
            // Reached only after the right and lower-right cells passed, so this last cell decides
            // the result.
            return RpgGame.game.board.getCell((int)this.posX, (int)this.posY + 1).isSolid
               || !RpgGame.game.board.getCell((int)this.posX, (int)this.posY + 1).isWalkable;
         }
      }

      return false;
   }

   /**
    * Moves horizontally without any collision checks. The spatial index is rekeyed from the old
    * integer column to the new one, so that neighbour lookups in resolveCollisions keep finding
    * this emoji.
    */
   public final void setPosX(float x) {
      int xKeyOld = (int)this.posX;
      this.posX = x;
      RpgGame.game.spatialIndex.move(xKeyOld, (int)this.posX, this);
   }

   /**
    * Splash sound and particles fire only on the tick the emoji enters a blocked area, not on
    * every tick it stays there. The sound plays for the player only.
    */
   private final void updateWallCollision() {
      if (this.isTouchingWall()) {
         if (!this.wasTouchingWall) {
            if (this.isPlayer) {
               AudioManager.playSound(AudioManager.SoundEffect.SPLASH.ordinal());
            }

            RpgGame.game.effects.spawnParticle(this.posX, this.posY);
         }

         this.wasTouchingWall = true;
      } else {
         this.wasTouchingWall = false;
      }
   }

   // Moves the displayed health towards the real health every few ticks
   private final void updateDisplayedHealth() {
      // The bar moves every third tick, because the delay is reset to 2, and each step is 1% of
      // maxHealth, clamped so it never passes health. With maxHealth 30, a drop from 30 to 20
      // takes 34 steps of 0.3, about 100 ticks.
      if (this.healthBarDelay > 0) {
         this.healthBarDelay--;
      } else {
         if (this.health < this.displayedHealth) {
            this.displayedHealth -= this.maxHealth * 0.01F;
            if (this.health > this.displayedHealth) {
               this.displayedHealth = this.health;
            }
         } else if (this.health > this.displayedHealth) {
            this.displayedHealth += this.maxHealth * 0.01F;
            if (this.health < this.displayedHealth) {
               this.displayedHealth = this.health;
            }
         }

         this.healthBarDelay = 2;
      }
   }

   /**
    * Starts the animation that updateTransform plays. The stats stay unchanged until progress
    * reaches the peak. Stamina is refilled now, and transform refills it again at the swap.
    */
   public final void startTransform(EmojiType type, int level) {
      AudioManager.playSound(AudioManager.SoundEffect.TRANSFORM.ordinal());
      this.isTransforming = true;
      this.isTransformingBack = false;
      this.transformProgress = 0.0F;
      this.transformLevel = level;
      this.transformTarget = type;
      this.stamina = this.staminaMax;
   }

   /**
    * Applies a type and level at once, without saving the type as the active one.
    */
   public final void transform(EmojiType type, int level) {
      this.transform(type, level, false);
   }

   /**
    * Copies the type's size, stamina cap, special item and texture. Speed grows by 0.00001 per
    * level and is capped at 0.0035, and max health grows by one per two levels and is capped at
    * 100. For example, type speed 0.0025 at level 50 gives 0.003, while level 120 would give
    * 0.0037 and is capped. Energy 25 at level 7 gives 25 + 3 = 28. Health is fully restored.
    */
   private final void transform(EmojiType type, int level, boolean isPlayerTransforming) {
      this.type = type;
      this.drawSize = type.size;
      this.level = level;
      this.staminaMax = type.staminaMax;
      this.specialItem = type.specialItem;
      this.textureIndex = type.textureIndex;
      this.moveSpeed = type.speedAtLevel1 + 1.0E-5F * level;
      if (this.moveSpeed > 0.0035F) {
         this.moveSpeed = 0.0035F;
      }

      this.maxHealth = type.energyMaxAtLevel1 + level / 2;
      if (this.maxHealth > 100) {
         this.maxHealth = 100;
      }

      this.health = this.maxHealth;
      this.displayedHealth = (float)this.health;
      if (isPlayerTransforming) {
         AppSettings.setActiveEmojiType(type.name());
      }

      // Without a held item, followDistance keeps its previous value.
      if (this.heldItem != null) {
         this.followDistance = this.heldItem.range;
      }

      this.stamina = this.staminaMax;
   }

   /**
    * Recomputes speed and max health with the same formulas and caps as transform. Health is
    * shifted by the change in max health rather than refilled. For example, with max health going
    * from 28 to 30, health 10 becomes 12.
    */
   public final void setLevel(int level) {
      this.level = level;
      this.moveSpeed = this.type.speedAtLevel1 + 1.0E-5F * level;
      if (this.moveSpeed > 0.0035F) {
         this.moveSpeed = 0.0035F;
      }

      int energyMaxOld = this.maxHealth;
      this.maxHealth = this.type.energyMaxAtLevel1 + level / 2;
      if (this.maxHealth > 100) {
         this.maxHealth = 100;
      }

      // A dead emoji with health 0 stays at 0, so raising the level cannot revive it.
      if (this.health > 0) {
         this.health = this.health + (this.maxHealth - energyMaxOld);
      }
   }

   /**
    * The input part runs only for the player while board input is enabled and turns a double tap
    * into a sprint. The sprint effects, stamina drain and recovery below run for every emoji.
    */
   private final void updateStamina() {
      if (this.isPlayer && RpgGame.game.board.inputEnabled) {
         if (this.staminaSoundCooldown > 0) {
            this.staminaSoundCooldown--;
         }

         if (this.dashCooldown > 0) {
            this.dashCooldown--;
         }

         // A sprint lasts only while the finger stays down after the second tap.
         if (this.isSprinting && !Input.touchDown[0]) {
            this.isSprinting = false;
         }

         if (Input.touchDown[0]
            && Input.touchTicks[0] == 0
            && this.dashCooldown == 0
            && !this.isSprinting
            && !RpgGame.game.flow.isPaused
            && !RpgGame.game.hud.hasDismissable
            && !this.isTransforming
            && this.health > 0
            && RpgGame.game.board.touchMoveEnabled) {
            // A fresh touch with the window closed only opens the 40-tick window. For example, a
            // tap at tick 0 sets the window to 40, and a second fresh touch 25 ticks later, with
            // 15 left, lands in the branch below.
            this.dashCooldown = 40;
         } else if (Input.touchDown[0]
            && Input.touchTicks[0] == 0
            && this.dashCooldown <= 40
            && !this.isSprinting
            && !RpgGame.game.flow.isPaused
            && !RpgGame.game.hud.hasDismissable
            && !this.isTransforming
            && this.health > 0
            && RpgGame.game.board.touchMoveEnabled) {
            // second tap within the window starts sprinting
            this.isSprinting = true;
            // Re-arming the window means that a new touch right after this one does not start
            // another sprint.
            this.dashCooldown = 40;
            // Keeps the start sound from playing more than once per 60 ticks.
            if (this.staminaSoundCooldown == 0) {
               AudioManager.playSound(AudioManager.SoundEffect.START_STAMINA.ordinal());
               this.staminaSoundCooldown = 60;
            }
         }
      }

      // Any emoji that is dead, paused, behind a dismissable dialog or transforming loses its
      // sprint here, whatever the touch state.
      if (this.health <= 0 || RpgGame.game.flow.isPaused || RpgGame.game.hud.hasDismissable || this.isTransforming) {
         this.isSprinting = false;
      }

      // waveAngle advances 5 degrees per tick, so the 0.9 to 1.1 pulse repeats every 72 ticks.
      if (this.isSprinting) {
         this.pulseScale = 1.0F + (float)(Math.sin(this.waveAngle * 3.141592653589793 / 180.0) * 0.10000000149011612);
         this.waveAngle = Strings.wrapDegrees(this.waveAngle + 5.0F);
         // Counts 10 ticks down and spawns the icon on the tick it is zero, so one icon appears
         // every 11 ticks. Its x is offset by a random amount from about -0.5 to 0.5 cells.
         if (this.voltageTimer > 0) {
            this.voltageTimer--;
         } else if (this.voltageTimer == 0) {
            RpgGame.game.effects
               .spawnIcon(
                  Assets.Icon.ITEM_HIGH_VOLTAGE.ordinal(),
                  this.posX + (Strings.randomInt(0, 50) - 25) / 50.0F,
                  this.posY - 0.5F,
                  0.06F,
                  0.0275F,
                  60
               );
            this.voltageTimer = 10;
         }

         // Stamina drains by 5 per tick while sprinting and recovers by 1 per tick otherwise. A
         // staminaMax of 3000 allows 600 ticks of sprint and needs 3000 ticks to refill from zero.
         this.stamina -= 5;
         // For the player, an empty bar first tries to spend a high-voltage item, which refills
         // stamina and lets the sprint continue. Non-players never call useHighVoltage because of
         // the short circuit.
         if (this.stamina <= 0 && (!this.isPlayer || !this.useHighVoltage())) {
            this.isSprinting = false;
            this.stamina = 0;
            if (this.isPlayer) {
               AudioManager.stop(AudioManager.SoundEffect.START_STAMINA.ordinal());
               AudioManager.playSound(AudioManager.SoundEffect.NO_MORE_STAMINA.ordinal());
            }
         }
      } else if (this.stamina < this.staminaMax) {
         this.stamina++;
      }
   }

   /**
    * Moves the player along the vector from the touch start point to the current touch point, with
    * a 15-pixel dead zone, then tries to shoot. Nothing happens while health is zero or below.
    */
   private final void updateDragMovement() {
      if (this.health > 0) {
         int p1X = Input.touchStartX[0];
         int p1Y = Input.touchStartY[0];
         int p2X = Input.touchX[0];
         int p2Y = Input.touchY[0];
         float distance = (float)Math.sqrt((p1X - p2X) * (p1X - p2X) + (p1Y - p2Y) * (p1Y - p2Y));
         // Drags of 15 pixels or less, pauses, open dismissable dialogs and transforms all fall
         // through to the animation-only branches.
         if (Input.touchDown[0] && distance > 15.0F && !RpgGame.game.flow.isPaused && !RpgGame.game.hud.hasDismissable && !this.isTransforming) {
            if (RpgGame.game.board.touchMoveEnabled) {
               // Converts the drag into a heading in degrees that moveBy's sign convention turns
               // back into the drag direction.
               float angleW = Strings.wrapDegrees(
                  (float)(Math.atan2(p1Y - p2Y, p1X - p2X) * 180.0 / 3.141592653589793) + 90.0F
               );
               // Only the animation depends on this check. The alien type always uses the idle
               // pose, and in a blocked area the idle pose is used even though the emoji still
               // moves at half speed.
               if (!this.wasTouchingWall && this.type != EmojiType.EMOJI_ALIEN) {
                  this.animateMove();
               } else {
                  this.animateIdle();
               }

               float finalSpeed;
               if (this.isSprinting) {
                  finalSpeed = this.moveSpeed * 1.5F;
               } else {
                  finalSpeed = this.moveSpeed;
               }

               // Example: dragging straight right makes the start minus current x negative, so
               // atan2 gives 180 and the heading is 270. sin is -1, so x = -speed / 0.055, and
               // moveBy subtracts x, which moves the player right. A drag toward larger touch y
               // gives heading 0 and y = +speed / 0.055, which increases posY.
               float x = (float)(Math.sin(angleW * 3.141592653589793 / 180.0) * finalSpeed / 0.054999999701976776);
               float y = (float)(Math.cos(angleW * 3.141592653589793 / 180.0) * finalSpeed / 0.054999999701976776);
               this.moveBy(x, y);
            } else if (this.hasMoveTarget && !this.wasTouchingWall && this.type != EmojiType.EMOJI_ALIEN) {
               this.animateMove();
            } else {
               this.animateIdle();
            }
         } else if (this.hasMoveTarget && !this.wasTouchingWall && this.type != EmojiType.EMOJI_ALIEN) {
            this.animateMove();
         } else {
            this.animateIdle();
         }

         // Runs every tick while alive, whether or not the player is moving, so shooting is
         // automatic.
         this.fireAtNearestHostile();
      }
   }

   /**
    * followPlayer is tried first. Because of the short circuit, wanderRandomly runs only when
    * following did not move and no outside move target is set, which also keeps the wander timer
    * from advancing on those ticks. The alien type and blocked emojis still move but are shown
    * idle.
    */
   private final void updateWander() {
      if (!this.followPlayer() && !this.hasMoveTarget && !this.wanderRandomly() || this.wasTouchingWall
         || this.type == EmojiType.EMOJI_ALIEN) {
         this.animateIdle();
      } else {
         this.animateMove();
      }

      // These flags last one tick. Steering code and blockers must set them again every tick to
      // keep their effect.
      this.hasMoveTarget = false;
      this.movementBlocked = false;
      this.attackTargets();
      this.updateTalk();
      this.fireAsBuddy();
   }

   /**
    * Runs a 300-tick cycle. The emoji rests while the timer is below 200, picks a random heading
    * at 200, and then walks at half speed for ticks 201 to 300. It returns true only on ticks when
    * it actually moved.
    */
   private final boolean wanderRandomly() {
      boolean moved;
      if (this.canWander && !this.isTalking && !this.movementBlocked) {
         this.wanderTimer++;
         if (this.wanderTimer < 200) {
            moved = false;
         } else if (this.wanderTimer == 200) {
            this.wanderAngle = Strings.randomInt(0, 359);
            moved = false;
         } else {
            // The reset happens on a walking tick, so tick 300 still moves and the next tick
            // starts resting from 1.
            if (this.wanderTimer == 300) {
               this.wanderTimer = 0;
            }

            // Wandering uses half the normal speed: a speed of 0.0025 gives about 0.0227 cells per
            // tick.
            float x = (float)(Math.sin(this.wanderAngle * 3.141592653589793 / 180.0) * this.moveSpeed / 2.0
               / 0.054999999701976776);
            float y = (float)(Math.cos(this.wanderAngle * 3.141592653589793 / 180.0) * this.moveSpeed / 2.0
               / 0.054999999701976776);
            // Predicts the position after the step, using the minus on x and the plus on y that
            // moveBy applies, and refuses the step if that position would leave the interactRange
            // leash around the spawn point.
            float distanceToOrigin = (float)Math.sqrt((this.posX - x - this.spawnX) * (this.posX - x - this.spawnX)
               + (this.posY + y - this.spawnY) * (this.posY + y - this.spawnY));
            if (distanceToOrigin < this.interactRange) {
               this.moveBy(x, y);
               moved = true;
            } else {
               moved = false;
            }
         }
      } else {
         moved = false;
      }

      return moved;
   }

   /**
    * While wantsToFollow is set, walks straight toward the player until within followDistance, as
    * long as the step stays inside the leash. After any tick without a move it waits 15 ticks
    * before checking again, and it returns true only when it moved.
    */
   private final boolean followPlayer() {
      boolean moved;
      if (this.followCooldown > 0) {
         this.followCooldown--;
         moved = false;
      } else if (this.wantsToFollow && !this.movementBlocked) {
         Emoji e = RpgGame.game.player;
         float distanceToPlayer = (float)Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
            + (this.posY - e.posY) * (this.posY - e.posY));
         // Within followDistance no step is taken, and the code goes on to start the 15-tick
         // cooldown.
         if (distanceToPlayer >= this.followDistance) {
            float angle = 90.0F + (float)(Math.atan2(this.posY - RpgGame.game.player.posY,
               this.posX - RpgGame.game.player.posX) * 180.0 / 3.141592653589793);
            float x = (float)(Math.sin(angle * 3.141592653589793 / 180.0) * this.moveSpeed / 0.054999999701976776);
            float y = (float)(Math.cos(angle * 3.141592653589793 / 180.0) * this.moveSpeed / 0.054999999701976776);
            float distanceToOrigin = (float)Math.sqrt((this.posX - x - this.spawnX) * (this.posX - x - this.spawnX)
               + (this.posY + y - this.spawnY) * (this.posY + y - this.spawnY));
            if (distanceToOrigin < this.interactRange) {
               this.moveBy(x, y);
               return true;
            }
         }

         // Reached when the emoji is close enough or the leash refused the step. The cooldown
         // stops it from retrying every tick.
         this.followCooldown = 15;
         moved = false;
      } else {
         moved = false;
      }

      return moved;
   }

   /**
    * hurtTimer counts down while positive, and isHurt is only cleared on a tick where it is
    * already zero.
    */
   private final void updateHurtTimer() {
      if (this.hurtTimer > 0) {
         this.hurtTimer--;
      } else {
         this.isHurt = false;
      }
   }

   private final void updateAngerTimer() {
      if (this.angerTimer > 0) {
         this.angerTimer--;
      }
   }

   /**
    * Opens this emoji's dialog only when it may talk, the player is alive and no dismissable
    * dialog is showing. canTalk is cleared, so the dialog opens once per approach until updateTalk
    * re-arms it.
    */
   public final void talk() {
      if (this.canTalk && RpgGame.game.player.health > 0 && !RpgGame.game.hud.hasDismissable) {
         this.isTalking = true;
         this.canTalk = false;
         AudioManager.playSound(AudioManager.SoundEffect.TALK.ordinal());
         // Friendly talkers use the custom dialog kind and the rest use none. The other arguments
         // pass this emoji's stored titles, button texts, listeners and parameters through
         // unchanged.
         RpgGame.game.hud.show(this.dialogTitle, this.dialogMessage, this.textureIndex, true, false,
            this.dialogListener, this, this.isFriendlyTalk ? DialogStyle.DialogKind.CUSTOM : DialogStyle.DialogKind.NONE,
            this.dialogParamA, this.dialogParamB, this.dialogLeftText, this.dialogRightText,
            this.dialogLeftListener, this.dialogRightListener, false, 180);
         // The listener passed to this dialog is kept. Only later dialogs lose it.
         if (this.resetDialogListener) {
            this.dialogListener = null;
         }
      }
   }

   /**
    * Talkable emojis start a dialog when the player comes within one cell, and become able to talk
    * again once the player is at least one cell away.
    */
   private final void updateTalk() {
      this.updateTalkProgress();
      if (this.talkable) {
         Emoji e = RpgGame.game.player;
         if ((float)Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
               + (this.posY - e.posY) * (this.posY - e.posY)) < 1.0F) {
            this.talk();
         } else {
            this.canTalk = true;
         }
      }
   }

   /**
    * Moves the speech bubble scale by 0.1 per tick, so it opens or closes in about 10 ticks and
    * then clamps at 1 or 0.
    */
   private final void updateTalkProgress() {
      if (this.isTalking) {
         if (this.talkProgress < 1.0F) {
            this.talkProgress += 0.1F;
         } else {
            this.talkProgress = 1.0F;
         }
      } else if (this.talkProgress > 0.0F) {
         this.talkProgress -= 0.1F;
      } else {
         this.talkProgress = 0.0F;
      }
   }

   /**
    * Hostile firing. It runs only for attackers that are not buddies, and only when the player's
    * type differs from this one unless attackSameType is set. The weapon cooldown counts down only
    * while these conditions hold, and no shot is fired while sprinting.
    */
   private final void attackTargets() {
      if (this.canAttack && (RpgGame.game.player.type != this.type || this.attackSameType) && !this.isBuddy) {
         if (this.heldItem.cooldown > 0) {
            this.heldItem.cooldown--;
         } else if (!this.isSprinting) {
            Emoji destinationEmoji = null;
            // A start of 1000 acts as no limit, so the held item's range is the effective cutoff.
            float distanceToDestinationEmoji = 1000.0F;
            for (Emoji e : RpgGame.game.emojis) {
               // The nearest buddy in range is picked first. Same-type buddies are skipped unless
               // attackSameType is set.
               if (e.isBuddy && (e.type != this.type || this.attackSameType)) {
                  float distanceToEmoji = (float)Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
                     + (this.posY - e.posY) * (this.posY - e.posY));
                  if (distanceToEmoji < this.heldItem.range && distanceToEmoji < distanceToDestinationEmoji) {
                     distanceToDestinationEmoji = distanceToEmoji;
                     destinationEmoji = e;
                  }
               }
            }

            // The player wins if alive, in range and strictly closer than the chosen buddy; ties
            // go to the buddy.
            if (RpgGame.game.player.health > 0) {
               Emoji e = RpgGame.game.player;
               float distanceToPlayer = (float)Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
                  + (this.posY - e.posY) * (this.posY - e.posY));
               if (distanceToPlayer < this.heldItem.range && distanceToPlayer < distanceToDestinationEmoji) {
                  destinationEmoji = e;
               }
            }

            if (destinationEmoji != null) {
               float angle = 90.0F + (float)(Math.atan2(this.posY - destinationEmoji.posY,
                  this.posX - destinationEmoji.posX) * 180.0 / 3.141592653589793);
               // The shot starts at this emoji's position and is aimed at the target. Its fourth
               // argument is true here, while the player's and buddies' shots pass false.
               Item2 i = new Item2(this.posX, this.posY, this.heldItem.type, true, angle, this);
               RpgGame.game.items.add(i);
               this.heldItem.cooldown = this.heldItem.cooldownMax;
               AudioManager.playSound(AudioManager.SoundEffect.SHOT.ordinal());
            }
         }
      }
   }

   /**
    * The notification and sound appear only on the first conversion, but the state is set on every
    * call. The emoji then follows the player, stops wandering, no longer talks and gets a 200-cell
    * leash so that it can keep up.
    */
   public final void becomeBuddy() {
      if (!this.isBuddy) {
         RpgGame.game.hud.show("New buddy",
            new StringBuilder(String.valueOf(this.type.displayName)).append(" is now your buddy.").toString(),
            this.type.textureIndex, false);
         AudioManager.playSound(AudioManager.SoundEffect.NEW_BUDDY.ordinal());
      }

      this.isBuddy = true;
      this.canBeBuddy = true;
      this.wantsToFollow = true;
      this.canWander = false;
      this.interactRange = 200.0F;
      this.canTalk = false;
      this.talkable = false;
   }

   /**
    * Only following stops. The leash, wandering and talking settings from becomeBuddy stay as they
    * are.
    */
   public final void leaveBuddy() {
      this.isBuddy = false;
      this.wantsToFollow = false;
   }

   /**
    * Player firing. It aims at the nearest emoji that can attack, counts the shot and uses up
    * ammo. The cooldown counts down every tick, and sprinting blocks shooting.
    */
   private final void fireAtNearestHostile() {
      if (this.heldItem.cooldown > 0) {
         this.heldItem.cooldown--;
      } else if (!this.isSprinting) {
         Emoji destinationEmoji = null;
         // Targets must be closer than both the weapon range and 100 cells, so any range above 100
         // has no further effect.
         float distanceToDestinationEmoji = 100.0F;
         for (Emoji e : RpgGame.game.emojis) {
            // Same-type attackers are skipped unless that target's own attackSameType is set.
            if (e.canAttack && (e.type != this.type || e.attackSameType)) {
               float distanceToEmoji = (float)Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
                  + (this.posY - e.posY) * (this.posY - e.posY));
               if (distanceToEmoji < this.heldItem.range && distanceToEmoji < distanceToDestinationEmoji) {
                  distanceToDestinationEmoji = distanceToEmoji;
                  destinationEmoji = e;
               }
            }
         }

         if (destinationEmoji != null) {
            float angle = 90.0F + (float)(Math.atan2(this.posY - destinationEmoji.posY,
               this.posX - destinationEmoji.posX) * 180.0 / 3.141592653589793);
            Item2 i = new Item2(this.posX, this.posY, this.heldItem.type, false, angle, this);
            RpgGame.game.items.add(i);
            this.heldItem.cooldown = this.heldItem.cooldownMax;
            AudioManager.playSound(AudioManager.SoundEffect.SHOT.ordinal());
            // Ammo is charged after the shot is already in the world, so the last unit still
            // fires.
            this.consumeAmmo();
            RpgGame.game.statistics.addShots(1);
         }
      }
   }

   /**
    * Buddy firing. It uses the same nearest-attacker targeting as the player, but it charges no
    * ammo and records no statistics.
    */
   private final void fireAsBuddy() {
      if (this.isBuddy) {
         if (this.heldItem.cooldown > 0) {
            this.heldItem.cooldown--;
         } else if (!this.isSprinting) {
            Emoji destinationEmoji = null;
            float distanceToDestinationEmoji = 100.0F;
            for (Emoji e : RpgGame.game.emojis) {
               if (e.canAttack && (e.type != this.type || e.attackSameType)) {
                  float distanceToEmoji = (float)Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
                     + (this.posY - e.posY) * (this.posY - e.posY));
                  if (distanceToEmoji < this.heldItem.range && distanceToEmoji < distanceToDestinationEmoji) {
                     distanceToDestinationEmoji = distanceToEmoji;
                     destinationEmoji = e;
                  }
               }
            }

            if (destinationEmoji != null) {
               float angle = 90.0F + (float)(Math.atan2(this.posY - destinationEmoji.posY,
                  this.posX - destinationEmoji.posX) * 180.0 / 3.141592653589793);
               Item2 i = new Item2(this.posX, this.posY, this.heldItem.type, false, angle, this);
               RpgGame.game.items.add(i);
               this.heldItem.cooldown = this.heldItem.cooldownMax;
               AudioManager.playSound(AudioManager.SoundEffect.SHOT.ordinal());
            }
         }
      }
   }

   // Uses one unit of the held weapon and switches to another one when it runs out
   private final void consumeAmmo() {
      // Infinite weapon types are never charged. Otherwise one unit is removed, and only when the
      // count hits exactly zero is a new weapon chosen.
      if (!this.heldItem.type.infinite) {
         RpgGame.game.inventory.add(this.heldItem.type, -1);
         if (RpgGame.game.inventory.counts[this.heldItem.type.ordinal()] == 0) {
            // Scans item types from the highest ordinal down and equips the first one that is
            // unlocked, in stock and does damage. The new weapon starts with a full cooldown, and
            // its count is shown in the HUD.
            for (int i = Item2.ItemType.values().length - 1; i >= 0; i--) {
               if (RpgGame.game.inventory.unlocked[i]
                  && RpgGame.game.inventory.counts[i] > 0
                  && Item2.ItemType.values()[i].damage > 0) {
                  this.heldItem = new Item2(Item2.ItemType.values()[i]);
                  this.heldItem.cooldown = this.heldItem.cooldownMax;
                  RpgGame.game.hud.displayedCoins = RpgGame.game.inventory.counts[i];
                  AppSettings.setActiveItemType(this.heldItem.type.name());
                  return;
               }
            }

            // With no other usable weapon, the poke is equipped and the HUD count is set to 0.
            this.heldItem = new Item2(Item2.ItemType.ITEM_POKE);
            this.heldItem.cooldown = this.heldItem.cooldownMax;
            RpgGame.game.hud.displayedCoins = 0;
            AppSettings.setActiveItemType(this.heldItem.type.name());
         }
      }
   }

   /**
    * Only EMOJI_NUMBER_1 changes its texture here; all other types keep the texture set by
    * transform. The hurt face takes priority, and a dead one keeps its last frame.
    */
   public final void updateTextureFrame() {
      if (this.type == EmojiType.EMOJI_NUMBER_1) {
         if (this.isHurt) {
            this.textureIndex = Assets.Icon.EMOJI5.ordinal();
         } else if (this.health > 0) {
            // Reads the first HUD message, so the HUD must hold at least one message while
            // isTalking is set. The mouth alternates every 10 ticks while that message's page is
            // still being revealed.
            if (this.isTalking
               && RpgGame.game.hud.messages.get(0).visibleText.length()
                  < RpgGame.game.hud.messages.get(0).currentPage.length()) {
               this.animFrame++;
               if (this.animFrame >= 20) {
                  this.animFrame = 0;
               }

               if (this.animFrame > 10) {
                  this.textureIndex = Assets.Icon.EMOJI2.ordinal();
               } else {
                  this.textureIndex = Assets.Icon.EMOJI4.ordinal();
               }
            } else {
               // When not talking, a 100-tick loop shows the alternate frame on ticks 91 to 99,
               // which is a 9-tick blink.
               this.animFrame++;
               if (this.animFrame >= 100) {
                  this.animFrame = 0;
               }

               if (this.animFrame > 90) {
                  this.textureIndex = Assets.Icon.EMOJI1.ordinal();
               } else {
                  this.textureIndex = Assets.Icon.EMOJI2.ordinal();
               }
            }
         }
      }
   }

   /**
    * The idle breathing pose. Sway advances 7 degrees per tick, a cycle of about 51 ticks. scaleX
    * swings between 0.95 and 1.05, scaleY moves the opposite way by half as much, and the bounce
    * stays within 0.00375. Tilt is reset to zero.
    */
   public final void animateIdle() {
      this.wanderStarted = false;
      this.swayAngle += 7.0F;
      this.swayAngle = Strings.wrapDegrees(this.swayAngle);
      this.scaleX = (float)(Math.sin(this.swayAngle * 3.141592653589793 / 180.0) * 0.05000000074505806) + 1.0F;
      this.scaleY = 1.0F - (float)(Math.sin(this.swayAngle * 3.141592653589793 / 180.0) * 0.05000000074505806) * 0.5F;
      this.bounceOffset = (this.scaleX - 1.0F) * 0.075F;
      this.tiltDegrees = 0.0F;
   }

   /**
    * The walking pose. Sway advances 13 degrees per tick, or 18 while sprinting. scaleX follows a
    * phase shifted by 90 degrees with amplitude 0.09, while scaleY keeps the idle formula, and the
    * tilt follows half the sway angle with amplitude 20 degrees.
    */
   private final void animateMove() {
      if (!this.wanderStarted) {
         this.swayAngle = 0.0F;
         this.wanderStarted = true;
      }

      this.swayAngle += 13.0F;
      if (this.isSprinting) {
         this.swayAngle += 5.0F;
      }

      this.swayAngle = Strings.wrapDegrees(this.swayAngle);
      this.scaleX = (float)(Math.sin((this.swayAngle + 90.0F) * 3.141592653589793 / 180.0) * 0.09000000357627869) + 1.0F;
      this.scaleY = 1.0F - (float)(Math.sin(this.swayAngle * 3.141592653589793 / 180.0) * 0.05000000074505806) * 0.5F;
      this.bounceOffset = (this.scaleX - 1.0F) * 0.075F;
      this.tiltDegrees = (float)(Math.sin(this.swayAngle / 2.0F * 3.141592653589793 / 180.0) * 20.0);
   }

   /**
    * Steps one tick's distance along a heading in the same convention as drag movement, and sets
    * hasMoveTarget so that updateWander shows the walking pose and skips random wandering this
    * tick.
    */
   public final void moveInDirection(float angle) {
      float finalSpeed;
      if (this.isSprinting) {
         finalSpeed = this.moveSpeed * 1.5F;
      } else {
         finalSpeed = this.moveSpeed;
      }

      float x = (float)(Math.sin(angle * 3.141592653589793 / 180.0) * finalSpeed / 0.054999999701976776);
      float y = (float)(Math.cos(angle * 3.141592653589793 / 180.0) * finalSpeed / 0.054999999701976776);
      this.moveBy(x, y);
      this.hasMoveTarget = true;
   }

   /**
    * Moves one axis at a time, x first and then y. Each axis is clamped to the board, pushed back
    * if the body would overlap an unwalkable cell, and then pushed back if it comes within 0.85 of
    * another emoji. Moving the axes separately lets the emoji slide along a wall when only one
    * axis is blocked.
    */
   public final void moveBy(float x, float y) {
      // In a blocked area every step is halved.
      if (this.wasTouchingWall) {
         x /= 2.0F;
         y /= 2.0F;
      }

      // The x step is subtracted, so a negative x moves right; callers build x from sin of the
      // heading with this sign.
      int xKeyOld = (int)this.posX;
      float posOldX = this.posX;
      this.posX -= x;
      // Board clamping takes priority. A clamped position skips the cell checks of the else-if
      // chain, and the remaining branches test the lower-right, right, lower and own cell, each
      // only if the fractional position actually overlaps it by more than 0.1.
      if (this.posX < 0.0F) {
         this.posX = 0.0F;
      } else if (this.posX > RpgGame.game.board.getWidth() - 1) {
         this.posX = RpgGame.game.board.getWidth() - 1;
      } else if ((int)this.posX + 1 <= RpgGame.game.board.getWidth() - 1
         && (int)this.posY + 1 <= RpgGame.game.board.getHeight() - 1
         && !RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY + 1).isWalkable
         && this.posX - (int)this.posX > 0.1F
         && this.posY - (int)this.posY > 0.1F) {
         // Example: at (3.5, 2.05) the fractional y of 0.05 is not above 0.1, so the lower-right
         // cell (4,3) does not block, but the right-cell branch checks (4,2) because the
         // fractional x 0.5 is above 0.1 and 0.05 is below 0.9.
         this.posX = posOldX;
      } else if ((int)this.posX + 1 <= RpgGame.game.board.getWidth() - 1
         && !RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY).isWalkable
         && this.posX - (int)this.posX > 0.1F
         && this.posY - (int)this.posY < 0.9F) {
         this.posX = posOldX;
      } else if ((int)this.posY + 1 <= RpgGame.game.board.getHeight() - 1
         && !RpgGame.game.board.getCell((int)this.posX, (int)this.posY + 1).isWalkable
         && this.posX - (int)this.posX < 0.9F
         && this.posY - (int)this.posY > 0.1F) {
         this.posX = posOldX;
      } else if (!RpgGame.game.board.getCell((int)this.posX, (int)this.posY).isWalkable
         && this.posX - (int)this.posX < 0.9F
         && this.posY - (int)this.posY < 0.9F) {
         this.posX = posOldX;
      }

      // Emoji overlap is checked after the tile check, with the position from before this axis
      // moved as the fallback.
      this.resolveCollisions(true, posOldX);
      int xKeyNew = (int)this.posX;
      // The index is keyed by column only, so it is updated after the x step, and the y step does
      // not touch it.
      RpgGame.game.spatialIndex.move(xKeyOld, xKeyNew, this);
      float posOldY = this.posY;
      this.posY += y;
      if (this.posY < 0.0F) {
         this.posY = 0.0F;
      } else if (this.posY > RpgGame.game.board.getHeight() - 1) {
         this.posY = RpgGame.game.board.getHeight() - 1;
      } else if ((int)this.posX + 1 <= RpgGame.game.board.getWidth() - 1
         && (int)this.posY + 1 <= RpgGame.game.board.getHeight() - 1
         && !RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY + 1).isWalkable
         && this.posY - (int)this.posY > 0.1F
         && this.posX - (int)this.posX > 0.1F) {
         // The y branches mirror the x ones; only y is restored.
         this.posY = posOldY;
      } else if ((int)this.posX + 1 <= RpgGame.game.board.getWidth() - 1
         && !RpgGame.game.board.getCell((int)this.posX + 1, (int)this.posY).isWalkable
         && this.posY - (int)this.posY < 0.9F
         && this.posX - (int)this.posX > 0.1F) {
         this.posY = posOldY;
      } else if ((int)this.posY + 1 <= RpgGame.game.board.getHeight() - 1
         && !RpgGame.game.board.getCell((int)this.posX, (int)this.posY + 1).isWalkable
         && this.posY - (int)this.posY > 0.1F
         && this.posX - (int)this.posX < 0.9F) {
         this.posY = posOldY;
      } else if (!RpgGame.game.board.getCell((int)this.posX, (int)this.posY).isWalkable
         && this.posY - (int)this.posY < 0.9F
         && this.posX - (int)this.posX < 0.9F) {
         this.posY = posOldY;
      }

      this.resolveCollisions(false, posOldY);
      if (this.isPlayer) {
         // Distance walked is summed as the sum of both axis changes after all pushbacks, so
         // blocked steps add nothing.
         RpgGame.game.statistics.addDistance(Math.abs(this.posX - posOldX) + Math.abs(this.posY - posOldY));
      }
   }

   // Steps back along one axis when overlapping another emoji in a neighbouring column
   public final void resolveCollisions(boolean isXDirection, float oldPos) {
      // Looks at the columns just left of, at and right of the position, which covers every emoji
      // whose x is within one cell. Any other emoji closer than 0.85 cells restores the moved
      // axis. Restoring more than once is harmless because the fallback is the same value each
      // time.
      for (int xKey = (int)this.posX - 1; xKey < (int)this.posX + 2; xKey++) {
         if (xKey >= 0 && xKey < RpgGame.game.board.getWidth()) {
            List<Emoji> listEmoji = RpgGame.game.spatialIndex.buckets.get(xKey);
            if (listEmoji != null) {
               for (Emoji e : listEmoji) {
                  if (e != this && Math.sqrt((this.posX - e.posX) * (this.posX - e.posX)
                        + (this.posY - e.posY) * (this.posY - e.posY)) < 0.8500000238418579) {
                     if (isXDirection) {
                        this.posX = oldPos;
                        continue;
                     }

                     this.posY = oldPos;
                  }
               }
            }
         }
      }
   }

   public final void restoreHealth() {
      this.health = this.maxHealth;
   }

   /**
    * Visual effects and killListener run on every call. Real damage applies only when the emoji is
    * not already hurt and not transforming. An accepted hit starts 90 ticks of invulnerability
    * even when ignoreDamage keeps health unchanged. It returns true whenever an accepted hit
    * leaves health at zero or below, which also holds for later hits on an emoji already at zero.
    */
   public final boolean takeDamage(int damage) {
      RpgGame.game.effects.showHit(this);
      RpgGame.game.effects.spawnParticle(this.posX, this.posY, this.type.tailColorR, this.type.tailColorG,
         this.type.tailColorB);
      if (this.killListener != null) {
         this.killListener.handle(this);
      }

      boolean killed;
      if (!this.isHurt && !this.isTransforming) {
         if (!this.ignoreDamage) {
            this.health -= damage;
         }

         this.isHurt = true;
         this.hurtTimer = 90;
         // Health is clamped to zero and the pose is reset to neutral, so that the dead sprite is
         // drawn without squash or tilt.
         if (this.health <= 0) {
            this.health = 0;
            this.scaleX = 1.0F;
            this.scaleY = 1.0F;
            this.bounceOffset = 0.0F;
            this.swayAngle = 0.0F;
            this.tiltDegrees = 0.0F;
            // Only non-players that have a drop type leave an item; the player's death opens the
            // game-over screen instead.
            if (!this.isPlayer && this.hasDrop && this.dropType != null) {
               Item2 spawnItem = new Item2(this.posX, this.posY, this.dropType);
               RpgGame.game.items.add(spawnItem);
            } else if (this.isPlayer) {
               RpgGame.game.hud.showGameOver();
            }

            if (this.pursuer != null) {
               this.pursuer.handle(null);
            }

            killed = true;
         } else {
            // A non-fatal hit on a non-player shows its level and health gauge for 200 ticks, and
            // makes it start following if it can become a buddy.
            if (!this.isPlayer) {
               this.angerTimer = 200;
            }

            if (!this.isPlayer && this.canBeBuddy) {
               this.wantsToFollow = true;
            } else if (this.isPlayer) {
               RpgGame.game.flow.onPlayerHurt();
            }

            killed = false;
         }
      } else {
         killed = false;
      }

      return killed;
   }

   /**
    * Places the emoji at the board's start cell. x goes through setPosX so that the spatial index
    * follows, while y is set directly because the index ignores rows.
    */
   public final void moveToStart() {
      setPosX(RpgGame.game.board.startX);
      this.posY = RpgGame.game.board.startY;
   }

   public final void markForRemoval() {
      this.pendingRemoval = true;
   }

   public final void showHeartIcon() {
      RpgGame.game.effects.spawnIcon(Assets.Icon.ITEM_RED_HEART.ordinal(), this.posX, this.posY - 0.5F);
   }

   public final void showVoltageIcon() {
      RpgGame.game.effects.spawnIcon(Assets.Icon.ITEM_HIGH_VOLTAGE.ordinal(), this.posX, this.posY - 0.5F);
   }

   /**
    * Adding maxHealth to a non-negative health always reaches or passes the cap, so the result is
    * always a full refill. The heart is marked as discovered, and only the player's uses are
    * counted.
    */
   public final void useRedHeart() {
      this.health = (int)((float)this.health + this.maxHealth);
      if (this.health > this.maxHealth) {
         this.health = this.maxHealth;
      }

      RpgGame.game.inventory.discover(Item2.ItemType.ITEM_RED_HEART);
      AudioManager.playSound(AudioManager.SoundEffect.REFILL_ENERGY.ordinal());
      this.showHeartIcon();
      if (this.isPlayer) {
         RpgGame.game.statistics.addHeartsUsed(1);
      }
   }

   /**
    * Refills this emoji's stamina to its cap and plays the refill feedback.
    */
   public final void refillStamina() {
      this.stamina = this.staminaMax;
      RpgGame.game.inventory.discover(Item2.ItemType.ITEM_HIGH_VOLTAGE);
      AudioManager.playSound(AudioManager.SoundEffect.REFILL_STAMINA.ordinal());
      this.showVoltageIcon();
   }

   /**
    * Spends one high-voltage item if any is in stock, refilling RpgGame.game.player rather than
    * this emoji. updateStamina calls it only for the player, where the two are the same. It
    * returns false with no effect when none is left.
    */
   public boolean useHighVoltage() {
      boolean used = false;
      if (RpgGame.game.inventory.counts[Item2.ItemType.ITEM_HIGH_VOLTAGE.ordinal()] > 0) {
         RpgGame.game.player.refillStamina();
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_HIGH_VOLTAGE, -1);
         RpgGame.game.hud.show(Item2.ItemType.ITEM_HIGH_VOLTAGE.displayName,
            "Used " + Item2.ItemType.ITEM_HIGH_VOLTAGE.displayName + ".",
            Assets.Icon.ITEM_HIGH_VOLTAGE.ordinal(), false);
         used = true;
      }

      return used;
   }

   // Equips the picked up weapon if the player only has the default poke
   private final void equipIfPoke(Item2.ItemType type) {
      // The new weapon starts with a full cooldown, so it cannot fire on the tick it is picked up.
      if (this.isPlayer && this.heldItem.type == Item2.ItemType.ITEM_POKE) {
         this.heldItem = new Item2(type);
         this.heldItem.cooldown = this.heldItem.cooldownMax;
         RpgGame.game.hud.displayedCoins = RpgGame.game.inventory.counts[type.ordinal()];
         AppSettings.setActiveItemType(this.heldItem.type.name());
      }
   }

   /**
    * Ammo types add a fixed bundle of 5, 10, 15 or 25 units, show a matching hint and equip
    * themselves if only the poke is held. Hearts, voltage and single collectibles add one unit
    * without equipping, and coins go through addCoins. Any type not listed here returns false and
    * changes nothing.
    */
   public final boolean pickUp(Item2.ItemType type) {
      boolean pickedUp;
      if (type == Item2.ItemType.ITEM_RED_HEART) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_RED_HEART);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_RED_HEART, 1);
         RpgGame.game.hud.addHint("+1");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_BANANA) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_BANANA);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_BANANA, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_BANANA);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_DROPLET) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_DROPLET);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_DROPLET, 25);
         this.equipIfPoke(Item2.ItemType.ITEM_DROPLET);
         RpgGame.game.hud.addHint("+25");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_FISH) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_FISH);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_FISH, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_FISH);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_ELECTRIC_TORCH) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_ELECTRIC_TORCH);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_ELECTRIC_TORCH, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_ELECTRIC_TORCH);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_CHESTNUT) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_CHESTNUT);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_CHESTNUT, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_CHESTNUT);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_WRENCH) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_WRENCH);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_WRENCH, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_WRENCH);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_HAMMER) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_HAMMER);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_HAMMER, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_HAMMER);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_BASEBALL) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_BASEBALL);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_BASEBALL, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_BASEBALL);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_SNOWFLAKE) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_SNOWFLAKE);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_SNOWFLAKE, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_SNOWFLAKE);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_HONEY_POT) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_HONEY_POT);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_HONEY_POT, 1);
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_NAME_BADGE) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_NAME_BADGE);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_NAME_BADGE, 1);
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_PAPERCLIP) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_PAPERCLIP);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_PAPERCLIP, 5);
         this.equipIfPoke(Item2.ItemType.ITEM_PAPERCLIP);
         RpgGame.game.hud.addHint("+5");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_STRAIGHT_RULER) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_STRAIGHT_RULER);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_STRAIGHT_RULER, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_STRAIGHT_RULER);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_TRIANGULAR_RULER) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_TRIANGULAR_RULER);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_TRIANGULAR_RULER, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_TRIANGULAR_RULER);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_PENCIL) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_PENCIL);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_PENCIL, 5);
         this.equipIfPoke(Item2.ItemType.ITEM_PENCIL);
         RpgGame.game.hud.addHint("+5");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_BLACK_NIB) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_BLACK_NIB);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_BLACK_NIB, 5);
         this.equipIfPoke(Item2.ItemType.ITEM_BLACK_NIB);
         RpgGame.game.hud.addHint("+5");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_PAGE) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_PAGE);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_PAGE, 1);
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_TICKET) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_TICKET);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_TICKET, 1);
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_CARROT) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_CARROT);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_CARROT, 5);
         this.equipIfPoke(Item2.ItemType.ITEM_CARROT);
         RpgGame.game.hud.addHint("+5");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_EAR_OF_CORN) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_EAR_OF_CORN);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_EAR_OF_CORN, 5);
         this.equipIfPoke(Item2.ItemType.ITEM_EAR_OF_CORN);
         RpgGame.game.hud.addHint("+5");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_POTATO) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_POTATO);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_POTATO, 5);
         this.equipIfPoke(Item2.ItemType.ITEM_POTATO);
         RpgGame.game.hud.addHint("+5");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_CHEESE_WEDGE) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_CHEESE_WEDGE);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_CHEESE_WEDGE, 15);
         this.equipIfPoke(Item2.ItemType.ITEM_CHEESE_WEDGE);
         RpgGame.game.hud.addHint("+15");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_CHOCOLATE_BAR) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_CHOCOLATE_BAR);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_CHOCOLATE_BAR, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_CHOCOLATE_BAR);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_COOKIE) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_COOKIE);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_COOKIE, 10);
         this.equipIfPoke(Item2.ItemType.ITEM_COOKIE);
         RpgGame.game.hud.addHint("+10");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_MONEY_BAG) {
         // Coin hints show twice the base amount when the doubleCoins upgrade is set; the amount
         // passed to addCoins stays the base value.
         AudioManager.playSound(AudioManager.SoundEffect.ITEM_PICK_UP.ordinal());
         RpgGame.game.inventory.addCoins(25);
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_MONEY_BAG);
         RpgGame.game.hud.addHint(RpgGame.game.upgrades.doubleCoins ? "+50" : "+25");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_COIN) {
         AudioManager.playSound(AudioManager.SoundEffect.COIN.ordinal());
         RpgGame.game.inventory.addCoins(1);
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_COIN);
         RpgGame.game.hud.addHint(RpgGame.game.upgrades.doubleCoins ? "+2" : "+1");
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_MILKY_WAY) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_MILKY_WAY);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_MILKY_WAY, 1);
         pickedUp = true;
      } else if (type == Item2.ItemType.ITEM_HIGH_VOLTAGE) {
         RpgGame.game.inventory.discover(Item2.ItemType.ITEM_HIGH_VOLTAGE);
         RpgGame.game.inventory.add(Item2.ItemType.ITEM_HIGH_VOLTAGE, 1);
         RpgGame.game.hud.addHint("+1");
         pickedUp = true;
      } else {
         pickedUp = false;
      }

      return pickedUp;
   }

   /**
    * Nothing is drawn in a blocked area. The player's shadow sits at fixed coordinates, and other
    * shadows are drawn relative to the player and skipped beyond 12 cells on either axis.
    */
   public final void drawShadow() {
      if (!this.wasTouchingWall) {
         if (this.isPlayer) {
            if (this.health > 0) {
               if (this.isTransforming) {
                  // While transforming, the shadow shrinks linearly with progress, reaching size 0
                  // at the 2.0 peak, and moves down by half the shrink so that it stays centered.
                  Renderer.drawTexture(Assets.textures[Assets.Icon.SHADOW.ordinal()],
                     0.0F, this.transformProgress / 2.0F * 0.055F / 2.0F + 0.47F,
                     0.055F - this.transformProgress / 2.0F * 0.055F,
                     0.055F - this.transformProgress / 2.0F * 0.055F);
               } else {
                  Renderer.drawTexture(Assets.textures[Assets.Icon.SHADOW.ordinal()],
                     0.0F, 0.47F, 0.055F, 0.055F);
               }
            }
         } else if (!(Math.abs(this.posX - RpgGame.game.player.posX) > 12.0F)
            && !(Math.abs(this.posY - RpgGame.game.player.posY) > 12.0F)) {
            Renderer.drawTexture(Assets.textures[Assets.Icon.SHADOW.ordinal()],
               -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
               -RpgGame.game.player.posY * 0.055F + 0.45F + this.posY * 0.055F + 0.02F, 0.055F, 0.055F);
         }
      }
   }

   /**
    * Draws a pulsing glow three times the sprite size behind a sprinting emoji, then resets the
    * batch color to white so that later draws are not tinted.
    */
   public final void drawSprintGlow() {
      if (this.isSprinting && this.isPlayer) {
         RpgGame.batch.setColor(0.9882353F, 0.7607843F, 0.105882354F, 1.0F);
         Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE_BLUR_CIRCLE_2.ordinal()],
            0.0F, 0.55F + (0.055F - this.drawSize) - this.drawSize - this.pulseScale / 10.0F,
            this.drawSize * 3.0F * this.pulseScale, this.drawSize * 3.0F * this.pulseScale);
         RpgGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      } else if (this.isSprinting && !this.isPlayer) {
         RpgGame.batch.setColor(0.9882353F, 0.7607843F, 0.105882354F, 1.0F);
         Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE_BLUR_CIRCLE_2.ordinal()],
            -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
            -RpgGame.game.player.posY * 0.055F + 0.45F + this.posY * 0.055F + (0.055F - this.drawSize) - this.drawSize,
            this.drawSize * 3.0F * this.pulseScale, this.drawSize * 3.0F * this.pulseScale);
         RpgGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }
   }

   /**
    * Other emojis are placed at their offset from the player, scaled by 0.055 per cell, and are
    * culled beyond 12 cells on either axis. A dead or transforming player is not drawn here;
    * drawOverlay draws the transforming sprite.
    */
   public final void draw() {
      // blinks while hurt
      if ((this.hurtTimer <= 0 || this.hurtTimer > 10)
         && (this.hurtTimer <= 20 || this.hurtTimer > 30)
         && (this.hurtTimer <= 40 || this.hurtTimer > 50)
         && (this.hurtTimer <= 60 || this.hurtTimer > 70)
         && (this.hurtTimer <= 80 || this.hurtTimer > 90) && !this.wasTouchingWall) {
         this.drawSprintGlow();
         // The sprite is hidden entirely while in a blocked area, glow included.
         if (this.isPlayer) {
            if (this.health > 0 && !this.isTransforming) {
               Renderer.drawTexture(Assets.textures[this.textureIndex],
                  0.0F, 0.45F - this.bounceOffset + (0.055F - this.drawSize),
                  this.drawSize * this.scaleY, this.drawSize * this.scaleX,
                  this.tiltDegrees, 0.0F, 0.025F);
            }
         } else if (!(Math.abs(this.posX - RpgGame.game.player.posX) > 12.0F)
            && !(Math.abs(this.posY - RpgGame.game.player.posY) > 12.0F)) {
            Renderer.drawTexture(Assets.textures[this.textureIndex],
               -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
               -RpgGame.game.player.posY * 0.055F + 0.45F - this.bounceOffset + this.posY * 0.055F + (0.055F - this.drawSize),
               this.drawSize * this.scaleY, this.drawSize * this.scaleX,
               this.tiltDegrees, 0.0F, 0.025F);
         }
      }
   }

   /**
    * Draws a clipped copy of the sprite where Terrain reports a reflection at the current cell,
    * using the same hurt blink windows as draw.
    */
   public final void drawReflection() {
      if (Terrain.hasReflection((int)this.posX, (int)this.posY)
         && (this.hurtTimer <= 0 || this.hurtTimer > 10)
         && (this.hurtTimer <= 20 || this.hurtTimer > 30)
         && (this.hurtTimer <= 40 || this.hurtTimer > 50)
         && (this.hurtTimer <= 60 || this.hurtTimer > 70)
         && (this.hurtTimer <= 80 || this.hurtTimer > 90)) {
         if (this.isPlayer) {
            if (this.health > 0 && !this.isTransforming) {
               Renderer.beginClip(0.0F, 0.35F, 0.3F, this.drawSize / 2.0F + 0.1F);
               // This is the only place where a player in a blocked area shows its sprint glow,
               // because draw skips the whole sprite there.
               if (this.wasTouchingWall) {
                  this.drawSprintGlow();
               }

               Renderer.drawTexture(Assets.textures[this.textureIndex],
                  0.0F, 0.45F - this.bounceOffset + (0.055F - this.drawSize),
                  this.drawSize * this.scaleY, this.drawSize * this.scaleX,
                  this.tiltDegrees, 0.0F, 0.025F);
               Renderer.endClip();
            }
         } else if (!(Math.abs(this.posX - RpgGame.game.player.posX) > 12.0F)
            && !(Math.abs(this.posY - RpgGame.game.player.posY) > 12.0F)) {
            // The clip box for other emojis is narrower than the player's, 0.1 wide instead of
            // 0.3.
            Renderer.beginClip(-RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
               -RpgGame.game.player.posY * 0.055F + 0.35F + this.posY * 0.055F, 0.1F, this.drawSize / 2.0F + 0.1F);
            Renderer.drawTexture(Assets.textures[this.textureIndex],
               -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
               -RpgGame.game.player.posY * 0.055F + 0.45F - this.bounceOffset + this.posY * 0.055F + (0.055F - this.drawSize),
               this.drawSize * this.scaleY, this.drawSize * this.scaleX,
               this.tiltDegrees, 0.0F, 0.025F);
            Renderer.endClip();
         }
      }
   }

   /**
    * For non-players near the player, this draws the speech bubble and, while angry, the level
    * label and a two-layer heart gauge. For the transforming player, it draws the stretched sprite
    * and the screen flash instead.
    */
   public final void drawOverlay() {
      if (!this.isPlayer) {
         if (!(Math.abs(this.posX - RpgGame.game.player.posX) > 12.0F)
            && !(Math.abs(this.posY - RpgGame.game.player.posY) > 12.0F)) {
            // The bubble's height scales with talkProgress, so it grows upward as it opens and
            // shrinks as it closes.
            if (this.isTalking || this.talkProgress > 0.0F) {
               Renderer.drawTexture(Assets.textures[Assets.Icon.SPEECH_BUBBLE.ordinal()],
                  -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F + 0.035F,
                  -RpgGame.game.player.posY * 0.055F + 0.45F - this.bounceOffset + this.posY * 0.055F
                     - this.talkProgress * 0.055F + (0.055F - this.drawSize),
                  0.055F, this.talkProgress * 0.055F);
            }

            // The gauge uses displayedHealth rather than health, so it eases along with
            // updateDisplayedHealth.
            if (this.angerTimer > 0) {
               Renderer.setFont(Assets.font);
               Renderer.setTextColor(1.0F, 1.0F, 1.0F, 1.0F);
               Renderer.drawTextCentered("Level " + this.level,
                  -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
                  -RpgGame.game.player.posY * 0.055F + 0.43F - this.bounceOffset + this.posY * 0.055F - 0.055F
                     + (0.055F - this.drawSize), 1.0F, false);
               Renderer.drawTexture(Assets.textures[this.type == EmojiType.EMOJI_ALIEN
                     ? Assets.Icon.HEART_GREEN.ordinal()
                     : Assets.Icon.ITEM_RED_HEART.ordinal()],
                  -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
                  -RpgGame.game.player.posY * 0.055F + 0.45F - this.bounceOffset + this.posY * 0.055F - 0.055F
                     + (0.055F - this.drawSize), 0.055F, 0.055F);
               // the gray heart is clipped so that only the lost health shows
               Renderer.beginClip(-RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
                  -RpgGame.game.player.posY * 0.055F + 0.45F - this.bounceOffset + this.posY * 0.055F
                     - this.displayedHealth * 0.055F / this.maxHealth - this.drawSize, 0.1F, 0.055F);
               Renderer.drawTexture(Assets.textures[Assets.Icon.HEART_GRAY.ordinal()],
                  -RpgGame.game.player.posX * 0.055F + this.posX * 0.055F,
                  -RpgGame.game.player.posY * 0.055F + 0.45F - this.bounceOffset + this.posY * 0.055F - 0.055F
                     + (0.055F - this.drawSize), 0.055F, 0.055F);
               Renderer.endClip();
            }
         }
      } else if (this.isTransforming) {
         // The sprite is lifted by progress divided by 3 up to 0.5, and then by twice the excess
         // over 0.4. It is widened by a factor of 1 plus 5 times progress, which is 11 at the 2.0
         // peak.
         Renderer.drawTexture(Assets.textures[this.textureIndex], 0.0F,
            0.45F - this.bounceOffset
               - (this.transformProgress > 0.5F ? (this.transformProgress - 0.4F) * 2.0F : this.transformProgress / 3.0F),
            this.drawSize * this.scaleY - this.transformProgress / 20.0F,
            this.scaleX * 0.055F * (this.transformProgress * 5.0F + 1.0F), this.tiltDegrees, 0.0F, 0.025F);
         // The full-screen tint alpha is 0.3 times progress, peaking at 0.6, and the fade box
         // alpha is 0.5 times progress, reaching 1.0. The color is reset afterwards.
         RpgGame.batch.setColor(0.9882F, 0.7608F, 0.1059F, this.transformProgress * 0.3F);
         Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0F, 0.0F, 2.0F, 2.0F);
         RpgGame.batch.setColor(1.0F, 1.0F, 1.0F, this.transformProgress * 0.5F);
         Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE_FADE_BOX.ordinal()], 0.0F, -0.1F, 0.1F, 0.7F, 180.0F);
         RpgGame.batch.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }
   }

   /**
    * Per-type stats. The constructor arguments are, in order: display name, texture, speed at
    * level 1, energy at level 1, price, draw size, the three tail color channels, stamina cap and
    * special item. transform copies these into an Emoji when applied.
    */
   public enum EmojiType {
      EMOJI_NUMBER_1(Translations.get("EMOJI_NUMBER_1_NAME"),
         Assets.Icon.EMOJI2.ordinal(), 0.0025F, 25, 0, 0.055F, 0.9882353F, 0.7607843F,
         0.105882354F, 3000, Item2.ItemType.ITEM_POKE),
      EMOJI_COOL("Cool", Assets.Icon.EMOJI_COOL.ordinal(), 0.0025F, 25, 5000, 0.055F,
         0.9882353F, 0.7607843F, 0.105882354F, 3000, Item2.ItemType.ITEM_HAMMER),
      EMOJI_CONSTRUCTION_WORKER(Translations.get("EMOJI_CONSTRUCTION_WORKER_NAME"),
         Assets.Icon.EMOJI_CONSTRUCTION_WORKER.ordinal(), 0.0023F, 30, 7500, 0.073F,
         0.9882353F, 0.7607843F, 0.105882354F, 7200, Item2.ItemType.ITEM_WRENCH),
      EMOJI_POLICE_OFFICER(Translations.get("EMOJI_POLICE_OFFICER_NAME"),
         Assets.Icon.EMOJI_POLICE_OFFICER.ordinal(), 0.0024F, 25, 25000, 0.073F,
         0.9882353F, 0.7607843F, 0.105882354F, 6200, Item2.ItemType.ITEM_ELECTRIC_TORCH),
      EMOJI_WOMAN_BUNNY_EARS("Woman", Assets.Icon.EMOJI_WOMAN_BUNNY_EARS.ordinal(), 0.0025F,
         20, 10000, 0.082F, 0.9882353F, 0.7607843F, 0.105882354F, 4000,
         Item2.ItemType.ITEM_EAR_OF_CORN),
      EMOJI_COWBOY("Cowboy", Assets.Icon.EMOJI_FACE_WITH_COWBOY_HAT.ordinal(), 0.0021F, 35,
         16000, 0.08F, 0.9882353F, 0.7607843F, 0.105882354F, 5000,
         Item2.ItemType.ITEM_POTATO),
      EMOJI_FROG("Frog", Assets.Icon.EMOJI_FROG.ordinal(), 0.0025F, 10, 2000, 0.055F,
         0.7411765F, 0.8117647F, 0.27450982F, 2300, Item2.ItemType.ITEM_DROPLET),
      EMOJI_MOUSE("Mouse", Assets.Icon.EMOJI_MOUSE.ordinal(), 0.0027F, 10, 10000, 0.06F,
         0.47058824F, 0.6392157F, 0.6784314F, 3000, Item2.ItemType.ITEM_CHEESE_WEDGE),
      EMOJI_HAMSTER("Hamster", Assets.Icon.EMOJI_HAMSTER.ordinal(), 0.0025F, 15, 14000,
         0.052F, 0.96862745F, 0.5764706F, 0.16078432F, 3000, Item2.ItemType.ITEM_COOKIE),
      EMOJI_RABBIT("Rabbit", Assets.Icon.EMOJI_RABBIT.ordinal(), 0.0025F, 15, 15000, 0.065F,
         1.0F, 1.0F, 1.0F, 2500, Item2.ItemType.ITEM_CARROT),
      EMOJI_MONKEY(Translations.get("EMOJI_MONKEY_NAME"),
         Assets.Icon.EMOJI_MONKEY.ordinal(), 0.0027F, 5, 18000, 0.055F, 0.52156866F,
         0.36078432F, 0.32156864F, 3000, Item2.ItemType.ITEM_BANANA),
      EMOJI_CAT("Cat", Assets.Icon.EMOJI_CAT.ordinal(), 0.0025F, 25, 20000, 0.055F,
         0.96862745F, 0.5764706F, 0.16078432F, 4000, Item2.ItemType.ITEM_FISH),
      EMOJI_DOG("Dog", Assets.Icon.EMOJI_DOG.ordinal(), 0.0025F, 30, 20000, 0.055F,
         0.96862745F, 0.5764706F, 0.16078432F, 4000, Item2.ItemType.ITEM_BASEBALL),
      EMOJI_PIG(Translations.get("EMOJI_PIG_NAME"),
         Assets.Icon.EMOJI_PIG.ordinal(), 0.0021F, 15, 8000, 0.055F, 0.9882353F,
         0.83137256F, 0.70980394F, 1400, Item2.ItemType.ITEM_COOKIE),
      EMOJI_COW("Cow", Assets.Icon.EMOJI_COW.ordinal(), 0.0022F, 25, 9000, 0.06F, 1.0F,
         1.0F, 1.0F, 2500, Item2.ItemType.ITEM_CHOCOLATE_BAR),
      EMOJI_BEAR("Bear", Assets.Icon.EMOJI_BEAR.ordinal(), 0.0021F, 37, 11000, 0.055F,
         0.52156866F, 0.36862746F, 0.32156864F, 5500, Item2.ItemType.ITEM_CHESTNUT),
      EMOJI_DEER("Deer", Assets.Icon.EMOJI_DEER.ordinal(), 0.0027F, 15, 30000, 0.075F,
         0.53333336F, 0.36862746F, 0.32156864F, 6000, Item2.ItemType.ITEM_CHESTNUT),
      EMOJI_WOLF("Wolf", Assets.Icon.EMOJI_WOLF.ordinal(), 0.0023F, 32, 40000, 0.055F,
         0.47058824F, 0.6392157F, 0.6784314F, 7000, Item2.ItemType.ITEM_CHESTNUT),
      EMOJI_ALIEN(Translations.get("EMOJI_ALIEN_NAME"),
         Assets.Icon.EMOJI_ALIEN.ordinal(), 0.0025F, 50, 100000, 0.055F, 0.47058824F,
         0.6392157F, 0.6784314F, 10000, Item2.ItemType.ITEM_BASEBALL),
      EMOJI_MAD("Imp", Assets.Icon.EMOJI_MAD.ordinal(), 0.0025F, 30, 30000, 0.055F,
         0.92941177F, 0.42352942F, 0.1882353F, 9000, Item2.ItemType.ITEM_BASEBALL);

      public final String displayName;
      public final int textureIndex;
      /**
       * These fields are not final. transform and setLevel read them at call time, so changing one
       * affects every emoji that is transformed or leveled afterwards.
       */
      public float speedAtLevel1;
      public int energyMaxAtLevel1;
      public int price;
      public float size;
      public final float tailColorR;
      public final float tailColorG;
      public final float tailColorB;
      public final int staminaMax;
      public Item2.ItemType specialItem;

      EmojiType(String name, int texture, float speedAtLevel1, int energyMaxAtLevel1, int price, float size,
            float tailColorR, float tailColorG, float tailColorB, int staminaMax,
            Item2.ItemType specialItemType) {
         this.displayName = name;
         this.textureIndex = texture;
         this.speedAtLevel1 = speedAtLevel1;
         this.energyMaxAtLevel1 = energyMaxAtLevel1;
         this.price = price;
         this.size = size;
         this.tailColorR = tailColorR;
         this.tailColorG = tailColorG;
         this.tailColorB = tailColorB;
         this.staminaMax = staminaMax;
         this.specialItem = specialItemType;
      }
   }
}
