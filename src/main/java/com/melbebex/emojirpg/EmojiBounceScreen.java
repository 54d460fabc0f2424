package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;
import java.util.ArrayList;
import java.util.List;

public class EmojiBounceScreen {

	public static enum MenuState {
		IDLE, LEVELS, ITEMS, LISTING, CHARACTERS, CASHING_OUT, CLOSE, CREDITS, PAYOUT, BATTLE, FINISHED
	}

	public Emoji player;

	public float scrollY;

	public float scrollSpeed;

	public boolean dragging;

	public float scrollLimit;

	public boolean scrollable;

	public boolean boardLocked;

	public int turns;

	public List<Emoji> emojis;

	public List<Float> emojiValues;

	public List<Float> emojiSpeedPercents;

	public List<Integer> costs;

	public List<Boolean> lockedFlags;

	public List<Integer> energies;

	public List<Item2.ItemType> items;

	public List<Float> attackSpeedPercents;

	public List<Float> defensePercents;

	public List<Float> cellScaleX;

	public List<Float> cellScaleY;

	public int highlightIndex;

	public List<QuestState> quests;

	public boolean hintShown;

	public boolean bonusActive;

	public boolean boardDirty;

	public List<Item2.ItemType> itemPool;

	public List<Float> itemScaleX;

	public List<Float> itemScaleY;

	public List<Integer> itemCounts;

	public float glowPhase;

	public int colOffset;

	public Item2.ItemType[][] reelGrid;

	public float boardX;

	public float boardY;

	public float boardScale;

	public List<Item2.ItemType> highlightedItems;

	public boolean boardVisible;

	public boolean decelerating;

	public boolean collided;

	public Item2.ItemType selectedItem;

	public int payoutDelay;

	public int reelDelay;

	public int bonusTier;

	public boolean blinkOn;

	public boolean fullyFaded;

	public int blinkTimer;

	public float alpha;

	public float alpha2;

	public boolean visible = true;

	public boolean playerAnimated = true;

	public boolean closing = false;

	public boolean mouseDirty = false;

	public boolean bottomBarVisible = false;

	public boolean[] highlighted = new boolean[8];

	public float selectScale = 0.4F;

	public boolean subMenuOpen = false;

	public float elapsed = 0.0F;

	public int frameCounter = 0;

	public float[] itemOffsets = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

	public boolean airborne = false;

	public float alpha3 = 1.0F;

	public int selectedIndex = 0;

	public MenuState state = MenuState.IDLE;

	public PopupDialog dialog = new PopupDialog();

	private Color greyColor = new Color(0.627451F, 0.6666667F, 0.6901961F, 1.0F);

	private Color orangeColor = new Color(1.6064516F, 0.56078434F, 0.41568628F, 1.0F);

	private Color greenColor = new Color(0.6901961F, 0.84313726F, 0.45882353F, 1.0F);

	private Color cyanColor = new Color(0.36862746F, 0.7411765F, 0.8156863F, 1.0F);

	private Color blueColor = new Color(0.4862745F, 0.62352943F, 0.9254902F, 1.0F);

	private Color purpleColor = new Color(0.67058825F, 0.41568628F, 0.8509804F, 1.0F);

	private Color darkGreyColor = new Color(0.4392157F, 0.46666667F, 0.48235294F, 1.0F);

	private Color darkerGreyColor = new Color(0.3254902F, 0.34509805F, 0.35686275F, 1.0F);

	private Color highlightColor = new Color(0.36862746F, 0.7411765F, 0.8156863F, 1.0F);

	public int lastIndex = -1;

	public int coinPackSmall = 10000;

	public int coinPackMedium = 100000;

	public int coinPackLarge = 250000;

	public int coinPackHuge = 1000000;

	public int coinPackMax = 1000000;

	public String priceSmallPack = "N/A";

	public String priceMediumPack = "N/A";

	public String priceLargePack = "N/A";

	public String priceHugePack = "N/A";

	public String priceMaxPack = "N/A";

	public String boosterPrice = "N/A";

	public boolean pricesLoaded = false;

	public int pendingPurchase = -1;

	/**
	 * These settings are read once, at construction. Later changes in Settings are not seen here
	 * until these fields are reassigned.
	 */
	public boolean soundOn = Settings.isSoundOn();

	public boolean musicOn = Settings.isMusicOn();

	public boolean hapticOn = Settings.isHapticOn();

	public boolean notificationsEnabled = Settings.areNotificationsEnabled();

	public int clearCount = 0;

	public int dropCount = 0;

	public int chainCount = 0;

	public int emojisDone = 0;

	public int enabledCount = 0;

	public int animFrame = 0;

