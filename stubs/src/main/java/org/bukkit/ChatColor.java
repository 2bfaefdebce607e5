// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

public class ChatColor {

	public static String translateAlternateColorCodes(char alt, String text) {
		// The code letter keeps its case here, unlike Bukkit, which lowercases it.
		return text.replaceAll("(?i)" + Pattern.quote(String.valueOf(alt)) + "(?=[0-9a-fk-orx])", "\u00a7");
	}
}
