package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.delay.TableKeyAndBookmark;
import com.vellelia.yes.mid.cmd.richdocument.delay.TableRelation;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yigo.common.def.FilterValueType;
import com.vellelia.yigo.common.struct.PairItem;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's rich document: a form's document (DocumentWithCurrentOID: its tables, current rows and meta
 * form) with the view-side data a service command works on -- the context it evaluates in, the operation
 * state, field values addressed by field key (IDLookup finds the table and column of a field), value-changed
 * formulas, delayed default formulas, table filters, expand values and the UI commands sent back to the client.
 */
public class RichDocument extends DocumentWithCurrentOID {

	/** Operation states of the form (as the client's form has them). */
	public static final int OPERATION_STATE_DEFAULT = 0;
	/**
	 * toJSON sends these values as form_OperationState and fromJSON reads them back, so they must
	 * keep the client's numbering.
	 */
	public static final int OPERATION_STATE_NEW = 1;
	public static final int OPERATION_STATE_EDIT = 2;
	public static final int OPERATION_STATE_DELETE = 3;

	/**
	 * Null until setContext is called. Without a context, setValue runs no value-changed formula,
	 * appended rows get no new OID and no defaults, and gridEmptyRow adds nothing. evaluate and
	 * the fire methods need it.
	 */
	protected RichDocumentContext context = null;

	private String formEntryKey = "";

	private int form_OperationState = OPERATION_STATE_DEFAULT;

	private boolean needUnLock = false;

	private boolean fullData = false;

	private boolean wfMapping = false;

	private boolean inSaveObject = false;

	private boolean dataIsFromTemporary = false;

	private boolean ignoreArithmeticException = false;

	private boolean closeFlag = false;

	private boolean saveContainer = false;

	/** Head field values set on the document (also kept in the head table when the field is bound). */
	public final Map<String, Object> headValues = new HashMap<String, Object>();

	/** Values of fields that are bound to no column. */
	public final Map<String, Object> otherFieldValues = new HashMap<String, Object>();

	private final Map<String, Object> expandValues = new HashMap<String, Object>();

	private List<UICommand> uiCommands = new ArrayList<UICommand>();

	private Map<String, SqlString> tableFilterMap = new HashMap<String, SqlString>();

	private Map<String, List<Object>> tableFilterParasMap = new HashMap<String, List<Object>>();

	/**
	 * The insertion order is the order calcDelayFormula runs the formulas in. A location equal to
	 * one already held, by FieldLocation's equals, is kept once.
	 */
	private LinkedHashSet<FieldLocation> delayDefaultFormulaValue = new LinkedHashSet<FieldLocation>();

	/**
	 * Insertion order is kept, and a table marked dirty twice is listed once.
	 */
	private final Set<String> dirtyTableFlags = new LinkedHashSet<String>();

	private final Set<String> needRebuildComp = new LinkedHashSet<String>();

	private final Map<String, ExpandDataModel> expandModels = new HashMap<String, ExpandDataModel>();

	private String message = null;

	public RichDocument(MetaForm metaForm) {
		super(metaForm);
	}

	/**
	 * @param fullData whether the document holds all the data of its tables (not only the rows the client sent)
	 */
	public RichDocument(MetaForm metaForm, boolean fullData) {
		super(metaForm);
		this.fullData = fullData;
	}

	public RichDocumentContext getContext() {
		return context;
	}

	public void setContext(RichDocumentContext context) {
		this.context = context;
	}

	/**
	 * Fetched from the meta form on every call rather than kept in a field.
	 */
	private IDLookup getIDLookup() {
		return IDLookup.getIDLookup(getMetaForm());
	}

	// ---- states ----

	public String getFormEntryKey() {
		return formEntryKey;
	}

	public void setFormEntryKey(String formEntryKey) {
		this.formEntryKey = formEntryKey;
	}

	public int getForm_OperationState() {
		return form_OperationState;
	}

	public void setForm_OperationState(int state) {
		this.form_OperationState = state;
	}

	public boolean isNeedUnLock() {
		return needUnLock;
	}

	public void setNeedUnLock(boolean needUnLock) {
		this.needUnLock = needUnLock;
	}

	public boolean isFullData() {
		return fullData;
	}

	public void setFullData() {
		this.fullData = true;
	}

	public boolean isWFMapping() {
		return wfMapping;
	}

	public void setWFMapping(boolean wfMapping) {
		this.wfMapping = wfMapping;
	}

	public boolean isInSaveObject() {
		return inSaveObject;
	}

	public void setInSaveObject(boolean inSaveObject) {
		this.inSaveObject = inSaveObject;
	}

	public boolean dataIsFromTemporary() {
		return dataIsFromTemporary;
	}

	public void setDataIsFromTemporary(boolean dataIsFromTemporary) {
		this.dataIsFromTemporary = dataIsFromTemporary;
	}

	public void setIgnoreArithmeticException() {
		this.ignoreArithmeticException = true;
	}

	public void setCloseFlag(boolean closeFlag) {
		this.closeFlag = closeFlag;
	}

	public boolean isSaveContainer() {
		return saveContainer;
	}

