/*
 * Runs the game's full-screen menu layer: a title sequence, an eight-slot main menu and the pages
 * it opens, namely coin packs, emoji and item lists, progress, map, settings, about, a slot
 * machine and a world shop. The owner calls update once per frame for logic and render for
 * drawing. Each per-page updater and drawer acts only when state names its page, and most updaters
 * also wait for fullyFaded and for the shared dialog to be hidden. All pages share one set of
 * scroll fields, so each page entry rebuilds its list and resets or recomputes scrollOffset,
 * scrollY and scrollLimit. fastDrop marks pages opened straight from the world, which changes the
 * music and makes the back bar return to the game.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.melbebex.emojirpg.Assets.Icon;
import java.util.ArrayList;
import java.util.List;

import static com.melbebex.emojirpg.Assets.icons;
import static com.melbebex.emojirpg.Assets.Icon.CHECK_MARK_2;
import static com.melbebex.emojirpg.Assets.Icon.ITEM_POKE;
import static com.melbebex.emojirpg.Assets.Icon.SHADOW;
import static com.melbebex.emojirpg.Assets.Icon.TRANSPARENT_GRAY;
import static com.melbebex.emojirpg.Assets.Icon.WHITE;

/**
 * Fields are public and shared across pages: a value one page writes, such as scrollOffset or
 * selectedIndex, stays in place for the next page unless that page's entry method resets it. Store
 * prices, purchases and unlocks reach these fields through RpgGame.actionResolver callbacks, which
 * also write to AppSettings and the inventory.
 */
public class EmojiBounceScreen {

    // ═══════════════════════════════════════════════════════════════════
    // Menu states
    // ═══════════════════════════════════════════════════════════════════
    // Screen states of this menu
    public enum MenuState {
        /**
         * Title sequence, driven by updateTitle and drawn by drawTitle; the screen starts here and
         * leaves it once, for LEVELS.
         */
        IDLE,
        /**
         * Main menu with eight tappable slots, handled by updateMainMenu and renderMainMenu.
         */
        LEVELS,
        /**
         * Coin and bonus page listing the items2 entries, handled by updateBonus and renderBonus.
         */
        ITEMS,
        /**
         * Emoji list page, handled by updateEmojis and drawEmojis.
         */
        LISTING,
        /**
         * Attack item list page, handled by updateItems and drawItems.
         */
        CHARACTERS,
        /**
         * Progress page with statistics and completion lists, handled by updateProgress and
         * drawProgress.
         */
        CASHING_OUT,
        /**
         * Map page, handled by updateMap and drawMap.
         */
        CLOSE,
        /**
         * Settings page with five rows, handled by updateSettings and renderSettings.
         */
        CREDITS,
        /**
         * World shop page listing highlighted2, handled by updateShop and drawShop.
         */
        PAYOUT,
        /**
         * About page with the scrolling credits text, handled by updateAbout and renderAbout.
         */
        BATTLE,
        /**
         * Slot machine page, handled by updateReels and drawSlotMachine.
         */
        FINISHED
    }

    /**
     * Selects which updater and drawer are active; starting at IDLE makes the first frames play
     * the title sequence.
     */
    public MenuState state = MenuState.IDLE;
    /**
     * One modal dialog shared by every page. While it is visible the page updaters return early
     * and updateDialog alone reads taps, and render draws it over the current page.
     */
    public PopupDialog dialog = new PopupDialog();

    // Menu state
    public boolean firstVisit = true;
    /**
     * Master switch of the menu layer: render draws nothing while it is false, and updateMainMenu
     * advances the glowing dots only while it is true. updateFade clears it when a slide-out
     * finishes, and handleTap clears it at once.
     */
    public boolean awaitingTap = true;
    /**
     * Set while the side panel slides in; updateFade lowers alpha until it passes 0, then sets
     * fullyFaded and clears this flag.
     */
    public boolean fadingOut = false;
    /**
     * Set while the side panel slides out; updateFade raises alpha back to 0.4, then clears this
     * flag and awaitingTap.
     */
    public boolean closing = false;
    /**
     * True once the panel is fully in; nearly every page updater and the back bar require it, so
     * input is ignored during both slides.
     */
    public boolean fullyFaded = false;
    /**
     * Set by openBonus, openShop and openEmojis, which open a page straight from the world. It
     * sends back-bar taps and emoji picks to handleTap, and picks the world track over the bell
     * tower music when leaving the slot machine or taking the no-coins path.
     */
    public boolean fastDrop = false;

	public boolean visible = true;

	public boolean mouseDirty = false;

    /**
     * Horizontal offset added to every main-menu panel position: 0.4 is the slid-out rest value
     * and 0 the slid-in one. At 0.03 per frame a slide takes 14 frames, since 0.4 - 14 * 0.03 =
     * -0.02 is the first value below 0.
     */
    public float alpha = 0.4f;
    /**
     * One flag per main-menu row, refreshed every frame from isSlotReleased and used by
     * renderMainMenu to darken the row under the finger.
     */
    public boolean[] highlighted = new boolean[8];
    // Emoji shown on the menu
    public Emoji emoji;
    // Per-slot values, reset in initSlots()
    public List<Float> angles;
    public List<Float> angularSpeeds;
    /**
     * Per-slot frame counter that schedules each icon spin; it starts negative so the slots begin
     * one after another.
     */
    public List<Integer> delays;

	/**
	 * Title frame counter: it climbs to 201, where the title waits for a touch, and a touch moves
	 * it to 202 so the wait block never runs again.
	 */
	public int animFrame = 0;

	/**
	 * Vertical positions of the ten title curtain strips, all starting at 1.0; updateTitle lowers
	 * them to 0 one after another once decelerating is set.
	 */
	public float[] itemOffsets = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Set by the first touch on the title; from then on the strips fall and the title music fades.
	 */
	public boolean decelerating = false;
	/**
	 * Title music volume during the fade: it drops by 0.004 per frame and reaches 0 after 250
	 * frames.
	 */
	public float spinSpeed = 1.0f;

	public float alpha3 = 1.0F;

	/**
	 * Pool of 50 title effects created in the constructor; updateTitle and drawTitle use it only
	 * in IDLE, and it is set to null when the title ends.
	 */
	public List<FadingEmoji> effects = new ArrayList<>();

	/**
	 * Title animation, updated and drawn only in IDLE and set to null together with effects.
	 */
	public FloatingEmoji animator;

	/**
	 * Scale factor of the title logo, rising by 0.003 per frame up to 1, so the logo reaches full
	 * size after about 334 frames.
	 */
	public float alpha2 = 0.0f;
	/**
	 * Whether the tap-to-play prompt is drawn; updateTitle flips it every 50 frames while waiting
	 * at animFrame 201.
	 */
	public boolean blinkOn;
	public int blinkTimer;

	/**
	 * Diagonal shift of the watermark grid, kept in [0, 0.2) by updateGlow.
	 */
	public float glowPhase;

	/**
	 * Pool of 50 dots built at the end of the constructor and advanced by updateGlowingDots.
	 */
	public List<GlowingDot> glowingDots;

    // Scroll state
    public float scrollOffset;
    /**
     * Scroll velocity in pixels per frame, added to scrollOffset by updateScroll and replaced by
     * the finger's deltaY while a touch is down.
     */
    public float scrollY;
    /**
     * Height of the current page's content in screen heights, set by each page's build method;
     * updateScroll treats anything up to 0.87 as fitting on screen.
     */
    public float scrollLimit;
    /**
     * Set once the current touch has moved more than 2% of the screen height, which turns it into
     * a drag: taps and row highlights are then ignored until the finger lifts.
     */
    public boolean collided;
    public boolean airborne; // shows the scroll bar while set
    /**
     * Row under the finger on the emoji, item and shop pages; -1 means no row, as when the touch
     * is on the bottom bar.
     */
    public int selectedIndex;
    /**
     * Row under the finger on the bonus page, -1 when none.
     */
    public int highlightIndex = -1;
    /**
     * Row under the finger on the settings page, -1 when none.
     */
    public int lastIndex = -1;

    // Emoji list + stats
    public List<Emoji> emojis;
    /**
     * This list and the stat lists below are parallel to emojis: entry i of each belongs to
     * emojis.get(i), and rebuildEmojiList refills all of them together.
     */
    public List<Float> emojiSpeedPercents;
    public List<Float> emojiValues;
    public List<Integer> energies;
    /**
     * Holds true for unlocked emojis: rebuildEmojiList adds true for each unlocked one, and
     * selectEmoji sets the entry to true after a purchase.
     */
    public List<Boolean> lockedFlags;
    /**
     * Unlock price shown for each emoji, 0 for those already unlocked.
     */
    public List<Integer> costs;

    // Attack item list + stats
    public List<Item2.ItemType> items;
    /**
     * Parallel to items, holding each item's damage as a percentage of 25, as filled by
     * rebuildAttackList.
     */
    public List<Float> cellX;
    /**
     * Move speed of each listed item as a percentage of 0.01.
     */
    public List<Float> attackSpeedPercents;
    /**
     * Range of each listed item as a percentage of 10.
     */
    public List<Float> cellScaleX;
    /**
     * Rate percentage of each listed item, derived from its cooldown.
     */
    public List<Float> cellScaleY;

    /**
     * Size factor of the held item's icon on the items page, pulsing between 0.7 and 1.3.
     */
    public float selectScale;
    /**
     * Angle in degrees driving that pulse; updateItems adds 3 per frame.
     */
    public float elapsed;

	public List<Float> defensePercents;

	public List<Float> itemScaleX;

	public List<Float> itemScaleY;

	public List<Integer> itemCounts;

    // Collection counters
    public int enabledCount = 0;
    /**
     * Filled by countStats and shown by drawProgress as pairs: enabledCount of colOffset quests,
     * emojisDone of chainCount emojis, dropCount of clearCount items.
     */
    public int colOffset = 0;
    public int emojisDone = 0;
    public int chainCount = 0;
    public int dropCount = 0;
    public int clearCount = 0;

    /**
     * Frame counter of the map page that cycles from 0 to 79; drawMap shows the player marker
     * while it is above 40.
     */
    public int turns = 0;

    /**
     * Entries of the bonus page in display order, rebuilt by buildShopItems; each entry's quest
     * command runs when its row is tapped.
     */
    public List<QuestState> items2;

	public List<QuestState> quests;
    public boolean rateDone; // Used to determine if the player has rated the game
    public boolean likeDone; // Used to determine if the player has liked us on facebook

    /**
     * Coin amounts credited by each pack; coinPackMax is used only when queryPurchases reports the
     * fifth product as owned.
     */
    public int boosterCoins    = 10000;
    public int coinPackMedium  = 100000;
    public int coinPackLarge   = 250000;
    public int coinPackHuge    = 1000000;
    public int coinPackMax     = 1000000;

	public int coinPackSmall = 10000;

	public String priceSmallPack = "N/A";

    // ── Prices (filled from billing client) ──
    public String boosterPrice      = "N/A";
    /**
     * Like boosterPrice above, every price text stays "N/A" until loadStoreProducts receives the
     * prices, and purchaseCoinPack refuses to start a purchase while its price is still "N/A".
     */
    public String priceMediumPack   = "N/A";
    public String priceLargePack    = "N/A";
    public String priceHugePack     = "N/A";
    public String priceMaxPack      = "N/A";
    public String coinDoublerPrice  = "N/A";


    /**
     * Read from AppSettings by loadSave and set by unlockPremium; while it is true buildShopItems
     * leaves out the doubler entry.
     */
    public boolean coinDoublerOwned = false;

	public boolean pricesLoaded = false;

	public int pendingPurchase = -1;

    // Toggle states (read from AppSettings)
    /**
     * These four copy AppSettings once, when the screen is built. refreshSettings re-reads them,
     * so call it after settings change elsewhere.
	 * These fields are read once at construction; bellTowerOn holds the music setting and drives
	 * the "Music" row, musicOn the sound one, hapticOn the joystick one.
     */
    public boolean bellTowerOn    = AppSettings.isMusicOn();
    public boolean musicOn        = AppSettings.isSoundOn();
    public boolean hapticOn       = AppSettings.isOnScreenJoystickOn();
    public boolean notificationsEnabled = AppSettings.isNotificationOn();

    /**
     * World shop stock; loadRewardItems assigns the world's list reference itself, so both point
     * at the same list.
     */
    public List<Item2.ItemType> highlighted2;

	public List<Item2.ItemType> highlightedItems;

	public Item2.ItemType selectedItem;

    /* ------------------------------------------------------------------ */
    /* Slot-machine board                                                   */
    /* ------------------------------------------------------------------ */
	//////////////////////////////////////////////////////////
	// slot machine state
    public boolean bonusActive;
	// free runs left on the machine
	public int bonusTier;
	/**
	 * Symbols the reels draw from; buildReelPool trims it to exactly three item types.
	 */
	public List<Item2.ItemType> itemPool;
	// reel symbols, five rows by three reels
    public Item2.ItemType[][] reelGrid;
	// scroll offsets of the three reels
    public float boardX;
    public float boardY;
    public float boardScale;
	// whether each reel is still spinning
	public boolean boardLocked;

	/**
	 * Spin flags of the second and third reels, the counterparts of boardLocked for the first.
	 */
	public boolean boardDirty;

	public boolean boardVisible;
    /**
     * Prize item for a win; it follows row 1 of the first reel while that reel spins, so the
     * reel's settling shift moves it onto the payline. It stays null until the first reel has
     * stepped, and drawSlotMachine skips it then.
     */
    public Item2.ItemType bonusItem;
    /**
     * Units of prize still to pay, items on a win and coins otherwise; taps on the machine are
     * ignored while it is above 0.
     */
    public int reelDelay;
    /**
     * Frames to wait before the next unit is paid.
     */
    public int payoutDelay;
	/**
	 * Counts frames up to 30, then flips the two lamp phases and restarts.
	 */
	public int frameCounter = 0;
    /**
     * Frames left before a tap on the machine is accepted; it counts down on frames without an
     * accepted tap.
     */
    public int hoverIndex;
    /**
     * Opposite lamp phases: beginSlotSpin sets blinkCycle true and animating false, and both flip
     * together, so alternate lamps light in turn.
     */
    public boolean blinkCycle;
    public boolean animating;

    /**
     * Main-menu panel geometry in screen-height units: x of the panel before alpha is added, its
     * width, the icon shadow size and the icon size.
     */
    private static final float PANEL_LEFT = 0.0f;
    private static final float PANEL_WIDTH = 0.4f;
    private static final float SHADOW_SIZE = 0.0825f;
    private static final float MENU_ITEM_SIZE = 0.06f;

    /**
     * Row colors of the main menu in slot order; several of them also fill the background of the
     * page their slot opens.
     */
    private Color baseColor = new Color(160f/255f, 170f/255f, 176f/255f, 1f);
    private Color bonusColor = new Color(249f/255f, 143f/255f, 106f/255f, 1f);
    private Color emojisColor = new Color(176f/255f, 215f/255f, 117f/255f, 1f);
    private Color cyanColor = new Color(94f/255f, 189f/255f, 208f/255f, 1f);
    private Color blueColor = new Color(124f/255f, 159f/255f, 236f/255f, 1f);
    private Color mapColor = new Color(171f/255f, 106f/255f, 217f/255f, 1f);
    private Color panelColor = new Color(112f/255f, 119f/255f, 123f/255f, 1f);
    private Color darkSlateColor = new Color(83f/255f, 88f/255f, 91f/255f, 1f);

	private Color greyColor = new Color(0.627451F, 0.6666667F, 0.6901961F, 1.0F);

	private Color orangeColor = new Color(1.6064516F, 0.56078434F, 0.41568628F, 1.0F);

	private Color greenColor = new Color(0.6901961F, 0.84313726F, 0.45882353F, 1.0F);

	private Color purpleColor = new Color(0.67058825F, 0.41568628F, 0.8509804F, 1.0F);

	private Color darkGreyColor = new Color(0.4392157F, 0.46666667F, 0.48235294F, 1.0F);

	private Color darkerGreyColor = new Color(0.3254902F, 0.34509805F, 0.35686275F, 1.0F);

	private Color highlightColor = new Color(0.36862746F, 0.7411765F, 0.8156863F, 1.0F);

    /**
     * Background color of the world shop page, used by drawShop.
     */
    private Color panelColor2 = new Color(
            0.36862746f,
            0.7411765f,
            0.8156863f,
            1.0f);

	/**
	 * This is built when the screen is constructed, so RpgGame.actionResolver must already be set by
	 * then.
	 */
	private final String aboutText = ("Emoji Quest " + RpgGame.actionResolver.getVersionName()
			+ "\n"
			+ "Copyright \u00A9 2018 EXAMPLE STUDIO"
			+ "\n"
			+ "https://studio.example"
			+ "\n\n\n"
			+ "---\n\n\n"
			+ "Google Emoji"
			+ "\n\n"
			+ "https://code.google.com/p/noto\n\n\n"
			+ "https://github.com/googlei18n/noto-emoji\n"
			+ "googlei18n/noto-emoji is licensed under the Apache License 2.0"
			+ "\n\n\n"
			+ "https://github.com/googlei18n/noto-fonts"
			+ "\n"
			+ "googlei18n/noto-fonts is licensed under the SIL Open Font License 1.1"
			+ "\n\n\n"
			+ "Noto fonts are open source. Noto Sans CJK is published under the SIL Open Font License, Version 1.1. All other Noto fonts are published under the Apache License, Version 2.0."
			+ "\n\n"
			+ "http://www.apache.org/licenses/LICENSE-2.0.html\n\n"
			+ "http://scripts.sil.org/cms/scripts/page.php?site_id=nrsi&id=OFL\n\n\n"
			+ "---\n\n\n" + "Music" + "\n\n" + "\"Klutzy Goblin March\"\n\n"
			+ "\"Sculpture Garden\"\n\n" + "\"The Hard Luck Gang\"\n\n"
			+ "\"Sideburn Squad\"\n\n" + "\"Bell Tower 2061\"\n\n"
			+ "\"Clunky Old Time Piano\"\n\n" + "\"Forest Chase\"\n\n"
			+ "\"Casting Off\"\n\n" + "\"Inept '70s Crooks\"\n\n"
			+ "\"The Triumph of Technology_v001\"\n\n"
			+ "\"The Ant Hill Gang Goes West\"\n\n"
			+ "\"High Altitude Station_Looping\"\n\n" + "\"Lost-Island\"\n\n"
			+ "\"The Ant Hill Gang Strikes Again!\"\n\n"
			+ "\"Monkey Races\"\n\n" + "\"Netherplace_Looping\"\n\n"
			+ "\"Lost in a Digital City\"\n\n" + "\"Inky and Blinkys Band\""
			+ "\n\n" + "by Alex Composer" + "\n\n" + "http://www.composer.example"
			+ "\n\n\n" + "---\n\n\n" + "http://www.freesfx.co.uk" + "\n\n");

