/*
 * Builds the shared ElementMap for system setting meta classes. These cover attachment, auth, IO
 * and DTS services and providers; session, login, entry, form, migration and BPM settings; and
 * system topics and columns. The nested holder's static block creates and fills the map once, on
 * the first getInstance call, and every later caller gets the same object.
 */
package com.vellelia.yigo.meta.diff.factory.element;

import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;
import com.vellelia.yigo.meta.setting.MetaAttachmentService;
import com.vellelia.yigo.meta.setting.MetaAuthService;
import com.vellelia.yigo.meta.setting.MetaAuthServices;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaCluster;
import com.vellelia.yigo.meta.setting.MetaDTS;
import com.vellelia.yigo.meta.setting.MetaDTSProvider;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaFormSetting;
import com.vellelia.yigo.meta.setting.MetaIOProvider;
import com.vellelia.yigo.meta.setting.MetaIOService;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaMigrationSetting;
import com.vellelia.yigo.meta.setting.MetaSession;
import com.vellelia.yigo.meta.setting.MetaSessionPara;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.setting.MetaSysColumn;
import com.vellelia.yigo.meta.setting.MetaSysTopic;
import com.vellelia.yigo.meta.setting.MetaSystemTopics;

public class SettingElementMap {

	/**
	 * No locking is needed here, because the JVM initializes the holder class exactly once, even
	 * under concurrent first calls.
	 */
	public static ElementMap getInstance() {
		return SingletonHolder.mapMetaElem;
	}

	private static class SingletonHolder {
		private static ElementMap mapMetaElem;
		static {
			mapMetaElem =  new ElementMap();
			 
			mapMetaElem.put("AttachmentProvider", new MetaAttachmentProvider());
			mapMetaElem.put("AttachmentService", new MetaAttachmentService());
			mapMetaElem.put("AuthService", new MetaAuthService());
			mapMetaElem.put("AuthServices", new MetaAuthServices());
			mapMetaElem.put("SystemTopics", new MetaSystemTopics());
			mapMetaElem.put("SysTopic", new MetaSysTopic());
			mapMetaElem.put("SysColumn", new MetaSysColumn());
			// Column and Table here name the BPM model column and table classes. Other registries
			// bind these same keys to their own classes, which does not clash since each registry
			// is a separate map.
			mapMetaElem.put("Column", new MetaBPMMColumn());
			mapMetaElem.put("Table", new MetaBPMMTable());
			mapMetaElem.put("Cluster", new MetaCluster());
			mapMetaElem.put("DTS", new MetaDTS());
			mapMetaElem.put("DTSProvider", new MetaDTSProvider());
			// From here the keys drop the Setting suffix of their classes, so Entry, Form and
			// Login resolve to MetaEntrySetting, MetaFormSetting and MetaLoginSetting.
			mapMetaElem.put("Entry", new MetaEntrySetting());
			mapMetaElem.put("Form", new MetaFormSetting());
			mapMetaElem.put("IOProvider", new MetaIOProvider());
			mapMetaElem.put("IOService", new MetaIOService());
			mapMetaElem.put("Login", new MetaLoginSetting());
			mapMetaElem.put("MigrationSetting", new MetaMigrationSetting());
			mapMetaElem.put("Session", new MetaSession());
			mapMetaElem.put("SessionPara", new MetaSessionPara());
			mapMetaElem.put("Setting", new MetaSetting());
			mapMetaElem.put("BPMSetting", new MetaBPMSetting());
			
		}
	}


}
