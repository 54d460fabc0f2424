package com.melbebex.emojirpg;
import java.util.ArrayList;
import java.util.List;

public class EmojiBounceScreen
{
	public enum MenuState
	{
		IDLE, LEVELS, ITEMS, LISTING, CHARACTERS, CASHING_OUT, CLOSE, CREDITS, PAYOUT, BATTLE, FINISHED
	}

	public MenuState state = MenuState.IDLE;

	public FloatingEmoji animator;

	public int animFrame = 0;

	public float[] itemOffsets = { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
	public boolean decelerating = false;
	public float spinSpeed = 1.0f;

	public List<FadingEmoji> effects = new ArrayList<>();

	public boolean firstVisit = true;
	public boolean awaitingTap = true;
	public boolean fullyFaded = false;
	public boolean fastDrop = false;
	public float alpha2 = 0.0f;

	//////////////////////////////////////////////////////////
	// slot machine state
	// free runs left on the machine
	public int bonusTier;
	public List<Item2.ItemType> itemPool;
	// reel symbols, five rows by three reels
	public Item2.ItemType[][] reelGrid;
	// scroll offsets of the three reels
	public float boardX, boardY, boardScale;
	// whether each reel is still spinning
	public boolean boardLocked, boardDirty, boardVisible;
	public Item2.ItemType bonusItem;
	public int reelDelay, payoutDelay;
	public int frameCounter;
	public boolean blinkCycle, animating;
	public int hoverIndex;
	public boolean blinkOn;
	public int blinkTimer;

	public PopupDialog dialog = new PopupDialog();

	public final void updateReels() {
		if (fullyFaded)
			if (state == MenuState.FINISHED)
				if (!dialog.visible) {
					int i;
					
					// A stopped reel keeps moving until its offset passes 0.1. It then snaps to 0
					// after one last shift, so it always rests on whole rows.
					if (boardLocked || (!boardLocked && boardX != 0.0f)) {
						boardX += 0.01f;
						if (boardX > 0.1f) {
							if (boardLocked) {
								boardX -= 0.1f;
								// Rows are copied bottom-up so no row is overwritten before it is
								// moved. Row 4 is dropped and row 0 gets a new symbol.
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][0] = reelGrid[i][0];
								// itemPool must not be empty, or get throws.
								reelGrid[0][0] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
								// bonusItem follows row 1 only while reel 1 spins. Its stop shifts
								// one more row, so bonusItem ends up equal to reelGrid[2][0], the
								// pay row.
								bonusItem = reelGrid[1][0];
							} else {
								boardX = 0;
								for (i = 3; i >= 0; i--)
									reelGrid[i + 1][0] = reelGrid[i][0];
								reelGrid[0][0] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
							}
						}
					}
					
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

								AudioManager.queueMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
								AudioManager.playMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
								
								// Three of a kind on row 2 pays 3 of bonusItem for red heart or
								// high voltage and 15 of it otherwise. Any other result pays 15
								// coins.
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
					
					// Each payout step pays one unit. Items come 21 frames apart and coins 6
					// frames apart, after a first wait of 20 frames.
					if (reelDelay > 0) {
						if (payoutDelay > 0) {
							--payoutDelay;
						} else {
							--reelDelay;
							if (reelGrid[2][0] == reelGrid[2][1] && reelGrid[2][2] == reelGrid[2][0]) {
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
					
					++frameCounter;
					if (frameCounter == 30) {
						frameCounter = 0;
						blinkCycle = !blinkCycle;
						animating = !animating;
					}
					
					// Taps count only after all payouts are done and hoverIndex has counted down
					// to 0.
					if (Input.inRect(0.0f, 0.2f, 1.0f, 0.8f) && hoverIndex == 0 && reelDelay == 0 && payoutDelay == 0) {
						if (!boardVisible) {
							if (bonusTier > 0) {
								buildReelPool();
								
								AudioManager.playMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
								AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_START.ordinal());
								AudioManager.queueMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
							} else {
								AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
								dialog.show(
													"Daily Bonus",
													"You are out of free runs. Come back again tomorrow for more prizes or reactivate the machine for 200 coins instantly.",
													Icons.Icon.BONUS.ordinal(),
													false, "No, thanks.", Icons.Icon.CROSS_MARK.ordinal(),
													true, 200, true, "Reactivate!", Icons.Icon.BONUS.ordinal(),
													dialog.new Handler() {
														@Override
														public void handle() {
															// Coins are checked again when the button is
															// handled. 200 coins buy 5 runs, which are saved at
															// once.
															if (RpgGame.game.inventory.coins >= 200) {
																RpgGame.game.inventory.addCoins(-200);

																AppSettings.setSlotMachineFreeRuns(5);
																
																bonusTier = 5;
																resetSlotMachine();
															} else {
																promptCoins();
															}
														}
													}
												);
							}
						} else if (boardLocked) {
							boardLocked = false;
							// A free run is spent and saved when reel 1 is stopped, not when the
							// spin starts.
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
						--hoverIndex;
					}
				}
	}

	public final void beginSpin()
	{
		awaitingTap = true;
		fullyFaded = true;
		state = MenuState.ITEMS;
		firstVisit = true;

		fastDrop = true;

		buildShopItems();
	}

	public final void beginCashOut()
	{
		
		AudioManager.queueMusic(RpgGame.game.area.FIELD_THEME);
		AudioManager.playMusic(AudioManager.Music.CASTING_OFF.ordinal());
		
		awaitingTap = true;
		fullyFaded = true;
		state = MenuState.PAYOUT;
		firstVisit = true;

		fastDrop = true;

		loadRewardItems();
	}

	public final void tick()
	{
		if (state == MenuState.IDLE) {
			
			for (FadingEmoji e : effects)
				e.update();
			
			animator.update();

			if (animFrame == 201) {
				
				blinkTimer += 1;
				
				if (blinkTimer == 50) {
					blinkOn = !blinkOn;
					blinkTimer = 0;
				}
				
				if (!decelerating)
					if (Input.pressed[0]) {
						blinkOn = false;
						// 202 stops the frame counter and the blink and tap checks at 201.
						animFrame = 202;
						decelerating = true;
						
						AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
					}
			}

			if (decelerating) {
				
				for (int i = 0; i < 10; i++) {
					// Each item starts dropping once the one before it is at or below 0.5. That
					// takes about 25 frames, so item 9 reaches 0 after about 275 frames.
					if (i == 0 || itemOffsets[i - 1] <= 0.5f)
						itemOffsets[i] -= 0.02f;
					// The clamp gives an exact 0, which the == test on itemOffsets[9] relies on.
					if (itemOffsets[i] < 0)
						itemOffsets[i] = 0;
				}
				
				// At 0.004 per frame the music fades out over 250 frames, before the last item
				// lands.
				spinSpeed -= 0.004f;
				if (spinSpeed < 0)
					spinSpeed = 0;

				final float vol = spinSpeed;
				AudioManager.setMusicVolume(AudioManager.Music.KLUTZY_GOBLIN_MARCH.ordinal(), vol);
				
				if (itemOffsets[9] == 0.0f) {
					
					AudioManager.stopMusic(AudioManager.Music.KLUTZY_GOBLIN_MARCH.ordinal());
					AudioManager.playMusic(RpgGame.game.area.FIELD_THEME);
					
					awaitingTap = false;
					firstVisit = false;
					state = MenuState.LEVELS;
					effects.clear();
					// tick uses these only in IDLE. Going back to IDLE without setting them again
					// would throw.
					effects = null;
					animator = null;
					
					// updateLastUsedDate is always called. The preference is read only when it
					// returns false.
					if (!AppSettings.updateLastUsedDate() && AppSettings.getBooleanPref("world1_isTutorialDone", false))
						RpgGame.game.tutorial.start();

					RpgGame.game.worldMap.open();
				}
			}

			if (animFrame <= 200)
				animFrame += 1;

			// It fades in by 0.003 per frame, reaching 1 after about 334 frames.
			if (alpha2 < 1.0f)
				if ((alpha2 += 0.003f) > 1.0f)
					alpha2 = 1.0f;

			return;
		}
	}
}