	/**
	 * Effects are pooled before loadStoreProducts and loadSave run, and loadSave follows it so saved
	 * values replace the defaults. glowingDots stays null until the end, so neither of those calls
	 * may touch it.
	 */
	EmojiBounceScreen() {
		// The first loop fills the title effect pool and the second, after loadSave, the dot pool;
		// each pool holds 50 entries.
		int i;
		// Pre-allocate pooled effects
		for (i = 0; i < 50; i++) {
			effects.add(new FadingEmoji());
		}
		animator = new FloatingEmoji();
		// Title music; updateTitle fades its volume and stops it when the title ends.
		AudioManager.playMusic(AudioManager.Music.KLUTZY_GOBLIN_MARCH.ordinal());
		loadStoreProducts();
		loadSave();
		glowingDots = new ArrayList<>();
		for (i = 0; i < 50; i++) {
			glowingDots.add(new GlowingDot());
		}
	}

	/**
	 * Dialog input in updateDialog runs before updateBackButton, and the back bar ignores taps
	 * while a dialog is visible.
	 */
	public final void update() {
		// Runs once per frame. Each step checks state itself, so a step that changes state, such
		// as a main-menu tap, lets the later steps in the same call already act for the new page.
		updateTitle();
		updateMainMenu();
		updateBonus();
		updateEmojis();
		updateItems();
		updateProgress();
		updateMap();
		updateSettings();
		updateShop();
		updateAbout();
		updateReels();
		updateFade();
		updateDialog();
		updateBackButton();
		// Watermark drift and the menu emoji idle run last, after any state change made above.
		updateGlow();
		updateMenuEmoji();
	}

	/**
	 * Animates the main-menu emoji built by initSlots; it runs only on the main menu with no
	 * dialog open.
	 */
	public final void updateMenuEmoji() {
		if (awaitingTap && state == MenuState.LEVELS && !dialog.visible) {
			emoji.animateIdle();
		}
	}

	/**
	 * Drifts the watermarks while a page is fully shown. Wrapping at 0.2 leaves no jump:
	 * renderWaterMarks spaces marks 0.1 apart in a checkerboard, so a shift of 0.2 on both axes
	 * puts every mark where another one was. At 0.001 per frame one wrap takes 200 frames.
	 */
	public final void updateGlow() {
		if (fullyFaded) {
			glowPhase += 0.001F;
			if (glowPhase >= 0.2F) {
				glowPhase -= 0.2F;
			}
		}
	}

	/**
	 * Advances every dot by one step per call; updateMainMenu, renderMainMenu and renderDialog
	 * each call it.
	 */
	public final void updateGlowingDots() {
		for (GlowingDot glowingDot : glowingDots) {
			glowingDot.update();
		}
	}

	/**
	 * Handles the two dialog buttons. showButton1 and canDismiss mirror whether the finger rests
	 * on the first or second button row and only steer the hover overlays in renderDialog. Taps
	 * are examined only after pressed has been set by a touch seen while the dialog is visible,
	 * and only while dialog.dismissed is true; a tap on the first row calls onTap, and one on the
	 * second calls dismiss when that button is shown.
	 */
	public final void updateDialog() {
		if (dialog.visible) {
			dialog.update();
			if (dialog.pressed) {
				dialog.showButton1 = isSlotHovered(0);
				dialog.canDismiss = isSlotHovered(1);
				if (dialog.dismissed) {
					if (isSlotPressed(0)) {
						dialog.onTap();
					} else if (dialog.showButton2 && isSlotPressed(1)) {
						dialog.dismiss();
					}
				}
			} else {
				dialog.showButton1 = false;
				dialog.canDismiss = false;
			}
			// Setting pressed after the checks means a touch first seen this frame is examined
			// from the next frame on.
			if (Input.touchDown[0]) {
				dialog.pressed = true;
			}
		}
	}

	/**
	 * Hit box of dialog button row i, 0.4 wide and 0.1 tall: row 0 spans 0.8 to 0.9 and row 1
	 * spans 0.7 to 0.8, the rows renderDialog draws before dialog.offset is added.
	 */
	public final boolean isSlotPressed(int i) {
		return (Input.isTapped(0.0F, 0.8F - i * 0.1F, 0.4F, 0.1F));
	}

	/**
	 * Same rows as isSlotPressed, but true while a touch is held inside rather than on a tap.
	 */
	public final boolean isSlotHovered(int i) {
		return (Input.isHeldIn(0.0F, 0.8F - i * 0.1F, 0.4F, 0.1F));
	}

	// Handles a tap on the bottom bar, depending on the current menu state
	public final void updateBackButton() {
		// The bottom bar covers the full width up to 0.13 screen heights. From the list pages it
		// returns to the main menu, or to the game through handleTap when the page was opened from
		// the world; from About it returns to Settings; from the slot machine it calls
		// leaveSlotMachine.
		if (!dialog.visible && fullyFaded && (state == MenuState.ITEMS || state == MenuState.LISTING
				|| state == MenuState.CHARACTERS
				|| state == MenuState.CASHING_OUT
				|| state == MenuState.CLOSE
				|| state == MenuState.CREDITS
				|| state == MenuState.PAYOUT)) {
			if (Input.isTapped(0.0F, 0.0F, 1.0F, 0.13F)) {
				if (fastDrop) {
					handleTap();
				} else {
					backToMainMenu();
				}
			}
		} else if (!dialog.visible && fullyFaded && state == MenuState.BATTLE) {
			if (Input.isTapped(0.0F, 0.0F, 1.0F, 0.13F)) {
				backToSettings();
			}
		} else if (!dialog.visible && fullyFaded && state == MenuState.FINISHED
				&& Input.isTapped(0.0F, 0.0F, 1.0F, 0.13F)) {
			leaveSlotMachine();
		}
	}

	/**
	 * Scrolls a page whose content is height screen heights tall, called once per frame by the
	 * page updaters. It marks drags, clamps scrollOffset between -(height - 0.87) screen heights
	 * and 0, slows scrollY by one pixel per frame, and while touching replaces scrollY with the
	 * finger's movement, which is applied on the next call.
	 */
	public final void updateScroll(float height) {
		// Start dragging once the touch has moved more than 2% of the screen height
		if (Input.touchDown[0]) {
			// Distance from the touch start to the finger in pixels, over the screen height; on an
			// 800-pixel-high screen a move beyond 16 pixels counts as a drag.
			if (Math.sqrt((Input.touchX[0] - Input.touchStartX[0])
					* (Input.touchX[0] - Input.touchStartX[0])
					+ (Input.touchY[0] - Input.touchStartY[0])
					* (Input.touchY[0] - Input.touchStartY[0]))
					/ RpgGame.screenHeight > 0.02f) {
				collided = true;
			}
		} else {
			collided = false;
		}
		// height is measured in screen heights, and 0.87 of a screen is visible. When content
		// fits, scrollOffset and scrollY are left as they are.
		if (height <= 0.87F) {
			airborne = false;
		} else {
			airborne = true;
			scrollOffset += scrollY;
			// Keep the scroll position within the content bounds
			if (scrollOffset < -((height - 0.87F) * RpgGame.screenHeight)) {
				// Worked case: content of 1.5 screen heights on an 800-pixel screen allows
				// scrolling down to -(1.5 - 0.87) * 800 = -504 pixels.
				scrollOffset = -((height - 0.87F) * RpgGame.screenHeight);
			} else if (scrollOffset > 0.0F) {
				scrollOffset = 0.0F;
			}
			// Slow the scroll down by one unit per frame towards zero
			if (scrollY > 0.0F) {
				// A fling of 10 pixels per frame coasts to rest in 10 frames.
				scrollY -= 1.0F;
				if (scrollY < 0.0F) {
					scrollY = 0.0F;
				}
			} else if (scrollY < 0.0F) {
				scrollY += 1.0F;
				if (scrollY > 0.0F) {
					scrollY = 0.0F;
				}
			}
			if (Input.touchDown[0]) {
				// Set after the offset was updated, so the finger's delta moves the content on the
				// following frame.
				scrollY = Input.deltaY[0];
			}
		}
	}

	/**
	 * Restores what AppSettings keeps for this screen: the free runs left on the slot machine and
	 * whether the coin doubler is owned.
	 */
	public final void loadSave() {
		// Called by the constructor after loadStoreProducts.
		bonusTier = AppSettings.getSlotMachineFreeRuns();
		coinDoublerOwned = AppSettings.isCoinDoublerActive();
	}

	/**
	 * Animates and pays out the slot machine, only on its page with no dialog open. Each of the
	 * three reels moves its five cells down by 0.01 per frame through its own offset; on passing
	 * 0.1, one cell height, the column shifts down a row and a random pool symbol enters row 0.
	 * Taps stop the reels one by one in order, and the prize is judged when the third reel
	 * settles.
	 */
	public final void updateReels() {
		if (fullyFaded)
			if (state == MenuState.FINISHED)
				if (!dialog.visible) {
					int i;
					
					// A reel moves while it spins and, once stopped, until its offset next passes
					// 0.1, so it always settles aligned to the grid.
					if (boardLocked || (!boardLocked && boardX != 0.0f)) {
						boardX += 0.01f;
						if (boardX > 0.1f) {
							if (boardLocked) {
								// While spinning, subtracting 0.1 instead of zeroing keeps the
								// leftover distance so the motion stays smooth; a stopped reel
								// snaps to 0 after its final shift.
								boardX -= 0.1f;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][0] = reelGrid[i][0];
								// Strings.randomInt gets the bounds 0 and size - 1, an index into
								// the three-symbol pool.
								reelGrid[0][0] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
								// Tracked only for the first reel; its final shift after stopping
								// carries this symbol from row 1 onto the payline in row 2.
								bonusItem = reelGrid[1][0];
							} else {
								boardX = 0;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][0] = reelGrid[i][0];
								reelGrid[0][0] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
							}
						}
					}
					
