// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block;

import org.bukkit.Material;

public class BlockState {
    private final Block block;
    private final Material type;

    public BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
    }

    public Block getBlock() { return block; }
    // A sign's text lives only in its state, which openSign hands to the player, so nothing is written back.
    public boolean update() { return true; }
    // A forced update puts the type this state was taken with back into its block.
    public boolean update(boolean force) {
        block.setType(type);
        return true;
    }
}
