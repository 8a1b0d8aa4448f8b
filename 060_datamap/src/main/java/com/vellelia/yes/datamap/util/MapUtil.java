/*
 * Static helpers that look up data-map and form metadata through the VE's meta factory: the target
 * data object of a map, the source table key of its primary edge, and whether any grid bound to a
 * map target table uses column expansion. Each call fetches metadata from the factory again and
 * keeps no state.
 */
package com.vellelia.yes.datamap.util;

import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.datamap.calculate.MetaMapParas;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTable;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

public class MapUtil {

	public static MetaDataObject getTgtDataObject(VE ve, String sourceMapKey) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaMap metaMap = factory.getDataMap(sourceMapKey);
		String tgtDataObjectKey = metaMap.getTgtDataObjectKey();
		return factory.getDataObject(tgtDataObjectKey);
	}

	/**
	 * Returns an empty string, not null, when the factory has no map for dataMapKey; otherwise the
	 * key comes from the primary edge of the map's computed parameters.
	 */
	public static String getPrimaryTableKey(VE ve, String dataMapKey) throws Throwable {
		String primaryTableKey = "";
		IMetaFactory factory = ve.getMetaFactory();
		MetaMap metaMap = factory.getDataMap(dataMapKey);
		if (metaMap == null) {
			return primaryTableKey;
		}
		MetaMapParas metaMapParas = metaMap.getDataMapParas(factory);
		primaryTableKey = metaMapParas.getPrimaryMapEdge().getSourceTableKey();

		return primaryTableKey;
	}

	public static boolean hasColumnExpand(VE ve, String dataMapKey, String formKey) throws Throwable {
		IMetaFactory factory = ve.getMetaFactory();
		MetaMap metaMap = factory.getDataMap(dataMapKey);
		MetaForm metaForm = factory.getMetaForm(formKey);

		MetaComponent metaComponent;
		// Returns at the first target table whose bound component is a grid with column expansion;
		// tables with no component on the form are skipped.
		for (Iterator<MetaTargetTable> it = metaMap.getTargetTableCollection().iterator(); it.hasNext();) {
			MetaTargetTable metaTargetTable = it.next();
			if ((metaComponent = metaForm.findComponentByTable(metaTargetTable.getKey())) != null) {
				// 217: grid control type
				if (metaComponent.getControlType() == 217 && ((MetaGrid) metaComponent).hasColumnExpand()) {
					return true;
				}
			}
		}

		return false;
	}
}
