// Stand-in for Minecraft's shulker box block.
package net.minecraft;

public class class_2480 {
}
