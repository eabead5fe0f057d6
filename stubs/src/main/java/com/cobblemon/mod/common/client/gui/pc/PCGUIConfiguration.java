package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** Stand-in for the PC screen's configuration: what closing and selecting do. */
public final class PCGUIConfiguration {
    private final Function1<PCGUI, Unit> exitFunction;
    private final Function3<PCGUI, Object, Pokemon, Unit> selectOverride;
    /**
     * Kept only for its getter, because the PC screen here never reads it, so no party is shown.
     */
    private final boolean showParty;
    private final Function1<Pokemon, Boolean> canSelect;

    public PCGUIConfiguration(Function1<PCGUI, Unit> exitFunction, Function3<PCGUI, Object, Pokemon, Unit> selectOverride, boolean showParty, Function1<Pokemon, Boolean> canSelect) {
        this.exitFunction = exitFunction;
        this.selectOverride = selectOverride;
        this.showParty = showParty;
        this.canSelect = canSelect;
    }

    public Function1<PCGUI, Unit> getExitFunction() {
        return exitFunction;
    }

    public Function3<PCGUI, Object, Pokemon, Unit> getSelectOverride() {
        return selectOverride;
    }

    public boolean getShowParty() {
        return showParty;
    }

    public Function1<Pokemon, Boolean> getCanSelect() {
        return canSelect;
    }
}
