// Stand-in for Brigadier (com.mojang.brigadier), not served by any reachable registry: only the members this project calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand();

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Greedy walk: at each node the first usable child that matches is taken (literals first), no backtracking. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ' || !reader.canRead(2)) throw UNKNOWN.create();
                reader.skip();
            }
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            for (int pass = 0; pass < 2 && next == null; pass++) {
                for (CommandNode<S> child : node.getChildren()) {
                    if ((child instanceof LiteralCommandNode) != (pass == 0) || !child.canUse(source)) continue;
                    try {
                        if (child.parse(reader, arguments)) { next = child; break; }
                    } catch (CommandSyntaxException e) {
                        if (error == null) error = e;
                    }
                }
            }
            if (next == null) throw error != null ? error : UNKNOWN.create();
            node = next;
        }
        if (node == root || node.getCommand() == null) throw UNKNOWN.create();
        // Brigadier's own execute follows redirects and forks and gives commands a context that
        // also holds the input and the parsed nodes. This stub passes only the source and the
        // arguments.
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
