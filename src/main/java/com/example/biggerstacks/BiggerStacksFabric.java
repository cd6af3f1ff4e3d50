/*
 * Loads the configuration, builds the per-item stack table in StackRules, logs a self-check, and
 * then keeps the configuration live. After startup, two paths change the configuration: the
 * /biggerstacks command handlers and a daemon watcher thread that reloads the file. Each command
 * handler sets a Config field, saves it and invalidates StackRules. Both paths write the
 * configuration first and invalidate StackRules second, so the rebuild snapshots the new values.
 */
package com.example.biggerstacks;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

import org.slf4j.Logger;

/**
 * Bigger Stacks 的 Fabric 入口。
 * <p>
 * 此处负责:
 * <ul>
 *   <li>载入配置并生成自检日志</li>
 *   <li>注册 {@code /biggerstacks} 调试命令</li>
 *   <li>监听配置文件变化以热重载(mode,maxStackSize 与单项覆盖均即时生效)</li>
 * </ul>
 */
// ModInitializer:Fabric 模组生命周期入口接口,onInitialize() 在游戏初始化阶段被调用。
public final class BiggerStacksFabric implements ModInitializer {

    /**
     * Shared logger; StackRules also writes its build and warning messages through it.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    @Override
    public void onInitialize() {
        // 读取配置 → 重建堆叠上限表 → 输出自检 → 注册命令与热重载监听。
        Config.load();
        // Must follow Config.load: rebuild returns without building while Config.isLoaded() is
        // false, and it copies the Config fields at build time.
        StackRules.invalidate();
        // Runs after invalidate so the logged mode matches the table just built.
        logSelfCheck();
        // The watcher runs on its own daemon thread, so onInitialize returns without waiting on
        // file events.
        startConfigWatcher();
        // CommandRegistrationCallback.EVENT.register: Fabric 命令注册回调。
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registerCommands(dispatcher));
    }

    /**
     * 启动后输出运行时自检日志:泥土的物品上限、容器槽位上限与玩家物品栏上限。
     */
    private static void logSelfCheck() {
        // These three objects exist only to have their limit queries called for the log line; none
        // of them is kept afterwards.
        class_1799 test = new class_1799(class_1802.field_8831);
        class_1735 slot = new class_1735(new class_1277(1), 0, 0, 0);
        class_1661 inv = new class_1661(null, null);

        LOGGER.info("[Bigger Stacks] 自检:模式 = {},物品上限 = {},容器槽位上限 = {},玩家物品栏上限 = {}",
                Config.mode, test.method_7914(), slot.method_7676(test),
                inv.method_58350(test));
    }

    /**
     * 注册 {@code /biggerstacks} 指令树。
     * <pre>
     *   /biggerstacks mode &lt;0|1|2&gt;   设置堆叠模式
     *   /biggerstacks max &lt;数量&gt;    设置容器堆叠上限
     *   /biggerstacks get              打印当前配置
     * </pre>
     * 产出:修改后立即写回配置文件并重建物品堆叠上限表。
     */
    private static void registerCommands(CommandDispatcher<class_2168> d) {
        // The requirement sits on the root literal, so the mode, max and get branches are all
        // gated by the same check.
        d.register(class_2170.method_9247("biggerstacks").requires(class_2170.method_71774(class_2170.field_31839))
                .then(class_2170.method_9247("mode")
                        .then(class_2170.method_9244("value", IntegerArgumentType.integer(0, 2)).executes(ctx -> {
                            // Brigadier has already rejected values outside 0..2, so an
                            // out-of-range mode never reaches Config.
                            int v = IntegerArgumentType.getInteger(ctx, "value");
                            Config.mode = v;       // 修改配置并立即写回磁盘
                            Config.save();
                            StackRules.invalidate(); // 重建物品堆叠上限表
                            ctx.getSource().method_9226(() -> class_2561
                                    .method_43470("[Bigger Stacks] 堆叠模式已设为 " + v + "(0=原版 1=平衡 2=全堆叠)"), true);
                            // Returning 1 reports one successful execution to Brigadier.
                            return 1;
                        }))).then(class_2170.method_9247("max")
                                .then(class_2170.method_9244("value", IntegerArgumentType.integer(1, 1000000000)).executes(ctx -> {
                                    // The range 1 to 1000000000 matches the bound applyOverrides
                                    // enforces for per-item values; a value of 1 makes rebuild
                                    // skip the general limit entirely.
                                    int v = IntegerArgumentType.getInteger(ctx, "value");
                                    Config.maxStackSize = v; // 修改配置并立即写回磁盘
                                    Config.save();
                                    StackRules.invalidate(); // 重建物品堆叠上限表
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[Bigger Stacks] 容器堆叠上限已设为 " + v), true);
                                    return 1;
                                }))).then(class_2170.method_9247("get").executes(ctx -> {
                                    // Reads the static fields directly, so it shows whatever the
                                    // last load or command left there, even if the file was edited
                                    // but not yet reloaded.
                                    ctx.getSource().method_9226(
                                            () -> class_2561.method_43470("[Bigger Stacks] 当前配置:mode = " + Config.mode
                                                    + ", maxStackSize = " + Config.maxStackSize), false);
                                    return 1;
                                })));
    }

