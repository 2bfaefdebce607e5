/*
 * Plugin entry point that stores a static instance, makes sure config.yml exists, opens the stats
 * database and handles the pvptop command. The command handler runs in an asynchronous task. It
 * reads an optional place count or "reload" argument, asks SQLiteManager for the ranked list and
 * prints the configured message lines, expanding the {places} line into one templated line per
 * player. SQLiteManager reads Main.getInstance() when it is built, so the instance has to be set
 * before it is constructed.
 */
package me.raldetia.pvptop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.raldetia.pvptop.infos.PlayerStats;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	private static Main instance;
	public SQLiteManager sqlite;

	public void onEnable(){
		// Must run before new SQLiteManager(), whose field initializer and connect() read this
		// instance, its data folder and its config.
		instance = this;
		checkConfigs();
		sqlite = new SQLiteManager();
		getCommand("pvptop").setExecutor(this);
	}

	public static Main getInstance() {
		return instance;
	}

	private void checkConfigs() {
		File config = new File(getDataFolder()+File.separator+"config.yml");
		if(!(config.exists())) {
			getConfig().options().copyDefaults();
			// Writes the bundled config.yml only when the file is not already there.
			saveDefaultConfig();
		}
	}

	private void reload() {
		// Recreates config.yml if it was deleted before the in-memory config is reloaded from it.
		checkConfigs();
		reloadConfig();
	}

	public boolean onCommand(final CommandSender sender, Command cmd, final String label, final String args[]){
		Bukkit.getScheduler().runTaskAsynchronously(this, new Runnable() {
			public void run() {
				// The config value is the default, and one numeric argument overrides it; for
				// example "/pvptop 5" gives places = 5.
				int places = getConfig().getInt("places");
				if(args.length == 1 && !(args[0].equalsIgnoreCase("reload"))) {
					try {
						places = Integer.valueOf(args[0]);
					} catch(NumberFormatException e) {
						sender.sendMessage(Utils.toColor("&c"+"Значение должно быть числовым."));
						return;
					}
				}
				// getTop issues one query per place, so long lists take noticeably longer to
				// build.
				if(places >= 250) {
					sender.sendMessage(Utils.toColor("&e"+"Пожалуйста, подождите. Началось построение списка..."));
				}
				// Zero arguments, or one argument that is not "reload", shows the top; every other
				// argument shape falls to the else branch.
				if(((args.length == 1) && !(args[0].equalsIgnoreCase("reload"))) || args.length == 0) {
					ArrayList<Map.Entry<PlayerStats, Integer>> top = sqlite.getTop(places);
					// When the table yields no rows, nothing at all is sent to the sender.
					if(top.size() != 0) {
						List<String> lines = getConfig().getStringList("messages");
						for(String line : lines) {
							// the {places} line is replaced by one templated line per ranked player
							if(line.contains("{places}")) {
								String template = getConfig().getString("template");
								for(Map.Entry<PlayerStats, Integer> entry : top) {
									PlayerStats s = entry.getKey();
									sender.sendMessage(Utils.toColor(template
											.replace("{place}", String.valueOf(entry.getValue()))
											.replace("{name}", s.getName())
											.replace("{pkills}", String.valueOf(s.getKills()))
											.replace("{deaths}", String.valueOf(s.getDeaths()))
											.replace("{kdr}", String.valueOf(s.getKDR()))
											.replace("{mkills}", String.valueOf(s.getMobKills()))));
								}
							} else sender.sendMessage(Utils.toColor(line));
						}
						return;
					}
				} else {
					if(((args.length == 1) && args[0].equalsIgnoreCase("reload"))) {
						// Console and players with the permission or op status may reload; anyone
						// else gets no reply.
						if((sender instanceof ConsoleCommandSender) || ((sender instanceof Player) && (sender.hasPermission("pvptop.reload") || sender.isOp()))) {
							reload();
							sender.sendMessage(Utils.toColor("&a"+"Конфигурация плагина перезагружена."));
						}
					} else {
						// Reached when two or more arguments are given.
						sender.sendMessage(Utils.toColor("&a"+"Использование: &d"+"/"+label+" [количество]"));
					}
				}
			}
		});
		// Always true, so Bukkit never prints its own usage text; the real work is done later in
		// the asynchronous task.
		return true;
	}
}
