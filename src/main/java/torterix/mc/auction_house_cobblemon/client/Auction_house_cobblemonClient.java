/*
 * Client entry point that registers the shared payload types first, then the client-side network
 * handlers that rely on them.
 */
package torterix.mc.auction_house_cobblemon.client;

import torterix.mc.auction_house_cobblemon.client.network.AuctionHouseClientNetwork;
import torterix.mc.auction_house_cobblemon.network.AuctionHouseNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Auction_house_cobblemonClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		AuctionHouseNetwork.registerPayloadTypes();
		AuctionHouseClientNetwork.register();
	}
}
