package com.vellelia.yes.erp.config;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataelement.MetaDataElementDef;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaDynamicDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRowCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseCollection;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapseItem;
import com.vellelia.yigo.meta.form.component.panel.collapsepanel.MetaCollapsePanel;
import com.vellelia.yigo.meta.util.MetaColumnUtil;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 监听元数据变化，将非数据库字段加入虚拟数据库字段列表中
 * 
 */
public class MetaFormNODBProcess implements IMetaObjectChangeListener {
	/**
	 * Suffix that marks a virtual table key; ensureNoDBColumn also appends it to column keys
	 * created in tables whose key lacks it, and reload and the clear methods treat any table key
	 * ending in it as one to reset.
	 */
	public static final String STR_NODBTable_Profix = "_NODB";
	public static final String STR_NODB4Other_Postfix = "_NODB4Other";

	/**
	 * Shared instance; the static block registers this object, so metadata callbacks arrive on it
	 * rather than on other instances.
	 */
	public static final MetaFormNODBProcess instance = new MetaFormNODBProcess();
	/**
	 * Used as a set of form keys, each mapped to itself, that processNoDBField has finished or
	 * deliberately skipped; processNoDBField writes it while holding the map's own lock, and
	 * reloadCachedForm removes a key before reverting that form.
	 */
	Map<String, String> processedForms = new HashMap<String, String>();
	/**
	 * Keys of base forms that some extending form profile declares with a different form type;
	 * built on the first call to isExtendFormTypeMismatch and never rebuilt afterwards.
	 */
	private Map<String, String> extendMismatchForms = null;

	/**
	 * Filled from the static patterns on the first call to matchesNoDBPattern.
	 */
	private static Pattern pattern1;
	private static Pattern pattern2;

	/**
	 * Both patterns match only keys made entirely of digits; reload and clearNoDBBinding use them
	 * to decide which columns and bindings to clear.
	 */
	private static Pattern NODB_PATTERN;
	private static Pattern NODBITEMKEY_PATTERN;

	// 注册
	static {
		// Registration happens when the class is initialized, so loading this class is enough to
		// start receiving metadata change callbacks.
		MetaObjectChange.register(MetaFormNODBProcess.instance);
		NODB_PATTERN = Pattern.compile("[0-9]+");
		NODBITEMKEY_PATTERN = Pattern.compile("[0-9]+");
	}

