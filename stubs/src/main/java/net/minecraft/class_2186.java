// Stand-in of Minecraft's EntityArgumentType, for players: @p, @a, @s or a player's name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() { return new class_2186(); }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Minecraft also accepts @r, @e, UUIDs and bracketed selector options, all rejected here.
        if (word.startsWith("@") ? !List.of("@p", "@a", "@s").contains(word) : !word.matches("\\w{1,16}")) {
            throw new CommandSyntaxException("Invalid player selector '" + word + "'");
        }
        return word;
    }

    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> online = source.method_9211().method_3760().method_14571();
        List<class_3222> found = new ArrayList<>();
        switch (selector) {
            case "@a" -> found.addAll(online);
            case "@s" -> { if (source.method_44023() != null) found.add(source.method_44023()); }
            // From the console every distance is 0, so the first online player wins.
            case "@p" -> online.stream().min(Comparator.comparingDouble(p -> source.method_44023() == null ? 0
                    : p.method_19538().method_1020(source.method_44023().method_19538()).length())).ifPresent(found::add);
            default -> { class_3222 player = source.method_9211().method_3760().getPlayer(selector); if (player != null) found.add(player); }
        }
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
