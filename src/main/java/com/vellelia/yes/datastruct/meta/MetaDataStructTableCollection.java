/*
 * Keyed collection of data structure tables that builds one table per DataStructTable child tag
 * while loading and can look up a table by its database table name.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.datastruct.metaload.GenericKeyCollectionUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataStructTableCollection extends GenericKeyCollection<MetaDataStructTable> {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructTableCollection";

  // 父子关系
  @Override
  public void getChildMetaObjects(LinkedList<Object> childList) {
  }

  @Override
  public String getTagName() {
    return TAG_NAME;
  }

  @Override
  public AbstractMetaObject createChildMetaObject(
      IMetaEnv env,
      Object doc,
      Object node,
      String tagName,
      Object param,
      int datasource) throws MetaException {
    AbstractMetaObject o = null;

    // Tag matching ignores case. Any other tag returns null and adds nothing.
    if (tagName.equalsIgnoreCase(MetaDataStructTable.TAG_NAME)) {
      MetaDataStructTable c = new MetaDataStructTable();
      o = c;
      // The table is pre-processed before it is handed to addAndCheck, which adds it to this
      // collection.
      o.preProcessMetaObject(env, doc, node, param, datasource);

      GenericKeyCollectionUtils.addAndCheck(this, c);
    }

    return o;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructTableCollection();
  }

  public MetaDataStructTable getTableByTableName(String tableName) {
    // Scans linearly in collection order, ignoring case, and the first table whose refTable
    // matches wins; for example "t_order" finds a table with refTable "T_ORDER". It returns null
    // when nothing matches, which is also the result for a null tableName, since equalsIgnoreCase
    // returns false for null.
    for (MetaDataStructTable table : this) {
      if (table.getRefTable().equalsIgnoreCase(tableName)) {
        return table;
      }
    }
    return null;
  }
}
