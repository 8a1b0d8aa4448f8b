/*
 * Describes one data source of a mapping filter. It holds a type plus the fields each kind of
 * source uses (formula, table and column, parameter index or key, and data type), with an optional
 * query definition and item list as child elements. Each child is made when its tag is read and
 * replaces any earlier one. isDefalut compares every field with its starting value, and clone
 * copies them all and clones the two children. clone builds through newInstance, so a subclass
 * that overrides newInstance gets a copy of its own class.
 */
package com.vellelia.yigo.meta.permission.filter;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;

import java.util.LinkedList;

/**
 * Where a mapping filter reads its starting values (element SourceData; TargetData reads the same): by type
 * (MappingDataType) a formula, a query (QueryDef), a field of the document, an argument (ParaIndex, else ParaKey)
 * or fixed items (ItemList), converted to DataType (-1: the column's type).
 */
public class MetaSourceData extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SourceData";

	private int type = 0;
	private String formula = "";
	private String tableKey = "";
	private String columnKey = "";
	private boolean detail = false;
	/**
	 * -1 means no index is set; the class rule then uses ParaKey.
	 */
	private int paraIndex = -1;
	private String paraKey = "";
	/**
	 * -1 keeps the column's own type.
	 */
	private int dataType = -1;
	private MetaQueryDef queryDef = null;
	private MetaItemList items = null;

	/**
	 * True while nothing differs from a new source data (no formula, field, parameter, query or
	 * items): the designer then leaves the element out.
	 */
	public boolean isDefalut() {
		// Example: a new object returns true. Setting only paraIndex to 0, or adding one item,
		// makes it false, while an item list that is present but empty still counts as default.
		return this.type == 0 && this.formula.isEmpty() && this.tableKey.isEmpty() && this.columnKey.isEmpty()
				&& !this.detail && this.paraIndex == -1 && this.paraKey.isEmpty() && this.dataType == -1
				&& this.queryDef == null && (this.items == null || this.items.isEmpty());
	}

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFormula() {
		return this.formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getColumnKey() {
		return this.columnKey;
	}

	public void setColumnKey(String columnKey) {
		this.columnKey = columnKey;
	}

	public boolean isDetail() {
		return this.detail;
	}

	public void setDetail(boolean detail) {
		this.detail = detail;
	}

	public int getParaIndex() {
		return this.paraIndex;
	}

	public void setParaIndex(int paraIndex) {
		this.paraIndex = paraIndex;
	}

	public String getParaKey() {
		return this.paraKey;
	}

	public void setParaKey(String paraKey) {
		this.paraKey = paraKey;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public MetaQueryDef getQueryDef() {
		return this.queryDef;
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.queryDef = queryDef;
	}

	public MetaItemList getItems() {
		return this.items;
	}

	public void setItems(MetaItemList items) {
		this.items = items;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll(list, this.queryDef, this.items);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Either child tag creates a fresh object and replaces the field; other tags return null.
		if (MetaQueryDef.TAG_NAME.equals(tagName)) {
			this.queryDef = new MetaQueryDef();
			return this.queryDef;
		}
		if (MetaItemList.TAG_NAME.equals(tagName)) {
			this.items = new MetaItemList();
			return this.items;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSourceData newObject = (MetaSourceData) newInstance();
		newObject.type = this.type;
		newObject.formula = this.formula;
		newObject.tableKey = this.tableKey;
		newObject.columnKey = this.columnKey;
		newObject.detail = this.detail;
		newObject.paraIndex = this.paraIndex;
		newObject.paraKey = this.paraKey;
		newObject.dataType = this.dataType;
		// The query and item children are cloned when present, so the copy gets its own child
		// objects instead of this object's.
		newObject.queryDef = this.queryDef == null ? null : (MetaQueryDef) this.queryDef.clone();
		newObject.items = this.items == null ? null : (MetaItemList) this.items.clone();
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSourceData();
	}
}
