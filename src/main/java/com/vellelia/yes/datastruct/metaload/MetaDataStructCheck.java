/*
 * Validates a data structure definition and its sources against the global form and data object
 * metadata, and fills in values derived along the way. The public check method runs the steps in a
 * fixed order. Type resolution writes data type, length, precision and scale onto structure
 * columns. Table and source column resolution write the computed data object and form keys. Every
 * violation is reported as an AssertionError whose message names the structure or source and the
 * field, and the first one stops the whole check.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.datastruct.meta.MetaDataStructColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructSource;
import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumn;
import com.vellelia.yes.datastruct.meta.MetaDataStructTable;
import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.mysqls.group.meta.DataObjects;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThan;
import net.dallatro.jsqlparser.expression.operators.relational.GreaterThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.ItemsList;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThan;
import net.dallatro.jsqlparser.expression.operators.relational.MinorThanEquals;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;

/**
 * Holds only static methods; the only state it touches is the objects passed in, the global meta
 * factory, DataObjects and MetaTableCache.
 */
public class MetaDataStructCheck {
	
	/**
	 * Runs every step in sequence, and any step's AssertionError ends the check, so later steps
	 * see only definitions that passed the earlier ones. Some steps write results back onto the
	 * structure and sources, so a caller sees partly updated objects when a later step fails.
	 */
	public static void check(MetaDataStruct struct, MetaDataStructSource[] sources) throws Throwable {
		checkWhereClauses(struct, sources);
		// Sets data type, length, precision and scale on structure columns; the later steps do not
		// recompute these.
		resolveColumnTypes(struct, sources);
		// Records the computed reference data object and form on each structure table.
		resolveTables(struct);
		// Records the resolved original data object and form keys on each source column that names
		// an original table.
		resolveSourceColumns(sources);
		checkRelationTableName(struct, sources);
		checkTableWhereIsolation(struct, sources);
		checkConstAndOriginalTable(sources);
		checkNoTableRefSourceFields(struct, sources);
		buildSourceTableTrees(struct, sources);
	}

