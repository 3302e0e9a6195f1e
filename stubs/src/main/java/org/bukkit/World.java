// Stand-in for the Bukkit API of a Minecraft server: a world whose blocks are kept in a map, where an absent block is air.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final Map<Long, Material> blocks = new HashMap<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>(Map.of(GameRule.DO_FIRE_TICK, true));
    private final WorldBorder worldBorder = new WorldBorder(this);
    /** Where lightning effects struck, in order. */
    public final List<Location> lightningEffects = new ArrayList<>();

    public int getMinHeight() { return -64; }
    public int getMaxHeight() { return 320; }
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
    public Material getType(int x, int y, int z) { return blocks.getOrDefault(key(x, y, z), Material.AIR); }
    public void strikeLightningEffect(Location location) { lightningEffects.add(location); }

    public void setType(int x, int y, int z, Material type) {
        if (type == Material.AIR) blocks.remove(key(x, y, z));
        else blocks.put(key(x, y, z), type);
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) { return (T) gameRules.get(rule); }

    // 24 bits each for x and z and 16 for y cover far more than a world's reach.
    private static long key(int x, int y, int z) {
        return (x & 0xFFFFFFL) << 40 | (z & 0xFFFFFFL) << 16 | (y & 0xFFFFL);
    }
}
