/*
 * Stand-in for Play Games v2's AchievementBuffer (not served): the loaded achievements; release
 * empties it, as a released data buffer holds nothing.
 */
package com.google.android.gms.games.achievement;

import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AchievementBuffer implements Iterable<Achievement> {
    private final List<Achievement> items = new ArrayList<>();

    public AchievementBuffer(List<Achievement> items, Player player) {
        for (Achievement a : items) {
            this.items.add(a.forPlayer(player));
        }
    }

    public int getCount() {
        return items.size();
    }

    public void release() {
        items.clear();
    }

    @Override
    public Iterator<Achievement> iterator() {
        return new ArrayList<>(items).iterator();
    }
}
