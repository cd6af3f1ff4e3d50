// Stand-in for Minecraft's codec helpers.
package net.minecraft;

import com.mojang.serialization.Codec;

public class class_5699 {
    public static Codec<Integer> method_48766(int min, int max) {
        return new Codec<>() {
            public Object encodeStart(Integer value) { return parse(value); }

            public Integer parse(Object data) {
                int v = (Integer) data;
                // Throws here, where Minecraft's ranged codec returns an error result.
                if (v < min || v > max)
                    throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
                return v;
            }
        };
    }
}