	/**
	 * 为表单中未绑定数据库字段的控件生成 NODB 表和列
	 * 
	 * @param form
	 * @throws Throwable
	 */
	public void processNoDBField(MetaForm form) throws Throwable {
		// 已经处理过，直接返回
		if (this.processedForms.get(form.getKey()) != null) {
			return;
		}

		// The lookup above runs without the lock as a fast path; it is repeated here under the
		// lock so that two threads cannot both process the same form.
		synchronized (this.processedForms) {
			// 已经处理过，直接返回
			if (this.processedForms.get(form.getKey()) != null) {
				return;
			}

			// 不是ERP的配置，不需要进行下面的处理
			if (!ErpConfig.isErpConfig(form.getProject().getKey())) {
				// Forms outside an ERP project return without being recorded, so every later call
				// checks the project again.
				return;
			}

			if (this.processedForms.containsKey(form.getKey())) {
				return;
			}

			// A base form that an extending form declares with a different type is recorded as
			// processed without any change, so later calls return at once.
			if (isExtendFormTypeMismatch(form)) {
				// 标记为已处理，避免重复扫描
				this.processedForms.put(form.getKey(), form.getKey());
				return;
			}

			MetaBody body = form.getMetaBody();
			// A form without a body returns unrecorded, like a form of type 8 below, and is
			// examined again on the next call.
			if (body == null) {
				return;
			}
			// 表单类型 8 不做此处理
			if (form.getFormType() == 8) {
				return;
			}

			// 遍历form 中的控件，对于无数据库字段的控件加入表和字段
			Stack<MetaComponent> comps = new Stack<MetaComponent>();
			// The stack makes the walk depth-first, since components pushed later are popped
			// first.
			for (int i = 0, size = body.size(); i < size; i++) {
				comps.push(body.get(i));
			}
			while (!comps.isEmpty()) {
				MetaComponent comp = comps.pop();
				// Skipping here also skips the component's children, because they are only pushed
				// further down.
				if (IDLookup.isOtherField(comp.getKey())) {
					continue;
				}
				int controlType = comp.getControlType();
				switch (controlType) {
				case 17: // 折叠面板
				{
					// The collapse panel itself gets no binding; only the components of each item
					// are queued.
					MetaCollapseCollection items = ((MetaCollapsePanel) comp)
							.getItems();
					if (items != null) {
						for (Iterator it = items.iterator(); it.hasNext();) {
							MetaCollapseItem item = (MetaCollapseItem) it
									.next();
							comps.addAll(item.getCompList());
						}
					}
					continue;
				}
				case 208:
				case 209:
				{
					// These two types are bound only when they carry a default value, and only in
					// forms that do not extend another; their children are never queued.
					MetaDataBinding binding = comp.getDataBinding();
					if (binding == null || !binding.hasDefValue()) {
						continue;
					}
					// 扩展单据不处理
					if (!form.getExtend().isEmpty()) {
						continue;
					}
					bindDefaultValueColumn(form, comp, binding);
					continue;
				}
				// Types 216 and 268 are skipped together with all their children.
				case 216:
					continue;
				case 264: // ControlType.TableView:
				{
					// Table view rows are bound by processTableViewRow; the table view's own
					// children are not queued here.
					processTableViewRows(form, (MetaTableView) comp);
					continue;
				}
				case 268:
					continue; // 此控件不从内部解析字段
				case 217: { // ControlType.Grid
					MetaGrid grid = (MetaGrid) comp;
					// A grid is handled only when it does not expand columns or does have a detail
					// row. Its children are never queued, because the switch breaks and nothing
					// after it pushes them.
					if ((!grid.hasColumnExpand() || grid.hasDetailRow())
							&& grid.getRowCollection() != null) {
						for (Iterator rit = grid.getRowCollection().iterator(); rit
								.hasNext();) {
							MetaGridRow row = (MetaGridRow) rit.next();

							int rowType = row.getRowType();
							// A type 2 row without a table key gets a table named from the form
							// (or the form it extends) and the grid, e.g. form F and grid G give
							// FG_NODB, in table mode 1.
							if (rowType == 2) {
								if (StringUtil.isBlankOrNull(row.getTableKey())) {
									String fkey = "";
									if (StringUtil.isBlankOrNull(form
											.getExtend())) {
										fkey = form.getKey() + grid.getKey()
												+ "_NODB";
									} else {
										fkey = form.getExtend() + grid.getKey()
												+ "_NODB";
									}
									MetaTable mt = ensureNoDBTable(form, fkey,
											grid.isShowRowHead());
									mt.setTableMode(1);
									// Setting the row key here makes every cell of the row fall
									// back to this table.
									row.setTableKey(mt.getKey());
								}
								for (int i = 0; i < row.size(); i++) {
									MetaGridCell cell = (MetaGridCell) row
											.get(i);
									int cellType = cell.getCellType();
									// A cell of type 200 is bound only when it has a default
									// value.
									if (cellType == 200) {
										MetaDataBinding db = cell
												.getDataBinding();
										if (db == null || !db.hasDefValue()) {
											continue;
										}
									}

									// A cell of type 208 or 209 without a default value gets a
									// binding created and, when that binding has no column key,
									// the cell caption as its default value.
									if (cellType == 209
											|| cellType == 208) {
										MetaDataBinding dbView = cell
												.getDataBinding();
										if (dbView == null
												|| !dbView.hasDefValue()) {
											MetaDataBinding meta = cell
													.ensureDataBinding();
											if (StringUtils.isBlank(meta
													.getColumnKey())) {
												meta.setDefaultValue(cell
														.getCaption());
											}
										}
									}

									MetaDataBinding db = cell
											.ensureDataBinding();
									String columnKey = null;
									String tableKey = null;
									if (db != null) {
										columnKey = db.getColumnKey();
										tableKey = db.getTableKey();
									} else {
										db = new MetaDataBinding();
									}
									// A binding without its own table key falls back to the row's
									// table.
									if (tableKey == null
											|| tableKey.length() == 0) {
										tableKey = row.getTableKey();
									}
									// A selection cell with no column key uses the SelectField
									// column that ensureNoDBTable adds to every table it creates,
									// so no column is made for it.
									if (cell.isSelect()
											&& StringUtil
													.isBlankOrNull(columnKey)) {
										columnKey = "SelectField";
									} else {
										String key = cell.getKey();
										MetaTable mtable = ensureNoDBTable(
												form, tableKey,
												grid.isShowRowHead());
										// A column named from the cell key is created when the
										// binding has no column key or names a column the table
										// lacks; ensureNoDBColumn may rename it, so the returned
										// key is the one bound.
										if (columnKey == null
												|| columnKey.length() == 0
												|| !mtable
														.containsKey(columnKey)) {
											if (!StringUtil
													.isBlankOrNull(key)) {
												columnKey = ensureNoDBColumn(
														form,
														mtable,
														key,
														getCellDataType(cell),
														getNumberPrecision(
																cell.getCellType(),
																cell.getProperties()),
														getNumberScale(
																cell.getCellType(),
																cell.getProperties()));
											}
										}
									}

									// Only the column key is written into the binding here; the
									// cell's table key is taken from the row, not from the
									// binding.
									if (!StringUtil.isBlankOrNull(columnKey)) {
										cell.setHasDataBinding(true);
										cell.getDataBinding().setColumnKey(
												columnKey);
										cell.setTableKey(row.getTableKey());
									}
								}
							} else if (rowType == 0 || rowType == 1) {
								// Row types 0 and 1 put the row type into the table name, e.g.
								// FG0_NODB for form F, grid G and row type 0, and use it to pick
								// table mode 0 or 1.
								if (StringUtil.isBlankOrNull(row.getTableKey())) {
									String fkey = "";
									if (StringUtil.isBlankOrNull(form
											.getExtend())) {
										fkey = form.getKey() + grid.getKey()
												+ rowType + "_NODB";
									} else {
										fkey = form.getExtend() + grid.getKey()
												+ rowType + "_NODB";
									}
									MetaTable mt = ensureNoDBTable(form, fkey,
											grid.isShowRowHead());
									mt.setTableMode(rowType == 0 ? 0 : 1);
									row.setTableKey(mt.getKey());
								}

								for (int i = 0; i < row.size(); i++) {
									MetaGridCell cell = (MetaGridCell) row
											.get(i);
									if (cell == null) {
										continue;
									}
									String key = cell.getKey();
									if (key == null || key.length() == 0) {
										continue;
									}
									// 跳过 FixCell_ 开头的单元格
									if (key.startsWith("FixCell_")) {
										continue;
									}

									int cellType = cell.getCellType();
									if (cellType == 200) {
										MetaDataBinding db = cell
												.getDataBinding();
										if (db == null || !db.hasDefValue()) {
											continue;
										}
									}

									if (cellType == 209
											|| cellType == 208) {
										MetaDataBinding dbView = cell
												.getDataBinding();
										if (dbView == null
												|| !dbView.hasDefValue()) {
											MetaDataBinding meta = cell
													.ensureDataBinding();
											if (StringUtils.isBlank(meta
													.getColumnKey())) {
												meta.setDefaultValue(cell
														.getCaption());
											}
										}
									}

									MetaDataBinding db = cell
											.ensureDataBinding();
									String columnKey = null;
									String tableKey = null;
									if (db != null) {
										columnKey = db.getColumnKey();
										tableKey = db.getTableKey();
									} else {
										db = new MetaDataBinding();
									}

									// Type, precision and scale are read before the check, so a
									// number editor cell without properties throws here even when
									// its binding is already complete.
									int dataType = getCellDataType(cell);
									int precision = getNumberPrecision(
											cell.getCellType(),
											cell.getProperties());
									int scale = getNumberScale(
											cell.getCellType(),
											cell.getProperties());
									// Unlike row type 2, a binding that already names both a
									// column and a table is kept as it is, even if that column
									// does not exist; otherwise the missing parts come from the
									// cell key and the row table.
									if (columnKey == null
											|| columnKey.length() == 0
											|| tableKey == null
											|| tableKey.length() == 0) {
										if (columnKey == null
												|| columnKey.length() == 0) {
											columnKey = cell.getKey();
										}
										if (tableKey == null
												|| tableKey.length() == 0) {
											tableKey = row.getTableKey();
										}
										MetaTable mtable = ensureNoDBTable(
												form, tableKey,
												grid.isShowRowHead());
										columnKey = ensureNoDBColumn(form,
												mtable, columnKey, dataType,
												precision, scale);

										db.setTableKey(tableKey.intern());
										db.setColumnKey(columnKey.intern());
									}
									// 数据绑定可能已经被处理过，即columnKey和tableKey不为空，所以进行判断控件属性的处理
									if (db != null && db.hasBinding()) {
										cell.setHasDataBinding(true);
										cell.setTableKey(db.getTableKey()
												.intern());
									}
								}
							}
						}
					}
					break;
				}
				case 306: // ControlType.CollectionView:
				{
					// Each collection view row root is queued and handled like any body component.
					MetaCollectionViewRowCollection rows = ((MetaCollectionView) comp)
							.getRows();
					if (rows != null) {
						for (Iterator it = rows.iterator(); it.hasNext();) {
							MetaCollectionViewRow row = (MetaCollectionViewRow) it
									.next();
							comps.add(row.getRoot());
						}
					}
					continue;
				}
				// A radio button that is a group head falls through into the common case below;
				// other radio buttons are skipped together with their children.
				case 213: // ControlType.RadioButton
				{
					// 只处理单选按钮组的组头
					if (!(((MetaRadioButton) comp).isGroupHead()))
						continue;
				}
				case 201:
				case 202:
				case 204: // ControlType.ComboBox:
				case 205:
				case 206: // ControlType.Dict:
				case 210: // ControlType.NumberEditor:
				case 214:
				case 215:
				case 225:
				case 233:
				case 234:
				case 241: // ControlType.DynamicDict:
				case 242:
				case 246:
				case 254:
				case 279:
				case 284:
				case 285:
				{
					// 处理普通控件
					MetaDataBinding db = comp.getDataBinding();
					// Controls whose binding lacks either key go to bindDefaultValueColumn even
					// without a default value, and it creates the binding when db is null.
					// Children are queued afterwards in every case.
					String columnKey = null;
					String tableKey = null;
					if (db != null) {
						columnKey = db.getColumnKey();
						tableKey = db.getTableKey();
					}
					if (columnKey == null || columnKey.length() == 0
							|| tableKey == null || tableKey.length() == 0) {
						bindDefaultValueColumn(form, comp, db);
					}
					int cnt = comp.getComponentCount();
					for (int i = 0; i < cnt; i++) {
						MetaComponent c = comp.getComponent(i);
						comps.add(c);
					}
					break;
				}
				// Any other control type gets no binding of its own, but its children are still
				// walked.
				default: {
					int cnt = comp.getComponentCount();
					for (int i = 0; i < cnt; i++) {
						MetaComponent c = comp.getComponent(i);
						comps.add(c);
					}
					break;
				}
				}
			}

			// Post-processing of the data object runs once, after all tables and columns have been
			// added; only then is the form recorded as processed.
			MetaDataSource ds = form.getDataSource();
			if (ds != null) {
				MetaDataObject obj = ds.getDataObject();
				if (obj != null) {
					obj.doPostProcess(0, null);
				}
			}

			this.processedForms.put(form.getKey(), form.getKey());
		}
	}