	public void saveContainer(boolean saveContainer) {
		this.saveContainer = saveContainer;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getID() {
		return getOID();
	}

	// ---- field values ----

	/**
	 * Row index of a field's row: a head table's first row; in a detail table the row of the bookmark, or the
	 * current row when the bookmark is -1. -1 when there is no such row.
	 */
	private int rowIndexOf(DataTable table, String tableKey, int bookmark) throws Throwable {
		// A missing or empty table has no row, so reads give null and writes throw.
		if (table == null || table.size() == 0) {
			return -1;
		}
		MetaTable metaTable = getMetaDataObject() == null ? null : getMetaDataObject().getMetaTable(tableKey);
		// A head table always uses its first row, whatever bookmark is passed.
		if (metaTable != null && metaTable.isHead()) {
			return 0;
		}
		// A bookmark of -1 means the current row. When the table has no current row, the field has
		// no row.
		if (bookmark == -1) {
			bookmark = getCurrentBookMark(tableKey);
			if (bookmark == -1) {
				return -1;
			}
		}
		return table.getRowIndexByBookmark(bookmark);
	}

	private int rowIndexOfOID(DataTable table, long oid) {
		if (table == null) {
			return -1;
		}
		// The OID column is searched first. A table with exactly one row falls back to that row
		// even when no OID matches or the column is missing; for example, a head table with one
		// row gives 0 for any oid.
		if (table.getMetaData().constains("OID")) {
			int row = table.findRow("OID", oid);
			if (row >= 0) {
				return row;
			}
		}
		return table.size() == 1 ? 0 : -1;
	}

	public Object getValue(String fieldKey, int bookmark) throws Throwable {
		return getFieldValue(fieldKey, bookmark, false);
	}

	/** The value of a field at a row, asked from a command's context (the value stands in the document). */
	public Object getValue(RichDocumentContext context, String fieldKey, int bookmark) throws Throwable {
		// The context argument is not read. The value comes from this document, the same as with
		// getValue(fieldKey, bookmark).
		return getFieldValue(fieldKey, bookmark, false);
	}

	public Object getValue(String fieldKey, long oid) throws Throwable {
		int bookmark = getBookMarkByOID(fieldKey, oid);
		// Only a bound field gives null when no row matches. An unbound field goes on with
		// bookmark -1 and reads the document's own values.
		if (bookmark == -1 && isBoundField(fieldKey)) {
			return null;
		}
		return getBookMarkValue(fieldKey, bookmark, false);
	}

	private boolean isBoundField(String fieldKey) {
		IDLookup idLookup = getIDLookup();
		return !StringUtil.isBlankOrNull(idLookup.getTableKeyByFieldKey(fieldKey)) && !StringUtil.isBlankOrNull(idLookup.getColumnKeyByFieldKey(fieldKey));
	}

	public Object getOldValue(String fieldKey, int bookmark) throws Throwable {
		return getFieldValue(fieldKey, bookmark, true);
	}

	private Object getBookMarkValue(String fieldKey, int bookmark, boolean old) throws Throwable {
		return getFieldValue(fieldKey, bookmark, old);
	}

	/**
	 * The value of a field at a row (bookmark -1: the current row); old = the value the row was loaded with.
	 * A field bound to no column reads the document's own value of it.
	 */
	private Object getFieldValue(String fieldKey, int bookmark, boolean old) throws Throwable {
		IDLookup idLookup = getIDLookup();
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(tableKey) || StringUtil.isBlankOrNull(columnKey)) {
			// A key in otherFieldValues wins over headValues, even when its value is null, because
			// containsKey is checked rather than the value.
			return otherFieldValues.containsKey(fieldKey) ? otherFieldValues.get(fieldKey) : headValues.get(fieldKey);
		}
		return getColumnValue(tableKey, columnKey, bookmark, old);
	}

	private Object getColumnValue(String tableKey, String columnKey, int bookmark, boolean old) throws Throwable {
		DataTable table = get_impl(tableKey);
		int row = rowIndexOf(table, tableKey, bookmark);
		if (row < 0) {
			return null;
		}
		// With old set, the row's original value (as loaded) is read instead of the current one.
		return old ? table.getOriginalObject(row, columnKey) : table.getObject(row, columnKey);
	}

	/** The value at a field location (a head field, or a grid cell at its row). */
	public Object getFieldValue(FieldLocation<?> location, boolean old) throws Throwable {
		// A location without a table or column is read by its field key. A bound location without
		// a grid row reads the current row.
		if (StringUtil.isBlankOrNull(location.getTableKey()) || StringUtil.isBlankOrNull(location.getColumnKey())) {
			return getFieldValue(location.getKey(), -1, old);
		}
		GridRow row = location.getGridRow();
		return getColumnValue(location.getTableKey(), location.getColumnKey(), row == null ? -1 : row.getBookMark(), old);
	}

	public Object getHeadFieldValue(String fieldKey) throws Throwable {
		return getFieldValue(fieldKey, -1, false);
	}

	public void setHeadFieldValue(String fieldKey, Object value) throws Throwable {
		// headValues is updated even when the value is unchanged. setValue then writes the table
		// (or otherFieldValues for an unbound field) and fires value-changed formulas only on a
		// change.
		headValues.put(fieldKey, value);
		setValue(fieldKey, -1, value);
	}

	public int getBookMarkByOID(String fieldKey, Long oid) throws Throwable {
		String tableKey = getIDLookup().getTableKeyByFieldKey(fieldKey);
		DataTable table = StringUtil.isBlankOrNull(tableKey) ? null : get_impl(tableKey);
		// A null oid, or no matching row, gives -1. Because of the single-row fallback in
		// rowIndexOfOID, a one-row table gives its only row's bookmark for any oid.
		int row = oid == null ? -1 : rowIndexOfOID(table, oid.longValue());
		return row < 0 ? -1 : table.getBookmark(row);
	}

	/** Sets a field's value at a row (bookmark -1: the current row) and runs its value-changed formula. */
	public void setValue(String fieldKey, int bookmark, Object value) throws Throwable {
		// Without a context the value is still set, but no value-changed formula runs.
		if (setFieldValue(fieldKey, bookmark, value) && context != null) {
			fireValueChanged(context, fieldKey, bookmark, false);
		}
	}

