/*
 * Designer component for a tiled list. It fixes its meta object as a MetaTiledList, and it
 * registers a tiled-list cache only for components created outside a load. Its property list is
 * the tiled-list property set plus padding and margin. Table key and column collection are read
 * from and written to that meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.design.basis.cache.component.CacheTiledList;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaTiledList;

public class DesignTiledList2 extends BaseDesignList {

	/**
	 * The base constructor builds the model and view before the MetaTiledList is set here. The
	 * cache is bound only when the site is not loading.
	 */
	public DesignTiledList2(IDesignComponentSite2 site) {
		super(site);
		
		this.metaObject = new MetaTiledList();
		if ( !site.isLoading() ) {
			CacheTiledList cache = new CacheTiledList();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cache);
		}
	}
	
	/**
	 * A fixed type code, not derived from the meta object.
	 */
	@Override
	public int getComponentType() {
		return 258;
	}

	/**
	 * Created on the first request and reused afterwards, with the tiled-list entries placed ahead
	 * of padding and margin.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getTiledListPropertyArray(this, (MetaComponent) this.metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	/**
	 * The cast expects metaObject to still be the MetaTiledList set in the constructor.
	 */
	@Override
	public String getTableKey() {
		return ((MetaTiledList) this.metaObject).getTableKey();
	}
	
	@Override
	public void setTableKey(String tableKey) {
		((MetaTiledList) this.metaObject).setTableKey(tableKey);
	}
	
	@Override
	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		((MetaTiledList) this.metaObject).setColumnCollection(columnCollection);
	}
	
	@Override
	public MetaListViewColumnCollection getColumnCollection() {
		return ((MetaTiledList) this.metaObject).getColumnCollection();
	}

}
