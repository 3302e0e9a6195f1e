/*
 * Builds a chest menu for the lava rising game's settings, lets players change those config values
 * from it, and collects numeric values through a temporary sign that the player types into.
 * openMenu draws every setting from the plugin config. onInventoryClick then does one of three
 * things: it flips a boolean setting in place, passes a game command to the game manager, or
 * closes the menu and calls promptSignInput for a numeric key. promptSignInput places a sign above
 * the player and records the key, the sign's location and the replaced block for that player;
 * onSignChange reads those records, puts the block back, parses and saves the value, and reopens
 * the menu. A second inventory edits the starter kit items, which are written to config as a list
 * when it closes, and then the main menu reopens.
 */
package com.example.lavarising;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Implements Listener so its three event handlers can receive click, close and sign events for
 * every player; each handler first checks an inventory title or the pending maps before acting.
 */
public class SettingsMenu implements Listener {

    private final LavaRisingPlugin plugin;
    /**
     * Serves both as the menu's title and, in onInventoryClick, as the only test that a click
     * belongs to this menu, so changing it changes both.
     */
    private final String menuTitle = ChatColor.DARK_RED + "Lava Rising Settings";

    /**
     * Per-player state for an open sign prompt, keyed by UUID: the config key being edited, where
     * the sign stands, and the block state to restore when the input arrives.
     */
    private final Map<UUID, String> pendingSignInput = new HashMap<>();
    private final Map<UUID, Location> pendingSignLoc = new HashMap<>();
    private final Map<UUID, BlockState> pendingSignBlock = new HashMap<>();