	/**
	 * Runs processTableViewRow for each row; an absent or empty row collection does nothing.
	 */
	private void processTableViewRows(MetaForm form, MetaTableView comp) {

		MetaTableRowCollection rows = comp.getRows();
		if (rows == null || rows.size() == 0) {
			return;
		}
		for (MetaTableRow row : rows) {

			processTableViewRow(form, comp, row);
		}
	}

	/**
	 * Reverses processTableViewRows for reload, one row at a time.
	 */
	private void clearTableViewBindings(MetaForm form, MetaTableView comp) {
		MetaTableRowCollection rows = comp.getRows();
		if (rows == null || rows.size() == 0) {
			return;
		}
		for (MetaTableRow row : rows) {
			clearRowBindings(form, row);
		}
	}

	private void clearRowBindings(MetaForm form, MetaTableRow row) {
		MetaComponent rowRoot = row.getRoot();
		if (rowRoot == null) {
			return;
		}
		String rowTableKey = row.getTableKey();
		// Only a row table key ending in _NODB is reset; a key taken from the table view is kept.
		if (rowTableKey.endsWith(STR_NODBTable_Profix)) {
			row.setTableKey("");
		}
		Stack<MetaComponent> comps = new Stack<MetaComponent>();
		comps.add(rowRoot);
		while (!comps.isEmpty()) {
			MetaComponent comp = comps.pop();
			if (comp == null) {
				continue;
			}
			int controlType = comp.getControlType();
			// Panels are walked, but their own bindings are left alone; a combo view is entered
			// through its root instead of its component list.
			if (!comp.isPanel()) {
				clearNoDBBinding(comp.getDataBinding());
			}
			if (controlType == 302) {// ControlType.ComboView:
				comps.add(((MetaComboView) comp).getRoot());
			} else {
				int missionCount = comp.getComponentCount();
				for (int i = 0; i < missionCount; ++i) {
					MetaComponent subComp = (MetaComponent) comp
							.getComponent(i);
					comps.add(subComp);
				}
			}
		}
	}

