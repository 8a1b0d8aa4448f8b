/*
 * Designer component for a rotator list. It fixes its meta object as a MetaRotatorList, and it
 * registers a rotator-list cache only for components created outside a load. Its property list is
 * the rotator-list property set followed by padding and margin. Table key and column collection
 * are read from and written to that meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.design.basis.cache.component.CacheRotatorList;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotatorList;

public class DesignRotatorList2 extends BaseDesignList {

	/**
	 * super creates the column model and view, and only then is the MetaRotatorList assigned. The
	 * cache is skipped while the site is loading.
	 */
	public DesignRotatorList2(IDesignComponentSite2 site) {
		super(site);
		
		this.metaObject = new MetaRotatorList();
		if ( !site.isLoading() ) {
			CacheRotatorList cache = new CacheRotatorList();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cache);
		}
	}

	/**
	 * A fixed type code, not derived from the meta object.
	 */
	@Override
	public int getComponentType() {
		return 263;
	}

	/**
	 * Filled on the first call and kept, so the list's contents are settled when it is first
	 * requested.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getRotatorListPropertyArray(this, (MetaComponent) this.metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	/**
	 * Casting assumes metaObject is still the MetaRotatorList assigned in the constructor.
	 */
	@Override
	public String getTableKey() {
		return ((MetaRotatorList) this.metaObject).getTableKey();
	}
	
	@Override
	public void setTableKey(String tableKey) {
		((MetaRotatorList) this.metaObject).setTableKey(tableKey);
	}
	
	@Override
	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		((MetaRotatorList) this.metaObject).setColumnCollection(columnCollection);
	}
	
	@Override
	public MetaListViewColumnCollection getColumnCollection() {
		return ((MetaRotatorList) this.metaObject).getColumnCollection();
	}
	
}
