/*
 * Queues and animates dialog boxes and draws the HUD over the game: a health heart, coin and held
 * item counts, a stamina bar, a touch joystick, floating hint labels and the title banner, all
 * read from RpgGame.game. Each frame update() steps the counters, the head of the messages list,
 * the joystick, the title, the hints and the HUD in that order. handleInput() turns taps on the
 * dialog buttons into Message.tapped plus the kind's action, and updateMessage() then consumes
 * that flag. draw() only renders fields those methods computed. dialogSlide is shared by the
 * dialog and every HUD element, so the HUD moves with the box.
 */
package com.melbebex.emojirpg;

import java.util.ArrayList;
import java.util.List;

public class DialogStyle {

	/**
	 * Chooses the middle button shown on a message's action page and what tapping it does in
	 * handleInput and draw; NONE leaves only the top close button.
	 */
	public enum DialogKind {
		NONE,
		TRANSFORM,
		REFILL_ENERGY,
		GET_BONUS,
		BROWSE_SHOP,
		CUSTOM
	}
	
	/**
	 * One queued dialog. Only messages.get(0) is shown and stepped; pageIndex picks currentPage
	 * from pages, and updateMessage reveals it one character per update into visibleText.
	 */
	public class Message {
		public int texture;
		public String title;
		public String pages[];
		public String currentPage;
		public String visibleText;
		public int pageIndex;
		/**
		 * For a message that needs no tap, progress counts one per update up to duration, so the
		 * default 180 keeps it open for 180 updates after sliding in; a message tapped through on
		 * its last page jumps straight to duration instead.
		 */
		public int progress, duration;
		/**
		 * finished stops the slide-in and hides the buttons; tapped is set by handleInput and
		 * cleared when updateMessage moves to the next page.
		 */
		public boolean finished, hasToDismiss, tapped;
		public Handler onDismiss;
		public Emoji source;
		public DialogKind buttonKind;
		/**
		 * Page index on which the action button and the no caption appear; if it never equals
		 * pageIndex only the close button is offered.
		 */
		public int showActionButtonAtTextIndex;
		public int yesTexture;
		public String yesCaption, noCaption;
		public Handler onYes, onNo;
		/**
		 * True when the top button shows just a cross; recomputed on every page change, and false
		 * only on the action page with a non-empty noCaption.
		 */
		public boolean closeOnly;
		public boolean doActionAfterDismissingEvenWithNoSourceEmoji;
		/**
		 * Cycles 0 to 79, one step per update; draw shows the next-page arrow while it is above
		 * 40, so the arrow blinks on and off in roughly equal halves.
		 */
		public int blinkTimer;
	}

	/**
	 * How far the dialog box has slid in, from 0 to about 0.15 in steps of 0.01. Buttons work only
	 * at 0.15 or more, and the box, the HUD and the joystick tap zone are all offset by it.
	 */
	public float dialogSlide;
	public boolean isJoystickActive;
	public float joystickAlpha, joystickX, joystickY, knobX, knobY;
	
	/**
	 * False while a finger that was down when the dialog appeared is still held, so that touch
	 * cannot press a button; the next press sets it true again.
	 */
	public boolean touchReady;
	public boolean topOptionHeld, midOptionHeld, topOptionTapped, midOptionTapped;
	
	public int touchCounter;
	
	public List<Message> messages = new ArrayList<>();
	
	/**
	 * True while the queue holds a message that must be tapped away; handleInput ignores the
	 * buttons while it is false.
	 */
	public boolean hasDismissable;
	
	public boolean healthBlink;
	public int healthBlinkTimer;
	
	/**
	 * Count of the held item's type shown in the HUD, stepped one unit at a time toward the
	 * inventory value by updateDisplayedCoins so changes roll instead of jumping.
	 */
	public int displayedCoins;
	public int coinCooldown;
	
	/**
	 * A floating label. life starts at 180, and scale doubles as its alpha in draw, fading it over
	 * its last 60 updates; posX and posY are in the same units as the player's position.
	 */
	public class Hint {
		public float scale, posX, posY;
		public float colorR, colorG, colorB;
		public int life;
		public String text;
		public boolean doubleSpeed;
		public boolean bigFont;
	}
	public List<Hint> hints = new ArrayList<>();
	
	public boolean showTitle;
	/**
	 * titleY moves the title banner vertically; pulseScale and pulseAngle make the stamina icon
	 * throb while sprinting; sparkRotation spins that icon after stamina runs out.
	 */
	public float titleY, pulseScale, pulseAngle, sparkRotation;
	public int titleTimer;
	
	public boolean hudVisible;
	/**
	 * Horizontal shift of the stamina bar, 0 when shown and 0.3 when pushed aside.
	 */
	public float barOffset;
	
	/**
	 * Reads the inventory and the player's held item, so RpgGame.game and both of those must exist
	 * before this is built. titleY 0 with titleTimer 0 holds the banner for 15 updates and then
	 * flies it off; barOffset 0.3 starts the stamina bar pushed aside.
	 */
	DialogStyle() {
		displayedCoins = RpgGame.game.inventory.counts[RpgGame.game.player.heldItem.type.ordinal()];
		coinCooldown = 0;
		showTitle = true;
		titleY = 0;
		titleTimer = 0;
		hudVisible = true;
		barOffset = (float)0.3;
		pulseScale = 1;
	}
	
