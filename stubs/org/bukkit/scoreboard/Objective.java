// Bukkit stand-in: a named list of scores, shown in a display slot.
package org.bukkit.scoreboard;

import java.util.*;

public class Objective {
    private final Scoreboard scoreboard;
    private final String name;
    private String displayName;
    private DisplaySlot slot;
    final Map<String, Integer> scores = new HashMap<>();

    Objective(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
        this.displayName = name;
    }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public DisplaySlot getDisplaySlot() { return slot; }
    /**
     * Leaves other objectives in the slot; in Bukkit, a slot holds one objective.
     */
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    public Score getScore(String entry) { return new Score(scores, entry); }
    public void unregister() { scoreboard.objectives.remove(name); }
}
