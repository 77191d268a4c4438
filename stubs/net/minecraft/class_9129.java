// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_9129 {
    private byte[] bytes = new byte[64];
    private int writerIndex, readerIndex;

    public class_9129 method_52997(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
        return this;
    }
    public class_9129 method_53002(int value) { for (int shift = 24; shift >= 0; shift -= 8) method_52997(value >>> shift); return this; }
    public class_9129 method_10804(int value) {
        for (; (value & ~0x7F) != 0; value >>>= 7) method_52997(value & 0x7F | 0x80);
        return method_52997(value);
    }
    public class_9129 method_10814(String value) {
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte b : utf8) method_52997(b);
        return this;
    }
    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("no more bytes");
        return bytes[readerIndex++];
    }
    public int readInt() { return (readByte() & 0xFF) << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF; }
    public int method_10816() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if (b >= 0) return value;
        }
        throw new IllegalStateException("VarInt too big");
    }
    public String method_19772() {
        int length = method_10816();
        if (length < 0 || length > writerIndex - readerIndex) throw new IndexOutOfBoundsException("string longer than the buffer");
        readerIndex += length;
        return new String(bytes, readerIndex - length, length, StandardCharsets.UTF_8);
    }
}
