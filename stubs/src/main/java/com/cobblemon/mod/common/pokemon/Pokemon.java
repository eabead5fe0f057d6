package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonPropertyExtractor;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_5455;

/** Stand-in for a Cobblemon Pokémon: UUID, species, level, shiny, nickname, caught ball and nature. */
public final class Pokemon {
    public static final Companion Companion = new Companion();

    private UUID uuid = UUID.randomUUID();
    private Species species;
    private int level = 1;
    private boolean shiny;
    private String nickname;
    private String caughtBall = "cobblemon:poke_ball";
    private Nature nature = Natures.getRandomNature();

    public Pokemon(Species species, int level, boolean shiny) {
        this.species = species;
        this.level = level;
        this.shiny = shiny;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public boolean getShiny() {
        return shiny;
    }

    public String getNickname() {
        return nickname;
    }

    public Nature getNature() {
        return nature;
    }

    public PokemonProperties createPokemonProperties(PokemonPropertyExtractor... extractors) {
        PokemonProperties properties = new PokemonProperties();
        for (PokemonPropertyExtractor extractor : extractors) {
            switch (extractor) {
                case SPECIES -> properties.set("species", species.getResourceIdentifier().toString());
                case LEVEL -> properties.set("level", Integer.toString(level));
                case NICKNAME -> properties.set("nickname", nickname);
                case POKEBALL -> properties.set("pokeball", caughtBall);
                // Adds nothing here, while Cobblemon's extractor copies the status.
                case STATUS -> {
                }
            }
        }
        return properties;
    }

    /**
     * Writes only these fields, while Cobblemon's save holds many more, such as stats and moves.
     */
    public JsonObject saveToJSON(class_5455 registries, JsonObject json) {
        json.addProperty("UUID", uuid.toString());
        json.addProperty("species", species.getResourceIdentifier().toString());
        json.addProperty("level", level);
        json.addProperty("shiny", shiny);
        if (nickname != null) {
            json.addProperty("Nickname", nickname);
        }
        json.addProperty("CaughtBall", caughtBall);
        json.addProperty("Nature", nature.getName().toString());
        return json;
    }

    /** Kotlin's companion object of the Pokémon class. */
    public static final class Companion {
        private Companion() {
        }

        public Pokemon loadFromJSON(class_5455 registries, JsonObject json) {
            Species species = PokemonSpecies.getByIdentifier(class_2960.method_60654(json.get("species").getAsString()));
            if (species == null) {
                throw new IllegalArgumentException("Unknown species " + json.get("species"));
            }
            Pokemon pokemon = new Pokemon(species, json.get("level").getAsInt(), json.has("shiny") && json.get("shiny").getAsBoolean());
            if (json.has("UUID")) {
                pokemon.uuid = UUID.fromString(json.get("UUID").getAsString());
            }
            if (json.has("Nickname")) {
                pokemon.nickname = json.get("Nickname").getAsString();
            }
            if (json.has("CaughtBall")) {
                pokemon.caughtBall = json.get("CaughtBall").getAsString();
            }
            if (json.has("Nature") && Natures.getNature(json.get("Nature").getAsString()) != null) {
                pokemon.nature = Natures.getNature(json.get("Nature").getAsString());
            }
            return pokemon;
        }
    }
}
