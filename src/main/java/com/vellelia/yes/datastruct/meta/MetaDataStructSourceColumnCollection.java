package com.vellelia.yes.datastruct.meta;

import com.vellelia.yes.datastruct.metaload.GenericKeyCollectionUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * Keyed collection of source columns built from child tags.
 */
public class MetaDataStructSourceColumnCollection extends GenericKeyCollection<MetaDataStructSourceColumn> {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructSourceColumnCollection";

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

    // The tag match ignores case; any other tag throws, unlike the sibling collections, which
    // return null.
    if (arg3.equalsIgnoreCase(MetaDataStructSourceColumn.TAG_NAME)) {
      MetaDataStructSourceColumn c =
          new MetaDataStructSourceColumn();
      o = c;
      // Preprocessing runs before insertion so that the key is loaded when addAndCheck runs.
      o.preProcessMetaObject(arg0, arg1, arg2, arg4, arg5);

      GenericKeyCollectionUtils.addAndCheck(this, c);
    } else {
      throw new RuntimeException("未实现的TagName：" + arg3);
    }

    return o;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructSourceColumnCollection();
  }
}
