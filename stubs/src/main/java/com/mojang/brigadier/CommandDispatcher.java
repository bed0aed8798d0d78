// Stand-in of Brigadier's CommandDispatcher: parses what is typed word by word against the command tree,
// runs the matched command and offers completions. Nodes whose requirement the source fails are invisible.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Input is cut at spaces, so every argument is one word; Brigadier reads input with a
 * StringReader, so quoted and greedy arguments may hold spaces.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : input.trim().split(" +")) node = next(node, word, source, arguments, input);
        if (node.getCommand() == null) throw unknown(input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** Completions for the last, partly typed word of the input. */
    public List<String> getCompletionSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<String> result = new ArrayList<>();
        CommandNode<S> node = root;
        try {
            for (String word : Arrays.copyOf(words, words.length - 1)) node = next(node, word, source, arguments, input);
            String partial = words[words.length - 1];
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child.getType() == null) {
                    if (child.getName().startsWith(partial)) result.add(child.getName());
                } else if (child.getSuggestions() != null) {
                    result.addAll(child.getSuggestions().getSuggestions(new CommandContext<>(source, arguments),
                            new SuggestionsBuilder(partial)).join().texts());
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return result;
    }

    private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> arguments, String input)
            throws CommandSyntaxException {
        CommandSyntaxException error = null;
        // The first usable child that accepts the word is taken, in registration order; Brigadier
        // prefers a literal of that name over argument nodes.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.getType() == null) {
                if (child.getName().equals(word)) return child;
                continue;
            }
            try {
                arguments.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        throw error != null ? error : unknown(input);
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: /" + input);
    }
}
