// Stand-in for Brigadier's CommandDispatcher: parses a command line along the registered tree and runs the matched node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>(null, null, source -> true, null, new LinkedHashMap<>());

    /**
     * A top-level node with an existing name replaces the old node here, whereas Brigadier merges
     * the new node's children into it.
     */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.children().put(node.name(), node);
        return node;
    }

    /** Runs a command line (without the leading slash) for the source. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        return parse(root, new StringReader(input), source, arguments).run(new CommandContext<>(source, arguments));
    }

    // From a node whose own text is read: a literal matching the next word is taken alone, else each visible argument.
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.command() == null) throw error("Unknown command", reader);
            return node.command();
        }
        if (node != root) {
            if (reader.peek() != ' ') throw error("Expected whitespace to end one argument, but found trailing data", reader);
            if (reader.getRemaining().isBlank()) throw error("Incorrect argument for command", reader);
            reader.skip();
        }
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", 2)[0];
        CommandNode<S> literal = node.children().get(word);
        List<CommandNode<S>> candidates = literal != null && literal.type() == null && literal.requirement().test(source)
                ? List.of(literal)
                : node.children().values().stream().filter(child -> child.type() != null && child.requirement().test(source)).toList();
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start + (child.type() == null ? word.length() : 0));
            try {
                if (child.type() != null) arguments.put(child.name(), child.type().parse(reader));
                return parse(child, reader, source, arguments);
            } catch (CommandSyntaxException e) {
                failure = failure == null ? e : failure;
            }
        }
        reader.setCursor(start);
        throw failure != null ? failure : error(node == root ? "Unknown command" : "Incorrect argument for command", reader);
    }

    private static CommandSyntaxException error(String text, StringReader reader) {
        return new SimpleCommandExceptionType(() -> text).createWithContext(reader);
    }
}
