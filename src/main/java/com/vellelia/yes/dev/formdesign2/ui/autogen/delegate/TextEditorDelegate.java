/*
 * Supplies a single query field for a text editor: a new MetaTextEditor with nothing taken from
 * the base, plus a sign-7 condition on the base's table and column. The second component and
 * condition are null.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class TextEditorDelegate extends AbstractComponentDelegate {
	public TextEditorDelegate(MetaComponent comp) {
		super(comp);
	}

	@Override
	public MetaComponent createNewQueryComponent1() {
		MetaTextEditor Editor = new MetaTextEditor();
		return Editor;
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
	 * Empty override: a text editor adds nothing to a list-view column's properties.
	 */
	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn column) {
		
	}
	
}
