package com.vellelia.yes.automap.print.template.map.panel;

import com.vellelia.yes.automap.print.template.map.AbstractMap;
import com.vellelia.yes.automap.print.template.map.PrintMapFactory;
import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportGrid;
import com.vellelia.yes.automap.print.template.map.bridge.ReportRow;
import com.vellelia.yes.automap.print.template.map.bridge.ReportSection;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel prints its fields in a paragraph section, two caption and value pairs a row (caption
 * 90, value 180 of the 540 points of the page); a child that is a panel or table adds its own
 * section after this one. A panel with no field leaves no section.
 */
public class MapBasePanel extends AbstractMap {
	/**
	 * Two pairs of 90 + 180 make 540 points a row, the same width a list view shares among its
	 * columns.
	 */
	public static final int PAIRS_PER_ROW = 2;
	public static final int CAPTION_WIDTH = 90;
	public static final int VALUE_WIDTH = 180;

	public MapBasePanel(MetaComponent meta) {
		super(meta);
	}

	@Override
	public AbstractReportNode mapSelf(ReportGrid parentNode) {
		ReportSection section = parentNode.createSection(((MetaComponent) meta).getKey());
		section.setType("Paragraph");
		// Columns are created in the order Caption0, Value0, Caption1, Value1.
		for (int i = 0; i < PAIRS_PER_ROW; i++) {
			section.createColumn("Caption" + i, "").setWidth(CAPTION_WIDTH);
			section.createColumn("Value" + i, "").setWidth(VALUE_WIDTH);
		}
		return section;
	}

	/**
	 * The child components in the order they are printed.
	 */
	protected List<MetaComponent> getChildren() {
		MetaComponent panel = (MetaComponent) meta;
		List<MetaComponent> children = new ArrayList<MetaComponent>();
		for (int i = 0; i < panel.getComponentCount(); i++) {
			children.add(panel.getComponent(i));
		}
		return children;
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		ReportSection section = (ReportSection) node;
		ReportRow row = null;
		for (MetaComponent child : getChildren()) {
			// Only an explicit "false", in any case, hides a child.
			if ("false".equalsIgnoreCase(child.getVisible())) {
				continue;
			}
			AbstractMap map = PrintMapFactory.createMap(child);
			// Calling map() here lets a nested panel or table add its section during this loop, so
			// it comes after this panel's section.
			if (map == null || map.map(getReportGrid()) != null) {
				// not printable, or printed in a section of its own
				continue;
			}
			// A row holds PAIRS_PER_ROW * 2 = 4 cells; a new row starts once the last one is full.
			if (row == null || row.size() == PAIRS_PER_ROW * 2) {
				row = new ReportRow();
				section.addRow(row);
			}
			row.createCell(child.getKey() + "Caption", child.getCaption());
			ReportCell value = row.createCell(child.getKey(), "");
			value.setSourceType("Field");
			value.setTableKey(child.getTableKey());
			value.setFieldKey(child.getColumnKey());
			// The child's mapping sets the value cell's format, such as a date pattern or list
			// items.
			map.initNodeProperties(value);
		}
		// No field printed: the empty section is dropped. This also guarantees row is non-null in
		// the padding below.
		if (section.getRows().isEmpty()) {
			getReportGrid().removeSection(section);
			return;
		}
		// Pads the last row with empty cells; with 3 fields the second row holds one pair and two
		// blanks.
		while (row.size() < PAIRS_PER_ROW * 2) {
			row.createCell("", "");
		}
	}
}
