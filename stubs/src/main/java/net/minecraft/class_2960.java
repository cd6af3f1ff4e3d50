// Stand-in for Minecraft's identifier.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public static class_2960 method_12829(String id) {
        int i = id.indexOf(':');
        class_2960 r = i < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, i), id.substring(i + 1));
        // An empty namespace or path gives null; Minecraft accepts both.
        return r.namespace.matches("[a-z0-9_.-]+") && r.path.matches("[a-z0-9_./-]+") ? r : null;
    }

    public String toString() { return namespace + ":" + path; }
}
