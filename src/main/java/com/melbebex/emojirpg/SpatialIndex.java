/*
 * Buckets emojis by the integer part of posX so that emojis at a given position can be looked up
 * by key. rebuild fills a fresh map from every world emoji plus the player. move shifts an emoji
 * between buckets when its key changes.
 */
package com.melbebex.emojirpg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpatialIndex {

    // Emojis grouped by their integer x position
    public Map<Integer, List<Emoji>> buckets;

    public final void rebuild() {
        buckets = new HashMap<Integer, List<Emoji>>();
        for (Emoji e : RpgGame.game.emojis) {
            add(e);
        }
        add(RpgGame.game.player);
    }

    public final void add(Emoji e) {
        // The cast truncates toward zero: posX 3.7 gives key 3, and -0.5 gives key 0.
        int key = (int)e.posX;
        List<Emoji> l = buckets.get(key);
        if (l == null) {
            l = new ArrayList<Emoji>();
        }
        l.add(e);
        buckets.put(key, l);
    }

    public final void remove(int key, Emoji e) {
        List<Emoji> l = buckets.get(key);
        if (l != null) {
            l.remove(e);
            buckets.put(key, l);
        }
    }

    public final void move(int oldKey, int newKey, Emoji e) {
        // The caller supplies both keys. An unchanged key needs no work, and an emptied bucket
        // stays in the map as an empty list.
        if (oldKey != newKey) {
            remove(oldKey, e);
            add(e);
        }
    }

}
