package com.melbebex.emojirpg;
import java.util.ArrayList;
import java.util.List;

public class EmojiBounceScreen {

    // Screen states of this menu
    public enum MenuState
    {
        IDLE,
                LEVELS,
                ITEMS,
                LISTING,
                CHARACTERS,
                CASHING_OUT,
                CLOSE,
                CREDITS,
                PAYOUT,
                BATTLE,
                FINISHED
    }


    public List<QuestState> items2;
    public boolean muted; // Used to determine if the player has rated the game

    public boolean firstVisit = true;

    public boolean hintShown; // Used to determine if the player has liked us on facebook
    public float scrollY;
    public float scrollOffset;
    public float scrollLimit;
    public boolean fastDrop = false;

    public MenuState state = MenuState.IDLE;

    public PopupDialog dialog = new PopupDialog(); // UI Elements
    public int boosterCoins = 10000;
    public int coinPackMedium = 100000;
    public int coinPackLarge = 250000;
    public int coinPackHuge = 1000000;
    /**
     * Prices stay "N/A" until assigned. Each entry's label copies the price at build time, so
     * rebuild the list after prices arrive. The purchase commands read these fields when tapped,
     * so they always pass the current value.
     */
    public String boosterPrice = "N/A";
    public String priceMediumPack = "N/A";
    public String priceLargePack = "N/A";
    public String priceHugePack = "N/A";
    public String coinDoublerPrice = "N/A";
    public boolean coinDoublerOwned = false;

    /**
     * These four copy AppSettings once, when the screen is built. refreshSettings re-reads them,
     * so call it after settings change elsewhere.
     */
    public boolean bellTowerOn = AppSettings.isMusicOn();
    public boolean musicOn = AppSettings.isSoundOn();
    public boolean hapticOn = AppSettings.isOnScreenJoystickOn();
    public boolean notificationsEnabled = AppSettings.isNotificationOn();

    public final void onIntroDismissed(){

        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());

        state = MenuState.LEVELS;
        // Leaving the intro clears firstVisit for the rest of this screen's life.
        firstVisit = false;
    }
    public final void onMenuTap()
    {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        state = MenuState.CREDITS;
    }

    public final void startSlotMachine(){
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        state = MenuState.ITEMS;
        AudioManager.playMusic(AudioManager.Music.SLOT_MACHINE_LOOP.ordinal());
        AudioManager.playMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());

        // When going to the item screen, change the music settings
        if(!fastDrop) {
            AudioManager.stopMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
        }
        else if(fastDrop) {
            AudioManager.stopMusic(RpgGame.instance.world.musicTrack);

        }
    }
    /**
     * The scroll position is reset on every call. The list is only rebuilt in the ITEMS state. In
     * any other state, items2 keeps its last list, or stays null if it was never built.
     */
    public final void buildShopItems(){

            scrollOffset = 0;
            scrollY = 0;

        if(state == MenuState.ITEMS) {

            muted = AppSettings.isRateDone();
            hintShown = AppSettings.isLikeFacebookDone();

            items2 = new ArrayList<QuestState>();
            QuestState q;


            // Build the coin packs in the right order
            q = new QuestState();
            q.title = "Ultra Pack";
            q.objective = priceHugePack;
            q.description = "The very best coin deal of them all! Massively reduced price!";
            q.reward = "+" + Strings.formatCoins(coinPackHuge);
            q.progress = Assets.Icon.ITEM_MONEY_BAG.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    purchaseCoinPack("product_4", priceHugePack, coinPackHuge);
                }
            };
            items2.add(q);

            q = new QuestState();
            q.title = "Super Pack";
            q.objective = priceLargePack;
            q.description = "Did somebody say Cha-Ching? Save even more with the Super Pack.";
            q.reward = "+" + Strings.formatCoins(coinPackLarge);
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
            q.reward = "+" + Strings.formatCoins(coinPackMedium);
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
            q.reward = "+" + Strings.formatCoins(boosterCoins);
            q.progress = Assets.Icon.ITEM_MONEY_BAG.ordinal();
            q.quest = new Command() {

                @Override
                public void execute() {
                    purchaseCoinPack("product_1", boosterPrice, boosterCoins);
                }
            };
            items2.add(q);

            // The Coin-Doubler entry appears only while coinDoublerOwned is false. Setting the
            // flag has no effect on the list until it is rebuilt.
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
                    // The state moves to FINISHED before the spin starts.
                    state = MenuState.FINISHED;
                    beginSlotSpin();
                }
            };
            items2.add(q);


            if (!muted) {
                q = new QuestState();
                q.title = "Rate";
                q.objective = "FREE";
                q.description = "If you enjoy playing Emoji Quest rate it on Google Play. Thanks for your support.";
                q.reward = "";
                q.progress = Assets.Icon.BONUS.ordinal();
                q.quest = new Command() {

                    @Override
                    public void execute() {
                        // The flag is saved only when a connection exists. Otherwise the entry
                        // stays and an error dialog is shown.
                        if (RpgGame.platform.isNetworkAvailable()) {
                            muted = true;
                            AppSettings.setRateDone();
                            RpgGame.platform.openRatePage();
                            // Rebuilding with muted now true drops the Rate entry. This only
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


            if (!hintShown) {
                q = new QuestState();
                q.title = "Like";
                q.objective = "FREE";
                q.description = "Like us on facebook.";
                q.reward = "+500";
                q.progress = Assets.Icon.BONUS.ordinal();
                q.quest = new Command() {

                    @Override
                    public void execute() {
                        // There is no connection check here. The flags and the pending bonus are
                        // saved before the page opens. The rebuild then removes the Like entry.
                        hintShown = true;
                        AppSettings.setLikeFacebookDone();
                        AppSettings.setPendingFacebookLikeBonus(true);
                        RpgGame.platform.openFacebookPage();
                        buildShopItems();
                    }
                };
                items2.add(q);
            }
                // Each entry adds 0.15 to the scroll limit. For example, all eight entries give
                // 1.2, and the minimum of five (four packs plus Daily Bonus) gives 0.75.
                scrollLimit = items2.size() * 0.15f;
            }
        }

        public final void refreshSettings(){
            bellTowerOn = AppSettings.isMusicOn();
            musicOn = AppSettings.isSoundOn();
            hapticOn = AppSettings.isOnScreenJoystickOn();
            notificationsEnabled = AppSettings.isNotificationOn();
        }

    public final void updateScrollPosition(){
        rebuildEmojiList(true);
    }

}
