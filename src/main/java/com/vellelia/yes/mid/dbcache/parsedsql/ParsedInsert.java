/*
 * Decides whether a parsed INSERT can use the cache and maps its column list onto DataTable column
 * positions. Caching needs an explicit column list containing the OID field, a value list rather
 * than a sub-select, no ON DUPLICATE KEY UPDATE, full table metadata and approval from
 * IgnoreSqlCacheSetting. The verdict and the column mapping are each computed once.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.dbcache.config.IgnoreSqlCacheSetting;
import com.vellelia.yes.mid.dbcache.config.TablePrimarySetting;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.insert.Insert;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.util.deparser.InsertDeParser;

import org.apache.commons.lang3.ArrayUtils;

public class ParsedInsert extends ParsedSql {
	final Insert insert;

	public ParsedInsert(String sql, Insert insert) {
		super(sql);
		this.insert = insert;
	}

	private Boolean cachedSupport = null;
	private int[] columnIndexes;

	@Override
	public boolean isSupportCache() throws Throwable {
		if (cachedSupport == null) {
			synchronized (this) {
				if (cachedSupport == null) {
					boolean isIdentifierIncert = false;
					String oidField = TablePrimarySetting.getOIDField(this.getCacheTableName());
					List columns = insert.getColumns();

					// An INSERT without a column list leaves isIdentifierIncert false, so it is
					// never cached.
					if (columns != null) {
						for (Iterator iter = columns.iterator(); iter.hasNext();) {
							Column col = (Column) iter.next();
							if (oidField.equalsIgnoreCase(col.getColumnName())) {
								isIdentifierIncert = true;
								break;
							}
						}
					}

					cachedSupport = !(insert.getItemsList() instanceof SubSelect) && isIdentifierIncert
							&& MetaTableCache.getFullMetaTable(this.getCacheTableName()) != null
							&& !insert.isUseOnDuplicateKeyUpdate() // ON DUPLICATE KEY UPDATE
							&& IgnoreSqlCacheSetting.isSupportCacheTables(getTableNames());
				}
			}
		}
		return cachedSupport;
	}

	@Override
	protected List<String> findTableNames() {
		final List<String> rslt = new ArrayList<>();
		StringBuffer buffer = new StringBuffer(512);
		DeParser deParser = this.getSelectDeParser(rslt, buffer);
		new InsertDeParser(deParser.getExpressionDeParser(), deParser.getSelectDeParser(), buffer).deParse(insert);
		rslt.add(insert.getTable().getName());
		return rslt;
	}

	@Override
	public Statement getStatement() {
		return insert;
	}

	public int[] getColumnIndexes(DataTable dt) {
		// Computed from the first DataTable passed and cached; later calls return that array
		// whatever table they get, so callers must pass tables with the same layout.
		if (columnIndexes == null) {
			if (insert.getItemsList() instanceof ExpressionList) {
				List columns = insert.getColumns();
				int count = columns.size();
				int[] array = new int[count];
				DataTableMetaData meta = dt.getMetaData();

				for (int i = 0; i < count; i++) {
					Column column = (Column) columns.get(i);
					// Lookup is by column key; with columns (OID, NAME) at positions 0 and 3 the
					// result is {0, 3}.
					int colIdx = meta.findColumnIndexByKey(column.getColumnName());
					if (colIdx < 0) {
						// Nothing is cached when this throws, so a later call tries again.
						throw new RuntimeException("字段" + column.getColumnName() + "在表" + this.getCacheTableName() + "中不存在，请检查相关SQL语句。"+this.sql);
					}
					array[i] = colIdx;
				}
				this.columnIndexes = array;
			} else {
				// Non-list values, such as a sub-select, map to an empty array.
				this.columnIndexes = ArrayUtils.EMPTY_INT_ARRAY;
			}
		}

		return this.columnIndexes;
	}
}
