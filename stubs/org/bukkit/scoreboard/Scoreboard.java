// Bukkit stand-in: objectives by name, each with its scores.
package org.bukkit.scoreboard;

import java.util.*;

public class Scoreboard {
    final Map<String, Objective> objectives = new LinkedHashMap<>();

    /**
     * The criteria is ignored here, while Bukkit stores it.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective objective = new Objective(this, name);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives.values()) if (objective.getDisplaySlot() == slot) return objective;
        return null;
    }

    public Set<String> getEntries() {
        Set<String> entries = new HashSet<>();
        for (Objective objective : objectives.values()) entries.addAll(objective.scores.keySet());
        return entries;
    }
}
