/*
 * Runs batch charging over one table of the context's document, handling each added rule group in
 * turn. For a group, it evaluates the parameters into a new scope, parses the rule tree once into
 * cached syntax trees, prepares insert and update statements, and deletes all rows of the target
 * database table. Each source row is then evaluated, and the result of the first matching rule is
 * written. Under policy 2, results are summed per key in an in-memory group table that is inserted
 * after the last row. Under other policies, each row is written directly, either by insert or by
 * update with insert as the fallback. The statements, OID allocator, group table and group map are
 * instance fields that processRuleGroup sets before any row is handled, and the later helpers rely
 * on them.
 */
package com.vellelia.yes.mid.batch.charging;

import com.vellelia.yes.common.struct.MultiKey;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.charging.MetaChargingObject;
import com.vellelia.yigo.meta.charging.MetaChargingPara;
import com.vellelia.yigo.meta.charging.MetaChargingParaCollection;
import com.vellelia.yigo.meta.charging.MetaChargingRule;
import com.vellelia.yigo.meta.charging.MetaChargingRuleCollection;
import com.vellelia.yigo.meta.charging.MetaChargingRuleCondition;
import com.vellelia.yigo.meta.charging.MetaChargingRuleExpression;
import com.vellelia.yigo.meta.charging.MetaChargingRuleGroup;
import com.vellelia.yigo.meta.charging.MetaChargingTargetField;
import com.vellelia.yigo.meta.charging.MetaChargingTargetObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.OIDAllocator;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.struct.document.Document;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class BatchChargingProcess {
	/**
	 * Supplies only the key of the source table read from the document; the same key is used for
	 * every group.
	 */
	private MetaChargingObject chargingObject = null;
	/**
	 * Groups in the order they were added; process handles them in that order.
	 */
	private ArrayList<MetaChargingRuleGroup> ruleGroupArray = null;

	public BatchChargingProcess(MetaChargingObject chargingObject) {
		this.chargingObject = chargingObject;
		this.ruleGroupArray = new ArrayList<MetaChargingRuleGroup>();
	}

	public void addRuleGroup(MetaChargingRuleGroup ruleGroup) {
		this.ruleGroupArray.add(ruleGroup);
	}

	/**
	 * Handles every group against the same context; an exception from one group stops the groups
	 * after it.
	 */
	public Object process(DefaultContext context) throws Throwable {
		Object result = null;
		Iterator<MetaChargingRuleGroup> it = this.ruleGroupArray.iterator();
		MetaChargingRuleGroup ruleGroup = null;
		while (it.hasNext()) {
			ruleGroup = it.next();
			processRuleGroup(context, ruleGroup);
		}
		return result;
	}

	/**
	 * Per-group state: processRuleGroup sets it before the first row, and output, outputGroup and
	 * write read it.
	 */
	private PreparedStatement updatePs = null;
	/**
	 * Number of set placeholders in updatePs; the where-clause key placeholders are numbered from
	 * this count plus one.
	 */
	private int updateFieldCount = 0;
	private PreparedStatement insertPs = null;
	private OIDAllocator allocator = null;
	private DataTable groupTable = null;
	/**
	 * Maps a group row's key values to its bookmark in groupTable, so that rows with equal keys
	 * fold into one row; used only under policy 2.
	 */
	private TreeMap<MultiKey, Integer> groupMap = null;

	private void processRuleGroup(DefaultContext context, MetaChargingRuleGroup ruleGroup) throws Throwable {
		String tableKey = this.chargingObject.getTableKey();
		Document document = context.getDocument();
		// A new scope for each group keeps one group's parameter variables out of the next group;
		// the parameters are evaluated once here, not once per row.
		EvalScope scope = new EvalScope(null);
		this.processParas(context, ruleGroup, scope);
		IEval<BaseContext> parser = context.getMidParser();
		ChargingRuleCollection caches = new ChargingRuleCollection(null, null);
		MetaChargingRuleCollection rules = ruleGroup.getRules();
		// Parses every condition and expression text once, so the row loop only evaluates ready
		// syntax trees; caches is a root with no key and no condition.
		this.preParser(parser, rules, caches);
		// Both statements are prepared once and reused for every row; createUpdate also sets
		// updateFieldCount, which output needs for binding.
		this.updatePs = this.createUpdate(context, ruleGroup);
		this.insertPs = this.createInsert(context, ruleGroup);
		this.allocator = new OIDAllocator(context);
		DataTable table = document.get(tableKey);
		MetaChargingTargetObject target = ruleGroup.getTarget();
		int policy = target.getPolicy();
		// Policy 2 sums results in memory, so it needs a group table with one column per target
		// field, in target order, and an empty key map.
		if (policy == 2) {
			this.groupTable = this.createGroupTable(context, ruleGroup);
			this.groupMap = new TreeMap<MultiKey, Integer>();
		}
		// 在汇总前先删除原数据
		String targetObjectKey = target.getObjectKey();
		String targetTableKey = target.getTableKey();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject targetMetaObject = metaFactory.getDataObject(targetObjectKey);
		MetaTable targetMetaTable = targetMetaObject.getTable(targetTableKey);
		IDBManager dbManager = context.getDBManager();
		// The delete has no where clause, so each run replaces earlier results entirely. Under the
		// update policies, an update can therefore only hit rows written earlier in this same run.
		String deleteSql = "delete from " + dbManager.keyWordEscape(targetMetaTable.getBindingDBTableName());
		dbManager.execUpdate(deleteSql);
		table.beforeFirst();
		int count = 0;
		while (table.next(true)) {
			this.doCalc(context, table, ruleGroup, parser, scope, caches, policy);
			count++;
		}
		// Group rows are written only after every source row has been folded in, giving one insert
		// per distinct key.
		if (policy == 2) {
			this.groupTable.beforeFirst();
			while (this.groupTable.next()) {
				this.write(context, ruleGroup, targetMetaTable, this.groupTable, policy);
			}
		}

		// createUpdate and createInsert return null when the group has no target, hence these
		// checks.
		if (this.updatePs != null) {
			this.updatePs.close();
		}
		if (this.insertPs != null) {
			this.insertPs.close();
		}

	}

	/**
	 * Evaluates rules in order and stops at the first one whose condition holds, so at most one
	 * result is written per source row. A missing condition always matches, and a null result is
	 * written as zero. Nested collections are searched depth first, and a collection whose own
	 * condition does not hold is skipped. Returns false when no rule matched, and then nothing is written for the
	 * row.
	 */
	private boolean doCalc(DefaultContext context, DataTable table, MetaChargingRuleGroup ruleGroup,
			IEval<BaseContext> parser, EvalScope scope, ChargingRuleCollection rules, int policy) throws Throwable {
		boolean handled = false;
		MetaChargingTargetObject target = ruleGroup.getTarget();
		int size = rules.size();
		for (int i = 0; i < size; i++) {
			IChargingRuleObject o = rules.get(i);
			if (o.getType() == 0) {
				ChargingRule rule = (ChargingRule) o;
				SyntaxTree condition = rule.getCondition();
				boolean matched = true;
				if (condition != null) {
					// A condition must evaluate to a Boolean, because the unboxing cast requires
					// it.
					matched = (Boolean) parser.eval(condition, scope);
				}
				if (matched) {
					SyntaxTree expression = rule.getExpression();
					Object result = parser.eval(expression, scope);
					if (result == null) {
						result = new BigDecimal(0);
					}
					System.out.println(result);
					// policy selects the path: 2 goes to the group table, and anything else goes
					// to output, which gets the target's own policy to choose between insert and
					// update.
					if (policy == 2) {
						this.outputGroup(context, table, ruleGroup, result, this.groupTable);
					} else {
						this.output(context, table, ruleGroup, result, target.getPolicy());
					}
					handled = true;
					break;
				}
			} else {
				ChargingRuleCollection children = (ChargingRuleCollection) o;
				SyntaxTree condition = children.getCondition();
				if (condition != null && !(Boolean) parser.eval(condition, scope)) {
					continue;
				}
				// The call returns true only when a rule inside the nested collection matched, so
				// an unmatched collection lets the search go on to the next sibling.
				handled = doCalc(context, table, ruleGroup, parser, scope, children, policy);
				if (handled) {
					break;
				}
			}
		}
		return handled;
	}

	/**
	 * Non-key fields form the set list and key fields form the where clause, both in target order,
	 * so all set placeholders come first and the key placeholders follow. Example with unescaped
	 * names: fields A (key), B (assign type 1) and C give "update T set B=B+?,C=? where A=?", with
	 * updateFieldCount 2, so A binds at index 3.
	 */
	private PreparedStatement createUpdate(DefaultContext context, MetaChargingRuleGroup ruleGroup) throws Throwable {
		PreparedStatement ps = null;
		this.updateFieldCount = 0;
		MetaChargingTargetObject target = ruleGroup.getTarget();
		if (target != null) {
			String targetObjectKey = target.getObjectKey();
			String targetTableKey = target.getTableKey();
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaDataObject targetMetaObject = metaFactory.getDataObject(targetObjectKey);
			MetaTable targetMetaTable = targetMetaObject.getTable(targetTableKey);
			IDBManager dbManager = context.getDBManager();
			StringBuilder sbMain = new StringBuilder();
			sbMain.append("update ");
			sbMain.append(dbManager.keyWordEscape(targetMetaTable.getBindingDBTableName()));
			sbMain.append(" set ");
			boolean mainFirst = true;
			StringBuilder sbWhere = new StringBuilder();
			sbWhere.append(" where ");
			boolean whereFirst = true;
			MetaChargingTargetField field = null;
			MetaColumn targetMetaField = null;
			int size = target.size();
			for (int i = 0; i < size; i++) {
				field = target.get(i);
				targetMetaField = targetMetaTable.get(field.getTgtFieldKey());
				if (field.isPK()) {
					if (!whereFirst) {
						sbWhere.append(" and ");
					}
					sbWhere.append(dbManager.keyWordEscape(targetMetaField.getBindingDBColumnName()));
					sbWhere.append("=?");
					whereFirst = false;
				} else {
					if (!mainFirst) {
						sbMain.append(",");
					}
					sbMain.append(dbManager.keyWordEscape(targetMetaField.getBindingDBColumnName()));
					// Assign type 1 adds the bound value to the stored column value, while any
					// other type overwrites the column.
					if (field.getAssignType() == 1) {
						sbMain.append("=");
						sbMain.append(dbManager.keyWordEscape(targetMetaField.getBindingDBColumnName()));
						sbMain.append("+?");
					} else {
						sbMain.append("=?");
					}
					mainFirst = false;
					this.updateFieldCount++;
				}
			}
			sbMain.append(sbWhere.toString());
			String sql = sbMain.toString();
			ps = dbManager.preparedUpdateStatement(sql);
		}
		return ps;
	}

	/**
	 * The first two placeholders are the OID and SOID columns, followed by one placeholder per
	 * target field in target order, key fields included. Example: three fields give
	 * "values(?,?,?,?,?)", and output and write bind one new OID to both of the first two.
	 */
	private PreparedStatement createInsert(DefaultContext context, MetaChargingRuleGroup ruleGroup) throws Throwable {
		PreparedStatement ps = null;
		MetaChargingTargetObject target = ruleGroup.getTarget();
		if (target != null) {
			String targetObjectKey = target.getObjectKey();
			String targetTableKey = target.getTableKey();
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaDataObject targetMetaObject = metaFactory.getDataObject(targetObjectKey);
			MetaTable targetMetaTable = targetMetaObject.getTable(targetTableKey);
			MetaColumn OIDMetaColumn = targetMetaTable.getOIDColumn();
			MetaColumn SOIDMetaColumn = targetMetaTable.getSOIDColumn();
			IDBManager dbManager = context.getDBManager();
			StringBuilder sbMain = new StringBuilder();
			sbMain.append("insert into ");
			sbMain.append(dbManager.keyWordEscape(targetMetaTable.getBindingDBTableName()));
			sbMain.append(" (");
			sbMain.append(OIDMetaColumn.getBindingDBColumnName());
			sbMain.append(",");
			sbMain.append(SOIDMetaColumn.getBindingDBColumnName());
			StringBuilder sbValues = new StringBuilder();
			sbValues.append("values(?,?");
			MetaColumn targetMetaField = null;
			MetaChargingTargetField field = null;
			int size = target.size();
			for (int i = 0; i < size; i++) {
				field = target.get(i);
				sbMain.append(",");
				targetMetaField = targetMetaTable.get(field.getTgtFieldKey());
				sbMain.append(targetMetaField.getBindingDBColumnName());
				sbValues.append(',');
				sbValues.append('?');
			}
			sbMain.append(") ");
			sbMain.append(sbValues.toString());
			sbMain.append(")");
			String sql = sbMain.toString();
			ps = dbManager.preparedUpdateStatement(sql);
		}
		return ps;
	}

	/**
	 * Column i of the returned table matches target field i; its key, data type, access-control
	 * flag and primary flag come from the target column metadata. outputGroup and write address
	 * the columns by this index.
	 */
	private DataTable createGroupTable(DefaultContext context, MetaChargingRuleGroup ruleGroup) throws Throwable {
		DataTable table = new DataTable();
		MetaChargingTargetObject target = ruleGroup.getTarget();
		String targetObjectKey = target.getObjectKey();
		String targetTableKey = target.getTableKey();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaDataObject targetMetaObject = metaFactory.getDataObject(targetObjectKey);
		MetaTable targetMetaTable = targetMetaObject.getTable(targetTableKey);
		MetaColumn targetMetaField = null;
		MetaChargingTargetField field = null;
		int size = target.size();
		for (int i = 0; i < size; i++) {
			field = target.get(i);
			targetMetaField = targetMetaTable.get(field.getTgtFieldKey());
			ColumnInfo col = new ColumnInfo(targetMetaField.getKey(), targetMetaField.getDataType());
			col.setAccessControl(targetMetaField.isAccessControl());
			col.setPrimary(targetMetaField.getIsPrimary());
			table.addColumn(col);
		}
		return table;
	}

	/**
	 * First builds a key from the values of the key fields, then finds or appends the row for that
	 * key and sets each field on it. Example: two rows with key K and results 3 and 4 leave one
	 * row holding 7.
	 */
	private void outputGroup(DefaultContext context, DataTable table, MetaChargingRuleGroup ruleGroup, Object result,
			DataTable targetTable) throws Throwable {
		MetaChargingTargetObject target = ruleGroup.getTarget();
		MultiKey mkey = new MultiKey();
		DataTableMetaData tableMetaData = targetTable.getMetaData();
		ColumnInfo col = null;
		Object value = null;
		MetaChargingTargetField field = null;
		int size = target.size();
		for (int i = 0; i < size; i++) {
			field = target.get(i);
			col = tableMetaData.getColumnInfo(i);
			value = null;
			if (field.isPK()) {
				// Source type 0 reads the named column of the current source row, and type 2 takes
				// the rule result; any other type puts null into the key.
				switch (field.getSrcType()) {
				case 0:
					value = table.getObject(field.getSrcFieldKey());
					break;
				case 2:
					value = result;
					break;
				default:
					break;
				}
				// Each key value is paired with the data type of its group column.
				MultiKeyNode node = new MultiKeyNode(col.getUserDataType(), value);
				mkey.addValue(node);
			}
		}
		boolean oldRow = true;
		Integer bkmk = this.groupMap.get(mkey);
		// A new key appends a row and stores its bookmark. A known key moves the cursor back to
		// its row, so the setObject calls below update that row.
		if (bkmk == null) {
			bkmk = targetTable.append();
			this.groupMap.put(mkey, bkmk);
			oldRow = false;
		} else {
			targetTable.setBookmark(bkmk);
		}
		int size1 = target.size();
		for (int i = 0; i < size1; i++) {
			field = target.get(i);
			value = null;
			switch (field.getSrcType()) {
			case 0:
				// On an existing row this overwrites the stored value, so a non-summed source
				// field keeps the value from the last row with that key.
				value = table.getObject(field.getSrcFieldKey());
				break;
			case 2:
				// The result is stored as a BigDecimal; it is added to the stored value only when
				// the row already existed, and the first row for a key stores it as is.
				value = TypeConvertor.toBigDecimal(result);
				if (oldRow) {
					BigDecimal oldValue = targetTable.getNumeric(i);
					value = oldValue.add(TypeConvertor.toBigDecimal(value));
				}
				break;
			default:
				break;
			}
			targetTable.setObject(i, value);

		}
	}

	/**
	 * Policy 0 always inserts. Any other policy runs the update first and inserts the same row
	 * only when no row was updated.
	 */
	private void output(DefaultContext context, DataTable table, MetaChargingRuleGroup ruleGroup, Object result,
			int policy) throws Throwable {
		MetaChargingTargetObject target = ruleGroup.getTarget();
		if (target != null) {
			String targetObjectKey = target.getObjectKey();
			String targetTableKey = target.getTableKey();
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaDataObject targetMetaObject = metaFactory.getDataObject(targetObjectKey);
			targetMetaObject.getTable(targetTableKey);
			if (policy == 0) {
				// One new OID fills both the OID and the SOID placeholders.
				long newOID = this.allocator.applyNewOID();
				this.insertPs.setObject(1, newOID);
				this.insertPs.setObject(2, newOID);
				// Field values bind from index 3, after the two OID placeholders, in the same
				// target order createInsert used for the columns.
				int index = 3;
				Object value = null;
				MetaChargingTargetField field = null;
				int size = target.size();
				for (int i = 0; i < size; i++) {
					field = target.get(i);
					value = null;
					switch (field.getSrcType()) {
					case 0:
						value = table.getObject(field.getSrcFieldKey());
						break;
					case 2:
						value = result;
						break;
					default:
						break;
					}
					this.insertPs.setObject(index, value);
					index++;
				}
				this.insertPs.executeUpdate();
			} else {
				int valueIndex = 1;
				// Set placeholders start at 1 and key placeholders follow them. Example: with two
				// non-key fields, the set values bind to 1 and 2 and the first key binds to 3.
				int whereIndex = this.updateFieldCount + 1;
				Object value = null;
				MetaChargingTargetField field = null;
				int size = target.size();
				for (int i = 0; i < size; i++) {
					field = target.get(i);
					value = null;
					switch (field.getSrcType()) {
					case 0:
						value = table.getObject(field.getSrcFieldKey());
						break;
					case 2:
						value = result;
						break;
					default:
						break;
					}
					if (field.isPK()) {
						this.updatePs.setObject(whereIndex, value);
						whereIndex++;
					} else {
						this.updatePs.setObject(valueIndex, value);
						valueIndex++;
					}
				}
				int count = this.updatePs.executeUpdate();
				// No row had these key values, so the full row is inserted; an assign-type 1 field
				// then starts from the result itself instead of adding to a stored value.
				if (count == 0) {
					long newOID = this.allocator.applyNewOID();
					this.insertPs.setObject(1, newOID);
					this.insertPs.setObject(2, newOID);
					int index = 3;
					int size1 = target.size();
					for (int i = 0; i < size1; i++) {
						field = target.get(i);
						value = null;
						switch (field.getSrcType()) {
						case 0:
							value = table.getObject(field.getSrcFieldKey());
							break;
						case 2:
							value = result;
							break;
						default:
							break;
						}
						this.insertPs.setObject(index, value);
						index++;
					}
					this.insertPs.executeUpdate();
				}
			}

		}
	}

	/**
	 * Column i of the group table feeds insert placeholder i+3, because both follow target field
	 * order.
	 */
	private void write(DefaultContext context, MetaChargingRuleGroup ruleGroup, MetaTable metaTable, DataTable table,
			int policy) throws Throwable {
		long newOID = this.allocator.applyNewOID();
		this.insertPs.setObject(1, newOID);
		this.insertPs.setObject(2, newOID);
		int index = 3;
		Object value = null;
		MetaChargingTargetObject target = ruleGroup.getTarget();
		int size = target.size();
		for (int i = 0; i < size; i++) {
			value = table.getObject(i);
			this.insertPs.setObject(index, value);
			index++;
		}
		this.insertPs.executeUpdate();
	}

	/**
	 * Mirrors the metadata rule tree under parent in the same order, parsing each non-empty
	 * condition and expression text once. A missing or empty text leaves a null tree. Composite
	 * type 0 is a single rule, and any other type is treated as a nested collection and recursed
	 * into.
	 */
	private void preParser(IEval<BaseContext> parser, MetaChargingRuleCollection rules, ChargingRuleCollection parent)
			throws Throwable {
		int size = rules.size();
		for (int i = 0; i < size; i++) {
			AbstractCompositeObject o = rules.get(i);
			if (o.getCompositeType() == 0) {
				MetaChargingRule rule = (MetaChargingRule) o;
				SyntaxTree tc = null;
				SyntaxTree te = null;
				MetaChargingRuleCondition condition = rule.getCondition();
				if (condition != null) {
					String s = condition.getContent();
					if (s != null && !s.isEmpty()) {
						tc = parser.parser(s);
					}
				}
				MetaChargingRuleExpression expression = rule.getExpression();
				if (expression != null) {
					String s = expression.getContent();
					if (s != null && !s.isEmpty()) {
						te = parser.parser(s);
					}
				}
				ChargingRule cacheRule = new ChargingRule(rule.getKey(), tc, te);
				parent.add(cacheRule);
			} else {
				SyntaxTree tc = null;
				MetaChargingRuleCollection collection = (MetaChargingRuleCollection) o;
				MetaChargingRuleCondition condition = collection.getCondition();
				if (condition != null) {
					String s = condition.getContent();
					if (s != null && !s.isEmpty()) {
						tc = parser.parser(s);
					}
				}
				ChargingRuleCollection cacheCollection = new ChargingRuleCollection(collection.getKey(), tc);
				parent.add(cacheCollection);
				this.preParser(parser, collection, cacheCollection);
			}
		}
	}

	/**
	 * Evaluates each parameter's text in iteration order with the context's parser and stores the
	 * value in the scope's heap under the parameter key, where rule conditions and expressions
	 * evaluated with this scope can read it.
	 */
	private void processParas(DefaultContext context, MetaChargingRuleGroup ruleGroup, EvalScope scope)
			throws Throwable {
		MetaChargingParaCollection paras = ruleGroup.getParas();
		Iterator<MetaChargingPara> it = paras.iterator();
		Heap heap = scope.getHeap();
		MetaChargingPara para = null;
		while (it.hasNext()) {
			para = it.next();
			String key = para.getKey();
			String content = para.getContent();
			Object value = context.getMidParser().eval(0, content);
			heap.addVariable(key, value);
		}
	}

}
