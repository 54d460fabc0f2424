package com.melbebex.emojirpg;
import java.util.List;
import java.util.Objects;

public class EmojiBounceScreen {
    public MenuState state = MenuState.IDLE;
    public List<Emoji> emojis;
    public List<Boolean> lockedFlags;
    public List<Item2.ItemType> items;
    public List<Item2.ItemType> highlighted2;
    public Emoji emoji;
    public PopupDialog dialog = new PopupDialog();
    public int selectedIndex;
    public boolean fastDrop = false;
    public float selectScale;
    public float scrollOffset;
    public float scrollLimit;
    public float elapsed;
    public int turns = 0;
    public boolean fullyFaded = false;
    public boolean collided;

    public enum MenuState {
        IDLE,
        MAIN,
        BONUS,
        OPTIONS,
        CHARACTERS,
        CASHING_OUT,
        CLOSE,
        FINISHED,
        PAYOUT,
        INFO,
        LISTING
    }

    public final void selectEmoji(int index) {
        AudioManager.playSoundEffect(AudioManager.SoundEffect.TAP.ordinal());
        Emoji tapped = emojis.get(index);
        if (!RpgGame.game.inventory.unlocked[tapped.type.ordinal()]) {
            // locked: offer to unlock it for its price
            int price = Emoji.EmojiType.values()[tapped.type.ordinal()].price;
            dialog.show(Emoji.EmojiType.values()[tapped.type.ordinal()].title,
                    "Do you want to unlock \"" + tapped.type.title + "\"?",
                    Emoji.EmojiType.values()[tapped.type.ordinal()].icon,
                    true, "Cancel", Assets.Drawable.CROSS_MARK.ordinal(), true,
                    Emoji.EmojiType.values()[tapped.type.ordinal()].price,
                    true, "Unlock", Assets.Drawable.OPEN_LOCK.ordinal(),
                    Objects.requireNonNull(dialog).new Handler() {
                @Override
                public void handle() {
                    // Coins are checked again when the dialog is confirmed, not when the emoji was
                    // tapped. The price was captured at tap time.
                    if (RpgGame.game.inventory.coins >= price) {
                        RpgGame.game.inventory.unlockEmoji(tapped.type);
                        // lockedFlags shares its indices with emojis, so the tapped index marks
                        // the same entry.
                        EmojiBounceScreen.this.lockedFlags.set(index, true);
                        RpgGame.game.inventory.addCoins(-price);
                    } else {
                        EmojiBounceScreen.this.showNotEnoughCoins();
                    }
                }
            });
        } else if (fastDrop) {
            // switch the player to the tapped emoji
            if (RpgGame.game.currentEmoji.type != tapped.type) {
                RpgGame.game.currentEmoji.startTransform(tapped.type,
                        RpgGame.game.inventory.levels[tapped.type.ordinal()]);
                RpgGame.game.effects.spawn(1);
                RpgGame.game.camera.shake = 0.3f;
            }
            closeMenu();
        } else if (RpgGame.game.inventory.levels[tapped.type.ordinal()] < 100) {
            if (RpgGame.game.inventory.unlocked[tapped.type.ordinal()]
                    && RpgGame.game.inventory.levels[tapped.type.ordinal()] < 100) {
                int price = RpgGame.game.inventory.levels[tapped.type.ordinal()] * 50;
                dialog.show(Emoji.EmojiType.values()[tapped.type.ordinal()].title,
                        "Do you want to level up?",
                        Emoji.EmojiType.values()[tapped.type.ordinal()].icon,
                        false, "Cancel", Assets.Drawable.CROSS_MARK.ordinal(), true, price, true,
                        "Level up", tapped.type.icon,
                        Objects.requireNonNull(dialog).new Handler() {
                    @Override
                    public void handle() {
                        if (RpgGame.game.inventory.coins >= price) {
                            RpgGame.game.inventory.levelUp(tapped.type, false);
                            RpgGame.game.inventory.addCoins(-price);
                            EmojiBounceScreen.this.rebuildEmojiList(false);
                        } else {
                            EmojiBounceScreen.this.showNotEnoughCoins();
                        }
                    }
                });
            }
        } else {
            dialog.show("Yeah!", "Level 100.",
                    Emoji.EmojiType.values()[tapped.type.ordinal()].icon,
                    false, "OK", Assets.Drawable.CHECK_MARK.ordinal(), false, 0, false, "", 0,
                    null);
        }
    }

    public final void showNotEnoughCoins() {
        AudioManager.playSoundEffect(AudioManager.SoundEffect.NO_MORE_MONEY.ordinal());
        dialog.show("Oh no!",
                "Sorry, you do not have enough coins available. Earn coins by exploring new areas and solving quests. Or fill up on the bonus page and support the game developers.",
                Assets.Drawable.EMOJI5.ordinal(), false, "OK",
                Assets.Drawable.CHECK_MARK.ordinal(), false, 0, true, "Get more",
                Assets.Drawable.ITEM_COIN.ordinal(),
                Objects.requireNonNull(dialog).new Handler() {
            @Override
            public void handle() {
                // Music changes only when the bonus page is opened from the LISTING state. The
                // track that follows depends on fastDrop.
                if (EmojiBounceScreen.this.state == MenuState.LISTING) {
                    AudioManager.playMusic(AudioManager.Music.INKY_AND_BLINKYS_BAND.ordinal());
                    if (!EmojiBounceScreen.this.fastDrop) {
                        AudioManager.setNextMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
                    } else {
                        AudioManager.setNextMusic(RpgGame.game.level.music);
                    }
                }
                // State is set before updatePage so that the page is rebuilt for BONUS.
                EmojiBounceScreen.this.state = MenuState.BONUS;
                EmojiBounceScreen.this.updatePage();
            }
        });
    }

