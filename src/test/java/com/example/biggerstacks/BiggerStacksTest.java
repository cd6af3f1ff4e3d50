/*
 * Starts the server through Main.start once for the class and checks config reading, stack limits,
 * the biggerstacks commands, hot reload and click handling end to end. The dispatcher and the
 * default config text captured at startup are shared by all tests. After each test the file is
 * reset to that text, and Config and the StackRules cache are reloaded. Tests that assign Config
 * fields directly call StackRules.invalidate before measuring through limits.
 */
package com.example.biggerstacks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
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
        // Deleting first makes startup write a fresh file, whose text becomes the baseline
        // restored after each test.
        Files.deleteIfExists(FILE);
        dispatcher = Main.start();
        defaults = Files.readString(FILE);
    }

    @AfterEach
    void restoreDefaults() throws Exception {
        if (!Files.readString(FILE).equals(defaults)) {
            Files.writeString(FILE, defaults);
            Thread.sleep(2000); // lets the watcher's reload pass before the next test
        }
        // Reloading and invalidating run even when the file is unchanged, because tests also
        // assign Config fields directly.
        Config.load();
        StackRules.invalidate();
    }

    /**
     * Resolves each id in the item registry, where an id without a namespace means minecraft, and
     * returns a one-item stack's max count; an unknown id throws.
     */
    static List<Integer> limits(String... ids) {
        return Stream.of(ids).map(id -> new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(id))
                .orElseThrow().comp_349()).method_7914()).toList();
    }

    /**
     * Command feedback reaches System.out, so it is captured here; finally restores the stream
     * even when the command throws.
     */
    static String run(String command, int level) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            dispatcher.execute(command, new class_2168(level));
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    @Test
    void startAppliesMixinWritesDefaultsAndRegistersCommand() throws Exception {
        // Dirt is registered with 64, so 1000 shows the limit was replaced at startup.
        assertEquals(1000, new class_1799(class_1802.field_8831).method_7914());
        assertTrue(defaults.contains("mode = 1\nmaxStackSize = 1000\n"));
        assertTrue(run("biggerstacks get", 4).contains("mode = 1, maxStackSize = 1000"));
    }

    @Test
    void configReadsKeysAndKeepsValuesWhenFileDoesNotParse() throws Exception {
        Files.writeString(FILE, "mode = 2\nmaxStackSize = 500\nstackBundles = true\nblacklist = [\"dirt\"]\n");
        Config.load();
        // This text fails to parse, so the values from the first load must remain.
        Files.writeString(FILE, "mode = ");
        Config.load();
        assertEquals(List.of(2, 500, true, List.of("dirt")),
                List.of(Config.mode, Config.maxStackSize, Config.stackBundles, Config.blacklist));
    }

    @Test
    void generalLimitSkipsAirBlacklistAndFilteredItemsUntilEnabled() {
        // The padded, mixed-case entry is still expected to keep ender pearls at their 16.
        Config.blacklist = List.of(" Ender_Pearl ");
        StackRules.invalidate();
        assertEquals(List.of(1000, 64, 16, 1, 1, 1), limits("dirt", "air", "ender_pearl", "shulker_box", "bundle", "diamond_sword"));
        Config.stackShulkerBoxes = Config.stackBundles = Config.stackDurabilityItems = true;
        StackRules.invalidate();
        assertEquals(List.of(1000, 1000, 1000), limits("shulker_box", "bundle", "diamond_sword"));
    }

    @Test
    void overridesWinLaterOnesFirstAndMalformedOnesAreSkipped() {
        Config.blacklist = List.of("ender_pearl");
        // Traced for dirt: no '=', an empty id, a non-number, an unknown item, 0 and 1000000001
        // are all skipped, so dirt keeps 1000; air=5 is ignored; ender_pearl=5 beats the
        // blacklist; bundle=7 wins over the earlier bundle=3.
        Config.itemOverrides = List.of("dirt", "=5", "minecraft:dirt=x", "foo=3", "dirt=0", "dirt=1000000001",
                "air=5", "ender_pearl=5", "bundle=3", "bundle=7");
        StackRules.invalidate();
        assertEquals(List.of(1000, 64, 5, 7), limits("dirt", "air", "ender_pearl", "bundle"));
    }

    @Test
    void modeZeroIsVanillaAndItemsRegisteredLaterGetTheLimit() {
        // Registered after startup with its own max of 8, yet it still gets the general 1000.
        class_1802.register("test_item", new class_1792(8));
        assertEquals(List.of(1000), limits("test_item"));
        Config.mode = 0;
        // In mode 0 even an override is ignored, so dirt and test_item fall back to 64 and 8.
        Config.itemOverrides = List.of("dirt=5");
        StackRules.invalidate();
        assertEquals(List.of(64, 8), limits("dirt", "test_item"));
    }

    @Test
    void savedCountAbove99SurvivesTheStackCodec() {
        // class_1799's count codec accepts 1 to 99, so a round trip of 5000 needs that range
        // widened.
        Object saved = class_1799.field_24671.encodeStart(new class_1799(class_1802.field_8831, 5000));
        assertEquals(5000, class_1799.field_24671.parse(saved).method_7947());
    }

    @Test
    void modeAndMaxCommandsNeedLevelTwoApplyAndSaveAndRefuseOutOfRange() throws Exception {
        // Level 1 fails the requirement, so no node matches and the dispatcher throws.
        assertThrows(CommandSyntaxException.class, () -> run("biggerstacks get", 1));
        assertTrue(run("biggerstacks max 5000", 2).contains("5000"));
        assertEquals(List.of(5000), limits("dirt"));
        run("biggerstacks mode 0", 4);
        assertEquals(List.of(64), limits("dirt"));
        assertTrue(Files.readString(FILE).contains("mode = 0\nmaxStackSize = 5000\n"));
        // Rejected by the argument ranges before any command runs, so the values set above stay.
        assertThrows(CommandSyntaxException.class, () -> run("biggerstacks mode 3", 4));
        assertThrows(CommandSyntaxException.class, () -> run("biggerstacks max 0", 4));
        assertEquals(List.of(0, 5000), List.of(Config.mode, Config.maxStackSize));
    }

    @Test
    void hotReloadAppliesAnEditedFile() throws Exception {
        Files.writeString(FILE, "maxStackSize = 300\nitemOverrides = [\"ender_pearl=7\"]\n");
        // Polls up to 50 times 100 ms, about 5 s, for the watcher to apply the edited file.
        for (int i = 0; i < 50 && limits("dirt").get(0) != 300; i++)
            Thread.sleep(100);
        assertEquals(List.of(300, 7), limits("dirt", "ender_pearl"));
    }

    @Test
    void slotAndPlayerInventoryLimitsFollowTheMode() {
        class_1799 dirt = new class_1799(class_1802.field_8831);
        // Each triple is mode, container slot limit and player inventory limit for dirt: vanilla
        // 64 in mode 0, player inventory held at 99 in mode 1, 1000 for both in mode 2.
        for (List<Integer> expected : List.of(List.of(0, 64, 64), List.of(1, 1000, 99), List.of(2, 1000, 1000))) {
            Config.mode = expected.get(0);
            StackRules.invalidate();
            assertEquals(expected, List.of(Config.mode, new class_1735(new class_1277(1), 0, 0, 0).method_7676(dirt),
                    new class_1661(null, null).method_58350(dirt)));
        }
    }

    @Test
    void collectAllStopsAtTheCarriedLimit() {
        // With 500 dirt in the slot and 90 on the cursor, the collect-all takes min(500, limit −
        // 90): a carried limit of 99 moves 9 and leaves 491, while mode 2 moves all 500, giving
        // 590.
        for (List<Integer> expected : List.of(List.of(1, 99, 491), List.of(2, 590, 0))) {
            Config.mode = expected.get(0);
            StackRules.invalidate();
            class_1703 handler = new class_1703();
            class_1735 slot = new class_1735(new class_1277(1), 0, 0, 0);
            slot.method_7673(new class_1799(class_1802.field_8831, 500));
            handler.field_7761.add(slot);
            handler.method_34254(new class_1799(class_1802.field_8831, 90));
            handler.method_7593(0, 0, class_1713.field_7793, null);
            assertEquals(expected, List.of(Config.mode, handler.method_34255().method_7947(), slot.method_7677().method_7947()));
        }
    }
}
