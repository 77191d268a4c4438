// Stand-in for Brigadier's ArgumentBuilder: then/executes/requires, then build() into a node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    /**
     * A child with an existing name replaces the old one instead of being merged as in Brigadier,
     * and the built node shares this builder's map, so later then() calls change it.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        CommandNode<S> node = argument.build();
        children.put(node.name(), node);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, ArgumentType<?> type) {
        return new CommandNode<>(name, type, requirement, command, children);
    }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
}
