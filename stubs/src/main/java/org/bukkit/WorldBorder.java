// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

public class WorldBorder {
    private final World world;
    private double centerX, centerZ, size = 6.0E7;

    WorldBorder(World world) { this.world = world; }

    public Location getCenter() { return new Location(world, centerX, 0, centerZ); }
    public double getSize() { return size; }
    /**
     * No range check here, unlike Bukkit, which throws.
     */
    public void setSize(double size) { this.size = size; }

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }
}
