/*
 * Read-only holder for one player's row from the stats table, with the kill-to-death ratio
 * computed when asked.
 */
package me.raldetia.pvptop.infos;

public class PlayerStats {

	private String name;
	private Integer kills;
	private Integer deaths;
	private Integer mobkills;

	public PlayerStats(String name, Integer kills, Integer deaths, Integer mobkills) {
		this.name = name;
		this.kills = kills;
		this.deaths = deaths;
		this.mobkills = mobkills;
	}

	public String getName() {
		return name;
	}

	public Integer getKills() {
		return kills;
	}

	public Integer getDeaths() {
		return deaths;
	}

	public Integer getMobKills() {
		return mobkills;
	}

	public Double getKDR() {
		// Rounds to two decimals, so 7 kills and 3 deaths give 2.33. Zero deaths count as one, so
		// 5 kills give 5.0.
		return Math.rint(100.0 * kills / Math.max(deaths, 1)) / 100.0;
	}
}
