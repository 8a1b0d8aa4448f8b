/*
 * Describes one table in a data structure: its key, caption, database table name, where clause,
 * and the names of a referenced data object and form. The setCalced variants record in flags when
 * a value is replaced by a different one, whereas the plain setters leave the flags alone.
 * MetaDataStruct.doPostProcess fills in the back-reference to the owning structure and the
 * generated key column.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataStructTable extends KeyPairMetaObject implements Cloneable {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructTable";

  private String key;
  private String caption = "";
  private String refTable = ""; 

  private String refDataObject = "";    // 引用的DataObject名称
  /**
   * Only setCalcedRefDataObject sets this flag, and nothing in this class clears it.
   */
  private boolean calcedRefDataObject = false;
  private String refForm = "";          // 引用的Form名称
  private boolean calcedRefForm = false;

  private String whereClause = ""; 

  // 所属数据结构
  MetaDataStruct dataStruct;

  private MetaDataStructColumn keyColumn; // 表的主键字段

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

  public String getRefTable() {
    return refTable;
  }

  public void setRefTable(String refTable) {
    this.refTable = refTable;
  }

  public String getRefDataObject() {
    return refDataObject;
  }
  public void setRefDataObject(String refDataObject) {
    this.refDataObject = refDataObject;
  }
  public void setCalcedRefDataObject(String refDataObject) {
    // An equal value leaves both the name and the flag untouched. For example, with refDataObject
    // "A", passing "A" changes nothing, while passing "B" stores "B" and sets the flag. A null
    // argument throws NullPointerException.
    if (!refDataObject.equals(this.refDataObject)) {
      this.refDataObject = refDataObject;
      this.calcedRefDataObject = true;
    }
  }
  public String getRefForm() {
    return refForm;
  }
  public void setRefForm(String refForm) {
    this.refForm = refForm;
  }
  public void setCalcedRefForm(String refForm) {
    // Follows the same rule as setCalcedRefDataObject, applied to the form name and its own flag.
    if (!refForm.equals(this.refForm)) {
      this.refForm = refForm;
      this.calcedRefForm = true;
    }
  }
  public boolean isCalcedRefDataObject() {
    return calcedRefDataObject;
  }
  public boolean isCalcedRefForm() {
    return calcedRefForm;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  public MetaDataStruct getDataStruct() {
    // Returns the owning structure, which MetaDataStruct.doPostProcess assigns.
    return dataStruct;
  }

  public MetaDataStructColumn getKeyColumn() {
    // After post-processing this is the generated column whose key is the table key plus "ID" and
    // which maps to OID.
    return keyColumn;
  }

  public void setKeyColumn(MetaDataStructColumn keyColumn) {
    this.keyColumn = keyColumn;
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
    return null;
  }

  @Override
  public AbstractMetaObject clone() {
    // Builds a new table from the key, caption, database table name and where clause, going
    // through the setters.
    MetaDataStructTable target = new MetaDataStructTable();
    target.setKey(this.key);
    target.setCaption(this.caption);
    target.setRefTable(this.refTable);
    target.setWhereClause(this.whereClause);

    return target;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructTable();
  }

  @Override
  public String toString() {
    return super.toString() + "@" + key;
  }
}
