/*
 * Builds minimal ERP maps by hand and merges a vest map into a base map with doMergeERPMap, then
 * checks the base object, which the merge changes in place. The meta factory is a proxy that
 * returns null for every call, which is enough for these merges.
 */
package com.vellelia.yes.erpdatamap.vest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.erpdatamap.target.ERPMetaFeedback;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetField;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTable;
import com.vellelia.yes.erpdatamap.target.ERPMetaTargetTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

/**
 * A vest map (one naming extend) is merged into its base map at start-up.
 */
class ERPMapVestDiffProcessorTest {

	private static final IMetaFactory FACTORY = (IMetaFactory) Proxy.newProxyInstance(
			IMetaFactory.class.getClassLoader(), new Class<?>[] { IMetaFactory.class }, (p, m, a) -> null);

	/**
	 * Each map gets an empty source table collection and a target collection holding at most the
	 * given table; a null table leaves the target collection empty.
	 */
	private static ERPMetaMap map(String key, String condition, ERPMetaTargetTable table) {
		ERPMetaMap map = new ERPMetaMap();
		map.setKey(key);
		map.setMapCondition(condition);
		map.setSourceTableCollection(new ERPMetaSourceTableCollection());
		ERPMetaTargetTableCollection tables = new ERPMetaTargetTableCollection();
		if (table != null) {
			tables.add(table);
		}
		map.setTargetTableCollection(tables);
		return map;
	}

	/**
	 * Base and vest tables both use the key Dtl and the field definition Qty, so the merge meets
	 * the same target field and only the feedback key differs.
	 */
	private static ERPMetaTargetTable table(String feedbackFieldKey) {
		ERPMetaFeedback feedback = new ERPMetaFeedback();
		feedback.setFieldKey(feedbackFieldKey);
		ERPMetaTargetField field = new ERPMetaTargetField();
		field.setDefinition("Qty");
		field.add(feedback);
		ERPMetaTargetTable table = new ERPMetaTargetTable();
		table.setKey("Dtl");
		table.add(field);
		return table;
	}

	@Test
	void vestConditionOverBaseWithoutCondition() throws Throwable {
		ERPMetaMap base = map("Base", null, null);
		ERPMapVestDiffProcessor.doMergeERPMap(map("Vest", "a=1", null), base, FACTORY);
		// A base with a null condition takes the vest's condition as it stands.
		assertEquals("a=1", base.getMapCondition());
	}

	@Test
	void sharedTargetFieldKeepsBothFeedbacks() throws Throwable {
		ERPMetaMap base = map("Base", "", table("BaseQty"));
		ERPMapVestDiffProcessor.doMergeERPMap(map("Vest", "", table("VestQty")), base, FACTORY);
		// The table and field are looked up by key after the merge; the field must hold both
		// feedback keys rather than the vest's replacing the base's.
		ERPMetaTargetField field = base.getTargetTableCollection().get("Dtl").get("Qty");
		assertTrue(field.containsKey("BaseQty"), "base feedback kept");
		assertTrue(field.containsKey("VestQty"), "vest feedback merged");
	}
}
