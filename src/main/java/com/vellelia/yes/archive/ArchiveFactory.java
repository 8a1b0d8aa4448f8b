/*
 * Builds the IArchive that handles one archive group, looked up by its group key. The group's
 * target setting supplies a type code. For type 0 the factory takes the data source named in that
 * setting as the target and the default data source as the source. It opens a manager for each and
 * passes both, with the group's rule set, to a NormalArchive. Any other type code yields null.
 */
package com.vellelia.yes.archive;

import com.vellelia.yes.archive.exception.ArchiveException;
import com.vellelia.yes.archive.i18n.StringTable;
import com.vellelia.yes.archive.normal.NormalArchive;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.DSNItemCollection;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.archive.MetaArchive;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.archive.MetaArchiveSetting;
import com.vellelia.yigo.meta.archive.MetaArchiveTarget;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

/**
 * 根据类型获取不同类型的归档实例
 *
 */
public class ArchiveFactory {

	/**
	 * 根据groupKey分组,寻找对应实例
	 * @param groupKey 归档组ID
	 * @return 归档实例
	 * @throws Throwable
	 */
	public static IArchive getArchive(String groupKey) throws Throwable {
		//1.根据归档项,判断类型
		//2.每个类型有不同类型的实现,没有则返回null
		IArchive archive = null;
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		MetaArchive metaArchive = metaFactory.getArchive();
		MetaArchiveSetting setting = metaFactory.getArchiveSetting();
		MetaArchiveTarget target = setting.get(groupKey);
		int type = target.getType();
		switch (type) {
		case 0:
			DSNItemCollection dsns = CoreSetting.getInstance().getDSNCollection();//元数据datasource
			String tarDsnStr = target.getDsn();
			DSNItem tarDsn = dsns.getDSNItem(tarDsnStr);
			// The target DSN must exist among the configured data sources; an unknown name aborts
			// with NO_DSN_DEFINED, with the group key filled into the message.
			if (tarDsn == null) {
				throw new ArchiveException(ArchiveException.NO_DSN_DEFINED, SimpleStringFormat.format(ArchiveException.getStringFormat("NoDSNDefined"), groupKey));
			}
			// The source is always the default data source, so only the target varies from group
			// to group.
			DSNItem srcDsn = dsns.getDefaultDSN();
			IDSNFactory dsnFactory = DSNFactory.getInstance();
			IDBManager tarDBManager = (IDBManager)dsnFactory.createDSN(tarDsn, null);
			IDBManager srcDBManager = (IDBManager)dsnFactory.createDSN(srcDsn, null);
			archive = new NormalArchive(metaArchive.getArchiveRuleCollection().get(groupKey),tarDBManager,srcDBManager);
			break;
		default:
			break;
		}
		return archive;
	}
	
}
