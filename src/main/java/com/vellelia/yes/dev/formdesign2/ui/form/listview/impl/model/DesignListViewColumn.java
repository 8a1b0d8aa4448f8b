/*
 * Holds one designed list-view column: its key and caption, its width, its left and right pixel
 * edges, and a property list for editing it. The owning DesignListViewModel2 places the column
 * through setLeft/setRight or offsetPosition. setWidth returns the width change so the model can
 * shift the later columns by it. Property edits come back through updatePropertyValue, which sends
 * width edits to the owning list and fires a data change on the model for caption edits.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.KeyAndCaptionProperty;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.prop.util.ControlPropertyListUtil;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class DesignListViewColumn extends KeyAndCaptionProperty implements IPropertyObject  {

	private DesignListViewModel2 model = null;
	
	//列的左右位置，由模型在布局时更新
	private int left = -1;
	private int right = -1;
	private int width = 75;
	public static final int WIDTH = 75;   //默认列宽
	public static final int HEIGHT = 30;  //默认列高

	private PropertyList propertyList = null;
	/**
	 * Starts as a fresh MetaListViewColumn until setMetaObject replaces it; getPropertyList reads
	 * whichever object is current.
	 */
	private AbstractMetaObject metaObject = new MetaListViewColumn();

	private BaseDesignList list = null;
	
	public DesignListViewColumn(BaseDesignList list, DesignListViewModel2 model) {
		this(list, model, "", "");
	}
	
	public DesignListViewColumn(BaseDesignList list, DesignListViewModel2 model, String key, String caption) {
		this.list = list;
		this.model = model;
		// CacheManager.bindEmptyComponentCache is called only when the component is not loading,
		// so columns created during loading get no cache bound here.
		if (!model.getComponent().isLoading()) {
			CacheManager.bindEmptyComponentCache(this, model.getComponent());
		}

		this.setKey(key);
		this.setCaption(caption);
	}

	public BaseDesignList getList() {
		return this.list;
	}
	
	public void setLeft(int left) {
		this.left = left;
	}

	public int getLeft() {
		return this.left;
	}
	
	public void setRight(int right) {
		this.right = right;
	}
	
	public int getRight() {
		return this.right;
	}

	public void offsetPosition(int offset) {
		this.left += offset;
		this.right += offset;
	}
	
	/**
	 * Only the right edge moves; left stays put. Returns the signed change, e.g. left 150 and
	 * width 75 set to 100 gives right 250 and returns 25, which the model then adds to every later
	 * column.
	 */
	public int setWidth(int width) {
		int dx = width - this.width;
		
		this.width = width;
		this.right = this.left + width;
		
		return dx;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The main properties are built once and cached, but the second properties are rebuilt on
		// every call from the current metaObject, so a metaObject set later shows on the next
		// call.
		if (propertyList == null) {
			propertyList = new PropertyList();
			propertyList.getProperties().addAll(GridPropertyListUtil.getListViewColumnArray(this, model.getComponent()));
		}
		propertyList.setSecondProperties( ControlPropertyListUtil.getListViewPropertyArray(PropGroupType.GridColumn, this, metaObject, model.getComponent()));
		return propertyList;
	}

	public void setMetaObject(AbstractMetaObject metaObject) {
		this.metaObject = metaObject;
	}

	public AbstractMetaObject getMetaObject() {
		return metaObject;
	}

	public void updatePropertyValue(IPropertyValue valueObject, String propName, Object value) {
		// A width edit goes to the list at this column's index before the value object is updated;
		// a ListColumnCaption edit instead fires the data change after the value is stored.
		if ("Width".equals(propName)) {
			list.setColumnWidth(model.indexOf(this), TypeConvertor.toInteger(value));
		}
		valueObject.setValue(value);
		
		if ("ListColumnCaption".equals(propName)) {
			model.fireDataChanged();
		}
	}

	public Object getPropertyValue(IPropertyValue valueObject) {
		return valueObject.getValue();
	}
	public DesignListViewModel2 getModel() {
		return model;
	}
}
