package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Each value lives under a fixed string key in one libGDX preferences store. Renaming a key leaves
 * the value saved under the old key unread, so the getter returns its default again. Every setter
 * flushes right away, so a sequence of setters writes to storage once per call.
 */
public class AppSettings {
	/**
	 * Changing this name points every accessor at a different, empty store, so all saved progress
	 * and settings come back as defaults.
	 */
	public static final String PREFERENCES_NAME = "AppPreferences";

	/**
	 * Stores the current date as last used date.
	 * Returns false if the last used date differed from the current one,
	 * true if it was the same or no date had been stored yet.
	 */
	static boolean updateLastUsedDate() {
		// Starts as true, so the very first call, with no stored date, reports the same day rather
		// than a new one.
		boolean sameDate = true;
		String dateNow = TextUtil.getDateNow();
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		if (preferences.contains("last_date_used")) {
			// Dates are compared as plain strings, so this only works while TextUtil.getDateNow
			// keeps the same format. A format change reads as a new day once.
			if (!preferences.getString("last_date_used").equals(dateNow)) {
				// Storage is written only when the day changed, so repeated calls on one day do no
				// storage work.
				preferences.putString("last_date_used", dateNow);
				preferences.flush();
				sameDate = false;
			}
		} else {
			preferences.putString("last_date_used", dateNow);
			preferences.flush();
		}
		return sameDate;
	}

	/**
	 * Returns true if the daily bonus is available.
	 */
	static boolean isDailyBonusAvailable() {
		boolean dailyBonusAvailable = true;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// A bonus never claimed counts as available. This check does not record anything, so
		// markDailyBonusUsed has to be called after granting the bonus or it can be claimed again
		// the same day.
		if (preferences.contains("last_date_daily_bonus_used")) {
			String dateNow = TextUtil.getDateNow();
			// Availability means the stored claim date differs from today, so any later day
			// re-enables the bonus. A single missing day is not required.
			if (preferences.getString("last_date_daily_bonus_used").equals(dateNow)) {
				dailyBonusAvailable = false;
			}
		}
		return dailyBonusAvailable;
	}

	/**
	 * Update the last date used daily bonus to the current date.
	 */
	static void markDailyBonusUsed() {
		String dateNow = TextUtil.getDateNow();
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putString("last_date_daily_bonus_used", dateNow);
		preferences.flush();
	}

