/*
 * Describes where a data structure column takes its value from: a source table and column, an
 * optional constant value, a where clause, an outer-join flag, and the keys of a source data
 * object and form. Setting the source table also derives the real table name by dropping
 * everything up to the first dot. merge copies the source table and column from another instance
 * only where they are null here.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.LinkedList;

public class MetaDataStructSourceColumn extends KeyPairMetaObject implements IPropertyMerger<MetaDataStructSourceColumn>, Cloneable {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructSourceColumn";

  private String key; 
  private String originalTable = "";
  /**
   * Derived by setOriginalTable and null until that setter is called.
   */
  private String originalRealTable;
  private String originalDataObjectKey;
  private String originalFormKey;
  private String originalColumn = ""; 

  private String constValue = ""; 
  private String whereClause = "";  

  private boolean outerJoin = false; 

  @Override
  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }


  public String getOriginalTable() {
    return originalTable;
  }


  public void setOriginalTable(String originalTable) {
    this.originalTable = originalTable;
    // Keeps the part after the first dot: "Sales.Order" gives "Order" and "A.B.C" gives "B.C". A
    // name without a dot stays whole, because indexOf returns -1 and the substring then starts at
    // 0. A null argument throws NullPointerException.
    this.originalRealTable = originalTable.substring(originalTable.indexOf('.') + 1);
  }

  public String getOriginalRealTable() {
    return originalRealTable;
  }

  public String getOriginalDataObjectKey() {
    return originalDataObjectKey;
  }
  public void setOriginalDataObjectKey(String originalDataObjectKey) {
    this.originalDataObjectKey = originalDataObjectKey;
  }
  public String getOriginalFormKey() {
    return originalFormKey;
  }
  public void setOriginalFormKey(String originalFormKey) {
    this.originalFormKey = originalFormKey;
  }


  public String getOriginalColumn() {
    return originalColumn;
  }


  public void setOriginalColumn(String originalColumn) {
    this.originalColumn = originalColumn;
  }


  public String getConstValue() {
    return constValue;
  }


  public void setConstValue(String constValue) {
    this.constValue = constValue;
  }


  public String getWhereClause() {
    return whereClause;
  }


  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  public boolean isOuterJoin() {
    return outerJoin;
  }


  public void setOuterJoin(boolean outerJoin) {
    this.outerJoin = outerJoin;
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
    // No child tags are accepted, and null is returned for every tag.
    return null;
  }

  @Override
  public AbstractMetaObject clone() {
    MetaDataStructSourceColumn target = new MetaDataStructSourceColumn();
    target.setKey(this.key);
    // Going through the setter also recomputes the real table name on the copy.
    target.setOriginalTable(this.originalTable);
    target.setOriginalColumn(this.originalColumn);

    return target;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructSourceColumn();
  }

  @Override
  public void merge(MetaDataStructSourceColumn another) {
    // Values already set here, even empty strings, take precedence over the other instance's
    // values, because only null is replaced.
    if (originalTable == null) {
      originalTable = another.originalTable;
    }
    if (originalColumn == null) {
      originalColumn = another.originalColumn;
    }
  }

  @Override
  public String toString() {
    return super.toString() + "@" + key;
  }
}
