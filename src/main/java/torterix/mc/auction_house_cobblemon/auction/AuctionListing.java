/*
 * Holds one auction listing: listing and seller IDs, seller name, asking price, the Pokémon, a
 * creation time in epoch milliseconds, and a property summary derived from the Pokémon. The two
 * constructors differ only in where the timestamp comes from. Each builds the summary once, so the
 * getters just return stored values.
 */
package torterix.mc.auction_house_cobblemon.auction;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonPropertyExtractor;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.math.BigDecimal;
import java.util.UUID;

import net.minecraft.class_5455;

/** Single auction listing: one Pokémon, seller, price. Immutable listing data. */
public final class AuctionListing {

    private final UUID listingId;
    private final UUID sellerId;
    private final String sellerName;
    private final BigDecimal price;
    private final Pokemon pokemon;
    /**
     * Summary restricted to five extractors: species, level, nickname, Poké Ball and status.
     */
    private final PokemonProperties properties;
    private final long createdAt;

    public AuctionListing(
            UUID listingId,
            UUID sellerId,
            String sellerName,
            BigDecimal price,
            Pokemon pokemon,
            class_5455 registryAccess) {
        this.listingId = listingId;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.price = price;
        this.pokemon = pokemon;
        // Wall-clock time at construction, in milliseconds since the epoch.
        this.createdAt = System.currentTimeMillis();
        // The pokemon argument is dereferenced here, so passing null throws a NullPointerException
        // before construction completes.
        this.properties = pokemon.createPokemonProperties(
                PokemonPropertyExtractor.SPECIES,
                PokemonPropertyExtractor.LEVEL,
                PokemonPropertyExtractor.NICKNAME,
                PokemonPropertyExtractor.POKEBALL,
                PokemonPropertyExtractor.STATUS);
    }
    
    // Constructor with an explicit creation timestamp
    public AuctionListing(
            UUID listingId,
            UUID sellerId,
            String sellerName,
            BigDecimal price,
            Pokemon pokemon,
            long createdAt,
            class_5455 registryAccess) {
        this.listingId = listingId;
        this.sellerId = sellerId;
        this.sellerName = sellerName;
        this.price = price;
        this.pokemon = pokemon;
        // Stores the caller's timestamp unchanged, letting a listing carry a time other than the
        // current clock.
        this.createdAt = createdAt;
        this.properties = pokemon.createPokemonProperties(
                PokemonPropertyExtractor.SPECIES,
                PokemonPropertyExtractor.LEVEL,
                PokemonPropertyExtractor.NICKNAME,
                PokemonPropertyExtractor.POKEBALL,
                PokemonPropertyExtractor.STATUS);
    }
    
    /**
     * Returns the current time from construction or the value passed to the second constructor,
     * depending on which one built this listing.
     */
    public long getCreatedAt() {
        return createdAt;
    }
    
    public UUID getListingId() {
        return listingId;
    }

    public UUID getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public PokemonProperties getProperties() {
        return properties;
    }
}