	/**
	 * The short overloads all forward to the full show with no action button, no handlers and a
	 * 180-update duration; those without hasToDismiss give a message that closes by itself.
	 */
	public final void show(String title, int texture) {
		show(title, "", texture, false, false, null, null, DialogKind.NONE,
				0, 0, null, null, null, null, false, 180);
	}
	
	public final void show(String title, String text, int texture) {
		show(title, text, texture, false, false, null, null, DialogKind.NONE,
				0, 0, null, null, null, null, false, 180);
	}

	public final void show(String title, int texture, boolean hasToDismiss) {
		show(title, "", texture, hasToDismiss, false, null, null, DialogKind.NONE,
				0, 0, null, null, null, null, false, 180);
	}
	
	public final void show(String title, String text, int texture, boolean hasToDismiss) {
		show(title, text, texture, hasToDismiss, false, null, null, DialogKind.NONE,
				0, 0, null, null, null, null, false, 180);
	}
	
	public final void show(String title, String text, int texture, boolean hasToDismiss, boolean removeAllMessages) {
		show(title, text, texture, hasToDismiss, removeAllMessages, null, null, DialogKind.NONE,
				0, 0, null, null, null, null, false, 180);
	}
	
	/**
	 * Builds a message and appends it, so it shows after those already waiting. removeAllMessages
	 * drops the waiting messages and closes the current one early. A message that needs a tap does
	 * the same when no such message is queued yet, so it does not wait behind timed notices, but
	 * it does queue behind another tap-required one.
	 */
	public final void show(String title, String text, int texture, boolean hasToDismiss, boolean removeAllMessages,
			Handler actionAfterDismissing, Emoji sourceEmoji, DialogKind actionButton, int showActionButtonAtTextIndex,
			int textureYes, String yesCaption, String noCaption, Handler actionYes, Handler actionNo, boolean doActionAfterDismissingEvenWithNoSourceEmoji, int duration) {
		if (removeAllMessages) {
			skipCurrent();
		}
		Message message = new Message();
		message.title = title;
		message.texture = texture;
		// Pages are separated by '|'
		message.pages = text.split("\\|");
		// An empty text still yields one empty page, and draw then centres the title alone instead
		// of drawing title plus text.
		message.currentPage = message.pages[0];
		message.visibleText = "";
		message.pageIndex = 0;
		message.duration = duration;
		message.finished = false;
		message.hasToDismiss = hasToDismiss;
		if (hasToDismiss) {
			if (!hasDismissable)
				skipCurrent();
			hasDismissable = true;
		}
		message.onDismiss = actionAfterDismissing;
		message.source = sourceEmoji;
		message.buttonKind = actionButton;
		message.showActionButtonAtTextIndex = showActionButtonAtTextIndex;
		message.yesTexture = textureYes;
		message.yesCaption = yesCaption;
		message.noCaption = noCaption;
		message.onYes = actionYes;
		message.onNo = actionNo;
		message.doActionAfterDismissingEvenWithNoSourceEmoji = doActionAfterDismissingEvenWithNoSourceEmoji;
		messages.add(message);
		// A finger already down when the message appears must be lifted and pressed again before
		// it can hit a button.
		touchReady = !Input.touchDown[0];
		touchCounter = 0;
		// Worked for page 0: a null or empty noCaption, or an action page other than 0, gives a
		// cross-only close button.
		if (noCaption == null || noCaption.equals("") || message.showActionButtonAtTextIndex != message.pageIndex) message.closeOnly = true;
		else message.closeOnly = false;
		message.blinkTimer = 0;
	}
	
	/**
	 * Swaps the text of the shown message. pageIndex -1 means even a one-page text is not on its
	 * last page, so the next tap moves to page 0, reloading currentPage and clearing visibleText,
	 * rather than dismissing the message.
	 */
	public final void replaceText(String text) {
		if (messages.size() > 0) {
			messages.get(0).pageIndex = -1;
			messages.get(0).pages = text.split("\\|");
			messages.get(0).currentPage = messages.get(0).pages[0];		
		}
	}

	/**
	 * Keeps only the shown message and marks it done with progress at duration, so the next
	 * updateMessage goes straight to sliding it out. Nothing is left that needs a tap, hence
	 * hasDismissable false. An empty queue is left untouched.
	 */
	public final void skipCurrent() {
		if (messages.size() > 0) {
			while (messages.size() > 1) {
				messages.remove(1);
			}
			messages.get(0).finished = true;
			messages.get(0).progress = messages.get(0).duration;
			hasDismissable = false;
		}
	}
	
	/**
	 * Below 30% of maxHealth, healthBlink flips every 30 updates, so the heart shows for 30 and
	 * hides for 30; at 30% or more it is held on. Example: with maxHealth 100, health 29 blinks
	 * and health 30 does not.
	 */
	private final void updateHealthBlink() {
		if (RpgGame.game.player.health < 0.3f * RpgGame.game.player.maxHealth) {
			healthBlinkTimer++;
			if (healthBlinkTimer >= 30) {
				healthBlinkTimer = 0;
				healthBlink = !healthBlink;
			}
		}
		else {
			healthBlinkTimer = 0;
			healthBlink = true;
		}
	}
	