	/**
	 * Binds every non-panel component under one table view row to a column, creating the row's
	 * table and any missing columns; callers pass the table view as grid.
	 */
	private void processTableViewRow(MetaForm form, MetaTableView grid,
			MetaTableRow row) {
		int rowType = row.getRowType();
		MetaComponent rowRoot = row.getRoot();
		if (rowRoot == null) {
			return;
		}
		String tableKey = row.getTableKey();
		// A row without its own table key uses the grid table key when there is one. Otherwise
		// the row gets a key of the form form_row_NODB.
		if (StringUtil.isBlankOrNull(tableKey)) {
			String parentTableKey = grid.getTableKey();
			if (StringUtil.isBlankOrNull(parentTableKey)) {
				if (StringUtil.isBlankOrNull(form.getExtend())) {
					tableKey = form.getKey() + "_" + row.getKey()
							+ STR_NODBTable_Profix;
				} else {
					tableKey = form.getExtend() + "_" + row.getKey()
							+ STR_NODBTable_Profix;
				}
			} else {
				tableKey = parentTableKey;
			}

			// The table is ensured even when the key comes from the table view, so a missing one
			// is created as a virtual table; its mode is 0 for row type 0 and 1 otherwise.
			MetaTable mt = ensureNoDBTable(form, tableKey, false);
			mt.setTableMode(0 == rowType ? 0 : 1);
			row.setTableKey(mt.getKey());
		}
		Stack<MetaComponent> comps = new Stack<MetaComponent>();
		comps.add(rowRoot);
		while (!comps.isEmpty()) {
			MetaComponent comp = comps.pop();
			if (comp == null) {
				continue;
			}
			int controlType = comp.getControlType();

			if (!comp.isPanel()) {
				// A type 200 component without a default value is skipped together with its
				// children, because continue jumps past the queuing at the end of the loop.
				if (controlType == 200) {
					MetaDataBinding db = comp.getDataBinding();
					if (db == null || !db.hasDefValue()) {
						continue;
					}
				}

				if (controlType == 209
						|| controlType == 208) {
					MetaDataBinding dbView = comp.getDataBinding();
					if (dbView == null || !dbView.hasDefValue()) {
						MetaDataBinding meta = comp.ensureDataBinding();
						if (StringUtils.isBlank(meta.getColumnKey())) {
							meta.setDefaultValue(comp.getCaption());
						}
					}
				}

				MetaDataBinding db = comp.ensureDataBinding();
				String columnKey = null;
				String tableKey1 = null;
				if (db != null) {
					columnKey = db.getColumnKey();
					tableKey1 = db.getTableKey();
				} else {
					db = new MetaDataBinding();
				}

				if (tableKey1 == null || tableKey1.length() == 0) {
					tableKey1 = tableKey;
				}

				String key = comp.getKey();
				// A column is created from the component key when the binding has none or names a
				// column the table lacks; a number editor without properties throws inside
				// getNumberPrecision.
				MetaTable mtable = this.ensureNoDBTable(form, tableKey1, false);
				if (columnKey == null || columnKey.length() == 0
						|| !mtable.containsKey(columnKey)) {
					if (!StringUtil.isBlankOrNull(key)) {
						int dataType = getComponentDataType(comp);
						AbstractMetaObject properties = comp.getProperties();
						int precision = getNumberPrecision(controlType, properties);
						int scale = getNumberScale(controlType, properties);
						columnKey = ensureNoDBColumn(form, mtable, key,
								dataType, precision, scale);
					}
				}

				// Both keys are written back; when the component key is blank and no valid column
				// exists, the binding is left unchanged.
				if (!StringUtil.isBlankOrNull(columnKey)) {
					db.setColumnKey(columnKey);
					db.setTableKey(tableKey1);
				}
			}
			if (controlType == 302) {// ControlType.ComboView:
				comps.add(((MetaComboView) comp).getRoot());
			} else {
				int missionCount = comp.getComponentCount();
				for (int i = 0; i < missionCount; ++i) {
					MetaComponent subComp = (MetaComponent) comp
							.getComponent(i);
					comps.add(subComp);
				}
			}
		}
	}

