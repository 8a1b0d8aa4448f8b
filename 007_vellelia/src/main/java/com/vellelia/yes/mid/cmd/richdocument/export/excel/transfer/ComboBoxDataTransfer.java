/*
 * Maps a stored combo-box value to the caption shown for it, choosing the lookup by the control's
 * source type: fixed items, a formula result, a parameterised SQL query, or the form's status
 * collection. When no lookup matches, or for any other source type, the value is returned
 * unchanged, and null is returned as null.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.transfer;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComboBoxDataTransfer implements IExcelDataTransfer {

	@Override
	public Object transFormerData(DefaultContext context, Object value, AbstractMetaObject meta) throws Throwable {
		if (value == null) {
			return value;
		}
		MetaComboBoxProperties properties = (MetaComboBoxProperties)meta;
		int sourceType = properties.getSourceType();
		if (sourceType == 0) {
			for (Iterator<MetaDefaultItem> iterator = properties.getItems().iterator(); iterator.hasNext();) {
				MetaDefaultItem defaultItem = iterator.next();
				// Fixed items and statuses compare by exact string equality, while formula and
				// query codes compare ignoring case.
				if (TypeConvertor.toString(defaultItem.getValue()).equals(value.toString())) {
					return defaultItem.getCaption();
				}
			}
		} else if (sourceType == 1) {
			MetaBaseScript script = properties.getFormulaItems();
			// The formula result is read as entries separated by semicolons, each split at commas
			// into code and caption, so for "1,Open;2,Closed" a value of 2 returns Closed.
			Object eval = context.getMidParser().eval(0, script.getContent());
			String[] split = eval.toString().split(";");
			for (String sp : split) {
				String[] cod = sp.split(",");
				if (cod[0].equalsIgnoreCase(value.toString())) {
					return cod[1];
				}
			}
		} else if (sourceType == 3) {
			MetaFactory factory = MetaFactory.getGlobalInstance();
			// Statuses come from the form named by the context, not from the combo-box properties;
			// with no collection the value falls through unchanged.
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(factory, context.getFormKey());
			if (statusCollection != null) {
				Object tempValue = null;
				for (Iterator<MetaStatus> iterator = statusCollection.iterator(); iterator.hasNext();) {
					MetaStatus metaStatus = iterator.next();
					if (TypeConvertor.toString(metaStatus.getValue()).equals(value.toString())) {
						return metaStatus.getCaption();
					}
				}
			}
			
		} else if (sourceType == 2) {
			String sql = properties.getQueryDef().getStatement().getContent();
			MetaParameterCollection parCol = properties.getQueryDef().getParameterCollection();
			List<Object> lstMetaObj = new ArrayList<Object>();
			if (parCol != null && parCol.size() > 0) {
				for (Iterator<MetaParameter> iterator = parCol.iterator(); iterator.hasNext();) {
					MetaParameter object = iterator.next();
					// Parameters are bound in collection order, each converted from its fixed
					// value to its declared data type.
					Object parameterValue = TypeConvertor.toDataType(object.getDataType(), object.getValue());
					lstMetaObj.add(parameterValue);
				}
			}
			DataTable dt = context.getDBManager().execPrepareQuery(sql, lstMetaObj);
			// Column 0 holds the code. The caption is column 1 when the result has two or more
			// columns, otherwise the code column itself, so a one-column query returns the matched
			// code as a string.
			int index = dt.getMetaData().getColumnCount() > 1 ? 1 : 0;
			for (int i = 0; i < dt.size(); i++) {
				Object orgValue = dt.getObject(i, 0);
				if (TypeConvertor.toString(orgValue).equalsIgnoreCase(value.toString())) {
					return TypeConvertor.toString(dt.getObject(i, index));
				}
			}		
		}
		return value;
	}

}
