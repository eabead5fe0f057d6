package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for a player's inventory: 36 main slots, slot 0 the main hand. */
public final class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));

    /**
     * Puts the stack into matching stacks first, then into empty slots, within the item's stack
     * size. The given stack shrinks by what was put in; true when anything was.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) {
            return false;
        }
        int before = stack.method_7947();
        for (class_1799 slot : field_7547) {
            if (!slot.method_7960() && class_1799.method_31577(slot, stack)) {
                int moved = Math.min(stack.method_7947(), slot.method_7914() - slot.method_7947());
                if (moved > 0) {
                    slot.method_7933(moved);
                    stack.method_7934(moved);
                }
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                class_1799 placed = stack.method_7972();
                placed.method_7939(Math.min(stack.method_7947(), stack.method_7914()));
                field_7547.set(i, placed);
                stack.method_7934(placed.method_7947());
            }
        }
        return stack.method_7947() < before;
    }
}