	/**
	 * Builds the mismatch set on the first call only. For each form profile that extends another,
	 * the extended form is loaded through the factory if needed and its type is compared with the
	 * profile's, and a profile type of -1 never counts. For example, if A extends B, A's profile
	 * has type 2 and B's form has type 1, then B is recorded. The answer is whether this form's
	 * key is such a base key.
	 */
	private boolean isExtendFormTypeMismatch(MetaForm form) throws Throwable {
		if (this.extendMismatchForms == null) {
			this.extendMismatchForms = new HashMap<String, String>();
			IMetaFactory factory = MetaFactory.getGlobalInstance();
			MetaFormList formList = factory.getMetaFormList();
			for (Iterator it = formList.iterator(); it.hasNext();) {
				MetaFormProfile p = (MetaFormProfile) it.next();

				String extendKey = p.getExtend();
				if (!StringUtil.isBlankOrNull(extendKey)) {
					int formType1 = p.getFormType();
					MetaFormProfile p1 = (MetaFormProfile) formList
							.get(extendKey);
					if (p1.getForm() == null) {
						factory.getMetaForm(extendKey);
					}
					int formType2 = p1.getForm().getFormType();
					if ((formType1 != -1) && (formType1 != formType2)) {
						this.extendMismatchForms.put(extendKey, extendKey);
					}
				}
			}
		}
		return this.extendMismatchForms.containsKey(form.getKey());
	}

	/*
	 * 字段名称不存在，就在NODB中加入此字段
	 */
	private String ensureNoDBColumn(MetaForm form, MetaTable mtable,
			String columnKey, int dataType, int precision, int scale) {
		// 非 NODB 表时，为列名加上 _NODB 后缀
		if (!mtable.getKey().endsWith(STR_NODBTable_Profix)) {
			// 以 ItemKey 结尾的字符串列，后缀插在 ItemKey 之前
			if (columnKey.endsWith("ItemKey") && dataType == 1002) {
				// In a table whose key lacks _NODB, MatItemKey of data type 1002 becomes
				// Mat_NODBItemKey and Price becomes Price_NODB; columns in a _NODB table keep
				// their key.
				String ckey = columnKey.substring(0,
						columnKey.lastIndexOf("ItemKey"));
				columnKey = ckey + STR_NODBTable_Profix + "ItemKey";
			} else {
				columnKey = columnKey + STR_NODBTable_Profix;
			}
		}

		// The lookup ignores case, so Price_NODB also collides with PRICE_NODB.
		if (containsColumnIgnoreCase(mtable, columnKey)) {
			// 已存在的自动生成列直接复用，否则追加序号生成新列名
			if (!((MetaColumn) mtable.get(columnKey)).isAutoGen()) {
				int i = 1;
				String newColumnKey = columnKey;
				while (containsColumnIgnoreCase(mtable, columnKey)) {
					columnKey = newColumnKey + i;
					i++;
				}
			} else {
				return columnKey;
			}
		}
		MetaColumn column = new MetaColumn();
		column.setKey(columnKey.intern());
		column.setDataType(dataType);
		// Precision and scale are stored only for data types 1005, 1006 and 1007, so the -1
		// returned for non-number controls is never set on other columns.
		if (dataType == 1005 || dataType == 1006 || dataType == 1007) {
			column.setPrecision(precision);
			column.setScale(scale);
		}
		column.setAutoGen(true);
		column.setPersist(false);
		column.setIgnoreQuery(true);

		mtable.add(column);

		// The table's entry in DataTableUtil.cacheMetaDataMap is dropped because its set of
		// columns has just changed.
		DataTableUtil.cacheMetaDataMap.remove(mtable);
		return columnKey.intern();
	}

	/**
	 * Linear scan comparing each column key without regard to case; a table with no columns gives
	 * false.
	 */
	private Boolean containsColumnIgnoreCase(MetaTable mtable, String key) {
		Boolean bTable = false;
		for (Iterator it = mtable.iterator(); it.hasNext();) {
			MetaColumn column = (MetaColumn) it.next();
			if (column.getKey().equalsIgnoreCase(key)) {
				bTable = true;
				break;
			}
		}
		return bTable;
	}

	/**
	 * Returns the number editor precision when the properties are number editor properties, and -1
	 * otherwise; a control or cell of type 210 with no properties throws instead.
	 */
	private int getNumberPrecision(int controlType, Object properties) {
		if (properties == null && controlType == 210) {
			throw new RuntimeException("配置文件可能不正确");
		}
		if (properties instanceof MetaNumberEditorProperties) {
			return ((MetaNumberEditorProperties) properties).getPrecision();
		}
		return -1;
	}

	/**
	 * Same rule as getNumberPrecision, applied to the scale.
	 */
	private int getNumberScale(int controlType, Object properties) {
		if (properties == null && controlType == 210) {
			throw new RuntimeException("配置文件可能不正确");
		}
		if (properties instanceof MetaNumberEditorProperties) {
			return ((MetaNumberEditorProperties) properties).getScale();
		}
		return -1;
	}

	/**
	 * 获取单元格的数据类型
	 * 
	 * @param cell
	 * @return
	 */
	private int getCellDataType(MetaGridCell cell) {
		// Starts from 1002. A type 210 cell gets 1001 when its scale is 0 and 1005 otherwise, and
		// the chain below then sets the code for the other listed cell types. Unlike
		// getComponentDataType, precision plays no part here and a cell of type 225 stays at 1002.
		int dataType = 1002;
		if (cell.getCellType() == 210) { // CellType.NumberEditor
			if (((MetaNumberEditorProperties) cell.getProperties())
					.getScale() == 0) {
				dataType = 1001;
			} else {
				dataType = 1005;
			}
		}
		if (cell.getCellType() == 201) {
			dataType = 1001;
		} else if (cell.getCellType() == 206 || cell.getCellType() == 241) { // ControlType.Dict/
																				// ControlType.DynamicDict
			MetaDictProperties properties = (MetaDictProperties) cell
					.getProperties();
			// Dict and dynamic dict cells that allow multiple selection or report isEditValue get
			// 1002; all others get 1010.
			if (properties.isAllowMultiSelection()
					|| properties.isEditValue() == true) {
				dataType = 1002;
			} else {
				dataType = 1010;
			}
		} else if (cell.getCellType() == 254) {
			dataType = 1010;
		} else if (cell.getCellType() == 205) {
			dataType = 1004;
		} else if (cell.getCellType() == 204) { // ControlType.ComboBox
			if (((MetaComboBoxProperties) cell.getProperties())
					.isIntegerValue()) {
				dataType = 1001;
			} else {
				dataType = 1002;
			}
		} else if (cell.getCellType() == 246) {
			dataType = 1011;
		}

		return dataType;
	}

