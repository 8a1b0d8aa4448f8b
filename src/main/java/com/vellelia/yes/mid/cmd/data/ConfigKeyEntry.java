/*
 * Holds one key read from a license stream, tied to the owning ConfigContext.
 */
package com.vellelia.yes.mid.cmd.data;

final class ConfigKeyEntry {
    /**
     *  key value
     *
     */
    String key;
    private ConfigContext context;

    ConfigKeyEntry(ConfigContext context) {
        this.context = context;
        this.key = "";
    }
}
