// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerRespawnEvent extends Event {
    private final Player player;
    private final boolean bedSpawn;
    private Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location respawnLocation, boolean bedSpawn) {
        this.player = player;
        this.respawnLocation = respawnLocation;
        this.bedSpawn = bedSpawn;
    }

    public Player getPlayer() { return player; }
    public boolean isBedSpawn() { return bedSpawn; }
    public Location getRespawnLocation() { return respawnLocation; }
    /**
     * Null is accepted here without the check Bukkit makes on the location and its world.
     */
    public void setRespawnLocation(Location location) { respawnLocation = location; }
}