	public void setValue(String fieldKey, long oid, Object value) throws Throwable {
		int bookmark = getBookMarkByOID(fieldKey, oid);
		if (bookmark == -1 && isBoundField(fieldKey)) {
			// Only a bound field needs a row here. An unbound field goes on with -1 and is stored
			// in the document's own values.
			throw new RuntimeException("表单" + getMetaForm().getKey() + "的字段" + fieldKey + "没有可写的行");
		}
		setValue(fieldKey, bookmark, value);
	}

	public void setValue(RichDocumentContext context, String fieldKey, int bookmark, Object value) throws Throwable {
		if (setFieldValue(fieldKey, bookmark, value)) {
			fireValueChanged(context, fieldKey, bookmark, false);
		}
	}

	/** Sets a field's value without running value-changed formulas. */
	public void setValueNoChanged(String fieldKey, int bookmark, Object value) throws Throwable {
		setFieldValue(fieldKey, bookmark, value);
	}

	public void setValueNoChanged(String fieldKey, long oid, Object value) throws Throwable {
		int bookmark = getBookMarkByOID(fieldKey, oid);
		if (bookmark == -1 && isBoundField(fieldKey)) {
			throw new RuntimeException("表单" + getMetaForm().getKey() + "的字段" + fieldKey + "没有可写的行");
		}
		setFieldValue(fieldKey, bookmark, value);
	}

