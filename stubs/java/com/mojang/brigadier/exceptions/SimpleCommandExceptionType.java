// Stand-in for Brigadier (com.mojang.brigadier), not served by any reachable registry: only the members this project calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType implements CommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) { this.message = message; }

    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }
}
