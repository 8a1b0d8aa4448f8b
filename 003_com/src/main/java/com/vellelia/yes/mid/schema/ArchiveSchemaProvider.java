/*
 * Gathers every schema table an archive run needs for one data object, and reports that data
 * object's keys-migration details. getAllTable appends, in order, the data object's own tables,
 * the BPM data object's tables when the main table has an InstanceID column, and then, for each
 * form bound to the key, the tables of each dictionary used by a dictionary control or a
 * dictionary grid column. Each method resolves the data object again through the context's meta
 * factory and fails with a MetaException when the key is unknown.
 */
package com.vellelia.yes.mid.schema;

import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.total.BPMDataObjectCreater;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The context and the key are fixed at construction; additionTableKeys is stored but none of the
 * methods shown reads it.
 */
public class ArchiveSchemaProvider implements ISchemaProvider {
	private final String dataObjectKey;
	private DefaultContext context = null;

	private final List<String> additionTableKeys;

	public ArchiveSchemaProvider(DefaultContext context, String dataObjectKey, List<String> additionTableKeys) {
		this.context = context;
		this.dataObjectKey = dataObjectKey;
		this.additionTableKeys = additionTableKeys;
	}

	@Override
	public List<MetaSchemaTable> getAllTable() throws Throwable {
		LinkedList<MetaSchemaTable> tableList = new LinkedList<MetaSchemaTable>();

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
		if (dataObject == null) {
			throw new MetaException(25,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined")));
		}
		tableList.addAll(dataObject.getSchemeTableList());

		// The BPM data object is looked up on every call, but its tables are added only when the
		// condition below holds.
		MetaDataObject bpmDataObject = BPMDataObjectCreater.getBPMDataObject(metaFactory);
		if (dataObject.getMainTable().containsKey("InstanceID")) {
			tableList.addAll(bpmDataObject.getSchemeTableList());
		}

		// The forms are found through the global meta factory, while the dictionaries are resolved
		// through the context's factory.
		List<MetaForm> metaFormList = ERPConfigUtil.getMetaFormListByDataObjectKey(MetaFactory.getGlobalInstance(),
				this.dataObjectKey);
		for (MetaForm metaForm : metaFormList) {

			// 表单控件中的字典

			List<MetaComponent> allComponents = metaForm.getAllComponents();
			for (MetaComponent component : allComponents) {
				if (component instanceof MetaDict) {
					MetaDict metaDict = (MetaDict) component;
					String itemKey = metaDict.getItemKey();
					// Any dictionary key that does not resolve aborts the whole call; no partial
					// list is returned.
					MetaDataObject dict = metaFactory.getDataObject(itemKey);
					if (dict == null) {
						throw new MetaException(25, SimpleStringFormat
								.format(StringTable.getString(null, "", "NoDataObjectDefined")));
					}

					tableList.addAll(dict.getSchemeTableList());
				}
			}

			// 表格中的字典列
			List<MetaGridCell> allGridCells = metaForm.getAllGridCells();
			for (MetaGridCell gridCell : allGridCells) {
				// 字典列添加
				if (gridCell.getCellType() == 206) {
					MetaDictProperties metaDictProperties = (MetaDictProperties) gridCell.getProperties();
					String itemKey = metaDictProperties.getItemKey();
					MetaDataObject dict = metaFactory.getDataObject(itemKey);
					if (dict == null) {
						throw new MetaException(25, SimpleStringFormat
								.format(StringTable.getString(null, "", "NoDataObjectDefined")));
					}

					tableList.addAll(dict.getSchemeTableList());
				}
			}

		}

		return tableList;
	}

	@Override
	public List<MetaDataObject> getAllKeysMigrationDataObject() throws Throwable {
		LinkedList<MetaDataObject> tableList = new LinkedList<MetaDataObject>();

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
		if (dataObject == null) {
			throw new MetaException(25,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined")));
		}
		tableList.add(dataObject.getKeysMigrationDataObject());
		// 清除空对象
		tableList.removeAll(Collections.singleton(null));
		return tableList;
	}

	@Override
	public List<String> getKeysMigrationMainTableNameList() throws Throwable {
		LinkedList<String> tableList = new LinkedList<String>();

		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaDataObject dataObject = metaFactory.getDataObject(this.dataObjectKey);
		if (dataObject == null) {
			throw new MetaException(25,
					SimpleStringFormat.format(StringTable.getString(null, "", "NoDataObjectDefined")));
		}
		tableList.add(dataObject.getKeysMigrationMainTableName());
		return tableList;
	}

}
