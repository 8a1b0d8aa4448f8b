/*
 * Designer component for a waterfall list. It fixes its meta object as a MetaWaterFall, and it
 * registers a waterfall cache only for components created outside a load. Its property list is the
 * waterfall property set plus padding and margin. Table key and column collection are read from
 * and written to that meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.design.basis.cache.component.CacheWaterFall;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaWaterFall;

public class DesignWaterFall2 extends BaseDesignList {

	/**
	 * super builds the column model and view first, and the MetaWaterFall is assigned afterwards.
	 * The cache is bound only when the site is not loading.
	 */
	public DesignWaterFall2(IDesignComponentSite2 site) {
		super(site);
		
		this.metaObject = new MetaWaterFall();
		if ( !site.isLoading() ) {
			CacheWaterFall cache = new CacheWaterFall();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cache);
		}
	}

	/**
	 * A fixed type code, not derived from the meta object.
	 */
	@Override
	public int getComponentType() {
		return 259;
	}

	/**
	 * Built lazily on the first call and cached, so the waterfall entries come first and padding
	 * and margin follow.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getWaterFallPropertyArray(this, (MetaComponent) this.metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	/**
	 * The cast relies on metaObject remaining the MetaWaterFall set in the constructor.
	 */
	@Override
	public String getTableKey() {
		return ((MetaWaterFall) this.metaObject).getTableKey();
	}
	
	@Override
	public void setTableKey(String tableKey) {
		((MetaWaterFall) this.metaObject).setTableKey(tableKey);
	}
	
	@Override
	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		((MetaWaterFall) this.metaObject).setColumnCollection(columnCollection);
	}
	
	@Override
	public MetaListViewColumnCollection getColumnCollection() {
		return ((MetaWaterFall) this.metaObject).getColumnCollection();
	}
	
}
