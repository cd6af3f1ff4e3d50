// Stand-in for Minecraft's item stack.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Map;

public class class_1799 {
    private static final Codec<Integer> COUNT_CODEC = class_5699.method_48766(1, 99);
    public static final Codec<class_1799> field_24671 = new Codec<>() {
        public Object encodeStart(class_1799 stack) {
            return Map.of("id", class_7923.field_41178.method_10221(stack.item).toString(), "count", COUNT_CODEC.encodeStart(stack.count));
        }

        public class_1799 parse(Object data) {
            Map<?, ?> map = (Map<?, ?>) data;
            class_1792 item = class_7923.field_41178.method_10223(class_2960.method_12829((String) map.get("id"))).orElseThrow().comp_349();
            return new class_1799(item, COUNT_CODEC.parse(map.get("count")));
        }
    };

    private final class_1792 item;
    private int count;

    public class_1799(class_1792 item) { this(item, 1); }
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }
    public class_1792 method_7909() { return item; }
    /**
     * Asks the item directly, where Minecraft's item stack reads the max stack size component on
     * the stack itself.
     */
    public int method_7914() { return item.method_7882(); }
    public int method_7947() { return count; }
    public void method_7933(int amount) { count += amount; }
    public void method_7934(int amount) { count -= amount; }
}
