/*
 * Creates the meta object for a tag name, choosing the element map by the kind of loader
 * environment in use. Each env type maps to one singleton element map whose createMeta builds the
 * object for the tag. Any other environment, including null, falls through to NormalElementMap.
 */
package com.vellelia.yigo.meta.diff.factory;

import com.vellelia.yes.meta.persist.dom.bpm.MetaBPMLoad;
import com.vellelia.yes.meta.persist.dom.bpm.action.monitor.MetaBPMMonitorLoad;
import com.vellelia.yes.meta.persist.dom.datamap.MetaMapLoad;
import com.vellelia.yes.meta.persist.dom.datamigration.MetaDataMigrationLoad;
import com.vellelia.yes.meta.persist.dom.enhance.MetaEnhanceLoad;
import com.vellelia.yes.meta.persist.dom.excel.MetaExcelTemplateLoad;
import com.vellelia.yes.meta.persist.dom.mapping.MetaMappingLoad;
import com.vellelia.yes.meta.persist.dom.permission.filter.MetaPermissionFilterLoad;
import com.vellelia.yes.meta.persist.dom.report.MetaReportLoad;
import com.vellelia.yes.meta.persist.dom.setting.MetaSettingLoad;
import com.vellelia.yes.meta.persist.dom.solution.MetaSolutionLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.diff.factory.element.BPMElementMap;
import com.vellelia.yigo.meta.diff.factory.element.EnhanceElementMap;
import com.vellelia.yigo.meta.diff.factory.element.ExcelElementMap;
import com.vellelia.yigo.meta.diff.factory.element.MapElementMap;
import com.vellelia.yigo.meta.diff.factory.element.MappingElementMap;
import com.vellelia.yigo.meta.diff.factory.element.MigrationElementMap;
import com.vellelia.yigo.meta.diff.factory.element.NormalElementMap;
import com.vellelia.yigo.meta.diff.factory.element.PathElementMap;
import com.vellelia.yigo.meta.diff.factory.element.PermissionElementMap;
import com.vellelia.yigo.meta.diff.factory.element.ReportElementMap;
import com.vellelia.yigo.meta.diff.factory.element.SettingElementMap;
import com.vellelia.yigo.meta.diff.factory.element.SolutionElementMap;
import com.vellelia.yigo.meta.diff.impl.IMetaElementFactory;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbookLoad;
import com.vellelia.yigo.meta.path.MetaRelationPathLoad;

public class DiffMetaElementFactory implements IMetaElementFactory {

	@Override
	public AbstractMetaObject create(String tagName, IMetaEnv env) {
		if (env instanceof MetaRelationPathLoad) {
			return PathElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaSettingLoad) {
			return SettingElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaSolutionLoad) {
			return SolutionElementMap.getInstance().createMeta(tagName);
		}
		// Both BPM load types share one map, so a tag yields the same meta class whether read
		// through MetaBPMLoad or MetaBPMMonitorLoad.
		if (env instanceof MetaBPMLoad || env instanceof MetaBPMMonitorLoad) {
			return BPMElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaEnhanceLoad) {
			return EnhanceElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaMappingLoad) {
			return MappingElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaPermissionFilterLoad) {
			return PermissionElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaReportLoad) {
			return ReportElementMap.getInstance().createMeta(tagName);
		}
		// Excel template and workbook loads likewise share one map, even though the two load
		// classes come from different packages.
		if (env instanceof MetaExcelTemplateLoad || env instanceof MetaExcelWorkbookLoad) {
			return ExcelElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaMapLoad) {
			return MapElementMap.getInstance().createMeta(tagName);
		}
		if (env instanceof MetaDataMigrationLoad) {
			return MigrationElementMap.getInstance().createMeta(tagName);
		}
		return NormalElementMap.getInstance().createMeta(tagName);
	}
}
