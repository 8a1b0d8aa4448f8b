/*
 * Holds one data source definition read from metadata. Scalar fields arrive through setters, while
 * the source column collection exists only after the loader calls createChildMetaObject with that
 * collection's tag; the loader then fills the returned instance in place. getChildMetaObjects
 * reports no children even when a collection exists. clone copies the scalar fields and the
 * collection but not the project link.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.LinkedList;

/**
 * A data source definition tied to a data structure through dataStructKey, holding its source
 * columns.
 */
public class MetaDataStructSource extends KeyPairMetaObject implements Cloneable {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructSource";

  /**
   * Unlike the other strings, the key has no empty-string default, so it is null until setKey
   * runs.
   */
  private String key;
  private String caption = "";
  private String dataStructKey = "";
  private String description = "";

  /**
   * Stays null until a DataStructSourceColumnCollection child tag is read.
   */
  private MetaDataStructSourceColumnCollection columnCollection;

  // 指向所属工程
  MetaProject project;

  @Override
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getCaption() {
    return caption;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getDataStructKey() {
    return dataStructKey;
  }

  public void setDataStructKey(String dataStructKey) {
    this.dataStructKey = dataStructKey;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setProject(MetaProject project) {
    this.project = project;
  }

  // 其他关系
  public MetaDataStructSourceColumnCollection getColumnCollection() {
    return columnCollection;
  }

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
    MetaDataStructSourceColumnCollection collection = null;
    // Tags other than the column collection tag return null.
    if (tagName.equals(MetaDataStructSourceColumnCollection.TAG_NAME)) {
      // The new collection is both stored and returned, so the loader's additions land in this
      // field; a second such tag replaces the earlier collection and drops its columns.
      collection = columnCollection = new MetaDataStructSourceColumnCollection();
    }
    return collection;
  }

  @Override
  public AbstractMetaObject clone() {
    // A fresh instance is built rather than using Object.clone, so any field added later is lost
    // in clones unless it is copied here.
    MetaDataStructSource target = new MetaDataStructSource();
    target.setKey(this.key);
    target.setCaption(this.caption);
    target.setDataStructKey(this.dataStructKey);
    target.setDescription(this.description);

    // The project link is not carried over to the clone.
    target.columnCollection =
        this.columnCollection == null ? null : (MetaDataStructSourceColumnCollection) this.columnCollection
            .clone();

    return target;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructSource();
  }

  @Override
  public String toString() {
    // With key SalesSrc this gives the base text followed by @SalesSrc; an unset key prints as
    // @null.
    return super.toString() + "@" + key;
  }
}
