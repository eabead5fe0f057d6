/*
 * Field-less request for offers. The packet's meaning comes entirely from its id, and encoding
 * adds nothing beyond that id.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestOffersPayload() implements class_8710 {
    /**
     * The namespace and path together must not collide with another payload's id, since the id is
     * how an incoming packet is matched to this record.
     */
    public static final class_8710.class_9154<RequestOffersPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "request_offers"));
    public static final class_9139<class_9129, RequestOffersPayload> CODEC = class_9139.method_56431(new RequestOffersPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
