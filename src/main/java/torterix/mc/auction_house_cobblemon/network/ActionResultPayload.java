/*
 * Server-to-client message reporting the outcome of an action as a success flag and a message key;
 * the client displays the key on the current auction screen.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ActionResultPayload(boolean success, String key) implements class_8710 {
    public static final class_8710.class_9154<ActionResultPayload> TYPE = new class_8710.class_9154(class_2960.method_60655("auction_house_cobblemon", "action_result"));
    /**
     * The codec writes success and then key, and reads them back in that order.
     */
    public static final class_9139<class_9129, ActionResultPayload> CODEC = class_9139.method_56435(class_9135.field_48547, ActionResultPayload::success, class_9135.field_48554, ActionResultPayload::key, ActionResultPayload::new);

    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
