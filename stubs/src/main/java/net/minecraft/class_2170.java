// Stand-in for Minecraft's command manager.
package net.minecraft;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import java.util.function.Predicate;

public class class_2170 {
    public static final int field_31839 = 2;

    public static ArgumentBuilder<class_2168> method_9247(String name) { return new ArgumentBuilder<>(name, null); }
    /**
     * Takes only the integer type here; Minecraft's version accepts any ArgumentType.
     */
    public static ArgumentBuilder<class_2168> method_9244(String name, IntegerArgumentType type) { return new ArgumentBuilder<>(name, type); }
    public static Predicate<class_2168> method_71774(int level) { return source -> source.level >= level; }
}
