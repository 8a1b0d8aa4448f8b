package com.vellelia.yes.meta.json.dynamic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yigo.meta.common.MetaCondition;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * A dynamic grid's cell type group written to JSON by its handler and read back by the same handler.
 */
public class MetaCellTypeGroupJSONHandlerTest {

	@Test
	void groupWithConditionRoundTrips() throws Throwable {
		MetaCondition condition = new MetaCondition();
		condition.setTableKey("EGS_Stock");
		condition.setColumnKey("Amount");
		MetaCellTypeDef def = new MetaCellTypeDef();
		def.setKey("Amount");
		def.setCaption("Amount");
		def.setCondition(condition);
		MetaCellTypeGroup group = new MetaCellTypeGroup();
		group.setFormKey("Stock");
		group.add(def);

		MetaCellTypeGroupJSONHandler handler = new MetaCellTypeGroupJSONHandler();
		// Only the group is given; the three other arguments are null, so this round trip needs
		// nothing from them.
		JSONObject json = handler.toJSON(null, null, group, null);
		MetaCellTypeGroup read = handler.fromJSON(json);

		assertEquals("Stock", read.getFormKey());
		assertEquals(1, read.size());
		// The def is found by its own key, so the key must also survive the write and read.
		MetaCellTypeDef readDef = read.get("Amount");
		assertEquals("EGS_Stock", readDef.getCondition().getTableKey());
		assertEquals("Amount", readDef.getCondition().getColumnKey());
	}
}
