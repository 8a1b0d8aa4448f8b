package com.vellelia.yes.automap.print.template.map;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportGrid;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Maps one form component to its part of a generated print template. A component that stands on
 * its own (a panel, a grid) adds its section to the report grid in mapSelf; a field only fills the
 * cell its panel gives it, in initNodeProperties.
 */
public abstract class AbstractMap {
	protected AbstractMetaObject meta;

	private ReportGrid reportGrid = null;

	public AbstractMap(AbstractMetaObject meta) {
		this.meta = meta;
	}

	public AbstractMetaObject getMeta() {
		return meta;
	}

	public ReportGrid getReportGrid() {
		return reportGrid;
	}

	public void setReportGrid(ReportGrid reportGrid) {
		this.reportGrid = reportGrid;
	}

	/**
	 * Creates this component's own node in the report grid; null for a component that only fills a
	 * cell.
	 */
	public AbstractReportNode mapSelf(ReportGrid parentNode) {
		// Default for fields: they have no node of their own, so map adds nothing, and the panel
		// fills their cell through initNodeProperties.
		return null;
	}

	/**
	 * Sets the node's properties from the component's.
	 */
	public abstract void initNodeProperties(AbstractReportNode node);

	/**
	 * Adds this component to the report grid: its own node, then that node's properties. Returns
	 * the node, or null when the component has none of its own.
	 */
	public AbstractReportNode map(ReportGrid grid) {
		// The grid is set before mapSelf, so subclasses can reach it through getReportGrid while
		// building.
		setReportGrid(grid);
		AbstractReportNode node = mapSelf(grid);
		// initNodeProperties is never called with null from here.
		if (node != null) {
			initNodeProperties(node);
		}
		return node;
	}
}
