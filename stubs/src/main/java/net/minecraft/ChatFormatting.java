// Stand-in of the game's chat colours: only those the mod uses.
package net.minecraft;

public enum ChatFormatting { RED, GOLD, YELLOW, AQUA, GREEN }
