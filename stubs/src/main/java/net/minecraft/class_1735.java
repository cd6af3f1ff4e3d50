// Stand-in for Minecraft's container slot.
package net.minecraft;

public class class_1735 {
    private final class_1263 inventory;
    private class_1799 stack;

    /**
     * Index and position are dropped; Minecraft's slot stores them.
     */
    public class_1735(class_1263 inventory, int index, int x, int y) { this.inventory = inventory; }
    public int method_7676(class_1799 stack) { return Math.min(inventory.method_5444(), stack.method_7914()); }
    public class_1799 method_7677() { return stack; }
    public void method_7673(class_1799 stack) { this.stack = stack; }
}
