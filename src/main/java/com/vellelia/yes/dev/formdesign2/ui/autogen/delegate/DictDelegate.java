/*
 * Builds query-form metadata for a dictionary component: one multi-selection dictionary bound to
 * the base component's item key, and one sign-9 condition on the base's table and column. There is
 * no second component or condition. The same item key is copied onto a list-view column's
 * properties.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

public class DictDelegate extends AbstractComponentDelegate {
	public DictDelegate(MetaComponent comp) {
		super(comp);
	}

	@Override
	public MetaComponent createNewQueryComponent1() {
		MetaDict dict = new MetaDict();
		MetaDict comp = (MetaDict) baseComponent;
		dict.setItemKey(comp.getItemKey());
		// Multi-selection is switched on here whatever the base dictionary's own setting is.
		dict.setAllowMultiSelection(true);
		return dict;
	}

	@Override
	public MetaCondition createCondition1() {
		MetaCondition cond = new MetaCondition();
		cond.setSign(9);
		cond.setTableKey(baseComponent.getTableKey());
		cond.setColumnKey(baseComponent.getColumnKey());
		return cond;
	}

	@Override
	public MetaComponent createNewQueryComponent2() {
		return null;
	}

	@Override
	public MetaCondition createCondition2() {
		return null;
	}
	
	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn column) {
		MetaDict baseComp = (MetaDict) this.baseComponent;
		// The cast through Object compiles for any properties type, but it throws
		// ClassCastException at runtime unless the column really holds MetaDictProperties.
		MetaDictProperties properties = (MetaDictProperties) (Object) column.getProperties();
		properties.setItemKey(baseComp.getItemKey());
	}
}
