package com.vellelia.yes.meta.datamigration.calculate;

import com.vellelia.yigo.meta.common.MetaMigrationExtension;
import com.vellelia.yigo.meta.common.MetaMigrationExtensionCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.intf.IMetaProject;

/**
 * Finds the migration extension (the group fields a migration template keeps) that the CommonDef
 * of the data object's project declares under the given key.
 */
public class MigrationExtensionUtil {

	/**
	 * Null when the data object has no project, the project no CommonDef, or the CommonDef no
	 * extension of that key.
	 */
	public static MetaMigrationExtension findMigrationExtension(IMetaFactory metaFactory, MetaDataObject dataObject,
			String key) throws Throwable {
		IMetaProject project = dataObject.getProject();
		if (project == null) {
			return null;
		}
		// The CommonDef is looked up by the key of the data object's own project.
		MetaCommonDef commonDef = metaFactory.getCommonDef(project.getKey());
		if (commonDef == null) {
			return null;
		}
		MetaMigrationExtensionCollection collection = commonDef.getMigrationExtensionCollection();
		// A CommonDef without an extension collection also gives null.
		return collection == null ? null : collection.get(key);
	}
}
