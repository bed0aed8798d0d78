// Stand-in of Minecraft's ServerPlayerEntity: a joined player with its network handler and command source.
// Its tick first applies the velocity packets sent to it, as the player's own client would.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987;
    private final String name;
    private final int permissionLevel;

    public class_3222(class_3218 world, String name, int permissionLevel) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.field_13987 = new class_3244(this);
    }

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public class_2168 getCommandSource() { return new class_2168(method_5682(), this, permissionLevel); }

    @Override
    public void method_5773() {
        class_243 velocity = field_13987.takeVelocity();
        if (velocity != null) method_18799(velocity);
        super.method_5773();
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        super.method_7353(message, overlay);
        method_5682().onChat(this, message);
    }

    /** Breaks a block as the server's interaction manager does: BEFORE listeners, then onBreak, then air. */
    public boolean breakBlock(class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        for (PlayerBlockBreakEvents.Before listener : PlayerBlockBreakEvents.BEFORE.listeners()) {
            if (!listener.beforeBlockBreak(world, this, pos, state, null)) return false;
        }
        state.method_26204().method_9576(world, pos, state, this);
        world.setBlockState(pos, class_2246.AIR.getDefaultState());
        return true;
    }
}