	private static void checkWhereClauses(MetaDataStruct struct, MetaDataStructSource[] sources) throws Throwable {
		// A where clause is allowed on a structure column only when the column is a key field. Its
		// columns default to the column's structure table and are checked in the mode that
		// requires table-qualified names.
		for (Iterator itor = struct.getColumnCollection().iterator(); itor.hasNext();) {
			MetaDataStructColumn column = (MetaDataStructColumn) itor.next();

			String whereClause = column.getWhereClause();
			if (column.isKeyField()) {
				if (whereClause != null && whereClause.length() > 0) {
					try {
						checkWhereClause(whereClause, column.getDataStructTableKey(), true, struct);
					} catch (AssertionError e) {
						// Rewraps the nested failure so the message carries the structure and
						// field key in front of the parser or column detail.
						throw new AssertionError("数据结构" + struct.getKey() + "的字段" + column.getKey() + "的条件检查不通过，" + e.getMessage());
					}
				} else {
					continue;
				}
			} else if (whereClause != null && whereClause.length() > 0) {
				throw new AssertionError("数据结构" + struct.getKey() + "的字段" + column.getKey() + "定义了条件，错误，只有数据结构关联字段能定义条件。");
			}
		}

		// For source columns, a where clause is allowed only when the structure column with the
		// same key is a key field, and it is checked in the mode where unqualified columns fall
		// back to that field's table.
		for (MetaDataStructSource source : sources) {
			for (Iterator itor2 = source.getColumnCollection().iterator(); itor2.hasNext();) {
				MetaDataStructSourceColumn column2 = (MetaDataStructSourceColumn) itor2.next();

				String whereClause2 = column2.getWhereClause();
				if (whereClause2 != null && whereClause2.length() > 0) {
					// The lookup assumes every source column key also exists in the structure's
					// column collection.
					MetaDataStructColumn column = struct.getColumnCollection().get(column2.getKey());
					if (!column.isKeyField()) {
						throw new AssertionError("数据结构源" + source.getKey() + "的字段" + column2.getKey() + "不是关联字段，但设置了条件，错误。");
					}

					try {
						checkWhereClause(whereClause2, column.getDataStructTableKey(), false, struct);
					} catch (AssertionError e) {
						throw new AssertionError("数据结构源" + source.getKey() + "字段" + column2.getKey() + "的条件检查不通过，" + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Parse errors are turned into an AssertionError so that callers catch a single error type.
	 * The boolean result is not used by the callers here.
	 */
	private static boolean checkWhereClause(String where, String defaultTableKey, boolean isSourceClause, MetaDataStruct struct) throws Throwable {
		Expression expr;
		try {
			expr = WhereExpUtils.parseExpression(where);
		} catch (JSQLParserException e) {
			throw new AssertionError(where + "解析错误，" + e.getMessage());
		}
		return checkWhereExpression(expr, where, defaultTableKey, isSourceClause, struct);
	}

	private static boolean checkWhereExpression(Expression expr, String where, String defaultTableKey, boolean isSourceClause, MetaDataStruct struct) throws Throwable {
		// Only AND nodes are walked, so an OR anywhere in the clause falls through to the
		// unsupported-operator error below. The method never returns false: each branch either
		// returns true or throws.
		if (expr instanceof AndExpression) {
			AndExpression andExpr = (AndExpression) expr;
			return checkWhereExpression(andExpr.getLeftExpression(), where, defaultTableKey, isSourceClause, struct) && checkWhereExpression(andExpr.getRightExpression(), where, defaultTableKey, isSourceClause, struct);
		}

		// Each side of a comparison must be a constant or a column that passes checkWhereColumn.
		// For example, a = 1 and a = b are accepted, but a function call on either side is
		// rejected.
		if (expr instanceof EqualsTo || expr instanceof NotEqualsTo || expr instanceof GreaterThan || expr instanceof GreaterThanEquals || expr instanceof MinorThan
				|| expr instanceof MinorThanEquals) {
			BinaryExpression binaryExpr = (BinaryExpression) expr;

			Expression left = binaryExpr.getLeftExpression();
			Expression right = binaryExpr.getRightExpression();

			return (ParseHelper.getParsedSqlUtil().isConstant(left) || checkWhereColumn(left, where, defaultTableKey, isSourceClause, struct))
					&& (ParseHelper.getParsedSqlUtil().isConstant(right) || checkWhereColumn(right, where, defaultTableKey, isSourceClause, struct));
		}

		// In an IN clause the left side must be a column, checked by a call that throws on
		// failure. Every list item must be a constant. A subquery item list is not an
		// ExpressionList and is rejected.
		if (expr instanceof InExpression) {
			InExpression inExpr = (InExpression) expr;
			Expression left = inExpr.getLeftExpression();

			// The return value is ignored, because checkWhereColumn either returns true or throws.
			checkWhereColumn(left, where, defaultTableKey, isSourceClause, struct);

			ItemsList itemsList = inExpr.getItemsList();
			if (itemsList instanceof ExpressionList) {
				ExpressionList list = (ExpressionList) itemsList;
				int i, n = list.getExpressions().size();
				@SuppressWarnings({ "unchecked", "rawtypes" })
				List<Expression> list2 = list.getExpressions();
				for (i = 0; i < n; i++) {
					Object o = list2.get(i);
					if (o instanceof Expression) {
						Expression e = (Expression) o;
						if (!ParseHelper.getParsedSqlUtil().isConstant(e)) {
							throw new AssertionError("条件内容" + expr.toString() + "不全是常量。");
						}
					} else {
						throw new AssertionError("条件内容" + expr.toString() + "不全是常量。");
					}
				}
				return true;
			} else {
				throw new AssertionError("条件内容" + expr.toString() + "不全是常量。");
			}

		} else {
			// Reached for any other expression type, such as OR, LIKE or IS NULL.
			throw new AssertionError("条件只支持and，=、!=、>、>=、<、<=比较符，字段In常量。");
		}
	}

	/**
	 * Accepts only a column reference, and confirms through MetaTableCache that the column exists
	 * in the referenced table of the matching structure table.
	 */
	private static boolean checkWhereColumn(Expression expr, String where, String defaultTableKey, boolean isSourceClause, MetaDataStruct struct) throws Throwable {
		if (expr instanceof Column) {
			Column column = (Column) expr;

			// In this mode the column must carry a table part that resolves, as a key or a name,
			// to a table of the structure. Otherwise the lookup fails and reports that the table
			// name does not exist.
			if (isSourceClause) {
				MetaDataStructTable table = struct.getTableByKeyOrName(column.getTable().getWholeTableName());
				if (table == null) {
					throw new AssertionError("字段" + column + "中的表名不存在。");
				}
				if (!MetaTableCache.isExistColumn(table.getRefTable(), column.getColumnName())) {
					throw new AssertionError("字段" + column + "在数据库（Yigo的配置中）不存在。");
				}
				return true;
			} else {
				// An unqualified column, or one with no table name, is looked up in the default
				// table, which is the key field's own structure table.
				String alias = column.getTable() == null || column.getTable().getName() == null ? defaultTableKey : column.getTable().getName();
				MetaDataStructTable table = struct.getTableByKeyOrName(alias);
				if (!MetaTableCache.isExistColumn(table.getRefTable(), column.getColumnName())) {
					throw new AssertionError("字段" + column + "在数据库（Yigo的配置中）不存在。");
				}
				return true;
			}
		} else {
			throw new AssertionError("条件内容" + expr.toString() + "不是字段。");
		}
	}

	private static void resolveColumnTypes(MetaDataStruct struct, MetaDataStructSource[] sources) throws Throwable {
		// Carries the error text out of checkConstValue, which reports failure only through its
		// boolean result.
		RefObject<String> error = new RefObject<String>(null);
		for (Iterator itor = struct.getColumnCollection().iterator(); itor.hasNext();) {
			MetaDataStructColumn column = (MetaDataStructColumn) itor.next();
			MetaDataStructSourceColumn column2;

			// Key fields are always typed long. Each source value mapped to them must be a
			// constant that parses as long, or a column that exists in its original real table and
			// is itself long.
			if (column.isKeyField()) {
				// 1010: long
				column.setDataType(1010);
				for (MetaDataStructSource source : sources) {
					column2 = source.getColumnCollection().get(column.getKey());
					if (column2 != null) {
						String constValue = column2.getConstValue();
						if (constValue != null && constValue.length() > 0) {
							if (!checkConstValue(constValue, 1010, error)) {
								throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "类型不对，" + error.getValue());
							}
						} else if (column2.getOriginalRealTable() != null && column2.getOriginalRealTable().length() > 0) {
							if (!MetaTableCache.isExistColumn(column2.getOriginalRealTable(), column2.getOriginalColumn())) {
								throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "在数据库（Yigo配置）中不存在。");
							}
							if (MetaTableCache.getDataType(column2.getOriginalRealTable(), column2.getOriginalColumn()) != 1010) {
								throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "指向关联字段，类型不为Long，错误。");
							}
						}
					}
				}
			} else if (column.isTableRefField()) {
				MetaDataStructTable table = struct.getTableCollection().get(column.getDataStructTableKey());
				String relationTable = table.getRefTable();
				String refColumn = column.getRefColumn();
				if (!MetaTableCache.isExistColumn(relationTable, refColumn)) {
					throw new AssertionError("数据结构" + struct.getKey() + "中字段" + column.getKey() + "的引用字段在数据库（Yigo配置）中不存在。");
				}
				int dataType = MetaTableCache.getDataType(relationTable, refColumn);
				// 1002: string, 1005: numeric
				if (dataType == 1002) {
					column.setLength(MetaTableCache.getLength(relationTable, refColumn));
				} else if (dataType == 1005) {
					column.setPrecision(MetaTableCache.getPrecision(relationTable, refColumn));
					column.setScale(MetaTableCache.getScale(relationTable, refColumn));
				}
				column.setDataType(dataType);
	
				for (MetaDataStructSource source : sources) {
					column2 = source.getColumnCollection().get(column.getKey());
					if (column2 != null) {
						throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "指向关系引用字段，错误。");
					}
				}
			} else if (column.isOtherField()) {
				// -1: no source has referenced this column yet
				int dataType = -1;
				// Merges the types of all sources mapped to this column. The first source sets the
				// values, and every later source must match its type, precision and scale exactly,
				// while string length takes the largest value seen.
				int strLength = 0;
				int precision = 0;
				int scale = 0;
				for (MetaDataStructSource source : sources) {
					column2 = source.getColumnCollection().get(column.getKey());
					if (column2 != null) {
						int newType;
						int newLength = 0;
						int newPrecision = 0;
						int newScale = 0;
						String constValue = column2.getConstValue();
						if (constValue != null && constValue.length() > 0) {
							// For a quoted string constant, the length is the text between the
							// quotes multiplied by five. For example, 'abc' has length 5, giving
							// (5 - 2) * 5 = 15.
							newType = getConstValueType(constValue);
							if (newType == 1002) {
								newLength = (constValue.length() - 2) * 5;
							}
						} else {
							// A non-constant source column is typed from its original real table
							// and column in MetaTableCache.
							newType = MetaTableCache.getDataType(column2.getOriginalRealTable(), column2.getOriginalColumn());
							if (newType == 1002) {
								newLength = MetaTableCache.getLength(column2.getOriginalRealTable(), column2.getOriginalColumn());
							} else if (newType == 1005) {
								newPrecision = MetaTableCache.getPrecision(column2.getOriginalRealTable(), column2.getOriginalColumn());
								newScale = MetaTableCache.getScale(column2.getOriginalRealTable(), column2.getOriginalColumn());
							}
						}
						if (dataType == -1) {
							dataType = newType;
							strLength = newLength;

							precision = newPrecision;
							scale = newScale;
						} else {
							if (dataType != newType) {
								throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "类型不一致，指向同一字段的源类型应相同。");
							}
							// Example: sources giving string lengths 20 and 50 leave the column at
							// length 50, while string versus numeric throws above.
							strLength = Integer.max(strLength, newLength);

							if (!(precision == newPrecision && scale == newScale)) {
								throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "类型数值精度或小数位数不一致，指向同一字段的源类型应相同。");
							}
						}
					}
				}
				
				// Still -1 means no source maps this column, which is reported as an error instead
				// of leaving the type unset.
				if (dataType == -1) {
					throw new AssertionError("数据结构" + struct.getKey() + "中字段" + column.getKey() + "在源中没有被引用，可能是个错误。");
				}
				column.setDataType(dataType);
				column.setLength(strLength);
				column.setPrecision(precision);
				column.setScale(scale);
			}
		}
	}

