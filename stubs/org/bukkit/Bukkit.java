// Bukkit stand-in: static access to the stand-in server's state.
package org.bukkit;

import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    static final List<World> worlds = new ArrayList<>();
    static final List<Player> online = new ArrayList<>();
    static final PluginManager pluginManager = new PluginManager();
    static final BukkitScheduler scheduler = new BukkitScheduler();
    static final ScoreboardManager scoreboards = new ScoreboardManager();
    static final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { StandInServer.print("[Console] " + message); }
        public String getName() { return "CONSOLE"; }
    };

    public static Player[] getOnlinePlayers() { return online.toArray(new Player[0]); }
    public static List<World> getWorlds() { return worlds; }
    public static World getWorld(String name) {
        for (World world : worlds) if (world.getName().equals(name)) return world;
        return null;
    }
    public static PluginManager getPluginManager() { return pluginManager; }
    public static BukkitScheduler getScheduler() { return scheduler; }
    public static ScoreboardManager getScoreboardManager() { return scoreboards; }
    public static CommandSender getConsoleSender() { return console; }
    /**
     * Only stop and the commands in plugin.yml are known here, while a server also runs its own
     * commands.
     */
    public static boolean dispatchCommand(CommandSender sender, String line) { return StandInServer.dispatch(sender, line); }
    public static int broadcastMessage(String message) {
        StandInServer.print("[Broadcast] " + message);
        return online.size();
    }
}
