/*
 * Pairs an EventType with the metadata object that raised it; FunctionCollection attaches the
 * thread's current Event to each collected function and, for OPERATION events, casts the source to
 * MetaOperation to store its key and caption.
 */
package com.vellelia.erp.common.auth.def;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class Event {

    private EventType type;
    private KeyPairMetaObject source;

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public KeyPairMetaObject getSource() {
        return source;
    }

    public void setSource(KeyPairMetaObject source) {
        this.source = source;
    }

    public Event(EventType type, KeyPairMetaObject source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Event{");
        sb.append("type=").append(type);
        sb.append(", source=").append(source);
        sb.append('}');
        return sb.toString();
    }
}