	/**
	 * A constant counts as a string only when it is quoted with at least one character between the
	 * quotes. Anything else, unquoted text included, is classed as int without being parsed.
	 */
	private static int getConstValueType(String constValue) {
		// 1002: string, 1001: int
		if (constValue.length() > 2 && constValue.startsWith("'") && constValue.endsWith("'")) {
			return 1002;
		} else {
			return 1001;
		}
	}

	/**
	 * Validates a constant against a type code and writes the reason into error on failure. Only
	 * long, int and string codes are supported. Note that a string needs only length 2 here, so an
	 * empty quoted string passes.
	 */
	private static boolean checkConstValue(String constValue, int dataType, RefObject<String> error) {
		if (dataType == 1010) {
			try {
				@SuppressWarnings("unused")
				long result = Long.parseLong(constValue);
				return true;
			} catch (NumberFormatException e) {
				error.setValue("常量值" + constValue + "不是长整型。");
				return false;
			}
		} else if (dataType == 1001) {
			try {
				@SuppressWarnings("unused")
				int result = Integer.parseInt(constValue);
				return true;
			} catch (NumberFormatException e) {
				error.setValue("常量值" + constValue + "不是整型。");
				return false;
			}
		} else if (dataType == 1002) {
			if (constValue.length() >= 2 && constValue.startsWith("'") && constValue.endsWith("'")) {
				return true;
			} else {
				error.setValue("常量值" + constValue + "不是字符串类型。");
				return false;
			}
		} else {
			error.setValue("常量不支持" + DataType.toString(dataType) + "类型。");
			return false;
		}
	}

