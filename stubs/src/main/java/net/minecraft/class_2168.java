// Stand-in of Minecraft's ServerCommandSource: who runs a command (a player or the console) and with what
// permission level; feedback and errors go back to that player.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
import org.slf4j.LoggerFactory;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player, int level) {
        this.server = server;
        this.player = player;
        this.level = level;
    }

    public MinecraftServer method_9211() { return server; }

    public class_3222 method_44023() { return player; }

    public boolean method_9259(int level) { return this.level >= level; }

    public void method_9213(class_2561 message) {
        send(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    private void send(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else LoggerFactory.getLogger("Console").info(message.getString());
    }
}