	/**
	 * Moves displayedCoins one unit toward the real count, then waits: the cooldown of 2 counts
	 * down over two updates, so a step happens every third update. Going from 10 to 40 takes 30
	 * steps, or 90 updates.
	 */
	private final void updateDisplayedCoins() {
		if (coinCooldown > 0)
			coinCooldown--;
		else {
			if (RpgGame.game.inventory.counts[RpgGame.game.player.heldItem.type.ordinal()] < displayedCoins) {
				displayedCoins -= 1;
			}
			else if (RpgGame.game.inventory.counts[RpgGame.game.player.heldItem.type.ordinal()] > displayedCoins) {
				displayedCoins += 1;
			}
			coinCooldown = 2;
		}
	}
	
	/**
	 * Advances the head message through three phases: slide in by 0.01 per update until 0.15, then
	 * run while progress is below duration, then slide out and remove it. An empty queue just
	 * resets dialogSlide.
	 */
	public final void updateMessage() {
		if (messages.size() > 0) {
			Message message = messages.get(0);
			message.blinkTimer++;
			if (message.blinkTimer == 80)
				message.blinkTimer = 0;
			// Once finished is set the slide-in is skipped, so a message ended early goes to the
			// other branches even if the box is only partly in.
			if (dialogSlide < 0.15f && !message.finished) {
				dialogSlide += 0.01f;
			}
			else if (message.progress < message.duration) {
				if (message.visibleText.length() < message.currentPage.length())
					message.visibleText += message.currentPage.charAt(message.visibleText.length());
				// A timed message counts progress every update, and its finished flag keeps draw
				// from showing buttons for it.
				if (!message.hasToDismiss) {
					message.finished = true;
					message.progress++;
				}
				else {
					if (message.tapped) {
						// On the last page a tap ends the message, and hasDismissable is
						// recomputed from the messages still waiting behind it.
						if (message.pages.length - 1 <= message.pageIndex) {
							message.finished = true;
							message.progress = message.duration;
							hasDismissable = false;
							for (int i = 1; i < messages.size(); i++) {
								if (messages.get(i).hasToDismiss) {
									hasDismissable = true;
									break;
								}
							}
						}
						else {
							// Otherwise the tap opens the next page: its text restarts from empty,
							// the arrow blink restarts and the close button is rechecked for this
							// page.
							message.pageIndex++;
							message.tapped = false;
							message.currentPage = message.pages[message.pageIndex];		
							message.visibleText = "";
							message.blinkTimer = 0;
							if (message.noCaption == null || message.noCaption.equals("") || message.showActionButtonAtTextIndex != message.pageIndex) message.closeOnly = true;
							else message.closeOnly = false;
						}
					}
				}
			}
			else {
				// The slide-out happens only once progress equals duration.
				if (dialogSlide > 0 && message.progress == message.duration) {
					dialogSlide -= 0.01f;
				}
				else {
					if (message.source != null)
						message.source.isTalking = false;
					// onDismiss runs only while the player has health left, and only if there is a
					// source emoji or the flag allows a handler without one; it receives the
					// source, which may be null.
					if ((message.onDismiss != null && message.doActionAfterDismissingEvenWithNoSourceEmoji && RpgGame.game.player.health > 0) || (message.onDismiss != null && message.source != null && RpgGame.game.player.health > 0))
						message.onDismiss.handle(message.source);
					messages.remove(0);
					dialogSlide = 0;
				}
			}
		}
		else {
			dialogSlide = 0;
		}
	}
	
	/**
	 * While the world is busy the joystick keeps its last state. Otherwise a held touch shows it
	 * at the touch start point, and the knob follows the finger from there.
	 */
	public final void updateJoystick() {
		if (!RpgGame.game.world.isBusy) {
			if (!Input.touchDown[0] || RpgGame.game.unlockNotification.active || RpgGame.game.player.health <= 0) {
				knobX = knobY = 0;
				// Releasing, the unlock notice or dying centres the knob and fades it from 0.8 at
				// 0.02 per update. It goes inactive only after the 40 updates it takes to reach 0.
				if (joystickAlpha > 0) {
					joystickAlpha -= 0.02f;
					if (joystickAlpha < 0)
						joystickAlpha = 0;
				}
				else isJoystickActive = false;
			}
			else {
				joystickAlpha = 0.8f;
				isJoystickActive = true;
				int x1 = Input.touchStartX[0], y1 = Input.touchStartY[0], x2 = Input.touchX[0], y2 = Input.touchY[0];
				// The drag length, as a fraction of screen height, is capped at 0.15, then scaled
				// by screenHeight/950 and by 240 below. At the cap the offset is about 0.038 times
				// screenHeight in pixels, which draw divides back by screenHeight, so the knob's
				// reach is the same on every screen. With screenHeight 950, a drag of 95 pixels
				// gives 0.1 × 240 = 24.
				float dist = (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) / RpgGame.screenHeight;
				if (dist > 0.15f)
					dist = 0.15f;
				dist *= RpgGame.screenHeight / 950.0f;
				// Adding 90 degrees before taking sin and cos gives knobX = offset × (x1 -
				// x2)/length and knobY = offset × (y2 - y1)/length. draw subtracts knobX and adds
				// knobY, which moves the knob toward the current touch.
				float angle = Strings.wrapDegrees((float)(Math.atan2(y1 - y2, x1 - x2) * 180 / Math.PI) + 90);
				knobX = (float)(Math.sin(angle * Math.PI / 180) * dist * 240);
				knobY = (float)(Math.cos(angle * Math.PI / 180) * dist * 240);
				joystickX = Input.touchStartX[0];
				joystickY = Input.touchStartY[0];
			}
		}
	}
	
