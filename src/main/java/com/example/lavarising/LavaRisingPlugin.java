package com.example.lavarising;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's entry point: it creates the managers, registers the listeners and answers
 * /lavarising (alias /lr).
 */
public class LavaRisingPlugin extends JavaPlugin {

    private final Set<UUID> mutedPlayers = new HashSet<>();
    private WorldManager worldManager;
    private GameManager gameManager;
    private SettingsMenu settingsMenu;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        worldManager = new WorldManager(this);
        gameManager = new GameManager(this);
        settingsMenu = new SettingsMenu(this);
        // Both react to events, so neither works until the server knows it as a listener.
        getServer().getPluginManager().registerEvents(gameManager, this);
        getServer().getPluginManager().registerEvents(settingsMenu, this);
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public WorldManager getWorldManager() {
        return worldManager;
    }

    /**
     * Every sound of the round checks this, so a muted player hears none of them.
     */
    public boolean isPlayerMuted(UUID uuid) {
        return mutedPlayers.contains(uuid);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "[Lava Rising] Only players can use this command.");
            return true;
        }
        // The menu is the way to start, pause and stop a round and to change every setting.
        if (args.length == 0) {
            settingsMenu.openMenu(player);
            return true;
        }
        switch (args[0].toLowerCase()) {
            case "mute" -> {
                if (mutedPlayers.remove(player.getUniqueId())) {
                    player.sendMessage(ChatColor.GREEN + "[Lava Rising] Sounds unmuted.");
                } else {
                    mutedPlayers.add(player.getUniqueId());
                    player.sendMessage(ChatColor.YELLOW + "[Lava Rising] Sounds muted.");
                }
                return true;
            }
            case "skipgrace" -> {
                if (gameManager.isActive()) {
                    gameManager.skipGracePeriod();
                    player.sendMessage(ChatColor.GOLD + "[Lava Rising] Grace period skipped!");
                } else {
                    player.sendMessage(ChatColor.RED + "Game is not active!");
                }
                return true;
            }
            case "lobby" -> {
                worldManager.prepareLobby();
                player.sendMessage(ChatColor.GREEN + "[Lava Rising] Pre-game lobby ready.");
                return true;
            }
            default -> {
                return false;
            }
        }
    }
}
