/*
 * Registers a Customer cell type group with one Button cell type built on text button properties
 * with a maximum length of 20. It then reads the cell type table JSON for the sample VE and checks
 * that the Button's options name its edit type and its custom formatter and keep that maximum
 * length.
 */
package com.vellelia.yes.mid.mobile.web.json;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.struct.dynamic.CellTypeGroup;
import com.vellelia.yigo.struct.dynamic.CellTypeTable;

import org.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * A text button cell type tells the client its editor along with the button's own options.
 */
public class CellTypeJSONUtilTest {

	@Test
	public void textButtonKeepsItsEditType() throws Throwable {
		CellTypeGroup group = new CellTypeGroup("Customer");
		MetaTextButtonProperties properties = new MetaTextButtonProperties();
		properties.setMaxLength(20);
		group.add(new CellTypeDef("Button", 214, properties));
		// The group goes into the table that getInstance returns, and this test never removes it.
		CellTypeTable.getInstance().add(group);
		JSONObject options = CellTypeJSONUtil.getCellTypeTableJSON(UIJSONHandlerMapTest.sampleVE())
				.getJSONObject("Customer").getJSONObject("Button").getJSONObject("options");
		// The editor type appears in the options next to the button's own property, maxLength.
		assertEquals("textButton", options.optString("edittype"));
		assertEquals("custom", options.optString("formatter"));
		assertEquals(20, options.getInt("maxLength"));
	}
}
