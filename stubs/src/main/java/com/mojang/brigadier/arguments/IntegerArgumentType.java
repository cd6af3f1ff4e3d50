// Stand-in for Brigadier's integer argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType {
    private final int min;
    private final int max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.arguments.get(name); }

    public int parse(String word) throws CommandSyntaxException {
        // A word that is not a number throws NumberFormatException here, where Brigadier throws
        // CommandSyntaxException.
        int value = Integer.parseInt(word);
        if (value < min || value > max)
            throw new CommandSyntaxException("Integer must be between " + min + " and " + max + ", found " + value);
        return value;
    }
}
