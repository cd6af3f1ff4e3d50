package com.example.biggerstacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.server.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BiggerStacksTest {
    static final Path FILE = Path.of("config", "biggerstacks.toml");
    static CommandDispatcher<class_2168> dispatcher;
    static String defaults;

    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(FILE);
        dispatcher = Main.start();
        defaults = Files.readString(FILE);
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        Files.writeString(FILE, defaults);
        Config.load();
        StackRules.invalidate();
    }

    @Test
    void startAppliesMixinWritesDefaultsAndRegistersCommand() throws Exception {
        assertEquals(1000, new class_1799(class_1802.field_8831).method_7914());
        assertTrue(defaults.contains("mode = 1\nmaxStackSize = 1000\n"), defaults);
        assertEquals(1, dispatcher.execute("biggerstacks get", new class_2168(4)));
    }

    @Test
    void configReadsKeysAndKeepsValuesWhenFileDoesNotParse() throws Exception {
        Files.writeString(FILE, "mode = 2\nmaxStackSize = 500\nstackBundles = true\nblacklist = [\"dirt\"]\n");
        Config.load();
        Files.writeString(FILE, "mode = ");
        Config.load();
        assertEquals(List.of(2, 500, true, List.of("dirt")),
                List.of(Config.mode, Config.maxStackSize, Config.stackBundles, Config.blacklist));
    }
}