	/**
	 * Returns the table with this key from the form's data object, creating the data source, table
	 * collection and table as needed; showRowHead matters only when the table is new.
	 */
	private MetaTable ensureNoDBTable(MetaForm form, String tableKey,
			boolean showRowHead) {

		MetaDataObject dataObject = null;
		if (form.getDataSource() != null) {
			dataObject = form.getDataSource().getDataObject();
		} else {
			MetaDataSource ds = new MetaDataSource();
			dataObject = new MetaDataObject();
			dataObject.setKey(form.getKey().intern());
			dataObject.setProject(form.getProject());
			ds.setDataObject(dataObject);
			form.setDataSource(ds);
		}
		if (dataObject.getTableCollection() == null) {
			dataObject.setTableCollection(new MetaTableCollection());
		}
		MetaTable mTable = dataObject.getMetaTable(tableKey);
		if (mTable == null) {
			// Each fixed column comes from the global data element definition when it has an
			// element of that key, and otherwise from the plain fallback in createElementColumn.
			MetaDataElementDef def = MetaFactory.getGlobalInstance()
					.getDataElementDef("");
			mTable = new MetaTable();
			mTable.setKey(tableKey.intern());
			// Apart from the _NODB key suffix, these settings are exactly what reload checks
			// before dropping a table, so changing them stops reload from removing it.
			mTable.setSourceType(-1);
			mTable.setAutoGen(true);
			mTable.setPersist(false);
			mTable.setLoadInMidUse(true);
			mTable.add(createElementColumn(def.getDataElement("OID"), "OID",
					1010, "对象标识"));
			mTable.add(createElementColumn(def.getDataElement("SOID"), "SOID",
					1010, "主对象标识"));
			mTable.add(createElementColumn(def.getDataElement("POID"), "POID",
					1010, "父对象标识"));
			mTable.add(createElementColumn(def.getDataElement("SelectField"),
					"SelectField", 1001, "选择"));
			if (showRowHead) {
				mTable.add(createElementColumn(def.getDataElement("Sequence"),
						"Sequence", 1001, "序号"));
			}
			dataObject.getTableCollection().add(mTable);
		}

		return mTable;
	}

	/**
	 * Builds a plain column with the given key, type and caption when no data element exists;
	 * otherwise the column is built from the element by MetaColumnUtil and the other arguments are
	 * unused.
	 */
	private MetaColumn createElementColumn(MetaDataElement element,
			String key, int dataType, String caption) {
		if (element == null) {
			MetaColumn column = new MetaColumn();
			column.setKey(key);
			column.setDataType(dataType);
			column.setCaption(caption);
			return column;
		} else {
			return MetaColumnUtil.createMetaColumn(element);
		}
	}

	/**
	 * Picks the data object's main table key, then the extended form key, then the form key,
	 * taking the first that is not blank.
	 */
	private String resolveFormTableKey(MetaForm form) {
		String key = null;
		if (form.getDataSource() != null) {
			MetaDataObject dataObject = form.getDataSource().getDataObject();
			if (dataObject != null) {
				key = dataObject.getMainTableKey();
			}
		}
		if (key == null || key.length() == 0) {
			if (!StringUtil.isBlankOrNull(form.getExtend())) {
				key = form.getExtend();
			} else {
				key = form.getKey();
			}
		}
		return key;
	}

	/**
	 * Moves a control's binding to a column in a virtual table derived from its current table,
	 * carrying its converted default value onto that column.
	 */
	private void bindDefaultValueColumn(MetaForm form, MetaComponent comp,
			MetaDataBinding db) {
		String columnKey = null;
		String bindingTableKey = null;
		String defaultValue = "";
		if (db != null) {
			columnKey = db.getColumnKey();
			bindingTableKey = db.getTableKey();
			defaultValue = db.getDefaultValue();
		}
		int dataType = getComponentDataType(comp);
		int precision = getNumberPrecision(comp.getControlType(),
				comp.getProperties());
		int scale = getNumberScale(comp.getControlType(), comp.getProperties());
		// 按控件类型转换默认值
		defaultValue = convertDefaultValue(comp, dataType, precision, scale,
				defaultValue);

		if (columnKey == null || columnKey.length() == 0)
			columnKey = comp.getKey();
		if (bindingTableKey == null || bindingTableKey.length() == 0)
			bindingTableKey = resolveFormTableKey(form);
		// 获取NODB_表
		String nodbTableKey = bindingTableKey + STR_NODBTable_Profix;
		// For example, a binding to Head, or a form whose main table is Head, yields table
		// Head_NODB; because that key ends in _NODB, the column keeps the binding or component
		// key, such as Qty, unless a clash renumbers it.
		MetaTable table = ensureNoDBTable(form, nodbTableKey, false);
		String nodbColumnKey = ensureNoDBColumn(form, table, columnKey,
				dataType, precision, scale);
		MetaColumn column = (MetaColumn) table.get(nodbColumnKey);
		// The converted default value is stored on the column, replacing any earlier one when the
		// column is reused.
		column.setDefaultValue(defaultValue == null ? null : defaultValue.intern());
		// A control without a binding gets a new one attached, so after this call the control is
		// bound to the virtual column.
		if (db == null) {
			db = new MetaDataBinding();
			comp.setDataBinding(db);
		}
		db.setTableKey(nodbTableKey.intern());
		db.setColumnKey(nodbColumnKey.intern());
	}