	/**
	 * Returns false at rate bonus is not yet collected
	 */
	static boolean isRateDone() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("is_rate_done", false);
	}

	/**
	 * Sets rate bonus to done
	 */
	static void setRateDone() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_rate_done", true);
		preferences.flush();
	}

	/**
	 * Returns true when a rate bonus has not been collected yet
	 */
	static boolean hasPendingRateBonus() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("has_pending_rate_bonus", false);
	}

	/**
	 * Sets or clears the pending rate bonus flag
	 */
	static void setPendingRateBonus(boolean putPendingRateBonus) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("has_pending_rate_bonus", putPendingRateBonus);
		preferences.flush();
	}

	/**
	 * Returns true when a facebook like bonus has not been collected yet
	 */
	static boolean hasPendingFacebookLikeBonus() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("has_pending_facebook_like_bonus", false);
	}

	/**
	 * Sets or clears the pending facebook like bonus flag
	 */
	static void setPendingFacebookLikeBonus(boolean pending) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("has_pending_facebook_like_bonus", pending);
		preferences.flush();
	}

	/**
	 * Sets the current map name
	 *
	 * @param mapName
	 */
	static void setCurrentMapName(String mapName) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putString("current_map_name", mapName);
		preferences.flush();
	}

	/**
	 * Returns the current map name
	 */
	static String getCurrentMapName() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// With no map stored yet, the player starts on "World1".
		return preferences.getString("current_map_name", "World1");
	}

	/**
	 * Returns true if the coin doubler is active
	 */
	static boolean isCoinDoublerActive() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("is_coin_doubler_active", false);
	}

	/**
	 * Turns the coin doubler on
	 */
	static void activateCoinDoubler() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_coin_doubler_active", true);
		preferences.flush();
	}

	/**
	 * Returns the current player emoji id.
	 */
	static int getEmojiId() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("emoji_id", 0);
	}

	/**
	 * Stores the current player emoji id and its animation name.
	 */
	static void setEmojiId(int id) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("emoji_id", id);
		// The animation name is derived from the same id and flushed together with it, so the two
		// keys always change in the same write.
		preferences.putString("world1_busAnimation", TextUtil.getBusAnimationName(id));
		preferences.flush();
	}

	/**
	 * Returns true if the specified emoji is enabled
	 *
	 * @param id Emoji Id as string
	 * @return True if emoji is enabled
	 */
	static boolean isEmojiEnabled(String id) {
		// The id is appended to the key as text, for example id "3" gives "is_emoji_enabled_3". A
		// null id becomes the literal key "is_emoji_enabled_null".
		String prefString = "is_emoji_enabled_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean(prefString, false);
	}

	/**
	 * Enables an emoji to be used.
	 *
	 * @param id Emoji Id as string
	 */
	static void enableEmoji(String id) {
		String prefString = "is_emoji_enabled_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean(prefString, true);
		preferences.flush();
	}

	/**
	 * Returns the emoji's current level.
	 * Returns level 1 if never played before.
	 */
	static int getEmojiLevel(String id) {
		String prefString = "emoji_level_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// An emoji never played reads as level 1, not 0. Callers can rely on a level of at least 1
		// only while nothing stores a lower value.
		return preferences.getInteger(prefString, 1);
	}

	/**
	 * Stores the emoji's current level.
	 */
	static void setEmojiLevel(String id, int level) {
		String prefString = "emoji_level_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger(prefString, level);
		preferences.flush();
	}

	/**
	 * Returns the emoji's current score.
	 * Returns 0 if never played before.
	 */
	static int getEmojiScore(String id) {
		String prefString = "emoji_score_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger(prefString, 0);
	}

	/**
	 * Stores the emoji's current score.
	 */
	static void setEmojiScore(String id, int score) {
		String prefString = "emoji_score_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger(prefString, score);
		preferences.flush();
	}

	/**
	 * Returns active emoji.
	 */
	static int getActiveEmojiTypeIndex() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// The type is stored by enum name rather than by ordinal, so reordering the enum does not
		// change the saved choice.
		String emojiName = preferences.getString("active_emoji_type", Emoji.EmojiType.EMOJI_NUMBER_1.name());
		for (int i = 0; i < Emoji.EmojiType.values().length; i++) {
			// This returns the position of the matching constant in values(). A stored name that
			// is no longer a constant, such as a renamed one, falls back to index 0 below.
			if (emojiName.equals(Emoji.EmojiType.values()[i].name())) return i;
		}
		return 0;
	}

	/**
	 * Stores the active emoji.
	 */
	static void setActiveEmojiType(String type) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// The string must be an EmojiType constant name. Any other text is stored as given and
		// later reads back as index 0.
		preferences.putString("active_emoji_type", type);
		preferences.flush();
	}

	/**
	 * Returns active weapon.
	 */
	static int getActiveItemTypeIndex() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// The same name-based lookup applies to items. With nothing stored, ITEM_POKE's position
		// is returned, and an unknown stored name yields 0.
		String itemName = preferences.getString("active_item_type", Item2.ItemType.ITEM_POKE.name());
		for (int i = 0; i < Item2.ItemType.values().length; i++) {
			if (itemName.equals(Item2.ItemType.values()[i].name())) return i;
		}
		return 0;
	}

	/**
	 * Stores the active weapon.
	 */
	static void setActiveItemType(String id) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// The string must be an ItemType constant name. Otherwise the getter falls back to index
		// 0.
		preferences.putString("active_item_type", id);
		preferences.flush();
	}

	/**
	 * Returns true if the specified weapon is enabled
	 *
	 * @param id Item id as string
	 * @return True if Item is enabled
	 */
	static boolean isItemEnabled(String id) {
		String prefString = "is_item_enabled_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean(prefString, false);
	}

	/**
	 * Enables a weapon to be used.
	 *
	 * @param id Item id as string
	 */
	static void enableItem(String id) {
		String prefString = "is_item_enabled_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean(prefString, true);
		preferences.flush();
	}

	/**
	 * Returns the requested weapon quantity
	 */
	static int getItemQuantity(String id) {
		String prefString = "item_quantity_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// An item never stored reads as quantity 0. The stored count is whatever the caller last
		// wrote, since nothing here bounds it.
		return preferences.getInteger(prefString, 0);
	}

	/**
	 * Stores the current weapon quantity.
	 */
	static void setItemQuantity(String id, int amount) {
		String prefString = "item_quantity_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger(prefString, amount);
		preferences.flush();
	}

	/**
	 * Returns true is the specified quest has been solved before.
	 */
	static boolean isQuestSolved(String id) {
		String prefString = "is_quest_solved_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean(prefString, false);
	}

	/**
	 * Stores the quest solved entry.
	 */
	static void markQuestSolved(String id) {
		String prefString = "is_quest_solved_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean(prefString, true);
		preferences.flush();
	}

	/**
	 * Returns true is the specified quest is visible
	 */
	static boolean isQuestVisible(String id) {
		String prefString = "is_quest_visible_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean(prefString, false);
	}

	/**
	 * Stores the quest visible entry.
	 */
	static void makeQuestVisible(String id) {
		String prefString = "is_quest_visible_" + id;
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean(prefString, true);
		preferences.flush();
	}

	/**
	 * Switches sound on or off.
	 */
	static final void setSoundOn(boolean isOn) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_sound_on", isOn);
		preferences.flush();
	}

	/**
	 * Returns true if sound is set to on.
	 */
	static final boolean isSoundOn() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// Sound and music default to on. The joystick and notification flags below default to off.
		return preferences.getBoolean("is_sound_on", true);
	}

	/**
	 * Switches music on or off.
	 */
	static final void setMusicOn(boolean isOn) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_music_on", isOn);
		preferences.flush();
	}

	/**
	 * Returns true if music is set to on.
	 */
	static final boolean isMusicOn() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("is_music_on", true);
	}

	/**
	 * Switches the on screen joystick on or off.
	 */
	static final void setOnScreenJoystickOn(boolean isOn) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_on_screen_joystick_on", isOn);
		preferences.flush();
	}

	/**
	 * Returns true if the on screen joystick is set to on.
	 */
	static final boolean isOnScreenJoystickOn() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("is_on_screen_joystick_on", false);
	}

	/**
	 * Switches notifications on or off
	 */
	static final void setNotificationOn(boolean isOn) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_notification_on", isOn);
		preferences.flush();
	}

	/**
	 * Returns true if notifications are turned on
	 */
	static final boolean isNotificationOn() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("is_notification_on", false);
	}

	/**
	 * Resets the notification seen flag
	 */
	static final void resetNotificationSeen() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// This key uses a different naming style from the other keys, so readers of the flag must
		// spell it exactly this way.
		preferences.putBoolean("hasSeenNotification", false);

		preferences.flush();
	}

	/**
	 * Saves the current time stamp
	 */
	static final void saveTime() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// Stored as a long under "time". Only the latest call is kept.
		preferences.putLong("time", TextUtil.getTimeNow());
		preferences.flush();
	}

	/**
	 * The caller chooses the key, and it is read from the same store as every fixed key here.
	 * Passing one of those keys reads that setting.
	 */
	static final boolean getBooleanPref(String prefString, boolean standardValue) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean(prefString, standardValue);
	}

	/**
	 * A caller-chosen key shares the store with the fixed keys, so reusing one of them overwrites
	 * that setting.
	 */
	static final void setBooleanPref(String prefString, boolean value) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean(prefString, value);
		preferences.flush();
	}

	/**
	 * Returns the statistic of the distance the player walked.
	 */
	static float getDistanceWalked() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getFloat("statistic_distance_walked", 0f);
	}

	/**
	 * Sets the statistic of the distance the player walked.
	 */
	static void setDistanceWalked(float distance) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		// Statistics setters store totals, not increments. Callers read the current value, add to
		// it and write it back.
		preferences.putFloat("statistic_distance_walked", distance);
		preferences.flush();
	}

	/**
	 * Returns the statistic of the number of coins collected.
	 */
	static int getCoinsCollected() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_coins_collected", 0);
	}

	/**
	 * Sets the statistic of the number of coins collected.
	 */
	static void setCoinsCollected(int coins) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_coins_collected", coins);
		preferences.flush();
	}

	/**
	 * Returns the statistic of the number of weapons thrown.
	 */
	static int getItemsThrown() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_items_thrown", 0);
	}

	/**
	 * Sets the statistic of the number of weapons thrown.
	 */
	static void setItemsThrown(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_items_thrown", count);
		preferences.flush();
	}


	/**
	 * Returns the statistic of the number of hearts used.
	 */
	static int getHeartsUsed() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_hearts_used", 0);
	}

	/**
	 * Sets the statistic of the number of hearts used.
	 */
	static void setHeartsUsed(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_hearts_used", count);
		preferences.flush();
	}


	/**
	 * Returns the statistic of the number of emojis defeated.
	 */
	static int getEmojisDefeated() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_emojis_defeated", 0);
	}

	/**
	 * Sets the statistic of the number of emojis defeated.
	 */
	static void setEmojisDefeated(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_emojis_defeated", count);
		preferences.flush();
	}


	/**
	 * Returns the statistic of the number of daily bonuses collected.
	 */
	static int getDailyBonuses() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_daily_bonuses", 0);
	}

	/**
	 * Sets the statistic of the number of daily bonuses collected.
	 */
	static void setDailyBonuses(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_daily_bonuses", count);
		preferences.flush();
	}


	/**
	 * Returns the statistic of the number of emoji transformations achieved.
	 */
	static int getTransformations() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_transformations", 0);
	}

	/**
	 * Sets the statistic of the number of emoji transformations achieved.
	 */
	static void setTransformations(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_transformations", count);
		preferences.flush();
	}


	/**
	 * Returns the statistic of the number of the number of fails.
	 */
	static int getFailures() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("statistic_failures", 0);
	}

	/**
	 * Sets the statistic of the number of the number of fails.
	 */
	static void setFailures(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("statistic_failures", count);
		preferences.flush();
	}

	/**
	 * Feature flag; always enabled.
	 */
	static final boolean isFeatureEnabled() {
		// Always true. No stored value can switch it off.
		return true;
	}

	/**
	 * Returns the number of pending free slot machine runs
	 */
	static int getSlotMachineFreeRuns() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("slot_machine_free_runs", 0);
	}

	/**
	 * Stores the number of free slot machine runs
	 */
	static void setSlotMachineFreeRuns(int count) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("slot_machine_free_runs", count);
		preferences.flush();
	}

	public static void setLanguageId(int id) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("language_id", id);
		preferences.flush();
	}

	public static int getLanguageId() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		int languageId = 0;
		// A language the player chose explicitly takes precedence over the device locale.
		if (preferences.contains("language_id")) {
			languageId = preferences.getInteger("language_id", 0);
		} else {
			// The locale-derived id is not saved. Until setLanguageId is called, a change in
			// device locale changes the result. "de" maps to 1, and every other locale, "en"
			// included, maps to 0.
			String localeString = TextUtil.getLocaleString();
			if (localeString.equals("en")) {
				languageId = 0;
			} else if (localeString.equals("de")) {
				languageId = 1;
			} else {
				languageId = 0;
			}
		}
		return languageId;
	}

	public static void updateVersionCode() {
		// With nothing stored yet this reads 0, so on first run any positive current code is
		// written.
		int versionCodeOld = getVersionCode();
		int versionCode = RpgGame.actionResolver.getVersionCode();
		// The stored code only ever rises. Running an older build keeps the higher code already
		// saved.
		if (versionCode > versionCodeOld) {
			setVersionCode(versionCode);
		}
	}

	public static void setVersionCode(int versionCode) {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putInteger("version_code", versionCode);
		preferences.flush();
	}

	public static int getVersionCode() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getInteger("version_code", 0);
	}

	/**
	 * Returns false as long as the facebook like is not yet done
	 */
	static boolean isLikeFacebookDone() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		return preferences.getBoolean("is_like_facebook_done", false);
	}

	/**
	 * Sets facebook like to done
	 */
	static void setLikeFacebookDone() {
		Preferences preferences = Gdx.app.getPreferences(PREFERENCES_NAME);
		preferences.putBoolean("is_like_facebook_done", true);
		preferences.flush();
	}
}
