// Stand-in of Minecraft's ServerPlayNetworkHandler: keeps the packets sent to its player; the last velocity
// packet about the player itself is applied at the player's next tick.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3244 {
    public final class_3222 field_14140;
    private final List<class_2596> sent = new ArrayList<>();
    private class_243 pendingVelocity;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }

    public void method_14364(class_2596 packet) {
        sent.add(packet);
        if (packet instanceof class_2743 velocity && velocity.getEntity() == field_14140) pendingVelocity = velocity.getVelocity();
    }

    public List<class_2596> sentPackets() { return sent; }

    class_243 takeVelocity() {
        class_243 velocity = pendingVelocity;
        pendingVelocity = null;
        return velocity;
    }
}
