-- Stand-in: ScoreboardStats' player_stats table, as this plug-in reads it.
CREATE TABLE player_stats (playername TEXT, kills INTEGER, deaths INTEGER, mobkills INTEGER);
