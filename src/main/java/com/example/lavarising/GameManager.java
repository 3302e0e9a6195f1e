/*
 * Runs one lava-rising round in the plugin's active world. startGame resets the round state from
 * config, clears barriers around the spawn box and sets a square world border. It then floods
 * everything below start_y with lava over several ticks and starts a per-tick loop. The loop
 * counts down the grace period, then every interval ticks raises the lava, each rise filled by its
 * own tick-spread task. The fields active, paused, graceTimer, timer and currentY are shared by
 * the loop, the fill tasks and the event handlers, which handle pre-game damage, death rules and
 * safe respawns above the lava.
 */
package com.example.lavarising;

import java.util.List;
import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * All tasks here are scheduled with runTaskTimer or runTaskLater, which run synchronously, so they
 * and the event handlers touch these fields on the server thread without locking.
 */
public class GameManager implements Listener {

    private final LavaRisingPlugin plugin;
    /**
     * True from startGame until stopGame; the fill and rise tasks cancel themselves once it turns
     * false.
     */
    private boolean active = false;
    private boolean paused = false;
    /**
     * Counts lava-phase ticks only; it does not advance during grace or while paused.
     */
    private int timer = 0;
    /**
     * Remaining grace ticks at 20 per second; the default 6000 is 300 seconds, shown as 05:00.
     */
    private int graceTimer = 0;
    /**
     * Lowest Y not yet scheduled for lava, so after a rise the top lava layer is currentY - 1.
     */
    private int currentY = 0;
    /**
     * Read only by onPlayerDamage; startGame clears it.
     */
    private boolean preGame = false;

    /**
     * Only the main loop is kept here so it can be cancelled; the fill tasks are not stored.
     */
    private BukkitTask gameTask;

    public GameManager(LavaRisingPlugin plugin) {
        this.plugin = plugin;
    }

    public void reloadConfig() {
        plugin.reloadConfig();
    }

    public boolean isPreGame() {
        return preGame;
    }

    public void setPreGame(boolean preGame) {
        this.preGame = preGame;
    }

    /**
     * Returns early when a round is running, so a second call neither resets counters nor starts a
     * second loop. State is set before any task is scheduled because the tasks check active and
     * paused on their first run.
     */
    public void startGame() {
        if (active)
            return;
        // Re-reading the config first means every later getConfig call in the round sees the
        // current file.
        reloadConfig();
        setPreGame(false);

        active = true;
        paused = false;
        timer = 0;
        graceTimer = plugin.getConfig().getInt("grace_time", 6000);
        currentY = plugin.getConfig().getInt("start_y", 63);

        World world = plugin.getWorldManager().getActiveWorld();

        // Disable fire spread and set world border
        world.setGameRule(GameRule.DO_FIRE_TICK, false);
        // Clears a 7x7x7 box around (0,100,0), covering y 99 to 105.
        removeBarrierBox(world, new Location(world, 0, 100, 0));
        int radius = plugin.getConfig().getInt("radius", 50);
        world.getWorldBorder().setCenter(0, 0);
        // With radius 50 the border spans -50 to 50, and the lava fill covers the same inclusive
        // range, 101 columns per axis.
        world.getWorldBorder().setSize(radius * 2.0);

        // Announce game start
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendTitle(
                    ChatColor.GOLD + "" + ChatColor.BOLD + "LAVA RISING",
                    ChatColor.YELLOW + "Survive the rising tide of lava!",
                    10, 60, 20);
            p.sendMessage(ChatColor.GREEN + "[Lava Rising] Game started! Grace period active.");
            // Sounds need both the sound_effects setting and a player who is not muted; the same
            // check recurs below.
            if (plugin.getConfig().getBoolean("sound_effects", true)
                    && !plugin.isPlayerMuted(p.getUniqueId())) {
                p.playSound(p.getLocation(), Sound.ENTITY_WITHER_SPAWN, 0.5f, 1.2f);
            }
        }

