// Stand-in for Brigadier (com.mojang.brigadier), not served by any reachable registry: only the members this project calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        String rest = reader.getRemaining();
        int len = getName().length();
        // A mismatch returns false here, whereas Brigadier throws a CommandSyntaxException.
        if (!rest.startsWith(getName()) || rest.length() > len && rest.charAt(len) != ' ') return false;
        reader.setCursor(reader.getCursor() + len);
        return true;
    }
}
