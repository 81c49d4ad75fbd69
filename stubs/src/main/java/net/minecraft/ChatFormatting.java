// Stand-in for Minecraft's ChatFormatting: the text colours the add-on's tooltips use.
package net.minecraft;

public enum ChatFormatting {
    GOLD, GRAY, RED, AQUA
}
