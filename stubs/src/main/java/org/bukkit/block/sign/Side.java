// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.block.sign;

public enum Side { FRONT }
