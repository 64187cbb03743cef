/*
 * Builds a NeoForge config spec in a static initializer, with one "general" section holding the
 * save path, export image sizes, glint handling mode, keybinding toggle and per-tick export limit.
 * Each entry's comment text is picked in Chinese or English once, at class load, from the JVM
 * default locale. getInvalidSizes reads the loaded size list and returns the entries outside 16 to
 * 2048.
 */
package com.cysaza.item_icon_exporter.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ItemShotConfig {
    // 行内双语工具
    private static final boolean IS_ZH = Locale.getDefault().getLanguage().toLowerCase(Locale.ROOT).contains("zh");
    /**
     * Wraps the chosen string in a one-element array to fit comment(String...); a German locale,
     * for example, gets the English text.
     */
    private static String[] localize(String eng, String zh) {
        return IS_ZH ? new String[]{zh} : new String[]{eng};
    }
    /**
     * Returns one of the given arrays as it is, for multi-line comments.
     */
    private static String[] localize(String[] eng, String[] zh) {
        return IS_ZH ? zh : eng;
    }
    public static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.ConfigValue<String> SAVE_PATH;

    public static final ModConfigSpec.ConfigValue<List<? extends Integer>> IMAGE_SIZES;

    public static final ModConfigSpec.IntValue GLINT_EXPORT_MODE;
    public static final ModConfigSpec.BooleanValue ENABLE_KEYBINDINGS; // 快捷键开关

    public static final ModConfigSpec.IntValue MAX_EXPORTS_PER_TICK;

    static {
        BUILDER.push("general");

        SAVE_PATH = BUILDER.comment(localize(
                new String[]{"Path to save exported images.", "Supports absolute paths, or paths relative to the game root directory."},
                new String[]{"图片保存路径。", "支持绝对路径，或相对于游戏根目录的相对路径。"}
        )).define("savePath", "item_icon_exporter_output");

        // The validator rejects non-Integer entries and any value outside 16 to 2048, such as 8 or
        // 4096; the default list is 36 and 168.
        IMAGE_SIZES = BUILDER.comment(localize(
                new String[]{"List of image sizes to export (Integer format, width equals height).", "Minimum size: 16  |  Maximum size: 2048"},
                new String[]{"要导出的图片尺寸列表（填入整数即可，代表正方形边长）。", "最小尺寸: 16  |  最大尺寸: 2048"}
        )).defineList("imageSizes", Arrays.asList(36, 168),
                entry -> entry instanceof Integer i && i >= 16 && i <= 2048);

        // Accepted range is 1 to 3, default 1.
        GLINT_EXPORT_MODE = BUILDER.comment(localize(
                new String[]{"How to handle items with enchantment glint.", "1 = Export ONLY the unenchanted icon", "2 = Export ONLY the enchanted icon", "3 = Export BOTH (exports one without glint, and another with '_glint' suffix)."},
                new String[]{"导出带领附魔光效的物品时的处理策略。", "1 = 仅导出非附魔图标（默认，自动剥离发光表现）。", "2 = 仅导出附魔图标（保留原本的发光表现）。", "3 = 同时导出两种（导出一张无光效的原图，和一张带 '_glint' 后缀图）。"}
        )).defineInRange("glintExportMode", 1, 1, 3);

        ENABLE_KEYBINDINGS = BUILDER.comment(localize(
                new String[]{"Enable screenshot keybindings (Requires game restart if changed)."},
                new String[]{"是否启用快捷键导出（修改后需重启游戏）。如果想纯靠指令导出，可以关闭此项避免误触。"}
        )).define("enableKeybindings", true);

        MAX_EXPORTS_PER_TICK = BUILDER.comment(localize(
                new String[]{"Max items to process per tick during bulk export. Lower=smoother game, Higher=faster export."},
                new String[]{"批量导出时每游戏刻（帧）最多处理的物品数量。数值越小游戏越流畅，越大导出越快。"}
        )).defineInRange("maxExportsPerTick", 10, 1, 100);

        // Closes the section pushed above; build runs last so the spec holds every value defined
        // before it.
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    /**
     * Applies the validator's bounds to the loaded list; 12, 36 and 3000 yield a mutable list of
     * 12 and 3000, and an empty list yields an empty one.
     */
    public static List<Integer> getInvalidSizes() {
        return IMAGE_SIZES.get().stream()
                .filter(size -> size < 16 || size > 2048)
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
