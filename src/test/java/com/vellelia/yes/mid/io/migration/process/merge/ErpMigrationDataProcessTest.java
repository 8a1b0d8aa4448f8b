/*
 * Builds data object T in memory, with GroupId as a group-type-0 column and Period as a
 * group-type-1 column, and a data table holding rows (1, 23) and (12, 3). It then runs
 * ErpMigrationDataProcess.mergeData on them with a context that has no DSN and expects both rows
 * to survive. A dictionary cache factory returning null is installed before the context is built
 * and cleared after all tests.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.net.URLClassLoader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Group 1 with period 23 and group 12 with period 3 are different groups, though their group id
 * and period text joined both read "123"; merging keeps both rows.
 */
class ErpMigrationDataProcessTest {

	@AfterAll
	static void tearDown() {
		DictCacheProxyFactory.setInstance(null);
	}

	/**
	 * Builds a column with only its key and group type set; these are the only column settings
	 * this test gives.
	 */
	private static MetaColumn column(String key, int groupType) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setGroupType(groupType);
		return column;
	}

	@Test
	void keepsGroupsWhoseJoinedKeysLookAlike() throws Throwable {
		MetaTable metaTable = new MetaTable();
		metaTable.setKey("T");
		metaTable.add(column("GroupId", 0));
		metaTable.add(column("Period", 1));
		MetaTableCollection tables = new MetaTableCollection();
		tables.add(metaTable);
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setKey("T");
		dataObject.setTableCollection(tables);
		IGlobalEnv env = new IGlobalEnv() {
			public IMetaFactory getMetaFactory() {
				return null;
			}

			public URLClassLoader getPluginsClassLoader() {
				return null;
			}

			public ExtReportFuncImplMap getExtReportFuncImplMap() {
				return null;
			}

			public void unload() {
			}
		};
		DataTable table = new DataTable();
		table.addColumn(new ColumnInfo("GroupId", 1010));
		table.addColumn(new ColumnInfo("Period", 1001));
		table.append();
		table.setObject("GroupId", 1L);
		table.setObject("Period", 23);
		table.append();
		table.setObject("GroupId", 12L);
		table.setObject("Period", 3);

		// The context is built after the null dictionary cache factory is installed, and runs with
		// no DSN.
		DictCacheProxyFactory.setInstance(ctx -> null);
		new ErpMigrationDataProcess().mergeData(new DefaultContext(new MidVE(env, "", null)), table, dataObject);

		// If the key were compared as joined text, "1"+"23" and "12"+"3" would both give "123" and
		// one row would be merged away; a size of 2 shows the two groups stay apart.
		assertEquals(2, table.size());
	}
}
