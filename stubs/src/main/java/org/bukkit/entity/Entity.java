// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public abstract class Entity extends CommandSender {
    protected Entity(String name, boolean op) { super(name, op); }
}
