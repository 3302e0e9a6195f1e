// Stand-in for the Bukkit API of a Minecraft server: a player who keeps, in order, everything sent to them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends HumanEntity {
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final Spigot spigot = new Spigot();
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private InventoryView openInventory;
    private Sign openSign;
    /** What the player was sent, colours stripped: "chat: ...", "title: ... / ...", "actionbar: ...", "sound: ...". */
    public final List<String> received = new ArrayList<>();

    public Player(String name, boolean op, Location location) {
        super(name, op);
        this.location = location;
    }

    public UUID getUniqueId() { return uniqueId; }
    public boolean isOnline() { return Bukkit.getOnlinePlayers().contains(this); }
    public Location getLocation() { return location.clone(); }
    public World getWorld() { return location.getWorld(); }
    public GameMode getGameMode() { return gameMode; }
    public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
    public PlayerInventory getInventory() { return inventory; }
    public InventoryView getOpenInventory() { return openInventory; }
    public Sign getOpenSign() { return openSign; }
    public Spigot spigot() { return spigot; }

    /**
     * This always succeeds and fires no event, unlike Bukkit, where a PlayerTeleportEvent can
     * cancel or change the move.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory, this);
        receive("inventory", inventory.getTitle());
        return openInventory;
    }

    public void closeInventory() {
        InventoryView closing = openInventory;
        openInventory = null;
        if (closing != null) Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    /**
     * No editor opens here: the front's four lines are only recorded, so the text a player types
     * has to reach the plug-in some other way.
     */
    public void openSign(Sign sign) {
        openSign = sign;
        receive("sign", String.join("|", List.of(0, 1, 2, 3).stream().map(sign.getSide(Side.FRONT)::getLine).toList()));
    }

    @Override
    public void sendMessage(String message) { receive("chat", message); }

    /**
     * The fade-in, stay and fade-out times are ignored; only the two texts are recorded.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        receive("title", title + " / " + subtitle);
    }

    /**
     * The location, volume and pitch are ignored here; only the sound's name is recorded.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { receive("sound", sound.name()); }

    private void receive(String kind, String text) {
        String line = kind + ": " + ChatColor.stripColor(text);
        received.add(line);
        Bukkit.getServer().console.accept(getName() + " " + line);
    }

    public class Spigot {
        public void sendMessage(ChatMessageType position, BaseComponent component) {
            receive(position == ChatMessageType.ACTION_BAR ? "actionbar" : "chat", component.toLegacyText());
        }
    }
}
