// Stand-in of the game's player type: the client's LocalPlayer, or the integrated server's own player.
package net.minecraft.world.entity.player;

public class Player {
}
