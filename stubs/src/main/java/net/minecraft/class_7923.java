package net.minecraft;

/** Stand-in for the game's registries: a few vanilla items, one or more of every kind the game sorts. */
public final class class_7923 {
    /**
     * Holds only the seventeen items registered below; the game's item registry holds every item,
     * so other identifiers find nothing here.
     */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    static {
        field_41178.register("diamond", new class_1792(64));
        field_41178.register("apple", new class_1792(64));
        field_41178.register("ender_pearl", new class_1792(16));
        field_41178.register("stone", new class_1747());
        field_41178.register("oak_planks", new class_1747());
        field_41178.register("diamond_sword", new class_1829(1));
        field_41178.register("iron_axe", new class_1743());
        field_41178.register("bow", new class_1753(1));
        field_41178.register("crossbow", new class_1764(1));
        field_41178.register("trident", new class_1835(1));
        field_41178.register("iron_chestplate", new class_1738(1));
        field_41178.register("shield", new class_1819(1));
        field_41178.register("iron_pickaxe", new class_1766(1));
        field_41178.register("fishing_rod", new class_1787(1));
        field_41178.register("shears", new class_1820(1));
        field_41178.register("flint_and_steel", new class_1786(1));
        field_41178.register("brush", new class_8162(1));
    }

    private class_7923() {
    }
}
