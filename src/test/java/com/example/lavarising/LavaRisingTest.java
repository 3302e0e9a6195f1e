/*
 * Runs the plug-in end to end through the org.bukkit Server class: before each test a fresh server
 * loads it into an empty temporary folder and a non-operator player joins. Tests then act as
 * players would, by command, menu click, sign text, death, respawn and damage, and move time on
 * with tick. Helpers wrap the settings menu's buttons (38 start, 40 pause or resume, 42 stop) and
 * read back what a player was told, a menu item's lore and world blocks. Settings are saved to
 * disk, and tests reload the config to check what was written.
 */
package com.example.lavarising;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of shared/jobs.md, then the rules they rest on, through the plug-in as the
 * stand-in server loads it.
 */
class LavaRisingTest {

    /**
     * JUnit gives each test its own folder, so a config.yml written by one test is never read by
     * the next.
     */
    @TempDir
    File folder;
    Server server;
    LavaRisingPlugin plugin;
    World world;
    Player alex;

    @BeforeEach
    void enable() throws Exception {
        // The constructor sets Bukkit.server, so it must run before load for the plug-in's static
        // Bukkit calls to reach this instance.
        server = new Server();
        // load reads plugin.yml, registers each command and alias, and calls onEnable, so
        // config.yml exists and the listeners are registered before any test step.
        plugin = (LavaRisingPlugin) server.load(folder);
        world = server.getWorlds().get(0);
        // The lobby tests rely on this player not being an operator.
        alex = server.join("Alex", false);
    }

