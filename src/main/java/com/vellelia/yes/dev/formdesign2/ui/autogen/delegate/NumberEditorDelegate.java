/*
 * Builds a two-field range query for a number editor. Each of the two query components copies
 * precision, scale, grouping separator and rounding mode from the base editor. They pair with two
 * sign-6 conditions that share the base key as their group: the first is marked group head, the
 * second group tail. The same four settings are also copied onto a list-view column. Every method
 * that casts requires the base component to be a MetaNumberEditor.
 */
package com.vellelia.yes.dev.formdesign2.ui.autogen.delegate;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;

public class NumberEditorDelegate extends AbstractComponentDelegate {
	public NumberEditorDelegate(MetaComponent comp) {
		super(comp);
	}

	@Override
	public MetaComponent createNewQueryComponent1() {
		MetaNumberEditor comp = new MetaNumberEditor();
		MetaNumberEditor metaEditor = (MetaNumberEditor) this.baseComponent;
		comp.setPrecision(metaEditor.getPrecision());
		comp.setScale(metaEditor.getScale());
		comp.setUseGroupingSeparator(metaEditor.isUseGroupingSeparator());
		comp.setRoundingMode(metaEditor.getRoundingMode());
		return comp;
	}
	
	@Override
	public MetaCondition createCondition1() {
		MetaCondition cond = new MetaCondition();
		cond.setSign(6);
		// Head and tail are linked only by this shared group value: a base key "Amount" puts both
		// conditions in group "Amount".
		cond.setGroup(baseComponent.getKey());
		cond.setGroupHead(true);
		cond.setTableKey(baseComponent.getTableKey());
		cond.setColumnKey(baseComponent.getColumnKey());
		return cond;
	}

	@Override
	public MetaComponent createNewQueryComponent2() {
		// Same copy as the first component, so the lower and upper inputs use identical precision,
		// scale and rounding.
		MetaNumberEditor comp = new MetaNumberEditor();
		MetaNumberEditor metaEditor = (MetaNumberEditor) this.baseComponent;
		comp.setPrecision(metaEditor.getPrecision());
		comp.setScale(metaEditor.getScale());
		comp.setUseGroupingSeparator(metaEditor.isUseGroupingSeparator());
		comp.setRoundingMode(metaEditor.getRoundingMode());
		return comp;
	}

	@Override
	public MetaCondition createCondition2() {
		MetaCondition cond = new MetaCondition();
		cond.setSign(6);
		cond.setGroup(baseComponent.getKey());
		cond.setGroupTail(true);
		cond.setTableKey(baseComponent.getTableKey());
		cond.setColumnKey(baseComponent.getColumnKey());
		return cond;
	}
	
	@Override
	protected void updateListViewColumnProperties(MetaListViewColumn column) {
		MetaNumberEditor baseComp = (MetaNumberEditor) this.baseComponent;
		MetaNumberEditorProperties properties = (MetaNumberEditorProperties) (Object) column.getProperties();
		// Column settings are read from the base's properties object, whereas the query components
		// use the editor's own getters.
		MetaNumberEditorProperties baseProperties = baseComp.getProperties();
		
		properties.setScale(baseProperties.getScale());
		properties.setPrecision(baseProperties.getPrecision());
		properties.setRoundingMode(baseProperties.getRoundingMode());
		
		properties.setUseGroupingSeparator(baseProperties.isUseGroupingSeparator());
	}
}
