/*
 * Empty request packet asking for the sender's own listings. It carries no fields, so the receiver
 * knows what is wanted from its type id alone.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestMyListingsPayload() implements class_8710 {
    public static final class_8710.class_9154<RequestMyListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_my_listings"));
    /**
     * The codec always produces this one shared instance and writes no bytes, which works because
     * the record has no state.
     */
    public static final class_9139<class_9129, RequestMyListingsPayload> CODEC = class_9139.method_56431(new RequestMyListingsPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
