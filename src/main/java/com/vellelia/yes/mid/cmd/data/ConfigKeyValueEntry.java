/*
 * Holds one key and value pair read from a license stream; both strings start empty.
 */
package com.vellelia.yes.mid.cmd.data;

final class ConfigKeyValueEntry {
    String key;

    String value;
    private ConfigContext context;

    ConfigKeyValueEntry(ConfigContext context) {
        this.context = context;
        this.key = "";
        this.value = "";
    }
}
