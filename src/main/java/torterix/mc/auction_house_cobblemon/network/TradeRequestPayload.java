/*
 * Names the player a trade request is aimed at by UUID. The UUID is converted to and from text for
 * transport.
 */
package torterix.mc.auction_house_cobblemon.network;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Trade request aimed at another player.
 *
 * <p>The target's UUID is sent as a string.
 */
public record TradeRequestPayload(UUID targetPlayerId) implements class_8710 {
    public static final class_8710.class_9154<TradeRequestPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "trade_request"));

    /**
     * The UUID travels in its hyphenated 36-character text form and is rebuilt with
     * UUID.fromString. That call throws IllegalArgumentException on text that is not a valid UUID,
     * so a malformed packet fails during decoding.
     */
    public static final class_9139<class_9129, TradeRequestPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, p -> p.targetPlayerId().toString(),
            data -> new TradeRequestPayload(UUID.fromString(data))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
