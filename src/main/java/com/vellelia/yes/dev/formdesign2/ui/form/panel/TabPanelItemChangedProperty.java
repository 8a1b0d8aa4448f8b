/*
 * Exposes the script run when a tab panel's item changes. setValue stores a MetaBaseScript on the
 * panel's MetaTabPanel, and getValue hands back whatever script is stored, which may be null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;

final class TabPanelItemChangedProperty extends BaseComponentProperty {
	
	private DesignTabPanel2 panel;
	
	TabPanelItemChangedProperty(DesignTabPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	public final void setValue(Object value) {
		MetaTabPanel metaObject = (MetaTabPanel)this.panel.metaObject;
		// A null value clears the script.
		if(value == null) {
			metaObject.setItemChanged(null);
			return;
		}
		MetaBaseScript script = (MetaBaseScript)value;
		String content = script.getContent();
		// A script whose content is null or "" is treated like no script and stored as null, so an
		// emptied editor leaves no blank script on the panel.
		if(content == null || content.isEmpty()) {
			metaObject.setItemChanged(null);
			return;
		}
		metaObject.setItemChanged(script);
	}
	
	@Override
	public final Object getValue() {
		MetaTabPanel metaObject = (MetaTabPanel)this.panel.metaObject;
		return metaObject.getItemChanged();
	}
	
}
