// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    public PlayerInventory() { super(36, "Inventory"); }
}
