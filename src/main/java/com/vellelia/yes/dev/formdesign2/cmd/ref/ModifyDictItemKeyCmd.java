/*
 * Clears the dictionary filters of one selected dictionary field and puts them back on undo. Both
 * methods use only the first selected object, expected to be a dictionary control, a grid cell or
 * a list view column, and from it get the dictionary properties and the listener of the design
 * site holding it. doCmd saves the filter collection in metaFilters before clearing it, and
 * undoCmd sets that same collection back, so undo follows doCmd; both then fire a selection
 * change.
 */
package com.vellelia.yes.dev.formdesign2.cmd.ref;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.control.DesignDict2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.PropDesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.List;

/**
 *清除字典过滤属性
 */
public class ModifyDictItemKeyCmd implements ICmd {
	
	private List<IPropertyObject> propertyObjects = null;
	private Object value = null;
	/**
	 * Null until doCmd runs, so an undo before it leaves the filters null.
	 */
	private MetaItemFilterCollection metaFilters = null;

	public ModifyDictItemKeyCmd(List<IPropertyObject> propertyObjects, Object value) {
		this.value = value;
		this.propertyObjects = propertyObjects;
	}
	
	@Override
	public boolean doCmd() {
		IPropertyObject propertyObject = this.propertyObjects.get(0);
		IDesignFormListener2 listener = null;
		MetaDictProperties metaDictProperties = null;
		// Each branch reaches the site through its owner: the control directly, a cell through its
		// grid, a column through its list view.
		if (propertyObject instanceof DesignDict2) {
			DesignDict2 designDict = (DesignDict2) propertyObject;
			metaDictProperties = ((MetaDict) designDict.getMetaObject()).getProperties();
			listener = designDict.getSite().getListener();
		}
		else if (propertyObject instanceof PropDesignGridCell2) {
			PropDesignGridCell2 designCell = (PropDesignGridCell2) propertyObject;
			metaDictProperties = (MetaDictProperties) ((MetaGridCell)designCell.getMetaObject()).getProperties();
			listener = designCell.getGrid().getSite().getListener();
		}
		else if (propertyObject instanceof DesignListViewColumn) {
			DesignListViewColumn designColumn = (DesignListViewColumn) propertyObject;
			metaDictProperties = (MetaDictProperties) ((MetaListViewColumn)designColumn.getMetaObject()).getProperties();
			listener = designColumn.getList().getSite().getListener();
		}
		// The reference is kept, so undo restores the same collection object.
		metaFilters = metaDictProperties.getFilters();
		metaDictProperties.setFilters(null);
		// Fired after the change, so whatever the listener refreshes already sees the filters as
		// null.
		listener.fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
		// Finds properties and listener the same way as doCmd, so the same object must still be
		// first in the list.
		IPropertyObject propertyObject = this.propertyObjects.get(0);
		IDesignFormListener2 listener = null;
		MetaDictProperties metaDictProperties = null;
		if (propertyObject instanceof DesignDict2) {
			DesignDict2 designDict = (DesignDict2) propertyObject;
			metaDictProperties = ((MetaDict) designDict.getMetaObject()).getProperties();
			listener = designDict.getSite().getListener();
		}
		else if (propertyObject instanceof PropDesignGridCell2) {
			PropDesignGridCell2 designCell = (PropDesignGridCell2) propertyObject;
			metaDictProperties = (MetaDictProperties) ((MetaGridCell)designCell.getMetaObject()).getProperties();
			listener = designCell.getGrid().getSite().getListener();
		}
		else if (propertyObject instanceof DesignListViewColumn) {
			DesignListViewColumn designColumn = (DesignListViewColumn) propertyObject;
			metaDictProperties = (MetaDictProperties) ((MetaListViewColumn)designColumn.getMetaObject()).getProperties();
			listener = designColumn.getList().getSite().getListener();
		}
		metaDictProperties.setFilters(metaFilters);
		listener.fireSelectionChanged();
	}
}
