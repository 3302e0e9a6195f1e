// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    private final SignSide front = new SignSide();

    public Sign(Block block) { super(block); }

    // The plug-in writes only the front, the one side named here.
    public SignSide getSide(Side side) { return front; }
}
