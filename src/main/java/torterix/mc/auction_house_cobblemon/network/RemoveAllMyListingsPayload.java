/*
 * Field-less request keyed remove_all_my_listings. Its codec wraps one prebuilt instance, so
 * sending it transfers no data.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RemoveAllMyListingsPayload() implements class_8710 {
    public static final class_8710.class_9154<RemoveAllMyListingsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "remove_all_my_listings"));
    /**
     * Every decoded message is this same instance.
     */
    public static final class_9139<class_9129, RemoveAllMyListingsPayload> CODEC = class_9139.method_56431(new RemoveAllMyListingsPayload());

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