	/**
	 * Reads the two button areas only while the box is fully in and a tap-required message is
	 * queued. The top area is the close or no button; the middle one exists only when
	 * hasActionButton is true. The first matching branch decides the tap, and each marks the
	 * message tapped so updateMessage moves to the next page or ends the message.
	 */
	public final void handleInput() {
		if (dialogSlide >= 0.15f && hasDismissable) {
			if (touchReady) {
				topOptionHeld = isTopOptionHeld();
				topOptionTapped = isTopOptionTapped();
				if (hasActionButton()) {
					midOptionHeld = isMidOptionHeld();
					midOptionTapped = isMidOptionTapped();
				}
				else {
					midOptionHeld = false;
					midOptionTapped = false;
				}
			}
			else {
				topOptionHeld = false;
				topOptionTapped = false;
				midOptionHeld = false;
				midOptionTapped = false;
			}
			Message message = messages.get(0);
			if (topOptionTapped) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
				message.tapped = true;
				// On a CUSTOM action page the top button is a no answer, so onNo runs with null as
				// well as marking the tap.
				if (message.onNo != null && message.buttonKind == DialogKind.CUSTOM && message.showActionButtonAtTextIndex == message.pageIndex)
					message.onNo.handle(null);
			}
			else if (midOptionTapped && message.buttonKind == DialogKind.TRANSFORM && message.showActionButtonAtTextIndex == message.pageIndex) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
				message.tapped = true;
				RpgGame.game.world.openTransform();
			}
			else if (midOptionTapped && message.buttonKind == DialogKind.REFILL_ENERGY && message.showActionButtonAtTextIndex == message.pageIndex) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
				message.tapped = true;
				// Refilling restores the player's health at once and shows the heart icon; the tap
				// flag is then handled like any other.
				RpgGame.game.player.restoreHealth();
				AudioManager.playSound(AudioManager.SoundEffect.REFILL_ENERGY.ordinal());
				RpgGame.game.player.showHeartIcon();
			}
			else if (midOptionTapped && message.buttonKind == DialogKind.GET_BONUS && message.showActionButtonAtTextIndex == message.pageIndex) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
				message.tapped = true;
				RpgGame.game.world.claimBonus();
			}
			else if (midOptionTapped && message.buttonKind == DialogKind.BROWSE_SHOP && message.showActionButtonAtTextIndex == message.pageIndex) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
				message.tapped = true;
				RpgGame.game.world.openShop();
			}
			else if (midOptionTapped && message.buttonKind == DialogKind.CUSTOM && message.showActionButtonAtTextIndex == message.pageIndex) {
				AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
				message.tapped = true;
				if (message.onYes != null)
					message.onYes.handle(null);
			}
		}
		// A new press re-arms input after the touch that was down when a message opened.
		if (Input.touchPressed[0]) {
			touchReady = true;
		}
	}
	
	/**
	 * messages.get(0) throws on an empty queue, so this may be called only while a message is
	 * shown.
	 */
	private boolean hasActionButton() {
		Message message = messages.get(0);
		return (message.showActionButtonAtTextIndex == message.pageIndex && message.buttonKind != DialogKind.NONE);
	}
	
	public final boolean isTopOptionHeld() {
		// The hit areas match the grey bars in draw. The top one sits at 0.65 and moves down 0.1
		// to 0.75 when an action button sits at 0.55, so the two 0.17-high areas (0.55 to 0.72 and
		// 0.75 to 0.92) never overlap.
		return Input.isHeldIn(0, 0.65f + (hasActionButton() ? 0.1f : 0), 1, 0.17f); 
	}

	public final boolean isTopOptionTapped() {
		return Input.isTapped(0, 0.65f + (hasActionButton() ? 0.1f : 0), 1, 0.17f);
	}
	
	public final boolean isMidOptionHeld() {
		return Input.isHeldIn(0, 0.55f, 1, 0.17f);
	}

	public final boolean isMidOptionTapped() {
		return Input.isTapped(0, 0.55f, 1, 0.17f);
	}
	
	/**
	 * The four station prompts share one form: a sound, then a tap-required message whose action
	 * button shows on page 0 with no noCaption, so the top button is a plain cross.
	 */
	public final void showBonusPrompt() {
		AudioManager.playSound(AudioManager.SoundEffect.ACTION_YES_NO.ordinal());
		show("Bonus", "Get your daily bonus now!", Assets.Icon.ITEM_COIN.ordinal(),
				true, false, null, null, DialogKind.GET_BONUS,
				0, 0, null, null, null, null, false, 180);
	}
	
	public final void showEmojiBaseStation() {
		AudioManager.playSound(AudioManager.SoundEffect.ACTION_YES_NO.ordinal());
		show("Emoji base station", "Transform your emoji here.", Assets.Icon.EMOJI_BASE_STATION.ordinal(),
				true, false, null, null, DialogKind.TRANSFORM,
				0, 0, null, null, null, null, false, 180);
	}
	
	public final void showEnergyStation() {
		AudioManager.playSound(AudioManager.SoundEffect.ACTION_YES_NO.ordinal());
		show("Energy base station", "Refill your energy here.", Assets.Icon.ENERGY_BASE_STATION.ordinal(),
				true, false, null, null, DialogKind.REFILL_ENERGY,
				0, 0, null, null, null, null, false, 180);
	}
	
	public final void showShop() {
		AudioManager.playSound(AudioManager.SoundEffect.ACTION_YES_NO.ordinal());
		show("Shop", "Hello, would you like to browse the shop items?", Assets.Icon.ITEM_COIN.ordinal(),
				true, false, null, null, DialogKind.BROWSE_SHOP,
				0, 0, null, null, null, null, false, 180);
	}
	
	/**
	 * Called once when the player's health reaches 0. It replaces the queue, since no dialog can
	 * be answered now; GameWorld.Flow brings the player back to the start after a black-out.
	 */
	public final void showGameOver() {
		show("Game over", "You ran out of energy.", Assets.Icon.EMOJI_DIZZY_FACE.ordinal(), false, true);
	}
	
	/**
	 * A fresh press in a square at the smallest touch coordinates, of side screenHeight ×
	 * (dialogSlide + 0.1), calls the world's joystick tap handler. With no dialog and screenHeight
	 * 1000 that square is 100 pixels, growing to 250 when the box is fully in.
	 */
	public final void checkJoystickTap() {
		if (Input.touchPressed[0] && Input.touchX[0] < RpgGame.screenHeight * (dialogSlide + 0.1f) && Input.touchY[0] < RpgGame.screenHeight * (dialogSlide + 0.1f))
			RpgGame.game.world.onJoystickTapped();
	}
	
	/**
	 * Starts the long intro: titleY -4.2 climbs 0.015 per update and reaches 0 after about 280
	 * updates, then waits until titleTimer, counting up from -380, reaches 15.
	 */
	public final void resetTitle() {
		showTitle = true;
		titleTimer = -380;
		titleY = -4.2f;
	}
	
	/**
	 * The title rises only while titleTimer is negative and titleY is below 0. After titleTimer
	 * reaches 15 it moves 0.02 per update and is hidden at 2, so from 0 that exit takes 100
	 * updates.
	 */
	public final void updateTitle() {
		if (showTitle) {
			if (titleY < 0 && titleTimer < 0)
				titleY += 0.015f;
			if (titleTimer < 15) {
				titleTimer++;
			}
			else {
				titleY += 0.02f;
				if (titleY >= 2)
					showTitle = false;
			}
		}
	}
	
	/**
	 * New hints start at the given emoji's position with full opacity and 180 updates of life.
	 */
	public final void addHint(String text, Emoji emoji, float colorR, float colorG, float colorB, boolean doubleSpeed, boolean bigFont) {
		Hint hint = new Hint();
		hint.life = 180;
		hint.posX = emoji.posX;
		hint.posY = emoji.posY;
		hint.text = text;
		hint.scale = 1;
		hint.colorR = colorR;
		hint.colorG = colorG;
		hint.colorB = colorB;
		hint.doubleSpeed = doubleSpeed;
		hint.bigFont = bigFont;
		hints.add(hint);
	}
	
	/**
	 * Default hint: white, large font, at the player.
	 */
	public final void addHint(String text) {
		addHint(text, RpgGame.game.player, 1, 1, 1, false, true);
	}
	
	/**
	 * Each update takes one life, or two with doubleSpeed, so a hint lasts 180 or 90 updates. In
	 * its last 60 updates the scale becomes life/60; life 30 gives 2 - 90/60 = 0.5. Removal uses
	 * i-- so the next hint is not skipped.
	 */
	public final void updateHints() {
		for (int i = 0; i < hints.size(); i++) {
			Hint hint = hints.get(i);
			hint.life--;
			if (hint.doubleSpeed)
				hint.life--;
			if (hint.life <= 0) {
				hints.remove(i--);
			}
			if (hint.life <= 60) {
				hint.scale = 2 - (-hint.life + 120) / 60.0f;
			}
		}
	}
	
	/**
	 * Adds x minus the player's posX, and y minus posY, to every hint; called with the player's
	 * own position it changes nothing.
	 */
	public final void scrollHints(float x, float y) {
		for (int i = 0; i < hints.size(); i++) {
			Hint hint = hints.get(i);
			hint.posX += -RpgGame.game.player.posX + x;
			hint.posY += -RpgGame.game.player.posY + y;
		}
	}
	
	/**
	 * The stamina bar slides 0.02 per update, reaching 0.3 in 15 updates when stamina is full or
	 * the player is dead, and sliding back to 0 otherwise.
	 */
	public final void updateHud() {
		if (RpgGame.game.player.stamina >= RpgGame.game.player.staminaMax || RpgGame.game.player.health <= 0) {
			barOffset += 0.02f;
			if (barOffset > 0.3f)
				barOffset = 0.3f;
		}
		else {
			barOffset -= 0.02f;
			if (barOffset < 0.0f)
				barOffset = 0;
		}
		if (RpgGame.game.player.isSprinting) {
			// Sprinting pulses the icon between 0.75 and 1.25 scale at 10 degrees per update, so
			// one cycle is 36 updates.
			pulseScale = 1 + (float)Math.sin(pulseAngle * Math.PI / 180) / 4;
			pulseAngle = Strings.wrapDegrees(pulseAngle + 10);
		}
		else {
			pulseScale = 1;
			pulseAngle = 0;
		}
		// Empty stamina holds the spin at 720 degrees; once stamina rises it unwinds 20 per update
		// and stops after 36 updates.
		if (RpgGame.game.player.stamina == 0) {
			sparkRotation = 720;
		}
		if (sparkRotation > 0) {
			sparkRotation -= 20;
			if (sparkRotation < 0) sparkRotation = 0;
		}
	}
	
	/**
	 * checkJoystickTap runs after updateMessage, so it sees this frame's dialogSlide.
	 */
	public final void update() {
		updateDisplayedCoins();
		updateHealthBlink();
		updateMessage();
		updateJoystick();
		checkJoystickTap();
		updateTitle();
		updateHints();
		updateHud();
	}
	
	/**
	 * Draws in layers: joystick, dialog box and buttons, HUD, sprint glow, hints, then the title
	 * on top.
	 */
	public final void draw() {
		if (isJoystickActive && RpgGame.game.world.joystickEnabled && hudVisible) {
			RpgGame.batch.setColor(1, 1, 1, joystickAlpha);
			Renderer.drawRegion(Assets.textures[Assets.Icon.JOYSTICK_RING.ordinal()], (joystickX - RpgGame.halfWidth) / RpgGame.screenHeight, (joystickY / RpgGame.screenHeight - 0.1f), 0.2f, 0.2f);
			Renderer.drawRegion(Assets.textures[Assets.Icon.JOYSTICK_BUTTON.ordinal()], (joystickX - RpgGame.halfWidth - knobX) / RpgGame.screenHeight, ((joystickY + knobY) / RpgGame.screenHeight - 0.05f), 0.1f, 0.1f);
			RpgGame.batch.setColor(1, 1, 1, 1);
		}
		if (messages.size() > 0) {
			Message message = messages.get(0);
			// The box, its icon, title and text all move with dialogSlide; when there is a source,
			// the source emoji's texture replaces the message texture.
			Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, -0.2f + dialogSlide, 2, 0.2f);
			if (message.source == null) {
				Renderer.drawIcon(Assets.textures[message.texture], 0.02f, -0.13f + dialogSlide, 0.1f, 0.1f);
			}
			else {
				Renderer.drawIcon(Assets.textures[message.source.textureIndex], 0.02f, -0.13f + dialogSlide, 0.1f, 0.1f);	
			}
			if (!message.currentPage.equals("")) {
				Renderer.setFont(Assets.titleFont);
				Renderer.setColor(0.3f, 0.3f, 0.3f, 1);
				Renderer.drawLabel(message.title, 0.14f, -0.14f + dialogSlide, 1, false);
				Renderer.setFont(Assets.smallFont);
				Renderer.setColor(0.3f, 0.3f, 0.3f, 1);
				Renderer.drawLabel(message.visibleText, 0.14f, -0.1f + dialogSlide, 0.7f, true);
			}
			else {
				Renderer.setFont(Assets.titleFont);
				Renderer.setColor(0.3f, 0.3f, 0.3f, 1);
				Renderer.drawTextCentered(message.title, 0.09f, -0.095f + dialogSlide, 0.84f, false);
			}
			// Buttons show only while the box is fully in, a tap-required message is queued and
			// the shown one is not finished.
			if (dialogSlide >= 0.15f && hasDismissable && !message.finished) {
				if (hasActionButton()) {
					Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.55f, 1, 0.17f);
					if (message.buttonKind == DialogKind.TRANSFORM) {
						Renderer.setFont(Assets.largeFont);
						Renderer.setColor(1, 1, 1, 1);
						Renderer.drawTextCentered("Transform", 0, 0.62f, 1, true);
						Renderer.drawRegion(Assets.textures[Assets.Icon.SPARKLES.ordinal()], -0.2f, 0.595f, 0.06f, 0.06f);
						Renderer.drawRegion(Assets.textures[Assets.Icon.SPARKLES.ordinal()], 0.2f, 0.595f, 0.06f, 0.06f);
					}
					else if (message.buttonKind == DialogKind.REFILL_ENERGY) {
						Renderer.setFont(Assets.largeFont);
						Renderer.setColor(1, 1, 1, 1);
						Renderer.drawTextCentered("Refill energy", 0, 0.62f, 1, true);
						Renderer.drawRegion(Assets.textures[Assets.Icon.ITEM_RED_HEART.ordinal()], -0.2f, 0.595f, 0.06f, 0.06f);
						Renderer.drawRegion(Assets.textures[Assets.Icon.ITEM_RED_HEART.ordinal()], 0.2f, 0.595f, 0.06f, 0.06f);
					}
					else if (message.buttonKind == DialogKind.GET_BONUS) {
						Renderer.setFont(Assets.largeFont);
						Renderer.setColor(1, 1, 1, 1);
						Renderer.drawTextCentered("Get Bonus", 0, 0.62f, 1, true);
						Renderer.drawRegion(Assets.textures[Assets.Icon.BONUS.ordinal()], -0.2f, 0.595f, 0.06f, 0.06f);
						Renderer.drawRegion(Assets.textures[Assets.Icon.BONUS.ordinal()], 0.2f, 0.595f, 0.06f, 0.06f);
					}
					else if (message.buttonKind == DialogKind.BROWSE_SHOP) {
						Renderer.setFont(Assets.largeFont);
						Renderer.setColor(1, 1, 1, 1);
						Renderer.drawTextCentered("Browse items", 0, 0.62f, 1, true);
						Renderer.drawRegion(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.2f, 0.595f, 0.06f, 0.06f);
						Renderer.drawRegion(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.2f, 0.595f, 0.06f, 0.06f);
					}
					else if (message.buttonKind == DialogKind.CUSTOM) {
						Renderer.setFont(Assets.largeFont);
						Renderer.setColor(1, 1, 1, 1);
						Renderer.drawTextCentered(message.yesCaption, 0, 0.62f, 1, true);
						Renderer.drawRegion(Assets.textures[message.yesTexture], -0.2f, 0.595f, 0.06f, 0.06f);
						Renderer.drawRegion(Assets.textures[message.yesTexture], 0.2f, 0.595f, 0.06f, 0.06f);
					}
					// A held button gets a second grey bar on top, darkening it as press feedback.
					if (midOptionHeld) {
						Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.55f, 1, 0.17f);
					}
					Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.75f, 1, 0.17f);
					if (message.closeOnly) {
						Renderer.drawRegion(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], 0, 0.795f, 0.06f, 0.06f);
					}
					else {
						Renderer.setFont(Assets.largeFont);
						Renderer.setColor(1, 1, 1, 1);
						Renderer.drawTextCentered(message.noCaption, 0, 0.82f, 1, true);
						Renderer.drawRegion(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.2f, 0.795f, 0.06f, 0.06f);
						Renderer.drawRegion(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], 0.2f, 0.795f, 0.06f, 0.06f);
					}
					if (topOptionHeld) {
						Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.75f, 1, 0.17f);
					}
				}
				else {
					Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.65f, 1, 0.17f);
					if (message.closeOnly) {
						Renderer.drawRegion(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], 0, 0.695f, 0.06f, 0.06f);
						// The next-page arrow appears only when more pages follow and blinkTimer
						// is in its upper half.
						if (message.pages.length - 1 > message.pageIndex && message.blinkTimer > 40) {
							Renderer.drawRegionEx(Assets.textures[Assets.Icon.HUD_NEXT.ordinal()], -0.015f, 0.135f, 0.015f, 0.015f);
						}
					}
					if (topOptionHeld) {
						Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.65f, 1, 0.17f);
					}
				}
			}
		}
		if (hudVisible) {
			Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0 + dialogSlide, 1, 0.077f);
			// The heart is hidden on the off half of the low-health blink. Each icon here is drawn
			// twice: first in dark half-alpha, offset by 0.004 as a shadow, then in full colour.
			if (healthBlink) {
				RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.5f);
				Renderer.drawRegion(Assets.textures[Assets.Icon.HEART_GRAY.ordinal()], 0, 0.01f + dialogSlide + 0.004f, 0.055f, 0.055f);
				RpgGame.batch.setColor(1,1,1,1);
				Renderer.drawTexture(Assets.textures[RpgGame.game.player.type != Emoji.EmojiType.EMOJI_ALIEN ? Assets.Icon.ITEM_RED_HEART.ordinal() : Assets.Icon.HEART_GREEN.ordinal()], 0, 0.01f + dialogSlide, 0.055f, 0.055f);
				// The rectangle is shifted by the displayed health as a fraction of the 0.055 icon
				// height: full health moves it a whole icon, and half health moves it 0.0275.
				Renderer.fillRect(0, 0.01f + dialogSlide - RpgGame.game.player.displayedHealth * 0.055f / RpgGame.game.player.maxHealth, 0.055f, 0.055f);
				Renderer.drawRegion(Assets.textures[Assets.Icon.HEART_GRAY.ordinal()], 0, 0.01f + dialogSlide, 0.055f, 0.055f);
				Renderer.endShapes();
			}
			Renderer.setColor(1, 1, 1, 1);
			RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.5f);
			Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.01f, 0.01f + dialogSlide + 0.004f, 0.055f, 0.055f);
			Renderer.drawRegionEx(Assets.textures[RpgGame.game.player.heldItem.textureIndex], -0.01f, 0.01f + dialogSlide + 0.004f, 0.055f, 0.055f);
			RpgGame.batch.setColor(1,1,1,1);
			Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.01f, 0.01f + dialogSlide, 0.055f, 0.055f);
			Renderer.drawRegionEx(Assets.textures[RpgGame.game.player.heldItem.textureIndex], -0.01f, 0.01f + dialogSlide, 0.055f, 0.055f);
			Renderer.setFont(Assets.largeFont);
			Renderer.setColor(1,1,1,1);
			Renderer.drawText(Strings.formatNumber(RpgGame.game.inventory.coins), 0.075f, 0.027f + dialogSlide, 1, false);
			// Item types marked infinite show no count.
			if (!RpgGame.game.player.heldItem.type.infinite)
				Renderer.drawCount(String.valueOf(displayedCoins), -0.075f, 0.027f + dialogSlide, 1, false);
			
			Renderer.drawRegionEx(Assets.textures[Assets.Icon.TRANSPARENT_GRAY_SEMICIRCLE.ordinal()], -0.22f + barOffset, 0.1f + dialogSlide, 0.02f, 0.04f);
			Renderer.drawRegionEx(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0 + barOffset, 0.1f + dialogSlide, 0.22f, 0.04f);
			drawProgressBar(-0.02f + barOffset, 0.11f + dialogSlide, RpgGame.game.player.stamina, RpgGame.game.player.staminaMax);
			RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.5f);
			Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_HIGH_VOLTAGE.ordinal()], -0.01f + barOffset + (pulseScale - 1) / 35, 0.09f + dialogSlide + 0.004f - (pulseScale - 1) / 35, pulseScale * 0.055f, pulseScale * 0.055f, sparkRotation);
			RpgGame.batch.setColor(1,1,1,1);
			Renderer.drawRegionEx(Assets.textures[Assets.Icon.ITEM_HIGH_VOLTAGE.ordinal()], -0.01f + barOffset + (pulseScale - 1) / 35, 0.09f + dialogSlide - (pulseScale - 1) / 35, pulseScale * 0.055f, pulseScale * 0.055f, sparkRotation);
		}
		if (RpgGame.game.player.isSprinting) {
			RpgGame.batch.setColor(252 / 255.0f, 194 / 255.0f, 27 / 255.0f, 0.5f);
			Renderer.drawIcon(Assets.textures[Assets.Icon.WHITE_BLUR_CIRCLE_2.ordinal()], -0.05f, 0, 0.1f, 1);
			Renderer.drawRegionEx(Assets.textures[Assets.Icon.WHITE_BLUR_CIRCLE_2.ordinal()], 0.05f, 0, 0.1f, 1);
			Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE_BLUR_CIRCLE_2.ordinal()], 0, -0.05f, 1, 0.1f);
			Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE_BLUR_CIRCLE_2.ordinal()], 0, 0.95f, 1, 0.1f);
			RpgGame.batch.setColor(1, 1, 1, 1);
		}
		// Hints are placed relative to the player at 0.055 per position unit. (life - 120)/1000
		// moves each hint 0.18 in total over a 180-update life, from +0.06 to -0.12.
		for (Hint hint : hints) {
			if (hint.bigFont)
				Renderer.setFont(Assets.largeFont);
			else
				Renderer.setFont(Assets.smallFont);
			Renderer.setColor(hint.colorR, hint.colorG, hint.colorB, hint.scale);
			Renderer.drawTextCentered(hint.text, -RpgGame.game.player.posX * 0.055f + hint.posX * 0.055f,
					-RpgGame.game.player.posY * 0.055f + 0.45f + hint.posY * 0.055f - 0.04f + (hint.life - 120) / 1000.0f, 1, false);
		}
		if (showTitle)
			Renderer.drawRegion(Assets.textures[Assets.Icon.TITLE.ordinal()], 0, 0.32f + titleY, 0.4f, 0.26057145f);
	}
	
	/**
	 * Draws a 0.2-wide bar with caps at both ends. The fill width is 0.2 × current/max, and its
	 * colour falls in one of three bands: below 0.25, below 0.5, or the rest. Stamina 30 of 100
	 * gives the middle band and a 0.06-wide fill. The right cap takes the full-bar colour only at
	 * 0.99 or more.
	 */
	public void drawProgressBar(float posX, float posY, float current, float max) {
		// Treat a nearly full bar as full
		if (current / max >= 0.99f)
			current = max;
		RpgGame.batch.setColor(1, 1, 1, 1);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], posX - 0.2f, posY, 0.01f, 0.02f);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_BACKGROUND.ordinal()], posX, posY, 0.2f, 0.02f);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], posX, posY, -0.01f, 0.02f);
		if (current / max < 0.99f) {
			RpgGame.batch.setColor(0.95f, 0.95f, 0.95f, 1);
			Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], posX, posY, 0.2f, 0.02f);
		}
		if (current / max < 0.25f) {
			RpgGame.batch.setColor(238 / 255.0f, 100 / 255.0f, 36 / 255.0f, 1);
		}
		else if (current / max < 0.5f) {
			RpgGame.batch.setColor(250 / 255.0f, 207 / 255.0f, 33 / 255.0f, 1);
		}
		else {
			RpgGame.batch.setColor(156 / 255.0f, 217 / 255.0f, 77 / 255.0f, 1);
		}
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], posX - 0.2f, posY, 0.01f, 0.02f);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], posX - 0.2f + 0.2f * current / max, posY, 0.2f * current / max, 0.02f);
		if (current / max >= 0.99f) {
			RpgGame.batch.setColor(156 / 255.0f, 217 / 255.0f, 77 / 255.0f, 1);
		}
		else 
			RpgGame.batch.setColor(0.95f, 0.95f, 0.95f, 1);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], posX, posY, -0.01f, 0.02f);
		RpgGame.batch.setColor(1, 1, 1, 1);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], posX - 0.2f, posY, 0.01f, 0.02f);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_WHITE.ordinal()], posX, posY, 0.2f, 0.02f);
		Renderer.drawRegionEx(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], posX, posY, -0.01f, 0.02f);	
	}
}
