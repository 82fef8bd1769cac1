// Bukkit stand-in.
package org.bukkit.entity;

public enum EntityType { PLAYER, WITHER, WITHER_SKULL, ARROW }
