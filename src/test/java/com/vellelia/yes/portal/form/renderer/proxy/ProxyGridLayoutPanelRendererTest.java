/*
 * Builds a grid layout panel with one row 30 high and three columns 100 wide. It holds a child at
 * column 0 spanning two columns and another at column 2. It renders them with each child's caption
 * as content and checks the first row's cells.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.web.form.component.panel.ColumnLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.ColumnDef;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.GridLayoutPanel;
import com.vellelia.yes.mid.web.form.component.panel.gridpanel.RowDef;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

public class ProxyGridLayoutPanelRendererTest {

	@Test
	public void columnSpanAtColumnZeroRemovesOnlyTheCoveredCell() {
		GridLayoutPanel panel = new GridLayoutPanel(null, null);
		RowDef rowDef = new RowDef();
		rowDef.setHeight(new DefSize(0, 30));
		panel.getRowDefCollection().addRowDef(rowDef);
		for (int x = 0; x < 3; x++) {
			ColumnDef columnDef = new ColumnDef();
			columnDef.setWidth(new DefSize(0, 100));
			panel.getColumnDefCollection().addColumnDef(columnDef);
		}
		ColumnLayoutPanel wide = new ColumnLayoutPanel(null, null);
		wide.setX(0);
		wide.setY(0);
		wide.setXSpan(2);
		wide.setCaption("wide");
		ColumnLayoutPanel last = new ColumnLayoutPanel(null, null);
		last.setX(2);
		last.setY(0);
		last.setCaption("last");
		panel.addChild(wide);
		panel.addChild(last);

		// The lambda gives each child's caption as its content, so the cells can be told apart by
		// "wide" and "last".
		ArrayList<HashMap<String, Object>> rows = new ProxyGridLayoutPanelRenderer().getPanelItems(m -> m.getCaption(), panel);
		@SuppressWarnings("unchecked")
		List<HashMap<String, Object>> cols = (List<HashMap<String, Object>>) rows.get(0).get("cols");
		// Three columns minus column 1, which the span covers, leave two cells. If the span also
		// dropped column 2, "last" would be missing and the count would be 1.
		assertEquals(2, cols.size());
		assertEquals("wide", cols.get(0).get("content"));
		// The span comes back as the cell's colspan, as the Integer 2.
		assertEquals(2, cols.get(0).get("colspan"));
		assertEquals("last", cols.get(1).get("content"));
	}
}
