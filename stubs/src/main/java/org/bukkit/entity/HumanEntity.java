// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

public abstract class HumanEntity extends Entity {
    protected HumanEntity(String name, boolean op) { super(name, op); }
}
