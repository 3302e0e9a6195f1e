package com.example.lavarising;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Knows the world a round is played in and builds the pre-game lobby there.
 */
public class WorldManager {

    private final LavaRisingPlugin plugin;

    public WorldManager(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    public World getActiveWorld() {
        return Bukkit.getWorlds().get(0);
    }

    /**
     * Enters pre-game. With freeze_players set, players are gathered in a barrier box around
     * 0,100,0, the one GameManager.removeBarrierBox clears when the round starts.
     */
    public void prepareLobby() {
        plugin.getGameManager().setPreGame(true);
        if (!plugin.getConfig().getBoolean("freeze_players", true))
            return;

        World world = getActiveWorld();
        // Only the shell is built: x and z from -3 to 3, Y from 99 to 105.
        for (int x = -3; x <= 3; x++) {
            for (int y = 99; y <= 105; y++) {
                for (int z = -3; z <= 3; z++) {
                    if (Math.abs(x) == 3 || Math.abs(z) == 3 || y == 99 || y == 105) {
                        world.getBlockAt(x, y, z).setType(Material.BARRIER, false);
                    }
                }
            }
        }

        Location inside = new Location(world, 0.5, 100, 0.5);
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.teleport(inside);
        }
    }
}
