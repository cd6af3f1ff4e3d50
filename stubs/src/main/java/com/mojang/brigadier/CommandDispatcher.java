// Stand-in for Brigadier's dispatcher: walks the command tree word by word and runs the last node's command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>(null, null);

    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            if (node == null)
                break;
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                if (!child.requirement.test(source))
                    continue;
                // Every argument child parses the word and throws at once on failure; Brigadier
                // instead records the error and tries the remaining children.
                if (child.type != null)
                    context.arguments.put(child.name, child.type.parse(word));
                if (child.type != null || child.name.equals(word))
                    next = child;
            }
            node = next;
        }
        if (node == null || node.command == null)
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.applyAsInt(context);
    }
}
