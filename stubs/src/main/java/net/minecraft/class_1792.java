// Stand-in for Minecraft's item.
package net.minecraft;

import java.util.Set;

public class class_1792 {
    private final int maxCount;
    private final class_9323 components;

    public class_1792(int maxCount, Object... components) {
        this.maxCount = maxCount;
        this.components = new class_9323(Set.of(components));
    }

    /**
     * Returns the constructor's count; Minecraft reads it from the item's max stack size
     * component.
     */
    public int method_7882() { return maxCount; }
    public class_9323 method_57347() { return components; }
}
