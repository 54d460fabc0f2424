/*
 * Holds the whole state of one running game and drives it. load reads saved progress through
 * AppSettings and the preferences, parses the map file into the board, stations, pickups and
 * emojis, and then builds the player, the HUD and the screen. update advances one tick and draw
 * paints one frame. The nested classes reach one another through the RpgGame.game singleton, so
 * they may run only after load has finished. Items and emojis leave their lists only through their
 * pendingRemoval flag, which is swept after each tick's updates.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The game world behind RpgGame.game: the map, the player and the other emojis, the items in the
 * world and the parts around them. It loads from and saves through AppSettings. The screen
 * (title, in-game menu and pages) is drawn on top and pauses the world while it shows.
 */
public class GameWorld {

	public Color background = new Color();
	public Store store = new Store();
	public Board board = new Board();
	public Emoji player;
	public List<Emoji> emojis = new ArrayList<>();
	public List<Item2> items = new ArrayList<>();
	public SpatialIndex spatialIndex = new SpatialIndex();
	public Effects effects = new Effects();
	public Flow flow = new Flow();
	public Statistics statistics = new Statistics();
	public Inventory inventory = new Inventory();
	public Upgrades upgrades = new Upgrades();
	public DialogStyle hud;
	public World world = new World();
	/**
	 * The "You unlocked" overlay. It covers everything while active, so the back key closes it
	 * first and the joystick lets go.
	 */
	public UnlockNotification unlockNotification = new UnlockNotification();
	public EmojiBounceScreen screen;
	public Tutorial tutorial = new Tutorial();
	public WorldMap worldMap = new WorldMap();
	public Camera camera = new Camera();
	public List<Station> stations = new ArrayList<>();

	/**
	 * The parts that read RpgGame.game (the HUD, the spatial index and the screen) are built in
	 * load, because RpgGame.game is set only after this constructor returns.
	 */
	GameWorld() {
	}

	/**
	 * Reads the saved progress, then builds the map with the player and the emojis. The HUD needs
	 * the inventory and the player, and the screen comes last because it reads all of them.
	 */
	public void load() {
		Preferences preferences = Gdx.app.getPreferences(AppSettings.PREFERENCES_NAME);
		// AppSettings keeps no money key, so the coins sit beside its keys in the same store.
		inventory.coins = preferences.getInteger("coins", 0);
		// Values are stored by ordinal but saved under enum names, so reordering the constants
		// keeps saved values, while renaming a constant loses its saved value.
		for (Item2.ItemType t : Item2.ItemType.values()) {
			inventory.counts[t.ordinal()] = AppSettings.getItemQuantity(t.name());
			inventory.unlocked[t.ordinal()] = AppSettings.isItemEnabled(t.name());
		}
		for (Emoji.EmojiType t : Emoji.EmojiType.values()) {
			// The first emoji is free (price 0), so it is always unlocked.
			inventory.emojiUnlocked[t.ordinal()] = t.price == 0 || AppSettings.isEmojiEnabled(t.name());
			inventory.emojiLevels[t.ordinal()] = AppSettings.getEmojiLevel(t.name());
			inventory.emojiScores[t.ordinal()] = AppSettings.getEmojiScore(t.name());
		}
		for (QuestDefinitions.Quest q : QuestDefinitions.Quest.values()) {
			inventory.questCompleted[q.ordinal()] = AppSettings.isQuestSolved(q.name());
			inventory.questUnlocked[q.ordinal()] = AppSettings.isQuestVisible(q.name());
		}
		statistics.distanceWalked = AppSettings.getDistanceWalked();
		statistics.coinsCollected = AppSettings.getCoinsCollected();
		statistics.itemsThrown = AppSettings.getItemsThrown();
		statistics.heartsUsed = AppSettings.getHeartsUsed();
		statistics.emojisDefeated = AppSettings.getEmojisDefeated();
		statistics.dailyBonuses = AppSettings.getDailyBonuses();
		statistics.transformations = AppSettings.getTransformations();
		statistics.failures = AppSettings.getFailures();
		// This runs before the map loads, so the joystick and coin doubler flags are in place
		// before the first tick.
		refreshSettings();

		world.name = AppSettings.getCurrentMapName();
		// loadMap fills the board, stations, items and emojis. The player is built afterwards
		// because its start position comes from the grid's 'S' cell.
		loadMap(world.name);
		// The saved indices select by ordinal, so reordering EmojiType or ItemType changes which
		// emoji and which item come back.
		Emoji.EmojiType type = Emoji.EmojiType.values()[AppSettings.getActiveEmojiTypeIndex()];
		player = new Emoji(board.startX, board.startY,
				new Item2(Item2.ItemType.values()[AppSettings.getActiveItemTypeIndex()]), type,
				inventory.emojiLevels[type.ordinal()]);
		player.isPlayer = true;
		// The index is built once the player and all emojis exist.
		spatialIndex.rebuild();
		hud = new DialogStyle();
		screen = new EmojiBounceScreen();
	}

