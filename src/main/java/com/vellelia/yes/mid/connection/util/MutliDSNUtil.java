/*
 * Static helpers for the multi-data-source setup. The first keeps a replaceable initializer, which
 * starts as DefaultMultiDSNInitialization. The second builds a MultiDBDSNItem from configuration
 * strings and property maps. initDSN2Group then places the items into the configured groups: the
 * default item goes into every group, and each other item goes into the groups listed in its own
 * group values.
 */
package com.vellelia.yes.mid.connection.util;

import com.vellelia.yes.mid.connection.MdbDSNGroupValues;
import com.vellelia.yes.mid.connection.MdbDSNItems;
import com.vellelia.yes.mid.connection.MultiDBDSNItem;
import com.vellelia.yes.mid.connection.impl.DefaultMultiDSNInitialization;
import com.vellelia.yes.mid.connection.intf.IMultiDSNInitialization;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupConfig;
import com.vellelia.yes.mid.mysqls.group.Groups;
import com.vellelia.yigo.mid.connection.DBType;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MutliDSNUtil {

	/**
	 * The default initializer throws unless data sources are already loaded.
	 * initIMultiDSNInitialization replaces it.
	 */
	private static IMultiDSNInitialization INSTANCE = new DefaultMultiDSNInitialization();

	public static IMultiDSNInitialization getInstance() {
		return INSTANCE;
	}

	public static void initIMultiDSNInitialization(IMultiDSNInitialization initialization) {
		INSTANCE = initialization;
	}

	public static MultiDBDSNItem buildDSN(MdbDSNItems dsnItems, String dsnKey, String connectionType, String driver,
			String url, String user, String password, String dbType, String dBFactory, Map<String, String> dbFactoryProps, Map<String, String> dataSourceProps, String driverExt) {
		MultiDBDSNItem dbDSNItem = new MultiDBDSNItem();

		dbDSNItem.setName(dsnKey);
		// This uses the same mapping as the archive builder: "dbcp" gives 1, "jndi" gives 2, and
		// any other value, null included, gives 0.
		if ("dbcp".equalsIgnoreCase(connectionType)) {
			dbDSNItem.setConnectionType(1);
		} else if ("jndi".equalsIgnoreCase(connectionType)) {
			dbDSNItem.setConnectionType(2);
		} else {
			dbDSNItem.setConnectionType(0);
		}
		dbDSNItem.setDriver(driver);
		dbDSNItem.setURL(url);
		dbDSNItem.setUser(user);
		dbDSNItem.setPassword(password);
		dbDSNItem.setDBType(DBType.parse(dbType));
		
		dbDSNItem.setDriverExt(driverExt);

		// A blank or null factory name leaves the item's factory setting as the item created it.
		if (StringUtils.isNotBlank(dBFactory)) {
			dbDSNItem.setDBFactory(dBFactory);
		}

		// Entries of dbFactoryProps go through addExtProp and entries of dataSourceProps through
		// addExtProp2, so the two sets stay apart. Null or empty maps are skipped.
		if (null != dbFactoryProps && !dbFactoryProps.isEmpty()) {
			for (String key : dbFactoryProps.keySet()) {
				dbDSNItem.addExtProp(key, dbFactoryProps.get(key));
			}
		}
		
		if (null != dataSourceProps && !dataSourceProps.isEmpty()) {
			for (String key : dataSourceProps.keySet()) {
				dbDSNItem.addExtProp2(key, dataSourceProps.get(key));
			}
		}
		
		return dbDSNItem;
	}

	public static void initDSN2Group(MdbDSNItems dsnItems) {
		//初始化分组配置信息
		Groups groups = GroupConfig.instance.getGroups();
		//读取默认数据源
		MultiDBDSNItem defaultDSN = dsnItems.getDefaultDSN();
		// The default item must carry no group values, because the loop below adds it to every
		// group. The message says the default source belongs to every group and must not be set.
		if(defaultDSN.getGroupValuesList().size() != 0){
			throw new RuntimeException("默认的数据源属于任一个分组，不需要且不得额外设置。");
		}
		//默认数据源加入所有的分组
		for (Group group : groups) {
			group.addDSN(defaultDSN);
		}
		//其它数据源根据设置加入分组
		for (MultiDBDSNItem dsnItem : dsnItems) {
			// This identity check skips the default item so it is not added to each group a second
			// time.
			if (dsnItem == defaultDSN) {
				continue;
			}
			// An item listing several groups joins each of them. An item listing none joins no
			// group.
			for (MdbDSNGroupValues values : dsnItem.getGroupValuesList()) {
				values.group.addDSN(dsnItem);
			}
		}
	}
}
