/*
 * Holds a custom key, its caption and a set of service IDs, with a toString that prints all three.
 */
package com.vellelia.yes.mid.cmd.rights.setright;

import java.util.HashSet;
import java.util.Set;

final class CustomServiceIDs {
    String customKey = null;
    String caption = null;
    Set<String> serviceIDs = new HashSet<>();

    public final String toString() {
        return "CustomServiceIDs [customKey=" + this.customKey + ", caption=" + this.caption + ", serviceIDs="
                + this.serviceIDs + "]";
    }
}
