// Stand-in for the Bukkit API of a Minecraft server: only the sounds the plug-in plays.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS, BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDER_DRAGON_GROWL, ENTITY_GENERIC_EXPLODE,
    ENTITY_WITHER_SPAWN, ITEM_BUCKET_EMPTY_LAVA, UI_BUTTON_CLICK
}
