/*
 * Describes one column of a data structure: the key of the structure table it belongs to, the
 * database column it maps to, an optional where clause, type and size settings, and a flag for
 * columns the system generates. The mapped column name decides the column's kind. OID makes it a
 * key field, any other non-empty name makes it a table reference field, and an empty or null name
 * makes it an other field. The column accepts no child meta objects.
 */
package com.vellelia.yes.datastruct.meta;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaDataStructColumn extends KeyPairMetaObject implements Cloneable {
  private static final long serialVersionUID = 1L;

  public static final String TAG_NAME = "DataStructColumn";

  private String key;
  private String caption = "";
  private String dataStructTableKey = "";
  private String refColumn = "";
  private String whereClause = "";

  /**
   * Sentinel data type that stays in place until a real type is set.
   */
  public static final int INT_UnknownDataType = -1;
  private int dataType = INT_UnknownDataType;
  private int length = 0;
  private int precision = 0;
  private int scale = 0;
  private boolean autoGen =false; //是否为系统自动生成的字段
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

  public String getDataStructTableKey() {
    return dataStructTableKey;
  }

  public void setDataStructTableKey(String dataStructTableKey) {
    this.dataStructTableKey = dataStructTableKey;
  }

  public String getRefColumn() {
    return refColumn;
  }

  public void setRefColumn(String refColumn) {
    this.refColumn = refColumn;
  }

  public String getWhereClause() {
    return whereClause;
  }

  public void setWhereClause(String whereClause) {
    this.whereClause = whereClause;
  }

  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public int getLength() {
    return length;
  }

  public void setLength(int length) {
    this.length = length;
  }

  public int getPrecision() {
    return precision;
  }

  public void setPrecision(int precision) {
    this.precision = precision;
  }

  public int getScale() {
    return scale;
  }

  public void setScale(int scale) {
    this.scale = scale;
  }

  /**
   * The comparison ignores case, so "oid" also counts. A null refColumn gives false rather than an
   * exception because the constant is the receiver.
   */
  public boolean isKeyField() {
    return "OID".equalsIgnoreCase(refColumn);
  }

  /**
   * For any refColumn value, including null and the empty string, exactly one of isKeyField,
   * isTableRefField and isOtherField returns true.
   */
  public boolean isTableRefField() {
    return (refColumn != null && refColumn.length() > 0 && !"OID".equalsIgnoreCase(refColumn));
  }

  public boolean isOtherField() {
    return refColumn == null || refColumn.length() == 0;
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
    // Builds a new column from the key, caption, table key and mapped column, going through the
    // setters.
    MetaDataStructColumn target = new MetaDataStructColumn();
    target.setKey(this.key);
    target.setCaption(this.caption);
    target.setDataStructTableKey(this.dataStructTableKey);
    target.setRefColumn(this.refColumn);

    return target;
  }

  @Override
  public AbstractMetaObject newInstance() {
    return new MetaDataStructColumn();
  }

  /**
   * MetaDataStruct.doPostProcess sets this to true on the key columns it generates for each table.
   */
  public void setAutoGen(boolean autoGen) {
    this.autoGen = autoGen;
  }

  public boolean isAutoGen() {
    return autoGen;
  }
  @Override
  public String toString() {
    return super.toString() + "@" + key;
  }
}
