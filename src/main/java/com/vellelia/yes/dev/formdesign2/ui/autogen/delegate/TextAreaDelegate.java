/*
 * Supplies a single query field for a text area: a new MetaTextArea with no settings copied from
 * the base, paired with a sign-7 condition on the base's table and column. The second component
 * and condition are null.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class TextAreaDelegate extends AbstractComponentDelegate {
	public TextAreaDelegate(MetaComponent comp) {
		super(comp);
	}

	@Override
	public MetaComponent createNewQueryComponent1() {
		MetaTextArea Area = new MetaTextArea();
		return Area;
	}

	@Override
	public MetaCondition createCondition1() {
		MetaCondition cond = new MetaCondition();
		cond.setSign(7);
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
	
	/**
	 * Empty override: list-view columns for text areas are left unchanged.
	 */
	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn column) {
		
	}
	
}