	/**
	 * This is built when the screen is constructed, so EmojiGame.platform must already be set by
	 * then.
	 */
	private final String aboutText = ("Emoji Quest " + EmojiGame.platform.getVersion()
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

	public List<FadingEmoji> effects = new ArrayList<>();

	public FloatingEmoji floatingEmoji;

	public List<GlowingDot> glowingDots;

	/**
	 * Effects are pooled before initGame and loadSave run, and loadSave follows initGame so saved
	 * values replace the defaults. glowingDots stays null until the end, so neither of those calls
	 * may touch it.
	 */
	EmojiBounceScreen() {
		int i;
		// Pre-allocate pooled effects
		for (i = 0; i < 50; i++) {
			effects.add(new FadingEmoji());
		}
		floatingEmoji = new FloatingEmoji();
		// The track is passed by enum ordinal, so reordering Audio.Music changes which track plays
		// here.
		Audio.playMusic(Audio.Music.KLUTZY_GOBLIN_MARCH.ordinal());
		initGame();
		if (Settings.hasSave()) {
			loadSave();
		}
		glowingDots = new ArrayList<>();
		for (i = 0; i < 50; i++) {
			glowingDots.add(new GlowingDot());
		}
	}

	/**
	 * Dialog input in updateCursor runs before updateBackButton, and the back bar ignores taps
	 * while a dialog is visible.
	 */
	public final void update() {
		updateIdle();
		updateLevels();
		updateItems();
		updateListing();
		updateCharacters();
		updateCashingOut();
		updateClose();
		updateCredits();
		updatePayout();
		updateBattle();
		updateFinished();
		updateEffects();
		updateCursor();
		updateBackButton();
		updateGlow();
		updatePlayer();
	}

	public final void updatePlayer() {
		if (playerAnimated && state == MenuState.LEVELS && !dialog.visible) {
			player.animate();
		}
	}

	public final void updateGlow() {
		if (bottomBarVisible) {
			// This cycles through [0, 0.2) in 200 frames and holds its value while the bar is
			// hidden.
			glowPhase += 0.001F;
			if (glowPhase >= 0.2F) {
				glowPhase -= 0.2F;
			}
		}
	}

	public final void updateGlowingDots() {
		for (GlowingDot glowingDot : glowingDots) {
			glowingDot.update();
		}
	}

	public final void updateCursor() {
		if (dialog.visible) {
			dialog.update();
			// Hover states stay false until the first touch after the dialog opens. Buttons fire
			// only once the dialog reports dismissed, and slot 1 fires only when showButton2 is
			// set.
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
			// The flag is set after this frame's checks, so the first touch takes effect from the
			// next frame.
			if (Input.touched[0]) {
				dialog.pressed = true;
			}
		}
	}

	public final boolean isSlotPressed(int i) {
		// Each slot steps down by 0.1: slot 0 starts at 0.8 and slot 1 at 0.7. isSlotHovered must
		// use the same rectangle.
		return (Input.isTapped(0.0F, 0.8F - i * 0.1F, 0.4F, 0.1F));
	}

	public final boolean isSlotHovered(int i) {
		return (Input.isHovered(0.0F, 0.8F - i * 0.1F, 0.4F, 0.1F));
	}

	// Handles a tap on the bottom bar, depending on the current menu state
	public final void updateBackButton() {
		// Only ITEMS through PAYOUT, BATTLE and FINISHED react to the bottom strip, which is 13%
		// of the screen high. IDLE and LEVELS ignore it.
		if (!dialog.visible && bottomBarVisible && (state == MenuState.ITEMS || state == MenuState.LISTING
				|| state == MenuState.CHARACTERS
				|| state == MenuState.CASHING_OUT
				|| state == MenuState.CLOSE
				|| state == MenuState.CREDITS
				|| state == MenuState.PAYOUT)) {
			if (Input.isTapped(0.0F, 0.0F, 1.0F, 0.13F)) {
				if (subMenuOpen) {
					closeSubMenu();
				} else {
					returnToMap();
				}
			}
		} else if (!dialog.visible && bottomBarVisible && state == MenuState.BATTLE) {
			if (Input.isTapped(0.0F, 0.0F, 1.0F, 0.13F)) {
				leaveBattle();
			}
		} else if (!dialog.visible && bottomBarVisible && state == MenuState.FINISHED
				&& Input.isTapped(0.0F, 0.0F, 1.0F, 0.13F)) {
			closeFinished();
		}
	}

	public final void updateScroll(float height) {
		// Start dragging once the touch has moved more than 2% of the screen height
		if (Input.down[0]) {
			if (Math.sqrt((Input.touchX[0] - Input.touchStartX[0])
					* (Input.touchX[0] - Input.touchStartX[0])
					+ (Input.touchY[0] - Input.touchStartY[0])
					* (Input.touchY[0] - Input.touchStartY[0]))
					/ EmojiGame.screenHeight > 0.019999999552965164) {
				dragging = true;
			}
		} else {
			dragging = false;
		}
		// height is measured in screen heights, and 0.87 of a screen is visible. When content
		// fits, scrollY and scrollSpeed are left as they are.
		if (height <= 0.87F) {
			scrollable = false;
		} else {
			scrollable = true;
			// The position moves before the speed decays and before a touch overrides it, so a
			// drag delta applies from the next frame.
			scrollY += scrollSpeed;
			// Keep the scroll position within the content bounds
			if (scrollY < -((height - 0.87F) * EmojiGame.screenHeight)) {
				scrollY = -((height - 0.87F) * EmojiGame.screenHeight);
			} else if (scrollY > 0.0F) {
				scrollY = 0.0F;
			}
			// Slow the scroll down by one unit per frame towards zero
			if (scrollSpeed > 0.0F) {
				scrollSpeed -= 1.0F;
				// The clamp stops fractional speeds from crossing zero, so 0.5 becomes 0 rather
				// than -0.5.
				if (scrollSpeed < 0.0F) {
					scrollSpeed = 0.0F;
				}
			} else if (scrollSpeed < 0.0F) {
				scrollSpeed += 1.0F;
				if (scrollSpeed > 0.0F) {
					scrollSpeed = 0.0F;
				}
			}
			if (Input.down[0]) {
				// While the finger is down, the speed follows the touch delta. Decay only acts
				// after release, which gives the fling.
				scrollSpeed = Input.deltaY[0];
			}
		}
	}
}
