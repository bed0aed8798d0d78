// Stand-in of Minecraft's dedicated server main: starts the server on a world folder (first argument, default
// "world"), ticks it 20 times a second and reads console lines from standard input:
//   join <name> [op] | leave <name> | <name> /<command> | book <name> | stop (or end of input)
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2499;
import net.minecraft.class_3222;

public final class Main {
    private Main() {
    }

    /**
     * Unlike Minecraft's server main, this reads no eula.txt or server.properties, takes no
     * options besides the folder and opens no network port, so players come only from console
     * lines.
     */
    public static void main(String[] args) throws Exception {
        Path worldDirectory = Path.of(args.length > 0 ? args[0] : "world");
        ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor();
        try {
            MinecraftServer server = loop.submit(() -> new MinecraftServer(worldDirectory)).get();
            server.echo = true;
            loop.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
            System.out.println("Server started on " + worldDirectory);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // A bare stop line ends the loop here, whereas Minecraft's console runs stop as a
            // server command like any other.
            for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
                String console = line.trim();
                loop.submit(() -> handle(server, console)).get();
            }
            loop.submit(server::stop).get();
            System.out.println("Server stopped");
        } finally {
            loop.shutdownNow();
        }
    }

    private static void handle(MinecraftServer server, String line) {
        String[] words = line.split(" +", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (line.isEmpty()) return;
        if (words[0].equals("join") && !rest.isEmpty()) {
            String[] join = rest.split(" +");
            server.join(join[0], join.length > 1 && join[1].equals("op"));
            return;
        }
        class_3222 player = server.method_3760().getPlayer(words[0].equals("leave") || words[0].equals("book") ? rest : words[0]);
        if (player == null) {
            System.out.println("No such player or console line: " + line);
        } else if (words[0].equals("leave")) {
            server.leave(player);
        } else if (words[0].equals("book")) {
            printBook(player);
        } else if (rest.startsWith("/")) {
            server.command(player, rest);
        } else {
            System.out.println("Commands start with /: " + line);
        }
    }

    private static void printBook(class_3222 player) {
        String name = player.method_5477().getString();
        for (int i = 0; i < player.method_31548().method_5439(); i++) {
            class_1799 stack = player.method_31548().method_5438(i);
            if (!stack.method_31574(class_1802.field_8360) || !stack.method_7985()) continue;
            class_2499 pages = stack.method_7969().method_10554("pages", 8);
            System.out.println("[" + name + "] book \"" + stack.method_7969().method_10558("title") + "\", " + pages.size() + " pages");
            for (int p = 0; p < pages.size(); p++) {
                System.out.println("--- page " + (p + 1) + " ---");
                System.out.println(pageText(pages.method_10608(p)));
            }
            return;
        }
        System.out.println("[" + name + "] has no book");
    }

    /** The plain text of a book page written as a JSON text component. */
    public static String pageText(String json) {
        StringBuilder text = new StringBuilder();
        appendText(JsonParser.parseString(json), text);
        return text.toString();
    }

    private static void appendText(JsonElement element, StringBuilder text) {
        if (element.isJsonPrimitive()) {
            text.append(element.getAsString());
        } else if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(e -> appendText(e, text));
        } else if (element.isJsonObject()) {
            if (element.getAsJsonObject().has("text")) text.append(element.getAsJsonObject().get("text").getAsString());
            if (element.getAsJsonObject().has("extra")) appendText(element.getAsJsonObject().get("extra"), text);
        }
    }
}
