/*
 * Designer component for a rotator. It fixes its meta object as a MetaRotator, and it registers a
 * rotator cache only for components created outside a load. Its property list holds only the
 * rotator property set. Table key and column collection are read from and written to that meta
 * object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.design.basis.cache.component.CacheRotator;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;

public class DesignRotator2 extends BaseDesignList {

	/**
	 * The base constructor builds the model and view first, and the MetaRotator is assigned after
	 * it returns. The cache is bound only when the site is not loading.
	 */
	public DesignRotator2(IDesignComponentSite2 site) {
		super(site);
		
		this.metaObject = new MetaRotator();
		if ( !site.isLoading() ) {
			CacheRotator cache = new CacheRotator();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cache);
		}
	}

	/**
	 * A fixed type code, not derived from the meta object.
	 */
	@Override
	public int getComponentType() {
		return 256;
	}

	/**
	 * Built once on the first call and cached. Unlike the other list designs here, no padding and
	 * margin entries are added.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getRotatorPropertyArray(this, (MetaComponent) this.metaObject));
		}
		return this.propertyList;
	}
	
	/**
	 * The cast holds only while metaObject is the MetaRotator set in the constructor.
	 */
	@Override
	public String getTableKey() {
		return ((MetaRotator) this.metaObject).getTableKey();
	}
	
	@Override
	public void setTableKey(String tableKey) {
		((MetaRotator) this.metaObject).setTableKey(tableKey);
	}
	
	@Override
	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		((MetaRotator) this.metaObject).setColumnCollection(columnCollection);
	}
	
	@Override
	public MetaListViewColumnCollection getColumnCollection() {
		return ((MetaRotator) this.metaObject).getColumnCollection();
	}
	
}
