// Stand-in of Minecraft's EntityVelocityUpdateS2CPacket: an entity's velocity at the time it was made.
package net.minecraft;

public class class_2743 implements class_2596 {
    private final class_1297 entity;
    private final class_243 velocity;

    public class_2743(class_1297 entity) {
        this.entity = entity;
        this.velocity = entity.method_18798();
    }

    public class_1297 getEntity() { return entity; }
    public class_243 getVelocity() { return velocity; }
}
