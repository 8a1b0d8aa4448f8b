package com.vellelia.yes.mid.web.form.component.control.dictview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.web.form.component.control.handler.DictViewHandler;
import com.vellelia.yigo.struct.dict.ItemData;

import org.junit.jupiter.api.Test;

/**
 * Selecting the row that is already selected, through another node object with the same key,
 * is a click on it, not a change of row.
 */
public class DictViewTest {

	@Test
	public void selectingTheSameKeyAgainFiresRowClick() throws Throwable {
		StringBuilder events = new StringBuilder();
		DictView view = new DictView(null, null);
		view.setHandler(new DictViewHandler(null) {
			public void rowChanged(DictView dictView, DictViewItem node) {
				events.append("changed ");
			}

			public void rowClick(DictView dictView, DictViewItem node) {
				events.append("click ");
			}
		});
		// Two distinct items with the same ItemData. The second select must match the first by
		// key, not by object, and report a click.
		view.select(new DictViewItem(new ItemData("Customer", 7L)));
		view.select(new DictViewItem(new ItemData("Customer", 7L)));
		// The first select changes the row from none; the second is a click.
		assertEquals("changed click ", events.toString());
	}
}
