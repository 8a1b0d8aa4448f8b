/*
 * Renders a column layout panel with two children, at rows 0 and 1, and expects two rows back. The
 * panel counts its getChildCount calls and throws after 1000, so a row loop that does not advance
 * fails the test.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.web.form.component.panel.ColumnLayoutPanel;

import java.util.List;

import org.junit.jupiter.api.Test;

public class ProxyColumnLayoutPanelRendererTest {

	@Test
	public void groupsChildrenByRowAndEnds() {
		ColumnLayoutPanel panel = new ColumnLayoutPanel(null, null) {
			private int calls = 0;

			@Override
			public int getChildCount() {
				// stops a loop that never ends instead of running out of memory
				if (++calls > 1000) {
					throw new IllegalStateException("row loop does not end");
				}
				return super.getChildCount();
			}
		};
		for (int y = 0; y < 2; y++) {
			ColumnLayoutPanel child = new ColumnLayoutPanel(null, null);
			child.setY(y);
			panel.addChild(child);
		}
		// Each child renders as "c"; only the number of rows is checked.
		List<Object> rows = new ProxyColumnLayoutPanelRenderer().getPanelItems(m -> "c", panel);
		assertEquals(2, rows.size());
	}
}
