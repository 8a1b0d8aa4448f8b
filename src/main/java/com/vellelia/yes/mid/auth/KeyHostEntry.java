/*
 * Pairs a key string with a host string, both empty by default, tied to an AuthOwner.
 */
package com.vellelia.yes.mid.auth;

final class KeyHostEntry {

    String key;
    String host;

    private AuthOwner owner;

    KeyHostEntry(AuthOwner owner) {
        this.owner = owner;
        this.key = "";
        this.host = "";
    }
}
