/*
 * Which constructor runs decides the role: a held weapon keeps only type stats and cooldown, a
 * pickup adds a cell position, and a projectile adds heading, shooter and side. update flies a
 * projectile one step, retires it past its range, off the board or on a non-walkable cell, and
 * otherwise tests the opposing side through hits, which applies damage, scoring and level-up. Both
 * only set pendingRemoval; nothing here takes an item out of a list.
 */
package com.melbebex.emojirpg;

/**
 * One item: an emoji's held weapon, a projectile in flight, or a pickup lying on the map. The world
 * keeps the last two in RpgGame.game.items and moves, hits and collects them in update.
 */
public class Item2 {

	/**
	 * Constructor order: name, description, texture, shop price in coins, units per purchase,
	 * listed on the Items page, needs no ammo, damage, flight speed (screen heights per tick, so
	 * / 0.055 gives cells), range in cells, cooldown in ticks. damage above 0 makes a weapon, and
	 * Emoji.consumeAmmo switches to the highest ordinal with stock, so stronger weapons come later.
	 * An empty description makes the Items page show the stat bars instead.
	 */
	public enum ItemType {
		/**
		 * Moving 0.004 / 0.055, about 0.073 cells per tick, a poke passes its 1.5-cell range and
		 * is retired on its 21st update.
		 */
		ITEM_POKE("Poke", "", Assets.Icon.ITEM_POKE.ordinal(), 0, 1, true, true, 2, 0.004f, 1.5f, 40),
		ITEM_RED_HEART("Red heart", "Refills your energy.", Assets.Icon.ITEM_RED_HEART.ordinal(), 100, 1, true, false, 0, 0, 0, 0),
		ITEM_HIGH_VOLTAGE("High voltage", "Refills your stamina.", Assets.Icon.ITEM_HIGH_VOLTAGE.ordinal(), 100, 1, true, false, 0, 0, 0, 0),
		/**
		 * Coin and money bag have isAttack false and damage 0, so they are neither listed on the
		 * Items page nor weapons.
		 */
		ITEM_COIN("Coin", "", Assets.Icon.ITEM_COIN.ordinal(), 0, 1, false, false, 0, 0, 0, 0),
		ITEM_MONEY_BAG("Money bag", "", Assets.Icon.ITEM_MONEY_BAG.ordinal(), 0, 1, false, false, 0, 0, 0, 0),
		ITEM_HONEY_POT("Honey pot", "A pot of honey. Someone must be missing it.", Assets.Icon.ITEM_HONEY_POT.ordinal(), 0, 1, true, false, 0, 0, 0, 0),
		ITEM_NAME_BADGE("Name badge", "A name badge. Its owner must be looking for it.", Assets.Icon.ITEM_NAME_BADGE.ordinal(), 0, 1, true, false, 0, 0, 0, 0),
		ITEM_PAGE("Page", "A page torn out of a book.", Assets.Icon.ITEM_PAGE.ordinal(), 0, 1, true, false, 0, 0, 0, 0),
		ITEM_TICKET("Ticket", "A ticket for the bus.", Assets.Icon.ITEM_TICKET.ordinal(), 0, 1, true, false, 0, 0, 0, 0),
		ITEM_MILKY_WAY("Milky way", "A piece of the night sky.", Assets.Icon.ITEM_MILKY_WAY.ordinal(), 0, 1, true, false, 0, 0, 0, 0),
		/**
		 * Weapon rows follow: 20 coins buy 5 paperclips, which fire every 50 ticks.
		 */
		ITEM_PAPERCLIP("Paperclip", "", Assets.Icon.ITEM_PAPERCLIP.ordinal(), 20, 5, true, false, 3, 0.006f, 3, 50),
		ITEM_PENCIL("Pencil", "", Assets.Icon.ITEM_PENCIL.ordinal(), 25, 5, true, false, 4, 0.006f, 3.5f, 50),
		ITEM_BLACK_NIB("Black nib", "", Assets.Icon.ITEM_BLACK_NIB.ordinal(), 30, 5, true, false, 5, 0.007f, 3.5f, 50),
		ITEM_STRAIGHT_RULER("Straight ruler", "", Assets.Icon.ITEM_STRAIGHT_RULER.ordinal(), 30, 10, true, false, 5, 0.005f, 4, 60),
		ITEM_TRIANGULAR_RULER("Triangular ruler", "", Assets.Icon.ITEM_TRIANGULAR_RULER.ordinal(), 35, 10, true, false, 6, 0.005f, 4, 60),
		ITEM_DROPLET("Droplet", "", Assets.Icon.ITEM_DROPLET.ordinal(), 20, 25, true, false, 2, 0.008f, 4, 20),
		ITEM_CARROT("Carrot", "", Assets.Icon.ITEM_CARROT.ordinal(), 25, 5, true, false, 6, 0.005f, 4, 70),
		ITEM_EAR_OF_CORN("Ear of corn", "", Assets.Icon.ITEM_EAR_OF_CORN.ordinal(), 25, 5, true, false, 6, 0.005f, 4.5f, 70),
		ITEM_POTATO("Potato", "", Assets.Icon.ITEM_POTATO.ordinal(), 25, 5, true, false, 7, 0.004f, 4.5f, 80),
		ITEM_CHEESE_WEDGE("Cheese wedge", "", Assets.Icon.ITEM_CHEESE_WEDGE.ordinal(), 30, 15, true, false, 5, 0.006f, 4.5f, 50),
		ITEM_COOKIE("Cookie", "", Assets.Icon.ITEM_COOKIE.ordinal(), 30, 10, true, false, 6, 0.006f, 5, 60),
		ITEM_CHOCOLATE_BAR("Chocolate bar", "", Assets.Icon.ITEM_CHOCOLATE_BAR.ordinal(), 35, 10, true, false, 7, 0.006f, 5, 60),
		ITEM_BANANA("Banana", "", Assets.Icon.ITEM_BANANA.ordinal(), 35, 10, true, false, 8, 0.005f, 5, 70),
		ITEM_FISH("Fish", "", Assets.Icon.ITEM_FISH.ordinal(), 40, 10, true, false, 9, 0.005f, 5, 70),
		ITEM_CHESTNUT("Chestnut", "", Assets.Icon.ITEM_CHESTNUT.ordinal(), 40, 10, true, false, 10, 0.007f, 5.5f, 70),
		ITEM_SNOWFLAKE("Snowflake", "", Assets.Icon.ITEM_SNOWFLAKE.ordinal(), 45, 10, true, false, 10, 0.008f, 6, 60),
		ITEM_ELECTRIC_TORCH("Electric torch", "", Assets.Icon.ITEM_ELECTRIC_TORCH.ordinal(), 50, 10, true, false, 12, 0.009f, 6, 60),
		ITEM_WRENCH("Wrench", "", Assets.Icon.ITEM_WRENCH.ordinal(), 60, 10, true, false, 15, 0.006f, 5, 80),
		ITEM_HAMMER("Hammer", "", Assets.Icon.ITEM_HAMMER.ordinal(), 70, 10, true, false, 18, 0.006f, 5, 90),
		/**
		 * At 0.01 / 0.055, about 0.18 cells per tick, a baseball passes its 7 cells on its 39th
		 * update.
		 */
		ITEM_BASEBALL("Baseball", "", Assets.Icon.ITEM_BASEBALL.ordinal(), 80, 10, true, false, 20, 0.01f, 7, 60);