        fillBaseLava();
        startGameLoop();
    }

    /**
     * Scans x and z from c-3 to c+3 and y from c-1 to c+5, 343 blocks, turning only barriers into
     * air; passing false skips physics updates for neighbours.
     */
    public void removeBarrierBox(World world, Location center) {
        int cx = center.getBlockX();
        int cy = center.getBlockY();
        int cz = center.getBlockZ();

        for (int x = cx - 3; x <= cx + 3; x++) {
            for (int y = cy - 1; y <= cy + 5; y++) {
                for (int z = cz - 3; z <= cz + 3; z++) {
                    if (world.getBlockAt(x, y, z).getType() == Material.BARRIER) {
                        world.getBlockAt(x, y, z).setType(Material.AIR, false);
                    }
                }
            }
        }

    }

    /**
     * Only the main loop is cancelled directly; fill and rise tasks notice active is false on
     * their next run and cancel themselves. Counters are left as they are, and startGame resets
     * them.
     */
    public void stopGame() {
        if (!active)
            return;
        active = false;
        paused = false;

        if (gameTask != null) {
            gameTask.cancel();
            gameTask = null;
        }

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendMessage(ChatColor.RED + "[Lava Rising] Game stopped!");
        }
    }

    /**
     * Does not check active; while paused the loop returns before touching any timer, so
     * countdowns resume where they stopped.
     */
    public void setPaused(boolean pause) {
        this.paused = pause;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isActive() {
        return active;
    }

    public int getGraceTimer() {
        return graceTimer;
    }

    public int getTimer() {
        return timer;
    }

    public int getCurrentY() {
        return currentY;
    }

    /**
     * Setting 1 rather than 0 lets the next processGraceTick decrement to 0 and send the
     * grace-over title; setting 0 would move straight to lava ticks without it.
     */
    public void skipGracePeriod() {
        if (active && graceTimer > 0) {
            graceTimer = 1; // Will trigger grace end on next tick
        }
    }

    /**
     * Fills layers from the world's minimum height up to start_y - 1, one x column of 2r+1 blocks
     * at a time. The budget is checked after each whole column, so a tick may exceed it by one
     * column. With radius 50, 248 columns (25048 blocks) run per tick; from -64 to 62 that is 127
     * layers of 101 columns, about 52 ticks.
     */
    private void fillBaseLava() {
        int radius = plugin.getConfig().getInt("radius", 50);
        World world = plugin.getWorldManager().getActiveWorld();

        int startY = plugin.getConfig().getInt("start_y", 63);
        int minHeight = world.getMinHeight();

        new BukkitRunnable() {
            // These anonymous-class fields keep the fill position between runs.
            int currentX = -radius;
            int layerY = minHeight;
            int blocksPerTick = 25000; // Spread the initial fill over several ticks

            @Override
            public void run() {
                // The fill cancels itself when the game stops, and waits while it is paused.
                if (!active || paused) {
                    if (!active) cancel();
                    return;
                }

                int blocksPlaced = 0;

                // If start_y is at or below the minimum height this loop never runs and the task
                // cancels on its first run.
                while (layerY < startY) {
                    while (currentX <= radius) {
                        for (int z = -radius; z <= radius; z++) {
                            Block b = world.getBlockAt(currentX, layerY, z);
                            Material type = b.getType();

                            // Fill everything below the start level except bedrock, barriers and existing lava
                            if (type != Material.BEDROCK && type != Material.BARRIER && type != Material.LAVA) {
                                b.setType(Material.LAVA, false);
                            }
                        }
                        currentX++;
                        blocksPlaced += (radius * 2 + 1);

                        if (blocksPlaced >= blocksPerTick) {
                            return; // Continue next tick
                        }
                    }
                    // Finished a layer
                    currentX = -radius;
                    layerY++;
                }

                cancel(); // All layers done
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Cancelling any previous loop keeps exactly one loop running.
     */
    private void startGameLoop() {
        if (gameTask != null) {
            gameTask.cancel();
        }

        gameTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (!active || paused)
                    return;

                // graceTimer reaches 0 inside processGraceTick, so the first lava tick is the
                // following one.
                if (graceTimer > 0) {
                    processGraceTick();
                } else {
                    processLavaTick();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L); // 1 tick for smooth actionbar
    }

    /**
     * Decrements before formatting, so 6000 becomes 5999 and shows 04:59 (299 seconds, rounded
     * down) on the first tick.
     */
    private void processGraceTick() {
        graceTimer--;
        int secondsLeft = graceTimer / 20;

        // Update actionbar
        String timeString = String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60);
        String actionbarText = ChatColor.GREEN + "Grace Period: " + ChatColor.WHITE + timeString;
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionbarText));
        }

        if (graceTimer == 0) {
            // Grace period just ended
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendTitle(
                        ChatColor.RED + "" + ChatColor.BOLD + "GRACE OVER",
                        ChatColor.YELLOW + "The lava is rising!",
                        10, 60, 20);
                if (plugin.getConfig().getBoolean("sound_effects", true)
                        && !plugin.isPlayerMuted(p.getUniqueId())) {
                    p.playSound(p.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1.0f, 1.0f);
                }
            }
        } else if (graceTimer % 20 == 0) {
            // Announce in chat at 60s, 30s and each of the last 10 seconds
            if (secondsLeft == 60 || secondsLeft == 30 || (secondsLeft <= 10 && secondsLeft > 0)) {
                // This branch runs only when graceTimer is a multiple of 20, so secondsLeft is
                // exact and each message is sent once, e.g. graceTimer 1200 gives 60.
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.sendMessage(ChatColor.YELLOW + "[Lava Rising] Grace period ends in " + secondsLeft + " seconds!");
                    if (plugin.getConfig().getBoolean("sound_effects", true)
                            && !plugin.isPlayerMuted(p.getUniqueId())) {
                        p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.0f);
                    }
                }
            }
        }
    }

    /**
     * timer increments before the modulo, so with interval 1200 the first tick gives cycle 1, 1199
     * ticks left and 00:59. A rise happens when timer is a multiple of interval, first after
     * exactly interval ticks, and the bar then shows the full interval again. interval is re-read
     * each tick and must be positive, since it is the modulo divisor.
     */
    private void processLavaTick() {
        timer++;
        int interval = plugin.getConfig().getInt("interval", 1200);

        int currentCycle = timer % interval;
        int ticksLeft = interval - currentCycle;
        int secondsLeft = ticksLeft / 20;

        String timeString = String.format("%02d:%02d", secondsLeft / 60, secondsLeft % 60);
        String actionbarText = ChatColor.GOLD + "Lava Level: " + ChatColor.RED + currentY +
                ChatColor.GRAY + " | " +
                ChatColor.YELLOW + "Next Rise: " + ChatColor.WHITE + timeString;

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(actionbarText));
        }

        // Warning 5 seconds before rise (100 ticks)
        if (ticksLeft == 100) {
            for (Player p : Bukkit.getOnlinePlayers()) {
                p.sendTitle("",
                        ChatColor.RED + "Lava rises in 5 seconds!",
                        5, 30, 5);
                if (plugin.getConfig().getBoolean("sound_effects", true)
                        && !plugin.isPlayerMuted(p.getUniqueId())) {
                    p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1.0f, 0.5f);
                }
            }
        }

        // Rise lava
        if (currentCycle == 0) {
            riseLava();
        }
    }

    /**
     * startY and endY are captured from currentY before it advances, so the task fills exactly the
     * announced layers. With radius 50 the 1500-block budget allows 15 columns (1515 blocks) per
     * tick, about 7 ticks per layer.
     */
    private void riseLava() {
        int radius = plugin.getConfig().getInt("radius", 50);
        int layers = plugin.getConfig().getInt("layers", 1);
        boolean breakBlocks = plugin.getConfig().getBoolean("break_blocks", false);
        World world = plugin.getWorldManager().getActiveWorld();

        int startY = currentY;
        int endY = currentY + layers - 1;

        new BukkitRunnable() {
            int currentX = -radius;
            int layerY = startY;
            int blocksPerTick = 1500; // Spread rising cost to avoid lag spikes

            @Override
            public void run() {
                if (!active || paused) {
                    if (!active) cancel();
                    return;
                }

                int blocksPlaced = 0;

                while (layerY <= endY) {
                    while (currentX <= radius) {
                        for (int z = -radius; z <= radius; z++) {
                            Block b = world.getBlockAt(currentX, layerY, z);
                            Material type = b.getType();

                            // Air, water and water plants are always filled with lava
                            if (type == Material.AIR ||
                                    type == Material.CAVE_AIR ||
                                    type == Material.VOID_AIR ||
                                    type == Material.WATER ||
                                    type == Material.TALL_SEAGRASS ||
                                    type == Material.SEAGRASS ||
                                    type == Material.KELP ||
                                    type == Material.KELP_PLANT) {
                                // Without break_blocks only air, water and water plants turn to
                                // lava, so solid terrain stays inside the lava.
                                b.setType(Material.LAVA, false);
                            } else if (breakBlocks) {
                                // Break blocks mode ON: replace solid blocks too
                                if (type != Material.BEDROCK && type != Material.BARRIER && type != Material.LAVA) {
                                    b.setType(Material.LAVA, false);
                                }
                            }
                        }
                        currentX++;
                        blocksPlaced += (radius * 2 + 1);

                        if (blocksPlaced >= blocksPerTick) {
                            return; // Pause and continue next tick
                        }
                    }
                    // Finished a layer
                    currentX = -radius;
                    layerY++;
                }

                cancel(); // All layers done
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // Advanced at once although the task keeps placing blocks over later ticks; respawn checks
        // and the action bar use the new value immediately.
        currentY += layers;

        // Announce the rise
        for (Player p : Bukkit.getOnlinePlayers()) {
            // With currentY 63 and layers 2, y 63 and 64 are filled, currentY becomes 65 and the
            // message reports Y=64.
            p.sendMessage(ChatColor.GOLD + "[Lava Rising] " + ChatColor.RED +
                    "Lava has risen to Y=" + (currentY - 1) + "!");
            if (plugin.getConfig().getBoolean("sound_effects", true)
                    && !plugin.isPlayerMuted(p.getUniqueId())) {
                p.playSound(p.getLocation(), Sound.ITEM_BUCKET_EMPTY_LAVA, 0.8f, 0.6f);
                p.playSound(p.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.3f, 0.8f);
            }
        }
    }

    /**
     * Cancels every kind of damage for non-op players in any world while preGame and
     * freeze_players are both set; other entities are unaffected.
     */
    @EventHandler
    public void onPlayerDamage(EntityDamageEvent event) {
        if (preGame && plugin.getConfig().getBoolean("freeze_players", true)) {
            if (event.getEntity() instanceof Player && !event.getEntity().isOp()) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Ignored outside a running round.
     */
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        if (!active)
            return;
        Player player = event.getEntity();

        if (plugin.getConfig().getBoolean("keep_inventory", true)) {
            event.setKeepInventory(true);
            // Drops are cleared so kept items are not also dropped as copies; experience is kept
            // and none is dropped.
            event.getDrops().clear();
            event.setKeepLevel(true);
            event.setDroppedExp(0);
        }

        // The player becomes a spectator at death, and onPlayerRespawn returns early in hardcore,
        // so they keep that mode.
        if (plugin.getConfig().getBoolean("hardcore", false)) {
            player.setGameMode(GameMode.SPECTATOR);
            player.getWorld().strikeLightningEffect(player.getLocation());
            Bukkit.broadcastMessage(ChatColor.RED + player.getName() + " has died in Hardcore mode and is now spectating!");
        }
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        if (!active)
            return;

        Player player = event.getPlayer();

        if (plugin.getConfig().getBoolean("hardcore", false)) {
            // In hardcore, dead players stay spectators and keep the default respawn location
            return;
        }

        World world = plugin.getWorldManager().getActiveWorld();
        Location defaultRespawn = event.getRespawnLocation();

        // If they have a valid bed spawn above lava level, let them use it!
        if (event.isBedSpawn() && defaultRespawn.getBlockY() > currentY) {
            if (plugin.getConfig().getBoolean("custom_kit", true)) {
                giveStarterKit(player);
            }
            return;
        }

        // Choose a safe random location
        int radius = plugin.getConfig().getInt("radius", 50);
        Random rand = new Random();

        // Pick the spot farthest from the other survival players
        double bestDistance = -1;
        int bestX = 0, bestZ = 0;

        for (int i = 0; i < 20; i++) { // Try 20 times to find best spot
            int x = rand.nextInt(radius * 2 + 1) - radius;
            int z = rand.nextInt(radius * 2 + 1) - radius;

            double minDistanceToPlayer = Double.MAX_VALUE;
            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p != player && p.getGameMode() == GameMode.SURVIVAL) {
                    Location pLoc = p.getLocation();
                    if (pLoc.getWorld().equals(world)) {
                        double dist = pLoc.distanceSquared(new Location(world, x, currentY, z));
                        if (dist < minDistanceToPlayer) {
                            minDistanceToPlayer = dist;
                        }
                    }
                }
            }

            if (minDistanceToPlayer > bestDistance || minDistanceToPlayer == Double.MAX_VALUE) {
                bestDistance = minDistanceToPlayer;
                bestX = x;
                bestZ = z;
            }
        }

        // Ensure the spawn Y is high enough
        int spawnY = currentY + 10;
        if (spawnY >= world.getMaxHeight() - 2) {
            spawnY = world.getMaxHeight() - 2;
        }

        // Spawning Plate support
        boolean usePlate = plugin.getConfig().getBoolean("spawning_plate", true);
        // The 3x3 bedrock plate is centred under the spawn column; after 600 ticks only blocks
        // still bedrock are cleared, even if the round has ended by then.
        if (usePlate) {
            // Build a 3x3 bedrock plate
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block b = world.getBlockAt(bestX + dx, spawnY - 1, bestZ + dz);
                    b.setType(Material.BEDROCK, false);
                }
            }

            // Remove plate after 30s (600 ticks)
            final int fx = bestX, fy = spawnY - 1, fz = bestZ;
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        Block b = world.getBlockAt(fx + dx, fy, fz + dz);
                        if (b.getType() == Material.BEDROCK) {
                            b.setType(Material.AIR, false);
                        }
                    }
                }
            }, 600L);
        } else {
            // Spawn on a floating glass block
            world.getBlockAt(bestX, spawnY - 1, bestZ).setType(Material.GLASS, false);
        }

        // Ensure air at spawn
        world.getBlockAt(bestX, spawnY, bestZ).setType(Material.AIR, false);
        // The feet and head blocks are cleared so the player is not placed inside terrain or lava.
        world.getBlockAt(bestX, spawnY + 1, bestZ).setType(Material.AIR, false);

        // Half-block offsets centre the player on the cleared column, above the plate's middle
        // block.
        Location safeLoc = new Location(world, bestX + 0.5, spawnY, bestZ + 0.5);
        event.setRespawnLocation(safeLoc);

        // Starter kit
        if (plugin.getConfig().getBoolean("custom_kit", true)) {
            giveStarterKit(player);
        }
    }

    /**
     * Runs one tick later and clears the inventory first, so items kept by keep_inventory are
     * replaced by the kit. Null entries in custom_kit_items are skipped, and a missing or empty
     * list gives the built-in stone kit instead.
     */
    private void giveStarterKit(Player player) {
        // Run next tick so the respawned player's inventory is ready
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!player.isOnline()) return;
            player.getInventory().clear();
            List<ItemStack> kitItems = (List<ItemStack>) plugin.getConfig().getList("custom_kit_items");

            if (kitItems != null && !kitItems.isEmpty()) {
                for (ItemStack item : kitItems) {
                    if (item != null) {
                        player.getInventory().addItem(item);
                    }
                }
            } else {
                // Fallback default kit
                player.getInventory().addItem(new ItemStack(Material.STONE_PICKAXE));
                player.getInventory().addItem(new ItemStack(Material.STONE_AXE));
                player.getInventory().addItem(new ItemStack(Material.STONE_SWORD));
                player.getInventory().addItem(new ItemStack(Material.OAK_LOG, 16));
                player.getInventory().addItem(new ItemStack(Material.COOKED_BEEF, 16));
                player.getInventory().addItem(new ItemStack(Material.WATER_BUCKET));
            }
            player.sendMessage(ChatColor.GOLD + "[Lava Rising] " + ChatColor.GREEN + "You respawned with a starter kit!");
        }, 1L);
    }
}
