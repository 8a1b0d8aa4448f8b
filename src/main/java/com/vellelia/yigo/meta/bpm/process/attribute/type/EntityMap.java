/*
 * Stores a two-way lookup between int codes and strings. Codes map to strings by hash lookup, and
 * strings map back to codes by a linear case-insensitive scan.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.type;

import java.util.HashMap;

public class EntityMap {
    
    class Entity {
        Integer key;
        String value;
    }
    
    private HashMap<Integer, Entity> map = new HashMap<Integer, EntityMap.Entity>();
    
    /**
     * A second put with the same code replaces the earlier entry.
     */
    public void put(Integer type, String str) {
        Entity entity = new Entity();
        entity.key = type;
        entity.value = str;
        map.put(type, entity);
    }

    public String formatString(Integer type) {
        if (map.get(type) != null) {
            return map.get(type).value;
        }
        return null;
    }

    /**
     * str must not be null, since equalsIgnoreCase is called on it. The method returns -1 when no
     * stored string matches.
     */
    public Integer parseString(String str) {
        for (Entity entity : map.values()) {
            if (str.equalsIgnoreCase(entity.value)) {
                return entity.key;
            }
        }
        return -1;
    }
    
}