		public final String displayName;
		public final String description;
		public final int textureIndex;
		public final int price;
		public final int quantity;
		/** Listed on the Items page: weapons, hearts, high voltage and quest items. */
		public final boolean isAttack;
		/**
		 * True only for ITEM_POKE.
		 */
		public final boolean infinite;
		public final int damage;
		/**
		 * Screen heights per tick; 0 on rows that are not weapons.
		 */
		public final float moveSpeed;
		public final float range;
		public final int cooldown;

		ItemType(String displayName, String description, int textureIndex, int price, int quantity, boolean isAttack,
				boolean infinite, int damage, float moveSpeed, float range, int cooldown) {
			this.displayName = displayName;
			this.description = description;
			this.textureIndex = textureIndex;
			this.price = price;
			this.quantity = quantity;
			this.isAttack = isAttack;
			this.infinite = infinite;
			this.damage = damage;
			this.moveSpeed = moveSpeed;
			this.range = range;
			this.cooldown = cooldown;
		}
	}

	public ItemType type;
	/**
	 * Copied from the type, so one item's value can change without touching the shared enum
	 * constant.
	 */
	public float range;
	public int cooldown;
	public int cooldownMax;
	public int textureIndex;

	// World position in cells, for projectiles and pickups
	public float posX, posY;
	/**
	 * Only the projectile constructor sets this; update does nothing without it.
	 */
	public boolean isProjectile;
	public boolean firedByEnemy;
	/**
	 * Degrees; 0 flies toward larger posY, 90 toward smaller posX.
	 */
	public float angle;
	/**
	 * Cells flown so far, compared with range on each update.
	 */
	public float distance;
	/**
	 * Never hit by its own shot.
	 */
	public Emoji shooter;
	public float rotation;
	/**
	 * Set on a hit or at the end of flight; update stops moving and hitting once it is set.
	 */
	public boolean pendingRemoval;

	/**
	 * A held weapon. It starts on full cooldown, so an emoji never fires on the tick it gets it.
	 */
	public Item2(ItemType type) {
		this.type = type;
		this.range = type.range;
		this.cooldownMax = type.cooldown;
		this.cooldown = type.cooldown;
		this.textureIndex = type.textureIndex;
	}

