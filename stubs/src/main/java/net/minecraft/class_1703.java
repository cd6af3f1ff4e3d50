// Stand-in for Minecraft's screen handler: slots, the cursor stack and the collect-all click.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1703 {
    public final List<class_1735> field_7761 = new ArrayList<>();
    private class_1799 cursor;

    public class_1799 method_34255() { return cursor; }
    public void method_34254(class_1799 stack) { cursor = stack; }
    public void method_7593(int slot, int button, class_1713 action, class_1657 player) { method_30010(slot, button, action, player); }

    private void method_30010(int slot, int button, class_1713 action, class_1657 player) {
        // Only the collect-all action does anything here; every other action returns at once,
        // unlike Minecraft's click handling.
        if (action != class_1713.field_7793)
            return;
        for (class_1735 from : field_7761) {
            class_1799 stack = from.method_7677();
            if (stack != null && stack.method_7909() == cursor.method_7909()) {
                int taken = Math.min(stack.method_7947(), Math.max(0, cursor.method_7914() - cursor.method_7947()));
                stack.method_7934(taken);
                cursor.method_7933(taken);
            }
        }
    }
}
