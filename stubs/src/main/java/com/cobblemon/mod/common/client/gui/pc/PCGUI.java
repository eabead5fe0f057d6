package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Stand-in for Cobblemon's PC screen: the PC's Pokémon as buttons, six to a row. A click on one
 * calls the selection function with its position; the close button calls the exit function.
 */
public final class PCGUI extends class_437 {
    private final ClientPC pc;
    private final PCGUIConfiguration configuration;

    /**
     * The party, starting box and unseen set are ignored here, while Cobblemon's screen opens on
     * the given box.
     */
    public PCGUI(ClientPC pc, ClientParty party, PCGUIConfiguration configuration, int openOnBox, Set<?> unseenPokemon) {
        super(class_2561.method_43470("PC"));
        this.pc = pc;
        this.configuration = configuration;
    }

    @Override
    protected void method_25426() {
        int i = 0;
        for (Pokemon pokemon : pc.getStore()) {
            PCPosition position = pc.getStore().getPosition(pokemon);
            class_4185 button = method_37063(class_4185.method_46430(
                    class_2561.method_43470(pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel() + (pokemon.getShiny() ? " *" : "")),
                    b -> configuration.getSelectOverride().invoke(this, position, pokemon)
            ).method_46434(40 + (i % 6) * 130, 60 + (i / 6) * 24, 124, 20).method_46431());
            button.field_22763 = configuration.getCanSelect().invoke(pokemon);
            i++;
        }
        method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b -> configuration.getExitFunction().invoke(this))
                .method_46434(field_22789 - 100, field_22790 - 30, 80, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        method_25420(graphics, mouseX, mouseY, delta);
        // The title always says box 1, since this stub shows every box as one list.
        graphics.method_27534(field_22793, class_2561.method_43470("PC (box " + 1 + ")"), field_22789 / 2, 30, 0xFFFFFFFF);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    public void closeNormally(boolean unlink) {
    }
}
