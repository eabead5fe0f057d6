package com.cobblemon.mod.common.client.storage;

/** Stand-in for the client's party, which the auction house never shows. */
public final class ClientParty {
}
