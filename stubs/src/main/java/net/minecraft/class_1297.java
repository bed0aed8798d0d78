// Stand-in of Minecraft's Entity: position, velocity, rotation and a plain tick: first water and lava contact
// (touching water resets the fall distance, lava sets on fire), then movement (velocity, gravity and drag, landing
// on solid blocks, fall distance).
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/**
 * Landing tests only the block column under the new point and there is no sideways or upward
 * collision, unlike Minecraft's box collision.
 */
public abstract class class_1297 {
    public int field_6012;
    public float field_6017;
    protected class_1937 world;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.ZERO;
    private float pitch;
    private float yaw;
    private boolean onGround;
    private boolean touchingWater;
    private boolean submergedInWater;
    private boolean inLava;
    private boolean sneaking;
    private boolean removed;
    private int fireTicks;

    protected class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public class_1937 method_37908() { return world; }

    public void setWorld(class_1937 world) { this.world = world; }

    /** Moves the entity into another world of the server. */
    public void changeWorld(class_1937 target) {
        if (target == world) return;
        world.removeEntity(this);
        target.method_8649(this);
    }

    public MinecraftServer method_5682() { return world.method_8503(); }

    public UUID method_5667() { return uuid; }

    public String method_5845() { return uuid.toString(); }

    /**
     * Minecraft names an entity by its custom name or its type's translated name, not by its Java
     * class.
     */
    public class_2561 method_5477() { return class_2561.method_43470(getClass().getSimpleName()); }

    protected double width() { return 0.25; }

    protected double height() { return 0.25; }

    protected double gravity() { return 0.04; }

    public void method_5773() {
        baseTick();
        move();
    }

    /** Ages the entity, burns fire down, and updates water and lava contact. */
    protected void baseTick() {
        field_6012++;
        if (fireTicks > 0) fireTicks--;
        touchingWater = fluidHeight(class_3486.WATER, y) > 0;
        submergedInWater = fluidHeight(class_3486.WATER, method_23320()) > 0;
        inLava = fluidHeight(class_3486.field_15518, y) > 0;
        // Minecraft also puts out fire in water; here fire ticks keep running down.
        if (touchingWater) field_6017 = 0;
        // Lava only sets fire here; Minecraft also deals damage and halves the fall distance.
        if (inLava) fireTicks = 300;
    }

    /** Moves by the velocity, stops on solid blocks, updates the fall distance and the velocity. */
    protected void move() {
        double nx = x + velocity.field_1352;
        double ny = y + velocity.field_1351;
        double nz = z + velocity.field_1350;
        onGround = false;
        if (velocity.field_1351 <= 0) {
            for (int by = (int) Math.floor(y - 1.0E-6); by >= (int) Math.floor(ny - 1.0E-6); by--) {
                if (world.method_8320(class_2338.ofFloored(nx, by, nz)).method_26204().isSolid()) {
                    ny = by + 1;
                    onGround = true;
                    break;
                }
            }
            field_6017 += (float) (y - ny);
        }
        x = nx;
        y = ny;
        z = nz;
        if (onGround) field_6017 = 0;
        boolean inFluid = touchingWater || inLava;
        double drag = touchingWater ? 0.8 : inLava ? 0.5 : onGround ? 0.546 : 0.91;
        double vy = onGround ? 0 : (velocity.field_1351 - (inFluid ? 0.02 : gravity())) * (inFluid ? drag : 0.98);
        velocity = new class_243(velocity.field_1352 * drag, vy, velocity.field_1350 * drag);
    }

    private double fluidHeight(class_6862<class_3611> tag, double atY) {
        class_2338 pos = class_2338.ofFloored(x, atY, z);
        class_3610 fluid = world.method_8316(pos);
        if (!fluid.method_15767(tag)) return 0;
        return Math.max(0, pos.method_10264() + fluid.method_15763(world, pos) - atY);
    }

    public double method_5861(class_6862<class_3611> tag) { return fluidHeight(tag, y); }

    public boolean method_24828() { return onGround; }
    public boolean method_5799() { return touchingWater; }
    public boolean method_5869() { return submergedInWater; }
    public boolean method_5771() { return inLava; }

    public boolean method_5715() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_7325() { return false; }

    public class_4050 method_18376() { return sneaking ? class_4050.CROUCHING : class_4050.STANDING; }

    public float method_18381(class_4050 pose) { return (float) (height() * 0.85); }

    public double method_23320() { return y + method_18381(method_18376()); }

    public float method_36455() { return pitch; }

    public void setRotation(float pitch, float yaw) {
        this.pitch = pitch;
        this.yaw = yaw;
    }

    public class_243 method_5720() {
        double f = pitch * Math.PI / 180.0;
        double g = -yaw * Math.PI / 180.0;
        return new class_243(Math.sin(g) * Math.cos(f), -Math.sin(f), Math.cos(g) * Math.cos(f));
    }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    public void method_18800(double vx, double vy, double vz) { velocity = new class_243(vx, vy, vz); }
    public void method_5762(double dx, double dy, double dz) { velocity = velocity.method_1031(dx, dy, dz); }

    public class_243 method_19538() { return new class_243(x, y, z); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31478() { return (int) Math.floor(y); }
    public class_2338 method_24515() { return class_2338.ofFloored(x, y, z); }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_20620(double x, double y, double z) { method_5814(x, y, z); }
    public void method_5859(double x, double y, double z) { method_5814(x, y, z); }

    public class_238 method_5829() {
        double w = width() / 2;
        return new class_238(x - w, y, z - w, x + w, y + height(), z + w);
    }

    public int getFireTicks() { return fireTicks; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    public void method_5646() { fireTicks = 0; }
    public void method_33572(boolean onFire) {
        if (!onFire) fireTicks = Math.min(fireTicks, 0);
    }

    public boolean method_31481() { return removed; }
    /**
     * Only flags the entity; the world drops it at the end of a world tick.
     */
    public void discard() { removed = true; }
}
