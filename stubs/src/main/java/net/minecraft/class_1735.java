// Stand-in for Minecraft's container slot.
package net.minecraft;

public class class_1735 {
    private final class_1263 inventory;

    public class_1735(class_1263 inventory, int index, int x, int y) { this.inventory = inventory; }
    public int method_7676(class_1799 stack) { return Math.min(inventory.method_5444(), stack.method_7914()); }
}
