/*
 * Holds the mod's settings in static fields and mirrors them to biggerstacks.toml in the loader's
 * config directory. load first writes the file from the current values if it is missing, then
 * copies each key it finds over its field; save writes all seven fields back. A file that fails to
 * parse is logged and changes no field.
 */
package com.example.biggerstacks;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 配置文件 {@code config/biggerstacks.toml},键名与字段同名。
 */
public final class Config {

    public static int mode = 1;
    public static int maxStackSize = 1000;
    public static boolean stackShulkerBoxes = false;
    public static boolean stackBundles = false;
    public static boolean stackDurabilityItems = false;
    public static List<? extends String> blacklist = List.of();
    public static List<? extends String> itemOverrides = List.of();

    /**
     * Becomes true only after a load that reads the file without error; volatile, so other threads
     * calling isLoaded see the change.
     */
    private static volatile boolean loaded = false;

    private Config() {
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("biggerstacks.toml");
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** 读取配置文件,缺失时写出默认值;解析失败时记录警告并保留当前值。 */
    public static void load() {
        try {
            Path file = file();
            // Writes the current values out so the parse below has a file to read.
            if (!Files.exists(file))
                save();
            CommentedConfig c = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
            // A missing key falls back to the field's current value, so a file holding only
            // maxStackSize = 300 leaves mode and the rest unchanged.
            mode = c.getIntOrElse("mode", mode);
            maxStackSize = c.getIntOrElse("maxStackSize", maxStackSize);
            stackShulkerBoxes = c.getOrElse("stackShulkerBoxes", stackShulkerBoxes);
            stackBundles = c.getOrElse("stackBundles", stackBundles);
            stackDurabilityItems = c.getOrElse("stackDurabilityItems", stackDurabilityItems);
            blacklist = c.getOrElse("blacklist", blacklist);
            itemOverrides = c.getOrElse("itemOverrides", itemOverrides);
            loaded = true;
        } catch (Exception e) {
            BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 配置文件读取失败,保留当前配置: {}", e.toString());
        }
    }

    /** 将全部配置项写回配置文件。 */
    public static void save() {
        CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
        c.set("mode", mode);
        c.set("maxStackSize", maxStackSize);
        c.set("stackShulkerBoxes", stackShulkerBoxes);
        c.set("stackBundles", stackBundles);
        c.set("stackDurabilityItems", stackDurabilityItems);
        c.set("blacklist", blacklist);
        c.set("itemOverrides", itemOverrides);
        // REPLACE overwrites the whole file; a write error propagates to the caller, and when save
        // runs inside load the catch there logs it.
        TomlFormat.instance().createWriter().write(c, file(), WritingMode.REPLACE);
    }
}
