package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.datastruct.metaload.GenericKeyCollectionUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Keyed collection of data structure tables built from child tags.
 */
public class MetaDataStructTableCollection extends GenericKeyCollection<MetaDataStructTable> {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructTableCollection";

  // 父子关系
  @Override
  public void getChildMetaObjects(LinkedList<Object> arg0) {
  }

  @Override
  public String getTagName() {
    return TAG_NAME;
  }

  @Override
  public AbstractMetaObject createChildMetaObject(
      IMetaEnv arg0,
      Object arg1,
      Object arg2,
      String arg3,
      Object arg4,
      int arg5) throws MetaException {
    AbstractMetaObject o = null;

    // Other tags return null without error.
    if (arg3.equalsIgnoreCase(MetaDataStructTable.TAG_NAME)) {
      MetaDataStructTable c = new MetaDataStructTable();
      o = c;
      o.preProcessMetaObject(arg0, arg1, arg2, arg4, arg5);

      GenericKeyCollectionUtils.addAndCheck(this, c);
    }

    return o;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructTableCollection();
  }

  /**
   * Matches on the referenced database table name, ignoring case, and returns the first match or
   * null; lookup by key goes through the base collection.
   */
  public MetaDataStructTable getTableByTableName(String tableName) {
    for (MetaDataStructTable table : this) {
      if (table.getRefTable().equalsIgnoreCase(tableName)) {
        return table;
      }
    }
    return null;
  }
}
