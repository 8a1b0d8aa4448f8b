/*
 * Builds a composite key from the grouping columns of the table's current row, so the merge and
 * conversion code can tell whether neighbouring rows belong to the same group. Each value is
 * wrapped with the Java type derived from its column's data type, in the order of the column list.
 * A null or empty value aborts with a GROUP_KEY_NULL error instead of producing a partial key.
 */
package com.vellelia.yes.mid.io.migration;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.util.DBTypeUtil;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.meta.datamigration.calculate.MigrationDatabjectParas;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.List;

/**
 * 合并&转换数据时分组计算的分组key
 */
public class GroupKey extends MultiKey {

	/**
	 * 构造函数
	 * @param table 数据源数据表
	 * @param paras 迁移参数
	 * @param withPeriod 是否包括期间在内的所有列，在合并数据的时候需要带上周期列
	 */
	public GroupKey(DataTable table, MetaMigrationParas paras, boolean withPeriod) {
		// withPeriod chooses between the full group column list and the list without the period,
		// so the same row can yield a key with or without its period part.
		List<MetaColumn> groupColumnList = withPeriod ? paras.getGroupColumnList() : paras.getGroupColumnWithNoPeriodList();
		
		for (MetaColumn mc : groupColumnList) {
			Object v = table.getObject(mc.getKey());
			if (v == null || v.toString().isEmpty()) {
				// 违反非空约束，空的数据不进行数据集成
				String name  = mc.getCaption() == null ? "" : mc.getCaption() + "(" + mc.getKey() + ")";
				throw new MidCoreException(MidCoreException.GROUP_KEY_NULL, MidCoreException.formatMessage(null, MidCoreException.GROUP_KEY_NULL, new Object[]{paras.getTag(), name}));
			}
			
			addValue(new MultiKeyNode(DBTypeUtil.dataType2JavaDataType(mc.getDataType()), v));
		}
	}
	
	/**
	 * Follows the same rules as the other constructor, except that the error message is given an
	 * empty string where the other passes the migration tag.
	 */
	public GroupKey(DataTable table, MigrationDatabjectParas paras, boolean withPeriod) {
		List<MetaColumn> groupColumnList = withPeriod ? paras.getGroupColumnList() : paras.getGroupColumnWithNoPeriodList();
		
		for (MetaColumn mc : groupColumnList) {
			Object v = table.getObject(mc.getKey());
			if (v == null || v.toString().isEmpty()) {
				// 违反非空约束，空的数据不进行数据集成
				String name  = mc.getCaption() == null ? "" : mc.getCaption() + "(" + mc.getKey() + ")";
				throw new MidCoreException(MidCoreException.GROUP_KEY_NULL, MidCoreException.formatMessage(null, MidCoreException.GROUP_KEY_NULL, new Object[]{"", name}));
			}
			
			addValue(new MultiKeyNode(DBTypeUtil.dataType2JavaDataType(mc.getDataType()), v));
		}
	}
}
