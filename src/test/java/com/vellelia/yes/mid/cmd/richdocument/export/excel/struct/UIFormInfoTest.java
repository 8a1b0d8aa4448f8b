package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The column visibility the client sends with an Excel export, read for the grid "Names" of the
 * sample solution's Customer form: the column the user sees is exported, the hidden one is not.
 */
class UIFormInfoTest {

	@Test
	void gridKeepsVisibleColumnAndDropsHiddenOne() throws Throwable {
		// The sample solution's Customer form must have a grid keyed Names.
		UIFormInfo info = new UIFormInfo(UIJSONHandlerMapTest.sampleVE().getMetaFactory().getMetaForm("Customer"));
		// CellCountry carries hidden:true. Parsing must drop it from the list, not keep it flagged
		// as hidden, so only CellName remains.
		info.parseComponentInfo(new JSONObject("{\"table\":{\"Names\":["
				+ "{\"key\":\"CellName\",\"caption\":\"Name\",\"hidden\":false},"
				+ "{\"key\":\"CellCountry\",\"caption\":\"Country\",\"hidden\":true}]}}"));

		List<UIGridColModelInfo.UIGridColumn> columns = info.getGridInfos().get("Names").getGridColModelInfo().getColumns();
		assertEquals(1, columns.size());
		assertEquals("CellName", columns.get(0).getKey());
		assertFalse(columns.get(0).isHidden());
	}
}
