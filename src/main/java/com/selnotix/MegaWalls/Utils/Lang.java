/*
 * Keeps one shared table of chat and display strings, keyed by message name. The table is filled
 * with built-in defaults, then overridden by values from lang.yml in the plugin's folder. The
 * private constructor builds the table once: it writes any default that the file lacks back into
 * the file and saves it. get creates the instance on first use, replaces placeholder tags with
 * accented letters and symbols, and turns '&' codes into chat colours. Only keys that appear in
 * the defaults are read; extra keys in the file are ignored.
 */
package com.selnotix.MegaWalls.Utils;

import com.selnotix.MegaWalls.MegaWalls;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Lang
{
    /**
     * Keeps insertion order, so missing defaults are written into the file in the order they are
     * declared below.
     */
    private Map<String, String> m_lang = new LinkedHashMap<String, String>();
    private File m_file;
    private FileConfiguration m_yaml;

    /**
     * Builds the instance only when none exists yet, so later calls reuse the table that was
     * already loaded.
     */
    public static void init()
    {
    	if(instance == null)
    		instance = new Lang();
    }
    
    public static String get(String key)
    {
    	Lang.init();
    	// An unknown key is reported on standard output and yields null rather than an exception,
    	// so callers must handle null.
    	if(!instance.m_lang.containsKey(key))
    	{
    		System.out.println("Key \""+key+"\" unfound !");
    		return null;
    	}
    	// Tags are replaced first and colour codes translated last, so a stored "&6Caf<eacute>"
    	// comes back as gold "Café". Placeholders such as <player> or <sec> are not handled here
    	// and stay in the returned text.
    	return ChatColor.translateAlternateColorCodes('&', instance.m_lang.get(key)
    			.replaceAll("<egrave>", "è").replaceAll("<eacute>", "é").replaceAll("<ecirc>", "ê")
    			.replaceAll("<euml>", "ë").replaceAll("<uacute>", "ù").replaceAll("<agrave>", "à")
    			.replaceAll("<check>", "✓").replaceAll("<check_bold>", "✔").replaceAll("<cross>", "✕")
    			.replaceAll("<cross_bold>", "✖").replaceAll("<plus>", "✚").replaceAll("<star>", "✪"));
    }
    
    private Lang()
    {
        try
        {
            // The folder is named after the plugin under plugins/ and is created up front so
            // lang.yml can be created inside it.
            File dirs = new File("plugins/"+MegaWalls.getInstance().getName());
            dirs.mkdirs();

            // init default value here
            m_lang.put("TEAM_NAME_BLUE",                  "blue");
            m_lang.put("TEAM_NAME_GREEN",                 "green");
            m_lang.put("TEAM_NAME_RED",                   "red");
            m_lang.put("TEAM_NAME_YELLOW",                "yellow");
            m_lang.put("SECOND_SINGULAR",                 "second");
            m_lang.put("SECOND_PLURAL",                   "seconds");
            m_lang.put("MINUTE_SINGULAR",                 "minute");
            m_lang.put("MINUTE_PLURAL",                   "minutes");
            m_lang.put("MOTD_LOBBY_WAIT",                 "Waiting players");
            m_lang.put("MOTD_LOBBY_TIME",                 "Start in <sec>s");
            m_lang.put("MOTD_LOBBY_FULL",                 "Game full !");
            m_lang.put("MOTD_GAME",                       "Game stared");
            m_lang.put("START_PREPARATION",               "&6The game begun, you have 10 minutes to prepare !");
            m_lang.put("START_GAME",                      "&6The walls fall down !");
            m_lang.put("KICK_GAME_START",                 "&cGame already start !");
            m_lang.put("KICK_GAME_FULL",                  "&cThe game is full !");
            m_lang.put("KICK_YOU_HAVE_LOOSE",             "&cYou have loose !");
            m_lang.put("JOIN_MESSAGE",                    "&6<player> &ehave join the game (<players>/<maxplayers>)");
            m_lang.put("QUIT_MESSAGE",                    "&6<player> &ehave quit the game");
            m_lang.put("DEATH_MESSAGE",                   "&6<player> &eis dead");
            m_lang.put("TOO_MUCH_PLAYER_IN_TEAM",         "&cThere is too much player in this team !");       
            m_lang.put("YOU_HAVE_JOIN_TEAM",              "&6You have join the team <team_color><team> &r!");
            m_lang.put("KIT_CHOOSE",                      "&6You have choose the kit <kit> &6!");
            m_lang.put("CONTAINER_NEAR",                  "&cYou can't place a container near an other !");
            m_lang.put("CONTAINER_LOCK",                  "&cThis container is protected !");
            m_lang.put("OBJECTIVE_LOBBY_NAME",            "Mega Walls");
            m_lang.put("OBJECTIVE_LOBBY_PLAYERS",         "Players &a<x>/<max>");
            m_lang.put("OBJECTIVE_LOBBY_WAIT",            "Waiting");
            m_lang.put("OBJECTIVE_LOBBY_START",           "Start in &a<sec>s");
            m_lang.put("OBJECTIVE_GAME_NAME",             "<team_color>[<min>:<sec>] Mega Walls");
            m_lang.put("OBJECTIVE_GAME_WITHER_HEALTH",    "<team_color>Wither health:");
            m_lang.put("OBJECTIVE_GAME_PLAYERS_COUNT",    "<team_color>Players:");
            m_lang.put("ITEM_SPECTATOR_TELEPORT",         "Teleport to a player");
            m_lang.put("ITEM_SPECTATOR_LOBBY",            "Return to lobby");
            m_lang.put("ITEM_GAME_COMPASS",               "<team_color><team> &r- Distance: <distance>&cm");
            m_lang.put("INV_SPECTATOR_TP",                "Teleporter (Page <page>)");
            m_lang.put("ITEM_SPECTATOR_PREVIOUS",         "Teleporter (Page <page>)");
            m_lang.put("ITEM_SPECTATOR_NEXT",             "Page <page>");
            m_lang.put("ITEM_SPECTATOR_FILTER_TEAM",      "Team <team_color><team>");
            m_lang.put("ITEM_SPECTATOR_FILTER_ALL",       "All");
            m_lang.put("ITEM_CHOOSE_KIT",                 "&6Choose kit");
            m_lang.put("INV_CHOOSE_KIT",                  "Choose kit");
            m_lang.put("CHAT_LOBBY",                      "<<player>> <message>");
            m_lang.put("CHAT_GLOBAL",                     "[<team_color><team>&r] <<player>> <message>");
            m_lang.put("CHAT_TEAM",                       "[<team_color>Team&r] <<player>> <message>");
            m_lang.put("CHAT_SPECTATORS",                 "[Spectators] <<player>> <message>");
            m_lang.put("CHAT_PRIVATE_SEND",               "[Private] To <receiver> : <message>");
            m_lang.put("CHAT_PRIVATE_RECEIVE",            "[Private] From <sender> : <message>");
            m_lang.put("MSG_UNFOUND_PLAYER",              "&cPlayer <player> aren't connected !");
            m_lang.put("MSG_YOU_CANT_CHAT_WITH_GAMERS",   "&cYou can't speak with players");
            m_lang.put("TEAM_WIN",                        "&6The team <team_color><team> &6have win !");
            m_lang.put("KICK_WIN",                        "&6The team <team_color><team> &6have win !");
            m_lang.put("KICK_END",                        "End of game !");
            
            // Load user value
            m_file = new File("plugins/"+MegaWalls.getInstance().getName()+"/lang.yml");
            
            // An empty file is created on first run so that loading and saving both have a target.
            if(!m_file.exists())
                m_file.createNewFile();

            m_yaml = YamlConfiguration.loadConfiguration(m_file);
            Map<String, String> tmpLang = new LinkedHashMap<String, String>();
            // Walks only the default keys: a value in the file wins, and a missing key takes its
            // default. For example, a file holding only TEAM_NAME_BLUE: bleu yields "bleu" for
            // that key, while every other key gets its default both in the table and in the YAML.
            Iterator<String> i = m_lang.keySet().iterator();
            while(i.hasNext())
            {
                String key = i.next();
                if(m_yaml.contains(key))
                    tmpLang.put(key, m_yaml.getString(key));
                else
                {
                    m_yaml.set(key, m_lang.get(key));
                    tmpLang.put(key, m_lang.get(key));
                }
            }
            // Replacing the table drops nothing from the defaults and keeps their order, with file
            // values swapped in where present.
            m_lang = tmpLang;

            // Saving writes the filled-in defaults back, so after first load the file lists every
            // key.
            m_yaml.save(m_file);
        }
        catch(Exception e)
        {
            // On any failure the instance is still created, and the table keeps whatever it held
            // at that point, which may be the defaults alone.
            e.printStackTrace();
        }
    }

	/**
	 * Set by init and read by get; it stays null until the first call to either.
	 */
	private static Lang instance = null;
}
