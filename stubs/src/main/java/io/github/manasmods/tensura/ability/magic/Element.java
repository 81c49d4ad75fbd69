// Stand-in for Tensura's Element: the magic elements the add-on tells apart.
package io.github.manasmods.tensura.ability.magic;

public enum Element {
    FLAME, WATER
}
