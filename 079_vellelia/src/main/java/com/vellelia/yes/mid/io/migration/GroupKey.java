/*
 * Builds a composite grouping key from one data table row. It takes the value of each group column
 * in the order the migration parameters list them, and the date flag chooses the list with or
 * without the period column.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class GroupKey extends MultiKey {
	
	public GroupKey(DataTable _row, MetaMigrationParas _metaParas, boolean _isHaveDate) {
		ArrayList<MetaColumn> wFields = null;
		if (_isHaveDate) {
			wFields = _metaParas.getGroupColumnList();
		} else {
			wFields = _metaParas.getGroupColumnWithNoPeriodList();
		}
		
		for (MetaColumn wField : wFields) {
			Object wTempObject = _row.getObject(wField.getKey());
			// A null or empty-text value aborts the key with error 20. The caption is
			// "Caption(Key)", or empty when the column has no caption.
			if(wTempObject == null || wTempObject.toString().isEmpty()){
				String wCaption = "";
				if (wField.getCaption() == null) {
					wCaption = "";
				}
				else {
					wCaption = wField.getCaption() + "(" + wField.getKey() + ")";
				}			
				MidCoreException wMidCoreException = new MidCoreException(20,
						MidCoreException.formatMessage(null, 20, _metaParas.getTag(), wCaption));
				
				throw wMidCoreException;
			}
			
			this.addValue(new MultiKeyNode(DBTypeUtil.dataType2JavaDataType(wField.getDataType()), wTempObject));
		}
	}	
}