	/**
	 * Blank values, and values of controls other than type 210, are returned unchanged. For a
	 * number editor, a non-numeric value becomes empty; a numeric one is passed through
	 * TypeConvertor with the editor's scale and rounding mode, converted to the column data type
	 * and turned back into a string.
	 */
	private String convertDefaultValue(MetaComponent comp, int dataType,
			int precision, int scale, String defaultValue) {
		if (StringUtils.isBlank(defaultValue)) {
			return defaultValue;
		}
		if (comp.getControlType() == 210) { // 数值控件：默认值转换为对应数据类型
			if (!StringUtil.isNumeric(defaultValue))
				defaultValue = "";
			else {
				MetaNumberEditorProperties props = (MetaNumberEditorProperties) comp
						.getProperties();
				Object tmp = TypeConvertor.toDataType(dataType, TypeConvertor
						.toBigDecimal(defaultValue, scale, props
								.getRoundingMode()));
				defaultValue = TypeConvertor.toString(tmp);
			}
		}
		return defaultValue;
	}

	/**
	 * Starts from 1002. A number editor with scale 0 gets 1001 below precision 10 and 1010 from 10
	 * up (precision 12 and scale 0 give 1010); any nonzero scale gives 1005. Type 210 is not in
	 * the chain below, so its code survives it.
	 */
	private int getComponentDataType(MetaComponent comp) {
		int dataType = 1002;
		if (comp.getControlType() == 210) { // ControlType.NumberEditor
			MetaNumberEditor editor = (MetaNumberEditor) comp;
			if (editor.getScale() == 0 && editor.getPrecision() < 10) {
				dataType = 1001;
			} else if (editor.getScale() == 0
					&& editor.getPrecision().intValue() >= 10) {
				dataType = 1010;
			} else {
				dataType = 1005;
			}

		}
		if (comp.getControlType() == 201) {
			dataType = 1001;
		} else if (comp.getControlType() == 206) { // ControlType.Dict
			MetaDict dict = (MetaDict) comp;
			if (dict.isAllowMultiSelection() || dict.isEditValue() == true) {
				dataType = 1002;
			} else {
				dataType = 1010;
			}
		} else if (comp.getControlType() == 254) {
			dataType = 1010;
		} else if (comp.getControlType() == 205) {
			dataType = 1004;
		} else if (comp.getControlType() == 204) { // ControlType.ComboBox
			if (((MetaComboBox) comp).isIntegerValue()) {
				dataType = 1001;
			} else {
				dataType = 1002;
			}
		} else if (comp.getControlType() == 241) { // ControlType.DynamicDict
			MetaDynamicDict dict = (MetaDynamicDict) comp;
			if (dict.isAllowMultiSelection() || dict.isEditValue() == true) {
				dataType = 1002;
			} else {
				dataType = 1010;
			}
		} else if (comp.getControlType() == 285) {
			dataType = 1002;
		} else if (comp.getControlType() == 225
				|| comp.getControlType() == 246) {
			dataType = 1011;
		}

		return dataType;
	}

	/**
	 * Only a key already recorded as processed is reverted: the form is fetched from the global
	 * factory, its key is removed so processNoDBField will run again, and the reverted form is
	 * returned; otherwise the result is null.
	 */
	private MetaForm reloadCachedForm(String formKey) throws Throwable {
		// 已经处理过，此时需要删除掉虚拟表和虚拟字段，重设为开始的样子
		if (this.processedForms.containsKey(formKey)) {
			IMetaFactory factory = MetaFactory.getGlobalInstance();
			MetaForm form = factory.getMetaForm(formKey);
			this.processedForms.remove(formKey);
			return reload(form);
		}
		return null;
	}

