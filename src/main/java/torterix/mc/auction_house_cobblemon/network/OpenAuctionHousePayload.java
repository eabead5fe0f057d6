/*
 * Field-less signal keyed open. Its codec is built from one prebuilt instance because the record
 * has no data to write.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenAuctionHousePayload() implements class_8710 {
    public static final class_8710.class_9154<OpenAuctionHousePayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "open"));
    /**
     * Every decode yields this same instance.
     */
    public static final class_9139<class_9129, OpenAuctionHousePayload> CODEC = class_9139.method_56431(new OpenAuctionHousePayload());

    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
