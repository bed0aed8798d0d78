// Stand-in of Minecraft's NbtString.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) { return new class_2519(value); }

    public String value() { return value; }

    @Override
    public byte getType() { return 8; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    @Override
    public String toString() { return value; }
}
