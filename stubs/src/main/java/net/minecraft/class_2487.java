// Stand-in of Minecraft's NbtCompound: named NBT values (strings, lists, compounds, bytes, shorts, ints).
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private static byte typeOf(Object value) {
        if (value instanceof Byte) return 1;
        if (value instanceof Short) return 2;
        if (value instanceof Integer) return 3;
        return ((class_2520) value).getType();
    }

    public Set<String> method_10541() { return values.keySet(); }

    public boolean method_10573(String key, int type) {
        // Only the exact tag type matches here; Minecraft's NbtCompound also takes type 99 to mean
        // any numeric type, which never matches in this stub.
        return values.containsKey(key) && typeOf(values.get(key)) == type;
    }

    public class_2520 method_10566(String key, class_2520 element) {
        Object old = values.put(key, element);
        return old instanceof class_2520 e ? e : null;
    }

    public void method_10582(String key, String value) { values.put(key, class_2519.method_23256(value)); }
    public void method_10569(String key, int value) { values.put(key, value); }
    public void method_10575(String key, short value) { values.put(key, value); }
    public void method_10567(String key, byte value) { values.put(key, value); }
    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

    public String method_10558(String key) { return values.get(key) instanceof class_2519 s ? s.value() : ""; }
    public int method_10550(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public boolean method_10577(String key) { return method_10550(key) != 0; }

    public class_2487 method_10562(String key) {
        return values.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public class_2499 method_10554(String key, int elementType) {
        if (values.get(key) instanceof class_2499 list && (list.isEmpty() || list.elementType() == elementType)) return list;
        return new class_2499();
    }

    @Override
    public byte getType() { return 10; }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object value = e.getValue();
            out.writeByte(typeOf(value));
            out.writeUTF(e.getKey());
            if (value instanceof Byte b) out.writeByte(b);
            else if (value instanceof Short s) out.writeShort(s);
            else if (value instanceof Integer i) out.writeInt(i);
            else ((class_2520) value).write(out);
        }
        out.writeByte(0);
    }

    static class_2487 read(DataInput in) throws IOException {
        class_2487 compound = new class_2487();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            compound.values.put(key, class_2520.read(type, in));
        }
        return compound;
    }

    @Override
    public String toString() { return values.toString(); }
}
