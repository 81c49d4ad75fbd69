// Stand-in for Minecraft's Component: a translatable text line with one colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class Component {
    private final String key;
    private final Object[] args;
    private ChatFormatting style;

    private Component(final String key, final Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(final String key, final Object... args) {
        return new Component(key, args);
    }

    public Component withStyle(final ChatFormatting style) {
        this.style = style;
        return this;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    /** The text as the client shows it, through the loaded English entries. */
    public String getString() {
        return String.format(Language.getOrDefault(key), args);
    }
}
