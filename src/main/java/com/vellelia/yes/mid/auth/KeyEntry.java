/*
 * Holds one key string, empty by default, tied to an AuthOwner.
 */
package com.vellelia.yes.mid.auth;

final class KeyEntry {

    String key;

    private AuthOwner owner;

    KeyEntry(AuthOwner owner) {
        this.owner = owner;
        this.key = "";
    }
}
