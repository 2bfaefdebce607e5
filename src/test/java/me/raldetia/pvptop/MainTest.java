package me.raldetia.pvptop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	/**
	 * Records every message instead of showing it, and answers permission and op checks with
	 * whatever the test sets.
	 */
	static class Sender implements Player {
		List<String> messages = new ArrayList<>();
		boolean permission, op;

		public void sendMessage(String message) {
			messages.add(message);
		}

		public boolean hasPermission(String name) {
			return permission;
		}

		public boolean isOp() {
			return op;
		}
	}

	/**
	 * Permission and op stay false here, yet the tests expect reloads to work for this sender, so
	 * the plug-in admits a console by its type alone.
	 */
	static class Console extends Sender implements ConsoleCommandSender {
	}

	@TempDir
	File plugins;
	Path config;
	Connection db;
	Command command;
	/**
	 * Steve's line follows from his row: 10 kills, 4 deaths, KDR 10/4 = 2.5 and 7 mobs.
	 */
	String top = "§6Топ игроков по убийствам:", steve = "§e1. §fSteve§7: §c10§7/§c4§7, KDR §c2.5§7, мобы §c7", reloaded = "§aКонфигурация плагина перезагружена.";

	@BeforeEach
	void enable() throws Exception {
		new File(plugins, "ScoreboardStats").mkdir();
		// The plug-in reads the ScoreboardStats database, so the table must exist before the
		// plug-in is enabled.
		db = DriverManager.getConnection("jdbc:sqlite:" + plugins + "/ScoreboardStats/stats.db");
		db.createStatement().executeUpdate(Files.readString(Path.of("stubs/player_stats.sql")));
		PreparedStatement insert = db.prepareStatement("INSERT INTO player_stats VALUES (?, ?, ?, ?)");
		// Steve and Alex tie at 10 kills, and the top test expects only Steve for that count.
		for(Object[] row : new Object[][] {{"Steve", 10, 4, 7}, {"Alex", 10, 1, 0}, {"Notch", 7, 3, 2}}) {
			for(int i = 0; i < 4; i++) insert.setObject(i + 1, row[i]);
			insert.executeUpdate();
		}
		command = JavaPlugin.load(getClass().getClassLoader(), plugins).getCommand("pvptop");
		config = plugins.toPath().resolve("PvPTop/config.yml");
	}

	List<String> run(Sender sender, String... args) {
		command.execute(sender, "pvptop", args);
		// Without this wait, messages from asynchronous tasks could arrive after the list is
		// returned.
		Bukkit.getScheduler().await();
		return sender.messages;
	}

	@Test
	void enableWritesTheDefaultConfig() throws Exception {
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
	}

	@Test
	void topShowsOnePlayerPerKillCountDownToTheLowest() throws Exception {
		assertEquals(List.of(top, steve, "§e2. §fNotch§7: §c7§7/§c3§7, KDR §c2.33§7, мобы §c2"), run(new Console()));
		db.createStatement().executeUpdate("DELETE FROM player_stats");
		// An empty table yields no lines at all, not even the header.
		assertEquals(List.of(), run(new Console()));
	}

	@Test
	void topOfGivenLengthWithANoticeFrom250() {
		assertEquals(List.of(top, steve), run(new Console(), "1"));
		// A length of 250 sends a wait notice first, and only that first line is checked.
		assertEquals("§eПожалуйста, подождите. Началось построение списка...", run(new Console(), "250").get(0));
	}

	@Test
	void notANumber() {
		assertEquals(List.of("§cЗначение должно быть числовым."), run(new Console(), "abc"));
	}

	// An edited config.yml is kept, and read again
	@Test
	void reloadRewritesAndRereadsTheConfig() throws Exception {
		Files.writeString(config, "places: 1\ntemplate: '{name} {kdr}'\n");
		assertEquals(List.of(reloaded), run(new Console(), "reload"));
		assertEquals(List.of(top, "Steve 2.5"), run(new Console()));
		Files.delete(config);
		run(new Console(), "reload");
		assertTrue(Files.exists(config));
	}

	@Test
	void reloadNeedsThePermissionOrOp() {
		Sender permitted = new Sender(), op = new Sender();
		permitted.permission = true;
		op.op = true;
		assertEquals(List.of(reloaded), run(permitted, "reload"));
		assertEquals(List.of(reloaded), run(op, "reload"));
		// A sender with neither the permission nor op gets no reply at all.
		assertEquals(List.of(), run(new Sender(), "reload"));
	}

	@Test
	void usageNamesTheLabelTyped() {
		Sender sender = new Console();
		command.execute(sender, "top", new String[] {"a", "b"});
		Bukkit.getScheduler().await();
		assertEquals(List.of("§aИспользование: §d/top [количество]"), sender.messages);
	}
}