    public SettingsMenu(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    public void openMenu(Player player) {
        // 45 slots make five rows of nine, and slots 0 to 44 are the raw slot numbers that
        // onInventoryClick switches on.
        Inventory inv = Bukkit.createInventory(null, 45, menuTitle);

        ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, " ", "");

        for (int i = 0; i < 45; i++) {
            // Fills every slot that gets no setting or control item below, leaving only 10–16,
            // 20–24, 38, 40 and 42 free; for example, the second row is filler at 9, settings at
            // 10–16 and filler at 17. A new button needs its slot removed from this test and a
            // case added in onInventoryClick.
            if (i <= 8 || i == 9 || i == 17 || i == 18 || i == 19 || i == 25 || i == 26 || (i >= 27 && i <= 37) || i == 39 || i == 41 || i == 43 || i == 44) {
                inv.setItem(i, filler);
            }
        }

        // The defaults passed to getInt and getBoolean here are the same ones the click handler
        // uses, so a key missing from config shows the same state that a click will toggle from.
        inv.setItem(10, createItem(Material.MAGMA_BLOCK, ChatColor.GOLD + "Start Height (start_y)", String.valueOf(plugin.getConfig().getInt("start_y", 63))));
        // Interval and grace time are stored in ticks; formatTime shows the default 1200 as "1
        // Minutes" and 6000 as "5 Minutes".
        inv.setItem(11, createItem(Material.CLOCK, ChatColor.GOLD + "Rise Interval (interval)", formatTime(plugin.getConfig().getInt("interval", 1200))));
        inv.setItem(12, createItem(Material.SHIELD, ChatColor.GOLD + "Grace Period (grace_time)", formatTime(plugin.getConfig().getInt("grace_time", 6000))));
        inv.setItem(13, createItem(Material.MAGMA_CREAM, ChatColor.GOLD + "Lava Radius (radius)", String.valueOf(plugin.getConfig().getInt("radius", 50))));
        inv.setItem(14, createItem(Material.LAVA_BUCKET, ChatColor.GOLD + "Rise Amount (layers)", String.valueOf(plugin.getConfig().getInt("layers", 1))));

        boolean sounds = plugin.getConfig().getBoolean("sound_effects", true);
        inv.setItem(15, createItem(Material.NOTE_BLOCK, ChatColor.GOLD + "Sound Effects", (sounds ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));

        boolean breakBlocks = plugin.getConfig().getBoolean("break_blocks", false);
        inv.setItem(16, createItem(Material.IRON_PICKAXE, ChatColor.GOLD + "Replace Blocks Mode", (breakBlocks ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));

        boolean freezePlayers = plugin.getConfig().getBoolean("freeze_players", true);
        inv.setItem(20, createItem(Material.BARRIER, ChatColor.GOLD + "Lobby Barrier Box", (freezePlayers ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));

        boolean keepInv = plugin.getConfig().getBoolean("keep_inventory", true);
        inv.setItem(21, createItem(Material.CHEST, ChatColor.GOLD + "Keep Inventory", (keepInv ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));

        // INTERACTIVE KIT ITEM
        boolean customKit = plugin.getConfig().getBoolean("custom_kit", true);
        ItemStack kitItem = createItem(Material.DIAMOND_SWORD, ChatColor.GOLD + "Custom Kit", (customKit ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));
        ItemMeta kitMeta = kitItem.getItemMeta();
        // Overwrites the lore that createItem set, so the kit item describes the two click actions
        // that case 22 of onInventoryClick tells apart.
        kitMeta.setLore(Arrays.asList(
                ChatColor.GRAY + "Current: " + (customKit ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"),
                "",
                ChatColor.YELLOW + "Left-Click to Toggle",
                ChatColor.YELLOW + "Right-Click to Edit Kit!"
        ));
        kitItem.setItemMeta(kitMeta);
        inv.setItem(22, kitItem);

        boolean spawnPlate = plugin.getConfig().getBoolean("spawning_plate", true);
        inv.setItem(23, createItem(Material.BEDROCK, ChatColor.GOLD + "Spawning Plate", (spawnPlate ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));

        boolean hardcore = plugin.getConfig().getBoolean("hardcore", false);
        inv.setItem(24, createItem(Material.SKELETON_SKULL, ChatColor.GOLD + "Hardcore Mode", (hardcore ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));

        inv.setItem(38, createControlItem(Material.EMERALD_BLOCK, ChatColor.GREEN + "Start Game", ChatColor.GRAY + "Click to start Lava Rising!"));
        
        GameManager gm = plugin.getGameManager();
        // The label reflects the pause state at the moment the menu opens; case 40 closes the
        // menu, so the label never has to be redrawn while it is open.
        boolean isPaused = gm.isPaused();
        inv.setItem(40, createControlItem(
                Material.YELLOW_DYE,
                isPaused ? ChatColor.GREEN + "Resume Game" : ChatColor.YELLOW + "Pause Game",
                ChatColor.GRAY + "Click to " + (isPaused ? "resume" : "pause") + " the game"
        ));

        inv.setItem(42, createControlItem(Material.REDSTONE_BLOCK, ChatColor.RED + "Stop Game", ChatColor.GRAY + "Click to end the game."));

        player.openInventory(inv);
    }

    private String formatTime(int ticks) {
        // Integer division drops leftover ticks, so 30 ticks shows as "1 Seconds".
        int totalSeconds = ticks / 20;
        // Picks the largest unit that divides evenly: 72000 ticks gives 3600 s and "1 Hours",
        // while 1800 ticks gives 90 s, which is not a whole number of minutes, and so "90
        // Seconds".
        if (totalSeconds >= 3600 && totalSeconds % 3600 == 0) return (totalSeconds / 3600) + " Hours";
        if (totalSeconds >= 60 && totalSeconds % 60 == 0) return (totalSeconds / 60) + " Minutes";
        return totalSeconds + " Seconds";
    }

    /**
     * Every setting item shares one lore layout: the current value, a blank line and a click hint.
     */
    private ItemStack createItem(Material mat, String name, String value) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Current: " + ChatColor.WHITE + value,
                    "",
                    ChatColor.YELLOW + "Click to change!"
            ));
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack createControlItem(Material mat, String name, String desc) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(name);
            meta.setLore(Arrays.asList(desc));
            item.setItemMeta(meta);
        }
        return item;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Cancelling stops the player from taking or moving any item in this menu, including the
        // filler.
        if (!event.getView().getTitle().equals(menuTitle)) return;
        event.setCancelled(true);

        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        // Empty slots and filler panes do nothing. Clicks in the player's own inventory have raw
        // slots of 45 or more, match no case below, and leave key null.
        if (clicked == null || clicked.getType() == Material.AIR || clicked.getType() == Material.GRAY_STAINED_GLASS_PANE) return;

        String key = null;
        GameManager gm = plugin.getGameManager();

        // Numeric settings (10–14) only set key and fall through to the sign prompt; every other
        // case handles its click fully and returns.
        switch (event.getRawSlot()) {
            case 10 -> key = "start_y";
            case 11 -> key = "interval";
            case 12 -> key = "grace_time";
            case 13 -> key = "radius";
            case 14 -> key = "layers";
            case 15 -> {
                // Each toggle follows the same steps: read with the same default as openMenu,
                // write the negation, save to disk, then redraw only this slot from the new value,
                // so the menu stays open.
                boolean soundsCurrent = plugin.getConfig().getBoolean("sound_effects", true);
                plugin.getConfig().set("sound_effects", !soundsCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(15, createItem(Material.NOTE_BLOCK, ChatColor.GOLD + "Sound Effects", (!soundsCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));
                return;
            }
            case 16 -> {
                boolean breakCurrent = plugin.getConfig().getBoolean("break_blocks", false);
                plugin.getConfig().set("break_blocks", !breakCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(16, createItem(Material.IRON_PICKAXE, ChatColor.GOLD + "Replace Blocks Mode", (!breakCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));
                return;
            }
            case 20 -> {
                boolean freezeCurrent = plugin.getConfig().getBoolean("freeze_players", true);
                plugin.getConfig().set("freeze_players", !freezeCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(20, createItem(Material.BARRIER, ChatColor.GOLD + "Lobby Barrier Box", (!freezeCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));
                return;
            }
            case 21 -> {
                boolean keepInvCurrent = plugin.getConfig().getBoolean("keep_inventory", true);
                plugin.getConfig().set("keep_inventory", !keepInvCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(21, createItem(Material.CHEST, ChatColor.GOLD + "Keep Inventory", (!keepInvCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));
                return;
            }
            case 22 -> {
                // Closing the settings menu fires a close event that onInventoryClose ignores,
                // because its title differs from the kit editor's.
                if (event.isRightClick()) {
                    player.closeInventory();
                    openKitEditor(player); // OPEN THE CUSTOM KIT GUI!
                } else {
                    boolean customKitCurrent = plugin.getConfig().getBoolean("custom_kit", true);
                    plugin.getConfig().set("custom_kit", !customKitCurrent);
                    plugin.saveConfig();
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);

                    ItemStack updatedKitItem = createItem(Material.DIAMOND_SWORD, ChatColor.GOLD + "Custom Kit", (!customKitCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"));
                    ItemMeta meta = updatedKitItem.getItemMeta();
                    meta.setLore(Arrays.asList(
                            ChatColor.GRAY + "Current: " + (!customKitCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled"),
                            "",
                            ChatColor.YELLOW + "Left-Click to Toggle",
                            ChatColor.YELLOW + "Right-Click to Edit Kit!"
                    ));
                    updatedKitItem.setItemMeta(meta);
                    event.getInventory().setItem(22, updatedKitItem);
                }
                return;
            }
            case 23 -> {
                boolean plateCurrent = plugin.getConfig().getBoolean("spawning_plate", true);
                plugin.getConfig().set("spawning_plate", !plateCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(23, createItem(Material.BEDROCK, ChatColor.GOLD + "Spawning Plate", (!plateCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));
                return;
            }
            case 24 -> {
                boolean hcCurrent = plugin.getConfig().getBoolean("hardcore", false);
                plugin.getConfig().set("hardcore", !hcCurrent);
                plugin.saveConfig();
                player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
                event.getInventory().setItem(24, createItem(Material.SKELETON_SKULL, ChatColor.GOLD + "Hardcore Mode", (!hcCurrent ? ChatColor.GREEN + "Enabled" : ChatColor.RED + "Disabled")));
                return;
            }
            case 38 -> {
                player.closeInventory();
                // Starting is refused while a game is active, so a second click cannot start an
                // overlapping game.
                if (gm.isActive()) {
                    player.sendMessage(ChatColor.RED + "Game is already active!");
                } else {
                    gm.startGame();
                }
                return;
            }
            case 40 -> {
                player.closeInventory();
                if (gm.isActive()) {
                    // The message is chosen from the state before the flip, so a paused game
                    // reports "Game Resumed!".
                    boolean currentlyPaused = gm.isPaused();
                    gm.setPaused(!currentlyPaused);
                    player.sendMessage(ChatColor.GOLD + "[Lava Rising] " + (currentlyPaused ? ChatColor.GREEN + "Game Resumed!" : ChatColor.YELLOW + "Game Paused!"));
                } else {
                    player.sendMessage(ChatColor.RED + "Game is not active!");
                }
                return;
            }
            case 42 -> {
                player.closeInventory();
                if (!gm.isActive()) {
                    player.sendMessage(ChatColor.RED + "Game is not active!");
                } else {
                    gm.stopGame();
                }
                return;
            }
        }

        // key is non-null only for slots 10 to 14, and the menu closes first so the sign editor
        // can open.
        if (key != null) {
            player.closeInventory();
            promptSignInput(player, key);
        }
    }

    // --- SIGN UI LOGIC ---

    private void promptSignInput(Player player, String settingKey) {
        // The sign goes three blocks above the player, clamped to the top buildable layer so it
        // stays inside the world.
        Location loc = player.getLocation().clone().add(0, 3, 0);
        loc.setY(Math.min(loc.getWorld().getMaxHeight() - 1, loc.getY()));

        // The block the sign replaces is kept, so that it comes back once the value is typed.
        BlockState original = loc.getBlock().getState();
        // The state is read only after the block becomes a sign, so it is a Sign whose lines can
        // be set.
        loc.getBlock().setType(Material.OAK_SIGN);
        BlockState state = loc.getBlock().getState();

        if (state instanceof Sign sign) {
            sign.getSide(Side.FRONT).setLine(0, "vvv Type Below vvv");
            sign.getSide(Side.FRONT).setLine(1, "");
            sign.getSide(Side.FRONT).setLine(2, "^^^ Type Above ^^^");
            sign.getSide(Side.FRONT).setLine(3, "[" + settingKey + "]");
            sign.update();

            // The maps are filled only once the sign exists, and onSignChange removes them
            // together, so a key present in one is always present in the others.
            pendingSignInput.put(player.getUniqueId(), settingKey);
            pendingSignLoc.put(player.getUniqueId(), loc);
            pendingSignBlock.put(player.getUniqueId(), original);

            // Opens the client's sign editor on this block; the player's edit comes back through
            // onSignChange.
            player.openSign(sign);
        } else {
            player.sendMessage(ChatColor.RED + "Could not create sign prompt.");
        }
    }

    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        Player player = event.getPlayer();
        // Sign edits from players without a pending prompt are left alone.
        if (!pendingSignInput.containsKey(player.getUniqueId())) return;

        String settingKey = pendingSignInput.get(player.getUniqueId());
        Location loc = pendingSignLoc.get(player.getUniqueId());
        Location blockLoc = event.getBlock().getLocation();

        // Only whole block coordinates are compared, so an edit to any other sign keeps the prompt
        // pending.
        if (blockLoc.getBlockX() != loc.getBlockX() || blockLoc.getBlockY() != loc.getBlockY() || blockLoc.getBlockZ() != loc.getBlockZ()) {
            return;
        }

        // The typed value is read from the blank second line. If that line is empty, the top line
        // is used instead, unless it still holds the prompt text, so a player who overwrote the
        // top line is still read.
        String input = event.getLine(1);
        if (input == null || input.trim().isEmpty()) {
            input = event.getLine(0);
            if (input != null && input.equals("vvv Type Below vvv")) {
                input = "";
            }
        }

        // The sign gives way to the block it replaced and the pending entries are cleared before
        // parsing, so an invalid value still ends the prompt.
        pendingSignBlock.remove(player.getUniqueId()).update(true);
        pendingSignInput.remove(player.getUniqueId());
        pendingSignLoc.remove(player.getUniqueId());

        // Lower-casing lets "5M" and "5m" parse the same way.
        input = input == null ? "" : input.trim().toLowerCase();

        if (input.isEmpty()) {
            player.sendMessage(ChatColor.RED + "Change cancelled.");
        } else {
            try {
                int finalTicksOrValue;

                // For time settings, the suffix picks ticks per unit and a bare number means
                // seconds: "5m" becomes 5 × 1200 = 6000 ticks, "1h" becomes 72000, and "30"
                // becomes 600.
                if (settingKey.equals("interval") || settingKey.equals("grace_time")) {
                    int multiplier = 20;
                    // replace strips every occurrence of the letter, not only the trailing one,
                    // before parseInt sees the rest.
                    if (input.endsWith("h")) { multiplier = 72000; input = input.replace("h", ""); }
                    else if (input.endsWith("m")) { multiplier = 1200; input = input.replace("m", ""); }
                    else if (input.endsWith("s")) { multiplier = 20; input = input.replace("s", ""); }

                    int num = Integer.parseInt(input);
                    finalTicksOrValue = num * multiplier;
                } else {
                    // Other settings take plain integers, so "5m" for radius throws and is
                    // reported as an invalid format.
                    finalTicksOrValue = Integer.parseInt(input);
                }

                // The stored value is the converted one, matching what openMenu reads back: ticks
                // for time settings and the plain number otherwise.
                plugin.getConfig().set(settingKey, finalTicksOrValue);
                plugin.saveConfig();

                player.sendMessage(ChatColor.GREEN + "Set " + settingKey + " to " + finalTicksOrValue + " (internal value).");

            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.RED + "Invalid format! Example: 10, 5m, 1h. Change cancelled.");
            }
        }

        // The menu reopens two ticks later whether the value was saved, cancelled or rejected,
        // which runs after this sign event has finished.
        Bukkit.getScheduler().runTaskLater(plugin, () -> openMenu(player), 2L);
    }

    // --- KIT EDITOR FUNCTIONS ---

    public void openKitEditor(Player player) {
        // Creates a 36-slot chest inventory
        Inventory kitInv = Bukkit.createInventory(null, 36, ChatColor.DARK_RED + "Edit Starter Kit");

        // Load currently saved kit items from config
        List<ItemStack> kitItems = (List<ItemStack>) plugin.getConfig().getList("custom_kit_items");
        // A null list means no kit has been saved yet. addItem packs items into the first free
        // slots, so the editor shows the saved list in order.
        if (kitItems != null) {
            for (ItemStack item : kitItems) {
                if (item != null) kitInv.addItem(item);
            }
        }
        player.openInventory(kitInv);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        // This literal must match openKitEditor's title exactly, because the title is the only way
        // the editor is recognised.
        if (event.getView().getTitle().equals(ChatColor.DARK_RED + "Edit Starter Kit")) {
            Inventory inv = event.getInventory();
            List<ItemStack> items = new ArrayList<>();

            // Save everything the player put into the inventory
            for (ItemStack item : inv.getContents()) {
                // Empty slots are skipped, so slot positions are not kept: the items reload packed
                // from the first slot in this order.
                if (item != null && item.getType() != Material.AIR) {
                    items.add(item);
                }
            }

            // The whole list is replaced on each close, so closing an empty editor saves an empty
            // kit.
            plugin.getConfig().set("custom_kit_items", items);
            plugin.saveConfig();
            // The menu reopens after a short delay rather than inside the close event, so the new
            // inventory opens only once this close has finished.
            event.getPlayer().sendMessage(ChatColor.GREEN + "Starter kit saved!");

            // Reopen the main menu
            Bukkit.getScheduler().runTaskLater(plugin, () -> openMenu((Player) event.getPlayer()), 2L);
        }
    }
}
