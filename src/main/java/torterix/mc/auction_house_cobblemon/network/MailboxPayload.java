/*
 * Carries mailbox data as one JSON string under the mailbox key. The single-field codec writes and
 * reads it without parsing.
 */
package torterix.mc.auction_house_cobblemon.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record MailboxPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<MailboxPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("auction_house_cobblemon", "mailbox"));
    /**
     * Reading calls the record constructor with the decoded string, so the record always holds
     * exactly what was written.
     */
    public static final class_9139<class_9129, MailboxPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, MailboxPayload::json,
            MailboxPayload::new
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
}