	/** @return whether the value changed */
	private boolean setFieldValue(String fieldKey, int bookmark, Object value) throws Throwable {
		IDLookup idLookup = getIDLookup();
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(tableKey) || StringUtil.isBlankOrNull(columnKey)) {
			// An unbound field always stores the value; the result only tells whether it differed
			// from the earlier one. An absent key counts as null, so a first set to null reports
			// no change.
			Object old = otherFieldValues.put(fieldKey, value);
			return !isEquals(old, value);
		}
		DataTable table = get_impl(tableKey);
		int row = rowIndexOf(table, tableKey, bookmark);
		if (row < 0) {
			// A bound field without a row (empty table, no current row or unknown bookmark)
			// throws; no row is appended.
			throw new RuntimeException("表单" + getMetaForm().getKey() + "的字段" + fieldKey + "没有可写的行");
		}
		Object old = table.getObject(row, columnKey);
		// An equal value leaves the table unwritten, and the caller then runs no value-changed
		// formula.
		if (isEquals(old, value)) {
			return false;
		}
		table.setObject(row, columnKey, value);
		return true;
	}

	public static boolean isEquals(Object a, Object b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		// Numbers compare by value across Java types: Integer 1, Long 1 and BigDecimal 1.00 are
		// equal. Everything else uses equals, so "1" and 1 differ.
		if (a instanceof Number && b instanceof Number) {
			return TypeConvertor.toBigDecimal(a).compareTo(TypeConvertor.toBigDecimal(b)) == 0;
		}
		return a.equals(b);
	}

	/** Compares two values as values of a data type (both converted to it first). */
	public static boolean isEquals(Object a, Object b, int dataType) {
		// Both values are converted to the data type before comparing, so values of different Java
		// types can be equal once converted.
		return isEquals(TypeConvertor.toDataType(dataType, a), TypeConvertor.toDataType(dataType, b));
	}

	/** Runs the value-changed formulas of a field, with the field's row as the current row. */
	public void fireValueChanged(RichDocumentContext context, String fieldKey, int bookmark, boolean isDict) throws Throwable {
		IDLookup idLookup = getIDLookup();
		String[] formulas = idLookup.getValueChangedsByFieldKey(fieldKey);
		if (formulas == null || formulas.length == 0) {
			return;
		}
		GridRow old = null;
		String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
		MetaTable metaTable = tableKey == null || getMetaDataObject() == null ? null : getMetaDataObject().getMetaTable(tableKey);
		// Only a row of a detail table with a real bookmark is made the current grid row. Head
		// fields, and bookmark -1, evaluate with whatever grid row is already current.
		boolean detail = metaTable != null && !metaTable.isHead() && bookmark != -1;
		if (detail) {
			old = setGridRow(new GridRow(this, tableKey, bookmark));
		}
		try {
			for (String formula : formulas) {
				if (!StringUtil.isBlankOrNull(formula)) {
					context.getMidParser().eval(0, formula);
				}
			}
		} finally {
			// Run in finally, so the earlier grid row comes back even when a formula throws, and
			// nested value-changed runs unwind in order.
			if (detail) {
				restoreGridRow(old);
			}
		}
	}

	/** Runs the OnClick formula of a button (at a grid row when bookmark is not -1). */
	public void fireOnClick(RichDocumentContext context, String fieldKey, int bookmark) throws Throwable {
		String onClick = getIDLookup().getOnClickByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(onClick)) {
			return;
		}
		String tableKey = getIDLookup().getTableKeyByFieldKey(fieldKey);
		GridRow old = null;
		// Unlike fireValueChanged, any table counts here, head tables included, as long as the
		// bookmark is not -1.
		boolean detail = bookmark != -1 && !StringUtil.isBlankOrNull(tableKey);
		if (detail) {
			old = setGridRow(new GridRow(this, tableKey, bookmark));
		}
		try {
			context.getMidParser().eval(0, onClick);
		} finally {
			if (detail) {
				restoreGridRow(old);
			}
		}
	}

	/** Runs the Action formula of one of the form's operations. */
	public void fireOperationAction(RichDocumentContext context, String optKey) throws Throwable {
		MetaOperationCollection operations = getMetaForm().getOperationCollection();
		Object operation = operations == null ? null : operations.get(optKey);
		if (!(operation instanceof MetaOperation)) {
			// An unknown operation key throws. A known operation with no action content does
			// nothing.
			throw new RuntimeException("表单" + getMetaForm().getKey() + "中不存在操作" + optKey);
		}
		MetaBaseScript action = ((MetaOperation) operation).getAction();
		if (action != null && !StringUtil.isBlankOrNull(action.getContent())) {
			context.getMidParser().eval(0, action.getContent());
		}
	}

	/** After rows of a grid were deleted: the grid's RowDelete formula, and its empty row when it has no row left. */
	public void deleteRowChanged(RichDocumentContext context, String gridKey) throws Throwable {
		MetaGrid grid = getIDLookup().getMetaGridByGridKey(gridKey);
		if (grid == null) {
			return;
		}
		MetaBaseScript rowDelete = grid.getRowDelete();
		if (rowDelete != null && !StringUtil.isBlankOrNull(rowDelete.getContent())) {
			context.getMidParser().eval(0, rowDelete.getContent());
		}
		// RowDelete runs first, so its formula sees the grid before the empty row is added. The
		// row is added only when the table is empty and a context is set.
		gridEmptyRow(grid, grid.getTableKey());
	}

	/** Evaluates a formula over this document; desc tells the failing step in the error. */
	public Object evaluate(String formula, String desc) throws Throwable {
		if (StringUtil.isBlankOrNull(formula)) {
			return null;
		}
		try {
			return context.getMidParser().eval(0, formula);
		} catch (ArithmeticException e) {
			// Once setIgnoreArithmeticException is called, it cannot be turned off, and arithmetic
			// errors give null. Otherwise they are rethrown unwrapped; other errors are wrapped
			// with desc in front of the message.
			if (ignoreArithmeticException) {
				return null;
			}
			throw e;
		} catch (Throwable e) {
			throw new RuntimeException(desc + ": " + e.getMessage(), e);
		}
	}

	public boolean evalHeadFieldEnable(String fieldKey, boolean defaultValue) throws Throwable {
		String enable = getIDLookup().getEnable(fieldKey);
		if (StringUtil.isBlankOrNull(enable)) {
			return defaultValue;
		}
		// The formula's result is converted to a boolean. A blank formula gives the caller's
		// default here, and true for visibility.
		return TypeConvertor.toBoolean(evaluate(enable, "Enable " + fieldKey));
	}

	public boolean evalHeadFieldVisible(String fieldKey) throws Throwable {
		String visible = getIDLookup().getVisible(fieldKey);
		if (StringUtil.isBlankOrNull(visible)) {
			return true;
		}
		return TypeConvertor.toBoolean(evaluate(visible, "Visible " + fieldKey));
	}

	// ---- default formulas ----

	public LinkedHashSet<FieldLocation> getDelayDefaultFormulaValue() {
		return delayDefaultFormulaValue;
	}

	public void setDelayDefaultFormulaValue(LinkedHashSet<FieldLocation> delayDefaultFormulaValue) {
		// A null argument becomes an empty set, so the field is never null.
		this.delayDefaultFormulaValue = delayDefaultFormulaValue == null ? new LinkedHashSet<FieldLocation>() : delayDefaultFormulaValue;
	}

	public void addDelayDefaultFormulaValue(FieldLocation location) {
		delayDefaultFormulaValue.add(location);
	}

	/** Drops the delayed default formulas of a table's fields. */
	public void removeDelayDefaultFormulaValueByKey(String tableKey) {
		// A null tableKey removes nothing.
		delayDefaultFormulaValue.removeIf(l -> tableKey != null && tableKey.equals(l.getTableKey()));
	}

	public void calcDelayFormula() throws Throwable {
		calcDelayFormula(context, false);
	}

	public void calcDelayFormula(boolean clear) throws Throwable {
		calcDelayFormula(context, clear);
	}

	public void calcDelayFormula(RichDocumentContext context) throws Throwable {
		calcDelayFormula(context, false);
	}

	/**
	 * Works out the delayed default formula values (in the order they were delayed), each at its row.
	 * clear: forget them afterwards.
	 */
	public void calcDelayFormula(RichDocumentContext context, boolean clear) throws Throwable {
		// The given context is used only for this run. The earlier one is put back in finally, so
		// it stays even if a formula throws.
		RichDocumentContext old = this.context;
		this.context = context;
		try {
			// The loop runs over a copy, so locations added while formulas run do not break it;
			// those are not run in this pass.
			for (FieldLocation location : new ArrayList<FieldLocation>(delayDefaultFormulaValue)) {
				GridRow row = location.getGridRow();
				if (row == null) {
					processHeadDefaultFormulaValueItem(location.getKey(), "DefaultFormulaValue " + location.getKey());
				} else {
					processDtlDefaultFormulaValueItem(location.getKey(), row.getBookMark(),
							new String[] { "DefaultFormulaValue " + location.getKey() });
				}
			}
		} finally {
			this.context = old;
		}
		// The set is cleared only after every formula succeeded. It then also drops locations
		// added during the run.
		if (clear) {
			delayDefaultFormulaValue.clear();
		}
	}

	/** Sets a head field to the value of its default formula; desc tells the step in errors. */
	public void processHeadDefaultFormulaValueItem(String fieldKey, String desc) throws Throwable {
		String formula = getIDLookup().getDefaultFormulaValueByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(formula)) {
			return;
		}
		// Goes through setValue, so the field's value-changed formulas run when the value changes.
		setValue(context, fieldKey, -1, evaluate(formula, desc));
	}

	/** Sets a grid cell (at a row) to the value of its default formula, with the row as the current row. */
	public void processDtlDefaultFormulaValueItem(String fieldKey, int bookmark, String[] desc) throws Throwable {
		String formula = getIDLookup().getDefaultFormulaValueByFieldKey(fieldKey);
		if (StringUtil.isBlankOrNull(formula)) {
			return;
		}
		String tableKey = getIDLookup().getTableKeyByFieldKey(fieldKey);
		GridRow old = setGridRow(new GridRow(this, tableKey, bookmark));
		try {
			// Several desc parts are joined with commas; when none are given, the field key is
			// used.
			Object value = evaluate(formula, desc == null || desc.length == 0 ? fieldKey : String.join(",", desc));
			setValue(context, fieldKey, bookmark, value);
		} finally {
			restoreGridRow(old);
		}
	}

	// ---- rows ----

	public int appendDetail(String tableKey) throws Throwable {
		return appendDetail(context, tableKey, true);
	}

	public int appendDetail(RichDocumentContext context, String tableKey) throws Throwable {
		return appendDetail(context, tableKey, true);
	}

	/**
	 * Appends a row to a detail table (child of the current row of its parent table), gives it a new OID and
	 * the document's SOID, makes it the current row; calcDefault: run the default formulas of its fields.
	 * @return the new row's index
	 */
	public int appendDetail(RichDocumentContext context, String tableKey, boolean calcDefault) throws Throwable {
		String parentKey = getIDLookup().getParentTableKeyByTableKey(tableKey);
		// -1 when the table has no parent or the parent's current row has no OID. appendRow then
		// sets no POID.
		long parentOID = -1;
		if (!StringUtil.isBlankOrNull(parentKey)) {
			Long poid = getCurrentOID(parentKey);
			parentOID = poid == null ? -1 : poid.longValue();
		}
		return appendRow(context, tableKey, parentKey, parentOID, calcDefault);
	}

	public int appendChildDetail(String tableKey, String parentTableKey, long parentOID) throws Throwable {
		return appendChildDetail(context, tableKey, parentTableKey, parentOID);
	}

	public int appendChildDetail(RichDocumentContext context, String tableKey, String parentTableKey, long parentOID) throws Throwable {
		return appendRow(context, tableKey, parentTableKey, parentOID, true);
	}

	private int appendRow(RichDocumentContext context, String tableKey, String parentKey, long parentOID, boolean calcDefault) throws Throwable {
		DataTable table = get_impl(tableKey);
		if (table == null) {
			throw new RuntimeException("表单" + getMetaForm().getKey() + "中不存在数据表" + tableKey);
		}
		int row = table.append();
		// Without a context the row gets no new OID.
		if (table.getMetaData().constains("OID") && context != null) {
			table.setObject(row, "OID", context.applyNewOID());
		}
		if (table.getMetaData().constains("SOID")) {
			table.setObject(row, "SOID", getOID());
		}
		// POID is set only for a positive parent OID.
		if (parentOID > 0 && table.getMetaData().constains("POID")) {
			table.setObject(row, "POID", parentOID);
		}
		if (!StringUtil.isBlankOrNull(parentKey)) {
			DataTable parent = get_impl(parentKey);
			int prow = parent == null ? -1 : rowIndexOfOID(parent, parentOID);
			// The parent bookmark is what deleteDetail and getSonBookmarks follow to find child
			// rows. It is set only when the parent row is found by OID, or the parent table has a
			// single row.
			if (prow >= 0) {
				table.setParentBookmark(row, parent.getBookmark(prow));
			}
		}
		int bookmark = table.getBookmark(row);
		// The new row is made current before its default formulas run.
		setCurrentBookMark(tableKey, bookmark);
		if (calcDefault && context != null) {
			setDefaultValue4NewRow(context, tableKey, bookmark);
		}
		return row;
	}

	/** Default values and default formula values of a new row's fields. */
	public void setDefaultValue4NewRow(RichDocumentContext context, String tableKey, int bookmark) throws Throwable {
		IDLookup idLookup = getIDLookup();
		for (String fieldKey : idLookup.getFieldKeys()) {
			// Fields of other tables are skipped. A default formula takes precedence over a plain
			// default value.
			if (!tableKey.equals(idLookup.getTableKeyByFieldKey(fieldKey))) {
				continue;
			}
			String defaultValue = idLookup.getDefaultValueByFieldKey(fieldKey);
			String formula = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			if (!StringUtil.isBlankOrNull(formula)) {
				processDtlDefaultFormulaValueItem(fieldKey, bookmark, new String[] { "DefaultFormulaValue " + fieldKey });
			} else if (!StringUtil.isBlankOrNull(defaultValue)) {
				// A plain default is stored as its string through setFieldValue, with no
				// value-changed formula. The formula path goes through setValue and does fire
				// them.
				setFieldValue(fieldKey, bookmark, defaultValue);
			}
		}
	}

	/** Deletes a row of a detail table (by bookmark) with the rows of its child tables. */
	public void deleteDetail(String tableKey, int bookmark) throws Throwable {
		DataTable table = get_impl(tableKey);
		if (table == null) {
			return;
		}
		int row = table.getRowIndexByBookmark(bookmark);
		if (row < 0) {
			return;
		}
		// Child rows are deleted first and recursively, so grandchildren go too. Children are
		// walked from the end because each delete shifts the later indexes.
		for (String childKey : getIDLookup().getChildTableKeys(tableKey)) {
			DataTable child = get_impl(childKey);
			if (child == null) {
				continue;
			}
			for (int i = child.size() - 1; i >= 0; i--) {
				if (child.getParentBookmark(i) == bookmark) {
					deleteDetail(childKey, child.getBookmark(i));
				}
			}
		}
		table.delete(row);
		// The current bookmark is reset, so reads at -1 no longer point at the deleted row.
		if (getCurrentBookMark(tableKey) == bookmark) {
			setCurrentBookMark(tableKey, -1);
		}
	}

	public void deleteDetail(String tableKey, long oid) throws Throwable {
		DataTable table = get_impl(tableKey);
		// A missing table or unmatched OID gives -1, and nothing is deleted.
		int row = rowIndexOfOID(table, oid);
		if (row >= 0) {
			deleteDetail(tableKey, table.getBookmark(row));
		}
	}

	public int getRowStatus(String tableKey, int bookmark) throws Throwable {
		DataTable table = get_impl(tableKey);
		int row = table == null ? -1 : table.getRowIndexByBookmark(bookmark);
		// -1 for a missing table or row; otherwise the row's state as the table keeps it.
		return row < 0 ? -1 : table.getState(row);
	}

	public TableKeyAndBookmark[] getBookmarks(String tableKey) throws Throwable {
		DataTable table = get_impl(tableKey);
		if (table == null) {
			return new TableKeyAndBookmark[0];
		}
		TableKeyAndBookmark[] result = new TableKeyAndBookmark[table.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new TableKeyAndBookmark(tableKey, table.getBookmark(i));
		}
		return result;
	}

	/** The row of the parent table (tableKey's parent in the relation) that holds a row. */
	public TableKeyAndBookmark getParentBookmark(TableKeyAndBookmark location, String tableKey, TableRelation relation) throws Throwable {
		String[] parents = relation.getParentTableKeys(location.getTableKey());
		DataTable table = get_impl(location.getTableKey());
		if (parents == null || table == null) {
			return null;
		}
		for (String parent : parents) {
			// A row is returned only when tableKey is one of the row's parent tables in the
			// relation; otherwise the result is null.
			if (parent.equals(tableKey)) {
				int row = table.getRowIndexByBookmark(location.getBookMark());
				return row < 0 ? null : new TableKeyAndBookmark(tableKey, table.getParentBookmark(row));
			}
		}
		return null;
	}

	/** The rows of a child table (tableKey) under a row. */
	public TableKeyAndBookmark[] getSonBookmarks(TableKeyAndBookmark location, String tableKey, TableRelation relation) throws Throwable {
		DataTable child = get_impl(tableKey);
		String[] parents = relation.getParentTableKeys(tableKey);
		List<TableKeyAndBookmark> result = new ArrayList<TableKeyAndBookmark>();
		if (child != null && parents != null) {
			for (String parent : parents) {
				if (parent.equals(location.getTableKey())) {
					for (int i = 0; i < child.size(); i++) {
						if (child.getParentBookmark(i) == location.getBookMark()) {
							result.add(new TableKeyAndBookmark(tableKey, child.getBookmark(i)));
						}
					}
				}
			}
		}
		return result.toArray(new TableKeyAndBookmark[result.size()]);
	}

	public DataTable getDataTable(String tableKey) {
		return get(tableKey);
	}

	public void setDataTable(String tableKey, DataTable table) {
		put(tableKey, table);
	}

	/** Checks the required fields and check rules of the form; the error texts (empty when valid). */
	public List<String> checkValid(boolean checkRule) throws Throwable {
		List<String> errors = new ArrayList<String>();
		// With checkRule false, nothing is checked and the list is always empty.
		if (!checkRule) {
			return errors;
		}
		IDLookup idLookup = getIDLookup();
		for (String fieldKey : idLookup.getFieldKeys()) {
			for (String rule : idLookup.getCheckRuleByFieldKey(fieldKey)) {
				if (StringUtil.isBlankOrNull(rule)) {
					continue;
				}
				Object result = evaluate(rule, "CheckRule " + fieldKey);
				// A rule fails with a non-empty string, which becomes the error text, or with
				// false, which gives the field's caption. Any other result (true, empty text,
				// null, a number) passes.
				if (result instanceof String && !((String) result).isEmpty()) {
					errors.add((String) result);
				} else if (result instanceof Boolean && !((Boolean) result).booleanValue()) {
					errors.add(idLookup.getFieldCaption(fieldKey));
				}
			}
		}
		return errors;
	}

	/** The formula items of a grid that other fields' values depend on (the grid's cells' formulas). */
	public List<IExprItemObject> getGridAffectItems(RichDocumentContext context, MetaGrid metaGrid) throws Throwable {
		List<IExprItemObject> items = new ArrayList<IExprItemObject>();
		IDLookup idLookup = getIDLookup();
		for (String fieldKey : idLookup.getFieldKeys()) {
			MetaGridCell cell = idLookup.getGridCellByKey(fieldKey);
			if (cell != null && cell instanceof IExprItemObject && idLookup.isDetailCellInGrid(fieldKey, metaGrid.getKey())) {
				items.add((IExprItemObject) cell);
			}
		}
		return items;
	}

	/** Gives a grid with no rows its empty row (the row the client shows for input). */
	public void gridEmptyRow(MetaGrid metaGrid, String tableKey) throws Throwable {
		DataTable table = get_impl(tableKey);
		if (table != null && table.size() == 0 && context != null) {
			appendDetail(context, tableKey, true);
		}
	}

	/**
	 * Gives the grids that stand on no parent grid their empty rows (all, or gridKey's); a grid the
	 * client marks false in gridNewEmptyRows gets none.
	 */
	public void calcEmptyRowIndependGrids(DefaultContext context, String gridKey, Map<String, Boolean> gridNewEmptyRows) throws Throwable {
		IDLookup idLookup = getIDLookup();
		for (MetaGrid grid : idLookup.getMetaGrids()) {
			if (gridKey != null && !gridKey.equals(grid.getKey())) {
				continue;
			}
			// Only an explicit false skips a grid. A missing key, or true, still gets an empty
			// row.
			if (gridNewEmptyRows != null && Boolean.FALSE.equals(gridNewEmptyRows.get(grid.getKey()))) {
				continue;
			}
			String tableKey = grid.getTableKey();
			if (StringUtil.isBlankOrNull(tableKey) || !StringUtil.isBlankOrNull(idLookup.getParentTableKeyByTableKey(tableKey))) {
				continue;
			}
			DataTable table = get_impl(tableKey);
			if (table != null && table.size() == 0) {
				// The context must be a RichDocumentContext; any other DefaultContext throws
				// ClassCastException here.
				appendDetail((RichDocumentContext) context, tableKey, true);
			}
		}
	}

	// ---- dictionary filters, combo items, expand models ----

	/**
	 * The dictionary filter of a field for a dictionary: the first filter of the field's item filter for itemKey
	 * whose condition holds (or has none), with its values worked out on this document (formula, constant or
	 * another field's value). null when the field has no filter for the dictionary.
	 */
	public BaseItemFilter getDictFilter(String formKey, String fieldKey, String itemKey) throws Throwable {
		MetaItemFilterCollection filters = getIDLookup().getMetaItemFiltersByFieldKey(fieldKey);
		MetaItemFilter itemFilter = filters == null ? null : filters.get(itemKey);
		if (itemFilter == null) {
			return null;
		}
		int index = 0;
		// index counts the filters passed over, so filterIndex is the filter's position. For
		// example, when the first two conditions fail, the third filter is sent with index 2.
		for (MetaFilter filter : itemFilter) {
			String cond = filter.getCondition();
			if (StringUtil.isBlankOrNull(cond) || TypeConvertor.toBoolean(evaluate(cond, "Filter condition " + fieldKey))) {
				JSONArray values = new JSONArray();
				for (MetaFilterValue filterValue : filter) {
					Object value;
					switch (filterValue.getType()) {
					case FilterValueType.FORMULA:
						value = evaluate(filterValue.getRefValueKey(), "Filter value " + fieldKey);
						break;
					case FilterValueType.FIELD:
						value = getFieldValue(filterValue.getRefValueKey(), -1, false);
						break;
					default:
						value = filterValue.getRefValueKey();
						break;
					}
					// JSONObject.NULL holds the place of a null value, so value i still lines up
					// with parameter i.
					values.put(value == null ? JSONObject.NULL : value);
				}
				JSONObject json = new JSONObject();
				json.put("itemKey", itemKey);
				json.put("formKey", formKey);
				json.put("fieldKey", fieldKey);
				json.put("typeDefKey", itemFilter.getTypeDefKey());
				json.put("filterIndex", index);
				json.put("values", values);
				BaseItemFilter result = new BaseItemFilter();
				result.fromJSON(json);
				return result;
			}
			index++;
		}
		return null;
	}

	/**
	 * The items of a combo box field as [{value, caption}]: the items of its meta (source type 0), or the result
	 * of its items formula (source type 1: a pair list, "value,caption;..." text, or a table of value and caption
	 * columns). Other sources give no items.
	 */
	public JSONArray getComboBoxItems(RichDocumentContext context, String fieldKey) throws Throwable {
		JSONArray items = new JSONArray();
		AbstractMetaObject meta = getIDLookup().getMetaObjectByKey(fieldKey);
		AbstractMetaObject properties = meta instanceof MetaComponent ? ((MetaComponent) meta).getProperties()
				: meta instanceof MetaGridCell ? ((MetaGridCell) meta).getProperties() : null;
		if (!(properties instanceof MetaComboBoxProperties)) {
			return items;
		}
		MetaComboBoxProperties combo = (MetaComboBoxProperties) properties;
		if (combo.getSourceType() == 0) {
			if (combo.getItems() != null) {
				Iterator<MetaDefaultItem> it = combo.getItems().iterator();
				while (it.hasNext()) {
					MetaDefaultItem item = it.next();
					items.put(comboItem(item.getValue(), item.getCaption()));
				}
			}
		} else if (combo.getSourceType() == 1 && combo.getFormulaItems() != null
				&& !StringUtil.isBlankOrNull(combo.getFormulaItems().getContent())) {
			Object value = context.getMidParser().eval(0, combo.getFormulaItems().getContent());
			if (value instanceof PairItemList) {
				Iterator<PairItem> it = ((PairItemList) value).iterator();
				while (it.hasNext()) {
					PairItem item = it.next();
					items.put(comboItem(TypeConvertor.toString(item.getValue()), item.getCaption()));
				}
			} else if (value instanceof String) {
				// For example, "1,A;2;;3,C" gives (1,A), (2,2), (3,C). Empty entries are skipped,
				// and text after a second comma is ignored.
				for (String entry : ((String) value).split(";")) {
					if (entry.isEmpty()) {
						continue;
					}
					String[] parts = entry.split(",");
					items.put(comboItem(parts[0], parts.length > 1 ? parts[1] : parts[0]));
				}
			} else if (value instanceof DataTable) {
				DataTable table = (DataTable) value;
				// The table needs at least two columns: column 0 is the value and column 1 the
				// caption. Further columns are ignored.
				if (table.getMetaData().getColumnCount() > 1) {
					for (int i = 0; i < table.size(); i++) {
						items.put(comboItem(TypeConvertor.toString(table.getObject(i, 0)), TypeConvertor.toString(table.getObject(i, 1))));
					}
				}
			}
		}
		return items;
	}

	private static JSONObject comboItem(String value, String caption) {
		JSONObject json = new JSONObject();
		json.put("value", value);
		json.put("caption", caption);
		return json;
	}

	public ExpandDataModel getExpandModel(String key) {
		return expandModels.get(key);
	}

	public boolean isExpandTable(String key) {
		return expandModels.containsKey(key);
	}

	// ---- filters, commands, expand values ----

	public void setTableFilter(String tableKey, SqlString filter) {
		tableFilterMap.put(tableKey, filter);
	}

	public SqlString getTableFilter(String tableKey) {
		return tableFilterMap.get(tableKey);
	}

	public Map<String, SqlString> getTableFilterMap() {
		return tableFilterMap;
	}

	public void setTableFilterMap(Map<String, SqlString> tableFilterMap) {
		// A null argument becomes an empty map, so the field is never null.
		this.tableFilterMap = tableFilterMap == null ? new HashMap<String, SqlString>() : tableFilterMap;
	}

	public void setTableFilterParas(String tableKey, List<Object> paras) {
		tableFilterParasMap.put(tableKey, paras);
	}

	public List<Object> getTableFilterParas(String tableKey) {
		return tableFilterParasMap.get(tableKey);
	}

	public Map<String, List<Object>> getTableFilterParasMap() {
		return tableFilterParasMap;
	}

	public void setTableFilterParasMap(Map<String, List<Object>> tableFilterParasMap) {
		this.tableFilterParasMap = tableFilterParasMap == null ? new HashMap<String, List<Object>>() : tableFilterParasMap;
	}

	public void appendUICommand(UICommand command) {
		uiCommands.add(command);
	}

	public List<UICommand> getUiCommands() {
		return uiCommands;
	}

	public void setUiCommands(List<UICommand> uiCommands) {
		this.uiCommands = uiCommands == null ? new ArrayList<UICommand>() : uiCommands;
	}

	public void setExpandValue(String key, Object value) {
		expandValues.put(key, value);
	}

	public Object getExpandValue(String key) {
		return expandValues.get(key);
	}

	public void addDirtyTableFlag(String tableKey) {
		dirtyTableFlags.add(tableKey);
	}

	public Set<String> getDirtyTableFlags() {
		return dirtyTableFlags;
	}

	public void addNeedRebuildComp(String key) {
		needRebuildComp.add(key);
	}

	public void setNeedRebuildComp(Set<String> keys) {
		// The contents are replaced in place, so a set taken from getNeedRebuildComp earlier stays
		// in step.
		needRebuildComp.clear();
		if (keys != null) {
			needRebuildComp.addAll(keys);
		}
	}

	public Set<String> getNeedRebuildComp() {
		return needRebuildComp;
	}

	// ---- copies ----

	/** Takes the tables, OID, state and filters of another document. */
	public void copyDataFromOtherDoc(RichDocument other) throws Throwable {
		// super.clear() is called rather than this class's clear(), so headValues,
		// otherFieldValues and delayed formulas survive the copy.
		super.clear();
		for (int i = 0; i < other.size(); i++) {
			DataTable table = other.get(i);
			String key = table.getKey();
			put(key, table);
		}
		setOID(other.getOID());
		setVERID(other.getVERID());
		setDVERID(other.getDVERID());
		setFilterMap(other.getFilterMap());
		setTableFilterMap(other.getTableFilterMap());
		setTableFilterParasMap(other.getTableFilterParasMap());
		if (other.isNew()) {
			setNew();
		} else if (other.isModified()) {
			setModified();
		} else if (other.isDelete()) {
			setDelete();
		} else {
			// Unlike getDocumentFromDoc, a document in none of the states is set to normal here.
			setNormal();
		}
	}

	/** A deep copy of this document (tables copied) with the same meta form, context and states. */
	public RichDocument deepCloneRichDocument() throws Throwable {
		RichDocument copy = new RichDocument(getMetaForm(), fullData);
		copyTo(copy);
		return copy;
	}

	protected void copyTo(RichDocument copy) throws Throwable {
		// Takes OID, state and filters from this document. The tables it puts are then replaced by
		// the deep-cloned ones from deepClone().
		copy.copyDataFromOtherDoc(this);
		copy.clear();
		com.vellelia.yigo.struct.document.Document cloned = deepClone();
		for (int i = 0; i < cloned.size(); i++) {
			copy.put(cloned.get(i).getKey(), cloned.get(i));
		}
		// The context is shared, not cloned. UI commands, dirty flags, rebuild keys, expand
		// models, delayed formulas and the other state flags are not copied.
		copy.context = context;
		copy.formEntryKey = formEntryKey;
		copy.form_OperationState = form_OperationState;
		copy.headValues.putAll(headValues);
		copy.otherFieldValues.putAll(otherFieldValues);
		copy.expandValues.putAll(expandValues);
	}

	/** A new document (new OIDs) with this document's data, as a copied bill. */
	public RichDocument copyNewDocument(RichDocumentContext context) throws Throwable {
		RichDocument copy = deepCloneRichDocument();
		copy.setContext(context);
		// The context must be non-null. The new OID is set before reSetIDValue runs.
		copy.setOID(context.applyNewOID());
		copy.reSetIDValue();
		copy.setNew();
		copy.setForm_OperationState(OPERATION_STATE_NEW);
		return copy;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject json = super.toJSON();
		json.put("form_OperationState", form_OperationState);
		json.put("formEntryKey", formEntryKey);
		// The expandValues key is left out when there are none; fromJSON then leaves expandValues
		// as they are.
		if (!expandValues.isEmpty()) {
			json.put("expandValues", new JSONObject(expandValues));
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		super.fromJSON(json);
		// Missing keys keep the current values. Expand values are merged into the existing ones,
		// not replaced.
		this.form_OperationState = json.optInt("form_OperationState", form_OperationState);
		this.formEntryKey = json.optString("formEntryKey", formEntryKey);
		JSONObject values = json.optJSONObject("expandValues");
		if (values != null) {
			for (String key : values.keySet()) {
				expandValues.put(key, values.get(key));
			}
		}
	}

	@Override
	public void clear() {
		// Also drops the document's own field values and delayed formulas. Filters, UI commands,
		// dirty flags and expand values are kept.
		super.clear();
		headValues.clear();
		otherFieldValues.clear();
		delayDefaultFormulaValue.clear();
	}
}
