// Stand-in for Minecraft's bundle item.
package net.minecraft;

public class class_5537 extends class_1792 {
    public class_5537() { super(1); }
}
