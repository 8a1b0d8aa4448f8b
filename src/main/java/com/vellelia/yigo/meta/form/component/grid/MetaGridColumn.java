/*
 * Holds the settings of one grid column parsed from a GridColumn element, and can nest a column
 * collection and a column-expansion definition under it. While parsing, createChildMetaObject
 * builds those two children, and getChildMetaObjects hands them back for traversal. clone makes a
 * copy whose expansion and nested columns are cloned recursively. refColumn, set from outside,
 * links a column to another whose key getMetaGridColumnKey then reports. merge fills in this
 * column's unset properties from another column.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.IPropertyMerger;

import java.util.ArrayList;
import java.util.LinkedList;

public class MetaGridColumn extends KeyPairMetaObject implements IMetaColumnExpandObject,IMetaGridColumnObject, IPropertyMerger<MetaGridColumn> {
	// attributes
	private String key = "";
	private String oldKey = "";
	private String caption = "";
	private String formulaCaption = "";
	private DefSize width = null;
	/**
	 * sortable, autoCaption and frozen are boxed so that null can mark them unset for merge; the
	 * is-getters of the latter two turn null into false.
	 */
	private Boolean sortable = false;
	private String visible = "";
	private String enable = "";
	/**
	 * Starts at 0, while merge treats -1 as unset, so only a column whose type was set to -1 takes
	 * the other column's type.
	 */
	private int columnType = 0;
	private MetaGridColumnCollection nestColumnCollection = null;
	private MetaColumnExpand metaColumnExpand = null;
	private String enableDependency = "";
	private String visibleDependency = "";
	private Boolean autoCaption = false;
	private Boolean frozen = false;
	private Object expValue = null;
	private String fixed = "";
	private String metaCellImage = "";
	private String image = "";
	private boolean vestDeleted = false;
	private MetaGridColumn refColumn = null;

	/**
	 * The design column a column made by an expansion was copied from; null for a design column.
	 */
	public MetaGridColumn getRefColumn() {
		return refColumn;
	}

	public void setRefColumn(MetaGridColumn refColumn) {
		this.refColumn = refColumn;
	}

	/**
	 * The key of the design column: the key of the column this one was expanded from, else its
	 * own key.
	 */
	public String getMetaGridColumnKey() {
		return refColumn == null ? key : refColumn.getKey();
	}

	public String getFixed() {
		return fixed;
	}

	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	public String getMetaCellImage() {
		return metaCellImage;
	}

	public void setMetaCellImage(String metaCellImage) {
		this.metaCellImage = metaCellImage;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isVestDeleted() {
		return vestDeleted;
	}

	public void setIsVestDeleteCol(boolean vestDeleted) {
		this.vestDeleted = vestDeleted;
	}

	public Object getExpValue() {
		return expValue;
	}

	public void setExpValue(Object expValue) {
		this.expValue = expValue;
	}

	public MetaColumnExpand getColumnExpand() {
		return metaColumnExpand;
	}

	public void setMetaColumnExpand(MetaColumnExpand metaColumnExpand) {
		this.metaColumnExpand = metaColumnExpand;
	}

	public String getEnableDependency() {
		return enableDependency;
	}

	public void setEnableDependency(String enableDependency) {
		this.enableDependency = enableDependency;
	}

	private boolean invalidExpand = false;
	
	
	public boolean isInvalidExpand() {
		return invalidExpand;
	}

	public void setInvalidExpand(boolean invalidExpand) {
		this.invalidExpand = invalidExpand;
	}

	/**
	 * Null, which setFrozen accepts and merge treats as unset, reads as false here.
	 */
	public boolean isFrozen() {
		return frozen == null ? false : frozen;
	}

	public void setFrozen(Boolean frozen) {
		this.frozen = frozen;
	}


	public String getVisibleDependency() {
		return visibleDependency;
	}

	public void setVisibleDependency(String visibleDependency) {
		this.visibleDependency = visibleDependency;
	}

	public Boolean isAutoCaption() {
		return autoCaption == null ? false : autoCaption;
	}

	public void setAutoCaption(Boolean autoCaption) {
		this.autoCaption = autoCaption;
	}

	// properties
	public MetaGridColumnCollection getColumnCollection() {
		return nestColumnCollection;
	}

	public void setColumnCollection(MetaGridColumnCollection nestColumnCollection) {
		this.nestColumnCollection = nestColumnCollection;
	}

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

	/**
	 * True once a ColumnExpand child has been parsed, or an expansion has been set or merged in.
	 */
	public boolean isColumnExpand() {
		return metaColumnExpand != null;
	}


	public String getFormulaCaption() {
		return formulaCaption;
	}

	public void setFormulaCaption(String formulaCaption) {
		this.formulaCaption = formulaCaption;
	}

	/**
	 * Hands both children to the traversal list as they stand, so the list gets null entries when
	 * the column has no expansion or no nested columns.
	 */
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
		metaObjectList.add(metaColumnExpand);
		metaObjectList.add(nestColumnCollection);
	}

	public String getTagName() {
		return TAG_NAME;
	}

	/**
	 * A ColumnExpand or GridColumnCollection tag replaces the matching field with a new object,
	 * which is then preprocessed from the node and returned; a second tag of the same name drops
	 * the first. Other tags return null and change nothing.
	 */
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		AbstractMetaObject metaObj = null;
		if (tagName.equals("ColumnExpand")) {
			metaColumnExpand = new MetaColumnExpand();
			metaObj = metaColumnExpand;
		} else if (tagName.equals("GridColumnCollection")) {
			nestColumnCollection = new MetaGridColumnCollection();
			metaObj = nestColumnCollection;
		}
		if(metaObj != null){
			metaObj.preProcessMetaObject(env, doc, node, flag, runType);
		}
		return metaObj;
	}

	public DefSize getWidth() {
		return width;
	}

	public void setWidth(DefSize width) {
		this.width = width;
	}

	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}

	public Boolean getSortable() {
		return sortable;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getVisible() {
		return visible;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public int getColumnType() {
		return columnType;
	}

	/**
	 * Writes the word column and the depth, tab-separated, to standard output.
	 */
	public void printDebugInfo(int depth) {
		System.out.println("column\t" + depth);
	}

	public int getObjectType() {
		return IMetaGridColumnObject.Column;
	}

	/**
	 * Adds nothing to the list, even when nested columns exist.
	 */
	public void getAll(int objectType, ArrayList<IMetaGridColumnObject> list) {
	}

	public boolean hasChildren() {
		return (nestColumnCollection != null) && (nestColumnCollection.size() > 0);
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getOldKey() {
		return oldKey;
	}

	public void setOldKey(String oldKey) {
		this.oldKey = oldKey;
	}

	@Override
	public boolean needPreLoad() {
		return false;
	}
	
	/**
	 * Strings, flags, width, expValue and refColumn are copied by reference, while the expansion
	 * is cloned and each nested column is cloned recursively into a fresh collection. For example,
	 * a column with two nested columns, one of which has three of its own, yields a copy with five
	 * new column objects below it. With no nested collection, the copy's collection stays null.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaGridColumn newObject = new MetaGridColumn();
		newObject.setKey(this.key);
		newObject.setOldKey(this.oldKey);
		newObject.setCaption(this.caption);
		newObject.setWidth(this.width);
		newObject.setSortable(this.sortable);
		newObject.setVisible(this.visible);
		newObject.setEnable(this.enable);
		newObject.setColumnType(this.columnType);
		newObject.setMetaColumnExpand(metaColumnExpand == null ? null : (MetaColumnExpand) metaColumnExpand.clone());
		newObject.setEnableDependency(enableDependency);
		newObject.setVisibleDependency(visibleDependency);
		newObject.setFormulaCaption(formulaCaption);
		newObject.setFixed(fixed);
		newObject.setMetaCellImage(metaCellImage);
		newObject.setImage(image);
		newObject.setIsVestDeleteCol(vestDeleted);
		newObject.setFrozen(frozen);
		newObject.setAutoCaption(autoCaption);
		newObject.setExpValue(expValue);
		newObject.setRefColumn(refColumn);
		MetaGridColumnCollection newColumnCollection = new MetaGridColumnCollection();
		if(nestColumnCollection != null){
			AbstractMetaObject obj = null; 
			int length = nestColumnCollection.size();
			for(int i = 0; i < length; i++){
				MetaGridColumn column = nestColumnCollection.get(i);
				obj = column.clone();
				newColumnCollection.add((MetaGridColumn)obj);
			}
			newObject.setColumnCollection(newColumnCollection);
		}
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridColumn();
	}

	/**
	 * Copies a property from the given column only where this one holds null, or -1 for
	 * columnType; key, width, fixed and the image fields are never taken. Since the fields start
	 * as empty strings and false, they count as unset only after being set to null: caption null
	 * with the other caption Amount gives Amount, but an empty caption stays empty.
	 */
	@Override
	public void merge(MetaGridColumn metaColumn) {
		if (this.caption == null) {
			this.caption = metaColumn.getCaption();
		}
		if (this.formulaCaption == null) {
			this.formulaCaption = metaColumn.getFormulaCaption();
		}
		if (this.sortable == null) {
			this.sortable = metaColumn.getSortable();
		}
		if (this.visible == null) {
			this.visible = metaColumn.getVisible();
		}
		if (this.enable == null) {
			this.enable = metaColumn.getEnable();
		}
		if (this.columnType == -1) {
			this.columnType = metaColumn.getColumnType();
		}
		// The expansion is cloned rather than taken over, so the two columns do not share one
		// expansion object.
		MetaColumnExpand ce = metaColumn.getColumnExpand();
		if (this.metaColumnExpand == null && ce != null) {
			if(ce != null){
				this.setMetaColumnExpand((MetaColumnExpand)ce.clone());
			}
		}
		if (this.enableDependency == null) {
			this.enableDependency = metaColumn.getEnableDependency();
		}
		if (this.visibleDependency == null) {
			this.visibleDependency = metaColumn.getVisibleDependency();
		}
		if (this.autoCaption == null) {
			// isAutoCaption and isFrozen never return null, so after merge these two flags are
			// always non-null.
			this.autoCaption = metaColumn.isAutoCaption();
		}
		if (this.frozen == null) {
			this.frozen = metaColumn.isFrozen();
		}
	}
	public static final String TAG_NAME = "GridColumn";

}