	private static void resolveTables(MetaDataStruct struct) throws Throwable {
		for (Iterator itor = struct.getTableCollection().iterator(); itor.hasNext();) {
			MetaDataStructTable table = (MetaDataStructTable) itor.next();

			String refTable = table.getRefTable();
			String refDataObject = table.getRefDataObject();
			String refForm = table.getRefForm();

			// A table that names a form but no data object takes the data object bound to that
			// form's data source.
			if (refForm != null && refForm.length() > 0 && (refDataObject == null || refDataObject.length() == 0)) {
				IMetaFactory f = MetaFactory.getGlobalInstance();
				MetaForm metaForm = f.getMetaForm(refForm);
				refDataObject = metaForm.getDataSource().getDataObject().getKey();

				table.setCalcedRefDataObject(refDataObject);
			}

			// With a known data object, the reference table must exist in it, matched by table
			// name ignoring case.
			if (refDataObject != null && refDataObject.length() > 0) {
				if (DataObjects.getMetaTableByTableNameIgnoreCase(MetaFactory.getGlobalInstance().getDataObject(refDataObject), refTable) == null) {
					throw new AssertionError("数据结构" + struct.getKey() + "中表" + table.getKey() + "的原始表不存在。");
				}
			} else {
				// Without one, the data objects holding the reference table are reduced by
				// removeRepeatDataObject, and the reduction must leave exactly one of them.
				if (refDataObject == null || refDataObject.length() == 0) {
					@SuppressWarnings("unchecked")
					List<MetaDataObject> list = removeRepeatDataObject(DataObjects.getInstance().getDataObjectsByTableName(table.getRefTable()));
					if (list == null || list.size() > 1) {
						throw new AssertionError("数据结构" + struct.getKey() + "中表" + table.getKey() + "的原始表不存在或无法定位一个数据对象，" + MetaDataStructCheck.dataObjectListToString(list) + "。");
					}

					refDataObject = list.get(0).getKey();
				}

				table.setCalcedRefDataObject(refDataObject);
			}

			// Without a configured form, the table needs exactly one form whose data source uses
			// that data object instance; with none or several the structure is rejected.
			if (refForm == null || refForm.length() == 0) {
				List<MetaForm> formList = getMetaFormsByDataObject(MetaFactory.getGlobalInstance().getDataObject(refDataObject));
				if (formList == null || formList.size() > 1) {
					throw new AssertionError("数据结构" + struct.getKey() + "中表" + table.getKey() + "的原始表不存在或无法定位一个表单，" + formListToString(formList) + "。");
				}

				table.setCalcedRefForm(formList.get(0).getKey());
			}
		}
	}

