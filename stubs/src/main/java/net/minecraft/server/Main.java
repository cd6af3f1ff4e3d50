// Stand-in for the Minecraft dedicated server: starts the mods, then runs console commands from standard input.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.util.Scanner;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;

public class Main {
    public static CommandDispatcher<class_2168> start() throws Exception {
        Class.forName("net.minecraft.class_1802"); // registers the items
        for (ModInitializer mod : FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class))
            mod.onInitialize();
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        for (CommandRegistrationCallback callback : CommandRegistrationCallback.EVENT.listeners)
            callback.register(dispatcher, null, null);
        return dispatcher;
    }

    public static void main(String[] args) throws Exception {
        CommandDispatcher<class_2168> dispatcher = start();
        for (Scanner in = new Scanner(System.in, "UTF-8"); in.hasNextLine(); ) {
            String line = in.nextLine().strip();
            try {
                if (!line.isEmpty())
                    dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, new class_2168(4));
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }
}
