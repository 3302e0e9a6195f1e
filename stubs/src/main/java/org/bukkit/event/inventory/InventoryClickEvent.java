// Stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final InventoryView view;
    private final int rawSlot;
    private final boolean rightClick;
    private final ItemStack currentItem;
    private boolean cancelled;

    /**
     * A click here is only a raw slot and a right-click flag, with none of Bukkit's click type,
     * cursor item or clicked inventory.
     */
    public InventoryClickEvent(InventoryView view, int rawSlot, boolean rightClick, ItemStack currentItem) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.rightClick = rightClick;
        this.currentItem = currentItem;
    }

    public InventoryView getView() { return view; }
    public Inventory getInventory() { return view.getTopInventory(); }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    public ItemStack getCurrentItem() { return currentItem; }
    public int getRawSlot() { return rawSlot; }
    public boolean isRightClick() { return rightClick; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
