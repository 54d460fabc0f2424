package com.melbebex.emojirpg;
import java.util.ArrayList;
import java.util.List;

public class EmojiBounceScreen {
    // Emoji shown on the menu
    public Emoji emoji;

    // Scroll state
    public float scrollOffset;
    public float scrollY;
    public float scrollLimit;

    // Emoji list + stats
    public List<Emoji> emojis;
    public List<Float> emojiSpeedPercents;
    public List<Float> emojiValues;
    public List<Integer> energies;
    public List<Boolean> lockedFlags;
    public List<Integer> costs;

    // Attack item list + stats
    public List<Item2.ItemType> items;
    public List<Float> cellX;
    public List<Float> attackSpeedPercents;
    public List<Float> cellScaleX;
    public List<Float> cellScaleY;

    public int selectedIndex;

    // Per-slot values, reset in initSlots()
    public List<Float> angles;
    public List<Float> angularSpeeds;
    public List<Integer> delays;

    public float selectScale;
    public float elapsed;

    // Menu state
    public boolean awaitingTap = true;
    public boolean closing = false;
    public boolean fadingOut = false;

    // Collection counters
    public int enabledCount = 0;
    public int colOffset = 0;
    public int emojisDone = 0;
    public int chainCount = 0;
    public int dropCount = 0;
    public int clearCount = 0;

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
        // Index i is used as an EmojiType ordinal and as an index into emojiLevels, so those must
        // line up with emojiUnlocked.
        for (int i = 0; i < RpgGame.game.inventory.emojiUnlocked.length; i++) {
            emojis.add(new Emoji(0, 0, null, Emoji.EmojiType.values()[i]));
            emojis.get(i).size *= 1.4f;

            // speed percentage: from 0.0020 → 0.0035
            float sp = Emoji.EmojiType.values()[i].speedAtLevel1;
            sp += 0.00001f * RpgGame.game.inventory.emojiLevels[i];
            if (sp > 0.0035f) sp = 0.0035f;
            // This maps 0.0020..0.0035 onto 0..100, so 0.0026 gives 40. Only the upper end is
            // clamped.
            float pct = 100f * (sp - 0.0020f) / 0.0015f;
            emojiSpeedPercents.add(pct);

            // energy: base + level/2, capped at 100
            int e = Emoji.EmojiType.values()[i].energyMaxAtLevel1;
            // Integer division means level 5 adds only 2.
            e += RpgGame.game.inventory.emojiLevels[i] / 2;
            if (e > 100) e = 100;
            energies.add(e);

            // stamina
            emojiValues.add((float)Emoji.EmojiType.values()[i].staminaMax);

            // unlocked flag + price (0 once unlocked)
            if (RpgGame.game.inventory.emojiUnlocked[i]) {
                // This list holds true for unlocked emojis.
                lockedFlags.add(true);
                costs.add(0);
            } else {
                lockedFlags.add(false);
                costs.add(Emoji.EmojiType.values()[i].price);
            }

            // find current emoji index
            if (Emoji.EmojiType.values()[i] == RpgGame.game.emoji.type) {
                activeIndex = i;
            }
        }

        // 2) center scroll if requested
        if (initialScroll) {
            // Each row takes 0.2 screen heights and the active row lands 0.3 screen heights down.
            // For example, activeIndex 3 gives -0.6H + 0.3H = -0.3H. The clamp keeps the first
            // rows from scrolling below the top.
            scrollOffset = -activeIndex * 0.2f * RpgGame.screenHeight + 0.3f * RpgGame.screenHeight;
            if (scrollOffset > 0f) scrollOffset = 0f;
        }
        scrollY = 0;
        // Unlike scrollOffset, this stays in screen-height fractions and is not multiplied by
        // screenHeight.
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

