// Stand-in for the Bukkit API: a plug-in, loaded from its plugin.yml as a server does.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {

	private File dataFolder;
	private Logger logger;
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;

	// Enables the plug-in of the loader's plugin.yml
	public static JavaPlugin load(ClassLoader loader, File plugins) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(plugins, name);
		plugin.logger = new Logger(name, null) {
			public void log(LogRecord record) {
				System.out.println("[" + name + "] " + record.getMessage());
			}
		};
		for(Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
			// Each command starts with no executor, so execute fails until setExecutor is called,
			// unlike Bukkit, where the executor defaults to the plug-in.
			plugin.commands.put((String) command, new Command());
		}
		plugin.onEnable();
		return plugin;
	}

	public void onEnable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public Command getCommand(String name) {
		// Only exact names are matched; aliases and letter case are not handled as they are in
		// Bukkit.
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if(config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(!file.exists()) {
			dataFolder.mkdirs();
			try(InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
				Files.copy(defaults, file.toPath());
			} catch(IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