	/**
	 * A pickup lying on the map, taken when the player walks over it.
	 */
	public Item2(float x, float y, ItemType type) {
		this(type);
		this.posX = x;
		this.posY = y;
	}

	/**
	 * A projectile. The heading uses Emoji's rule (90 degrees plus atan2 of shooter minus target,
	 * with moveBy's signs), and firedByEnemy decides which side it can hit.
	 */
	public Item2(float x, float y, ItemType type, boolean firedByEnemy, float angle, Emoji shooter) {
		this(x, y, type);
		this.isProjectile = true;
		this.firedByEnemy = firedByEnemy;
		this.angle = angle;
		this.shooter = shooter;
	}

	/**
	 * Flies one step and hits the first emoji of the other side within half a cell. It ends at
	 * its range or at a blocking cell; water is walkable, so shots fly over it.
	 */
	public final void update() {
		if (!isProjectile || pendingRemoval) {
			return;
		}
		// A cell is drawn 0.055 screen heights wide, so a moveSpeed of 0.006 becomes about 0.109
		// cells per tick.
		float step = type.moveSpeed / 0.055f;
		// With angle 0, sin is 0 and cos is 1, so the shot moves +y only; at 90 it moves -x only.
		posX -= (float)(Math.sin(angle * Math.PI / 180) * step);
		posY += (float)(Math.cos(angle * Math.PI / 180) * step);
		distance += step;
		// One full turn every 24 ticks.
		rotation = Strings.wrapDegrees(rotation + 15);
		GameWorld.Board board = RpgGame.game.board;
		// The cell tested is the one under the shot's centre: posX 2.6 rounds to cell 3, and 2.4
		// to cell 2.
		if (distance > range || posX < 0 || posY < 0 || posX >= board.getWidth() || posY >= board.getHeight()
				|| !board.getCell((int)(posX + 0.5f), (int)(posY + 0.5f)).isWalkable) {
			pendingRemoval = true;
			return;
		}
		// Only enemy shots test the player, and every test returns after the first hit, so a
		// projectile damages at most one emoji.
		if (firedByEnemy) {
			if (hits(RpgGame.game.player)) {
				return;
			}
		}
		for (Emoji e : RpgGame.game.emojis) {
			// Enemy shots hit buddies, the player's and buddies' shots hit everyone else.
			if (e.isBuddy == firedByEnemy && hits(e)) {
				return;
			}
		}
	}

	private boolean hits(Emoji e) {
		// Defeated or already marked emojis let the shot pass; the half-cell test is per axis, so
		// the hit area is a square.
		if (e == shooter || e.health <= 0 || e.pendingRemoval
				|| Math.abs(e.posX - posX) > 0.5f || Math.abs(e.posY - posY) > 0.5f) {
			return false;
		}
		// The shot is spent before damage, whether or not the target is defeated.
		pendingRemoval = true;
		// A true result is treated as a defeat; the player is never scored or removed here.
		if (e.takeDamage(type.damage) && !e.isPlayer) {
			if (!firedByEnemy) {
				// A defeat scores for the player's emoji; at level + 5, the progress bar's end, it
				// levels up.
				RpgGame.game.statistics.emojisDefeated++;
				GameWorld.Inventory inventory = RpgGame.game.inventory;
				Emoji.EmojiType playerType = RpgGame.game.player.type;
				// Pre-increment, then compare: at level 3 a score of 7 becomes 8, meets 3 + 5 and
				// levels up.
				if (++inventory.emojiScores[playerType.ordinal()] >= inventory.emojiLevels[playerType.ordinal()] + 5) {
					inventory.levelUp(playerType, true);
				}
			}
			// Any defeated non-player is marked, whichever side fired.
			e.markForRemoval();
		}
		return true;
	}

	/**
	 * Drawn like an emoji, relative to the player at the screen centre; a projectile spins.
	 */
	public final void draw() {
		Emoji p = RpgGame.game.player;
		// Items more than 12 cells from the player on either axis are skipped.
		if (Math.abs(posX - p.posX) > 12 || Math.abs(posY - p.posY) > 12) {
			return;
		}
		// Cells times 0.055, relative to the player, who is drawn at x 0 and y 0.45; an item 2
		// cells right of the player draws at x 0.11.
		float x = -p.posX * 0.055f + posX * 0.055f;
		float y = -p.posY * 0.055f + 0.45f + posY * 0.055f;
		if (isProjectile) {
			Renderer.drawTexture(Assets.textures[textureIndex], x, y, 0.04f, 0.04f, rotation);
		}
		else {
			// The shadow is drawn first and 0.02 lower, so the item covers it.
			Renderer.drawTexture(Assets.textures[Assets.Icon.SHADOW.ordinal()], x, y + 0.02f, 0.045f, 0.045f);
			Renderer.drawTexture(Assets.textures[textureIndex], x, y, 0.045f, 0.045f);
		}
	}
}
