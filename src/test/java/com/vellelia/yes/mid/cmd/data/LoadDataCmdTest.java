package com.vellelia.yes.mid.cmd.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.struct.document.FilterMap;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * A LoadData request that names only the data object and the OID loads by that OID.
 */
class LoadDataCmdTest {

	@Test
	void requestWithOnlyAnOIDFiltersByThatOID() throws Throwable {
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("dataObjectKey", "Customer");
		args.put("OID", "3001");
		LoadDataCmd cmd = new LoadDataCmd();
		cmd.dealArguments(null, args);
		// filterMap is read by reflection, so renaming the field in LoadDataCmd breaks this test
		// at run time rather than at compile time.
		Field filterMap = LoadDataCmd.class.getDeclaredField("filterMap");
		filterMap.setAccessible(true);
		// The OID arrives as the string "3001" and must come back parsed to the long 3001.
		assertEquals(3001L, ((FilterMap) filterMap.get(cmd)).getOID());
	}
}
