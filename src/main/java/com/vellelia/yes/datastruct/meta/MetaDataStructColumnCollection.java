/*
 * Keyed collection of data structure columns that builds one column for each DataStructColumn
 * child tag met while loading.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.datastruct.metaload.GenericKeyCollectionUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataStructColumnCollection extends GenericKeyCollection<MetaDataStructColumn> {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructColumnCollection";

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
    if (tagName.equalsIgnoreCase("DataStructColumn")) {
      MetaDataStructColumn c = new MetaDataStructColumn();
      o = c;
      // The column is pre-processed before it is handed to addAndCheck, which adds it to this
      // collection.
      o.preProcessMetaObject(env, doc, node, param, datasource);
      GenericKeyCollectionUtils.addAndCheck(this, c);
    }
    return o;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructColumnCollection();
  }
}
