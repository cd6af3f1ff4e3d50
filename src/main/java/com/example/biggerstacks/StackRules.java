/*
 * Answers stack-limit queries for items, containers, the cursor and the player inventory from a
 * snapshot of Config. rebuild walks the item registry and applies the general limit to items that
 * are not excluded. It then lays the per-item overrides on top and publishes the finished map by
 * replacing a volatile reference. invalidate forces an immediate rebuild after a configuration
 * change. overrideFor rebuilds lazily when that rebuild failed or when the registry size differs
 * from the one recorded at the last build.
 */
package com.example.biggerstacks;

import it.unimi.dsi.fastutil.objects.Reference2IntOpenHashMap;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2480;
import net.minecraft.class_2960;
import net.minecraft.class_5537;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/**
 * 按物品的堆叠上限规则:堆叠上限表(Map)及其构建与缓存。
 * <p>
 * 生命周期:
 * <ul>
 *   <li>{@link #invalidate()} 在配置变化时重置构建状态并立即重建;
 *       重建失败时在下次 {@link #overrideFor} 调用时重建</li>
 * </ul>
 */
public final class StackRules {

    /**
     * Replaced wholesale by rebuild and not modified after being assigned.
     */
    private static volatile Reference2IntOpenHashMap<class_1792> overrides = newMap();
    /**
     * Copy of Config.mode taken at the last rebuild; the limit methods read this copy rather than
     * Config directly.
     */
    private static volatile int mode = 1;

    /**
     * 构建状态:表是否已按当前配置构建,以及构建时物品注册表的大小。
     * 任一不符即需重建。
     */
    private static volatile boolean builtWithConfig = false;
    /**
     * Starts at -1, which no registry size can equal, so the first needsRebuild check reports
     * true.
     */
    private static volatile int builtRegistrySize = -1;

    private StackRules() {
    }

    private static Reference2IntOpenHashMap<class_1792> newMap() {
        Reference2IntOpenHashMap<class_1792> m = new Reference2IntOpenHashMap<>();
        // -1 is also overrideFor's answer for "no override", so items absent from the table need
        // no separate check.
        m.defaultReturnValue(-1);
        return m;
    }

    /**
     * 该物品堆叠的覆盖上限,不适用时返回 -1。
     * <p>
     * 表未命中且已过期(配置变化或注册表大小变化)时先重建再查一次。
     */
    public static int overrideFor(class_1799 stack) {
        // In mode 0 no override applies; before the configuration loads, the table has never been
        // filled.
        if (mode == 0 || !Config.isLoaded())
            return -1;
        int c = overrides.getInt(stack.method_7909());
        if (c != -1)
            return c;
        // 表是旧的(注册表已变或配置刚更改):重建后再读一次
        if (needsRebuild()) {
            rebuild();
            c = overrides.getInt(stack.method_7909());
        }
        return c;
    }

    /** 容器槽位上限:模式 0 为 99;模式 1 玩家物品栏为 99,其他容器为 Integer.MAX_VALUE;其他模式为 Integer.MAX_VALUE。 */
    public static int containerMaxStackSize(class_1263 container) {
        if (!Config.isLoaded())
            return 99;
        return switch (mode) {
            case 0 -> 99;
            // Example: in mode 1 any container that is not a class_1661 gets Integer.MAX_VALUE,
            // while the class_1661 inventory stays at 99.
            case 1 -> container instanceof class_1661 ? 99 : Integer.MAX_VALUE;
            default -> Integer.MAX_VALUE;
        };
    }

    /**
     * 光标携带物品上限,与玩家物品栏物品上限相同。
     */
    public static int carriedMaxStackSize(class_1799 stack) {
        return playerInventoryItemMax(stack);
    }

    /**
     * 玩家物品栏物品上限:平衡模式下不超过 99,其他模式为物品自身上限。
     */
    public static int playerInventoryItemMax(class_1799 stack) {
        if (!Config.isLoaded())
            return stack.method_7914();
        // Example: for a stack whose own limit is 256, mode 1 gives 99 and mode 2 gives 256.
        return mode == 1 ? Math.min(stack.method_7914(), 99) : stack.method_7914();
    }

    /**
     * 配置变化时调用:重置构建状态并<b>立即重建</b>,失败时在下次使用时重建。
     */
    public static void invalidate() {
        // Clearing the flag forces rebuild past its early return even when the registry size is
        // unchanged.
        builtWithConfig = false;
        try {
            rebuild();
        } catch (Exception e) {
            BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 配置重载后立即重建失败,将在下次使用时重建", e);
            // Leaves the flag false so the next overrideFor miss retries the build.
            builtWithConfig = false;
        }
    }

    /**
     * 表是否过期:未按当前配置构建,或物品注册表大小已变。
     */
    private static boolean needsRebuild() {
        // The size comparison catches items added to or removed from the registry since the last
        // build.
        return !builtWithConfig || class_7923.field_41178.method_10204() != builtRegistrySize;
    }

