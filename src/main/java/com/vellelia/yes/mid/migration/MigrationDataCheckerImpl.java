/*
 * Checks every row of a migration target table against the check rules declared on the target data
 * object. The constructor resolves the migration parameters once and notes whether any rules
 * exist. checkData returns at once when there are none, rejects update strategies 4 and 5, and
 * splits the rules into value comparisons and scripts. It then walks each row and throws a
 * MidCoreException at the first rule that fails, using the rule's own error text or, when that is
 * empty, a localized message naming the target data object and the rule description.
 */
package com.vellelia.yes.mid.migration;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.datamigration.calculate.MetaMigrationParas;
import com.vellelia.yes.mid.util.MigrationI18NUtil;
import com.vellelia.yes.struct.datatable.DataTableParser;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRule;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckRuleCollection;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;
import com.vellelia.yigo.meta.dataobject.MetaMigrationValueCompare;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.migration.IMigrationDataCheck;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MigrationDataCheckerImpl
{
	private MetaDataMigration metaMigration;
	private MetaMigrationParas migrationParas;
	private boolean needLoadData = false;
	
	public MigrationDataCheckerImpl(DefaultContext _context, MetaDataMigration _metaMigration) throws Throwable
	{
		this.metaMigration = _metaMigration;
		this.migrationParas = _metaMigration.getMigrationParas(_context.getVE().getMetaFactory());
		MetaMigrationCheckRuleCollection ruleCollection = this.migrationParas.getTgtDataObject().getMigrationCheckRuleCollection();
		// True only for a non-null, non-empty rule collection; checkData returns early otherwise,
		// so it never iterates a null collection.
		needLoadData = ruleCollection != null && ruleCollection.size() > 0;
	}
	
	public void checkData(DefaultContext _context, DataTable _dataTable) throws Throwable
	{
		if(!needLoadData) {
			return;
		}
		
		// This check runs after the needLoadData test, so strategy 4 or 5 is only rejected when
		// check rules actually exist.
		if (this.migrationParas.getTgtDataObject().getMigrationUpdateStrategy() == 4 ||
			this.migrationParas.getTgtDataObject().getMigrationUpdateStrategy() == 5) {
			// 更新策略为4或5时不允许检查数据
			throw new MidCoreException(MidCoreException.FOCUS_CHANGE_DENY_CHECK, 
					MidCoreException.formatMessage(_context.getEnv(), MidCoreException.FOCUS_CHANGE_DENY_CHECK));
		}
		
		MetaMigrationCheckRuleCollection ruleCollection = this.migrationParas.getTgtDataObject().getMigrationCheckRuleCollection();
		
		ArrayList<MetaMigrationValueCompare> measureCompareList = new ArrayList<MetaMigrationValueCompare>();
		
		ArrayList<MetaMigrationCheckScript> scriptList = new ArrayList<MetaMigrationCheckScript>();
		
		for (MetaMigrationCheckRule checkRule : ruleCollection) {
			// Rules of any other type fall through both branches and are ignored.
			if (checkRule instanceof MetaMigrationValueCompare) {
				measureCompareList.add((MetaMigrationValueCompare) checkRule);
			}else if (checkRule instanceof MetaMigrationCheckScript) {
				scriptList.add((MetaMigrationCheckScript) checkRule);
			}
		}
		
		DataTableParser parser = null;
		// The parser is only built when script rules exist, which guarantees it is non-null
		// whenever case 0 below runs.
		if (scriptList.size() > 0) {
			parser = new DataTableParser(_dataTable);
		}
		String tgtDataObjectName = this.migrationParas.getTgtDataObject().getKey() + "(" + this.migrationParas.getTgtDataObject().getCaption() + ")";
		_dataTable.beforeFirst();
		while (_dataTable.next()) {
			// 检查数值
			for(MetaMigrationValueCompare compareItem:measureCompareList) {
				BigDecimal currentValue = TypeConvertor.toBigDecimal(_dataTable.getObject(compareItem.getColumnKey()));
				BigDecimal targetValue = new BigDecimal(compareItem.getValue());
				// A rule fails only when the row value is strictly below the configured value:
				// with value "10", a row holding 5 gives -1 and throws, while 10 or 12 passes.
				if (currentValue.compareTo(targetValue) == -1) {
					// 生成错误信息
					String errorInfo = compareItem.getErrorInfo();
					if (errorInfo == null || errorInfo.length() <= 0) {
						errorInfo = MigrationI18NUtil.getStringWithArgs(this.metaMigration, _context.getVE(), this.metaMigration.getKey(), "MigrationRuleCheckConflict", new Object[] {tgtDataObjectName, compareItem.getDescription()});
					}
					throw new MidCoreException(MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, errorInfo);
				}
			}
			
			for (MetaMigrationCheckScript checkScriptItem :scriptList) {
				// Type 0 evaluates the content as a boolean expression on the current row, type 2
				// names an IMigrationDataCheck class, and any other type is skipped.
				switch(checkScriptItem.getType()) {
				case 0:
					boolean result = TypeConvertor.toBoolean(parser.eval(checkScriptItem.getType(), checkScriptItem.getContent()));
					if (!result) {
						// 生成错误信息
						String errorInfo = checkScriptItem.getErrorInfo();
						if (errorInfo == null || errorInfo.length() <= 0) {
							errorInfo = MigrationI18NUtil.getStringWithArgs(this.metaMigration, _context.getVE(), this.metaMigration.getKey(), "MigrationRuleCheckConflict", new Object[] {tgtDataObjectName, checkScriptItem.getDescription()});
						}
						throw new MidCoreException(MidCoreException.MIGRATION_RULE_CHECK_CONFLICT, errorInfo);
					}	
					break;
				case 2:
					// 内容为IMigrationDataCheck实现类
					String impl = checkScriptItem.getContent();
					if (!StringUtil.isBlankOrNull(impl)) {
						// The class is instantiated again for each row and receives the whole
						// table rather than the current row; blank content skips it.
						IMigrationDataCheck checkerObj = (IMigrationDataCheck)ReflectHelper.newInstance(_context.getVE(), impl);
						checkerObj.check(_context, _dataTable);
					}
					break;
				}
			}
		}
	}
}
