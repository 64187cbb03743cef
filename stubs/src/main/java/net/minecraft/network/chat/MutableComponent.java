// Stand-in of the game's chat text: only what the mod and the host call.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    /** null for a literal text, else the arguments of the translation key in text. */
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withStyle(style -> style.withColor(format));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public Style getStyle() {
        return style;
    }

    /** %s and %1$s take the arguments' text. */
    @Override
    public String getString() {
        if (args == null) return text;
        return String.format(Language.get(text), Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray());
    }
}