	/**
	 * Resolves, for each source column with an original table, the data object and form it reads
	 * from. The lookups below use the column's original real table, not the part of the original
	 * table after the dot.
	 */
	private static void resolveSourceColumns(MetaDataStructSource[] sources) throws Throwable {
		for (MetaDataStructSource source : sources) {
			for (Iterator itor2 = source.getColumnCollection().iterator(); itor2.hasNext();) {
				MetaDataStructSourceColumn column2 = (MetaDataStructSourceColumn) itor2.next();

				String originalTable = column2.getOriginalTable();
				if (originalTable != null && originalTable.length() > 0) {
					String originalRealTable = column2.getOriginalRealTable();

					String dataObject = null;
					String form = null;
					{
						// The prefix before "." is either a data object key or a form key in brackets
						int p = originalTable.indexOf(".");
						// Examples: "[F1].T" gives the form key F1. "D1.T" gives the data object
						// key D1. A value with no dot, or one starting with a dot, gives neither,
						// and "[]" gives neither either, because the data object stays null when
						// the prefix starts with a bracket.
						String str = p > 0 ? originalTable.substring(0, p) : null;
						if (str != null && str.startsWith("[")) {
							form = str;
						} else {
							dataObject = str;
						}

						if (form != null && form.startsWith("[") && form.length() > 2) {
							form = form.substring(1, form.length() - 1);
						} else {
							form = null;
						}
					}

					// A bracketed form prefix overrides any data object, which is then taken from
					// that form's data source.
					if (form != null) {
						IMetaFactory f = MetaFactory.getGlobalInstance();
						MetaForm metaForm = f.getMetaForm(form);
						dataObject = metaForm.getDataSource().getDataObject().getKey();
					}

					if (dataObject != null) {
						if (DataObjects.getMetaTableByTableNameIgnoreCase(MetaFactory.getGlobalInstance().getDataObject(dataObject), originalRealTable) == null) {
							throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "的原始表不存在。");
						}
					} else {
						// With no data object named, the original real table must belong to
						// exactly one data object after repeated-object reduction.
						@SuppressWarnings("unchecked")
						List<MetaDataObject> dos = removeRepeatDataObject(DataObjects.getInstance().getDataObjectsByTableName(originalRealTable));
						if (dos == null || dos.size() > 1) {
							throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "的原始表不存在或无法定位一个数据对象，" + MetaDataStructCheck.dataObjectListToString(dos) + "。");
						}

						dataObject = dos.get(0).getKey();
					}

					// When only a data object is known, exactly one form must be bound to it. The
					// form key is then stored alongside the data object key.
					if (form == null) {
						List<MetaForm> formList = getMetaFormsByDataObject(MetaFactory.getGlobalInstance().getDataObject(dataObject));
						if (formList == null || formList.size() > 1) {
							throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "的原始表不存在或无法定位一个表单，" + formListToString(formList) + "。");
						}

						form = formList.get(0).getKey();
					}
					column2.setOriginalDataObjectKey(dataObject);
					column2.setOriginalFormKey(form);
				}
			}
		}
	}

	/**
	 * Scans every form profile known to the global meta factory and loads each form. A form
	 * matches only when its data source refers to the very same data object instance, since the
	 * comparison uses ==.
	 */
	private static List<MetaForm> getMetaFormsByDataObject(MetaDataObject dataObject) throws Throwable {
		List<MetaForm> formList = new ArrayList<MetaForm>();

		IMetaFactory f = MetaFactory.getGlobalInstance();
		for (Iterator itor = f.getMetaFormList().iterator(); itor.hasNext();) {
			MetaFormProfile formProfile = (MetaFormProfile) itor.next();
			MetaForm form = f.getMetaForm(formProfile.getKey());

			if (form.getDataSource() != null && form.getDataSource().getDataObject() == dataObject) {
				formList.add(form);
			}
		}

		return formList;
	}

	/**
	 * Reduces a list of data objects to those not covered by another one. Lists of zero or one
	 * entry, and null, are returned unchanged.
	 */
	public static List<MetaDataObject> removeRepeatDataObject(List<MetaDataObject> list) {
		if (list != null && list.size() > 1) {
			List<MetaDataObject> list3 = filterDistinctDataObjects(list);
			// Repeats the filter until a pass removes nothing. A single pass can leave a covered
			// entry behind after it replaces an earlier entry with a larger object.
			while (list3.size() != list.size()) {
				list = list3;
				list3 = filterDistinctDataObjects(list);
			}
			return list3;
		} else {
			return list;
		}
	}

	/**
	 * Keeps one representative per group of data objects whose tables contain one another, and
	 * drops those with primary type 2. Example: if B has table T1 and A has T1 and T2 with the
	 * same columns, B is kept first, then A covers B and replaces it, giving [A].
	 */
	private static List<MetaDataObject> filterDistinctDataObjects(List<MetaDataObject> list) {
		List<MetaDataObject> list2 = new ArrayList<MetaDataObject>(list.size());
		for (MetaDataObject o2 : list) {
			// Primary type 2 is skipped
			if (o2.getPrimaryType().intValue() != 2) {
				boolean containled = false;
				for (int i = 0, count = list2.size(); i < count; i++) {
					MetaDataObject o1 = list2.get(i);
					if (containsAllTables(o1, o2)) {
						containled = true;
						break;
					}
					// The new object is larger, so it takes the covered entry's slot and keeps the
					// list order.
					if (containsAllTables(o2, o1)) {
						list2.set(i, o2);
						containled = true;
						break;
					}
				}
				if (!containled) {
					list2.add(o2);
				}
			}
		}

		return list2;
	}

	/**
	 * True when o1 has every persistent table of o2 by key. Each such table must also contain
	 * every column that is persisted or not ignored by queries. The same instance always counts as
	 * containing itself.
	 */
	private static boolean containsAllTables(MetaDataObject o1, MetaDataObject o2) {
		if (o1 == o2) {
			return true;
		}

		MetaTableCollection tables1 = o1.getTableCollection();
		MetaTableCollection tables2 = o2.getTableCollection();

		int tableCount1 = tables1 == null ? 0 : tables1.size();
		int tableCount2 = tables2 == null ? 0 : tables2.size();

		// An object with fewer tables cannot contain all of o2's tables, so the per-table check is
		// skipped.
		if (tableCount1 < tableCount2) {
			return false;
		}

		for (int tabIdx = 0; tabIdx < tableCount2; tabIdx++) {
			MetaTable tab2 = tables2.get(tabIdx);
			// Non-persistent tables of o2 are not required to appear in o1.
			if (tab2.isPersist()) {
				MetaTable tab1 = tables1.get(tab2.getKey());
				if (tab1 == null) {
					return false;
				}

				for (Iterator colItor = tab2.iterator(); colItor.hasNext();) {
					MetaColumn col = (MetaColumn) colItor.next();
					if (col.isPersist() || !col.isIgnoreQuery()) {
						if (tab1.get(col.getKey()) == null) {
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Formats data object keys as [k1,k2] for error messages, and gives "null" for a null list and
	 * "[]" for an empty one.
	 */
	static String dataObjectListToString(List<MetaDataObject> list) {
		if (list == null) {
			return "null";
		}

		int size = list.size();
		if (size == 0) {
			return "[]";
		}

		StringBuilder sb = new StringBuilder(128);
		sb.append("[").append(list.get(0).getKey());
		for (int i = 1; i < size; i++) {
			sb.append(",").append(list.get(i).getKey());
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Same format as dataObjectListToString, applied to form keys.
	 */
	private static String formListToString(List<MetaForm> list) {
		if (list == null) {
			return "null";
		}

		int size = list.size();
		if (size == 0) {
			return "[]";
		}

		StringBuilder sb = new StringBuilder(128);
		sb.append("[").append(list.get(0).getKey());
		for (int i = 1; i < size; i++) {
			sb.append(",").append(list.get(i).getKey());
		}
		sb.append("]");
		return sb.toString();
	}

	/**
	 * The relation table name must be set exactly when some source maps columns from more than one
	 * original real table. It must be absent when every source reads from at most one table. The
	 * comparison uses string equality, so equal names held in different String instances count as
	 * the same table.
	 */
	private static void checkRelationTableName(MetaDataStruct struct, MetaDataStructSource[] sources) {
		boolean keyField = false;
		boolean otherField = false;
		boolean tableRefField = false;
		for (Iterator iterator = struct.getColumnCollection().iterator(); iterator.hasNext();) {
			MetaDataStructColumn column = (MetaDataStructColumn) iterator.next();

			keyField = keyField == false && column.isKeyField() == false ? false : true;
			tableRefField = tableRefField == false && column.isTableRefField() == false ? false : true;
			otherField = otherField == false && column.isOtherField() == false ? false : true;
		}

		// The remembered table is reset for each source, so only a mix of tables inside one source
		// counts. For example, source A mapping T1 and T1 and source B mapping T2 still forbid a
		// relation table name.
		boolean needDBTableName = true;
		for (MetaDataStructSource source : sources) {
			String originalRealTable = null;
			for (Iterator iterator2 = source.getColumnCollection().iterator(); iterator2.hasNext();) {
				MetaDataStructSourceColumn column2 = (MetaDataStructSourceColumn) iterator2.next();
				String old = column2.getOriginalRealTable();
				// Columns without an original real table, such as constants, neither set nor break
				// the single-table state.
				if (originalRealTable == null) {
					if (old != null) {
						originalRealTable = old;
					}
				} else {
					if (old != null && !originalRealTable.equals(old)) {
						needDBTableName = false;
					}
				}
			}
		}

		// An empty name counts as not defined.
		boolean includeDBTableName = struct.getRelationTableName() != null && struct.getRelationTableName().length() > 0 ? true : false;

		if (needDBTableName && includeDBTableName) {
			throw new AssertionError("数据结构" + struct.getKey() + "不应该定义DBTableName。");
		}

		if (!needDBTableName && !includeDBTableName) {
			throw new AssertionError("数据结构" + struct.getKey() + "需要定义DBTableName。");
		}
	}

	/**
	 * Builds one table tree per source and collects the tables to compare. For each collected
	 * table, it hands WhereExpUtils.checkWhereIsolation an array that holds each source's where
	 * expression at the source's index.
	 */
	@SuppressWarnings("unchecked")
	private static void checkTableWhereIsolation(MetaDataStruct struct, MetaDataStructSource[] sources) throws Throwable {
		int n = sources.length;
		DataStructSourceTableTree[] sourceTrees = new DataStructSourceTableTree[n];
		for (int i = 0; i < n; i++) {
			sourceTrees[i] = new DataStructSourceTableTree(struct, sources[i]);
		}

		List<MetaDataStructTable> tables = new ArrayList<MetaDataStructTable>();
		// Collects the root table of every source plus every table reached through an outer-join
		// source column, each added once by equals.
		for (DataStructSourceTableTree tree : sourceTrees) {
			addUnique(tables, tree.root.table);
			collectOuterJoinTables(tree.root, tables);
		}

		for (MetaDataStructTable table : tables) {
			// An entry stays null for a source whose tree has no node for this table.
			WhereExp[] exps = new WhereExp[n];
			for (int i = 0; i < n; i++) {
				DataStructSourceTableTree tree = sourceTrees[i];
				DataStructSourceTableNode node = tree.getNode(table);
				if (node != null) {
					exps[i] = node.getWhereExp();
				}
			}
			if (WhereExpUtils.checkWhereIsolation(exps, table) != null) {
				// The result is currently not used.
			}
		}
	}

	private static <T> void addUnique(List<T> list, T o) {
		if (list.contains(o) == false) {
			list.add(o);
		}
	}

	/**
	 * Walks the subtree depth first and adds the table of each node whose source column is an
	 * outer join. It returns the same list it was given.
	 */
	private static List<MetaDataStructTable> collectOuterJoinTables(DataStructSourceTableNode node, List<MetaDataStructTable> tables) {
		MetaDataStructSourceColumn sourceColumn = node.getSourceColumn();
		if (sourceColumn != null && sourceColumn.isOuterJoin()) {
			addUnique(tables, node.table);
		}

		if (node.children != null) {
			for (DataStructSourceTableNode child : node.children) {
				collectOuterJoinTables(child, tables);
			}
		}

		return tables;
	}

	/**
	 * A source column may use a constant or an original table, but not both. Type resolution,
	 * which runs earlier, takes the constant when both are set.
	 */
	private static void checkConstAndOriginalTable(MetaDataStructSource[] sources) {
		for (MetaDataStructSource source : sources) {
			for (Iterator itor2 = source.getColumnCollection().iterator(); itor2.hasNext();) {
				MetaDataStructSourceColumn column2 = (MetaDataStructSourceColumn) itor2.next();
				String constValue = column2.getConstValue();
				String originalTable = column2.getOriginalTable();

				if (constValue != null && constValue.length() > 0 && originalTable != null && originalTable.length() > 0) {
					throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "同时定义的常量和源表，错误。");
				}
			}
		}
	}

	/**
	 * No source column may map to a table-ref structure column. As in checkWhereClauses, each
	 * source key must exist in the structure.
	 */
	private static void checkNoTableRefSourceFields(MetaDataStruct struct, MetaDataStructSource[] sources) {
		for (MetaDataStructSource source : sources) {
			for (Iterator itor2 = source.getColumnCollection().iterator(); itor2.hasNext();) {
				MetaDataStructSourceColumn column2 = (MetaDataStructSourceColumn) itor2.next();
				MetaDataStructColumn column = struct.getColumnCollection().get(column2.getKey());
				if (column.isTableRefField()) {
					throw new AssertionError("数据结构源" + source.getKey() + "中字段" + column2.getKey() + "是表引用字段，错误。");
				}
			}
		}
	}

	/**
	 * Constructs a tree for every source and discards it, so only the constructor's own work,
	 * including any error it throws, has an effect here.
	 */
	private static void buildSourceTableTrees(MetaDataStruct struct, MetaDataStructSource[] sources) throws Throwable {
		for (MetaDataStructSource source : sources) {
			@SuppressWarnings("unused")
			DataStructSourceTableTree tree = new DataStructSourceTableTree(struct, source);
		}
	}

}
