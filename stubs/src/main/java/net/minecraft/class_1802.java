// Stand-in for Minecraft's item list: registers the items the rules need.
package net.minecraft;

public class class_1802 {
    /**
     * This class registers only six items, unlike Minecraft's full item list.
     */
    public static final class_1792 field_8162 = register("air", new class_1792(64));
    public static final class_1792 field_8831 = register("dirt", new class_1792(64));

    static {
        register("ender_pearl", new class_1792(16));
        register("shulker_box", new class_1747(new class_2480()));
        register("bundle", new class_5537());
        register("diamond_sword", new class_1792(1, class_9334.field_50072));
    }

    public static class_1792 register(String id, class_1792 item) {
        return class_7923.field_41178.register(class_2960.method_12829(id), item);
    }
}
