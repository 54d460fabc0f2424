/*
 * Fixed list of quests, each with a display title, a description, and an icon index. The
 * description is empty for every entry here. The outer class only wraps the enum.
 */
package com.melbebex.emojirpg;

public class QuestDefinitions {

    QuestDefinitions() {
    }

    public enum Quest {

        /**
         * Icon indexes are Assets.Icon ordinals, the form UnlockNotification uses to index
         * Assets.icons. Reordering Assets.Icon therefore changes which icon each quest shows.
         */
        QUEST_COMPLETE_TUTORIAL("Complete tutorial", "", Assets.Icon.EMOJI_BEAR.ordinal()),

        QUEST_FIND_EMOJI_BASE_STATION("Find Emoji base station", "", Assets.Icon.EMOJI_BASE_STATION.ordinal()),

        QUEST_FIND_NAME_BADGE("Find name badge", "", Assets.Icon.ITEM_NAME_BADGE.ordinal()),

        QUEST_RETURN_DOCUMENTS("Return documents", "", Assets.Icon.ITEM_PAGE.ordinal()),

        QUEST_EXPLORE_MONKEY_MOUNTAIN("Explore Monkey Mountain", "", Assets.Icon.EMOJI_MONKEY.ordinal()),

        QUEST_DELIVER_INFORMATION_TO_SPACE_STATION("Deliver info to Space Center", "", Assets.Icon.ITEM_MILKY_WAY.ordinal()),

        QUEST_BRING_COWS_BACK("Bring cows back", "", Assets.Icon.EMOJI_COW.ordinal()),

        QUEST_FIX_ROCKET_SYSTEMS("Fix rocket systems", "", Assets.Icon.ITEM_GEAR.ordinal()),

        QUEST_MASTER_EMOJI_SIMULATOR("Master Emoji Simulator", "", Assets.Icon.PC.ordinal()),

        /**
         * QUEST_10 to QUEST_15 have generic titles and all share the ITEM_POKE icon.
         */
        QUEST_10("Quest 10", "", Assets.Icon.ITEM_POKE.ordinal()),
        QUEST_11("Quest 11", "", Assets.Icon.ITEM_POKE.ordinal()),
        QUEST_12("Quest 12", "", Assets.Icon.ITEM_POKE.ordinal()),
        QUEST_13("Quest 13", "", Assets.Icon.ITEM_POKE.ordinal()),
        QUEST_14("Quest 14", "", Assets.Icon.ITEM_POKE.ordinal()),
        QUEST_15("Quest 15", "", Assets.Icon.ITEM_POKE.ordinal());

        public final String title;
        public final String description;
        public final int textureIndex;

        Quest(String title, String description, int textureIndex) {
            this.title = title;
            this.description = description;
            this.textureIndex = textureIndex;
        }
    }
}
