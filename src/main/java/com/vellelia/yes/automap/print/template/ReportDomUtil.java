/*
 * Builds a print template in memory and parses it back as metadata. A ReportGrid first gets a
 * title section. Each form block's root component is then mapped into the grid through the map
 * that PrintMapFactory picks, and Status fields are switched to list formats. The grid is written
 * into a DOM document under the report tag and loaded by MetaReportLoad, so the result matches a
 * report read from a file.
 */
package com.vellelia.yes.automap.print.template;

import com.vellelia.yes.automap.print.template.map.AbstractMap;
import com.vellelia.yes.automap.print.template.map.PrintMapFactory;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.automap.print.template.map.bridge.ReportGrid;
import com.vellelia.yes.automap.print.template.map.bridge.ReportListItem;
import com.vellelia.yes.automap.print.template.map.bridge.ReportRow;
import com.vellelia.yes.automap.print.template.map.bridge.ReportSection;
import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.report.MetaReport;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Generates a default print template for a form: a title, then the form's fields and tables as
 * its layout shows them, written in the report file format and read back as a MetaReport.
 */
public class ReportDomUtil {

	/**
	 * The template for the form, or null when the form has nothing to print.
	 *
	 * @param statusCollection the statuses a Status field prints by caption; may be null
	 */
	public static MetaReport createDefaultReport(String key, String caption, MetaForm form, MetaDataObject dataObject,
			MetaStatusCollection statusCollection) throws Throwable {
		// Without a body there are no blocks to map, so no template is made.
		if (form == null || form.getMetaBody() == null) {
			return null;
		}
		ReportGrid grid = new ReportGrid();
		ReportSection title = grid.createSection("Title");
		title.setType("Paragraph");
		title.createColumn("Title", caption).setWidth(540);
		ReportRow titleRow = new ReportRow();
		titleRow.createCell("Title", caption);
		title.addRow(titleRow);

		for (MetaBlock block : form.getMetaBody()) {
			MetaComponent root = block.getRoot();
			// A block without a root, or whose root gets no map, adds nothing to the grid.
			AbstractMap map = root == null ? null : PrintMapFactory.createMap(root);
			if (map != null) {
				map.map(grid);
			}
		}
		// The title section is always the first one, so a size of one means no block added a
		// section and the template would print only the title.
		if (grid.getSections().size() == 1) {
			return null;
		}
		// Runs after all blocks are mapped, so it sees cells from every section.
		if (statusCollection != null) {
			showStatusCaptions(grid, statusCollection);
		}

		// The DataSource element is written empty and comes before the grid element.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element report = doc.createElement(MetaReport.TAG_NAME);
		report.setAttribute("Key", key);
		report.setAttribute("Caption", caption);
		report.setAttribute("FormKey", form.getKey());
		doc.appendChild(report);
		report.appendChild(doc.createElement("DataSource"));
		report.appendChild(grid.toElement(doc));

		MetaReportLoad load = new MetaReportLoad(1);
		load.load(doc);
		// The cast holds because the report element is the document's root.
		return (MetaReport) load.getRootMetaObject();
	}

	/**
	 * Turns every cell in any section whose field key is Status, in any letter case, into a list
	 * format. Example: a status with value 10 and caption "Approved" adds an item with Value "10"
	 * and Text "Approved".
	 */
	private static void showStatusCaptions(ReportGrid grid, MetaStatusCollection statusCollection) {
		for (ReportSection section : grid.getSections()) {
			for (ReportRow row : section.getRows()) {
				for (int i = 0; i < row.size(); i++) {
					ReportCell cell = row.getCell(i);
					if ("Status".equalsIgnoreCase(cell.getFieldKey())) {
						ReportFormat format = cell.getDisplay().getFormat();
						format.setDataType("List");
						for (MetaStatus status : statusCollection) {
							format.addItem(new ReportListItem(status.getCaption(), String.valueOf(status.getValue())));
						}
					}
				}
			}
		}
	}
}
