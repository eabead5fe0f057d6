package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Fabric's data generator: the packs created, each with its providers. */
public final class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    public List<Pack> packs() {
        return packs;
    }

    /** A pack: the providers that write its data. */
    public static final class Pack {
        private final List<Object> providers = new ArrayList<>();

        public List<Object> providers() {
            return providers;
        }
    }
}
