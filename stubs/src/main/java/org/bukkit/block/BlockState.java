// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }
    // A sign's text lives only in its state, which openSign hands to the player, so nothing is written back.
    public boolean update() { return true; }
}