    /**
     * 监听配置目录下 {@code biggerstacks.toml} 的变化,变更后重载并重建物品堆叠上限表。
     * 专用后台线程 + java.nio 文件系统监听,记录异常仅为 debug 日志。
     */
    // 热重载算法:用 Java NIO 的 WatchService 监听配置目录的 ENTRY_MODIFY 事件。
    // 精确过滤 biggerstacks.toml,并 sleep 500ms 等待编辑器"保存"常产生多次写入事件的状态稳定。
    private static void startConfigWatcher() {
        Thread t = new Thread(() -> {
            // The try-with-resources block closes the watch service whenever the loop ends,
            // whether by break or by one of the caught exceptions.
            try (WatchService watchService = FileSystems.getDefault().newWatchService()) { // WatchService: Java 标准文件系统监听 API,线程退出时关闭。
                  // dir.register(..., ENTRY_MODIFY): 监听目录内文件内容变更事件。
                Path dir = FabricLoader.getInstance().getConfigDir();
                // Only directories can be registered, so every modification in the config
                // directory wakes the loop, and the file-name filter below picks out the relevant
                // one.
                dir.register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

                while (true) {
                    // A one-second timed poll returns null when nothing changed, and the loop
                    // simply polls again.
                    WatchKey key = watchService.poll(1, TimeUnit.SECONDS);
                    if (key == null)
                        continue;

                    // Several events for the file in one key collapse into a single reload, e.g.
                    // three modify events give one load and one rebuild.
                    boolean reload = false;
                    for (WatchEvent<?> event : key.pollEvents())
                        if (event.context() instanceof Path p && p.toString().equals("biggerstacks.toml"))
                            reload = true;

                    if (reload) {
                        // An interrupt during this sleep ends the thread through the
                        // InterruptedException catch below.
                        Thread.sleep(500);       // 让编辑器写完文件
                        Config.load();           // 重载配置
                        StackRules.invalidate(); // 重建物品堆叠上限表
                        LOGGER.info("[Bigger Stacks] 配置已热重载:mode = {}, maxStackSize = {}", Config.mode, Config.maxStackSize);
                    }
                    // The key must be reset after its events are drained, or it delivers nothing
                    // further; false means the directory can no longer be watched, so the loop
                    // ends.
                    if (!key.reset())
                        break;
                }
            } catch (InterruptedException | IOException | ClosedWatchServiceException e) {
                // Every exit is logged at debug level only, and after it, file changes are no
                // longer picked up.
                LOGGER.debug("[Bigger Stacks] 配置监听线程退出", e);
            }
        }, "BiggerStacks-ConfigWatcher");
        // Daemon status lets the JVM shut down without stopping this endless loop.
        t.setDaemon(true);
        t.start();
    }
}
