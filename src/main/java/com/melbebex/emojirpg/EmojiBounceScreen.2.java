package com.melbebex.emojirpg;
import java.util.List;

public class EmojiBounceScreen {

    // ═══════════════════════════════════════════════════════════════════
    // Menu states
    // ═══════════════════════════════════════════════════════════════════
    public enum MenuState {
        IDLE, LEVELS, ITEMS, LISTING, CHARACTERS, CASHING_OUT,
        CLOSE, CREDITS, PAYOUT, BATTLE, FINISHED
    }

    public boolean fullyFaded = false;
    public MenuState state = MenuState.IDLE;
    public PopupDialog dialog = new PopupDialog();
    public List<QuestState> items2;
    public int selectedIndex;
    public float scrollOffset;

    public int highlightIndex = -1;
    public float scrollLimit;
    public boolean collided;
    public List<Emoji> emojis;


    public int boosterCoins    = 10000;
    public int coinPackMedium  = 100000;
    public int coinPackLarge   = 250000;
    public int coinPackHuge    = 1000000;
    public int coinPackMax     = 1000000;

    // ── Prices (filled from billing client) ──
    public String boosterPrice      = "N/A";
    public String priceMediumPack   = "N/A";
    public String priceLargePack    = "N/A";
    public String priceHugePack     = "N/A";
    public String priceMaxPack      = "N/A";
    public String coinDoublerPrice  = "N/A";


    public boolean coinDoublerOwned = false;

    public int lastIndex = -1;

    // Toggle states (read from AppSettings)
    public boolean bellTowerOn    = AppSettings.isMusicOn();
    public boolean musicOn        = AppSettings.isSoundOn();
    public boolean hapticOn       = AppSettings.isOnScreenJoystickOn();
    public boolean notificationsEnabled = AppSettings.isNotificationOn();


    public final void handleToolbarTouch() {
        if (!fullyFaded || state != MenuState.CREDITS || dialog.visible) return;

        if (Input.touchDown[0]) {
            if (Input.touchDownY[0] <= RpgGame.screenHeight * 0.13f) {
                lastIndex = -1;
            } else {
                lastIndex = (int) (((Input.touchDownY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight));
            }
        } else if (Input.touchDragged[0]) {
            if (Input.prevTouchY[0] <= RpgGame.screenHeight * 0.13f) return;

            if (Math.sqrt(
                    (Input.touchX[0] - Input.prevTouchX[0]) * (Input.touchX[0] - Input.prevTouchX[0]) +
                            (Input.touchY[0] - Input.prevTouchY[0]) * (Input.touchY[0] - Input.prevTouchY[0])
            ) / RpgGame.screenHeight > 0.02f) return;

            int idx = (int) (((Input.prevTouchY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight));
            if (idx >= 0 && idx < 5) {
                onToolbarAction(idx);
            }
        }
    }

    public final void onToolbarAction(int idx) {
        if (idx == 0) {
            bellTowerOn = !bellTowerOn;
            AppSettings.setMusicOn(bellTowerOn);
            if (bellTowerOn) {
                AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            } else {
                AudioManager.stopBellTowerMusic();
            }
        } else if (idx == 1) {
            musicOn = !musicOn;
            AppSettings.setSoundOn(musicOn);
            if (musicOn) {
                RpgGame.game.audio.resumeMusic();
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
            measureTextLayout();
        }
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
    }

    public final void handleHeightTouch() {
        if (!fullyFaded || state != MenuState.BATTLE || dialog.visible) return;
        bounceEmoji(scrollLimit);
    }

    public final void handleScrollTouch() {
        if (!fullyFaded || state != MenuState.ITEMS || dialog.visible) return;
        bounceEmoji(scrollLimit);

        if (Input.touchDown[0]) {
            if (Input.touchDownY[0] <= RpgGame.screenHeight * 0.13f) {
                highlightIndex = -1;
                return;
            }
            highlightIndex = (int) (((-scrollOffset + Input.touchDownY[0]
                    - RpgGame.screenHeight * 0.13f) / 0.15f / RpgGame.screenHeight));
        } else if (Input.touchDragged[0] && !collided) {
            if (Input.prevTouchY[0] <= RpgGame.screenHeight * 0.13f) return;

            if (Math.sqrt(
                    (Input.touchX[0] - Input.prevTouchX[0]) * (Input.touchX[0] - Input.prevTouchX[0]) +
                            (Input.touchY[0] - Input.prevTouchY[0]) * (Input.touchY[0] - Input.prevTouchY[0])
            ) / RpgGame.screenHeight > 0.02f) return;

            int itemIdx = (int) (((-scrollOffset + Input.prevTouchY[0]
                    - RpgGame.screenHeight * 0.13f) / 0.15f / RpgGame.screenHeight));
            if (itemIdx >= 0 && itemIdx < items2.size()) {
                onItemTapped(itemIdx);
            }
        }
    }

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

                buildShopItems();

                // Check existing purchases
                RpgGame.actionResolver.queryPurchases(new BillingBridge.ProductsCallback() {
                    @Override
                    public void onProducts(String[] owned) {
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
        items2.get(ringIdx).quest.dismiss();
    }

    public final void handleListTouch() {
        if (!fullyFaded || state != MenuState.LISTING || dialog.visible) return;
        bounceEmoji(scrollLimit);

        if (Input.touchDown[0]) {
            if (Input.touchDownY[0] <= RpgGame.screenHeight * 0.13f) {
                selectedIndex = -1;
            } else {
                selectedIndex = (int) (((-scrollOffset + Input.touchDownY[0]
                        - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight));
            }
        } else if (Input.touchDragged[0] && !collided) {
            if (Input.prevTouchY[0] <= RpgGame.screenHeight * 0.13f) return;

            if (Math.sqrt(
                    (Input.touchX[0] - Input.prevTouchX[0]) * (Input.touchX[0] - Input.prevTouchX[0]) +
                            (Input.touchY[0] - Input.prevTouchY[0]) * (Input.touchY[0] - Input.prevTouchY[0])
            ) / RpgGame.screenHeight > 0.02f) return;

            int ringIdx = (int) (((-scrollOffset + Input.prevTouchY[0]
                    - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight));
            if (ringIdx >= 0 && ringIdx < emojis.size()) {
                onEmojiSelected(ringIdx);
            }
        }
        for (Emoji e : emojis) {
            e.animateIdle();
        }
    }

}
