/*
 * Exposes the sizes of a split panel's child components as a single list property. getValue
 * collects each child's location, cast to DefSize, in child order; setValue writes list entry i
 * back to child i and then requests a new layout.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.panel;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;

final class SplitPanelLocationsProperty extends BaseComponentProperty {
	
	private DesignSplitPanel2 panel;
	
	SplitPanelLocationsProperty(DesignSplitPanel2 panel, IPropertyEditorFactory editoryFactory, BaseDesignComponent2 component) {
		super(editoryFactory, component);
		this.panel = panel;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void setValue(Object value) {
		// The unchecked cast is the reason for the annotation; entry i goes to child i, so the
		// list must not hold more entries than the panel has children.
		ArrayList<DefSize> locations = (ArrayList<DefSize>)value;
		DesignSplitPanel2 splitPanel = (DesignSplitPanel2)this.o;
		for(int i=0;i<locations.size();i++)
			splitPanel.getComponents().get(i).setLocation(locations.get(i));
		// Layout is requested once, after every location has been set, rather than once per child.
		splitPanel.requestLayout();
	}
	
	@Override
	public final Object getValue() {
		ArrayList<DefSize> locations = new ArrayList<DefSize>();
		DesignSplitPanel2 splitPanel = (DesignSplitPanel2)this.o;
		for(int i=0;i<splitPanel.getComponents().size();i++)
			locations.add((DefSize)splitPanel.getComponents().get(i).getLocation());
		return locations;
	}
	
}
