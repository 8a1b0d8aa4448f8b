package com.vellelia.yigo.mid.migration;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * 迁移数据的“检查”钩子，如果迁移时需要做一些检查，实现此接口
 *
 */
public interface IMigrationDataCheck {
	
	/**
	 * 迁移后的变更数据集
	 * 一些迁移的业务检查，如核对结转表与源表金额是否一致，如有问题需要抛出异常中止本次迁移
	 * @param dataTable
	 * @throws Throwable 
	 */
	void check(DefaultContext context, DataTable dataTable) throws Throwable ;

}
