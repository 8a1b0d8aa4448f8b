/*
 * Base for rows reached by column name; every new instance sets the inherited rowState to 1, and
 * subclasses supply getValue and setValue.
 */
package com.vellelia.yes.mid.specificCache;

import com.vellelia.yes.mid.cache.Row;

public abstract class SpecificRow extends Row{

    public SpecificRow(){
        rowState = 1;
    }
    
    abstract public Object getValue(String columnName);
    
    abstract public void setValue(String columnName, Object value);
}
