// Stand-in for Minecraft's simple inventory.
package net.minecraft;

public class class_1277 implements class_1263 {
    public class_1277(int size) {}
}
