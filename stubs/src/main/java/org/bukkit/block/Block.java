// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return world.getType(x, y, z); }
    public void setType(Material type) { world.setType(x, y, z, type); }
    // No block here has physics, so there is nothing to skip.
    public void setType(Material type, boolean applyPhysics) { setType(type); }
    public Location getLocation() { return new Location(world, x, y, z); }
    public BlockState getState() { return getType() == Material.OAK_SIGN ? new Sign(this) : new BlockState(this); }
}
