package com.selnotix.MegaWalls.Listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

/**
 * Answers server list pings with the last text set; the server's own until one is set.
 */
public class Motd implements Listener{
	
	private static String motd = null;
	
	public static void set(String text) {
		motd = text;
	}
	
	@EventHandler
	public void onServerListPing(ServerListPingEvent ev) {
		if (motd != null) {
			ev.setMotd(motd);
		}
	}
}
