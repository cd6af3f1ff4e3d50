// Stand-in for Minecraft's inventory interface.
package net.minecraft;

public interface class_1263 {
    default int method_5444() { return 99; }
}