    private static synchronized void rebuild() {
        // Rechecked under the lock because overrideFor tests needsRebuild without locking, so two
        // threads may both arrive here.
        if (!needsRebuild())
            return; // 可能已被另一个线程重建
        // The flags stay unset, so a later call tries again once the configuration has loaded.
        if (!Config.isLoaded())
            return;

        // 读取配置快照
        mode = Config.mode;
        // Each Config field is read once here, so one table is built from a single set of values.
        int generalMax = Config.maxStackSize;
        boolean enableShulker = Config.stackShulkerBoxes;
        boolean enableBundle = Config.stackBundles;
        boolean enableDamage = Config.stackDurabilityItems;
        Set<class_2960> blacklistSet = parseBlacklist(Config.blacklist);

        Reference2IntOpenHashMap<class_1792> table = newMap();
        // Example: maxStackSize 1 or mode 0 leaves the table holding only per-item overrides.
        if (mode == 0 || generalMax <= 1) {
            // 原版模式或通用上限不大于 1:不写入通用上限
        } else {
            for (class_1792 item : class_7923.field_41178) {
                // The empty item is never given a limit.
                if (item == class_1802.field_8162)
                    continue;
                if (blacklistSet.contains(class_7923.field_41178.method_10221(item)))
                    continue;
                if (!enableShulker && isShulkerBox(item))
                    continue;
                if (!enableBundle && item instanceof class_5537)
                    continue;
                // When durability stacking is disabled, items whose components contain field_50072
                // are skipped.
                if (!enableDamage && item.method_57347().method_57832(class_9334.field_50072))
                    continue;

                // 有效上限 = 基础上限与通用上限中的较大者;仅当大于基础上限时写入表中。
                int effective = Math.max(item.method_7882(), generalMax);
                // Example: base 64 with a general limit of 1000 stores 1000; base 64 with a
                // general limit of 32 stores nothing, because the max yields 64.
                if (effective > item.method_7882())
                    table.put(item, effective);
            }
        }

        // Overrides are applied last, so they replace the general limit and also reach items the
        // loop skipped, including blacklisted ones.
        applyOverrides(table, Config.itemOverrides); // 单项覆盖(最后应用)

        // 记录构建状态并换入新表
        builtRegistrySize = class_7923.field_41178.method_10204();

        builtWithConfig = true;
        // Readers pick up the new table through this single reference write, without taking the
        // lock.
        overrides = table;
        BiggerStacksFabric.LOGGER.info("[Bigger Stacks] 已为 {} 种物品应用堆叠上限(模式 {}, 通用上限 {})", table.size(), mode, generalMax);
    }

    private static boolean isShulkerBox(class_1792 item) {
        return item instanceof class_1747 blockItem && blockItem.method_7711() instanceof class_2480;
    }

    /** 应用 "物品ID=数量" 形式的单项覆盖,无效条目记录警告并跳过。 */
    private static void applyOverrides(Reference2IntOpenHashMap<class_1792> out, List<? extends String> entries) {
        for (String entry : entries) {
            // i <= 0 rejects both a missing '=' (index -1) and an empty item ID such as "=5".
            int i = entry.indexOf('=');
            if (i <= 0) {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 单项覆盖格式应为 \"物品ID=数量\",已跳过: {}", entry);
                continue;
            }
            // Example: " Minecraft:Stone = 128" yields the ID minecraft:stone and the amount 128;
            // a null parse result is rejected below as an invalid item.
            class_2960 id = class_2960.method_12829(entry.substring(0, i).trim().toLowerCase(Locale.ROOT));
            int amount;
            try {
                amount = Integer.parseInt(entry.substring(i + 1).trim());
            } catch (NumberFormatException ex) {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 单项覆盖的数量不是有效数字,已跳过: {}", entry);
                continue;
            }
            class_1792 item = id == null ? null
                    : class_7923.field_41178.method_10223(id).map(r -> r.comp_349()).orElse(null);
            // These amount bounds match the range of the /biggerstacks max argument.
            if (item == null || item == class_1802.field_8162 || amount < 1 || amount > 1000000000) {
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 单项覆盖无效(物品不存在或数量超出 1~1000000000),已跳过: {}", entry);
                continue;
            }
            // A later entry for the same item replaces an earlier one.
            out.put(item, amount);
        }
    }

    /** 将黑名单配置项解析为命名空间id集合,无效 ID 记录警告。 */
    private static Set<class_2960> parseBlacklist(List<? extends String> raw) {
        Set<class_2960> out = new HashSet<>();
        for (String entry : raw) {
            // Trimmed and lower-cased like the override IDs, so both lists match registry IDs
            // regardless of case or spacing.
            class_2960 loc = class_2960.method_12829(entry.trim().toLowerCase(Locale.ROOT));
            if (loc != null)
                out.add(loc);
            else
                BiggerStacksFabric.LOGGER.warn("[Bigger Stacks] 黑名单条目不是有效的物品 ID: {}", entry);
        }
        return out;
    }
}
