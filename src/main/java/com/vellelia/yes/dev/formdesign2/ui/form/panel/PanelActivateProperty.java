/*
 * Binds a panel's activate script to the editor through the MetaPanel metadata of the design panel
 * given to the constructor. Unlike the component properties beside it, it extends
 * AbstractObjectProperty and takes a plain IPropertyObject. Null and empty scripts are both stored
 * as null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

final class PanelActivateProperty extends AbstractObjectProperty {
	private BaseDesignPanel2 designPanel;
	
	PanelActivateProperty(BaseDesignPanel2 designPanel2, IPropertyEditorFactory factory, IPropertyObject propertyObject) {
		super(factory, propertyObject);
		this.designPanel = designPanel2;
	}

	@Override
	public final void setValue(Object value) {
		MetaPanel panel = (MetaPanel) this.designPanel.metaObject;
		if (value == null) {
			panel.setActivate(null);
			return;
		}
		MetaBaseScript script = (MetaBaseScript) value;
		String content = script.getContent();
		// A script with null or "" content is dropped, so getValue afterwards returns null instead
		// of a script object with no text.
		if (content == null || content.isEmpty()) {
			panel.setActivate(null);
		} else {
			panel.setActivate(script);
		}

	}

	@Override
	public final Object getValue() {
		MetaPanel panel = (MetaPanel) this.designPanel.metaObject;
		return panel.getActivate();
	}
}
