// Stand-in for a Bukkit server: loads the plug-in jars in plugins/, then hands console lines to their commands.
package org.bukkit;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		File plugins = new File("plugins");
		List<JavaPlugin> loaded = new ArrayList<>();
		for(File jar : plugins.listFiles((folder, name) -> name.endsWith(".jar"))) {
			loaded.add(JavaPlugin.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), plugins));
		}
		ConsoleCommandSender console = new ConsoleCommandSender() {
			public void sendMessage(String message) {
				System.out.println(message);
			}

			public boolean hasPermission(String name) {
				return true;
			}

			public boolean isOp() {
				return true;
			}
		};
		Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
		while(in.hasNextLine()) {
			String[] words = in.nextLine().trim().replaceFirst("^/", "").split(" +");
			for(JavaPlugin plugin : loaded) {
				// Unknown commands get no reply, and a false return shows no usage line, unlike
				// Bukkit's dispatcher.
				if(plugin.getCommand(words[0]) != null) {
					plugin.getCommand(words[0]).execute(console, words[0], Arrays.copyOfRange(words, 1, words.length));
				}
			}
		}
		Bukkit.getScheduler().await();
	}
}
