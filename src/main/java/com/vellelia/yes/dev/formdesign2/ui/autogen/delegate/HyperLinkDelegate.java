/*
 * Supplies a single query field for a hyperlink component: a fresh MetaHyperLink with nothing
 * copied from the base, paired with a sign-7 condition on the base's table and column. The second
 * slot yields null for both component and condition.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class HyperLinkDelegate extends AbstractComponentDelegate {
	public HyperLinkDelegate(MetaComponent comp) {
		super(comp);
	}
	
	@Override
	public MetaComponent createNewQueryComponent1() {
		MetaHyperLink queryComp = new MetaHyperLink();
		return queryComp;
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
	 * Left empty, so a list-view column built from a hyperlink keeps whatever properties it
	 * already has.
	 */
	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn column) {
		
	}
}
