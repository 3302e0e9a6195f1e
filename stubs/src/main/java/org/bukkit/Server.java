// Stand-in for a Minecraft server: one world, the players who join it, a scheduler and one plug-in,
// with what players do on a real server as calls for the console host and the tests.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final List<World> worlds = List.of(new World());
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    /** plugin.yml's commands, by name and by alias. */
    private final Map<String, Command> commands = new HashMap<>();
    private JavaPlugin plugin;
    /** Takes each thing a player is sent, as "NAME kind: text", the moment it is sent. */
    public Consumer<String> console = line -> { };

    public Server() {
        Bukkit.server = this;
    }

    public Collection<Player> getOnlinePlayers() { return players.values(); }
    public Player getPlayer(String name) { return players.get(name); }
    public List<World> getWorlds() { return worlds; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }

    /** Loads and enables the plug-in that plugin.yml on the class path names, as a server does. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File dataFolder) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, info) -> {
            Command command = new Command((String) info.get("usage"));
            commands.put(name, command);
            for (Object alias : (List<?>) info.getOrDefault("aliases", List.of())) {
                commands.put(alias.toString(), command);
            }
        });
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(dataFolder);
        plugin.onEnable();
        return plugin;
    }

    /** A player joins at the world's spawn. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op, worlds.get(0).getSpawnLocation());
        players.put(name, player);
        return player;
    }

    /** The player types a command line such as "/lavarising mute"; a false answer shows the usage. */
    public void command(Player player, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            player.sendMessage("Unknown command.");
        } else if (!plugin.onCommand(player, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            player.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    /**
     * The player clicks a raw slot of the open inventory holding the given item on the cursor (null
     * for none). Unless a listener cancels the click, the cursor's item and the slot's change places.
     */
    public boolean click(Player player, int rawSlot, boolean right, ItemStack cursor) {
        InventoryView view = Objects.requireNonNull(player.getOpenInventory(), "no inventory open");
        Inventory top = view.getTopInventory();
        Inventory clicked = rawSlot < top.getSize() ? top : player.getInventory();
        int slot = rawSlot < top.getSize() ? rawSlot : rawSlot - top.getSize();
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, right, clicked.getItem(slot));
        pluginManager.callEvent(event);
        if (!event.isCancelled()) clicked.setItem(slot, cursor);
        return !event.isCancelled();
    }

    /** The player finishes the sign open for them: the lines given replace its text top down. */
    public void sign(Player player, String... typed) {
        Sign sign = Objects.requireNonNull(player.getOpenSign(), "no sign open");
        String[] lines = new String[4];
        for (int i = 0; i < 4; i++) lines[i] = i < typed.length ? typed[i] : sign.getSide(Side.FRONT).getLine(i);
        pluginManager.callEvent(new SignChangeEvent(sign.getBlock(), player, lines));
    }

    /** The player takes damage; answers whether a listener cancelled it. */
    public boolean damage(Player player) {
        EntityDamageEvent event = new EntityDamageEvent(player);
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    /** The player dies: the inventory becomes the drops, and is emptied unless a listener keeps it. */
    public PlayerDeathEvent die(Player player) {
        List<ItemStack> drops = new ArrayList<>(Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList());
        PlayerDeathEvent event = new PlayerDeathEvent(player, drops);
        pluginManager.callEvent(event);
        if (!event.getKeepInventory()) player.getInventory().clear();
        return event;
    }

    /** The player respawns, at the bed when one is given, else at the spawn; answers where. */
    public Location respawn(Player player, Location bed) {
        PlayerRespawnEvent event = new PlayerRespawnEvent(player, bed != null ? bed : worlds.get(0).getSpawnLocation(), bed != null);
        pluginManager.callEvent(event);
        player.teleport(event.getRespawnLocation());
        return player.getLocation();
    }

    /** Server ticks pass, each running the tasks then due. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }
}
