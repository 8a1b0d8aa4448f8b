/*
 * Callback used during serialization: it receives sub-detail links, buddy keys and relations, and
 * resolves display strings such as captions and tips.
 */
package com.vellelia.yes.meta.json;

import java.util.List;

public interface IJSONSerializeHook {

    public void addSubDetail(String tableKey, String componentKey);

    void addBuddyKey(String buddyKey);

    void addRelation(String key, String key2);

    void addRelations(String componentKey, List<String> parentKeys);

    public String getString(String type, String prop, String bindKey, String value) throws Throwable;
}
