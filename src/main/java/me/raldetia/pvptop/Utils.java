/*
 * Turns &-prefixed color codes into chat colors for plugin messages.
 */
package me.raldetia.pvptop;

import org.bukkit.ChatColor;

public class Utils {

	public static String toColor(String str) {
		return ChatColor.translateAlternateColorCodes('&', str);
	}
}
