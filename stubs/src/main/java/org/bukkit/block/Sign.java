// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public class Sign extends BlockState {
    private final SignSide[] sides = {new SignSide(), new SignSide()};

    public Sign(Block block) { super(block); }

    public SignSide getSide(Side side) { return sides[side.ordinal()]; }
}
