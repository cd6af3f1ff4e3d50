// Stand-in for Minecraft's player inventory.
package net.minecraft;

public class class_1661 implements class_1263 {
    /**
     * Ignores both arguments, which Minecraft's player inventory keeps.
     */
    public class_1661(Object player, Object equipment) {}
    public int method_58350(class_1799 stack) { return Math.min(method_5444(), stack.method_7914()); }
}
