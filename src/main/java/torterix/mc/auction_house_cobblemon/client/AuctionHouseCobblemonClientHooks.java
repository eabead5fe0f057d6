/*
 * Opens Cobblemon's PC screen on the client as a picker for the auction house, using the first
 * client PC store found, and does nothing if there is none. Exiting returns to the given auction
 * screen. Choosing a Pokémon in a PC slot also returns there and passes the Pokémon's UUID as a
 * string to onPokemonSelectedForSale.
 */
package torterix.mc.auction_house_cobblemon.client;

import torterix.mc.auction_house_cobblemon.client.screen.AuctionHouseScreen;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Collections;

import kotlin.Unit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class AuctionHouseCobblemonClientHooks {

    private AuctionHouseCobblemonClientHooks() {
    }

    public static void openPcSelectionScreen(AuctionHouseScreen parent) {
        ClientPC pc = CobblemonClient.INSTANCE.getStorage().getPcStores().values().stream().findFirst().orElse(null);
        if (pc == null) {
            return;
        }

        kotlin.jvm.functions.Function1<PCGUI, Unit> exitFunction = gui -> {
            gui.closeNormally(true);
            class_310.method_1551().method_1507(parent);
            return Unit.INSTANCE;
        };

        // A null Pokémon is ignored. Only PCPosition selections act, and any other position leaves
        // the screen open; the parent screen is shown again before it is told of the selection.
        kotlin.jvm.functions.Function3<PCGUI, Object, Pokemon, Unit> selectOverride = (gui, pos, pokemon) -> {
            if (pokemon == null) return Unit.INSTANCE;
            if (pos instanceof PCPosition) {
                gui.closeNormally(true);
                class_310.method_1551().method_1507(parent);
                parent.onPokemonSelectedForSale(pokemon.getUuid().toString());
            }
            return Unit.INSTANCE;
        };

        // Every Pokémon may be picked here; this screen applies no filter.
        kotlin.jvm.functions.Function1<Pokemon, Boolean> canSelect = p -> true;
        PCGUIConfiguration config = new PCGUIConfiguration(exitFunction, selectOverride, true, canSelect);

        // The PC opens at the last box the client viewed.
        class_310.method_1551().method_1507(new PCGUI(pc, CobblemonClient.INSTANCE.getStorage().getParty(), config, CobblemonClient.INSTANCE.getLastPcBoxViewed(), Collections.emptySet()));
    }
}
