// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit;

public final class GameRule<T> {
    public static final GameRule<Boolean> DO_FIRE_TICK = new GameRule<>();

    private GameRule() { }
}
