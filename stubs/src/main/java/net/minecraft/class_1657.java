// Stand-in of Minecraft's PlayerEntity: inventory, game mode, chat received, fishing hook; declares tick and jump.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    private final List<class_2561> received = new ArrayList<>();
    private String gameMode = "survival";
    public class_1536 fishHook;

    protected class_1657(class_1937 world, UUID uuid) {
        super(world, uuid);
    }

    @Override
    protected double width() { return 0.6; }

    @Override
    protected double height() { return 1.8; }

    @Override
    public float method_18381(class_4050 pose) { return pose == class_4050.CROUCHING ? 1.27f : 1.62f; }

    @Override
    public void method_5773() {
        super.method_5773();
    }

    @Override
    public void method_6043() {
        super.method_6043();
    }

    public class_1661 method_31548() { return inventory; }

    @Override
    public class_1799 method_6047() { return inventory.getMainHandStack(); }

    public void setGameMode(String gameMode) { this.gameMode = gameMode; }

    public boolean method_7337() { return gameMode.equals("creative"); }

    @Override
    public boolean method_7325() { return gameMode.equals("spectator"); }

    public void method_7353(class_2561 message, boolean overlay) {
        // Keeps overlay messages with chat ones; in Minecraft, overlay text shows above the
        // hotbar, not in chat.
        received.add(message);
    }

    /** Every chat message this player received, oldest first. */
    public List<class_2561> received() { return received; }

    /** Casts the fishing rod so that the bobber lands at a spot. */
    public class_1536 cast(double x, double y, double z) {
        fishHook = new class_1536(this, world, x, y, z);
        world.method_8649(fishHook);
        return fishHook;
    }

    /** Reels the fishing rod in: what the bobber's use returns. */
    public int reel() {
        int result = fishHook.method_6957(method_6047());
        if (fishHook.method_31481()) fishHook = null;
        return result;
    }
}
