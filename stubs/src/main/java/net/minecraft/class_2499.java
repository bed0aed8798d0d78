// Stand-in of Minecraft's NbtList: a list of NBT elements of one type.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    public String method_10608(int index) {
        // A negative index throws here, where Minecraft's NbtList gives an empty string.
        return index < size() && get(index) instanceof class_2519 s ? s.value() : "";
    }

    public byte elementType() { return isEmpty() ? 0 : get(0).getType(); }

    @Override
    public byte getType() { return 9; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(size());
        for (class_2520 element : this) element.write(out);
    }

    static class_2499 read(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        class_2499 list = new class_2499();
        for (int i = 0; i < size; i++) list.add((class_2520) class_2520.read(type, in));
        return list;
    }
}
