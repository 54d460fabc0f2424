package com.melbebex.emojirpg;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state for this screen's menus, scrollable text and lists, and slot machine reels. Fields
 * are public and set directly by the methods below.
 */
public class EmojiBounceScreen {
    public float scrollOffset;
    public float scrollY;
    public float scrollLimit;
    public int selectedIndex;
    public boolean bonusActive;
    public List<Item2.ItemType> highlighted2;
    public int bonusTier;
    public Item2.ItemType[][] reelGrid;
    public float boardX, boardY, boardScale;
    public List<Item2.ItemType> itemPool;
    public boolean boardLocked, boardDirty, boardVisible;
    public Item2.ItemType bonusItem;
    public int reelDelay;
    public int spinTimer;
    public int hoverIndex;
    public boolean blinkCycle;
    public boolean animating;
    public int payoutDelay;
    public boolean firstVisit = true;
    public boolean awaitingTap = true;
    public boolean fullyFaded = false;
    public boolean fastDrop = false;
    public MenuState state= MenuState.IDLE;

    public enum MenuState {
        IDLE, LEVELS, ITEMS, LISTING, CHARACTERS , CASHING_OUT, CLOSE, CREDITS, PAYOUT, BATTLE, FINISHED
    }

    public final void buildReelPool() {
        boardX = 0f;
        boardY = 0f;
        boardScale = 0f;
        if (bonusTier > 0) {
            boardLocked = true;
            boardDirty = true;
            boardVisible = true;
            reelDelay = 60;
        } else {
            boardLocked = false;
            boardDirty = false;
            boardVisible = false;
            reelDelay = 1;
        }
        itemPool = new ArrayList<>();

        // Each kind below joins the pool only if owned. Chestnut, red heart and high voltage are
        // always added, so the pool has at least three entries before trimming.
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_CARROT.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_CARROT);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_DROPLET.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_DROPLET);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_FISH.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_FISH);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_ELECTRIC_TORCH.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_ELECTRIC_TORCH);
        }
        itemPool.add(Item2.ItemType.ITEM_CHESTNUT);

        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_WRENCH.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_WRENCH);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_HAMMER.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_HAMMER);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_BASEBALL.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_BASEBALL);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_BANANA.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_BANANA);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_PAPERCLIP.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_PAPERCLIP);
        }

        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_STRAIGHT_RULER.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_STRAIGHT_RULER);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_TRIANGULAR_RULER.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_TRIANGULAR_RULER);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_PENCIL.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_PENCIL);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_BLACK_NIB.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_BLACK_NIB);
        }

        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_EAR_OF_CORN.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_EAR_OF_CORN);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_POTATO.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_POTATO);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_CHEESE_WEDGE.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_CHEESE_WEDGE);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_CHOCOLATE_BAR.ordinal()]) {
            itemPool.add(Item2.ItemType.ITEM_CHOCOLATE_BAR);
        }
        if (RpgGame.game.inventory.owned[Item2.ItemType.ITEM_COOKIE.ordinal()]) {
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
        // fastDrop is set by startMonkeyRaces and cleared by handleTap. While it is set, the
        // level's own track is played instead of the bell tower.
        if (fastDrop) {
            AudioManager.playMusic(RpgGame.game.levelState.levelIndex);
        } else {
            AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
        }
        hoverIndex = 0;
        spinTimer = 0;
        payoutDelay = 0;
        blinkCycle = true;
        animating = false;

        bonusActive = AppSettings.isDailyBonusAvailable();
        // Marking the bonus used right after granting five free runs means it fires once per
        // availability. With no bonus, bonusTier keeps whatever value it already had.
        if (bonusActive) {
            AppSettings.setSlotMachineFreeRuns(5);
            bonusTier = 5;
            AppSettings.markDailyBonusUsed();
        }
        bonusItem = null;
        // This must run after bonusTier is set, because it reads bonusTier, and before the grid
        // fill, which draws from itemPool.
        buildReelPool();
        // Five reels by three rows. Every cell draws from the three-kind pool, so repeats within
        // and across reels are expected.
        reelGrid = new Item2.ItemType[5][3];
        for (int reel = 0; reel < 5; reel++) {
            for (int row = 0; row < 3; row++) {
                reelGrid[reel][row] = itemPool.get(Strings.randomInt(0, itemPool.size() - 1));
            }
        }
        if (bonusTier > 0) {
            AudioManager.startMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
            AudioManager.playSound(AudioManager.SoundEffect.SLOT_MACHINE_START.ordinal());
            AudioManager.playMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
        } else {
            AudioManager.startMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
        }
    }

    public final void measureTextLayout() {
        scrollOffset = 0.0f;
        scrollY = 0.0f;
        // Scroll range grows with the number of line breaks in the text
        scrollLimit = (aboutText.length() - aboutText.replace("\n", "").length()) * 0.034f + 0.33f;
    }


    public final void loadRewardItems() {
        highlighted2 = RpgGame.game.levelState.highlighted2;
        if (highlighted2 != null) {
            scrollOffset = 0.0f;
            scrollY = 0.0f;
            // For example, 4 reward items give a limit of 0.4. With a null list, the scroll fields
            // keep their earlier values.
            scrollLimit = highlighted2.size() * 0.1f;
            // -1 means no entry is selected yet.
            selectedIndex = -1;
        }
    }

    public final void startMonkeyRaces() {
        AudioManager.playMusic(RpgGame.game.levelState.levelIndex);
        AudioManager.startMusic(AudioManager.Music.MONKEY_RACES.ordinal());
        awaitingTap = true;
        fullyFaded = true;
        state = MenuState.LISTING;
        firstVisit = true;
        fastDrop = true;
        updateScrollPosition();
    }

    public final void handleTap() {
        // This checks the game's shared bounceScreen, not necessarily this instance. The slot
        // machine starts only when that screen is waiting for a tap in FINISHED. Any other tap
        // returns to LEVELS.
        if (!RpgGame.game.bounceScreen.awaitingTap || RpgGame.game.bounceScreen.state != MenuState.FINISHED) {
            // The level index is also used as a music ordinal. A special track is swapped back to
            // level music only when the level's own track is not that one, and at most one track
            // is swapped per tap.
            if (AudioManager.isMusicPlaying(AudioManager.Music.BELL_TOWER_2061.ordinal()) && RpgGame.game.levelState.levelIndex != AudioManager.Music.BELL_TOWER_2061.ordinal()) {
                AudioManager.stopMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
                AudioManager.startMusic(RpgGame.game.levelState.levelIndex);
            } else if (AudioManager.isMusicPlaying(AudioManager.Music.CASTING_OFF.ordinal()) && RpgGame.game.levelState.levelIndex != AudioManager.Music.CASTING_OFF.ordinal()) {
                AudioManager.stopMusic(AudioManager.Music.CASTING_OFF.ordinal());
                AudioManager.startMusic(RpgGame.game.levelState.levelIndex);
            } else if (AudioManager.isMusicPlaying(AudioManager.Music.MONKEY_RACES.ordinal()) && RpgGame.game.levelState.levelIndex != AudioManager.Music.MONKEY_RACES.ordinal()) {
                AudioManager.stopMusic(AudioManager.Music.MONKEY_RACES.ordinal());
                AudioManager.startMusic(RpgGame.game.levelState.levelIndex);
            }
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            awaitingTap = false;
            fullyFaded = false;
            state = MenuState.LEVELS;
            firstVisit = false;
            fastDrop = false;
            return;
        }

        RpgGame.game.bounceScreen.startSlotMachine();
    }

}
