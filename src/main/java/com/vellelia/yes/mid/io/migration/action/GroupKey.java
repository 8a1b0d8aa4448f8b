/*
 * Builds a composite grouping key from the row's values of every group column in the migration
 * table parameters, each tagged with the Java type derived from the column's data type.
 */
package com.vellelia.yes.mid.io.migration.action;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yigo.meta.datamigration.calculate.MetaColumnM;
import com.vellelia.yigo.meta.datamigration.calculate.MetaMigrationTableParas;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;

public class GroupKey extends MultiKey {

	public GroupKey(DataTable _row, MetaMigrationTableParas _metaParas, boolean _isHaveDate) {
		ArrayList<MetaColumnM> wFields = (ArrayList<MetaColumnM>) (ArrayList) _metaParas.getGroupColumnList();

		for (MetaColumnM wField : wFields) {
			Object wTempObject = _row.getObject(wField.getKey());
			// Only null fails here, with GROUP_KEY_NULL and a caption of the form "(Key)". An
			// empty string is accepted as a key part.
			if (wTempObject == null) {
				String wCaption = "";
				wCaption = "(" + wField.getKey() + ")";
				MidCoreException wMidCoreException = new MidCoreException(MidCoreException.GROUP_KEY_NULL,
						MidCoreException.formatMessage(null, MidCoreException.GROUP_KEY_NULL,
								_metaParas.getTag(), wCaption));
				throw wMidCoreException;
			}
			this.addValue(new MultiKeyNode(DBTypeUtil.dataType2JavaDataType(wField.getDataType()), wTempObject));
		}
	}
}
