/*
 * Derives the data table for an expanded grid: a clone of the context's table in which each
 * expand-item leaf column replaces its source DB column with a copy under the new DB column key.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand;

import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.context.AbstractExpandColumnContext;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;

public class ExpandMetaTableBuilder {
    private AbstractExpandColumnContext<?> context = null;

    public ExpandMetaTableBuilder(AbstractExpandColumnContext<?> context){
        this.context = context;
    }
    
    public MetaTable buildExpandMetaTable(){
        MetaTable sourceTable = context.getMetaTable();
        MetaTable expandMetaTable = (MetaTable) sourceTable.clone();
        
        for(ExpandColumn column : this.context.getLeafColumns()){
            if(column.isExpandItem()){
                // The source column is read from the original table, not the clone, so removing it
                // from the clone does not hide it from later expand columns with the same source
                // key.
                MetaColumn srcColumn = sourceTable.get(column.getSourceDBColumneKey());
                MetaColumn newColumn = (MetaColumn) srcColumn.clone();
                newColumn.setKey(column.getDBColumnKey());
                expandMetaTable.add(newColumn);
                expandMetaTable.remove(column.getSourceDBColumneKey());
            }
        }

        return expandMetaTable;
    }

}
