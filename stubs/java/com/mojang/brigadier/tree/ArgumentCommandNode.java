// Stand-in for Brigadier (com.mojang.brigadier), not served by any reachable registry: only the members this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        try {
            T value = type.parse(reader);
            // In Brigadier the dispatcher reports a missing following space as an error, but here
            // the node just returns false.
            if (!reader.canRead() || reader.peek() == ' ') {
                arguments.put(getName(), value);
                return true;
            }
        } catch (CommandSyntaxException e) {
            reader.setCursor(start);
            throw e;
        }
        reader.setCursor(start);
        return false;
    }
}
