package com.vellelia.yes.automap.print.template.map.panel;

import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.Comparator;
import java.util.List;

/**
 * A grid layout panel prints its fields row by row as the layout places them (by Y, then X).
 */
public class MapGridLayoutPanel extends MapBasePanel {

	public MapGridLayoutPanel(MetaComponent meta) {
		super(meta);
	}

	@Override
	protected List<MetaComponent> getChildren() {
		List<MetaComponent> children = super.getChildren();
		// super returns a fresh list, so sorting leaves the panel untouched. List.sort is stable,
		// so children with equal Y and X keep their order.
		children.sort(Comparator.comparingInt(MetaComponent::getY).thenComparingInt(MetaComponent::getX));
		return children;
	}
}
