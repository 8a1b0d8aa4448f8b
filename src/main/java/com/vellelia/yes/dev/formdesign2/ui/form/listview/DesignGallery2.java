/*
 * Designer component for a gallery list. It fixes its meta object as a MetaGallery, and it
 * registers a gallery cache only for components created outside a load. Its property list is the
 * gallery property set plus padding and margin. Table key and column collection are read from and
 * written to that meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.listview;

import com.vellelia.yes.design.basis.cache.component.CacheGallery;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.prop.util.GridPropertyListUtil;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

public class DesignGallery2 extends BaseDesignList {

	/**
	 * super runs first and builds the column model and view, and the meta object is set only
	 * afterwards. The cache is bound only when the site is not loading.
	 */
	public DesignGallery2(IDesignComponentSite2 site) {
		super(site);
		
		this.metaObject = new MetaGallery();
		if ( !site.isLoading() ) {
			CacheGallery cache = new CacheGallery();
			CacheManager.bindComponentCache(this, site.getBaseComponent(), cache);
		}
	}

	/**
	 * A fixed type code, not derived from the meta object.
	 */
	@Override
	public int getComponentType() {
		return 257;
	}

	/**
	 * Built on the first call and cached, so later calls return the same list and the property set
	 * is fixed at first use.
	 */
	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			this.propertyList.getProperties().addAll(GridPropertyListUtil.getGalleryPropertyArray(this, (MetaComponent) this.metaObject));
			this.propertyList.getProperties().addAll(getPaddingAndMarginArray());
		}
		return this.propertyList;
	}
	
	/**
	 * The cast relies on metaObject still holding the MetaGallery set in the constructor.
	 */
	@Override
	public String getTableKey() {
		return ((MetaGallery) this.metaObject).getTableKey();
	}
	
	@Override
	public void setTableKey(String tableKey) {
		((MetaGallery) this.metaObject).setTableKey(tableKey);
	}
	
	@Override
	public void setColumnCollection(MetaListViewColumnCollection columnCollection) {
		((MetaGallery) this.metaObject).setColumnCollection(columnCollection);
	}
	
	@Override
	public MetaListViewColumnCollection getColumnCollection() {
		return ((MetaGallery) this.metaObject).getColumnCollection();
	}
	
}
