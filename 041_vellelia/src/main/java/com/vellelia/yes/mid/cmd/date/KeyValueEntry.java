package com.vellelia.yes.mid.cmd.date;

final class KeyValueEntry {
    String                 key;
    String                 value;
    private h              owner;

    KeyValueEntry(final h owner) {
        this.owner = owner;
        this.key = "";
        this.value = "";
    }
}