    public final void handlePayoutRelease() {
        // Each update runs only after the fade has finished, in its own state, and while no dialog
        // is showing.
        if (fullyFaded && state == MenuState.PAYOUT) {
            if (!dialog.visible) {
                bounceEmoji(scrollLimit);

                if (Input.justReleased[0]) {
                    if (Input.releaseY[0] > RpgGame.screenHeight * 0.13f) {
                        // Rows here are 0.1 screen heights tall and start below a header 13% of
                        // the screen tall. For example, with a screen height of 1000, a
                        // scrollOffset of 0 and a release at y 380, the index is (380 - 130) / 100
                        // = 2.5, which truncates to row 2.
                        selectedIndex = (int)((-scrollOffset + Input.releaseY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight);
                    } else {
                        selectedIndex = -1;
                    }
                } else if (Input.dragging[0] && !collided
                        && !(Input.startY[0] <= RpgGame.screenHeight * 0.13f)
                        && !(Math.sqrt((Input.touchX[0] - Input.startX[0]) * (Input.touchX[0] - Input.startX[0])
                        + (Input.touchY[0] - Input.startY[0]) * (Input.touchY[0] - Input.startY[0]))
                        / RpgGame.screenHeight > 0.02f)) {
                    // a touch that has barely moved counts as a tap on a row
                    int wantedIndex = (int)((-scrollOffset + Input.startY[0] - RpgGame.screenHeight * 0.13f) / 0.1f / RpgGame.screenHeight);
                    // The index comes from the touch position, so it can fall past the last row
                    // and must be bounds-checked.
                    if (wantedIndex >= 0 && wantedIndex < highlighted2.size()) {
                        // A drag counts as a tap only if it started below the header, has not
                        // collided and has moved less than 2% of the screen height.
                        buyItem(wantedIndex);
                    }
                }
            }
        }
    }

    public final void buyItem(int wantedIndex) {
        // The price is checked before anything is granted, so the coins are only deducted after a
        // successful check.
        if (RpgGame.game.inventory.coins >= highlighted2.get(wantedIndex).price) {
            RpgGame.game.inventory.registerItem(highlighted2.get(wantedIndex));
            RpgGame.game.inventory.addItem(highlighted2.get(wantedIndex), 1);
            RpgGame.game.inventory.addCoins(-highlighted2.get(wantedIndex).price);
            AudioManager.playSoundEffect(AudioManager.SoundEffect.ITEM_BOUGHT.ordinal());
        } else {
            showNotEnoughCoins();
        }
    }

    public final void updateCharactersSpin() {
        if (fullyFaded && state == MenuState.CHARACTERS) {
            if (!dialog.visible) {

                bounceEmoji(scrollLimit);

                // Each call advances 3 degrees, so one full cycle of the scale takes 120 calls.
                elapsed += 3;
                elapsed = Strings.wrapDegrees(elapsed);

                // selectScale swings between 0.7 and 1.3.
                selectScale = 1 + (float)
                        (Math.cos(elapsed * Math.PI / 180) * 0.3f);

                if (Input.justReleased[0]) {
                    if (Input.releaseY[0] > RpgGame.screenHeight * 0.13f) {
                        // Character rows are twice as tall (0.2 screen heights). With a screen
                        // height of 1000, no scroll and a release at y 380, the index is (380 -
                        // 130) / 200 = 1.25, which truncates to row 1.
                        selectedIndex = (int) ((-scrollOffset + Input.releaseY[0] - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight);
                    } else {
                        selectedIndex = -1;
                    }
                } else if (Input.dragging[0] && !collided
                        && !(Input.startY[0] <= RpgGame.screenHeight * 0.13f)
                        && !(Math.sqrt((Input.touchX[0] - Input.startX[0]) * (Input.touchX[0] - Input.startX[0])
                        + (Input.touchY[0] - Input.startY[0]) * (Input.touchY[0] - Input.startY[0]))
                        / RpgGame.screenHeight > 0.02f)) {
                    // a touch that has barely moved counts as a tap on a row
                    int wantedIndex = (int) ((-scrollOffset + Input.startY[0] - RpgGame.screenHeight * 0.13f) / 0.2f / RpgGame.screenHeight);
                    if (wantedIndex >= 0 && wantedIndex < items.size()) {
                        useItem(wantedIndex);
                    }
                }
            }
        }
    }

    public final void advanceCloseTimer() {
        if (fullyFaded && state == MenuState.CLOSE) {
            if (!dialog.visible) {
                turns++;
                // turns counts 0..79 and then restarts.
                if (turns == 80) {
                    turns = 0;
                }
            }
        }
    }

    public final void updateCashingOut() {
        if (fullyFaded && state == MenuState.CASHING_OUT) {
            if (!dialog.visible) {
                bounceEmoji(scrollLimit);
            }
        }
    }
}
