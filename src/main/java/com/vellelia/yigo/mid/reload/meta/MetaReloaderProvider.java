/*
 * Maps a folder or file name under a project to the reloader that handles it, such as `Form` to
 * the form reloader or `Entry.xml` to the entry reloader. The map is filled once in a static
 * initializer. Each name gets a single shared instance, so state set on an instance, such as a
 * schema reloader, applies to every later lookup.
 */
package com.vellelia.yigo.mid.reload.meta;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;

import java.util.Map;

public class MetaReloaderProvider {
	private static Map<String, IMetaReloader> map = null;

	static {
		map = new HashMapIgnoreCase();
		map.put("Form", new MetaFormReloader());
		map.put("DataObject", new MetaDataObjectReloader());
		map.put("DataMigration", new MetaDataMigrationReloader());
		map.put("Entry.xml", new MetaEntryReloader());
		map.put("DataMap", new MetaDataMapReloader());
		map.put("Report", new MetaReportReloader());
		map.put("ExcelTemplate", new MetaExcelTemplateReloader());
		map.put("BPM", new MetaBPMReloader());
		map.put("CommonDef.xml", new MetaCommonDefReloader());
		map.put("Enhance.xml", new MetaEnhanceReloader());
	}

	public static IMetaReloader getReloader(String dir) {
		// Returns null for a name that was never registered, so callers must check the result
		// before use.
		return map.get(dir);
	}
}
