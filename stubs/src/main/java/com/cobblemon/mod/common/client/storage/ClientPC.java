package com.cobblemon.mod.common.client.storage;

import com.cobblemon.mod.common.api.storage.pc.PCStore;

/** Stand-in for the client's copy of a PC; in this host it reads the server's PC itself. */
public final class ClientPC {
    private final PCStore store;

    public ClientPC(PCStore store) {
        this.store = store;
    }

    public PCStore getStore() {
        return store;
    }
}