					// Second reel, the same cycle driven by boardY and boardDirty.
					if (boardDirty || (!boardDirty && boardY != 0.0f)) {
						boardY += 0.01f;
						if (boardY > 0.1f) {
							if (boardDirty) {
								boardY -= 0.1f;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][1] = reelGrid[i][1];
								reelGrid[0][1] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
							} else {
								boardY = 0;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][1] = reelGrid[i][1];
								reelGrid[0][1] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
							}
						}
					}
					
					// Third reel, the same cycle driven by boardScale and boardVisible; its
					// settling shift ends the spin.
					if (boardVisible || (!boardVisible && boardScale != 0.0f)) {
						boardScale += 0.01f;
						if (boardScale > 0.1f) {
							if (boardVisible) {
								boardScale -= 0.1f;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][2] = reelGrid[i][2];
								reelGrid[0][2] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
							} else {
								boardScale = 0;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][2] = reelGrid[i][2];
								reelGrid[0][2] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));

								// The spin loop gives way to the prize music once the last reel
								// has settled.
								AudioManager.stopMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
								AudioManager.playMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
								
								// A win needs all three row-2 symbols to be the same. It pays 3
								// units when the prize is a heart or a high voltage item and 15
								// otherwise, while a loss pays 15 coins; either way the first unit
								// waits 20 frames.
								if (reelGrid[2][0] == reelGrid[2][1] && reelGrid[2][2] == reelGrid[2][0]) {
									if (bonusItem == Item2.ItemType.ITEM_RED_HEART || bonusItem == Item2.ItemType.ITEM_HIGH_VOLTAGE)
										reelDelay = 3;
									else
										reelDelay = 15;
									payoutDelay = 20;
									AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_WIN.ordinal());
								} else {
									reelDelay = 15;
									payoutDelay = 20;
								}
							}
						}
					}
					
					// Pays one unit each time payoutDelay runs out. Worked case for a loss: the
					// first coin comes on the 21st frame and then one every 6 frames, so 15 coins
					// take 21 + 14 * 6 = 105 frames; 15 items at 21 frames apiece take 315 frames.
					if (reelDelay > 0) {
						if (payoutDelay > 0) {
							--payoutDelay;
						} else {
							--reelDelay;
							if (reelGrid[2][0] == reelGrid[2][1] && reelGrid[2][2] == reelGrid[2][0]) {
								// bonusItem is the payline symbol of the first reel, which equals
								// the other two on a win.
								RpgGame.game.inventory.add(bonusItem, 1);
								AudioManager.playSound(AudioManager.SoundEffect.ITEM_PICK_UP.ordinal());
								if (reelDelay > 0)
									payoutDelay = 20;
							} else {
								RpgGame.game.inventory.addCoins(1);
								AudioManager.playSound(AudioManager.SoundEffect.COIN.ordinal());
								if (reelDelay > 0)
									payoutDelay = 5;
							}
						}
					}
					
					// Flips both lamp phases every 30 frames, a 60-frame blink period.
					++frameCounter;
					if (frameCounter == 30) {
						frameCounter = 0;
						blinkCycle = !blinkCycle;
						animating = !animating;
					}
					
					// Taps anywhere below 0.2 screen heights count, but only after the hoverIndex
					// lockout and once any payout has finished. One tap either starts a spin when
					// the third reel is stopped or stops the first reel still spinning; stopping
					// the first reel is what spends a free run.
					if (Input.isTapped(0.0f, 0.2f, 1.0f, 0.8f) && hoverIndex == 0 && reelDelay == 0 && payoutDelay == 0) {
						if (!boardVisible) {
							// With runs left, buildReelPool sets all three reels spinning with a
							// 60-frame lockout; the grid keeps its current symbols, which scroll
							// away as new ones enter.
							if (bonusTier > 0) {
								buildReelPool();
								
								AudioManager.playMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
								AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_START.ordinal());
								AudioManager.stopMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
							} else {
								// Out of runs: the dialog offers five new runs, and the 200 passed
								// to show matches the price the listener checks.
								AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
								dialog.show(
													"Daily Bonus",
													"You are out of free runs. Come back again tomorrow for more prizes or reactivate the machine for 200 coins instantly.",
													Assets.Icon.BONUS.ordinal(),
													false, "No, thanks.", Assets.Icon.CROSS_MARK.ordinal(),
													true, 200, true, "Reactivate!", Assets.Icon.BONUS.ordinal(),
													dialog.new DismissListener() {
														@Override
														public void onDismiss() {
															// Coins are checked when the offer is accepted, not
															// when it was shown.
															if (RpgGame.game.inventory.coins >= 200) {
																RpgGame.game.inventory.addCoins(-200);

																// Stored and mirrored in bonusTier, which
																// beginSlotSpin then reads to decide whether the
																// reels spin.
																AppSettings.setSlotMachineFreeRuns(5);
																
																bonusTier = 5;
																beginSlotSpin();
															} else {
																showNotEnoughCoins();
															}
														}
													}
												);
							}
						} else if (boardLocked) {
							// Stopping the first reel spends the run and stores the new count at
							// once.
							boardLocked = false;
							--bonusTier;
							AppSettings.setSlotMachineFreeRuns(bonusTier);
							AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_STOP.ordinal());
						} else if (boardDirty) {
							boardDirty = false;
							AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_STOP.ordinal());
						} else if (boardVisible) {
							boardVisible = false;
							AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_STOP.ordinal());
						}
					} else if (hoverIndex > 0) {
						// The lockout counts down on every frame without an accepted tap.
						--hoverIndex;
					}
				}
	}

	/**
	 * Opens the bonus page straight from the world: it skips the slide-in by setting fullyFaded,
	 * leaves alpha as it is, and fastDrop sends the back bar to handleTap. buildShopItems runs
	 * after state is ITEMS because it builds the list only for that state.
	 */
	public final void openBonus()
	{
		awaitingTap = true;
		fullyFaded = true;
		state = MenuState.ITEMS;
		firstVisit = true;

		fastDrop = true;

		buildShopItems();
	}

	/**
	 * Opens the world shop straight from the world, swapping the world track for the shop music
	 * that handleTap later stops again.
	 */
	public final void openShop()
	{
		
		AudioManager.stopMusic(RpgGame.game.world.musicTrack);
		AudioManager.playMusic(AudioManager.Music.CASTING_OFF.ordinal());
		
		awaitingTap = true;
		fullyFaded = true;
		state = MenuState.PAYOUT;
		firstVisit = true;

		fastDrop = true;

		loadRewardItems();
	}

	/**
	 * Runs the title sequence while state is IDLE. Effects and animation tick every frame; at
	 * frame 201 the prompt blinks and the first touch starts the ending, during which the curtain
	 * falls and the music fades. When the last strip reaches 0 the screen moves to LEVELS, drops
	 * the title objects and opens the world map.
	 */
	public final void updateTitle()
	{
		if (state == MenuState.IDLE) {
			
			for (FadingEmoji e : effects)
				e.update();
			
			animator.update();

			if (animFrame == 201) {
				
				blinkTimer += 1;
				
				// 50 frames on, 50 frames off.
				if (blinkTimer == 50) {
					blinkOn = !blinkOn;
					blinkTimer = 0;
				}
				
				// animFrame becomes 202 here, so this wait block does not run again after the
				// first touch.
				if (!decelerating)
					if (Input.touchDown[0]) {
						blinkOn = false;
						animFrame = 202;
						decelerating = true;
						
						AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
					}
			}

			if (decelerating) {
				
				// Each strip starts falling only once the one before it is at 0.5 or lower, giving
				// a cascade. Strip 0 needs 25 frames to reach 0.5, so strip i starts about 25 * i
				// frames after the touch and lands 50 frames later; strip 9 lands after about 275
				// frames.
				for (int i = 0; i < 10; i++) {
					if (i == 0 || itemOffsets[i - 1] <= 0.5f)
						itemOffsets[i] -= 0.02f;
					// Clamping to exactly 0 is what lets the equality test on the last strip
					// succeed.
					if (itemOffsets[i] < 0)
						itemOffsets[i] = 0;
				}
				
				spinSpeed -= 0.004f;
				if (spinSpeed < 0)
					spinSpeed = 0;

				final float vol = spinSpeed;
				// Volume follows spinSpeed, so the music is silent after 250 frames, before the
				// last strip lands.
				AudioManager.setMusicVolume(AudioManager.Music.KLUTZY_GOBLIN_MARCH.ordinal(), vol);
				
				// The last strip landing ends the title.
				if (itemOffsets[9] == 0.0f) {
					
					AudioManager.stopMusic(AudioManager.Music.KLUTZY_GOBLIN_MARCH.ordinal());
					AudioManager.playMusic(RpgGame.game.world.musicTrack);
					
					awaitingTap = false;
					firstVisit = false;
					state = MenuState.LEVELS;
					effects.clear();
					// updateTitle uses these only in IDLE. Going back to IDLE without setting them again
					// would throw.
					effects = null;
					animator = null;
					
					// Starts the tutorial only when updateLastUsedDate returns false and the
					// stored world1_isTutorialDone flag is true; updateLastUsedDate is called
					// first in every case.
					if (!AppSettings.updateLastUsedDate() && AppSettings.getBooleanPref("world1_isTutorialDone", false))
						RpgGame.game.tutorial.start();

					// The world map opens whether or not the tutorial started.
					RpgGame.game.worldMap.open();
				}
			}

			// Stops at 201, where the wait for a touch begins.
			if (animFrame <= 200)
				animFrame += 1;

			if (alpha2 < 1.0f)
				if ((alpha2 += 0.003f) > 1.0f)
					alpha2 = 1.0f;

			return;
		}
	}

    /**
     * Acts on a row index of the items list. Nothing happens, not even a sound, while the player's
     * health is 0. Hearts and high voltage items open a confirm dialog only when health or stamina
     * is below its maximum and otherwise explain why they cannot be used; five info items only
     * show their description; every other item becomes the held item.
     */
    public final void useItem(final int index) {
        if (RpgGame.game.player.health == 0) {
            return;
        }

        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        if (items.get(index) == Item2.ItemType.ITEM_RED_HEART) {
            if (RpgGame.game.player.health < RpgGame.game.player.maxHealth) {
                dialog.show(items.get(index).displayName, Translations.get("ITEM_RED_HEART_DESCRIPTION"),
                        items.get(index).textureIndex,
                        false, "Cancel", Assets.Icon.CROSS_MARK.ordinal(),
                        false, 0,
                    true, "Use", items.get(index).textureIndex,
                        dialog.new DismissListener() {
                            @Override
                            public void onDismiss() {
                                // INFO: Spend the item to restore energy.
                                RpgGame.game.player.useRedHeart();
                                // Spends one; the list is rebuilt only when the count reaches 0,
                                // which drops the row.
                                RpgGame.game.inventory.add(items.get(index), -1);
                                if (RpgGame.game.inventory.counts[items.get(index).ordinal()] == 0) {
                                    rebuildAttackList();
                                }
                            }
                        }
                );
            } else {
                dialog.show(items.get(index).displayName,
                        "Cannot use " + items.get(index).displayName + ". Your energy is full.",
                        items.get(index).textureIndex,
                        false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0,
                        false, "", 0, null);
            }
        } else if (items.get(index) == Item2.ItemType.ITEM_HIGH_VOLTAGE) {
            if (RpgGame.game.player.stamina < RpgGame.game.player.staminaMax) {
                dialog.show(items.get(index).displayName,
                        Translations.get("ITEM_HIGH_VOLTAGE_DESCRIPTION_LONG"),
                        items.get(index).textureIndex,
                        false, "Cancel", Assets.Icon.CROSS_MARK.ordinal(),
                        false, 0,
                    true, "Use", items.get(index).textureIndex,
                        dialog.new DismissListener() {
                            @Override
                            public void onDismiss() {
                                // INFO: Spend the item to restore stamina.
                                RpgGame.game.player.refillStamina();
                                // Same spending rule as the heart: the row disappears once the
                                // last one is used.
                                RpgGame.game.inventory.add(items.get(index), -1);
                                if (RpgGame.game.inventory.counts[items.get(index).ordinal()] == 0) {
                                    rebuildAttackList();
                                }
                            }
                        }
                );
            } else {
                dialog.show(items.get(index).displayName,
                        "Cannot use " + items.get(index).displayName + ". " +
                                "Your stamina is full. " +
                                "Double tap and hold to activate the stamina ability. " +
                                "While stamina ability is active attacking is not possible.",
                        items.get(index).textureIndex,
                        false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0,
                        false, "", 0, null);
            }
        } else if (items.get(index) == Item2.ItemType.ITEM_HONEY_POT
                || items.get(index) == Item2.ItemType.ITEM_NAME_BADGE
                || items.get(index) == Item2.ItemType.ITEM_PAGE
                || items.get(index) == Item2.ItemType.ITEM_MILKY_WAY
                || items.get(index) == Item2.ItemType.ITEM_TICKET) {
            dialog.show(items.get(index).displayName,
                    items.get(index).description,
                    items.get(index).textureIndex,
                    false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0,
                    false, "", 0, null);
        } else {
            // A new Item2 is made for the type and its cooldown set to cooldownMax before the type
            // name is stored.
            RpgGame.game.player.heldItem = new Item2(items.get(index));
            RpgGame.game.player.heldItem.cooldown = RpgGame.game.player.heldItem.cooldownMax;
            // INFO: Total number of this item in the inventory.
            RpgGame.game.hud.displayedCoins = RpgGame.game.inventory.counts[items.get(index).ordinal()];
            // Stored by enum name, so renaming an ItemType constant changes what is saved.
            AppSettings.setActiveItemType(RpgGame.game.player.heldItem.type.name());
        }
    }

    /**
     * Hit box of main-menu slot index: x from aspectRatio - 0.2, width 0.4, y from 0.2 + 0.1 *
     * index, height 0.1. Slot 0 spans 0.2 to 0.3 and slot 7 spans 0.9 to 1.0, the rows
     * renderMainMenu draws.
     */
    public final boolean isSlotTapped(int index) {
        return Input.isTapped(RpgGame.aspectRatio - 0.2f, 0.2f + index * 0.1f, 0.4f, 0.1f);
    }

    /**
     * Same box as isSlotTapped but true while a touch is held in it; updateMainMenu uses it for
     * the row highlight.
     */
    public final boolean isSlotReleased(int index) {
        return Input.isHeldIn(RpgGame.aspectRatio - 0.2f, 0.2f + index * 0.1f, 0.4f, 0.1f);
    }

    /**
     * Handles the main menu. Glowing dots move whenever the layer is up, even during a slide; the
     * rest waits for the panel to be fully in on LEVELS with no dialog. Each frame it refreshes
     * the row highlights, advances the icon spins and then checks the slots in order, acting on
     * the first one tapped.
     */
    public final void updateMainMenu()
    {
        if (awaitingTap) {
            updateGlowingDots();
        }

        if (!fullyFaded) {
            return;
        }

        if (state != MenuState.LEVELS) {
            return;
        }

        if (dialog.visible) {
            return;
        }

        highlighted[0] = isSlotReleased(0);
        highlighted[1] = isSlotReleased(1);
        highlighted[2] = isSlotReleased(2);
        highlighted[3] = isSlotReleased(3);
        highlighted[4] = isSlotReleased(4);
        highlighted[5] = isSlotReleased(5);
        highlighted[6] = isSlotReleased(6);
        highlighted[7] = isSlotReleased(7);
        // Each slot cycles every 300 ticks: speeds up, slows down, then rests at angle zero.
        for (int i = 0; i < 8; i++) {
            // Worked cycle: speed rises by 0.4 for 30 frames to 12 and falls back to 0 over the
            // next 30, so the angle grows by 0.4 * (465 + 435) = 360 before count 60 sets it back
            // to 0. Negative counts from initSlots match no branch and leave the icon still.
            int delayAngle = delays.get(i);
            delayAngle++;
            if (delayAngle == 300) {
                delayAngle = 0;
            }
            delays.set(i, delayAngle);

            float speedAngle = angularSpeeds.get(i);
            if (delayAngle >= 0 && delayAngle < 30) {
                speedAngle += 0.4f;
            } else if (delayAngle >= 30 && delayAngle < 60) {
                speedAngle -= 0.4f;
            } else if (delayAngle == 60) {
                angles.set(i, 0.0f);
                speedAngle = 0.0f;
            }
            angularSpeeds.set(i, speedAngle);

            float angle = angles.get(i);
            angle += speedAngle;
            angles.set(i, angle);
        }

        // Slot 0 is Continue, which toggles the panel through handleMenuToggle, which plays its
        // own sounds.
        if (isSlotTapped(0)) {
            handleMenuToggle();
            return;
        }

        // Slots 1 to 6 each set their page state and mark firstVisit before running the page's
        // build method, since buildShopItems fills the list only for ITEMS.
        if (isSlotTapped(1)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.ITEMS;
            firstVisit = true;
            buildShopItems();
            return;
        }

        if (isSlotTapped(2)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.LISTING;
            firstVisit = true;
            updateScrollPosition();
            return;
        }

        if (isSlotTapped(3)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.CHARACTERS;
            firstVisit = true;
            rebuildAttackList();
            return;
        }

        // countStats fills the counters and scrollLimit that drawProgress reads.
        if (isSlotTapped(4)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.CASHING_OUT;
            firstVisit = true;
            countStats();
            return;
        }

        // The map page needs no build step; updateMap only runs its marker counter.
        if (isSlotTapped(5)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.CLOSE;
            firstVisit = true;
            return;
        }

        if (isSlotTapped(6)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.CREDITS;
            firstVisit = true;
            // Re-reads the four toggles so changes made elsewhere appear.
            refreshSettings();
            return;
        }

        if (isSlotTapped(7)) {
            // Quit closes the application through libGDX with no further state changes.
            Gdx.app.exit();
        }
    }

    /**
     * Slides the panel. Opening lowers alpha by 0.03 per frame and after 14 frames marks the page
     * fully shown and starts the menu music. Closing clears fullyFaded on its first frame so page
     * input stops, raises alpha back to 0.4, then hides the layer and resumes the world track only
     * while the player is alive.
     */
    public final void updateFade()
    {
        if (fadingOut && !fullyFaded) {
            alpha -= 0.03f;
            if (alpha < 0.0f) {
                alpha = 0.0f;
                fullyFaded = true;
                fadingOut = false;
                AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            }
        } else if (closing) {
            fullyFaded = false;
            alpha += 0.03f;
            if (alpha > 0.4f) {
                alpha = 0.4f;
                closing = false;
                awaitingTap = false;
                if (RpgGame.game.player.health > 0) {
                    AudioManager.playMusic(RpgGame.game.world.musicTrack);
                }
            }
        }
    }

    /**
     * Reads the settings rows, each 0.1 screen heights tall below the 0.13 bar. While touching,
     * lastIndex is the row under the finger for the highlight; a tap uses its start point and is
     * dropped if the finger moved more than 2% of the screen height. Worked case: a tap starting
     * at 0.38 screen heights gives (0.38 - 0.13) / 0.1 = 2.5, row 2, the joystick toggle.
     */
    public final void updateSettings() {
        if (!fullyFaded || state != MenuState.CREDITS || dialog.visible) return;

        if (Input.touchDown[0]) {
            if (Input.touchY[0] <= RpgGame.screenHeight * 0.13f) {
                lastIndex = -1;
            } else {
                lastIndex = (int) (((Input.touchY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight));
            }
        } else if (Input.tapped[0]) {
            if (Input.touchStartY[0] <= RpgGame.screenHeight * 0.13f) return;

            if (Math.sqrt(
                    (Input.touchX[0] - Input.touchStartX[0]) * (Input.touchX[0] - Input.touchStartX[0]) +
                            (Input.touchY[0] - Input.touchStartY[0]) * (Input.touchY[0] - Input.touchStartY[0])
            ) / RpgGame.screenHeight > 0.02f) return;

            int idx = (int) (((Input.touchStartY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight));
            // Only rows 0 to 4 exist; touches below the About row are ignored.
            if (idx >= 0 && idx < 5) {
                onToolbarAction(idx);
            }
        }
    }

    /**
     * Applies a settings row: rows 0 to 3 flip a toggle, store it and apply its audio side effect,
     * and row 4 opens About and measures its text. The tap sound plays last for every row.
     */
    public final void onToolbarAction(int idx) {
        if (idx == 0) {
            bellTowerOn = !bellTowerOn;
            AppSettings.setMusicOn(bellTowerOn);
            if (bellTowerOn) {
                // The music row restarts or stops the menu track that updateFade started.
                AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            } else {
                AudioManager.stopMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            }
        } else if (idx == 1) {
            musicOn = !musicOn;
            AppSettings.setSoundOn(musicOn);
            // The sound row resumes or stops music as a whole through AudioManager.
            if (musicOn) {
                AudioManager.resumeMusic();
            } else {
                AudioManager.stopMusic();
            }
        } else if (idx == 2) {
            hapticOn = !hapticOn;
            AppSettings.setOnScreenJoystickOn(hapticOn);
        } else if (idx == 3) {
            notificationsEnabled = !notificationsEnabled;
            AppSettings.setNotificationOn(notificationsEnabled);
        } else if (idx == 4) {
            state = MenuState.BATTLE;
            // Sets scrollLimit for the About text before updateAbout first scrolls it.
            measureTextLayout();
        }
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
    }

    /**
     * The About page only scrolls; its bottom-bar tap is handled by updateBackButton.
     */
    public final void updateAbout() {
        if (!fullyFaded || state != MenuState.BATTLE || dialog.visible) return;
        updateScroll(scrollLimit);
    }

    /**
     * Handles the bonus page, whose rows are 0.15 screen heights tall below the 0.13 bar. Row
     * numbers add the scrolled distance: with scrollOffset -120 on an 800-pixel screen, a touch at
     * y 200 gives (120 + 200 - 104) / (0.15 * 800) = 1.8, row 1. Taps need an undragged touch that
     * started below the bar.
     */
    public final void updateBonus() {
        if (!fullyFaded || state != MenuState.ITEMS || dialog.visible) return;
        updateScroll(scrollLimit);

        if (Input.touchDown[0]) {
            if (Input.touchY[0] <= RpgGame.screenHeight * 0.13f) {
                highlightIndex = -1;
                return;
            }
            highlightIndex = (int) (((-scrollOffset + Input.touchY[0]
                    - RpgGame.screenHeight * 0.13f) / 0.15f / RpgGame.screenHeight));
        } else if (Input.tapped[0] && !collided) {
            if (Input.touchStartY[0] <= RpgGame.screenHeight * 0.13f) return;

            if (Math.sqrt(
                    (Input.touchX[0] - Input.touchStartX[0]) * (Input.touchX[0] - Input.touchStartX[0]) +
                            (Input.touchY[0] - Input.touchStartY[0]) * (Input.touchY[0] - Input.touchStartY[0])
            ) / RpgGame.screenHeight > 0.02f) return;

            int itemIdx = (int) (((-scrollOffset + Input.touchStartY[0]
                    - RpgGame.screenHeight * 0.13f) / 0.15f / RpgGame.screenHeight));
            // Row numbers past the last entry, from taps on empty space, are ignored.
            if (itemIdx >= 0 && itemIdx < items2.size()) {
                onItemTapped(itemIdx);
            }
        }
    }

    /**
     * Asks the billing bridge for prices, then for owned products. Both arrays are read by
     * position, 0 booster, 1 medium, 2 large, 3 huge, 4 max and 5 coin doubler, so each must hold
     * at least six entries. Owned packs are credited with a success dialog each, and an owned
     * doubler is unlocked. Called from the constructor.
     */
    public final void loadStoreProducts() {
        RpgGame.actionResolver.queryProducts(new BillingBridge.ProductsCallback() {
            @Override
            public void onProducts(String[] prices) {
                // Pricing for UI
                boosterPrice     = prices[0];
                priceMediumPack  = prices[1];
                priceLargePack   = prices[2];
                priceHugePack    = prices[3];
                priceMaxPack     = prices[4];
                coinDoublerPrice = prices[5];

                // Refreshes the price texts on the bonus page; it has an effect only while that
                // page is current.
                buildShopItems();

                // Check existing purchases
                RpgGame.actionResolver.queryPurchases(new BillingBridge.ProductsCallback() {
                    @Override
                    public void onProducts(String[] owned) {
                        // A product counts as owned only when its entry equals "1"; its coins are
                        // credited each time the purchase query reports it.
                        if (owned[0].equals("1")) { RpgGame.game.inventory.addCoins(boosterCoins, true); showSuccessDialog(); }
                        if (owned[1].equals("1")) { RpgGame.game.inventory.addCoins(coinPackMedium, true); showSuccessDialog(); }
                        if (owned[2].equals("1")) { RpgGame.game.inventory.addCoins(coinPackLarge, true); showSuccessDialog(); }
                        if (owned[3].equals("1")) { RpgGame.game.inventory.addCoins(coinPackHuge, true); showSuccessDialog(); }
                        if (owned[4].equals("1")) { RpgGame.game.inventory.addCoins(coinPackMax, true); showSuccessDialog(); }
                        if (owned[5].equals("1")) { unlockPremium(); }
                    }
                });
            }
        });
    }

    // ══════════════════════════════════════════════════════════════════════
    // Coin doubler handling
    // ══════════════════════════════════════════════════════════════════════
    public final void unlockPremium() {
        coinDoublerOwned = true;
        AppSettings.activateCoinDoubler();
        buildShopItems();
    }

    /**
     * Buys the doubler through the billing bridge and reports the result in a dialog.
     */
    public final void purchaseCoinDoubler() {
        RpgGame.actionResolver.purchase("product_coin_doubler", new BillingBridge.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    unlockPremium();
                    showSuccessDialog();
                } else {
                    showPurchaseFailedDialog();
                }
            }
        });
    }

    // ══════════════════════════════════════════════════════════════════════
    // Coin pack purchase
    // ══════════════════════════════════════════════════════════════════════
    public final void purchaseCoinPack(String sku, String price, int amountCoins) {
        if (price.equals("N/A")) {
            showPurchaseFailedDialog();
            return;
        }
        // Otherwise consume is called with the sku, and only a successful result credits
        // amountCoins.
        RpgGame.actionResolver.consume(sku, new BillingBridge.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    RpgGame.game.inventory.addCoins(amountCoins, true);
                    showSuccessDialog();
                } else {
                    showPurchaseFailedDialog();
                }
            }
        });
    }

    // ── Helper: show success dialog ──
    public final void showSuccessDialog() {
        dialog.show("Yeah!", "Thank you very much for your purchase!",
                Assets.Icon.ITEM_COIN.ordinal(), false, "OK",
                Assets.Icon.CHECK_MARK.ordinal(), false, 0, false, "", 0, null);
    }

    // ── Helper: show purchase failed dialog ──
    public final void showPurchaseFailedDialog() {
        AudioManager.playSound(AudioManager.SoundEffect.NO_MORE_MONEY.ordinal());
        dialog.show("Oops!", "Your purchase could not be completed. Please try again.",
                Assets.Icon.EMOJI_DIZZY_FACE.ordinal(), false, "OK",
                Assets.Icon.CHECK_MARK.ordinal(), false, 0, false, "", 0, null);
    }

    // Plays the tap sound and runs the tapped entry's action
    public final void onItemTapped(int ringIdx) {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        items2.get(ringIdx).quest.execute();
    }

    /**
     * Handles the emoji list, rows 0.2 screen heights tall, with the same selection and tap rules
     * as the bonus page. Afterwards every listed emoji runs its idle animation, so the animation
     * pauses while a dialog is open.
     */
    public final void updateEmojis() {
        if (!fullyFaded || state != MenuState.LISTING || dialog.visible) return;
        updateScroll(scrollLimit);

        if (Input.touchDown[0]) {
            if (Input.touchY[0] <= RpgGame.screenHeight * 0.13f) {
                selectedIndex = -1;
            } else {
                selectedIndex = (int) (((-scrollOffset + Input.touchY[0]
                        - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight));
            }
        } else if (Input.tapped[0] && !collided) {
            if (Input.touchStartY[0] <= RpgGame.screenHeight * 0.13f) return;

            if (Math.sqrt(
                    (Input.touchX[0] - Input.touchStartX[0]) * (Input.touchX[0] - Input.touchStartX[0]) +
                            (Input.touchY[0] - Input.touchStartY[0]) * (Input.touchY[0] - Input.touchStartY[0])
            ) / RpgGame.screenHeight > 0.02f) return;

            int ringIdx = (int) (((-scrollOffset + Input.touchStartY[0]
                    - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight));
            if (ringIdx >= 0 && ringIdx < emojis.size()) {
                selectEmoji(ringIdx);
            }
        }
        for (Emoji e : emojis) {
            e.animateIdle();
        }
    }

    /**
     * Acts on a tapped emoji row. A locked emoji offers an unlock at its type price; on a page
     * opened from the world an unlocked emoji becomes the player's form and the layer closes;
     * otherwise an emoji below level 100 offers a level-up and one at 100 only shows a note.
     */
    public final void selectEmoji(int index) {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        Emoji tapped = emojis.get(index);
        if (!RpgGame.game.inventory.emojiUnlocked[tapped.type.ordinal()]) {
            // locked: offer to unlock it for its price
            int price = Emoji.EmojiType.values()[tapped.type.ordinal()].price;
            // Name, texture and price come from EmojiType.values() at the tapped type's own
            // ordinal; price, tapped and index are captured by the listener.
            dialog.show(Emoji.EmojiType.values()[tapped.type.ordinal()].displayName,
                    "Do you want to unlock \"" + tapped.type.displayName + "\"?",
                    Emoji.EmojiType.values()[tapped.type.ordinal()].textureIndex,
                    true, "Cancel", Assets.Icon.CROSS_MARK.ordinal(), true,
                    Emoji.EmojiType.values()[tapped.type.ordinal()].price,
                    true, "Unlock", Assets.Icon.OPEN_LOCK.ordinal(),
                    dialog.new DismissListener() {
                @Override
                public void onDismiss() {
                    // Coins are checked when the dialog is accepted.
                    if (RpgGame.game.inventory.coins >= price) {
                        RpgGame.game.inventory.unlockEmoji(tapped.type);
                        // Marks the row unlocked in place, so the list need not be rebuilt.
                        EmojiBounceScreen.this.lockedFlags.set(index, true);
                        RpgGame.game.inventory.addCoins(-price);
                    } else {
                        EmojiBounceScreen.this.showNotEnoughCoins();
                    }
                }
            });
        } else if (fastDrop) {
            // switch the player to the tapped emoji
            if (RpgGame.game.player.type != tapped.type) {
                // The form changes only when it differs, starting at the emoji's stored level with
                // an effect and a camera shake; handleTap closes the layer either way.
                RpgGame.game.player.startTransform(tapped.type,
                        RpgGame.game.inventory.emojiLevels[tapped.type.ordinal()]);
                RpgGame.game.effects.spawn(1);
                RpgGame.game.camera.shake = 0.3f;
            }
            handleTap();
        } else if (RpgGame.game.inventory.emojiLevels[tapped.type.ordinal()] < 100) {
            // Always true here, as the first branch already handled locked emojis.
            if (RpgGame.game.inventory.emojiUnlocked[tapped.type.ordinal()]
                    && RpgGame.game.inventory.emojiLevels[tapped.type.ordinal()] < 100) {
                // Level-up price is 50 coins per current level, so level 12 costs 600 coins.
                int price = RpgGame.game.inventory.emojiLevels[tapped.type.ordinal()] * 50;
                dialog.show(Emoji.EmojiType.values()[tapped.type.ordinal()].displayName,
                        "Do you want to level up?",
                        Emoji.EmojiType.values()[tapped.type.ordinal()].textureIndex,
                        false, "Cancel", Assets.Icon.CROSS_MARK.ordinal(), true, price, true,
                        "Level up", tapped.type.textureIndex,
                        dialog.new DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (RpgGame.game.inventory.coins >= price) {
                            RpgGame.game.inventory.levelUp(tapped.type, false);
                            RpgGame.game.inventory.addCoins(-price);
                            // Refreshes the stat bars while keeping the scroll position.
                            EmojiBounceScreen.this.rebuildEmojiList(false);
                        } else {
                            EmojiBounceScreen.this.showNotEnoughCoins();
                        }
                    }
                });
            }
        } else {
            dialog.show("Yeah!", "Level 100.",
                    Emoji.EmojiType.values()[tapped.type.ordinal()].textureIndex,
                    false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0, false, "", 0,
                    null);
        }
    }

    /**
     * Tells the player coins are short and offers a jump to the bonus page. Accepting moves to
     * ITEMS and rebuilds the list there; when the offer came from the slot machine the prize music
     * is replaced as well.
     */
    public final void showNotEnoughCoins() {
        AudioManager.playSound(AudioManager.SoundEffect.NO_MORE_MONEY.ordinal());
        dialog.show("Oh no!",
                "Sorry, you do not have enough coins available. Earn coins by exploring new areas and solving quests. Or fill up on the bonus page and support the game developers.",
                Assets.Icon.EMOJI5.ordinal(), false, "OK",
                Assets.Icon.CHECK_MARK.ordinal(), false, 0, true, "Get more",
                Assets.Icon.ITEM_COIN.ordinal(),
                dialog.new DismissListener() {
            @Override
            public void onDismiss() {
                // Music changes only when the bonus page is opened from the FINISHED state. The
                // track that follows depends on fastDrop.
                if (EmojiBounceScreen.this.state == MenuState.FINISHED) {
                    // The prize music stops and, as in leaveSlotMachine, the menu track or the
                    // world track starts depending on fastDrop.
                    AudioManager.stopMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
                    if (!EmojiBounceScreen.this.fastDrop) {
                        AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
                    } else {
                        AudioManager.playMusic(RpgGame.game.world.musicTrack);
                    }
                }
                // State is set before updatePage so that the page is rebuilt for ITEMS.
                EmojiBounceScreen.this.state = MenuState.ITEMS;
                EmojiBounceScreen.this.buildShopItems();
            }
        });
    }

    /**
     * Handles the world shop, rows 0.1 screen heights tall; an undragged tap on a row buys one of
     * that item.
     */
    public final void updateShop() {
        if (fullyFaded && state == MenuState.PAYOUT) {
            if (!dialog.visible) {
                updateScroll(scrollLimit);

                if (Input.touchDown[0]) {
                    if (Input.touchY[0] > RpgGame.screenHeight * 0.13f) {
                        selectedIndex = (int)((-scrollOffset + Input.touchY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight);
                    } else {
                        selectedIndex = -1;
                    }
                } else if (Input.tapped[0] && !collided
                        && !(Input.touchStartY[0] <= RpgGame.screenHeight * 0.13f)
                        && !(Math.sqrt((Input.touchX[0] - Input.touchStartX[0]) * (Input.touchX[0] - Input.touchStartX[0])
                        + (Input.touchY[0] - Input.touchStartY[0]) * (Input.touchY[0] - Input.touchStartY[0]))
                        / RpgGame.screenHeight > 0.02f)) {
                    // a touch that has barely moved counts as a tap on a row
                    int wantedIndex = (int)((-scrollOffset + Input.touchStartY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight);
                    // Rows past the end of highlighted2 are ignored.
                    if (wantedIndex >= 0 && wantedIndex < highlighted2.size()) {
                        buyItem(wantedIndex);
                    }
                }
            }
        }
    }

    /**
     * Buys one unit when coins cover the price, with equality enough: 100 coins buy a 100-coin
     * item and leave 0. A short balance shows the no-coins dialog instead.
     */
    public final void buyItem(int wantedIndex) {
        if (RpgGame.game.inventory.coins >= highlighted2.get(wantedIndex).price) {
            RpgGame.game.inventory.discover(highlighted2.get(wantedIndex));
            RpgGame.game.inventory.add(highlighted2.get(wantedIndex), 1);
            RpgGame.game.inventory.addCoins(-highlighted2.get(wantedIndex).price);
            AudioManager.playSound(AudioManager.SoundEffect.ITEM_BOUGHT.ordinal());
        } else {
            showNotEnoughCoins();
        }
    }

    /**
     * Handles the items list, rows 0.2 screen heights tall, and drives the held item's pulse:
     * elapsed grows 3 degrees per frame, so selectScale = 1 + 0.3 * cos(elapsed) swings between
     * 0.7 and 1.3 every 120 frames. Taps on a row call useItem.
     */
    public final void updateItems() {
        if (fullyFaded && state == MenuState.CHARACTERS) {
            if (!dialog.visible) {

                updateScroll(scrollLimit);

                elapsed += 3;
                elapsed = Strings.wrapDegrees(elapsed);

                selectScale = 1 + (float)
                        (Math.cos(elapsed * Math.PI / 180) * 0.3f);

                if (Input.touchDown[0]) {
                    if (Input.touchY[0] > RpgGame.screenHeight * 0.13f) {
                        selectedIndex = (int) ((-scrollOffset + Input.touchY[0] - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight);
                    } else {
                        selectedIndex = -1;
                    }
                } else if (Input.tapped[0] && !collided
                        && !(Input.touchStartY[0] <= RpgGame.screenHeight * 0.13f)
                        && !(Math.sqrt((Input.touchX[0] - Input.touchStartX[0]) * (Input.touchX[0] - Input.touchStartX[0])
                        + (Input.touchY[0] - Input.touchStartY[0]) * (Input.touchY[0] - Input.touchStartY[0]))
                        / RpgGame.screenHeight > 0.02f)) {
                    // a touch that has barely moved counts as a tap on a row
                    int wantedIndex = (int) ((-scrollOffset + Input.touchStartY[0] - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight);
                    if (wantedIndex >= 0 && wantedIndex < items.size()) {
                        useItem(wantedIndex);
                    }
                }
            }
        }
    }

    /**
     * Counts frames on the map page only while no dialog is open, so the marker blink pauses under
     * a dialog.
     */
    public final void updateMap() {
        if (fullyFaded && state == MenuState.CLOSE) {
            if (!dialog.visible) {
                turns++;
                if (turns == 80) {
                    turns = 0;
                }
            }
        }
    }

    /**
     * The progress page only scrolls; its content height comes from countStats.
     */
    public final void updateProgress() {
        if (fullyFaded && state == MenuState.CASHING_OUT) {
            if (!dialog.visible) {
                updateScroll(scrollLimit);
            }
        }
    }

    /**
     * Returns to the main menu; firstVisit ends false, unlike entries from the menu.
     */
    public final void backToMainMenu(){

        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());

        state = MenuState.LEVELS;
        firstVisit = false;
    }
    /**
     * Returns from About to Settings without touching the settings rows.
     */
    public final void backToSettings()
    {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        state = MenuState.CREDITS;
    }

    /**
     * Leaves the slot machine for the bonus page. Any prize still counting is paid at once:
     * leaving a loss with 9 coins to go adds 9 coins. items2 is not rebuilt, so the bonus page
     * shows the list from its last build.
     */
    public final void leaveSlotMachine(){
        // Leaving pays the rest of a prize that is still counting up.
        if (reelDelay > 0) {
            if (reelGrid[2][0] == reelGrid[2][1] && reelGrid[2][2] == reelGrid[2][0])
                RpgGame.game.inventory.add(bonusItem, reelDelay);
            else
                RpgGame.game.inventory.addCoins(reelDelay);
            reelDelay = 0;
        }
        // Both slot tracks stop and the menu or world track starts, by the same fastDrop rule as
        // showNotEnoughCoins.
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        state = MenuState.ITEMS;
        AudioManager.stopMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
        AudioManager.stopMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());

        // When going to the item screen, change the music settings
        if(!fastDrop) {
            AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
        }
        else if(fastDrop) {
            AudioManager.playMusic(RpgGame.game.world.musicTrack);

        }
    }
    /**
     * Resets the scroll in every state but builds the bonus entries only when state is ITEMS, so
     * callers set the state first. Entries run from the largest coin pack down, then the doubler
     * unless owned, the daily bonus, and the rate and like offers until done. Each entry keeps its
     * price text in objective, its reward in reward and its icon index in progress.
     */
    public final void buildShopItems(){

            scrollOffset = 0;
            scrollY = 0;

        if(state == MenuState.ITEMS) {

            rateDone = AppSettings.isRateDone();
            likeDone = AppSettings.isLikeFacebookDone();

            items2 = new ArrayList<QuestState>();
            QuestState q;


            // Build the coin packs in the right order
            q = new QuestState();
            q.title = "Ultra Pack";
            q.objective = priceHugePack;
            q.description = "The very best coin deal of them all! Massively reduced price!";
            q.reward = "+" + Strings.formatNumber(coinPackHuge);
            q.progress = Assets.Icon.ITEM_MONEY_BAG.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    // Price and amount are read from the fields when the row is tapped, not when
                    // the entry is built.
                    purchaseCoinPack("product_4", priceHugePack, coinPackHuge);
                }
            };
            items2.add(q);

            q = new QuestState();
            q.title = "Super Pack";
            q.objective = priceLargePack;
            q.description = "Did somebody say Cha-Ching? Save even more with the Super Pack.";
            q.reward = "+" + Strings.formatNumber(coinPackLarge);
            q.progress = Assets.Icon.ITEM_MONEY_BAG.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    purchaseCoinPack("product_3", priceLargePack, coinPackLarge);
                }
            };
            items2.add(q);


            q = new QuestState();
            q.title = "Pro Pack";
            q.objective = priceMediumPack;
            q.description = "Now you're talking! Great savings!";
            q.reward = "+" + Strings.formatNumber(coinPackMedium);
            q.progress = Assets.Icon.ITEM_MONEY_BAG.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    purchaseCoinPack("product_2", priceMediumPack, coinPackMedium);
                }
            };
            items2.add(q);

            q = new QuestState();
            q.title = "Booster Pack";
            q.objective = boosterPrice;
            q.description = "Just the thing for that quick upgrade.";
            q.reward = "+" + Strings.formatNumber(boosterCoins);
            q.progress = Assets.Icon.ITEM_MONEY_BAG.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    purchaseCoinPack("product_1", boosterPrice, boosterCoins);
                }
            };
            items2.add(q);

            if (!coinDoublerOwned) {
                q = new QuestState();
                q.title = "Coin-Doubler";
                q.objective = coinDoublerPrice;
                q.description = "Earn two coins for every coin you pick up. Double your earnings! Permanently!";
                q.reward = "x2";
                q.progress = Assets.Icon.ITEM_COIN.ordinal();
                q.quest = new Command() {

                    @Override
                    public void execute() {
                        purchaseCoinDoubler();
                    }
                };
                items2.add(q);
            }


            q = new QuestState();
            q.title = "Daily Bonus";
            q.objective = "FREE";
            q.description = "Play the Emoji Slot Machine and win great prizes.";
            q.reward = "???";
            q.progress = Assets.Icon.BONUS.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    // State changes first, so leaving the machine and the no-coins path see the
                    // slot machine as current.
                    state = MenuState.FINISHED;
                    beginSlotSpin();
                }
            };
            items2.add(q);


            if (!rateDone) {
                q = new QuestState();
                q.title = "Rate";
                q.objective = "FREE";
                q.description = "If you enjoy playing Emoji Quest rate it on Google Play. Thanks for your support.";
                q.reward = "";
                q.progress = Assets.Icon.BONUS.ordinal();
                q.quest = new Command() {

                    @Override
                    public void execute() {
                        // Only when actionResolver reports ready is the entry marked done and the
                        // store page opened; otherwise a connection hint shows and the entry
                        // stays.
                        if (RpgGame.actionResolver.isReady()) {
                            rateDone = true;
                            AppSettings.setRateDone();
                            RpgGame.actionResolver.openStorePage();
                            // Rebuilding with rateDone now true drops the Rate entry. This only
                            // happens while the state is still ITEMS.
                            buildShopItems();
                        } else {
                            dialog.show("Oops!", "Please make sure you have a data connection and try again.",
                                    Assets.Icon.CROSS_MARK.ordinal(), false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0, false, "", 0, null);
                        }
                    }
                };
                items2.add(q);
            }


            if (!likeDone) {
                q = new QuestState();
                q.title = "Like";
                q.objective = "FREE";
                q.description = "Like us on facebook.";
                q.reward = "+500";
                q.progress = Assets.Icon.BONUS.ordinal();
                q.quest = new Command() {

                    @Override
                    public void execute() {
                        // Marked done before the page opens, with no readiness check; the reward
                        // is left as a pending flag in AppSettings.
                        likeDone = true;
                        AppSettings.setLikeFacebookDone();
                        AppSettings.setPendingFacebookLikeBonus(true);
                        RpgGame.actionResolver.openFacebookPage();
                        buildShopItems();
                    }
                };
                items2.add(q);
            }
                // Each entry is 0.15 tall: all eight entries give 1.2 screen heights and scroll,
                // while five give 0.75, which updateScroll treats as fitting.
                scrollLimit = items2.size() * 0.15f;
            }
        }

        /**
         * Copies the four toggles from AppSettings again; called when Settings opens.
         */
        public final void refreshSettings(){
            bellTowerOn = AppSettings.isMusicOn();
            musicOn = AppSettings.isSoundOn();
            hapticOn = AppSettings.isOnScreenJoystickOn();
            notificationsEnabled = AppSettings.isNotificationOn();
        }

    /**
     * Rebuilds the emoji list scrolled to the player's current emoji.
     */
    public final void updateScrollPosition(){
        rebuildEmojiList(true);
    }

    /** Refresh emoji list + stats + scroll */
    public final void rebuildEmojiList(boolean initialScroll) {
        // 1) fresh emoji list & stats
        emojis = new ArrayList<>();
        emojiSpeedPercents = new ArrayList<>();
        energies = new ArrayList<>();
        emojiValues = new ArrayList<>();
        lockedFlags = new ArrayList<>();
        costs = new ArrayList<>();

        int activeIndex = 0;
        // One row per entry of emojiUnlocked, taken in EmojiType order, so row i, type ordinal i
        // and inventory index i all match; the array must not be longer than the enum.
        for (int i = 0; i < RpgGame.game.inventory.emojiUnlocked.length; i++) {
            emojis.add(new Emoji(0, 0, null, Emoji.EmojiType.values()[i]));
            // Rows draw their emoji 1.4 times its normal size.
            emojis.get(i).drawSize *= 1.4f;

            // speed percentage: from 0.0020 → 0.0035
            float sp = Emoji.EmojiType.values()[i].speedAtLevel1;
            sp += 0.00001f * RpgGame.game.inventory.emojiLevels[i];
            if (sp > 0.0035f) sp = 0.0035f;
            // Worked case: a base speed of 0.0025 at level 20 gives 0.0027 and a bar of 100 *
            // 0.0007 / 0.0015, about 47%; speeds at or above 0.0035 fill the bar.
            float pct = 100f * (sp - 0.0020f) / 0.0015f;
            emojiSpeedPercents.add(pct);

            // energy: base + level/2, capped at 100
            int e = Emoji.EmojiType.values()[i].energyMaxAtLevel1;
            // Integer halving: level 25 adds 12, so a base of 60 gives 72.
            e += RpgGame.game.inventory.emojiLevels[i] / 2;
            if (e > 100) e = 100;
            energies.add(e);

            // stamina
            emojiValues.add((float)Emoji.EmojiType.values()[i].staminaMax);

            // unlocked flag + price (0 once unlocked)
            if (RpgGame.game.inventory.emojiUnlocked[i]) {
                lockedFlags.add(true);
                costs.add(0);
            } else {
                lockedFlags.add(false);
                costs.add(Emoji.EmojiType.values()[i].price);
            }

            // find current emoji index
            if (Emoji.EmojiType.values()[i] == RpgGame.game.player.type) {
                activeIndex = i;
            }
        }

        // 2) center scroll if requested
        if (initialScroll) {
            // Puts the active row 0.3 screen heights below the list top. Worked case on an
            // 800-pixel screen with row 5 active: -5 * 160 + 240 = -560. Rows 0 and 1 give a
            // positive value, which is clamped to 0.
            scrollOffset = -activeIndex * 0.2f * RpgGame.screenHeight + 0.3f * RpgGame.screenHeight;
            if (scrollOffset > 0f) scrollOffset = 0f;
        }
        scrollY = 0;
        // 0.2 screen heights per row, matching the row height in updateEmojis and drawEmojis.
        scrollLimit = emojis.size() * 0.2f;

        // 3) reset selection
        selectedIndex = -1;
    }

    public final void rebuildAttackList() {
        // 1) fresh attack list & stats
        items = new ArrayList<>();
        cellX = new ArrayList<>();
        attackSpeedPercents = new ArrayList<>();
        cellScaleX = new ArrayList<>();
        cellScaleY = new ArrayList<>();

        // activeIndex counts positions in the filtered list, not enum ordinals, since only some
        // types are listed.
        int activeIndex = 0;
        int listIndex = 0;
        // Requires player.heldItem to be set whenever any type is listed, as its type is compared
        // for each one.
        for (int i = 0; i < RpgGame.game.inventory.counts.length; i++) {
            // An attack item is listed when owned or when infinite is set. Both cases require
            // isAttack.
            if ((RpgGame.game.inventory.counts[i] > 0 && Item2.ItemType.values()[i].isAttack) || (Item2.ItemType.values()[i].infinite && Item2.ItemType.values()[i].isAttack)) {
                items.add(Item2.ItemType.values()[i]);

                // ATTACK damage (capped at 25)
                float val = Item2.ItemType.values()[i].damage;
                if (val > 25f) val = 25f;
                // Damage 10 gives 100 * 10 / 25 = 40%.
                float pctAtt = 100f * val / 25f;
                cellX.add(pctAtt);

                // SPEED (capped at 0.01)
                float sp = Item2.ItemType.values()[i].moveSpeed;
                if (sp > 0.01f) sp = 0.01f;
                // A move speed of 0.004 gives 40%.
                float pctSp = 100f * sp / 0.01f;
                attackSpeedPercents.add(pctSp);

                // range (capped at 10)
                float rng = Item2.ItemType.values()[i].range;
                if (rng > 10f) rng = 10f;
                // Range 7.5 gives 75%.
                float pctRng = 100f * rng / 10f;
                cellScaleX.add(pctRng);

                // rate (lower cooldown → higher value, cooldowns of 200 or more give 0)
                float c = -1f * (Item2.ItemType.values()[i].cooldown - 200);
                if (c < 0) c = 0;
                // Cooldown 50 gives (200 - 50) / 200 = 75%.
                float pctCd = 100f * c / 200f;
                cellScaleY.add(pctCd);

                // track current item index
                if (Item2.ItemType.values()[i] == RpgGame.game.player.heldItem.type) activeIndex = listIndex;
                listIndex++;
            }
        }
        // 2) center scroll on the held item, unless the list is short
        scrollOffset = -activeIndex * 0.2f * RpgGame.screenHeight + 0.3f * RpgGame.screenHeight;
        // Four rows fit on screen, so lists of four or fewer stay at the top.
        if (scrollOffset > 0 || listIndex <= 4) scrollOffset = 0;
        scrollY = 0;
        // 0.2 per row, matching updateItems and drawItems.
        scrollLimit = 0.2f * items.size();

        // 3) reset selection
        selectedIndex = -1;
        // Restarts the pulse; the first updateItems call then sets elapsed to 3 and selectScale
        // close to 1.3.
        selectScale = 1f;
        elapsed = 0f;
    }

    /**
     * Counts completed quests, unlocked emojis and unlocked items for the Progress headings, and
     * sizes the page.
     */
    public final void countStats() {
        scrollOffset = 0f;
        scrollY = 0f;

        // enabledCount
        enabledCount = 0;
        colOffset    = RpgGame.game.inventory.questCompleted.length;
        for (int k = 0; k < colOffset; k++) {
            if (RpgGame.game.inventory.questCompleted[k]) enabledCount++;
        }
        // emojisDone
        emojisDone = 0;
        chainCount = RpgGame.game.inventory.emojiUnlocked.length;
        for (int k = 0; k < chainCount; k++) {
            if (RpgGame.game.inventory.emojiUnlocked[k]) emojisDone++;
        }
        // dropCount
        dropCount = 0;
        clearCount     = RpgGame.game.inventory.unlocked.length;
        for (int k = 0; k < clearCount; k++) {
            if (RpgGame.game.inventory.unlocked[k]) dropCount++;
        }

        // Four section gaps of 0.15 give 0.6, and each row is 0.04: 8 statistics rows plus one per
        // quest, emoji and item. Worked case: 20 quests, 30 emojis and 40 items give 0.6 + 98 *
        // 0.04 = 4.52 screen heights.
        scrollLimit = 0.6f + (colOffset + chainCount + clearCount + 8) * 0.04f;
    }

    public final void handleMenuToggle() {
        // Branch order matters. With awaitingTap set, the flags cycle from neither set to
        // closing, from fadingOut to closing, and from closing to fadingOut. With both flags
        // set, nothing happens.
        if      (!fadingOut && !closing && awaitingTap) {  // open → start closing, switch music
            // Closing stops the menu music; updateFade brings the world track back when the slide
            // ends.
            AudioManager.playSound(AudioManager.SoundEffect.MENU_CLOSE.ordinal());
            AudioManager.stopMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            closing = true;
            fadingOut   = false;
        }
        else if ( fadingOut && !closing && awaitingTap) {
            closing = true;
            fadingOut   = false;
        }
        else if (!fadingOut && closing && awaitingTap)  {
            closing = false;
            fadingOut   = true;
        }
        else if (!awaitingTap) {  // not shown yet → open the menu
            // Opening stops the world track and rebuilds the slots; updateFade starts the menu
            // music once the panel is in.
            AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
            AudioManager.stopMusic(RpgGame.game.world.musicTrack);
            closing = false;
            fadingOut = true;
            awaitingTap = true;
            initSlots();
        }
    }

    /**
     * Resets the icon spins and the menu emoji. Starting counts of 10 * (8 - i) - 250 run from
     * -170 for slot 0 to -240 for slot 7, so slot 0 first spins after 170 frames and each later
     * slot 10 frames after the one before.
     */
    public final void initSlots(){
        // Initialize arrays
        angles = new ArrayList<>();
        angularSpeeds = new ArrayList<>();
        delays = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            angles.add(.0f);
            angularSpeeds.add(.0f);
            delays.add(10 * (8 - i) - 250);
        }

        // init state
        emoji     = new Emoji(0, 0, null, RpgGame.game.player.type);
        // The menu emoji takes the player's current form at 1.4 times its size.
        emoji.drawSize = emoji.drawSize * 1.4f;
    }

    /**
     * Resets the three reel offsets, arms or disarms the reels and picks the symbol set. With runs
     * left all reels spin and taps wait 60 frames; with none all stay stopped and the lockout is
     * one frame.
     */
    public final void buildReelPool() {
        boardX = 0f;
        boardY = 0f;
        boardScale = 0f;
        if (bonusTier > 0) {
            boardLocked = true;
            boardDirty = true;
            boardVisible = true;
            hoverIndex = 60;
        } else {
            boardLocked = false;
            boardDirty = false;
            boardVisible = false;
            hoverIndex = 1;
        }
        itemPool = new ArrayList<>();

        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_CARROT.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_CARROT);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_DROPLET.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_DROPLET);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_FISH.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_FISH);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_ELECTRIC_TORCH.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_ELECTRIC_TORCH);
        }
        // The chestnut, heart and high voltage items are always added, so the pool never has fewer
        // than three entries.
        itemPool.add(Item2.ItemType.ITEM_CHESTNUT);

        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_WRENCH.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_WRENCH);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_HAMMER.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_HAMMER);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_BASEBALL.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_BASEBALL);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_BANANA.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_BANANA);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_PAPERCLIP.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_PAPERCLIP);
        }

        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_STRAIGHT_RULER.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_STRAIGHT_RULER);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_TRIANGULAR_RULER.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_TRIANGULAR_RULER);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_PENCIL.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_PENCIL);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_BLACK_NIB.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_BLACK_NIB);
        }

        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_EAR_OF_CORN.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_EAR_OF_CORN);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_POTATO.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_POTATO);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_CHEESE_WEDGE.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_CHEESE_WEDGE);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_CHOCOLATE_BAR.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_CHOCOLATE_BAR);
        }
        if (RpgGame.game.inventory.unlocked[Item2.ItemType.ITEM_COOKIE.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_COOKIE);
        }
        itemPool.add(Item2.ItemType.ITEM_RED_HEART);
        itemPool.add(Item2.ItemType.ITEM_HIGH_VOLTAGE);
        // Keep three randomly chosen item kinds for the reels
        while (itemPool.size() > 3) {
            itemPool.remove(Strings.randomInt(0, itemPool.size() - 1));
        }
    }

    public final void beginSlotSpin() {
        // fastDrop is set by the pages opened from the world and cleared by handleTap. While it is
        // set, the level's own track is stopped instead of the bell tower.
        if (fastDrop) {
            AudioManager.stopMusic(RpgGame.game.world.musicTrack);
        } else {
            AudioManager.stopMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
        }
        // Clears any payout and restarts the lamp cycle.
        reelDelay = 0;
        frameCounter = 0;
        payoutDelay = 0;
        blinkCycle = true;
        animating = false;

        // When the daily bonus is available the runs refill to 5, the day is marked used and the
        // statistic counted.
        bonusActive = AppSettings.isDailyBonusAvailable();
        if (bonusActive) {
            AppSettings.setSlotMachineFreeRuns(5);
            bonusTier = 5;
            AppSettings.markDailyBonusUsed();
            // The Progress page's "Daily Bonuses" counts each day's bonus claimed.
            RpgGame.game.statistics.dailyBonuses++;
        }
        bonusItem = null;
        // The pool must exist before the grid is filled from it.
        buildReelPool();
        // Fills all 15 cells afresh; spins started later from updateReels keep the grid instead.
        reelGrid = new Item2.ItemType[5][3];
        for (int reel = 0; reel < 5; reel++) {
            for (int row = 0; row < 3; row++) {
                reelGrid[reel][row] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
            }
        }
        // Without runs the machine stays idle and the prize music plays; a tap then offers the
        // 200-coin reactivation.
        if (bonusTier > 0) {
            AudioManager.playMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
            AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_START.ordinal());
            AudioManager.stopMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
        } else {
            AudioManager.playMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
        }
    }

    /**
     * Sizes the About page from its text: each line break adds 0.034 screen heights to a base of
     * 0.33, so 60 breaks would give 2.37.
     */
    public final void measureTextLayout() {
        scrollOffset = 0.0f;
        scrollY = 0.0f;
        // Scroll range grows with the number of line breaks in the text
        scrollLimit = (aboutText.length() - aboutText.replace("\n", "").length()) * 0.034f + 0.33f;
    }


    /**
     * Shows the current world's shop stock. When the world has none, highlighted2 is null and the
     * scroll fields keep their previous values.
     */
    public final void loadRewardItems() {
        highlighted2 = RpgGame.game.world.shopItems;
        if (highlighted2 != null) {
            scrollOffset = 0.0f;
            scrollY = 0.0f;
            // Rows are 0.1 tall, matching updateShop and drawShop.
            scrollLimit = highlighted2.size() * 0.1f;
            selectedIndex = -1;
        }
    }

    /**
     * Opens the emoji list straight from the world: the header reads Select Emoji, and a tap on an
     * unlocked emoji changes the player's form and closes the layer.
     */
    public final void openEmojis() {
        AudioManager.stopMusic(RpgGame.game.world.musicTrack);
        AudioManager.playMusic(AudioManager.Music.MONKEY_RACES.ordinal());
        awaitingTap = true;
        fullyFaded = true;
        state = MenuState.LISTING;
        firstVisit = true;
        fastDrop = true;
        updateScrollPosition();
    }

    public final void handleTap() {
        // This checks the game's shared bounceScreen, not necessarily this instance. The slot
        // machine is left only when that screen is waiting for a tap in FINISHED. Any other tap
        // returns to LEVELS.
        if (!RpgGame.game.screen.awaitingTap || RpgGame.game.screen.state != MenuState.FINISHED) {
            // Switches from whichever menu track is playing back to the world track, checking the
            // bell tower, shop and emoji music in that order and acting on the first match; a menu
            // track that is also the world track keeps playing.
            if (AudioManager.isMusicPlaying(AudioManager.Music.BELL_TOWER_2061.ordinal()) && RpgGame.game.world.musicTrack != AudioManager.Music.BELL_TOWER_2061.ordinal()) {
                AudioManager.stopMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
                AudioManager.playMusic(RpgGame.game.world.musicTrack);
            } else if (AudioManager.isMusicPlaying(AudioManager.Music.CASTING_OFF.ordinal()) && RpgGame.game.world.musicTrack != AudioManager.Music.CASTING_OFF.ordinal()) {
                AudioManager.stopMusic(AudioManager.Music.CASTING_OFF.ordinal());
                AudioManager.playMusic(RpgGame.game.world.musicTrack);
            } else if (AudioManager.isMusicPlaying(AudioManager.Music.MONKEY_RACES.ordinal()) && RpgGame.game.world.musicTrack != AudioManager.Music.MONKEY_RACES.ordinal()) {
                AudioManager.stopMusic(AudioManager.Music.MONKEY_RACES.ordinal());
                AudioManager.playMusic(RpgGame.game.world.musicTrack);
            }
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            // Hides the layer at once with no slide-out, and clears fastDrop so later menu visits
            // behave normally.
            awaitingTap = false;
            fullyFaded = false;
            state = MenuState.LEVELS;
            firstVisit = false;
            fastDrop = false;
            return;
        }

        // Runs leaveSlotMachine on the shared screen object.
        RpgGame.game.screen.leaveSlotMachine();
    }

    /**
     * Draws the world shop: background, list rows of 0.1 screen heights with icon, price, amount
     * and owned count, the scroll bar when the content scrolls, and the header with the coin
     * balance.
     */
    public final void drawShop() {
        RpgGame.batch.setColor(panelColor2);
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
        renderWaterMarks(0.4f);
        float diffY = 0.13f;
        float TEXT_X = 0.125f;
        float textColor = 1f;
        float textAlpha = 1f;

        //scrollY
        diffY += scrollOffset / RpgGame.screenHeight;

        Renderer.beginBatch();
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0.13f, 1f, 0.87f);
        Renderer.endBatch();

        //only the rows that can be visible are drawn
        int startIndex = (int) (scrollOffset / RpgGame.screenHeight / -0.1f);
        int listShopItemSize = this.highlighted2.size();
        // Moves the first drawn row to its scrolled position.
        diffY += startIndex * 0.1f;
        for (int i = startIndex; i < listShopItemSize && i < startIndex + 10; i++) {

            Renderer.drawIcon(Assets.textures[this.highlighted2.get(i).textureIndex], 0.03f, 0.025f + diffY, 0.06f, 0.06f);


            Renderer.setFont(Assets.font);
            // The returned width places the coin icon just before the price text.
            float textBoundsWidth = Renderer.drawTextWidth(String.valueOf(this.highlighted2.get(i).price), -0.05f, 0.045f + diffY, 1f, false);
            Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.055f - textBoundsWidth, 0.029f + diffY, 0.05f, 0.05f);
            Renderer.drawText(this.highlighted2.get(i).quantity + "      x " + RpgGame.game.inventory.counts[this.highlighted2.get(i).ordinal()], 0.1f, 0.045f + diffY, 1f, false);

            // The overlay shows only while the finger is down on an undragged row and no dialog is
            // open.
            if (selectedIndex == i && !collided && Input.touchDown[0] && (!dialog.visible)) {
                Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, 0.1f);
            }

            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0.1f + diffY - 0.001f, RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 0.002f);
            diffY += 0.1f;
        }

        if (airborne) {

            // Worked case: with scrollLimit 1.5 and half of the 0.63 range scrolled, the bar top
            // is 0.13 + 0.57 * 0.5 = 0.415.
            Renderer.drawRegionEx(Assets.textures[Assets.Icon.WHITE.ordinal()], -0.005f, 0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight ) / (scrollLimit - 0.87f), 0.008f, 0.3f);
        }

        // The list pass is flushed before the header, so the header covers any row scrolled under
        // it.
        Renderer.flush();
        Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, 0.13f);
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
        Renderer.setFont(Assets.smallFont);
        Renderer.setTextColor(textColor, textColor, textColor, textAlpha);
        Renderer.drawText("Shop", TEXT_X, 0.059f, 1f, false);
        //draw coins text
        float textBoundWidth = Renderer.drawTextWidth(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1f, false);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - textBoundWidth, 0.046f, 0.05f, 0.05f);

    }

    /**
     * Draws only while the layer is up: the current page first and the dialog on top.
     */
    public final void render() {
        if (awaitingTap) {
            Assets.font.setColor(1f, 1f, 1f, 1f);
            if (state == MenuState.LEVELS) {
                renderMainMenu();
            } else if (state == MenuState.ITEMS) {
                renderBonus();
            } else if (state == MenuState.LISTING) {
                drawEmojis();
            } else if (state == MenuState.CHARACTERS) {
                drawItems();
            } else if (state == MenuState.CASHING_OUT) {
                drawProgress();
            } else if (state == MenuState.CLOSE) {
                drawMap();
            } else if (state == MenuState.CREDITS) {
                renderSettings();
            } else if (state == MenuState.BATTLE) {
                renderAbout();
            } else if (state == MenuState.FINISHED) {
                drawSlotMachine();
            } else if (state == MenuState.PAYOUT) {
                drawShop();
            } else if (state == MenuState.IDLE) {
                drawTitle();
            }
            if (dialog.visible) {
                renderDialog();
            }
        }
    }

    /**
     * Draws the title on a black backdrop: effects in ten passes by sizePercent, so higher values
     * land over lower ones, then the prompt, the animation, the ten curtain strips at their
     * itemOffsets heights and the logo scaled by alpha2.
     */
    public void drawTitle() {
        RpgGame.batch.setColor(0f, 0f, 0f, 1f);
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        float emojiSize = 0.1f;
        //draw the emojis layer by layer
        for (int z = 1; z <= 10; z++) {
            for (FadingEmoji e : effects) {
                // An effect whose sizePercent is outside 1 to 10 is never drawn.
                if (e.sizePercent == z) e.draw();
            }
        }
        //Press start2play
        if (blinkOn) Renderer.drawRegion(Assets.textures[Assets.Icon.TAP_TO_PLAY.ordinal()], 0f, 0.8f, 0.21f, 0.040159363f);
        animator.draw();
        for (int i = 0; i < 10; i++) {
            Renderer.drawIcon(Assets.textures[Assets.Icon.WHITE.ordinal()], i * 0.1f, itemOffsets[i], emojiSize, 1f);
        }
        Renderer.drawRegion(Assets.textures[Assets.Icon.TITLE.ordinal()], 0f, 0.32f, 0.4f * alpha2, 0.26057145f * alpha2);
    }

    /**
     * Draws the main menu: dimmed background, a side panel with the player's form, level and
     * progress, then eight colored rows 0.1 tall from 0.2 down. Every panel x position adds alpha,
     * so the whole panel slides with updateFade.
     */
    public final void renderMainMenu() {
        Renderer.drawBackground(
            Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()],
            0.0f, 0.0f,
            2.0f, 2.0f
        );
        // Dots also advance here, in addition to updateMainMenu.
        updateGlowingDots();

        // Side panel with the current emoji, its name and level
        RpgGame.batch.setColor(0.33f, 0.33f, 0.33f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()],
            alpha + PANEL_LEFT, 0.0f,
            PANEL_WIDTH, 1.0f
        );
        Renderer.setFont(Assets.largeFont);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText(
            RpgGame.game.player.type.displayName,
            RpgGame.screenWidth / RpgGame.screenHeight - 0.38f + alpha, 0.05f,
            1.0f, false
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.SHADOW.ordinal()],
            -0.027f + alpha, 0.086f,
            SHADOW_SIZE, SHADOW_SIZE
        );
        // Position and size follow the emoji's jump offset and squash/stretch scales
        Renderer.drawRegionEx(
            Assets.iconRegions[emoji.type.textureIndex],
            -0.068f - emoji.bounceOffset / 6.0f + emoji.drawSize / 2.0f + alpha,
            0.07f - emoji.bounceOffset + (0.075f - emoji.drawSize * 1.8f) + emoji.drawSize / 1.4f * emoji.scaleX,
            emoji.drawSize * emoji.scaleX,
            emoji.drawSize * emoji.scaleY
        );
        Renderer.setFont(Assets.font);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText(
            "Level " + RpgGame.game.inventory.emojiLevels[RpgGame.game.player.type.ordinal()],
            RpgGame.screenWidth / RpgGame.screenHeight - 0.38f + alpha, 0.113f,
            1.0f, false
        );
        // Below level 100 a bar shows the emoji's score against level + 5; a score of 6 at level
        // 10 fills 6 / 15 = 40%.
        if (RpgGame.game.inventory.emojiLevels[RpgGame.game.player.type.ordinal()] < 100) {
            Renderer.drawText(
                "Progress",
                RpgGame.screenWidth / RpgGame.screenHeight - 0.38f + alpha, 0.148f,
                1.0f, false
            );
            renderProgressBarAt(
                -0.03f + alpha, 0.151f,
                RpgGame.game.inventory.emojiScores[RpgGame.game.player.type.ordinal()],
                RpgGame.game.inventory.emojiLevels[RpgGame.game.player.type.ordinal()] + 5
            );
            RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        }

        // Each menu entry: coloured row, icon shadow, icon, label and a dim overlay when highlighted
        float menuY = 0f;

        // Row 0, Continue: the shadow is the same icon drawn 0.004 lower with a dark translucent
        // tint, then the icon itself, both rotated by the slot's angle.
        RpgGame.batch.setColor(baseColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.CONTINUE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(0)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.CONTINUE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(0)
        );
        Renderer.setFont(Assets.font);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText(
            "Continue", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );
        // The gray overlay follows highlighted, marking the row the finger rests on.
        if (highlighted[0]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Row 1, Bonus.
        menuY += 0.1f;
        RpgGame.batch.setColor(bonusColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.BONUS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(1)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.BONUS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(1)
        );
        
        Renderer.drawText(
            "Bonus", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[1]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }


        // Row 2, Emojis.
        menuY += 0.1f;
        RpgGame.batch.setColor(emojisColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.EMOJI2.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(2)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.EMOJI2.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(2)
        );

        Renderer.drawText(
            "Emojis", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[2]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Row 3, Items.
        menuY += 0.1f;
        RpgGame.batch.setColor(cyanColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.ITEM_POKE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(3)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.ITEM_POKE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(3)
        );
        Renderer.drawText(
            "Items", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[3]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }


        // Row 4, Progress.
        menuY += 0.1f;
        RpgGame.batch.setColor(blueColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.PROGRESS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(4)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.PROGRESS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(4)
        );
        Renderer.drawText(
            "Progress", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[4]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Row 5, Map.
        menuY += 0.1f;
        RpgGame.batch.setColor(mapColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WORLD_MAP.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(5)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WORLD_MAP.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(5)
        );
        Renderer.drawText(
            "Map", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[5]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Row 6, Settings.
        menuY += 0.1f;
        RpgGame.batch.setColor(panelColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.SETTINGS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(6)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.SETTINGS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(6)
        );
        Renderer.drawText(
            "Settings", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[6]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Row 7, Quit.
        menuY += 0.1f;
        RpgGame.batch.setColor(darkSlateColor);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.EXIT.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(7)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawRegionEx(
            Assets.iconRegions[Assets.Icon.EXIT.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(7)
        );

        Renderer.drawText(
            "Quit", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[7]) {
            Renderer.drawRegionEx(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Resets the tint for whatever is drawn next.
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
    }

    /**
     * Draws the bonus page: each entry fills 0.15 screen heights with title, icon, reward with a
     * coin icon, price text and wrapped description, separated by thin lines. Every entry is drawn
     * whatever the scroll position.
     */
    public final void renderBonus() {
        RpgGame.batch.setColor(bonusColor);
        Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
        renderWaterMarks(0.5f);

        // draw items list
        float y0 = 0.13f;
        y0 += scrollOffset / RpgGame.screenHeight;
        Renderer.beginPass();
        Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0.13f, 1f, 0.87f);
        Renderer.endPass();
        // Counts entries so the one matching highlightIndex gets the tap overlay.
        int highlight = 0;
        for (QuestState item : items2) {
            Renderer.setFont(Assets.font);
            Renderer.setColor(1f, 1f, 1f, 1f);
            Renderer.drawText(item.title, 0.1f, 0.03f + y0, 1f, false);
            Renderer.setColor(1f, 1f, 1f, 1f);
            Renderer.drawSprite(Assets.icons[item.progress], 0.03f, 0.025f + y0, 0.06f, 0.06f);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1f, 1f, 1f, 1f);
            // Entries whose reward text is empty get neither reward text nor coin icon.
            if (!item.reward.equals("")) {
                float w = Renderer.drawTextWidth(item.reward, -0.05f, 0.039f + y0, 1f, false);
                Renderer.drawRegionEx(Assets.icons[Assets.Icon.ITEM_COIN.ordinal()], -0.05f - w, 0.027f + y0, 0.04f, 0.04f);
            }
            Renderer.setFont(Assets.font);
            Renderer.setColor(1f, 1f, 1f, 1f);
            if (!item.objective.equals(""))
                Renderer.drawTextWidth(item.objective, -0.05f, 0.117f + y0, 1f, false);
            // The wrap width leaves 0.15 screen heights clear on the right, given as a fraction of
            // the screen width.
            Renderer.drawText(item.description, 0.1f, 0.065f + y0,
                    (RpgGame.screenWidth - RpgGame.screenHeight * 0.15f) / RpgGame.screenWidth, true);

            if (highlight == highlightIndex && !collided && Input.touchDown[0] && !dialog.visible) {
                Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, y0, 1f, 0.15f);
            }

            y0 += 0.15f;

            // separator line between entries
            Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, y0 - 0.001f,
                    RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 0.002f);
            highlight++;
        }

        // scroll bar
        Renderer.drawRegionEx(Assets.icons[Assets.Icon.WHITE.ordinal()], -0.005f,
                0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 0.008f, 0.3f);

        // The header is drawn after the list pass so it stays on top.
        Renderer.flushPass();

        // footer
        Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, 0.13f);
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawSprite(Assets.icons[Assets.Icon.BONUS.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawSprite(Assets.icons[Assets.Icon.BONUS.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
        Renderer.setFont(Assets.largeFont);
        Renderer.setColor(1f, 1f, 1f, 1f);
        Renderer.drawText("Bonus", 0.125f, 0.059f, 1f, false);
        float w = Renderer.drawTextWidth(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1f, false);
        Renderer.drawRegionEx(Assets.icons[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - w, 0.046f, 0.05f, 0.05f);
    }

/**
 * Draws the emoji list. The parallel lists and inventory.emojiLevels are read by the same index as emojis,
 * so they must be at least as long.
 */
	public final void drawEmojis() {
		RpgGame.batch.setColor(emojisColor);
		Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);

		renderWaterMarks(0.5f);

		// Emoji list
		float y = 0.13f;
		y += scrollOffset / RpgGame.screenHeight;
		Renderer.beginMask();
		Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0.13f, 1, 0.87f);
		Renderer.endMask();
		// First row that can show at 0.2 screen heights per row; at most six rows are drawn from
		// there.
		int start = (int) ((scrollOffset / RpgGame.screenHeight) / (-0.2f));
		int size = emojis.size();
		y += start * 0.2f;
		for (int i = start; i < size && i < start + 6; i++) {
			// name
			if (emojis.get(i).type == RpgGame.game.player.type)
				Renderer.setFont(Assets.font);
			else
				Renderer.setFont(Assets.smallFont);
			Renderer.setColor(1, 1, 1, 1);
			float nw = Renderer.drawText(emojis.get(i).type.displayName, 0.05f, y + 0.03f, 1, false);
			// Unlocked emojis draw in color; locked ones as a black silhouette over a dim shadow.
			if (lockedFlags.get(i))// icon
			{
				Renderer.drawRegionEx(Assets.textures[Assets.Icon.SHADOW.ordinal()], -0.042f, y + 0.11f + 0.02f, 0.077f, 0.077f);
				Renderer.drawRegionEx(Assets.textures[emojis.get(i).type.textureIndex],
						-0.08f - emojis.get(i).bounceOffset / 6f + emojis.get(i).drawSize / 2,
						y + 0.11f - emojis.get(i).bounceOffset + (0.075f - emojis.get(i).drawSize * 1.8f)
								+ emojis.get(i).drawSize / 1.4f * emojis.get(i).scaleY,
						emojis.get(i).drawSize * emojis.get(i).scaleY, emojis.get(i).drawSize * emojis.get(i).scaleX);

			} else {
				RpgGame.batch.setColor(0.2f, 0.2f, 0.2f, 0.5f);
				Renderer.drawRegionEx(Assets.textures[Assets.Icon.SHADOW.ordinal()], -0.042f, y + 0.11f + 0.02f, 0.077f, 0.077f);
				RpgGame.batch.setColor(0, 0, 0, 1);
				Renderer.drawRegionEx(Assets.textures[emojis.get(i).type.textureIndex],
						-0.08f - emojis.get(i).bounceOffset / 6f + emojis.get(i).drawSize / 2,
						y + 0.11f - emojis.get(i).bounceOffset + (0.075f - emojis.get(i).drawSize * 1.8f)
								+ emojis.get(i).drawSize / 1.4f * emojis.get(i).scaleY,

						emojis.get(i).drawSize * emojis.get(i).scaleY, emojis.get(i).drawSize * emojis.get(i).scaleX);
				RpgGame.batch.setColor(Color.WHITE);
			}

			// Unlocked rows show energy, speed and stamina bars, the last against 10000, plus the
			// special item; locked rows show the price and a lock.
			if (lockedFlags.get(i)) {
				// level
				if (emojis.get(i).type == RpgGame.game.player.type)
					Renderer.setFont(Assets.boldFont);
				else
					Renderer.setFont(Assets.font);
				Renderer.setColor(1, 1, 1, 1);
				Renderer.drawText("Energy", 0.05f, y + 0.08f - 0.007f, 1, false);
				Renderer.drawText("Speed", 0.05f, y + 0.11f - 0.007f, 1, false);
				Renderer.drawText("Stamina", 0.05f, y + 0.14f - 0.007f, 1, false);
				Renderer.drawText("Special", 0.05f, y + 0.17f - 0.007f, 1, false);
				// emojiLevels is read by row index, which matches the type ordinal because the
				// list is built in enum order.
				Renderer.drawTextWidth("Level " + RpgGame.game.inventory.emojiLevels[i], -0.05f, y + 0.03f, 1, false);

				renderProgressBar(y + 0.08f - 0.004f, energies.get(i), 100);
				renderProgressBar(y + 0.11f - 0.004f, emojiSpeedPercents.get(i), 100);
				renderProgressBar(y + 0.14f - 0.004f, emojiValues.get(i), 10000);
				// item
				Renderer.drawTexture(Assets.textures[emojis.get(i).specialItem.textureIndex], -0.095f,
						y + 0.17f - 0.014f, 0.03f, 0.03f);
				float w = Renderer.measureText(emojis.get(i).specialItem.displayName, 1, false);
				Renderer.drawTextCentered(emojis.get(i).specialItem.displayName, -0.07f + w / 2, y + 0.17f - 0.007f, 1, false);
				RpgGame.batch.setColor(Color.WHITE);

			} else// price
			{
				Renderer.setFont(Assets.font);
				Renderer.setColor(1, 1, 1, 1);
				float w = Renderer.drawTextWidth(Strings.formatNumber(costs.get(i)), -0.05f, y + 0.03f, 1, false);
				Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.05f - w, y + 0.021f, 0.033f, 0.033f);
				// lock
				Renderer.drawTexture(Assets.textures[Assets.Icon.LOCK.ordinal()], -0.07f, y + 0.095f, 0.05f, 0.05f);
				Renderer.drawTextCentered("Locked", 0, y + 0.12f, 1, false);

			}
			// check icon
			if (emojis.get(i).type == RpgGame.game.player.type)
				Renderer.drawSprite(Assets.textures[Assets.Icon.CHECK_MARK_2.ordinal()], 0.06f + nw, y + 0.019f + 0.007f, 0.035f,
						0.035f);

			// selected tint
			if (selectedIndex == i && !collided) {
				if (Input.touchDown[0] && !dialog.visible)
					Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, y, 1, 0.2f);
			}
			// horizontal line
			if (i < emojis.size() - 1)
				Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, y + 0.2f - 0.001f,
						RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 0.002f);

			y += 0.2f;
		}// for

		// scroll bar
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.WHITE.ordinal()], -0.005f,
				0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 0.008f, 0.3f);
		Renderer.endClip();

		// header rect
		Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 1, 0.13f);
		RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
		Renderer.drawSprite(Assets.textures[Assets.Icon.EMOJI2.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
		RpgGame.batch.setColor(Color.WHITE);
		Renderer.drawSprite(Assets.textures[Assets.Icon.EMOJI2.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
		Renderer.setFont(Assets.font);
		Renderer.setColor(1, 1, 1, 1);
		// Opened from the world, the page is titled for picking a form.
		if (fastDrop)
			Renderer.drawText("Select Emoji", 0.125f, 0.059f, 1, false);
		else
			Renderer.drawText("Emojis", 0.125f, 0.059f, 1, false);
		// coins
		Renderer.setFont(Assets.font);
		Renderer.setColor(1, 1, 1, 1);
		float w = Renderer.drawTextWidth(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1, false);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - w, 0.046f, 0.05f, 0.05f);
	}

    /**
     * Draws the items list: rows 0.2 tall with icon and shadow, name, either four stat bars or a
     * wrapped description, the count and a check on the held item, then the scroll bar and header.
     * The held item is drawn pulsing at selectScale and in a larger font.
     */
    public final void drawItems() {
        // draw cyan background, water marks, scrolling area
        RpgGame.batch.setColor(cyanColor);
        Renderer.drawRegion(icons[WHITE.ordinal()], 0, 0, 1, 1);
        renderWaterMarks(0.4f);
        float itemY = 0.13f + scrollOffset / RpgGame.screenHeight; // init itemY with scrolling offset

        // scrolling area background
        Renderer.beginBatch();
        // list background, drawn below cells
        Renderer.drawRegion(icons[WHITE.ordinal()], 0, 0.13f, 1, 0.87f);
        Renderer.endBatch();

        final int visibleCount = 6;
        // First row that can show; the loop stops after six rows.
        int start = (int) (scrollOffset / RpgGame.screenHeight / -0.2f); // start item index
        int end = items.size();

        itemY += start * 0.2f;

        for (int i = start; i < end; i++) {

            if (i >= start + visibleCount) { // skip cells beyond the visible ones
                break;
            }

            // shadow under each cell icon
            Renderer.drawRegionEx(icons[SHADOW.ordinal()], -0.042f, 0.11f + itemY + 0.02f, 77/1000f, 77/1000f);

            // render item icon
            if (items.get(i) == RpgGame.game.player.heldItem.type)
            {
                // Icon.valueOf looks up the Icon constant named like the item type; a type without
                // a same-named Icon makes valueOf throw IllegalArgumentException.
                Renderer.drawRegionEx(icons[Icon.valueOf(items.get(i).toString()).ordinal()], -0.078f + selectScale / 28, 0.18f + itemY - selectScale / 10, selectScale * 0.077f, selectScale * 0.077f);
            }
            else
            {
                Renderer.drawRegionEx(icons[Icon.valueOf(items.get(i).toString()).ordinal()], -0.042f, 0.09f + itemY, 77/1000f, 77/1000f);
            }

            // item name/description
            if (items.get(i) == RpgGame.game.player.heldItem.type)
                Renderer.setFont(Assets.largeFont);
            else
                Renderer.setFont(Assets.smallFont);
            Renderer.setColor(1, 1, 1, 1);

            float itemNameWidth = Renderer.drawText(items.get(i).displayName, 0.05f, 0.03f + itemY, 1, false);

            // Items without a description show the four stat bars from rebuildAttackList; the
            // others show their text instead.
            if (items.get(i).description.equals("")) {
                if (items.get(i) == RpgGame.game.player.heldItem.type)
                    Renderer.setFont(Assets.boldFont);
                else
                    Renderer.setFont(Assets.font);
                Renderer.setColor(1, 1, 1, 1);

                Renderer.drawText("Damage", 0.05f, 0.08f + itemY - 7/1000f, 1, false);
                Renderer.drawText("Speed", 0.05f, 0.11f + itemY - 7/1000f, 1, false);
                Renderer.drawText("Range", 0.05f, 0.14f + itemY - 7/1000f, 1, false);
                Renderer.drawText("Rate", 0.05f, 0.17f + itemY - 7/1000f, 1, false);
                // Bars use the percentages computed in rebuildAttackList, each against 100.
                renderProgressBar(0.075f + itemY, cellX.get(i), 100);
                renderProgressBar(0.105f + itemY, attackSpeedPercents.get(i), 100);
                renderProgressBar(0.135f + itemY, cellScaleX.get(i), 100);
                renderProgressBar(0.165f + itemY, cellScaleY.get(i), 100);
                RpgGame.batch.setColor(1, 1, 1, 1);

            } else {
                Renderer.setFont(Assets.font);
                Renderer.setColor(1, 1, 1, 1);

                // wrap text to fit in one cell
                Renderer.drawText(items.get(i).description, 0.05f, 0.08f + itemY,
                        (RpgGame.screenWidth - RpgGame.screenHeight * 0.2f) / RpgGame.screenWidth, true);
            }

            // count
            if (!items.get(i).infinite) {
                // Reached only for items that are not infinite, which show their owned count.
                if (items.get(i) == RpgGame.game.player.heldItem.type)
                    Renderer.setFont(Assets.boldFont);
                else
                    Renderer.setFont(Assets.font);

                Renderer.setColor(1, 1, 1, 1);
                Renderer.drawTextRight("x " + RpgGame.game.inventory.counts[items.get(i).ordinal()], -0.05f, 0.03f + itemY, 1, false);
            }

            // check
            if (items.get(i) == RpgGame.game.player.heldItem.type)
            {
                Renderer.drawSprite(icons[CHECK_MARK_2.ordinal()],itemNameWidth+0.06f, 0.019f + itemY + 0.007f ,0.035f ,0.035f );
            }

            // highlight the pressed cell
            if (selectedIndex == i && !collided && Input.touchDown[0] && !dialog.visible) {
                Renderer.drawRegion(icons[TRANSPARENT_GRAY.ordinal()], 0, itemY, 1, 0.2f);
            }

            // grid line
            Renderer.drawRegion(icons[WHITE.ordinal()], 0, 0.2f + itemY - 1 / 1000f, RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 2 / 1000f);

            // advance to the next cell
            itemY += 0.2f;
        }

        // scroll bar
        if (airborne) {
            Renderer.drawRegionEx(icons[WHITE.ordinal()], -0.005f, 0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 8 / 1000f, 0.3f);
        }
        Renderer.flush();

        // labels background on top of scrolling area
        Renderer.drawRegion(icons[TRANSPARENT_GRAY.ordinal()], 0, 0, 1, 0.13f);

        // labels
        // label shadow
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawSprite(icons[ITEM_POKE.ordinal()], 0.03f, 0.036f, 70 / 1000f, 70 / 1000f);
        RpgGame.batch.setColor(1, 1, 1, 1);
        Renderer.drawSprite(icons[ITEM_POKE.ordinal()], 0.03f, 0.03f, 70 / 1000f, 70 / 1000f);
        Renderer.setFont(Assets.largeFont);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText("Items", 0.125f, 0.059f, 1, false);
        float ICON_SIDE = 0.05f; // side length of ITEM_COIN icon
        float coinTextWidth = Renderer.drawTextRight(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1, false);
        Renderer.drawRegionEx(icons[Icon.ITEM_COIN.ordinal()], -0.025f - coinTextWidth, 0.046f, ICON_SIDE, ICON_SIDE);
    }

    /**
 * Renders the scrollable progress panel. The public counters are shown as "x/y" in the section
 * headings and are only read here, never computed.
     * Draws statistics, quests, emojis and items, then a scroll bar and a fixed header strip. The
     * scroll bar top moves from 0.13 to 0.13 + 0.57 = 0.70 as the scrolled distance grows from 0
     * to scrollLimit − 0.87 screen heights, the height of the visible area. With its 0.3 height,
     * the bar then ends at 1.0. This expects scrollLimit above 0.87.
     */
    public final void drawProgress() {
        RpgGame.batch.setColor(blueColor);
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, 0.0f, 1.0f, 1.0f);
        renderWaterMarks(0.35f);

        float t = 0.13f;
        t += scrollOffset / RpgGame.screenHeight;

        Renderer.begin();
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0.13f, 1, 0.87f);
        Renderer.end();

        Renderer.setFont(Assets.font);
        Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Sections far out of view are skipped while t still advances by their height, so the
        // later sections keep their place: the statistics block is drawn only while less than 0.47
        // screen heights are scrolled and otherwise replaced by its 8 * 0.04 = 0.32 height.
        if (scrollOffset / RpgGame.screenHeight > -0.47f) {


            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Statistics", 0.0f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_ATHLETIC_SHOE.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Distance walked", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth((int)(RpgGame.game.statistics.distanceWalked) + " m", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Coins collected", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.coinsCollected + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_POKE.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Items thrown", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.itemsThrown + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_RED_HEART.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Hearts used", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.heartsUsed + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.EMOJI_DIZZY_FACE.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Emojis defeated", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.emojisDefeated + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.BONUS.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Daily Bonuses", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.dailyBonuses + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.EMOJI_BASE_STATION.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Transformations", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.transformations + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Failures", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.failures + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;
        } else t += 0.32f;
        // A gap of 0.15 follows each section; these are the four gaps counted in countStats.
        t += 0.15f;


        if (scrollOffset / RpgGame.screenHeight > -1.22f) {


            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Quests", 0.0f, t + 0.03f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth("" + enabledCount + "/" + colOffset, -0.05f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

        }

        // Rows advance t even when skipped, keeping the sections below aligned.
        for (int i = 0; i < RpgGame.game.inventory.questCompleted.length; i++) {
            if (scrollOffset / RpgGame.screenHeight > -1.22f) {
                if (RpgGame.game.inventory.questCompleted[i]) {
                    Renderer.drawIcon(Assets.textures[QuestDefinitions.Quest.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CHECK_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText(QuestDefinitions.Quest.values()[i].title, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                } else {
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    // Quest 0 and unlocked quests show their title and icon while unfinished; the
                    // others show a question mark.
                    if (i == 0 || RpgGame.game.inventory.questUnlocked[i]) {
                        Renderer.drawText(QuestDefinitions.Quest.values()[i].title, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                        Renderer.drawIcon(Assets.textures[QuestDefinitions.Quest.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    } else {
                        Renderer.drawText("?", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                        Renderer.drawIcon(Assets.textures[Assets.Icon.QUESTION_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    }
                }
            }
            t += 0.04f;
        }
        t += 0.15f;


        // The Emojis heading is drawn only in a middle band of the scroll range.
        if (scrollOffset / RpgGame.screenHeight > -2.2f && scrollOffset / RpgGame.screenHeight < -0.3f) {


            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Emojis", 0.0f, t + 0.03f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth("" + emojisDone + "/" + chainCount, -0.05f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

        }

        for (int i = 0; i < RpgGame.game.inventory.emojiUnlocked.length; i++) {
            if (scrollOffset / RpgGame.screenHeight > -2.2f) {
                if (RpgGame.game.inventory.emojiUnlocked[i]) {
                    Renderer.drawIcon(Assets.textures[Emoji.EmojiType.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CHECK_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText(Emoji.EmojiType.values()[i].displayName, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                } else {
                    Renderer.drawIcon(Assets.textures[Assets.Icon.QUESTION_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText("?", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                }
            }
            t += 0.04f;
        }
        t += 0.15f;


        // The item section is last, so its rows advance t only when drawn without shifting
        // anything else.
        if (scrollOffset / RpgGame.screenHeight < -1.3f) {
            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Items", 0.0f, t + 0.03f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth("" + dropCount + "/" + clearCount, -0.05f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

            for( int i = 0; i < RpgGame.game.inventory.unlocked.length; i++) {
                if (RpgGame.game.inventory.unlocked[i]) {
                    // unlocked is indexed in ItemType declaration order and may not be longer
                    // than it.
                    Renderer.drawIcon(Assets.textures[Item2.ItemType.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CHECK_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText(Item2.ItemType.values()[i].displayName, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                } else {
                    Renderer.drawIcon(Assets.textures[Assets.Icon.QUESTION_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText("?", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                }
                t += 0.04f;
            }
        }

        // scroll bar, positioned by the current scroll offset
        Renderer.drawIconAt(Assets.textures[Assets.Icon.WHITE.ordinal()], -0.005f, 0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 0.008f, 0.3f);

        Renderer.flush();

        Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0.0f, 0.0f, 1.0f, 0.13f);
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.PROGRESS.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        RpgGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.PROGRESS.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
        Renderer.setFont(Assets.font);
        Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Renderer.drawText("Progress", 0.125f, 0.059f, 1.0f, false);
        float tw = Renderer.drawTextWidth(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1.0f, false);
        Renderer.drawIconAt(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - tw, 0.046f, 0.05f, 0.05f);
    }

    // Draws the map view: the background, the hero marker for the current world, and the map title and coin count.
    public final void drawMap() {
        RpgGame.batch.setColor(mapColor);
        Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);

        // WATERMARKS (Effect only)
        renderWaterMarks(0.35f);

        // TRANSPARENT BAR (Top)
        Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 1, 0.13f);

        // WORLD MAP ICON (Left of Title)
        // Shadow
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIconFaded(Assets.textures[Assets.Icon.WORLD_MAP.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        // Icon
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIconFaded(Assets.textures[Assets.Icon.WORLD_MAP.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);

        Renderer.drawTexture(Assets.textures[Assets.Icon.MAP.ordinal()], 0, 0.23f, 0.55f, 0.5539118f);
        // The marker shows while turns is 41 to 79, 39 of every 80 frames, so it blinks. Its
        // position is looked up by world name; names not listed get no marker.
        if (turns > 40) {
            if (RpgGame.game.world.name.equals("World1"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], 0.15f, 0.65f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World2") || RpgGame.game.world.name.equals("World3") || RpgGame.game.world.name.equals("World4") || RpgGame.game.world.name.equals("World5") || RpgGame.game.world.name.equals("World9") || RpgGame.game.world.name.equals("World10") || RpgGame.game.world.name.equals("World11"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], 0.10f, 0.52f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World8"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], -0.005f, 0.52f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World12"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], -0.11f, 0.53f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World13"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], -0.17f, 0.46f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World14"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], -0.21f, 0.34f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World15"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], -0.17f, 0.58f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World16"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], -0.22f, 0.58f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World17") || RpgGame.game.world.name.equals("World18"))
                Renderer.drawTexture(Assets.textures[RpgGame.game.player.textureIndex], 0.04f, 0.33f, 0.055f, 0.055f);
        }

        Renderer.setFont(Assets.font);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText("Map", 0.125f, 0.059f, 1, false);

        // --- Show Coins ---
        float txtWidth = Renderer.drawTextWidth(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1, false);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - txtWidth, 0.046f, 0.05f, 0.05f);
    }

	/**
	 * Draws the settings page: five fixed rows 0.1 tall from 0.13 screen heights, in the order
	 * updateSettings maps touches to, each with its on or off state and a highlight while a held
	 * touch sits on it.
	 */
	public final void renderSettings() {
		RpgGame.batch.setColor(panelColor);
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
		renderWaterMarks(0.3f);
		Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, .13f);

		//Settings header.
		RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.SETTINGS.ordinal()], .03f, .036f, 0.07f, 0.07f);
		RpgGame.batch.setColor(1f, 1f, 1f, 1);
		Renderer.drawIcon(Assets.icons[Assets.Icon.SETTINGS.ordinal()], .03f, .03f, 0.07f, 0.07f);
		Renderer.setFont(Assets.smallFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		Renderer.drawText("Settings", .125f, .059f, 1f, false);
		float textBoundWidth = Renderer.drawTextWidth(Strings.formatNumber(RpgGame.game.inventory.coins), -0.02f, .059f, 1f, false);
		Renderer.drawRegionAligned(Assets.icons[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - textBoundWidth, .046f, .05f, .05f);

		//Settings list.
		Renderer.setFont(Assets.font);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		float diffY = .13f;
		Renderer.drawIcon(Assets.icons[Assets.Icon.MUSIC_ICON.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((bellTowerOn ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("Music", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 0 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.SOUND_ICON.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((musicOn ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("Sound", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 1 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.GAME_PAD.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((hapticOn ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("On-screen joystick", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 2 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.ENVELOPE.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawTextWidth((notificationsEnabled ? "on" : "off"), -.05f, .045f + diffY, 1f, false);
		Renderer.drawText("Notifications", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 3 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.INFORMATION_SOURCE.ordinal()], .03f, .025f + diffY, .06f, 0.06f);
		Renderer.drawText("About", .1f, .045f + diffY, 1f, false);
		if (lastIndex == 4 && Input.touchDown[0] && !dialog.visible) {
			Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, .1f);
		}
		diffY += .1f;
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, diffY - .001f, (RpgGame.screenWidth * .9f / RpgGame.screenHeight) , .002f);
	}
	/**
	 * Draws the About page: the logo and the wrapped credits both move with scrollOffset, followed
	 * by the scroll bar and the header.
	 */
	public final void renderAbout() {
		float diffY = .13f;
		diffY += (scrollOffset) / (float)RpgGame.screenHeight;
		RpgGame.batch.setColor(panelColor);
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
		renderWaterMarks(0.3f);

		Renderer.beginPanel();
		Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, .13f, 1f, .87f);
		Renderer.endPanel();
		Renderer.drawTexture(Assets.icons[Assets.Icon.TITLE.ordinal()], 0f, .04f + diffY, .4f, 0.26057145f);
		Renderer.setFont(Assets.titleFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		// The wrap width keeps 0.06 screen heights clear, given as a fraction of the screen width.
		Renderer.drawText(aboutText, .03f, .41f + diffY, (RpgGame.screenWidth - RpgGame.screenHeight * .06f) / RpgGame.screenWidth, true);
		Renderer.drawRegionAligned(Assets.icons[Assets.Icon.WHITE.ordinal()], -.005f, .13f + (.57f * (-scrollOffset / RpgGame.screenHeight)) / (scrollLimit - .87f), .008f, .3f);

		Renderer.drawDivider();
		//ABOUT header.
		Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, .13f);
		RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
		Renderer.drawIcon(Assets.icons[Assets.Icon.INFORMATION_SOURCE.ordinal()], .03f, .036f, 0.07f, 0.07f);
		RpgGame.batch.setColor(1f, 1f, 1f, 1);
		Renderer.drawIcon(Assets.icons[Assets.Icon.INFORMATION_SOURCE.ordinal()], .03f, .03f, 0.07f, 0.07f);
		Renderer.setFont(Assets.smallFont);
		Renderer.setFontColor(1f, 1f, 1f, 1f);
		Renderer.drawText("About", .125f, .059f, 1f, false);
	}

    /**
     * Draws the slot machine: the coin balance and the prize item's count, the machine body, the
     * masked reel cells, the overlay, twelve side lamps and the run counter.
     */
    public final void drawSlotMachine() {
        // Background overlay
        RpgGame.batch.setColor(bonusColor);
        Renderer.draw(Assets.regions[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);
        renderWaterMarks(0.5f);
        Renderer.draw(Assets.regions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.13f, 1, 0.077f);

        // Coin and bonus item icons, shadow first
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.5f);
        Renderer.drawIcon(Assets.regions[Assets.Icon.ITEM_COIN.ordinal()], .01f, .144f, .055f, .055f);
        if (bonusItem != null)
            Renderer.drawRegionEx(Assets.regions[bonusItem.textureIndex], -0.01f, .144f, .055f, .055f);

        RpgGame.batch.setColor(1, 1, 1, 1);
        Renderer.drawIcon(Assets.regions[Assets.Icon.ITEM_COIN.ordinal()], .01f, .14f, .055f, .055f);
        if (bonusItem != null)
            Renderer.drawRegionEx(Assets.regions[bonusItem.textureIndex], -0.01f, .14f, .055f, .055f);

        Renderer.setFont(Assets.largeFont);
        Renderer.setTint(1, 1, 1, 1);
        Renderer.drawText(Strings.formatNumber(RpgGame.game.inventory.coins), .075f, 0.15699999f, 1, false);
        if (bonusItem != null) {
            // counts needs an entry for every ItemType ordinal.
            Renderer.drawTextWidth(String.valueOf(RpgGame.game.inventory.counts[bonusItem.ordinal()]), -0.075f, 0.15699999f, 1, false);
        }

        // Machine sprite
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BASE.ordinal()], 0, .23f, .5f, 0.8403042f);
        // Reel background mask
        Renderer.beginMask();
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_WHITE.ordinal()], -.005f, .66f, .31f, .205f);
        Renderer.endMask();
        // Reel grid cells
        Renderer.draw(Assets.regions[reelGrid[0][0].textureIndex], -0.112f, .51f + boardX, .1f, .1f);
        // Cells sit at x -0.112, -0.008 and 0.1 for reels 0 to 2 and 0.1 apart vertically from
        // 0.51, each column pushed down by its reel offset; as an offset reaches 0.1 the column
        // shifts a row and the offset drops back, so the motion looks continuous.
        Renderer.draw(Assets.regions[reelGrid[0][1].textureIndex], -0.008f, .51f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[0][2].textureIndex], 0.1f, .51f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[1][0].textureIndex], -0.112f, 0.60999995f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[1][1].textureIndex], -0.008f, 0.60999995f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[1][2].textureIndex], 0.1f, 0.60999995f + boardScale, .1f, .1f);
        // Row 2 is the payline compared in updateReels.
        Renderer.draw(Assets.regions[reelGrid[2][0].textureIndex], -0.112f, .71f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[2][1].textureIndex], -0.008f, .71f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[2][2].textureIndex], 0.1f, .71f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[3][0].textureIndex], -0.112f, .81f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[3][1].textureIndex], -0.008f, .81f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[3][2].textureIndex], 0.1f, .81f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[4][0].textureIndex], -0.112f, 0.90999997f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[4][1].textureIndex], -0.008f, 0.90999997f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[4][2].textureIndex], 0.1f, 0.90999997f + boardScale, .1f, .1f);

        Renderer.renderMasked();

        // Machine overlay and buttons
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_OVERLAY.ordinal()], -0.005f, .635f, .35f, 0.25221932f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.22f, 0.43f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.53f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.63f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.73f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.83f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.93f, .06f, .06f);

        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.22f, 0.43f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.53f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.63f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.73f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.83f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.93f, .06f, .06f);

        // Active-state button highlights
        if (bonusTier > 0) {
            // Lamps light only while runs are left, alternating between the two opposite phases.
            if (blinkCycle) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.22f, 0.43f, .06f, .06f);

            if (animating) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.53f, .06f, .06f);

            if (blinkCycle) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.63f, .06f, .06f);

            if (animating) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.73f, .06f, .06f);

            if (blinkCycle) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.83f, .06f, .06f);

            if (animating) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.93f, .06f, .06f);

            if (animating) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.22f, 0.43f, .06f, .06f);

            if (blinkCycle) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.53f, .06f, .06f);

            if (animating) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.63f, .06f, .06f);

            if (blinkCycle) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.73f, .06f, .06f);

            if (animating) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.83f, .06f, .06f);

            if (blinkCycle) RpgGame.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else RpgGame.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.93f, .06f, .06f);
            RpgGame.batch.setColor(1, 1, 1, 1);
        }

        // Tier label
        Renderer.setTint(1, 1, 1, 1);
        // Free runs left.
        Renderer.drawTextCentered(String.valueOf(bonusTier), .1f, .915f, 1f, false);

        // Daily bonus button
        Renderer.setTint(1, 1, 1, 1);
        Renderer.draw(Assets.regions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 1, .13f);
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(Assets.regions[Assets.Icon.BONUS.ordinal()], .03f, .036f, .07f, .07f);

        RpgGame.batch.setColor(1, 1, 1, 1);
        Renderer.drawIcon(Assets.regions[Assets.Icon.BONUS.ordinal()], .03f, .03f, .07f, .07f);
        Renderer.setFont(Assets.largeFont);
        Renderer.setTint(1, 1, 1, 1);
        Renderer.drawText("Daily Bonus", .125f, .059f, 1, false);
    }

    /**
     * Draws the dialog over a gray veil: a light panel from 0.1, the first button strip at 0.8 and
     * the optional second at 0.7, all plus dialog.offset, then the title, the icon, a coin amount
     * when coins is above 0, and wrapped text that moves up by 0.1 when there is no coin amount.
     */
    public void renderDialog() {                               // dialog background

        Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 2, 2);

        float globalOffset = 0.1f;

        // The dots advance once per renderDialog call.
        updateGlowingDots();
        RpgGame.batch.setColor(0.7f,0.7f,0.7f, 1f);
        Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, globalOffset + dialog.offset, 0.4f, 0.8f);
        RpgGame.batch.setColor(0.2f,0.2f,0.2f, 1f);
        Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0,  0.8f + dialog.offset, 0.4f, 0.1f);
        RpgGame.batch.setColor(1.0f,1f,1f, 1f);

        // upper bar
        Renderer.drawTexture(Assets.textures[dialog.button1Texture], -0.14f, 0.815f + dialog.offset, 0.06f, 0.06f);
        Renderer.setFont(Assets.font);
        Renderer.setColor(1, 1, 1, 1.0f);
        Renderer.drawTextCentered(dialog.button1Caption, 0.03f, 0.838f + dialog.offset,1.0f, false);

        // Hover overlays follow the flags updateDialog sets from held touches.
        if(dialog.showButton1)
            Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.8f + dialog.offset, 0.4f, 0.1f);

        if(dialog.showButton2) {
            RpgGame.batch.setColor(0.5f,0.5f,0.5f, 1f);
            Renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0,  0.7f + dialog.offset, 0.4f, 0.1f);
            RpgGame.batch.setColor(1.0f,1f,1f, 1f);
            Renderer.drawTexture(Assets.textures[dialog.button2Texture], -0.14f, 0.715f + dialog.offset, 0.06f, 0.06f);
            Renderer.drawTextCentered(dialog.button2Caption, 0.03f, 0.738f + dialog.offset,1.0f, false);
    
            if(dialog.canDismiss)
                Renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.7f + dialog.offset, 0.4f, 0.1f);
        }
            Renderer.setFont(Assets.font);         
            Renderer.setColor(1, 1, 1, 1.0f);
        Renderer.drawTextCentered(dialog.title, 0, 0.15f + dialog.offset,1.0f, false);
        // The icon is drawn in every case; textureTransparent only tints it black around the draw.
        if(dialog.textureTransparent)
            RpgGame.batch.setColor(0f, 0f, 0f, 1f);
            Renderer.drawTexture(Assets.textures[dialog.texture], 0, 0.22f + dialog.offset, 0.1f, 0.1f);
        if(dialog.textureTransparent)
            RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        if(dialog.coins > 0){
            Renderer.setFont(Assets.largeFont);
            Renderer.setColor(1, 1, 1, 1.0f);
            float dx = Renderer.drawTextCentered(Strings.formatNumber(dialog.coins), 0.025f, 0.384f + dialog.offset, 1.0f, false);
            Renderer.drawTexture(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.001f - dx / 2.0f, 0.374f + dialog.offset, 0.037f, 0.037f);
        }
            Renderer.setFont(Assets.smallFont); 
        Renderer.setColor(1, 1 ,1, 1.0f);      
        Renderer.drawTextWrapped(dialog.text, RpgGame.aspectRatio - 0.18f, 0.48f + dialog.offset - (dialog.coins != 0 ? 0 : globalOffset), RpgGame.screenHeight * 0.36f / RpgGame.screenWidth, true);   
    }

    /**
     * Tiles a 12 by 14 grid and draws only cells where exactly one index is odd, 84 of 168,
     * shifted diagonally by glowPhase.
     */
    public void renderWaterMarks(float opacity){        // tile the background with water marks
        RpgGame.batch.setColor(1, 1, 1, opacity);
        for(int index = 0; index < 12; index++){
            for(int j = 0; j < 14; j ++){
                // only where exactly one of the two indices is odd
                if((Strings.isOddIndex(index) && Strings.isOddIndex(j)) || (!Strings.isOddIndex(index) && !Strings.isOddIndex(j)))
                    continue;
                Renderer.drawTexture(Assets.textures[Assets.Icon.EMOJI_WATER_MARK.ordinal()], -0.7f + index * 0.1f + glowPhase, -0.1f + j * 0.1f - glowPhase, 0.06f, 0.06f);
            }
        }
        RpgGame.batch.setColor(1, 1, 1, 1);
    }

      /**
       * Draws a bar 0.02 tall at offsetY, spanning x -0.1 to 0.1. Ratios of 0.99 or more snap to
       * full. Worked case: 40 of 100 gives a fill 0.08 wide centered at -0.1 + 0.04 = -0.06,
       * spanning -0.1 to -0.02.
       */
      public void renderProgressBar(float offsetY, float value, float max){                    // progress bar

        if(value / max >= 0.99f)
            value = max;

        
        RpgGame.batch.setColor(1,1,1,1);

        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], -0.105000004f, offsetY, 0.01f, 0.02f);
        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_BACKGROUND.ordinal()], 0, offsetY, 0.2f, 0.02f);
        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], 0.105000004f, offsetY, -0.01f, 0.02f);

        if(value / max < 0.99f){
            RpgGame.batch.setColor(0.95f,0.95f,0.95f, 1);
            Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], 0, offsetY, 0.2f, 0.02f);
        }

        // Fill tint by ratio: below a quarter, below a half and the rest each get their own color.
        if (value / max < 0.25f)
            RpgGame.batch.setColor(0.93333334f,0.39215687f,0.14117648f, 1);
        else if (value / max < 0.5f)
            RpgGame.batch.setColor(0.98039216f,0.8117647f,0.12941177f, 1);
        else
            RpgGame.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], -0.105000004f, offsetY, 0.01f, 0.02f);

        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], -0.1f + 0.2f * value / max / 2.0f, offsetY, 0.2f * value / max, 0.02f);

        // The right end cap takes the fill color only when the bar is full.
        if (value / max >= 0.99f)
            RpgGame.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        else
            RpgGame.batch.setColor(0.95f,0.95f,0.95f, 1);
        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], 0.105000004f, offsetY, -0.01f, 0.02f);
        RpgGame.batch.setColor(1,1,1,1);
        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], -0.105000004f, offsetY, 0.01f, 0.02f);

        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_WHITE.ordinal()], 0, offsetY, 0.2f, 0.02f);
        Renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], 0.105000004f, offsetY, -0.01f, 0.02f);
    }


    /**
     * Variant for the main-menu panel, placed relative to centerX; unlike renderProgressBar, its
     * fill keeps one color at every ratio.
     */
    public void renderProgressBarAt(float centerX, float centerY, float value, float max){

        if(value / max >= 0.99f)
            value = max;

        RpgGame.batch.setColor(1,1,1,1);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], centerX - 0.2f, centerY, 0.01f, 0.02f);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_BACKGROUND.ordinal()], centerX, centerY, 0.2f, 0.02f);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], centerX, centerY, -0.01f, 0.02f);

        if(value / max < 0.99f){
            RpgGame.batch.setColor(0.95f,0.95f,0.95f, 1);
            Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], centerX, centerY, 0.2f, 0.02f);
        }

        RpgGame.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], centerX - 0.2f, centerY, 0.01f, 0.02f);

        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], centerX - 0.2f + 0.2f * value / max, centerY, 0.2f * value / max, 0.02f);

        if (value / max >= 0.99f)
            RpgGame.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        else
            RpgGame.batch.setColor(0.95f,0.95f,0.95f, 1);

        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], centerX, centerY, -0.01f, 0.02f);
        RpgGame.batch.setColor(1,1,1,1);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], centerX - 0.2f, centerY, 0.01f, 0.02f);

        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_WHITE.ordinal()], centerX, centerY, 0.2f, 0.02f);
        Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], centerX, centerY, -0.01f, 0.02f);
    }
}
