/*
 * Designer component for a list view. It fixes its meta object as a MetaListView, and it registers
 * a list-view cache only for components created outside a load. Its property list is the list-view
 * property set plus padding and margin. Table key and column collection are read from and written
 * to that meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.design.basis.cache.component.CacheListView;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

public class DesignListView2 extends BaseDesignList {

	/**
	 * super builds the column model and view before the meta object is assigned here. The cache is
	 * bound only when the site is not loading.
	 */
	public DesignListView2(IDesignComponentSite2 site) {
		super(site);
		
		this.metaObject = new MetaListView();
		if ( !site.isLoading() ) {
			CacheListView cache = new CacheListView();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cache);
		}
	}

	/**
	 * A fixed type code, not derived from the meta object.
	 */
	@Override
	public int getComponentType() {
		return 216;
	}
	
	/**
	 * Created lazily on the first call and then reused, so every caller gets the same list
	 * instance.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getListViewPropertyArray(this, (MetaComponent) this.metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	/**
	 * The cast depends on metaObject still being the MetaListView assigned in the constructor.
	 */
	@Override
	public String getTableKey() {
		return ((MetaListView) this.metaObject).getTableKey();
	}
	
	@Override
	public void setTableKey(String tableKey) {
		((MetaListView) this.metaObject).setTableKey(tableKey);
	}
	
	@Override
	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		((MetaListView) this.metaObject).setColumnCollection(columnCollection);
	}
	
	@Override
	public MetaListViewColumnCollection getColumnCollection() {
		return ((MetaListView) this.metaObject).getColumnCollection();
	}
	
}