	/**
	 * The map file holds the terrain grid between "grid" and "end", one character per cell ('.'
	 * ground, '~' water, '#' wall, 'S' the player's start), and one line per other thing: music,
	 * background colour, shop items, stations, pickups and emojis.
	 */
	private void loadMap(String name) {
		// Splitting on LF or CRLF lets map files with either line ending parse the same way.
		String[] lines = Gdx.files.internal(name + ".txt").readString("UTF-8").split("\r?\n");
		List<String> grid = new ArrayList<>();
		boolean inGrid = false;
		for (String line : lines) {
			// Grid rows are taken as they are, blank lines and '//' lines included, until a line
			// that is exactly "end".
			if (inGrid) {
				if (line.equals("end")) {
					inGrid = false;
					board.build(grid);
				}
				else grid.add(line);
				continue;
			}
			if (line.isEmpty() || line.startsWith("//")) {
				continue;
			}
			// Words are separated by single spaces; two spaces in a row would yield an empty word
			// and a parse failure.
			String[] w = line.split(" ");
			if (w[0].equals("grid")) {
				inGrid = true;
			}
			else if (w[0].equals("music")) {
				world.musicTrack = AudioManager.Music.valueOf(w[1]).ordinal();
			}
			else if (w[0].equals("background")) {
				background.set(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), 1);
			}
			else if (w[0].equals("shop")) {
				for (int i = 1; i < w.length; i++) {
					world.shopItems.add(Item2.ItemType.valueOf(w[i]));
				}
			}
			else if (w[0].equals("station")) {
				// Station lines must come after the grid's end, because they write into
				// board.cells, which build creates.
				Station s = new Station();
				s.kind = w[1];
				s.x = Integer.parseInt(w[2]);
				s.y = Integer.parseInt(w[3]);
				// The player stands beside a station, not on it.
				board.cells[s.y][s.x] = Board.BLOCKED;
				stations.add(s);
			}
			else if (w[0].equals("item")) {
				// Item lines give the type first, then x and y as floats, so a pickup may sit
				// between cells.
				items.add(new Item2(Float.parseFloat(w[2]), Float.parseFloat(w[3]), Item2.ItemType.valueOf(w[1])));
			}
			else {
				// Any other first word is taken as an emoji behaviour. The limit of 6 keeps the
				// rest of the line, spaces included, in w[5].
				emojis.add(loadEmoji(line.split(" ", 6)));
			}
		}
	}

	/**
	 * Emoji lines: behaviour, type, x, y, level, then per behaviour: "hostile" weapon and drop;
	 * "talk" and "buddy" the title, '|', and the pages. Every emoji holds its type's special item,
	 * which a buddy fires.
	 */
	private Emoji loadEmoji(String[] w) {
		Emoji.EmojiType type = Emoji.EmojiType.valueOf(w[1]);
		final Emoji e = new Emoji(Float.parseFloat(w[2]), Float.parseFloat(w[3]), new Item2(type.specialItem), type,
				Integer.parseInt(w[4]));
		// Only "wander" and "hostile" are matched by name. Every other behaviour becomes a talker,
		// and among talkers only "buddy" adds the join offer.
		if (w[0].equals("wander")) {
			e.canWander = true;
			// A wanderer hurt by a stray shot starts following the player.
			e.canBeBuddy = true;
		}
		else if (w[0].equals("hostile")) {
			e.canWander = true;
			e.canAttack = true;
			// h[0] names the weapon that replaces the special item, and h[1] the item dropped on
			// defeat; both must be ItemType names.
			String[] h = w[5].split(" ");
			e.heldItem = new Item2(Item2.ItemType.valueOf(h[0]));
			e.hasDrop = true;
			e.dropType = Item2.ItemType.valueOf(h[1]);
		}
		else {
			e.talkable = true;
			// The limit of 2 splits off the title at the first '|' and keeps later '|' marks as
			// page breaks, so a talker line needs at least one '|'.
			String[] text = w[5].split("\\|", 2);
			e.dialogTitle = text[0];
			e.dialogMessage = text[1];
			if (w[0].equals("buddy")) {
				// Its question is a CUSTOM dialog with the yes button on the last page.
				e.canBeBuddy = true;
				e.isFriendlyTalk = true;
				// This is the index of the last page. Example: "Hi|Page one|Page two" leaves "Page
				// one|Page two", which is two pages, so the value is 1.
				e.dialogParamA = text[1].split("\\|").length - 1;
				e.dialogParamB = type.textureIndex;
				e.dialogLeftText = "Join";
				e.dialogRightText = "No";
				// The listener captures the final e, so it turns this emoji into a buddy whatever
				// argument it receives.
				e.dialogLeftListener = new Handler() {
					@Override
					public void handle(Emoji none) {
						e.becomeBuddy();
					}
				};
			}
		}
		return e;
	}

	/**
	 * Runs at launch and on resume: settings may have changed while away.
	 */
	public void start() {
		refreshSettings();
		// The bonus for a like is set pending when the page opens and paid once the player is back.
		if (AppSettings.hasPendingFacebookLikeBonus()) {
			AppSettings.setPendingFacebookLikeBonus(false);
			// Passing true means the 500 coins skip doubling and are not counted as collected.
			inventory.addCoins(500, true);
		}
	}

	// The coin doubler is bought and the joystick switched on the screen's pages.
	private void refreshSettings() {
		upgrades.doubleCoins = AppSettings.isCoinDoublerActive();
		world.joystickEnabled = AppSettings.isOnScreenJoystickOn();
	}

	/**
	 * The screen runs every frame; the world stands still while the screen shows a page or the
	 * unlock overlay is up. Emojis move before the items, so a shot fired this tick flies at once.
	 */
	public void update() {
		// The camera updates even while the world is paused, so a shake keeps fading under a page.
		camera.update();
		// Only one of the overlay and the screen updates per tick, and the overlay takes
		// precedence.
		if (unlockNotification.active) {
			unlockNotification.update();
		}
		else {
			screen.update();
		}
		// This is computed after the screen's update, so a page opened this tick already halts the
		// world.
		flow.isPaused = screen.awaitingTap || unlockNotification.active;
		if (flow.isPaused) {
			// Settings are reread on every paused tick, so a setting changed on a page is in
			// effect as soon as play resumes.
			refreshSettings();
			return;
		}
		hud.update();
		hud.handleInput();
		player.update();
		for (Emoji e : emojis) {
			e.update();
		}
		// Indexed, because a kill adds its drop to the list during the loop.
		for (int i = 0; i < items.size(); i++) {
			Item2 item = items.get(i);
			item.update();
			// The pickup range is a square, within 0.6 cells on each axis. A dead player collects
			// nothing, and an item that pickUp refuses stays in the world.
			if (!item.isProjectile && player.health > 0 && Math.abs(item.posX - player.posX) < 0.6f
					&& Math.abs(item.posY - player.posY) < 0.6f && player.pickUp(item.type)) {
				// pickUp plays only the money sounds.
				if (item.type != Item2.ItemType.ITEM_COIN && item.type != Item2.ItemType.ITEM_MONEY_BAG) {
					AudioManager.playSound(AudioManager.SoundEffect.ITEM_PICK_UP.ordinal());
				}
				item.pendingRemoval = true;
			}
		}
		// Removal waits until every item has updated, so the indices in the loop above stay valid.
		for (Iterator<Item2> it = items.iterator(); it.hasNext();) {
			if (it.next().pendingRemoval) it.remove();
		}
		boolean removed = false;
		for (Iterator<Emoji> it = emojis.iterator(); it.hasNext();) {
			if (it.next().pendingRemoval) {
				it.remove();
				removed = true;
			}
		}
		// Only removals trigger a rebuild of the spatial index.
		if (removed) {
			spatialIndex.rebuild();
		}
		for (Station s : stations) {
			s.update();
		}
		effects.update();
		flow.update();
	}

	/**
	 * Back to front: terrain, stations, shadows, reflections, pickups, emojis with the player on
	 * top, shots, overlays and effects; then the HUD, the screen and the unlock overlay.
	 */
	public void draw() {
		camera.apply();
		board.draw();
		for (Station s : stations) {
			s.draw();
		}
		for (Emoji e : emojis) {
			e.drawShadow();
		}
		player.drawShadow();
		for (Emoji e : emojis) {
			e.drawReflection();
		}
		player.drawReflection();
		for (Item2 item : items) {
			if (!item.isProjectile) item.draw();
		}
		for (Emoji e : emojis) {
			e.draw();
		}
		player.draw();
		for (Item2 item : items) {
			if (item.isProjectile) item.draw();
		}
		for (Emoji e : emojis) {
			e.drawOverlay();
		}
		player.drawOverlay();
		effects.draw();
		flow.fade.draw();
		// The shake translation is cleared first, so the HUD, the screen and the overlay are drawn
		// without the shake.
		camera.reset();
		hud.draw();
		screen.render();
		if (unlockNotification.active) {
			unlockNotification.draw();
		}
	}

	/**
	 * Writes everything the world keeps back through AppSettings. RpgGame flushes it on pause.
	 * The active emoji and item are saved by Emoji whenever they change.
	 */
	public static class Store {
		public void flush() {
			GameWorld g = RpgGame.game;
			Preferences preferences = Gdx.app.getPreferences(AppSettings.PREFERENCES_NAME);
			// Coins are written and flushed on their own, before the AppSettings writes below.
			preferences.putInteger("coins", g.inventory.coins);
			preferences.flush();
			for (Item2.ItemType t : Item2.ItemType.values()) {
				AppSettings.setItemQuantity(t.name(), g.inventory.counts[t.ordinal()]);
				if (g.inventory.unlocked[t.ordinal()]) AppSettings.enableItem(t.name());
			}
			for (Emoji.EmojiType t : Emoji.EmojiType.values()) {
				if (g.inventory.emojiUnlocked[t.ordinal()]) AppSettings.enableEmoji(t.name());
				AppSettings.setEmojiLevel(t.name(), g.inventory.emojiLevels[t.ordinal()]);
				AppSettings.setEmojiScore(t.name(), g.inventory.emojiScores[t.ordinal()]);
			}
			for (QuestDefinitions.Quest q : QuestDefinitions.Quest.values()) {
				if (g.inventory.questCompleted[q.ordinal()]) AppSettings.markQuestSolved(q.name());
				if (g.inventory.questUnlocked[q.ordinal()]) AppSettings.makeQuestVisible(q.name());
			}
			AppSettings.setDistanceWalked(g.statistics.distanceWalked);
			AppSettings.setCoinsCollected(g.statistics.coinsCollected);
			AppSettings.setItemsThrown(g.statistics.itemsThrown);
			AppSettings.setHeartsUsed(g.statistics.heartsUsed);
			AppSettings.setEmojisDefeated(g.statistics.emojisDefeated);
			AppSettings.setDailyBonuses(g.statistics.dailyBonuses);
			AppSettings.setTransformations(g.statistics.transformations);
			AppSettings.setFailures(g.statistics.failures);
			// The map name is saved so that load reopens the same map.
			AppSettings.setCurrentMapName(g.world.name);
		}
	}

	/**
	 * The terrain grid. Cells are shared per kind: ground walks, water walks but counts as solid
	 * (an emoji in it splashes, slows and shows only its reflection), walls and stations block.
	 */
	public static class Board {
		public static final char GROUND = '.', WATER = '~', WALL = '#';

		public static class Cell {
			public final char kind;
			public final boolean isSolid, isWalkable;

			Cell(char kind, boolean isSolid, boolean isWalkable) {
				this.kind = kind;
				this.isSolid = isSolid;
				this.isWalkable = isWalkable;
			}
		}

		/**
		 * Cells are shared instances. BLOCKED has the kind GROUND but is a separate object, so it
		 * draws like ground and blocks like a wall.
		 */
		static final Cell GROUND_CELL = new Cell(GROUND, false, true);
		static final Cell WATER_CELL = new Cell(WATER, true, true);
		static final Cell WALL_CELL = new Cell(WALL, true, false);
		// Under a station: blocks like a wall but is drawn as ground.
		static final Cell BLOCKED = new Cell(GROUND, true, false);

		public Cell[][] cells;
		// Player input (stamina, sprint, drag) is read while set; touchMoveEnabled gates drag and sprint.
		public boolean inputEnabled = true;
		public boolean touchMoveEnabled = true;
		public float startX, startY;

		void build(List<String> rows) {
			// Width comes from the first row. Every row must be at least that long or charAt
			// throws, and longer rows are cut off.
			cells = new Cell[rows.size()][rows.get(0).length()];
			for (int y = 0; y < cells.length; y++) {
				for (int x = 0; x < cells[y].length; x++) {
					char c = rows.get(y).charAt(x);
					cells[y][x] = c == WATER ? WATER_CELL : c == WALL ? WALL_CELL : GROUND_CELL;
					// 'S' is stored as a ground cell. With several 'S' cells the last one read
					// wins; with none, the start stays at 0, 0.
					if (c == 'S') {
						startX = x;
						startY = y;
					}
				}
			}
		}

		public int getWidth() {
			return cells[0].length;
		}

		public int getHeight() {
			return cells.length;
		}

		public Cell getCell(int x, int y) {
			// The row comes first, because cells is indexed [y][x]; out-of-range coordinates
			// throw.
			return cells[y][x];
		}

		/**
		 * Ground is the clear colour, so only water and walls are drawn, as tinted squares within
		 * 12 cells of the player.
		 */
		void draw() {
			Emoji p = RpgGame.game.player;
			// Example: with the player at y 5.7, rows run from max(0, -7) = 0 up to min(height,
			// 18), exclusive, which is at most 12 rows either side of the player's row.
			for (int y = Math.max(0, (int)p.posY - 12); y < Math.min(getHeight(), (int)p.posY + 13); y++) {
				for (int x = Math.max(0, (int)p.posX - 12); x < Math.min(getWidth(), (int)p.posX + 13); x++) {
					if (cells[y][x].kind == WATER) {
						RpgGame.batch.setColor(0.25f, 0.55f, 0.9f, 1);
					}
					else if (cells[y][x].kind == WALL) {
						RpgGame.batch.setColor(0.4f, 0.33f, 0.25f, 1);
					}
					else continue;
					// Slightly oversized so no seams show between cells.
					Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()],
							(x - p.posX) * 0.055f, 0.45f + (y - p.posY) * 0.055f, 0.056f, 0.056f);
				}
			}
			// The tint is reset so that later draws are not coloured.
			RpgGame.batch.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * One of the four places whose prompts DialogStyle shows. The prompt opens once per approach:
	 * walking up within 1.2 cells shows it, moving 2 cells away re-arms it.
	 */
	public static class Station {
		public String kind;
		public int x, y;
		public boolean shown;

		void update() {
			Emoji p = RpgGame.game.player;
			float d = (float)Math.sqrt((p.posX - x) * (p.posX - x) + (p.posY - y) * (p.posY - y));
			// Between 1.2 and 2 cells nothing changes, so standing at the edge of range does not
			// reopen the prompt every tick.
			if (d > 2) {
				shown = false;
			}
			else if (d < 1.2f && !shown && p.health > 0 && !RpgGame.game.hud.hasDismissable) {
				shown = true;
				DialogStyle hud = RpgGame.game.hud;
				// Any kind other than the three named here, BONUS included, opens the bonus
				// prompt.
				if (kind.equals("EMOJI_BASE_STATION")) hud.showEmojiBaseStation();
				else if (kind.equals("ENERGY_BASE_STATION")) hud.showEnergyStation();
				else if (kind.equals("SHOP")) hud.showShop();
				else hud.showBonusPrompt();
			}
		}

		void draw() {
			Emoji p = RpgGame.game.player;
			// Kinds other than SHOP and BONUS must be Icon names, or valueOf throws on the first
			// draw.
			Assets.Icon icon = kind.equals("SHOP") ? Assets.Icon.ITEM_COIN
					: kind.equals("BONUS") ? Assets.Icon.BONUS : Assets.Icon.valueOf(kind);
			Renderer.drawTexture(Assets.textures[icon.ordinal()], (x - p.posX) * 0.055f,
					0.45f + (y - p.posY) * 0.055f, 0.055f, 0.055f);
		}
	}

	/**
	 * Short-lived particles and rising icons, in map cells like the emojis.
	 */
	public static class Effects {
		static class Particle {
			float x, y, vx, vy, size, r, g, b;
			int icon, life, lifeMax;
		}

		List<Particle> particles = new ArrayList<>();

		public void spawnParticle(float x, float y, float r, float g, float b) {
			Particle p = new Particle();
			// This scatters the particle around (x, y). For randomInt results from 0 to 40, the
			// offset is at most half a cell either way.
			p.x = x + (Strings.randomInt(0, 40) - 20) / 40.0f;
			p.y = y + (Strings.randomInt(0, 40) - 20) / 40.0f;
			p.vx = (Strings.randomInt(0, 20) - 10) / 500.0f;
			// A negative vy moves the particle in the same direction as spawnIcon's rising icons.
			p.vy = -Strings.randomInt(5, 20) / 500.0f;
			p.size = 0.012f;
			p.r = r;
			p.g = g;
			p.b = b;
			p.icon = Assets.Icon.WHITE.ordinal();
			p.life = p.lifeMax = 30;
			particles.add(p);
		}

		// Splash of water drops, for an emoji entering water.
		public void spawnParticle(float x, float y) {
			for (int i = 0; i < 8; i++) {
				spawnParticle(x, y, 0.7f, 0.85f, 1);
			}
		}

		/**
		 * An icon rising by speed cells per tick for life ticks, fading over its last half.
		 */
		public void spawnIcon(int icon, float x, float y, float size, float speed, int life) {
			Particle p = new Particle();
			p.x = x;
			p.y = y;
			p.vy = -speed;
			p.size = size;
			p.r = p.g = p.b = 1;
			p.icon = icon;
			p.life = p.lifeMax = life;
			particles.add(p);
		}

		public void spawnIcon(int icon, float x, float y) {
			spawnIcon(icon, x, y, 0.055f, 0.02f, 60);
		}

		// A white burst where the emoji was hit.
		public void showHit(Emoji e) {
			for (int i = 0; i < 6; i++) {
				spawnParticle(e.posX, e.posY, 1, 1, 1);
			}
		}

		// Sparkles around the player, count bursts of eight.
		public void spawn(int count) {
			Emoji p = RpgGame.game.player;
			// Example: count 2 makes 16 sparkles. For randomInt results from 0 to 40, each lies
			// within one cell of the player on both axes.
			for (int i = 0; i < count * 8; i++) {
				spawnIcon(Assets.Icon.SPARKLES.ordinal(), p.posX + (Strings.randomInt(0, 40) - 20) / 20.0f,
						p.posY + (Strings.randomInt(0, 40) - 20) / 20.0f, 0.03f, 0.02f, 40);
			}
		}

		void update() {
			for (Iterator<Particle> it = particles.iterator(); it.hasNext();) {
				Particle p = it.next();
				p.x += p.vx;
				p.y += p.vy;
				// Removing through the iterator avoids a ConcurrentModificationException, and each
				// particle lasts exactly life ticks.
				if (--p.life <= 0) it.remove();
			}
		}

		void draw() {
			Emoji pl = RpgGame.game.player;
			for (Particle p : particles) {
				// Alpha stays 1 for the first half of a particle's life and then falls linearly;
				// for example, lifeMax 60 and life 15 give 0.5.
				RpgGame.batch.setColor(p.r, p.g, p.b, Math.min(1, 2.0f * p.life / p.lifeMax));
				// Centred on the cell an emoji at (x, y) covers.
				Renderer.drawTexture(Assets.textures[p.icon], (p.x - pl.posX) * 0.055f,
						0.45f + (p.y - pl.posY) * 0.055f + 0.0275f - p.size / 2, p.size, p.size);
			}
			RpgGame.batch.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Pause, hurt and death. After a death the screen goes black and the player starts again at
	 * the map's start with full health.
	 */
	public static class Flow {
		public boolean isPaused;
		public FadeAnimator fade = new FadeAnimator();
		int deadTicks;
		boolean wasTransforming;

		public void onPlayerHurt() {
			fade.startPulse();
		}

		void update() {
			GameWorld g = RpgGame.game;
			fade.update();
			// A transformation is counted on the tick it starts, not on every tick it lasts.
			if (g.player.isTransforming && !wasTransforming) {
				g.statistics.transformations++;
			}
			wasTransforming = g.player.isTransforming;
			// Everything below runs only while the player is dead, advancing one tick per call.
			if (g.player.health > 0) {
				return;
			}
			deadTicks++;
			// The timeline is: tick 1 counts the failure and stops the music, tick 120 starts the
			// black overlay, and tick 160 respawns the player and resets the counter.
			if (deadTicks == 1) {
				g.statistics.failures++;
				AudioManager.stopMusic(g.world.musicTrack);
			}
			else if (deadTicks == 120) {
				fade.startBlackOverlay();
			}
			else if (deadTicks == 160) {
				// Fully black: the move is not seen. Hints keep their place relative to the player.
				g.hud.scrollHints(g.board.startX, g.board.startY);
				g.player.moveToStart();
				g.player.restoreHealth();
				AudioManager.playMusic(g.world.musicTrack);
				// With the counter reset, isBusy becomes false later on this same tick. The next
				// tick returns early because health has been restored.
				deadTicks = 0;
			}
			// The joystick holds still while the screen goes black.
			g.world.isBusy = deadTicks >= 120;
		}
	}

	public static class Statistics {
		public float distanceWalked;
		public int coinsCollected, itemsThrown, heartsUsed, emojisDefeated, dailyBonuses, transformations, failures;

		public void addShots(int count) {
			itemsThrown += count;
		}

		public void addDistance(float cells) {
			distanceWalked += cells;
		}

		public void addHeartsUsed(int count) {
			heartsUsed += count;
		}
	}

	/**
	 * Money, item stock and found flags by ItemType ordinal, emojis by EmojiType ordinal and quests
	 * by Quest ordinal.
	 */
	public static class Inventory {
		public int coins;
		public int[] counts = new int[Item2.ItemType.values().length];
		public boolean[] unlocked = new boolean[Item2.ItemType.values().length];
		public boolean[] emojiUnlocked = new boolean[Emoji.EmojiType.values().length];
		public int[] emojiLevels = new int[Emoji.EmojiType.values().length];
		public int[] emojiScores = new int[Emoji.EmojiType.values().length];
		public boolean[] questCompleted = new boolean[QuestDefinitions.Quest.values().length];
		public boolean[] questUnlocked = new boolean[QuestDefinitions.Quest.values().length];

		// Stock never goes below 0, so consumeAmmo sees the 0 that makes it switch weapons.
		public void add(Item2.ItemType type, int amount) {
			// Example: 3 in stock plus -5 leaves 0, not -2.
			counts[type.ordinal()] = Math.max(0, counts[type.ordinal()] + amount);
		}

		public void addCoins(int amount) {
			addCoins(amount, false);
		}

		/**
		 * Coins bought with money pass true and are taken as they are. Earned coins are doubled
		 * while the coin doubler is on and counted as collected; spending passes a negative amount.
		 */
		public void addCoins(int amount, boolean bought) {
			// Example: earning 10 with the doubler on adds 20 and counts 20 as collected. Spending
			// -50 is neither doubled nor counted.
			if (!bought && amount > 0) {
				if (RpgGame.game.upgrades.doubleCoins) amount *= 2;
				RpgGame.game.statistics.coinsCollected += amount;
			}
			coins += amount;
		}

		public void discover(Item2.ItemType type) {
			unlocked[type.ordinal()] = true;
		}

		public void unlockEmoji(Emoji.EmojiType type) {
			emojiUnlocked[type.ordinal()] = true;
			// Every unlock shows the overlay, which pauses the world until it closes.
			RpgGame.game.unlockNotification.show(type.textureIndex, type.displayName);
		}

		/**
		 * One level up to 100. Earned means the score reached level + 5 (the progress bar's end),
		 * so the score starts again; a bought level keeps it.
		 */
		public void levelUp(Emoji.EmojiType type, boolean earned) {
			int i = type.ordinal();
			// At 100 the level stays put, but an earned call still resets the score and shows the
			// hint.
			if (emojiLevels[i] < 100) emojiLevels[i]++;
			// This keeps the active player's level in step when its own type levels up.
			if (RpgGame.game.player.type == type) RpgGame.game.player.setLevel(emojiLevels[i]);
			if (earned) {
				emojiScores[i] = 0;
				RpgGame.game.hud.addHint("Level " + emojiLevels[i]);
			}
		}
	}

	public static class Upgrades {
		public boolean doubleCoins;
	}

	/**
	 * The current map and the actions its stations and HUD lead to. The screen's pages opened
	 * from here run with fastDrop, so closing them returns to the world.
	 */
	public static class World {
		public String name;
		public int musicTrack;
		public List<Item2.ItemType> shopItems = new ArrayList<>();
		public boolean isBusy;
		public boolean joystickEnabled;

		// The emoji list, where a tap transforms the player.
		public void openTransform() {
			RpgGame.game.screen.openEmojis();
		}

		// The bonus page with the daily bonus.
		public void claimBonus() {
			RpgGame.game.screen.openBonus();
		}

		// The shop page with shopItems.
		public void openShop() {
			RpgGame.game.screen.openShop();
		}

		// The HUD's top-left corner opens the in-game menu, as the back key does.
		public void onJoystickTapped() {
			// The tap is ignored while a page awaits a tap or the player is dead, so the menu
			// cannot open over the death sequence.
			if (!RpgGame.game.screen.awaitingTap && RpgGame.game.player.health > 0) {
				RpgGame.game.screen.handleMenuToggle();
			}
		}
	}

	/**
	 * How to play, as one dismissable dialog. It runs on the first entry into the world, and the
	 * title screen runs it again on a new day.
	 */
	public static class Tutorial {
		public void start() {
			RpgGame.game.hud.show("Welcome", "Drag anywhere to walk.|Double tap and hold to sprint.|"
					+ "Your item is thrown at hostile emojis by itself.|Walk up to the stations to transform, "
					+ "refill energy, shop and get your bonus.", Assets.Icon.EMOJI2.ordinal(), true);
			// The tutorial is marked done as soon as it is shown, not when it is dismissed.
			AppSettings.setBooleanPref("world1_isTutorialDone", true);
		}
	}

	/**
	 * The title screen's tap enters the world here, once its curtain has dropped.
	 */
	public static class WorldMap {
		public void open() {
			// Saving the map name at entry means a restart returns here even before the next
			// flush.
			AppSettings.setCurrentMapName(RpgGame.game.world.name);
			// The title's white curtain has just covered the screen: the world fades in from white.
			RpgGame.game.flow.fade.startFadeOut();
			// This reads the same key that Tutorial.start sets, so the tutorial runs on first
			// entry only.
			if (!AppSettings.getBooleanPref("world1_isTutorialDone", false)) {
				RpgGame.game.tutorial.start();
			}
		}
	}

	/**
	 * Shakes the world drawing; shake is the strength, set by the screen and fading by 0.01 a
	 * frame.
	 */
	public static class Camera {
		public float shake;

		void update() {
			// Shake fades linearly; a shake of 1 reaches 0 after 100 frames.
			shake = Math.max(0, shake - 0.01f);
		}

		void apply() {
			// Example: shake 1 and screenHeight 1000 give d = 30. For randomInt results from 0 to
			// 20, each axis is offset by up to 30 pixels either way, drawn fresh every frame.
			float d = shake * 0.03f * RpgGame.screenHeight;
			RpgGame.batch.setTransformMatrix(RpgGame.batch.getTransformMatrix().setToTranslation(
					(Strings.randomInt(0, 20) - 10) / 10.0f * d, (Strings.randomInt(0, 20) - 10) / 10.0f * d, 0));
		}

		void reset() {
			// idt resets the matrix object that getTransformMatrix returns, and that matrix is
			// then set back on the batch.
			RpgGame.batch.setTransformMatrix(RpgGame.batch.getTransformMatrix().idt());
		}
	}
}
