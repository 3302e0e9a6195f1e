// A stand-in host for a Minecraft server, not the real thing: it loads the plug-in that plugin.yml
// names through the stand-in Server, with its data folder in plugins/, and lets a person act as the
// players, one action a line on standard input, until the input ends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ServerHost {
    private static final String HELP = """
            join NAME [op] | NAME /COMMAND [ARGS...] | NAME click SLOT [right] | NAME put SLOT MATERIAL [AMOUNT]
            NAME close | NAME sign [LINE|LINE...] | NAME damage | NAME die | NAME respawn [X Y Z] | NAME show
            tick [N] | block X Y Z [MATERIAL] | world""";

    private final Server server = new Server();
    private final World world = server.getWorlds().get(0);
    private final Map<String, String> lastActionbar = new HashMap<>();

    public static void main(String[] args) throws Exception {
        new ServerHost().run();
    }

    private void run() throws Exception {
        server.console = line -> {
            // A countdown sends its bar every tick, so only a change is worth a line.
            String[] nameAndRest = line.split(" ", 2);
            // Unlike a server console, an action bar prints only when its text differs from the
            // last one that player got, while other kinds of message always print.
            if (!nameAndRest[1].startsWith("actionbar: ") || !nameAndRest[1].equals(lastActionbar.put(nameAndRest[0], nameAndRest[1]))) {
                System.out.println(line);
            }
        };
        server.load(new File("plugins/LavaRising"));
        System.out.println("LavaRising loaded. " + HELP);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                act(line.trim());
            } catch (RuntimeException e) {
                System.out.println("? " + line + " (" + e + ")\n" + HELP);
            }
        }
    }

    private void act(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            // Game time moves only when this command is given, not on its own as on a running
            // server.
            case "tick" -> server.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "world" -> System.out.println("border centre " + format(world.getWorldBorder().getCenter())
                    + ", size " + world.getWorldBorder().getSize() + "; fire tick " + world.getGameRuleValue(GameRule.DO_FIRE_TICK));
            case "block" -> {
                Block block = world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                if (words.length > 4) block.setType(Material.valueOf(words[4].toUpperCase()));
                System.out.println("block " + format(block.getLocation()) + ": " + block.getType());
            }
            default -> playerAct(Objects.requireNonNull(server.getPlayer(words[0]), "no player " + words[0]),
                    words, line.substring(words[0].length()).trim());
        }
    }

    private void playerAct(Player player, String[] words, String afterName) {
        String name = player.getName();
        if (afterName.startsWith("/")) {
            server.command(player, afterName);
            return;
        }
        switch (words[1]) {
            case "click" -> server.click(player, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"), null);
            case "put" -> server.click(player, Integer.parseInt(words[2]), false,
                    new ItemStack(Material.valueOf(words[3].toUpperCase()), words.length > 4 ? Integer.parseInt(words[4]) : 1));
            case "close" -> player.closeInventory();
            case "sign" -> {
                String typed = afterName.substring("sign".length()).trim();
                server.sign(player, typed.isEmpty() ? new String[0] : typed.split("\\|"));
            }
            case "damage" -> System.out.println(name + (server.damage(player) ? " took no damage: cancelled" : " took damage"));
            case "die" -> {
                PlayerDeathEvent death = server.die(player);
                System.out.println(name + " died: inventory " + (death.getKeepInventory() ? "kept" : "lost")
                        + ", " + death.getDrops().size() + " drops");
            }
            case "respawn" -> {
                Location bed = words.length > 4 ? new Location(world, Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])) : null;
                System.out.println(name + " respawned at " + format(server.respawn(player, bed)));
            }
            case "show" -> {
                InventoryView view = player.getOpenInventory();
                if (view != null) {
                    System.out.println(name + " sees " + ChatColor.stripColor(view.getTitle()) + ":");
                    show(view.getTopInventory());
                }
                System.out.println(name + " holds:");
                show(player.getInventory());
                System.out.println(name + " is at " + format(player.getLocation()) + " in " + player.getGameMode());
            }
            default -> throw new IllegalArgumentException("unknown action " + words[1]);
        }
    }

    private static void show(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            StringBuilder text = new StringBuilder("  " + slot + ": " + item.getType() + " x" + item.getAmount());
            if (meta.getDisplayName() != null) text.append(" \"").append(meta.getDisplayName()).append('"');
            for (String lore : meta.getLore() == null ? List.<String>of() : meta.getLore()) text.append(" | ").append(lore);
            System.out.println(ChatColor.stripColor(text.toString()));
        }
    }

    private static String format(Location location) {
        return String.format("%.1f %.1f %.1f", location.getX(), location.getY(), location.getZ());
    }
}
