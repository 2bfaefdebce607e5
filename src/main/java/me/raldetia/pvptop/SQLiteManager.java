/*
 * Opens a JDBC connection to an SQLite file in a folder next to this plugin's data folder, with
 * the file named by the config "database" key, and builds a kill-ranked list from its player_stats
 * table. getTop starts from getMaxKills and then calls getNext repeatedly with the previous kill
 * count, stepping down one distinct kills value at a time. Each query first calls check(), which
 * reconnects when the connection is missing, closed or invalid. SQL errors are logged and produce
 * a null entry.
 */
package me.raldetia.pvptop;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

import me.raldetia.pvptop.infos.PlayerStats;

public class SQLiteManager {

	/**
	 * Captured at construction, so Main.instance must already be set.
	 */
	private Main main = Main.getInstance();
	private Connection con;

	public SQLiteManager() {
		connect();
	}

	public Map.Entry<PlayerStats, Integer> getMaxKills() {
		try {
			check();
			// When several players share the top kill count, LIMIT 1 returns just one of them.
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM `player_stats` WHERE `kills` = (SELECT MAX(kills) FROM `player_stats`) LIMIT 1;");
			ResultSet result = stmt.executeQuery();
			if(result.next()) {
				PlayerStats stats = new PlayerStats(result.getString("playername"), result.getInt("kills"), result.getInt("deaths"), result.getInt("mobkills"));
				// The entry value is the kill count, which getTop passes back to getNext as its
				// cursor.
				Map.Entry<PlayerStats, Integer> entry = new AbstractMap.SimpleEntry<PlayerStats, Integer>(stats, result.getInt("kills"));
				stmt.close();
				result.close();
				return entry;
			}
			stmt.close();
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
			main.getLogger().warning("Не удалось выполнить запрос к базе данных.");
		}
		return null;
	}

	public Map.Entry<PlayerStats, Integer> getNext(Integer previous) {
		try {
			check();
			// The strict < skips every player tied with the previous count. When no lower count
			// exists, MAX yields NULL, no row matches, and the method returns null.
			PreparedStatement stmt = con.prepareStatement("SELECT * FROM `player_stats` WHERE `kills` = (SELECT MAX(kills) FROM `player_stats` WHERE `kills` < ?) LIMIT 1;");
			stmt.setInt(1, previous);
			ResultSet result = stmt.executeQuery();
			if(result.next()) {
				PlayerStats stats = new PlayerStats(result.getString("playername"), result.getInt("kills"), result.getInt("deaths"), result.getInt("mobkills"));
				Map.Entry<PlayerStats, Integer> entry = new AbstractMap.SimpleEntry<PlayerStats, Integer>(stats, result.getInt("kills"));
				stmt.close();
				result.close();
				return entry;
			}
			stmt.close();
			result.close();
		} catch (SQLException e) {
			e.printStackTrace();
			main.getLogger().warning("Не удалось выполнить запрос к базе данных.");
		}
		return null;
	}

	// Walks down the distinct kill counts; each entry's value is its place in the top
	public ArrayList<Map.Entry<PlayerStats, Integer>> getTop(Integer places) {
		ArrayList<Map.Entry<PlayerStats, Integer>> list = new ArrayList<Map.Entry<PlayerStats, Integer>>();
		Map.Entry<PlayerStats, Integer> entry = getMaxKills();
		Integer count = 0;
		// Example with kills 10, 10, 7, 3 and places = 3: place 1 gets a 10-kill player,
		// getNext(10) gives 7 for place 2, getNext(7) gives 3 for place 3, and then count == 2
		// stops the loop. With fewer distinct values, entry turns null and the next pass breaks.
		// With places of zero or less, the stop test never matches, so the loop runs until the
		// values run out.
		while(true) {
			if(count > 0) {
				if(entry != null) {
					entry = getNext(entry.getValue());
				} else break;
			}
			if(entry != null) {
				// The value is replaced by the place number, and the kill count stays in
				// PlayerStats.
				list.add(count, new AbstractMap.SimpleEntry<PlayerStats, Integer>(entry.getKey(), count+1));
			}
			if(count == (places-1)) break;
			count++;
		}
		return list;
	}

	private void check() {
		try {
			// A timeout of 0 means isValid waits without a limit.
			if(con == null || con.isClosed() || !(con.isValid(0))) {
				connect();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			main.getLogger().warning("Не удалось переподключиться к базе данных.");
		}
	}

	private void connect(){
		try {
			// The URL resolves to the parent of this plugin's data folder, then the folder named
			// in the literal, then the configured database name plus ".db".
			String url = "jdbc:sqlite:"+new File(main.getDataFolder()+"/../")+File.separator+"ScoreboardStats"+File.separator+main.getConfig().getString("database")+".db";
			con = DriverManager.getConnection(url);
			main.getLogger().info("Соединение с ScoreboardStats успешно установлено.");
		}
		catch(SQLException e){
			// On failure con keeps its old value; if that is null, the next check() tries to
			// connect again.
			main.getLogger().info(e.getMessage());
		}
	}
}