        int activeIndex = 0;
        int listIndex = 0;
        for (int i = 0; i < RpgGame.game.inventory.itemCounts.length; i++) {
            // An attack item is listed when owned or when autoFire is set. Both cases require
            // isAttack.
            if ((RpgGame.game.inventory.itemCounts[i] > 0 && Item2.ItemType.values()[i].isAttack) || (Item2.ItemType.values()[i].autoFire && Item2.ItemType.values()[i].isAttack)) {
                items.add(Item2.ItemType.values()[i]);

                // ATTACK damage (capped at 25)
                float val = Item2.ItemType.values()[i].damage;
                if (val > 25f) val = 25f;
                float pctAtt = 100f * val / 25f;
                cellX.add(pctAtt);

                // SPEED (capped at 0.01)
                float sp = Item2.ItemType.values()[i].moveSpeed;
                if (sp > 0.01f) sp = 0.01f;
                float pctSp = 100f * sp / 0.01f;
                attackSpeedPercents.add(pctSp);

                // range (capped at 10)
                float rng = Item2.ItemType.values()[i].range;
                if (rng > 10f) rng = 10f;
                float pctRng = 100f * rng / 10f;
                cellScaleX.add(pctRng);

                // rate (lower cooldown → higher value, cooldowns of 200 or more give 0)
                float c = -1f * (Item2.ItemType.values()[i].cooldown - 200);
                if (c < 0) c = 0;
                float pctCd = 100f * c / 200f;
                cellScaleY.add(pctCd);

                // track current item index
                if (Item2.ItemType.values()[i] == RpgGame.game.emoji.heldItem.type) activeIndex = listIndex;
                listIndex++;
            }
        }
        // 2) center scroll on the held item, unless the list is short
        scrollOffset = -activeIndex * 0.2f * RpgGame.screenHeight + 0.3f * RpgGame.screenHeight;
        // With four or fewer items everything fits, so the list never scrolls.
        if (scrollOffset > 0 || listIndex <= 4) scrollOffset = 0;
        scrollY = 0;
        scrollLimit = 0.2f * items.size();

        // 3) reset selection
        selectedIndex = -1;
        selectScale = 1f;
        elapsed = 0f;
    }

    public final void countStats() {
        scrollOffset = 0f;
        scrollY = 0f;

        // enabledCount
        enabledCount = 0;
        colOffset    = RpgGame.game.inventory.emojiEnabled.length;
        for (int k = 0; k < colOffset; k++) {
            if (RpgGame.game.inventory.emojiEnabled[k]) enabledCount++;
        }
        // emojisDone
        emojisDone = 0;
        chainCount = RpgGame.game.inventory.emojiUnlocked.length;
        for (int k = 0; k < chainCount; k++) {
            if (RpgGame.game.inventory.emojiUnlocked[k]) emojisDone++;
        }
        // dropCount
        dropCount = 0;
        clearCount     = RpgGame.game.inventory.itemOwned.length;
        for (int k = 0; k < clearCount; k++) {
            if (RpgGame.game.inventory.itemOwned[k]) dropCount++;
        }

        // With 10 of each kind this gives 0.6 + 38 * 0.04 = 2.12.
        scrollLimit = 0.6f + (colOffset + chainCount + clearCount + 8) * 0.04f;
    }

    public final void handleMenuToggle() {
        // Branch order matters. With awaitingTap set, the flags cycle from neither set to
        // fadingOut, from closing to fadingOut, and from fadingOut to closing. With both flags
        // set, nothing happens.
        if      (!closing && !fadingOut && awaitingTap) {  // open → start closing, switch music
            AudioManager.playSound(AudioManager.SoundEffect.MENU_CLOSE.ordinal());
            AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            fadingOut = true;
            closing   = false;
        }
        else if ( closing && !fadingOut && awaitingTap) {
            fadingOut = true;
            closing   = false;
        }
        else if (!closing && fadingOut && awaitingTap)  {
            fadingOut = false;
            closing   = true;
        }
        else if (!awaitingTap) {  // not shown yet → open the menu
            AudioManager.playSound(AudioManager.SoundEffect.MENU_OPEN.ordinal());
            AudioManager.setMusic(RpgGame.game.screens.emojiBounce);
            fadingOut = false;
            closing = true;
            awaitingTap = true;
            initSlots();
        }
    }

    public final void initSlots(){
        // Initialize arrays
        angles = new ArrayList<>();
        angularSpeeds = new ArrayList<>();
        delays = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            angles.add(.0f);
            angularSpeeds.add(.0f);
            // Slot 0 gets -170 and each later slot 10 less, down to -240 for slot 7.
            delays.add(10 * (8 - i) - 250);
        }

        // init state
        emoji     = new Emoji(0, 0, null, RpgGame.game.emoji.type);
        emoji.size = emoji.size * 1.4f;
    }

}
