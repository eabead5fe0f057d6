/*
 * Field-less request keyed request_mailbox. Its codec is built from one prebuilt instance, so no
 * bytes of data are carried.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestMailboxPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestMailboxPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_mailbox"));
    /**
     * Each decode returns this shared instance.
     */
    public static final class_9139<class_9129, RequestMailboxPayload> CODEC = class_9139.method_56431(new RequestMailboxPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
