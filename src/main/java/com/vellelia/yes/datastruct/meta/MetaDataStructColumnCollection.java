package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.datastruct.metaload.GenericKeyCollectionUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Keyed collection of data structure columns built from child tags.
 */
public class MetaDataStructColumnCollection extends GenericKeyCollection<MetaDataStructColumn> {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructColumnCollection";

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

    // Only the DataStructColumn tag, in any case, creates a child; other tags return null without
    // error.
    if (arg3.equalsIgnoreCase("DataStructColumn")) {
      MetaDataStructColumn c = new MetaDataStructColumn();
      o = c;
      // Preprocessing runs before insertion so that addAndCheck sees the loaded key.
      o.preProcessMetaObject(arg0, arg1, arg2, arg4, arg5);
      GenericKeyCollectionUtils.addAndCheck(this, c);
    }
    return o;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructColumnCollection();
  }
}