    /** Sets config keys and saves them, as the menu does. */
    void config(Object... pairs) {
        // Keys and values alternate; an odd count leaves the last key without a value and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) {
            plugin.getConfig().set((String) pairs[i], pairs[i + 1]);
        }
        // Saving writes the values to disk, so a later reloadConfig reads them back instead of
        // dropping them.
        plugin.saveConfig();
    }

    /** A round small enough to run in a test: lava from the bottom to -61 over a radius of 2. */
    void smallRound(int graceTime, int interval) {
        // With radius 2 and start_y -60, the first fill covers x and z from -2 to 2 and Y from -64
        // to -61, and the world border is 4 wide.
        config("radius", 2, "start_y", -60, "grace_time", graceTime, "interval", interval);
    }

    void menu(int slot) {
        server.command(alex, "/lavarising");
        // A left click with nothing on the cursor, as a player pressing a menu button.
        server.click(alex, slot, false, null);
    }

    void start() {
        menu(38);
    }

    /**
     * Server.sign replaces lines from the top and keeps the prompt's text in the rest, so ("",
     * value) leaves the first prompt line and writes on the empty second line.
     */
    void typeOnSign(int slot, String... lines) {
        menu(slot);
        server.sign(alex, lines);
    }

    static boolean told(Player player, String text) {
        // Substring match over every line the player received, so "sound:" alone matches any
        // sound.
        return player.received.stream().anyMatch(line -> line.contains(text));
    }

    String lore(int slot) {
        // Lore lines are joined with "|" so one contains check covers them all; an empty slot or a
        // closed menu throws NullPointerException.
        return String.join("|", alex.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore());
    }

    Material at(int x, int y, int z) {
        return world.getBlockAt(x, y, z).getType();
    }

    @Test
    void startWritesDefaultConfigAndAnswersTheCommandAndAlias() throws Exception {
        // saveDefaultConfig in onEnable wrote the packaged defaults, including grace_time 6000
        // ticks.
        assertTrue(Files.readString(new File(folder, "config.yml").toPath()).contains("grace_time: 6000"));
        // "lr" reaches the plug-in because load registered plugin.yml's aliases under the same
        // Command.
        server.command(alex, "/lr mute");
        assertTrue(told(alex, "chat: [Lava Rising] Sounds muted."));
        // An unknown subcommand makes onCommand return false, so the server sends the usage with
        // <command> replaced by the typed label.
        server.command(alex, "/lavarising nonsense");
        assertTrue(told(alex, "chat: /lavarising [mute|skipgrace|lobby]"));
    }

    @Test
    void settingsMenuShowsEverySettingAndKeepsItsItems() {
        server.command(alex, "/lavarising");
        assertEquals("§4Lava Rising Settings", alex.getOpenInventory().getTitle());
        assertEquals(45, alex.getOpenInventory().getTopInventory().getSize());
        assertTrue(lore(10).contains("63"));
        // Defaults read as time: interval is 1 minute and grace_time 6000 ticks is 6000 / 20 / 60
        // = 5 minutes.
        assertTrue(lore(11).contains("1 Minutes"));
        assertTrue(lore(12).contains("5 Minutes"));
        assertTrue(lore(13).contains("50") && lore(14).contains("1"));
        for (int slot : new int[] {15, 20, 21, 22, 23}) assertTrue(lore(slot).contains("Enabled"), "slot " + slot);
        for (int slot : new int[] {16, 24}) assertTrue(lore(slot).contains("Disabled"), "slot " + slot);
        assertEquals(List.of(Material.EMERALD_BLOCK, Material.YELLOW_DYE, Material.REDSTONE_BLOCK),
                List.of(38, 40, 42).stream().map(s -> alex.getOpenInventory().getTopInventory().getItem(s).getType()).toList());
        // A false answer means the listener cancelled the click, so menu items cannot be taken.
        assertFalse(server.click(alex, 0, false, null));
        assertFalse(server.click(alex, 16, false, null));
        // Slot 16 toggles break_blocks yet the click is still cancelled, so the empty cursor never
        // replaces the pickaxe.
        assertEquals(Material.IRON_PICKAXE, alex.getOpenInventory().getTopInventory().getItem(16).getType());
    }

    @Test
    void numberTypedOnSignIsSavedAndMenuReopens() {
        // A block at the sign's spot shows that the sign is placed only for the input and the old
        // block comes back.
        world.getBlockAt(0, 67, 0).setType(Material.STONE);
        menu(12);
        assertEquals(Material.OAK_SIGN, at(0, 67, 0));
        assertTrue(told(alex, "sign: vvv Type Below vvv||^^^ Type Above ^^^|[grace_time]"));
        server.sign(alex, "", "2m");
        assertEquals(Material.STONE, at(0, 67, 0));
        plugin.reloadConfig();
        // "2m" is stored in ticks: 2 × 60 × 20 = 2400.
        assertEquals(2400, plugin.getConfig().getInt("grace_time", 0));
        server.tick(1);
        // The menu closes one tick after the input and reopens on the tick after that.
        assertNull(alex.getOpenInventory());
        server.tick(1);
        assertTrue(lore(12).contains("2 Minutes"));
    }

    @Test
    void eachSwitchFlipsSavesAndRedraws() {
        server.command(alex, "/lavarising");
        String[] keys = {"sound_effects", "break_blocks", "freeze_players", "keep_inventory", "custom_kit", "spawning_plate", "hardcore"};
        int[] slots = {15, 16, 20, 21, 22, 23, 24};
        for (int i = 0; i < keys.length; i++) {
            // The fallback mirrors the menu's defaults: every switch is on except break_blocks and
            // hardcore.
            boolean before = plugin.getConfig().getBoolean(keys[i], !keys[i].equals("break_blocks") && !keys[i].equals("hardcore"));
            server.click(alex, slots[i], false, null);
            // Reloading from disk proves each toggle was saved, not only held in memory.
            plugin.reloadConfig();
            assertEquals(!before, plugin.getConfig().getBoolean(keys[i], before), keys[i]);
            assertTrue(lore(slots[i]).contains(before ? "Disabled" : "Enabled"), keys[i]);
        }
    }

    @Test
    void kitEditorSavesItsItemsOnClose() {
        server.command(alex, "/lavarising");
        // A right click on the custom kit switch opens the kit editor instead of toggling it.
        server.click(alex, 22, true, null);
        assertEquals("§4Edit Starter Kit", alex.getOpenInventory().getTitle());
        // This click is not cancelled, so the stone stack moves into editor slot 3.
        server.click(alex, 3, false, new ItemStack(Material.STONE, 5));
        alex.closeInventory();
        assertTrue(told(alex, "chat: Starter kit saved!"));
        plugin.reloadConfig();
        // Index 0 holds the stack put in slot 3, so the saved list does not begin with the empty
        // slots.
        ItemStack saved = (ItemStack) plugin.getConfig().getList("custom_kit_items").get(0);
        assertEquals(Material.STONE, saved.getType());
        assertEquals(5, saved.getAmount());
        server.tick(2);
        assertEquals("§4Lava Rising Settings", alex.getOpenInventory().getTitle());
    }

    @Test
    void startPreparesTheWorldGreetsAndFillsLava() {
        // A 6000-tick grace keeps any rise out of this test.
        smallRound(6000, 1200);
        Player bob = server.join("Bob", false);
        start();
        assertEquals(false, world.getGameRuleValue(GameRule.DO_FIRE_TICK));
        // Border size 4.0 is twice the radius of 2, centred on x 0.
        assertEquals(4.0, world.getWorldBorder().getSize());
        assertEquals(0.0, world.getWorldBorder().getCenter().getX());
        for (Player p : List.of(alex, bob)) {
            assertTrue(told(p, "title: LAVA RISING / Survive the rising tide of lava!"));
            assertTrue(told(p, "chat: [Lava Rising] Game started! Grace period active."));
            assertTrue(told(p, "sound: ENTITY_WITHER_SPAWN"));
        }
        // The lava is placed one tick after the start, not during the click.
        server.tick(1);
        assertEquals(Material.LAVA, at(-2, -64, 2));
        assertEquals(Material.LAVA, at(2, -61, -2));
        assertEquals(Material.AIR, at(0, -60, 0));
        // Y -60 is start_y itself and x 3 is past the radius, so both stay air.
        assertEquals(Material.AIR, at(3, -61, 0));
        start();
        assertTrue(told(alex, "chat: Game is already active!"));
    }

    @Test
    void gracePeriodCountsDownAndEnds() {
        // 220 ticks is 11 seconds; 20 ticks later 200 remain, shown as 00:10 with the ten-second
        // warning.
        smallRound(220, 1200);
        start();
        server.tick(20);
        assertTrue(told(alex, "actionbar: Grace Period: 00:10"));
        assertTrue(told(alex, "chat: [Lava Rising] Grace period ends in 10 seconds!"));
        assertFalse(told(alex, "GRACE OVER"));
        server.tick(200);
        assertTrue(told(alex, "title: GRACE OVER / The lava is rising!"));
    }

    @Test
    void lavaRisesEveryIntervalWithWarnings() {
        // Grace ends at tick 20 and the first rise comes a full interval of 120 ticks later, at
        // tick 140.
        smallRound(20, 120);
        start();
        server.tick(20 + 120);
        assertTrue(told(alex, "title:  / Lava rises in 5 seconds!"));
        assertTrue(told(alex, "chat: [Lava Rising] Lava has risen to Y=-60!"));
        // After the rise the counter starts over at 120 ticks, shown as 00:06.
        assertTrue(told(alex, "actionbar: Lava Level: -60 | Next Rise: 00:06"));
        server.tick(1);
        assertEquals(Material.LAVA, at(2, -60, 2));
        // One layer per rise by default.
        assertEquals(Material.AIR, at(2, -59, 2));
    }

    @Test
    void pauseFreezesTheRoundAndResumeRunsItOn() {
        menu(40);
        assertTrue(told(alex, "chat: Game is not active!"));
        smallRound(6000, 1200);
        // Set after smallRound so the fill reaches the corner at 50, 50 checked at the end.
        config("radius", 50);
        start();
        server.tick(1);
        menu(40);
        assertTrue(told(alex, "chat: [Lava Rising] Game Paused!"));
        server.tick(20);
        // One tick ran before the pause: 6000 - 1 = 5999, and the 20 paused ticks take nothing
        // off.
        assertEquals(5999, plugin.getGameManager().getGraceTimer());
        server.command(alex, "/lavarising");
        assertTrue(alex.getOpenInventory().getTopInventory().getItem(40).getItemMeta().getDisplayName().contains("Resume Game"));
        server.click(alex, 40, false, null);
        assertTrue(told(alex, "chat: [Lava Rising] Game Resumed!"));
        server.tick(20);
        // The grace timer drops by one a tick once resumed: 5999 - 20 = 5979.
        assertEquals(5979, plugin.getGameManager().getGraceTimer());
        assertEquals(Material.LAVA, at(50, -61, 50));
    }

    @Test
    void stopEndsTheRound() {
        menu(42);
        assertTrue(told(alex, "chat: Game is not active!"));
        start();
        menu(42);
        assertTrue(told(alex, "chat: [Lava Rising] Game stopped!"));
        assertFalse(plugin.getGameManager().isActive());
    }

    @Test
    void deathKeepsInventoryAndHardcoreMakesSpectators() {
        smallRound(6000, 1200);
        Player bob = server.join("Bob", false);
        start();
        alex.getInventory().addItem(new ItemStack(Material.STONE));
        PlayerDeathEvent death = server.die(alex);
        // keep_inventory is on by default, so the level is kept and nothing drops.
        assertTrue(death.getKeepInventory() && death.getKeepLevel());
        assertTrue(death.getDrops().isEmpty());
        assertEquals(Material.STONE, alex.getInventory().getItem(0).getType());
        // The round is still running, so hardcore applies from the next death without a restart.
        config("hardcore", true);
        server.die(alex);
        assertEquals(GameMode.SPECTATOR, alex.getGameMode());
        assertEquals(1, world.lightningEffects.size());
        // The death notice goes to the other players too.
        assertTrue(told(bob, "chat: Alex has died in Hardcore mode and is now spectating!"));
    }

    @Test
    void respawnLandsOnAPlateAboveTheLavaWithTheKit() {
        smallRound(6000, 1200);
        start();
        Location at = server.respawn(alex, null);
        // With no bed and start_y -60, the player is lifted to Y -50.
        assertEquals(-50.0, at.getY());
        assertEquals(Material.BEDROCK, at.clone().add(0, -1, 0).getBlock().getType());
        // A bedrock block at a diagonal offset shows that the plate is wider than the one block
        // underfoot.
        assertEquals(Material.BEDROCK, at.clone().add(1, -1, -1).getBlock().getType());
        server.tick(1);
        // The kit arrives one tick after the respawn: a stone pickaxe in slot 0 and a stack of 16
        // in slot 4.
        assertEquals(Material.STONE_PICKAXE, alex.getInventory().getItem(0).getType());
        assertEquals(16, alex.getInventory().getItem(4).getAmount());
        assertTrue(told(alex, "chat: [Lava Rising] You respawned with a starter kit!"));
    }

    @Test
    void lobbyBuildsTheBoxAndSparesNonOperators() {
        server.command(alex, "/lavarising lobby");
        // Wall, floor and roof of the shell built by prepareLobby; the inside at 0, 100, 0 stays
        // air.
        assertEquals(Material.BARRIER, at(3, 102, -1));
        assertEquals(Material.BARRIER, at(0, 99, 0));
        assertEquals(Material.BARRIER, at(-2, 105, 2));
        assertEquals(Material.AIR, at(0, 100, 0));
        assertEquals(100.0, alex.getLocation().getY());
        // true means the listener cancelled the damage to this non-operator.
        assertTrue(server.damage(alex));
    }

    @Test
    void muteSilencesTheRoundForThatPlayerAlone() {
        smallRound(20, 1200);
        Player bob = server.join("Bob", false);
        server.command(alex, "/lavarising mute");
        start();
        // Muting is per player: the other player still hears the start sound.
        assertTrue(told(bob, "sound: ENTITY_WITHER_SPAWN"));
        assertFalse(told(alex, "sound:"));
        server.command(alex, "/lavarising mute");
        assertTrue(told(alex, "chat: [Lava Rising] Sounds unmuted."));
        // Unmuted before grace ends at tick 20, so the growl at grace end is heard.
        server.tick(20);
        assertTrue(told(alex, "sound: ENTITY_ENDER_DRAGON_GROWL"));
    }

    @Test
    void skipGraceEndsTheGracePeriodOnTheNextTick() {
        server.command(alex, "/lavarising skipgrace");
        assertTrue(told(alex, "chat: Game is not active!"));
        smallRound(6000, 1200);
        start();
        server.command(alex, "/lavarising skipgrace");
        server.tick(1);
        assertTrue(told(alex, "title: GRACE OVER / The lava is rising!"));
        // skipgrace sets the grace timer to 0, and the grace-over title follows on the next tick.
        assertEquals(0, plugin.getGameManager().getGraceTimer());
    }

    // The rules the jobs rest on.

    @Test
    void signInputReadsTimeUnitsAndRejectsWhatItCannotRead() {
        // Each case is menu slot, key, text typed and value stored: "1H" is 3600 × 20 = 72000
        // ticks and the unit ignores case, "30s" is 600, a bare "45" for a time counts as seconds
        // (900), and radius keeps "7" as typed.
        Object[][] cases = {{11, "interval", "1H", 72000}, {11, "interval", "30s", 600}, {12, "grace_time", "45", 900}, {13, "radius", "7", 7}};
        for (Object[] c : cases) {
            typeOnSign((int) c[0], "", (String) c[2]);
            assertEquals(c[3], plugin.getConfig().getInt((String) c[1], 0), (String) c[2]);
        }
        // The number is accepted on the top line too.
        typeOnSign(14, "3");
        assertEquals(3, plugin.getConfig().getInt("layers", 0));
        // With no lines typed the sign keeps its prompt, which counts as a cancel.
        typeOnSign(13);
        assertTrue(told(alex, "chat: Change cancelled."));
        // Radius takes no time unit, and the sign is removed even when the input is rejected.
        typeOnSign(13, "", "5m");
        assertTrue(told(alex, "chat: Invalid format! Example: 10, 5m, 1h. Change cancelled."));
        assertEquals(Material.AIR, at(0, 67, 0));
        menu(13);
        // An edit of a different sign is ignored: the open sign stays and radius keeps 7.
        server.getPluginManager().callEvent(new SignChangeEvent(world.getBlockAt(5, 67, 0), alex, new String[] {"", "9", "", ""}));
        assertEquals(Material.OAK_SIGN, at(0, 67, 0));
        assertEquals(7, plugin.getConfig().getInt("radius", 0));
        server.sign(alex, "", "9");
        assertEquals(9, plugin.getConfig().getInt("radius", 0));
    }

    @Test
    void riseFillsOnlyWhatItMayAndLayersAtATime() {
        smallRound(20, 40);
        Material[] placed = {Material.WATER, Material.KELP, Material.STONE, Material.BEDROCK, Material.BARRIER};
        for (int x = 0; x < placed.length; x++) world.getBlockAt(x - 2, -60, 0).setType(placed[x]);
        start();
        // Tick 61 is 20 of grace, a 40-tick interval, then one tick for the blocks to be placed.
        server.tick(61);
        // Water and kelp turn to lava, solid blocks stay, and an empty spot in the same layer
        // fills.
        assertEquals(List.of(Material.LAVA, Material.LAVA, Material.STONE, Material.BEDROCK, Material.BARRIER, Material.LAVA),
                List.of(at(-2, -60, 0), at(-1, -60, 0), at(0, -60, 0), at(1, -60, 0), at(2, -60, 0), at(-2, -60, 2)));
        // With break_blocks on, stone is replaced, yet bedrock and barrier never are.
        config("break_blocks", true);
        for (int x = 2; x < placed.length; x++) world.getBlockAt(x - 2, -59, 0).setType(placed[x]);
        server.tick(40);
        assertEquals(List.of(Material.LAVA, Material.BEDROCK, Material.BARRIER), List.of(at(0, -59, 0), at(1, -59, 0), at(2, -59, 0)));
        config("layers", 2);
        server.tick(40);
        // Two layers a rise: -58 and -57 fill, -56 stays air.
        assertEquals(List.of(Material.LAVA, Material.LAVA, Material.AIR), List.of(at(0, -58, 0), at(0, -57, 0), at(0, -56, 0)));
    }

    @Test
    void graceWarnsAt60And30AndTheLastTenSecondsThenLavaRisesEachInterval() {
        // 1300 ticks is 65 seconds, so the 60 and 30 second warnings both fall within the grace.
        smallRound(1300, 120);
        start();
        server.tick(1300);
        assertEquals(List.of("60", "30", "10", "9", "8", "7", "6", "5", "4", "3", "2", "1"), alex.received.stream()
                .filter(line -> line.contains("Grace period ends in")).map(line -> line.replaceAll("\\D", "")).toList());
        // The warning comes when 100 of the 120 ticks remain: 20 ticks after grace ends.
        server.tick(19);
        assertFalse(told(alex, "Lava rises in 5 seconds!"));
        server.tick(1);
        assertTrue(told(alex, "Lava rises in 5 seconds!"));
        server.tick(99);
        assertFalse(told(alex, "Lava has risen"));
        server.tick(1);
        assertTrue(told(alex, "Lava has risen to Y=-60!"));
        // Later rises follow every full interval of 120 ticks.
        server.tick(120);
        assertTrue(told(alex, "Lava has risen to Y=-59!"));
    }

    @Test
    void pauseFreezesTheRiseCounterAndStopEndsTheRoundsTasks() {
        smallRound(20, 1200);
        start();
        server.tick(30);
        menu(40);
        server.tick(50);
        // getTimer counts ticks since the interval began: 30 - 20 of grace = 10, held through the
        // 50 paused ticks.
        assertEquals(10, plugin.getGameManager().getTimer());
        menu(40);
        server.tick(5);
        assertEquals(15, plugin.getGameManager().getTimer());
        menu(42);
        int seen = alex.received.size();
        server.tick(100);
        // Once stopped, 100 ticks send nothing more, so every repeating task of the round has
        // ended.
        assertEquals(seen, alex.received.size());
    }

    @Test
    void deathAndRespawnFollowTheSettings() {
        smallRound(6000, 1200);
        config("keep_inventory", false, "spawning_plate", false, "custom_kit_items", List.of(new ItemStack(Material.STONE, 5)));
        start();
        alex.getInventory().addItem(new ItemStack(Material.DIAMOND_SWORD));
        // Only the sword drops, and the inventory is then emptied.
        assertEquals(1, server.die(alex).getDrops().size());
        assertNull(alex.getInventory().getItem(0));
        // A bed above start_y -60 is kept as the respawn point.
        assertEquals(-59.0, server.respawn(alex, new Location(world, 1, -59, 1)).getY());
        Location glass = server.respawn(alex, new Location(world, 1, -65, 1)).add(0, -1, 0);
        // A bed below it is replaced by Y -50 over glass, since spawning_plate is off.
        assertEquals(-51.0, glass.getY());
        assertEquals(Material.GLASS, glass.getBlock().getType());
        server.tick(1);
        assertEquals(Material.STONE, alex.getInventory().getItem(0).getType());
        // The configured kit replaces the default one exactly: one stack and nothing after it.
        assertNull(alex.getInventory().getItem(1));
        config("spawning_plate", true);
        Location plate = server.respawn(alex, null).add(0, -1, 0);
        server.tick(599);
        assertEquals(Material.BEDROCK, plate.getBlock().getType());
        server.tick(1);
        // The plate is removed after 600 ticks, 30 seconds.
        assertEquals(Material.AIR, plate.getBlock().getType());
        config("hardcore", true);
        server.die(alex);
        // A hardcore death respawns at the spawn's Y 64, not lifted above the lava, as a
        // spectator.
        assertEquals(64.0, server.respawn(alex, null).getY());
        assertEquals(GameMode.SPECTATOR, alex.getGameMode());
    }

    @Test
    void lobbySparesNonOperatorsOnlyWhileFrozenAndTheStartClearsIt() {
        Player op = server.join("Op", true);
        server.command(alex, "/lavarising lobby");
        // Operators are not spared in the lobby.
        assertFalse(server.damage(op));
        smallRound(6000, 1200);
        start();
        // The start clears the barrier box.
        assertEquals(Material.AIR, at(3, 102, -1));
        assertEquals(Material.AIR, at(0, 99, 0));
        // Damage protection ends with the start.
        assertFalse(server.damage(alex));
        menu(42);
        config("freeze_players", false);
        server.command(alex, "/lavarising lobby");
        // With freeze_players off the lobby builds no box and spares no one.
        assertEquals(Material.AIR, at(0, 99, 0));
        assertFalse(server.damage(alex));
    }
}
