package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import java.util.List;

public class EmojiBounceScreen {
    public Emoji emoji;
    public float alpha = 0.4f;
    public boolean firstVisit = true;
    public boolean awaitingTap = true;
    public boolean fadingOut = false;
    public boolean closing = false;
    public boolean fullyFaded = false;

    public boolean[] highlighted = {false, false, false, false, false, false, false, false};
    public List<Float> angles;
    public List<Float> angularSpeeds;
    public List<Integer> delays;

    public enum MenuState { IDLE, LEVELS, ITEMS, LISTING, CHARACTERS, CASHING_OUT, CLOSE, CREDITS, PAYOUT, BATTLE, FINISHED }
    public MenuState state = MenuState.IDLE;
    public PopupDialog dialog = new PopupDialog();
    public List<Item2.ItemType> items;

    public final void useItem(final int index) {
        // With zero health nothing happens, not even the tap sound.
        if (RpgGame.game.player.health == 0) {
            return;
        }

        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        if (items.get(index) == Item2.ItemType.ITEM_RED_HEART) {
            if (RpgGame.game.player.health < RpgGame.game.player.maxHealth) {
                dialog.show(items.get(index).name, Assets2.getText("ITEM_RED_HEART_DESCRIPTION"),
                        items.get(index).textureIndex,
                        false, "Cancel", Assets.Icon.CROSS_MARK.ordinal(),
                        false, 0,
                    true, "Use", items.get(index).textureIndex,
                        dialog.new Handler() {
                            @Override
                            public void dismiss() {
                                // INFO: Spend the item to restore energy.
                                RpgGame.game.player.restoreEnergy();
                                // The list is rebuilt only after the item count reaches zero and
                                // after the last items.get(index) lookup. Rebuilding earlier could
                                // change what the captured index points to.
                                RpgGame.game.inventory.addItem(items.get(index), -1);
                                if (RpgGame.game.inventory.counts[items.get(index).ordinal()] == 0) {
                                    rebuildAttackList();
                                }
                            }
                        }
                );
            } else {
                dialog.show(items.get(index).name,
                        "Cannot use " + items.get(index).name + ". Your energy is full.",
                        items.get(index).textureIndex,
                        false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0,
                        false, "", 0, null);
            }
        } else if (items.get(index) == Item2.ItemType.ITEM_HIGH_VOLTAGE) {
            if (RpgGame.game.player.stamina < RpgGame.game.player.staminaMax) {
                dialog.show(items.get(index).name,
                        Assets2.getText("ITEM_HIGH_VOLTAGE_DESCRIPTION_LONG"),
                        items.get(index).textureIndex,
                        false, "Cancel", Assets.Icon.CROSS_MARK.ordinal(),
                        false, 0,
                    true, "Use", items.get(index).textureIndex,
                        dialog.new Handler() {
                            @Override
                            public void dismiss() {
                                // INFO: Spend the item to restore stamina.
                                RpgGame.game.player.restoreStamina();
                                RpgGame.game.inventory.addItem(items.get(index), -1);
                                if (RpgGame.game.inventory.counts[items.get(index).ordinal()] == 0) {
                                    rebuildAttackList();
                                }
                            }
                        }
                );
            } else {
                dialog.show(items.get(index).name,
                        "Cannot use " + items.get(index).name + ". " +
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
            dialog.show(items.get(index).name,
                    items.get(index).description,
                    items.get(index).textureIndex,
                    false, "OK", Assets.Icon.CHECK_MARK.ordinal(), false, 0,
                    false, "", 0, null);
        } else {
            // Other item types become the held item, starting at their base count. The pending
            // amount takes the whole inventory total, and the type name is stored in the settings.
            RpgGame.game.player.heldItem = new Item2(items.get(index));
            RpgGame.game.player.heldItem.count = RpgGame.game.player.heldItem.baseCount;
            // INFO: Total number of this item in the inventory.
            RpgGame.game.pending.amount = RpgGame.game.inventory.counts[items.get(index).ordinal()];
            AppSettings.setActiveItemType(RpgGame.game.player.heldItem.type.name());
        }
    }

    public final boolean isSlotTapped(int index) {
        // Slot rows are 0.1 tall and stacked from 0.2. For example, slot 3 starts at 0.5 and slot
        // 7 spans 0.9 to 1.0.
        return Input.isTapInside(0.0f, 0.2f + index * 0.1f, 0.4f, 0.1f);
    }

    public final boolean isSlotReleased(int index) {
        return Input.isReleaseInside(0.0f, 0.2f + index * 0.1f, 0.4f, 0.1f);
    }

    public final void update()
    {
        if (awaitingTap) {
            updateGlowingDots();
        }

        // Glowing dots keep updating during the fade. Menu input waits until the fade-out has
        // fully finished, the state is LEVELS and no dialog is showing.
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
            int delayAngle = delays.get(i);
            // The counter is advanced before the phase checks, so it runs 0 to 299 and the value
            // 300 is never kept.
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
                // Resetting the angle and speed at tick 60 removes the float error left by the
                // repeated 0.4 steps, so every spin ends exactly at zero.
                angles.set(i, 0.0f);
                speedAngle = 0.0f;
            }
            angularSpeeds.set(i, speedAngle);

            float angle = angles.get(i);
            angle += speedAngle;
            angles.set(i, angle);
        }

        // Only one tapped slot is acted on per frame, and the checks run after the highlight and
        // spin updates, so those still advance on the tap frame.
        if (isSlotTapped(0)) {
            handleMenuToggle();
            return;
        }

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

        if (isSlotTapped(4)) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            state = MenuState.CASHING_OUT;
            firstVisit = true;
            countStats();
            return;
        }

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
            refreshSettings();
            return;
        }

        if (isSlotTapped(7)) {
            Gdx.app.exit();
        }
    }

    public final void updateFade()
    {
        if (fadingOut && !fullyFaded) {
            // Starting from 0.4, the alpha first drops below zero on the 14th call (0.4 / 0.03 ≈
            // 13.3). It is then clamped to zero.
            alpha -= 0.03f;
            if (alpha < 0.0f) {
                alpha = 0.0f;
                fullyFaded = true;
                fadingOut = false;
                AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal());
            }
        } else if (closing) {
            // Clearing fullyFaded at the start of the fade-in stops update from taking menu taps
            // while the screen closes.
            fullyFaded = false;
            alpha += 0.03f;
            if (alpha > 0.4f) {
                alpha = 0.4f;
                closing = false;
                awaitingTap = false;
                if (RpgGame.game.player.health > 0) {
                    AudioManager.playMusic(RpgGame.game.music.GAME_OVER);
                }
            }
        }
    }
}
