// Stand-in of Minecraft's NbtElement: a tagged value (8 string, 9 list, 10 compound) that can be written to a file.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    byte getType();

    void write(DataOutput out) throws IOException;

    /** Reads a value of a type: strings, lists, compounds and the numbers 1 (byte), 2 (short), 3 (int). */
    static Object read(byte type, DataInput in) throws IOException {
        return switch (type) {
            case 1 -> in.readByte();
            case 2 -> in.readShort();
            case 3 -> in.readInt();
            case 8 -> class_2519.method_23256(in.readUTF());
            case 9 -> class_2499.read(in);
            case 10 -> class_2487.read(in);
            // Unlike Minecraft, longs, doubles and arrays throw here.
            default -> throw new IOException("Unknown NBT type " + type);
        };
    }
}
