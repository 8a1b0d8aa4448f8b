/*
 * Maps a list view onto one report section: mapSelf creates the section in the parent grid under
 * the list view's key, and initNodeProperties then types it as a table bound to the list view's
 * table. It adds one column per visible list column, then appends a caption head row followed by a
 * field detail row, each with one cell per column.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportGrid;
import com.vellelia.yes.automap.print.template.map.bridge.ReportRow;
import com.vellelia.yes.automap.print.template.map.bridge.ReportSection;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view prints as a table section: a head row of the column captions and a detail row of
 * the columns' fields, the 540 points of the page shared by the columns.
 */
public class MapListView extends AbstractMapComponent {

	public MapListView(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public AbstractReportNode mapSelf(ReportGrid parentNode) {
		return parentNode.createSection(((MetaListView) meta).getKey());
	}

	@Override
	public void initNodeProperties(AbstractReportNode node) {
		MetaListView listView = (MetaListView) meta;
		ReportSection section = (ReportSection) node;
		section.setType("Table");
		section.setTableKey(listView.getTableKey());
		List<MetaListViewColumn> columns = new ArrayList<MetaListViewColumn>();
		if (listView.getColumnCollection() != null) {
			for (MetaListViewColumn column : listView.getColumnCollection()) {
				// Only a Visible text of "false", in any case, hides a column; null or any other
				// value keeps it.
				if (!"false".equalsIgnoreCase(column.getVisible())) {
					columns.add(column);
				}
			}
		}
		// With nothing visible the section keeps its type and table key but gets no columns or
		// rows.
		if (columns.isEmpty()) {
			return;
		}
		ReportRow head = new ReportRow();
		head.setType("DetailHead");
		ReportRow detail = new ReportRow();
		detail.setType("Detail");
		detail.setTableKey(listView.getTableKey());
		// The last column takes the remainder of the integer division so the widths add up to 540:
		// seven columns give six of 77 and a last of 540 - 77*6 = 78.
		int width = 540 / columns.size();
		for (int i = 0; i < columns.size(); i++) {
			MetaListViewColumn column = columns.get(i);
			section.createColumn(column.getKey(), column.getCaption())
					.setWidth(i == columns.size() - 1 ? 540 - width * (columns.size() - 1) : width);
			head.createCell("", column.getCaption());
			ReportCell cell = detail.createCell(column.getKey(), "");
			cell.setSourceType("Field");
			cell.setTableKey(listView.getTableKey());
			cell.setFieldKey(column.getColumnKey());
		}
		section.addRow(head);
		section.addRow(detail);
	}
}