	/**
	 * 将已经处理过的form回到原始状态
	 * 
	 * @param form
	 * @return
	 * @throws Throwable
	 */
	public MetaForm reload(MetaForm form) throws Throwable {
		// Walks the same component tree as processNoDBField and undoes it: bindings into _NODB
		// tables or with digit-only column keys are cleared, grid and table view row keys ending
		// in _NODB are reset, and virtual tables and digit-only generated columns are removed.
		// Unlike processing, every visited component has its children queued after the switch.
		MetaBody body = form.getMetaBody();

		Stack<MetaComponent> comps = new Stack<MetaComponent>();
		for (int i = 0, size = body.size(); i < size; i++) {
			comps.push(body.get(i));
		}

		while (!comps.isEmpty()) {
			MetaComponent comp = comps.pop();
			if (IDLookup.isOtherField(comp.getKey())) {
				continue;
			}
			int controlType = comp.getControlType();
			switch (controlType) {
			case 17: {
				MetaCollapsePanel collapsePanel = (MetaCollapsePanel) comp;
				MetaCollapseCollection items = collapsePanel.getItems();
				if (items == null) {
					break;
				}

				for (Iterator it = items.iterator(); it.hasNext();) {
					MetaCollapseItem item = (MetaCollapseItem) it.next();
					comps.addAll(item.getCompList());
				}
				break;
			}
			case 216:
			case 268:
				break;
			case 217: { // ControlType.Grid:
				for (Iterator rit = ((MetaGrid) comp).getRowCollection()
						.iterator(); rit.hasNext();) {
					MetaGridRow row = (MetaGridRow) rit.next();
					int rowType = row.getRowType();
					// Grid rows of types other than 0, 1 and 2 are left as they are.
					if (rowType != 2 && rowType != 0 && rowType != 1) {
						continue;
					}
					// Only row keys ending in _NODB are reset, so a grid row that had its own
					// table keeps it.
					if (row.getTableKey().endsWith(STR_NODBTable_Profix)) {
						row.setTableKey("");
					}
					for (int i = 0; i < row.size(); i++) {
						MetaGridCell cell = (MetaGridCell) row.get(i);
						if (cell != null) {
							String key = cell.getKey();
							// Cells with an empty key or a FixCell_ key keep their binding.
							if (key != null && key.length() != 0
									&& !key.startsWith("FixCell_")) {
								clearNoDBBinding(cell.getDataBinding());
							}
						}
					}
				}
				break;
			}
			case 264: // ControlType.TableView:
				clearTableViewBindings(form, (MetaTableView) comp);
				break;
			case 306: {
				MetaCollectionView collectionView = (MetaCollectionView) comp;
				MetaCollectionViewRowCollection rows = collectionView.getRows();
				if (rows != null) {
					for (Iterator it = rows.iterator(); it.hasNext();) {
						MetaCollectionViewRow row = (MetaCollectionViewRow) it
								.next();
						comps.add(row.getRoot());
					}
				}
				break;
			}
			// For these control types the binding is cleared only when it points into a _NODB
			// table or has a digit-only column key.
			case 201:
			case 202:
			case 204:
			case 205:
			case 206:
			case 209:
			case 210:
			case 214:
			case 215:
			case 218:
			case 232:
			case 233:
			case 234:
			case 236:
			case 241:
			case 242:
			case 246:
			case 254:
			case 265:
			case 270:
			case 271:
			case 272:
			case 275:
			case 282:
			case 285:
			case 288:
			case 289:
			case 301:
			case 307:
				clearNoDBBinding(comp.getDataBinding());
				break;
			default:
				break;
			}

			int cnt = comp.getComponentCount();
			for (int i = 0; i < cnt; i++) {
				MetaComponent c = comp.getComponent(i);
				comps.add(c);
			}
		}

		MetaDataSource ds = form.getDataSource();
		if (ds != null) {
			MetaDataObject obj = ds.getDataObject();
			if (obj != null) {
				MetaTableCollection tables = obj.getTableCollection();
				if (tables != null) {
					for (Iterator tabIt = tables.iterator(); tabIt.hasNext();) {
						MetaTable tab = (MetaTable) tabIt.next();
						// 以 “_NODB” 结尾的自动生成的非持久化表是虚拟表，移除
						if (tab.getKey().endsWith(STR_NODBTable_Profix)
								&& tab.getSourceType().intValue() == -1
								&& !tab.isPersist()
								&& tab.isLoadInMidUse()) {
							tabIt.remove();
						}

						for (Iterator colIt = tab.iterator(); colIt.hasNext();) {
							MetaColumn column = (MetaColumn) colIt.next();
							if (column.isAutoGen()) {
								if (this
										.matchesNoDBPattern(column.getKey())) {
									colIt.remove();
								}
							}
						}

					}
				}
			}
		}

		return form;
	}

	/**
	 * 判断字段名是否符合NODB_PATTERN或NODBITEMKEY_PATTERN
	 * 
	 * @param key
	 * @return 是否符合NODB_PATTERN或NODBITEMKEY_PATTERN的pattern
	 */
	private boolean matchesNoDBPattern(String key) {
		// pattern1 and pattern2 are filled from the static patterns on the first call and reused
		// afterwards.
		if (pattern1 == null) {
			pattern1 = NODB_PATTERN;
			pattern2 = NODBITEMKEY_PATTERN;
		}
		return pattern1.matcher(key).matches()
				|| pattern2.matcher(key).matches();
	}

	/**
	 * Clears both keys when the table key ends in _NODB or the column key is all digits; a null
	 * binding is ignored and any other binding is left untouched.
	 */
	private void clearNoDBBinding(MetaDataBinding db) {
		if (db != null) {
			String tk = db.getColumnKey();
			// 如果是动态列也清除数据绑定和虚拟字段的对应
			if ((db.getTableKey().endsWith(STR_NODBTable_Profix))
					|| this.matchesNoDBPattern(tk)) {
				db.setColumnKey("");
				db.setTableKey("");
			}
		}
	}

	/**
	 * IMetaObjectChangeListener接口的实现方法，此处无需处理
	 */
	public void changeMetaAll() {
	}

	/**
	 * IMetaObjectChangeListener接口的实现方法
	 */
	public void changeMetaDataObject(MetaDataObject dataObj) throws Throwable {
	}

	/**
	 * IMetaObjectChangeListener接口的实现方法
	 */
	public void changeMetaForm(MetaForm form) throws Throwable {
		// Forms of type 9 are neither reverted nor processed. For other forms the order matters:
		// the cached form of the same key is reverted first, so its key leaves processedForms and
		// processNoDBField does not return early for the changed form.
		if (form.getFormType().intValue() == 9) {
			return;
		}

		// 已处理过的表单先还原
		reloadCachedForm(form.getKey());

		// 加入非数据库字段
		processNoDBField(form);
	}
}
