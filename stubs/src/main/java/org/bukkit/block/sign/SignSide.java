// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block.sign;

public class SignSide {
    private final String[] lines = {"", "", "", ""};

    public String getLine(int index) { return lines[index]; }
    public void setLine(int index, String line) { lines[index] = line; }
}
