// Stand-in for the Minecraft server (see README): loads the plug-in that plugin.yml names, fires
// the events a server fires and prints what players are told. Its main is the example.
package org.bukkit;

import java.util.*;
import org.bukkit.command.*;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class StandInServer {
    /** Every line printed, and every exception thrown by a handler or a task. */
    public static final List<String> log = new ArrayList<>();
    public static final List<Throwable> errors = new ArrayList<>();
    private static JavaPlugin plugin;
    private static ConfigurationSection commands;
    private static boolean running;

    public static JavaPlugin start() throws ReflectiveOperationException {
        Bukkit.worlds.add(new World("world"));
        YamlConfiguration description = YamlConfiguration.loadConfiguration(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        commands = description.getConfigurationSection("commands");
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        running = true;
        // onLoad is skipped here, while a server calls it before onEnable.
        plugin.onEnable();
        return plugin;
    }

    public static boolean isRunning() { return running; }

    public static void print(String line) {
        if (line == null) return;
        log.add(line);
        System.out.println(ChatColor.stripColor(line));
    }

    public static void error(Throwable error) { errors.add(error); error.printStackTrace(); }

    private static <E extends Event> E call(E event) { Bukkit.pluginManager.callEvent(event); return event; }

    /** Returns the player, or null when the login was refused. */
    public static Player login(String name) {
        Player player = new Player(name, Bukkit.worlds.get(0).getSpawnLocation());
        // The stub applies no player limit of its own, so only a listener can refuse. The player
        // is also never added to the world's entities.
        PlayerLoginEvent login = call(new PlayerLoginEvent(player));
        if (login.getResult() != PlayerLoginEvent.Result.ALLOWED) {
            print(name + " could not log in: " + login.getKickMessage());
            return null;
        }
        Bukkit.online.add(player);
        print(call(new PlayerJoinEvent(player, name + " joined the game")).getJoinMessage());
        return player;
    }

    /** The player is still counted online while PlayerQuitEvent runs. */
    public static void quit(Player player, String message) {
        print(call(new PlayerQuitEvent(player, message)).getQuitMessage());
        Bukkit.online.remove(player);
    }

    public static void kick(Player player, String reason) {
        if (!Bukkit.online.contains(player)) return;
        PlayerKickEvent kick = call(new PlayerKickEvent(player, player.getName() + " left the game"));
        if (kick.isCancelled()) return;
        print(player.getName() + " was kicked: " + reason);
        quit(player, kick.getLeaveMessage());
    }

    public static void kill(Player player) {
        player.setHealth(0);
        print(call(new PlayerDeathEvent(player, player.getName() + " died")).getDeathMessage());
        // Respawn follows at once and nothing is dropped, while a server drops the inventory and
        // respawns the player only when he asks.
        PlayerRespawnEvent respawn = call(new PlayerRespawnEvent(player, player.getWorld().getSpawnLocation()));
        player.setHealth(player.getMaxHealth());
        player.teleport(respawn.getRespawnLocation());
    }

    public static String ping() {
        return call(new ServerListPingEvent("A Minecraft Server")).getMotd();
    }

    /** Runs the server's ticks, 20 a second, while it is up. */
    public static void advance(int seconds) {
        for (int tick = 0; tick < seconds * 20 && running; tick++) Bukkit.scheduler.tick();
    }

    static boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        if (words[0].equals("stop")) {
            print("Stopping the server");
            // onDisable is never called, unlike on a server's stop.
            Bukkit.scheduler.cancelTasks(plugin);
            running = false;
            return true;
        }
        ConfigurationSection command = commands.getConfigurationSection(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
            sender.sendMessage(command.getString("usage").replace("<command>", words[0]));
        return true;
    }

    /** The example: starts the server, logs the named players in and runs until the server stops. */
    public static void main(String... names) throws ReflectiveOperationException {
        start();
        for (String name : names) login(name);
        for (int second = 0; running && second < 86400; second++) advance(1);
    }
}
