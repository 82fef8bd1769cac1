// Bukkit stand-in.
package org.bukkit.inventory;

import java.util.*;

public class PlayerInventory {
    private final List<ItemStack> items = new ArrayList<>();

    public void clear() { items.clear(); }
    public void addItem(ItemStack... added) { items.addAll(Arrays.asList(added)); }
    /**
     * Bukkit gives a fixed-size array with null slots.
     */
    public ItemStack[] getContents() { return items.toArray(new ItemStack[0]); }
}
