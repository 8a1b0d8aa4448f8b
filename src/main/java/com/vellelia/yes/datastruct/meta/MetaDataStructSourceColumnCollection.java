/*
 * Keyed collection of source columns. Unlike the table and column collections, it rejects any
 * child tag other than DataStructSourceColumn.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.datastruct.metaload.GenericKeyCollectionUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataStructSourceColumnCollection extends GenericKeyCollection<MetaDataStructSourceColumn> {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructSourceColumnCollection";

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

    // Tag matching ignores case, so "datastructsourcecolumn" is accepted as well.
    if (tagName.equalsIgnoreCase(MetaDataStructSourceColumn.TAG_NAME)) {
      MetaDataStructSourceColumn c =
          new MetaDataStructSourceColumn();
      o = c;
      // The column is pre-processed first and only then passed to addAndCheck for insertion into
      // this collection.
      o.preProcessMetaObject(env, doc, node, param, datasource);

      GenericKeyCollectionUtils.addAndCheck(this, c);
    } else {
      // An unknown tag makes loading fail here instead of being skipped, so every child of this
      // collection must be a source column.
      throw new RuntimeException("未实现的TagName：" + tagName);
    }

    return o;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructSourceColumnCollection();
  }
}
