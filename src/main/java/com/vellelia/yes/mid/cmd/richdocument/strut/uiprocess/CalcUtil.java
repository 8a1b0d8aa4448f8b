/*
 * Evaluates a form's enable, visibility and check-rule formulas on the server and collects the
 * results into a JSONObject keyed by component, grid, row bookmark and operation. Only formulas
 * whose cached FormulaScope depends on ERP middle-tier functions, and not solely on UI functions,
 * are evaluated; the rest are left out of the JSON. The constructor loads the form metadata,
 * formula scopes, parser and ID lookup once, and the public calc methods reuse them for a full
 * snapshot, a value change, a grid row change, a sub-detail switch or a batch of grid rows.
 * Row-level formulas run while setGridRow has installed a GridRow on the document, and
 * restoreGridRow then puts back the previous one. Evaluations other than those in
 * calcGridCheckRule and calcGridEnable go through eval, which logs failures.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.scope.FormulaScope;
import com.vellelia.yes.erp.scope.MetaFormAllFormulScopeCache;
import com.vellelia.yes.erp.scope.MetaFormAllFormulaScope;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.GridRow;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleAffectItemSet;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableAffectItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.enable.EnableItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableTree;
import com.vellelia.yes.view.uistruct.visible.VisibleAffectItemSet;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yes.view.uistruct.visible.VisibleTree;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.BaseContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

/**
 * Each instance is bound to one context, one document and one form key fixed at construction, so a
 * new instance is needed for another document or form.
 */
public class CalcUtil {
	/**
	 * The document that the formulas read; row-level methods temporarily change its current grid
	 * row and, in calcSubDetail and calcGridRowChanged, its current bookmark.
	 */
	private DocumentRecordDirty documentRecord = null;
	private String formKey = null;
	private DefaultContext context = null;
	private MetaForm metaForm = null;
	/**
	 * Maps each expression string to its FormulaScope; a null scope for an expression means that
	 * expression is skipped by every method here.
	 */
	private MetaFormAllFormulaScope formulaScope = null;
	/**
	 * Evaluator taken from the context at construction and used by eval.
	 */
	private IEval<BaseContext> midParser = null;
	/**
	 * When false, enable formulas for head components and grid cells are not evaluated;
	 * fillGridEmptyRowItems does not consult this flag.
	 */
	private boolean calcEnable = true;
	/**
	 * When false, head visibility formulas are not evaluated; grid column visibility in
	 * fillGridEmptyRowItems ignores it.
	 */
	private boolean calcVisible = true;
	/**
	 * When false, head and cell check rules are skipped; fillGridRowCheckRules,
	 * fillGridEmptyRowItems and calcGridCheckRule do not consult it.
	 */
	private boolean calcCheckRule = true;
	/**
	 * Gates only fillOperationItems; the grid extended operations written by
	 * fillGridOperationItems are computed regardless of this flag.
	 */
	private boolean calcOperation = true;
	private boolean initialized = true;
	/**
	 * Lookup over the form's grids, tables and metadata keys, used to find grids by key, table
	 * keys and dependency targets.
	 */
	private IDLookup idLookup = null;
	/**
	 * Key-to-metadata map of all UI components, read by hasBindingDependencyList to resolve
	 * dependency keys.
	 */
	private HashMap<String, AbstractMetaObject> uiComponents;

	/**
	 * For the form's document as the commands hold it; operation items keep their default (true).
	 */
	public CalcUtil(DefaultContext paramContext, MetaForm form, RichDocument document, boolean calcEnable, boolean calcVisible, boolean calcCheckRule) throws Throwable {
		// The RichDocument must also be a DocumentRecordDirty at runtime or the cast throws
		// ClassCastException; the form is reloaded by its key in the other constructor rather than
		// used directly.
		this(paramContext, (DocumentRecordDirty) document, form.getKey(), calcEnable, calcVisible, calcCheckRule, true);
	}

	/**
	 * Resolves everything the calc methods need from the form key, so the metaForm used later is
	 * the one the global factory returns for that key.
	 */
	public CalcUtil(DefaultContext paramContext, DocumentRecordDirty paramDocumentRecord, String key, boolean calcEnable, boolean calcVisible, boolean calcCheckRule, boolean calcOperation) throws Throwable {
		context = paramContext;
		documentRecord = paramDocumentRecord;
		formKey = key;
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		metaForm = metaFactory.getMetaForm(formKey);
		// Formula scopes come from a shared cache; they must exist before any fill method runs,
		// since every evaluation decision starts with getScope.
		formulaScope = MetaFormAllFormulScopeCache.instance.processAllFormula(metaFactory, metaForm);
		midParser = context.getMidParser();
		idLookup = IDLookup.getIDLookup(metaForm);
		uiComponents = metaForm.getAllUIComponents();
		this.calcEnable = calcEnable;
		this.calcVisible = calcVisible;
		this.calcCheckRule = calcCheckRule;
		this.calcOperation = calcOperation;
		initialized = true;
	}

	/**
	 * Builds the full snapshot: head items, empty-row and column items for every grid, per-row
	 * check rules, per-cell items for every row, then form and grid operations. Each fill method
	 * writes its own top-level keys, so the order only affects key insertion, not the results.
	 */
	public JSONObject calcAll() throws Throwable {
		JSONObject json = new JSONObject();
		fillHeadItemsAll(json);
		// An empty parent key disables the parent-grid filter, so every grid's empty row and
		// columns are evaluated.
		fillGridEmptyRowItems(json, "");
		fillGridRowCheckRules(json);
		fillGridCellItemsAll(json);
		fillOperationItems(json);
		fillGridOperationItems(json, true);
		return json;
	}

	/**
	 * Returns only the operation-related part of calcAll, still honouring calcOperation for form
	 * operations.
	 */
	public JSONObject calcOperationItems() throws Throwable {
		JSONObject json = new JSONObject();
		fillOperationItems(json);
		fillGridOperationItems(json, true);
		return json;
	}

	/**
	 * Writes "gridoperationItems" with "visibleCache" and "enableCache" beneath it; when fill is
	 * false nothing is added to json at all.
	 */
	private void fillGridOperationItems(JSONObject json, boolean fill) throws Throwable {
		if (!fill)
			return;
		JSONObject gridOperationItems = new JSONObject();
		// These key spellings differ from those in fillOperationItems ("visbleCache"); client code
		// reads each name exactly as written, so both must be kept as they are.
		json.put("gridoperationItems", gridOperationItems);
		JSONObject visbleCache = new JSONObject();
		JSONObject enableCache = new JSONObject();
		gridOperationItems.put("visibleCache", visbleCache);
		gridOperationItems.put("enableCache", enableCache);
		fillOperationCache(idLookup.getAllGridExtOpts(), visbleCache, enableCache);
	}

	/**
	 * For each grid extended operation, evaluates its visible expression and then its enable
	 * expression, converting each to a boolean keyed by the map key. An operation whose expression
	 * is client-evaluable gets no entry, so absence means the client decides; a null or empty map
	 * leaves both caches empty.
	 */
	private void fillOperationCache(Map<String, MetaExtOpt> opts, JSONObject visibleCache, JSONObject enableCache) throws Throwable {
		if (opts == null || opts.size() == 0)
			return;
		for (Map.Entry<String, MetaExtOpt> entry : opts.entrySet()) {
			String key = entry.getKey();
			MetaExtOpt opt = entry.getValue();
			String expr;
			FormulaScope formulaScope;
			expr = opt.getVisible();
			boolean flag;
			formulaScope = this.formulaScope.getScope(expr);
			// Evaluated only when the scope exists, uses an ERP middle-tier function and is not
			// UI-only; the same three-part test guards every evaluation in this class.
			if (formulaScope != null && formulaScope.depend.isHasERPMidFunction() && !formulaScope.depend.isHasOnlyUIFunction()) {
				Object visible = eval(key, "OperationVisible", expr);
				flag = TypeConvertor.toBoolean(visible);
				visibleCache.put(key, flag);
			}

			expr = opt.getEnable();
			formulaScope = this.formulaScope.getScope(expr);
			if (formulaScope != null && formulaScope.depend.isHasERPMidFunction() && !formulaScope.depend.isHasOnlyUIFunction()) {
				Object enable = eval(key, "OperationEnable", expr);
				flag = TypeConvertor.toBoolean(enable);
				enableCache.put(key, flag);
			}
		}
	}

	/**
	 * Writes "operationItems" with "visbleCache" and "enableCache"; the key is absent from json
	 * when calcOperation is false.
	 */
	private void fillOperationItems(JSONObject json) throws Throwable {
		if (!calcOperation)
			return;
		JSONObject operationItems = new JSONObject();
		json.put("operationItems", operationItems);
		JSONObject visbleCache = new JSONObject();
		JSONObject enableCache = new JSONObject();
		operationItems.put("visbleCache", visbleCache);
		operationItems.put("enableCache", enableCache);
		fillOperationCollection(metaForm.getOperationCollection(), visbleCache, enableCache);
	}

	/**
	 * Walks the operation tree depth-first: each MetaOperation gets its visible and enable
	 * results, and each nested MetaOperationCollection gets its own results before recursion into
	 * its children. All levels share the same two caches, so a key repeated deeper in the tree
	 * overwrites the earlier entry.
	 */
	private void fillOperationCollection(MetaOperationCollection operationCollection, JSONObject visbleCache, JSONObject enableCache) throws Throwable {
		// 操作可能性不存在
		if (operationCollection == null)
			return;
		Object visible = null;
		Object enable = null;
		for (Iterator<KeyPairCompositeObject> itor = operationCollection.iterator(); itor.hasNext();) {
			KeyPairCompositeObject obj = itor.next();
			if (obj instanceof MetaOperation) {
				MetaOperation operation = (MetaOperation) obj;
				String expr;
				boolean flag;
				FormulaScope formulaScope;
				// 可见性
				expr = operation.getVisible();
				formulaScope = this.formulaScope.getScope(expr);
				if (formulaScope != null && formulaScope.depend.isHasERPMidFunction() && !formulaScope.depend.isHasOnlyUIFunction()) {
					visible = eval(operation.getKey(), "OperationVisible", expr);
					flag = TypeConvertor.toBoolean(visible);
					visbleCache.put(operation.getKey(), flag);
				}
				// 启用
				expr = operation.getEnable();
				formulaScope = this.formulaScope.getScope(expr);
				if (formulaScope != null && formulaScope.depend.isHasERPMidFunction() && !formulaScope.depend.isHasOnlyUIFunction()) {
					enable = eval(operation.getKey(), "OperationEnable", operation.getEnable());
					flag = TypeConvertor.toBoolean(enable);
					enableCache.put(operation.getKey(), flag);
				}
			} else if (obj instanceof MetaOperationCollection) {
				MetaOperationCollection operationCollection2 = (MetaOperationCollection) obj;
				String expr;
				boolean flag;
				FormulaScope formulaScope;
				// 可见性
				expr = operationCollection2.getVisible();
				formulaScope = this.formulaScope.getScope(expr);
				if (formulaScope != null && formulaScope.depend.isHasERPMidFunction() && !formulaScope.depend.isHasOnlyUIFunction()) {
					visible = eval(operationCollection2.getKey(), "OperationVisible", operationCollection2.getVisible());
					flag = TypeConvertor.toBoolean(visible);
					visbleCache.put(operationCollection2.getKey(), flag);
				}
				// 启用
				expr = operationCollection2.getEnable();
				formulaScope = this.formulaScope.getScope(expr);
				if (formulaScope != null && formulaScope.depend.isHasERPMidFunction() && !formulaScope.depend.isHasOnlyUIFunction()) {
					enable = eval(operationCollection2.getKey(), "OperationEnable", operationCollection2.getEnable());
					flag = TypeConvertor.toBoolean(enable);
					enableCache.put(operationCollection2.getKey(), flag);
				}

				// Recursion happens after the collection's own entries, and with the same caches,
				// so nested operations land in the flat maps alongside their parent.
				fillOperationCollection(operationCollection2, visbleCache, enableCache);
			}
		}
	}

	/**
	 * For every grid with a detail row, a table and at least one row check rule, evaluates the
	 * rules row by row and stores either true or the first failing message under gridKey then
	 * bookmark.
	 */
	private void fillGridRowCheckRules(JSONObject json) throws Throwable {
		JSONObject gridRowCheckRuleItems = new JSONObject();
		// The key is added before the empty-grid check, so "gridRowCheckRuleItems" is always
		// present, possibly empty.
		json.put("gridRowCheckRuleItems", gridRowCheckRuleItems);
		List<MetaGrid> list = idLookup.getMetaGrids();
		if (list == null || list.size() == 0)
			return;
		for (MetaGrid metaGrid : list) {
			String gridKey = metaGrid.getKey();
			String tableKey = metaGrid.getTableKey();
			// The grid is fetched again through idLookup by key, and its detail row supplies the
			// check rules.
			MetaGridRow metaGridRow = idLookup.getMetaGridByGridKey(gridKey).getDetailMetaRow();
			if (metaGridRow == null)
				continue;
			DataTable dataTable = documentRecord.get(tableKey);
			MetaUICheckRuleCollection metaUICheckRuleCollection = metaGridRow.getCheckRuleCollection();
			// Grids without a table in the document or without any row check rule are left out of
			// the JSON.
			if (dataTable == null || metaUICheckRuleCollection == null || metaUICheckRuleCollection.size() == 0)
				continue;
			JSONObject jsonObject = null;
			// If the same grid key has already been filled, the existing object is reused so
			// results for both passes merge under one key.
			if (gridRowCheckRuleItems.has(gridKey)) {
				jsonObject = (JSONObject) gridRowCheckRuleItems.get(gridKey);
			} else {
				jsonObject = new JSONObject();
				gridRowCheckRuleItems.put(gridKey, jsonObject);
			}
			for (int i = 0; i < dataTable.size(); i++) {
				int pk = dataTable.getBookmark(i);
				GridRow gridRow = new GridRow(documentRecord, tableKey, pk);
				// setGridRow makes the row at this bookmark current for formula evaluation and
				// returns the previously current row, which is put back after the rules are done.
				GridRow oldGridRow = documentRecord.setGridRow(gridRow);
				String errorMsg = "";

				// Each row starts as passing; a failing rule replaces the true with its message.
				jsonObject.put(TypeConvertor.toString(pk), true);

				for (Iterator<MetaUICheckRule> itor = metaUICheckRuleCollection.iterator(); itor.hasNext();) {
					MetaUICheckRule metaUICheckRule = itor.next();

					String expr = metaUICheckRule.getContent();
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (formulaScope == null)
						continue;
					if (!formulaScope.depend.isHasERPMidFunction() || formulaScope.depend.isHasOnlyUIFunction())
						continue;
					Object error = eval(metaGridRow.getKey(), "GridRowCheckRule", expr);
					errorMsg = TypeConvertor.toString(error);
					// A null, blank or "true" result (any case) counts as passing. Example: rules
					// returning "TRUE" then "Qty required" store "Qty required" for the row, and
					// the break skips any remaining rules.
					if (StringUtil.isBlankOrNull(errorMsg) || errorMsg.equalsIgnoreCase("true"))
						continue;
					else {
						jsonObject.put(TypeConvertor.toString(pk), errorMsg);
						break;
					}
				}
				// Puts back the previous current row so later rows and the caller see the document
				// as it was.
				documentRecord.restoreGridRow(oldGridRow);
			}
		}
	}

	/**
	 * Recomputes what depends on the selected row of gridKey: sub-detail head components under
	 * that grid, cells of its child grids and their empty rows. The row's StatusItem decides
	 * whether enable formulas run at all.
	 */
	public JSONObject calcSubDetail(String gridKey, int pk) throws Throwable {
		JSONObject json = new JSONObject();
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		// Sets the table's current bookmark first, because the formulas evaluated below read the
		// current row; this bookmark is not reset afterwards.
		documentRecord.setCurrentBookMark(tableKey, pk);
		// Only a StatusItem of 0 lets enable formulas run. Example: StatusItem 1 makes statusZero
		// false, so every sub-detail component and child-grid cell gets enable false without
		// evaluation.
		boolean statusZero = 0 == getStatusItem(gridKey, pk);
		fillHeadItems(json, gridKey, statusZero);
		fillGridCellItems(json, gridKey, statusZero);
		fillGridEmptyRowItems(json, gridKey);
		return json;
	}

	/**
	 * Reads the StatusItem column of the row with bookmark pk, falling back to 0 when the table is
	 * missing or empty, has no StatusItem column, or does not contain the bookmark.
	 */
	private int getStatusItem(String gridKey, int pk) throws Throwable {
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		DataTable datatable = documentRecord.getDataTable(tableKey);
		if (datatable == null || datatable.size() == 0)
			return 0;
		if (!datatable.getMetaData().constains("StatusItem"))
			return 0;
		int index = datatable.getRowIndexByBookmark(pk);
		// A negative index means the bookmark was not found in the table.
		if (index < 0 || index > datatable.size())
			return 0;
		return datatable.getInt(index, "StatusItem");

	}

	/**
	 * Evaluates cell enable and check rules for every row of each grid whose parent grid key
	 * matches gridKey (ignoring case); grids with other parents, including gridKey itself, are
	 * skipped.
	 */
	private void fillGridCellItems(JSONObject json, String gridKey, boolean statusZero) throws Throwable {
		JSONObject gridCellItems = new JSONObject();
		json.put("gridCellItems", gridCellItems);
		JSONObject gridCellEnableItems = new JSONObject();
		JSONObject gridCellCheckRuleItems = new JSONObject();
		gridCellItems.put("gridCellEnableItems", gridCellEnableItems);
		gridCellItems.put("gridCellCheckRuleItems", gridCellCheckRuleItems);
		List<MetaGrid> list = idLookup.getMetaGrids();
		if (list == null || list.size() == 0)
			return;
		for (MetaGrid metaGrid : list) {
			if (!metaGrid.getParentGridKey().equalsIgnoreCase(gridKey))
				continue;
			MetaGridRow metaGridRow = idLookup.getMetaGridByGridKey(metaGrid.getKey()).getDetailMetaRow();
			// The GridRow is built with the detail row's table key while the rows come from the
			// grid's table key.
			String tableKey = metaGridRow.getTableKey();
			DataTable dataTable = documentRecord.get(metaGrid.getTableKey());
			JSONObject byBookmark = new JSONObject();
			JSONObject enableByBookmark = new JSONObject();
			if (dataTable == null)
				continue;
			int size = dataTable.size();
			for (int i = 0; i < size; i++) {
				JSONObject byRow = new JSONObject();
				JSONObject enableRow = new JSONObject();
				int bookmark = dataTable.getBookmark(i);
				GridRow gridRow = new GridRow(documentRecord, tableKey, bookmark);
				GridRow oldGridRow = documentRecord.setGridRow(gridRow);
				for (Iterator<MetaGridCell> itor = metaGridRow.iterator(); itor.hasNext();) {
					MetaGridCell metaGridCell = itor.next();
					MetaComponent bindingComponent = metaGridCell;
					// 适用性
					boolean enable = true;
					String expr = bindingComponent.getEnable();
					// When statusZero is false, every cell is marked disabled, but the local
					// enable stays true, so the check rules below are still evaluated for these
					// cells.
					if (!statusZero) {
						enableRow.put(metaGridCell.getKey(), false);
					} else if (calcEnable && expr != null && expr.length() > 0) {
						FormulaScope formulaScope = this.formulaScope.getScope(expr);
						if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
							Object enableObj = eval(metaGridCell.getKey(), "Enable", expr);
							enable = TypeConvertor.toBoolean(enableObj);
							enableRow.put(metaGridCell.getKey(), enable);
						}
					}
					// 校验新公式
					expr = bindingComponent.getCheckRule();
					// Check rules run when the form's operation state is non-zero or the cell is
					// enabled. Example: with operation state 0 and an enable formula returning
					// false, the cell's check rule is skipped; with operation state 1 it is
					// evaluated anyway.
					if (calcCheckRule && (documentRecord.getForm_OperationState() != 0 || enable) && expr != null && expr.length() > 0) {
						FormulaScope formulaScope = this.formulaScope.getScope(expr);
						if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
							Object checkRule = eval(metaGridCell.getKey(), "CheckRule", expr);
							// A null result is stored as "" because put with a null value removes
							// the key from a JSONObject, which would make the cell disappear from
							// the result.
							checkRule = checkRule == null ? "" : checkRule;
							byRow.put(metaGridCell.getKey(), checkRule);
						}
					}

				}
				documentRecord.restoreGridRow(oldGridRow);
				// Both per-row maps are keyed by the bookmark as a string, matching the keys used
				// in the other grid results.
				byBookmark.put(String.valueOf(bookmark), byRow);
				enableByBookmark.put(String.valueOf(bookmark), enableRow);
			}
			gridCellCheckRuleItems.put(metaGrid.getKey(), byBookmark);
			gridCellEnableItems.put(metaGrid.getKey(), enableByBookmark);
		}
	}

	/**
	 * Walks the whole component tree with a stack but evaluates only sub-detail components that
	 * sit under gridKey, directly or through a chain of parent grids. With statusZero false, such
	 * components get enable false without evaluation.
	 */
	private void fillHeadItems(JSONObject json, String gridKey, boolean statusZero) throws Throwable {
		JSONObject headItems = new JSONObject();
		json.put("headItems", headItems);
		JSONObject headEnableItems = new JSONObject();
		JSONObject headVisibleItems = new JSONObject();
		JSONObject headCheckRuleItems = new JSONObject();
		headItems.put("headEnableItems", headEnableItems);
		headItems.put("headVisibleItems", headVisibleItems);
		headItems.put("headCheckRuleItems", headCheckRuleItems);
		MetaBody body = metaForm.getMetaBody();
		// The stack gives a depth-first order; each component writes only its own key, so order
		// does not change the results.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = body.size();
		for (int i = 0; i < size; i++) {
			stack.push(body.get(i));
		}
		for (; !stack.isEmpty();) {
			MetaComponent component = stack.pop();
			if (component.isSubDetail() && isUnderGrid(component, gridKey)) {
				// 适用性
				boolean enable = true;
				String expr = component.getEnable();
				if (!statusZero) {
					headEnableItems.put(component.getKey(), false);
				} else if (!hasBindingDependency(component.getEnableDependency()) && calcEnable && !StringUtil.isBlankOrNull(expr)) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object enableObj = eval(component.getKey(), "Enable", expr);
						enable = TypeConvertor.toBoolean(enableObj);
						headEnableItems.put(component.getKey(), enable);
					}
				}
				// 验证规则新公式
				expr = component.getCheckRule();
				// The check rule gate reads the enable value computed just above, so the enable
				// step must run first.
				if (!hasBindingDependency(component.getCheckDependency()) && calcCheckRule && (documentRecord.getForm_OperationState() != 0 || enable) && !StringUtil.isBlankOrNull(expr)) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object checkRule = eval(component.getKey(), "CheckRule", expr);
						checkRule = checkRule == null ? "" : checkRule;
						headCheckRuleItems.put(component.getKey(), checkRule);
					}
				}
				// 可见性
				expr = component.getVisible();

				if (!hasBindingDependency(component.getVisibleDependency()) && calcVisible && !StringUtil.isBlankOrNull(expr)) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object visible = eval(component.getKey(), "Visible", expr);
						boolean isVisible = TypeConvertor.toBoolean(visible);
						headVisibleItems.put(component.getKey(), isVisible);
					}
				}
			}

			// Children are pushed whether or not the component itself matched, because matching
			// sub-detail components can sit under non-matching containers.
			int controlType = component.getControlType();
			int size2 = component.getComponentCount();
			for (int i = 0; i < size2; i++) {
				MetaComponent clildComponent = component.getComponent(i);
				// 跳过动态标签页（247）下的标签项（217）
				if (controlType == 247 && clildComponent.getControlType() == 217) {
					continue;
				}
				stack.add(clildComponent);
			}
		}
	}

	/**
	 * Climbs the chain of parent grids until one matches gridKey (ignoring case) or a component
	 * has no parent grid. Example: a component in grid C, where C's parent is B and B's parent is
	 * A, with gridKey A: C differs, B differs, A matches, so the result is true.
	 */
	private boolean isUnderGrid(MetaComponent component, String gridKey) {
		MetaGrid parentGrid;
		String parentGridKey = component.getParentGridKey();
		if (parentGridKey.length() > 0) {
			if (parentGridKey.equalsIgnoreCase(gridKey)) {
				return true;
			} else {
				parentGrid = getParentMetaGrid(component);
				return isUnderGrid(parentGrid, gridKey);
			}
		} else
			return false;
	}

	/**
	 * Returns the grid named by the component's parent grid key, or null when that key is empty;
	 * isUnderGrid calls it only for a non-empty key.
	 */
	private MetaGrid getParentMetaGrid(MetaComponent component) {
		MetaGrid grid = null;
		String parentGridKey = component.getParentGridKey();
		if (parentGridKey.length() > 0)
			grid = idLookup.getMetaGridByGridKey(parentGridKey);
		return grid;
	}

	/**
	 * Splits the comma-separated dependency keys and checks them in order. An unknown key returns
	 * true; the first key that resolves to a MetaComponent decides the answer by whether it has a
	 * binding cell key; other metadata is passed over. Null or empty input returns false. Example:
	 * "A,B" with A an unbound component returns false without looking at B.
	 */
	private boolean hasBindingDependency(String dependency) throws Throwable {
		if (dependency == null || dependency.length() == 0)
			return false;
		String[] keys = dependency.split(",");
		for (String depend : keys) {
			AbstractMetaObject metaObject = idLookup.getMetaObjectByKey(depend);
			if (metaObject == null)
				return true;
			if (metaObject instanceof MetaComponent) {
				MetaComponent metaComponent = (MetaComponent) metaObject;
				return metaComponent.getBindingCellKey().length() > 0;
			}
		}
		return false;
	}

	/**
	 * Same rules as hasBindingDependency, but for an already split list and resolved through
	 * uiComponents instead of idLookup.
	 */
	private boolean hasBindingDependencyList(List<String> depends) throws Throwable {
		for (String key : depends) {
			AbstractMetaObject metaObject = uiComponents.get(key);
			if (metaObject == null)
				return true;
			if (metaObject instanceof MetaComponent) {
				MetaComponent metaComponent = (MetaComponent) metaObject;
				return metaComponent.getBindingCellKey().length() > 0;
			}
		}
		return false;
	}

	/**
	 * Evaluates cell enable and check rules for every row of every grid, working out each row's
	 * StatusItem separately rather than taking one status for all rows.
	 */
	private void fillGridCellItemsAll(JSONObject json) throws Throwable {
		JSONObject gridCellItems = new JSONObject();
		json.put("gridCellItems", gridCellItems);
		JSONObject gridCellEnableItems = new JSONObject();
		JSONObject gridCellCheckRuleItems = new JSONObject();
		gridCellItems.put("gridCellEnableItems", gridCellEnableItems);
		gridCellItems.put("gridCellCheckRuleItems", gridCellCheckRuleItems);
		List<MetaGrid> list = idLookup.getMetaGrids();
		if (list == null || list.size() == 0)
			return;
		for (MetaGrid metaGrid : list) {
			String gridKey = metaGrid.getKey();
			MetaGridRow metaGridRow = idLookup.getMetaGridByGridKey(gridKey).getDetailMetaRow();
			if (metaGridRow == null)
				continue;
			String tableKey = metaGridRow.getTableKey();
			DataTable dataTable = documentRecord.get(metaGrid.getTableKey());
			JSONObject byBookmark = new JSONObject();
			JSONObject enableByBookmark = new JSONObject();
			if (dataTable == null)
				continue;

			// Cell keys that idLookup maps to the table's StatusItem column; when this list is
			// non-empty, those cells stay editable even on rows with a non-zero status.
			List<String> statusItemFields = idLookup.getFieldListKeyByTableColumnKey(tableKey, "StatusItem");

			for (int i = 0; i < dataTable.size(); i++) {
				JSONObject byRow = new JSONObject();
				JSONObject enableRow = new JSONObject();
				int bookmark = dataTable.getBookmark(i);
				boolean statusZero = 0 == getStatusItem(gridKey, bookmark);
				GridRow gridRow = new GridRow(documentRecord, tableKey, bookmark);
				GridRow oldGridRow = documentRecord.setGridRow(gridRow);
				for (Iterator<MetaGridCell> itor = metaGridRow.iterator(); itor.hasNext();) {
					MetaGridCell metaGridCell = itor.next();
					MetaComponent bindingComponent = metaGridCell;

					boolean enable = true;
					String expr;

					// Example: with status fields [StatusCell] and a row whose StatusItem is 2,
					// the cell Amount is forced disabled while StatusCell goes through its normal
					// enable formula. With no status fields, every cell takes the normal path
					// whatever the status.
					if (statusItemFields != null && statusItemFields.size() > 0 && !statusItemFields.contains(metaGridCell.getKey()) && !statusZero) {
						enableRow.put(metaGridCell.getKey(), false);
						// Setting enable to false here means the check rule below runs only when
						// the form's operation state is non-zero.
						enable = false;
					} else {
						// 适用性
						expr = bindingComponent.getEnable();
						if (calcEnable && expr != null && expr.length() > 0) {
							FormulaScope formulaScope = this.formulaScope.getScope(expr);
							if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
								Object enableObj = eval(metaGridCell.getKey(), "Enable", expr);
								enable = TypeConvertor.toBoolean(enableObj);
								enableRow.put(metaGridCell.getKey(), enable);
							}
						}
					}
					// 校验规则新公式
					expr = bindingComponent.getCheckRule();
					if (calcCheckRule && (documentRecord.getForm_OperationState() != 0 || enable) && expr != null && expr.length() > 0) {
						FormulaScope formulaScope = this.formulaScope.getScope(expr);
						if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
							Object checkRule = eval(metaGridCell.getKey(), "CheckRule", expr);
							checkRule = checkRule == null ? "" : checkRule;
							byRow.put(metaGridCell.getKey(), checkRule);
						}
					}

				}
				documentRecord.restoreGridRow(oldGridRow);
				byBookmark.put(String.valueOf(bookmark), byRow);
				enableByBookmark.put(String.valueOf(bookmark), enableRow);
			}
			gridCellCheckRuleItems.put(metaGrid.getKey(), byBookmark);
			gridCellEnableItems.put(metaGrid.getKey(), enableByBookmark);
		}
	}

	/**
	 * @param parentGridKey
	 *            为空，则包括所有了
	 */
	private void fillGridEmptyRowItems(JSONObject json, String parentGridKey) throws Throwable {

		// For each grid (filtered by parent when parentGridKey is non-empty), installs an empty
		// row and evaluates cell enable and check rules plus column enable and visibility. Unlike
		// the row-based methods, these evaluations do not consult calcEnable, calcCheckRule or
		// calcVisible.
		JSONObject gridEmptyRowItems = new JSONObject();
		json.put("gridEmptyRowItems", gridEmptyRowItems);
		JSONObject gridEmptyRowEnableItems = new JSONObject();
		JSONObject gridEmptyRowCheckRuleItems = new JSONObject();
		gridEmptyRowItems.put("gridEmptyRowEnableItems", gridEmptyRowEnableItems);
		gridEmptyRowItems.put("gridEmptyRowCheckRuleItems", gridEmptyRowCheckRuleItems);

		JSONObject gridColumnItems = new JSONObject();
		// Column results are written under a separate top-level key, "gridColumnItems", even
		// though they are computed in the same pass as the empty-row items.
		json.put("gridColumnItems", gridColumnItems);
		JSONObject gridColumnEnableItems = new JSONObject();
		JSONObject gridColumnVisibleItems = new JSONObject();
		gridColumnItems.put("gridColumnEnableItems", gridColumnEnableItems);
		gridColumnItems.put("gridColumnVisibleItems", gridColumnVisibleItems);

		List<MetaGrid> list = idLookup.getMetaGrids();
		if (list == null || list.size() == 0)
			return;
		for (MetaGrid metaGrid : list) {
			// A non-empty parent key keeps only grids whose parent grid key matches it, ignoring
			// case.
			if (parentGridKey.length() > 0) {
				if (!metaGrid.getParentGridKey().equalsIgnoreCase(parentGridKey)) {
					continue;
				}
			}
			JSONObject byRow = new JSONObject();
			JSONObject byRow2 = new JSONObject();
			MetaGridRow metaGridRow = metaGrid.getDetailMetaRow();
			if (metaGridRow == null)
				continue;
			// Bookmark -1 means no existing row. The previous grid row is restored after this
			// grid's cells and columns are evaluated.
			GridRow gridRow = new GridRow(documentRecord, metaGrid.getTableKey(), -1);
			GridRow oldGridRow = documentRecord.setGridRow(gridRow);
			String expr;
			for (Iterator<MetaGridCell> itor = metaGridRow.iterator(); itor.hasNext();) {
				MetaGridCell metaGridCell = itor.next();
				MetaComponent bindingComponent = metaGridCell;
				// 适用性
				expr = bindingComponent.getEnable();

				if (expr != null && expr.length() > 0) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object enableObj = eval(metaGridCell.getKey(), "Enable", expr);
						boolean enable = TypeConvertor.toBoolean(enableObj);
						byRow.put(metaGridCell.getKey(), enable);
					}
				}
				// 校验规则新公式
				expr = bindingComponent.getCheckRule();
				if (expr != null && expr.length() > 0) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object checkRule = eval(metaGridCell.getKey(), "CheckRule", expr);
						checkRule = checkRule == null ? "" : checkRule;
						byRow2.put(metaGridCell.getKey(), checkRule);
					}
				}

			}

			// Each grid gets an entry even when no cell formula was evaluated, so the client sees
			// an empty object rather than a missing key.
			gridEmptyRowEnableItems.put(metaGrid.getKey(), byRow);
			gridEmptyRowCheckRuleItems.put(metaGrid.getKey(), byRow2);

			JSONObject gridColumnEnablebyRow = new JSONObject();
			JSONObject gridColumnVisiblebyRow = new JSONObject();
			// Column formulas are evaluated while the empty row is still installed, since the
			// previous row is only restored after this loop.
			for (Iterator<MetaGridColumn> itor = metaGrid.getColumnCollection().iterator(); itor.hasNext();) {
				MetaGridColumn col = itor.next();
				// 适用性
				expr = col.getEnable();

				if (expr != null && expr.length() > 0) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object enableObj = eval(col.getKey(), "Enable", expr);
						boolean enable = TypeConvertor.toBoolean(enableObj);
						gridColumnEnablebyRow.put(col.getKey(), enable);
					}
				}
				// 可见性
				expr = col.getVisible();

				if (expr != null && expr.length() > 0) {
					FormulaScope formulaScope = this.formulaScope.getScope(expr);
					if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
						Object visible = eval(col.getKey(), "Visible", expr);
						boolean isVisible = TypeConvertor.toBoolean(visible);
						gridColumnVisiblebyRow.put(col.getKey(), isVisible);
					}
				}
			}
			gridColumnEnableItems.put(metaGrid.getKey(), gridColumnEnablebyRow);
			gridColumnVisibleItems.put(metaGrid.getKey(), gridColumnVisiblebyRow);
			documentRecord.restoreGridRow(oldGridRow);
		}

	}

	/**
	 * Evaluates every component of the form body through fillComponentItems, walking the tree with
	 * a stack; the form is fetched from the global factory by formKey.
	 */
	private void fillHeadItemsAll(JSONObject json) throws Throwable {
		JSONObject headItems = new JSONObject();
		json.put("headItems", headItems);
		JSONObject headEnableItems = new JSONObject();
		JSONObject headVisibleItems = new JSONObject();
		JSONObject headCheckRuleItems = new JSONObject();
		headItems.put("headEnableItems", headEnableItems);
		headItems.put("headVisibleItems", headVisibleItems);
		headItems.put("headCheckRuleItems", headCheckRuleItems);
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaBody body = factory.getMetaForm(formKey).getMetaBody();
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = body.size();
		for (int i = 0; i < size; i++) {
			stack.push(body.get(i));
		}
		for (; !stack.isEmpty();) {
			MetaComponent component = stack.pop();
			// Each component's enable, check-rule and visible results go into the three shared
			// head maps under its own key.
			fillComponentItems(component, headEnableItems, headVisibleItems, headCheckRuleItems);
			int controlType = component.getControlType();
			int size2 = component.getComponentCount();
			for (int i = 0; i < size2; i++) {
				MetaComponent clildComponent = component.getComponent(i);
				// 跳过动态标签页（247）下的标签项（217）
				if (controlType == 247 && clildComponent.getControlType() == 217) {
					continue;
				}
				stack.add(clildComponent);
			}
		}
	}

	/**
	 * Recomputes only the items that the enable, check-rule and visibility trees list as affected
	 * by key. Single items go to the head maps or the grid-operation caches; item sets whose
	 * source matches parentGridKey go under that grid and the bookmark pk. No grid row is
	 * installed, so formulas see the document's current state.
	 */
	public JSONObject calcValueChanged(String parentGridKey, String key, int pk) throws Throwable {
		JSONObject json = new JSONObject();
		JSONObject headItems = new JSONObject();
		json.put("headItems", headItems);
		JSONObject headEnableItems = new JSONObject();
		JSONObject headVisibleItems = new JSONObject();
		JSONObject headCheckRuleItems = new JSONObject();
		headItems.put("headEnableItems", headEnableItems);
		headItems.put("headVisibleItems", headVisibleItems);
		headItems.put("headCheckRuleItems", headCheckRuleItems);

		JSONObject gridCellItems = new JSONObject();
		json.put("gridCellItems", gridCellItems);
		JSONObject gridCellEnableItems = new JSONObject();
		JSONObject gridCellCheckRuleItems = new JSONObject();
		gridCellItems.put("gridCellEnableItems", gridCellEnableItems);
		gridCellItems.put("gridCellCheckRuleItems", gridCellCheckRuleItems);

		JSONObject gridOperationItems = new JSONObject();
		json.put("gridoperationItems", gridOperationItems);
		JSONObject visbleCache = new JSONObject();
		JSONObject enableCache = new JSONObject();
		gridOperationItems.put("visibleCache", visbleCache);
		gridOperationItems.put("enableCache", enableCache);

		// The enable tree is taken from a cache per form; a key with no affected items yields null
		// and leaves the enable maps empty.
		EnableTree enableTree = EnableTreeCache.getEnableTree(context, metaForm);
		EnableAffectItemSet enableAffectItemSet = enableTree.getAffect(key);
		if (enableAffectItemSet != null) {
			for (IExprItemObject metaObject : enableAffectItemSet.getArray()) {
				Object enableObj = null;
				boolean enable = true;
				// Object type 0 is handled as a single EnableItem and type 1 as an EnableItemSet;
				// other types produce nothing.
				switch (metaObject.getObjectType()) {
				case 0: {
					EnableItem enableItem = (EnableItem) metaObject;
					for (Item item : enableItem.getItems()) {
						String expr = item.getContent();
						FormulaScope formulaScope = this.formulaScope.getScope(expr);
						if (formulaScope == null) {
							continue;
						}
						if (formulaScope.depend.isHasOnlyUIFunction()) {
							continue;
						}

						// Skipped when any dependency of the item is unknown or the first
						// component among them is bound.
						if (hasBindingDependencyList(enableItem.getDepends())) {
							continue;
						}
						if (!calcEnable || StringUtil.isBlankOrNull(expr)) {
							continue;
						}
						FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
						if (formulaScope2 == null)
							continue;
						if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
							continue;
						}

						enableObj = eval(enableItem.getTarget(), "Enable", expr);
						enable = TypeConvertor.toBoolean(enableObj);
						// Items of type 3 are written to the grid-operation enable cache, all
						// others to the head enable map, both keyed by the item's target.
						if (enableItem.getType() == 3) {
							enableCache.put(enableItem.getTarget(), enable);
						} else {
							headEnableItems.put(enableItem.getTarget(), enable);
						}
					}
					break;
				}
				case 1: {
					EnableItemSet enableItemSet = (EnableItemSet) metaObject;
					// Only sets whose source matches parentGridKey (ignoring case) are evaluated.
					// Example: parentGridKey "G" and pk 5 give {"G": {"5": {target: boolean}}}; a
					// later matching set replaces this object for the same grid.
					if (enableItemSet.getSource().equalsIgnoreCase(parentGridKey)) {

						JSONObject byBookmark = new JSONObject();
						JSONObject enableByRow = new JSONObject();
						for (Iterator<EnableItem> itor = enableItemSet.iterator(); itor.hasNext();) {
							EnableItem enableItem = itor.next();
							List<Item> items = enableItem.getItems();
							enableItem.getSource();
							for (Item item : items) {
								String expr = item.getContent();
								FormulaScope formulaScope = this.formulaScope.getScope(expr);
								if (formulaScope == null) {
									continue;
								}

								if (formulaScope.depend.isHasOnlyUIFunction()) {
									continue;
								}

								if (!calcEnable || StringUtil.isBlankOrNull(expr)) {
									continue;
								}
								FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
								if (formulaScope2 == null)
									continue;
								if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
									continue;
								}

								enableObj = eval(enableItem.getTarget(), "Enable", expr);
								enable = TypeConvertor.toBoolean(enableObj);
								enableByRow.put(enableItem.getTarget(), enable);
							}
						}
						byBookmark.put(String.valueOf(pk), enableByRow);
						gridCellEnableItems.put(parentGridKey, byBookmark);
					}
					break;
				}
				}
			}
		}
		// Affected check rules are handled like the enable items: single items go to the head
		// check-rule map and matching sets go under parentGridKey and pk.
		CheckRuleAffectItemSet checkRuleAffectItemSet = CheckRuleTreeCache.getCheckRuleTree(context, metaForm).getAffect(key);
		if (checkRuleAffectItemSet != null) {
			for (IExprItemObject metaObject : checkRuleAffectItemSet.getArray()) {
				Object checkRuleObj = null;
				switch (metaObject.getObjectType()) {
				case 0: {
					CheckRuleItem checkRuleItem = (CheckRuleItem) metaObject;
					for (Item item : checkRuleItem.getItems()) {
						String expr = item.getContent();
						FormulaScope formulaScope = this.formulaScope.getScope(expr);
						if (formulaScope == null) {
							continue;
						}

						if (formulaScope.depend.isHasOnlyUIFunction()) {
							continue;
						}

						if (hasBindingDependencyList(checkRuleItem.getDepends())) {
							continue;
						}
						if (!calcCheckRule || StringUtil.isBlankOrNull(expr)) {
							continue;
						}
						FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
						if (formulaScope2 == null)
							continue;
						if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
							continue;
						}

						checkRuleObj = eval(checkRuleItem.getTarget(), "CheckRule", expr);
						// A null result becomes "" so the target still appears in the JSON.
						checkRuleObj = checkRuleObj == null ? "" : checkRuleObj;
						headCheckRuleItems.put(checkRuleItem.getTarget(), checkRuleObj);
					}
					break;
				}
				case 1: {
					CheckRuleItemSet checkRuleItemSet = (CheckRuleItemSet) metaObject;
					if (checkRuleItemSet.getSource().equalsIgnoreCase(parentGridKey)) {

						JSONObject byBookmark = new JSONObject();
						JSONObject checkRuleByRow = new JSONObject();
						for (Iterator<CheckRuleItem> itor = checkRuleItemSet.iterator(); itor.hasNext();) {
							CheckRuleItem checkRuleItem = itor.next();
							List<Item> items = checkRuleItem.getItems();
							checkRuleItem.getSource();
							for (Item item : items) {
								String expr = item.getContent();
								FormulaScope formulaScope = this.formulaScope.getScope(expr);
								if (formulaScope == null) {
									continue;
								}

								if (formulaScope.depend.isHasOnlyUIFunction()) {
									continue;
								}

								if (!calcEnable || StringUtil.isBlankOrNull(expr)) {
									continue;
								}
								FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
								if (formulaScope2 == null)
									continue;
								if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
									continue;
								}

								checkRuleObj = eval(checkRuleItem.getTarget(), "CheckRule", expr);
								checkRuleObj = checkRuleObj == null ? "" : checkRuleObj;
								checkRuleByRow.put(checkRuleItem.getTarget(), checkRuleObj);
							}
						}
						byBookmark.put(String.valueOf(pk), checkRuleByRow);
						// As with enable sets, a later matching set replaces the earlier per-grid
						// object for the same grid key.
						gridCellCheckRuleItems.put(parentGridKey, byBookmark);
					}
					break;
				}
				}
			}
		}
		// Visibility is recomputed only for single items; sets (type 1) are ignored.
		VisibleTree visibleTree = VisibleTreeCache.getVisibleTree(context, metaForm);
		VisibleAffectItemSet visibleAffectItemSet = visibleTree.getAffect(key);
		if (visibleAffectItemSet != null) {
			for (IExprItemObject metaObject : visibleAffectItemSet.getArray()) {
				Object visibleObj = null;
				switch (metaObject.getObjectType()) {
				case 0: {
					VisibleItem visibleItem = (VisibleItem) metaObject;
					// Items of type 2 are skipped before any of their formulas are looked at.
					if (visibleItem.getType() == 2) {
						continue;
					}
					for (Item item : visibleItem.getItems()) {
						String expr = item.getContent();
						FormulaScope formulaScope = this.formulaScope.getScope(expr);
						if (formulaScope == null) {
							continue;
						}
						if (formulaScope.depend.isHasOnlyUIFunction()) {
							continue;
						}
						if (hasBindingDependencyList(visibleItem.getDepends())) {
							continue;
						}
						if (!calcVisible || StringUtil.isBlankOrNull(expr)) {
							continue;
						}
						FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
						if (formulaScope2 == null)
							continue;
						if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
							continue;
						}

						// The source key is passed only for the log message; the raw result is
						// stored without boolean conversion, with null replaced by "".
						visibleObj = eval(visibleItem.getSource(), "Visible", expr);
						visibleObj = visibleObj == null ? "" : visibleObj;
						// Items of type 6 go to the grid-operation visible cache, all others to
						// the head visible map.
						if (visibleItem.getType() == 6) {
							visbleCache.put(visibleItem.getTarget(), visibleObj);
						} else {
							headVisibleItems.put(visibleItem.getTarget(), visibleObj);
						}
					}
					break;
				}
				case 1:
					break;
				}
			}
		}
		return json;
	}

	/**
	 * Recomputes head enable and visibility that depend on the cells of gridKey after its current
	 * row moves to pk. Only single items are handled, and check rules are not recomputed, so the
	 * result holds only "headItems".
	 */
	public JSONObject calcGridRowChanged(String gridKey, int pk) throws Throwable {
		JSONObject json = new JSONObject();
		JSONObject headItems = new JSONObject();
		json.put("headItems", headItems);
		JSONObject headEnableItems = new JSONObject();
		JSONObject headVisibleItems = new JSONObject();
		JSONObject headCheckRuleItems = new JSONObject();
		headItems.put("headEnableItems", headEnableItems);
		headItems.put("headVisibleItems", headVisibleItems);
		headItems.put("headCheckRuleItems", headCheckRuleItems);
		String tableKey = idLookup.getTableKeyByGridKey(gridKey);
		// The table's current bookmark is moved before evaluation so formulas reading this grid
		// see the new row.
		documentRecord.setCurrentBookMark(tableKey, pk);
		EnableTree enableTree = EnableTreeCache.getEnableTree(context, metaForm);
		VisibleTree visibleTree = VisibleTreeCache.getVisibleTree(context, metaForm);
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		MetaGridRow metaGridRow = metaGrid.getDetailMetaRow();
		for (Iterator<MetaGridCell> itor = metaGridRow.iterator(); itor.hasNext();) {
			MetaGridCell metaGridCell = itor.next();
			String key = metaGridCell.getKey();
			EnableAffectItemSet enableAffectItemSet = enableTree.getAffect(key);
			if (enableAffectItemSet != null) {
				for (IExprItemObject metaObject : enableAffectItemSet.getArray()) {
					Object enableObj = null;
					boolean enable = true;
					switch (metaObject.getObjectType()) {
					case 0:
						EnableItem enableItem = (EnableItem) metaObject;
						// Items whose source is this grid itself are skipped, since they describe
						// the grid's own cells rather than head components.
						if (enableItem.getSource().equalsIgnoreCase(gridKey)) {
							continue;
						}
						for (Item item : enableItem.getItems()) {
							String expr = item.getContent();
							FormulaScope formulaScope = this.formulaScope.getScope(expr);
							if (formulaScope == null) {
								continue;
							}

							if (formulaScope.depend.isHasOnlyUIFunction()) {
								continue;
							}

							if (hasBindingDependencyList(enableItem.getDepends())) {
								continue;
							}
							if (!calcEnable || StringUtil.isBlankOrNull(expr)) {
								continue;
							}
							FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
							if (formulaScope2 == null)
								continue;
							if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
								continue;
							}
							enableObj = eval(enableItem.getTarget(), "Enable", expr);
							enable = TypeConvertor.toBoolean(enableObj);
							headEnableItems.put(enableItem.getTarget(), enable);
						}
						break;
					case 1:
						break;
					}
				}
			}
			VisibleAffectItemSet visibleAffectItemSet = visibleTree.getAffect(key);
			if (visibleAffectItemSet != null) {
				for (IExprItemObject metaObject : visibleAffectItemSet.getArray()) {
					Object visibleObj = null;
					switch (metaObject.getObjectType()) {
					case 0:
						VisibleItem visibleItem = (VisibleItem) metaObject;
						for (Item item : visibleItem.getItems()) {
							String expr = item.getContent();
							FormulaScope formulaScope = this.formulaScope.getScope(expr);
							if (formulaScope == null) {
								continue;
							}
							if (formulaScope.depend.isHasOnlyUIFunction()) {
								continue;
							}
							if (hasBindingDependencyList(visibleItem.getDepends())) {
								continue;
							}
							if (!calcVisible || StringUtil.isBlankOrNull(expr)) {
								continue;
							}
							FormulaScope formulaScope2 = this.formulaScope.getScope(expr);
							if (formulaScope2 == null)
								continue;
							if (formulaScope2.depend.isHasOnlyUIFunction() || !formulaScope2.depend.isHasERPMidFunction()) {
								continue;
							}

							visibleObj = eval(visibleItem.getSource(), "Visible", expr);
							// The visible value is kept raw, with null replaced by "", rather than
							// converted to a boolean.
							visibleObj = visibleObj == null ? "" : visibleObj;
							// Here the result is keyed by the target, as in calcValueChanged.
							headVisibleItems.put(visibleItem.getTarget(), visibleObj);
						}
						break;
					case 1:
						break;
					}
				}
			}
		}
		return json;
	}

	/**
	 * Evaluates enable, then check rule, then visibility for one component and writes each result
	 * under its key. Enable must come first because the check-rule gate reads its value.
	 */
	private void fillComponentItems(MetaComponent component, JSONObject enableItems, JSONObject visibleItems, JSONObject checkRuleItems) throws Throwable {
		// 适用性
		boolean enable = true;
		String expr = component.getEnable();

		if (!hasBindingDependency(component.getEnableDependency()) && calcEnable && !StringUtil.isBlankOrNull(expr)) {
			FormulaScope formulaScope = this.formulaScope.getScope(expr);
			if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
				Object enableObj = eval(component.getKey(), "Enable", expr);
				enable = TypeConvertor.toBoolean(enableObj);
				enableItems.put(component.getKey(), enable);
			}
		}
		// 验证规则新公式
		expr = component.getCheckRule();
		// Example: with operation state 0 and an enable formula returning false, the check rule is
		// not evaluated; if the enable formula was skipped as UI-only, enable stays true and the
		// check rule runs.
		if (!hasBindingDependency(component.getCheckDependency()) && calcCheckRule && (documentRecord.getForm_OperationState() != 0 || enable) && !StringUtil.isBlankOrNull(expr)) {
			FormulaScope formulaScope = this.formulaScope.getScope(expr);
			if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
				Object checkRule = eval(component.getKey(), "CheckRule", expr);
				checkRule = checkRule == null ? "" : checkRule;
				checkRuleItems.put(component.getKey(), checkRule);
			}
		}
		// 可见性
		expr = component.getVisible();

		if (!hasBindingDependency(component.getVisibleDependency()) && calcVisible && !StringUtil.isBlankOrNull(expr)) {
			FormulaScope formulaScope = this.formulaScope.getScope(expr);
			if (!(formulaScope == null || formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction())) {
				Object visible = eval(component.getKey(), "Visible", expr);
				boolean isVisible = TypeConvertor.toBoolean(visible);
				visibleItems.put(component.getKey(), isVisible);
			}
		}

	}

	/**
	 * Evaluates check rules for the cells of the requested rows only, returning bookmark to cell
	 * key to result. An absent or empty table yields an empty object, and bookmarks missing from
	 * the table are skipped.
	 */
	public JSONObject calcGridCheckRule(String gridKey, int[] bookmarks) throws Throwable {
		JSONObject json = new JSONObject();
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		MetaGridRow metaGridRow = metaGrid.getDetailMetaRow();
		String expr;
		FormulaScope formulaScope;
		String tableKey = metaGridRow.getTableKey();
		// The parser is fetched from the context again and called directly rather than through
		// eval, so failures here are neither logged nor tolerated for any form type.
		IEval<BaseContext> midPaser = context.getMidParser();
		DataTable dataTable = documentRecord.get(tableKey);
		if (dataTable == null || dataTable.size() == 0)
			return json;
		// Bookmarks are handled in the order given; a repeated bookmark is evaluated again and
		// replaces its earlier entry.
		for (int bookmark : bookmarks) {
			if (!dataTable.isBookmarkExist(bookmark))
				continue;
			JSONObject checkRulesByRow = new JSONObject();
			GridRow gridRow = new GridRow(documentRecord, tableKey, bookmark);
			GridRow oldGridRow = documentRecord.setGridRow(gridRow);
			for (Iterator<MetaGridCell> itor = metaGridRow.iterator(); itor.hasNext();) {
				MetaGridCell metaGridCell = itor.next();

				// 校验规则新公式
				expr = metaGridCell.getCheckRule();
				if (expr != null && expr.length() > 0) {
					formulaScope = this.formulaScope.getScope(expr);
					if (formulaScope == null) {

					} else if (formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction()) {

					} else {
						Object checkRule = midPaser.eval(0, expr);
						// A string "true" in any case becomes Boolean true; any other result,
						// including an error message, is stored as is, and a null result leaves no
						// entry for the cell.
						if (checkRule != null && checkRule instanceof String) {
							String str = (String) checkRule;
							if (str.equalsIgnoreCase("true")) {
								checkRule = true;
							}
						}
						checkRulesByRow.put(metaGridCell.getKey(), checkRule);
					}

				}

			}
			// Restores the row that was current before this bookmark so the next bookmark and the
			// caller start from the original state.
			documentRecord.restoreGridRow(oldGridRow);
			json.put(String.valueOf(bookmark), checkRulesByRow);

		}
		return json;
	}

	/**
	 * Same walk as calcGridCheckRule but for cell enable formulas; the raw result is stored
	 * without boolean conversion.
	 */
	public JSONObject calcGridEnable(String gridKey, int[] bookmarks) throws Throwable {
		JSONObject json = new JSONObject();
		MetaGrid metaGrid = idLookup.getMetaGridByGridKey(gridKey);
		MetaGridRow metaGridRow = metaGrid.getDetailMetaRow();
		String expr;
		FormulaScope formulaScope;
		String tableKey = metaGridRow.getTableKey();
		IEval<BaseContext> midPaser = context.getMidParser();
		DataTable dataTable = documentRecord.get(tableKey);
		if (dataTable == null || dataTable.size() == 0)
			return json;
		for (int bookmark : bookmarks) {
			if (!dataTable.isBookmarkExist(bookmark))
				continue;
			JSONObject enablesByRow = new JSONObject();
			GridRow gridRow = new GridRow(documentRecord, tableKey, bookmark);
			GridRow oldGridRow = documentRecord.setGridRow(gridRow);
			for (Iterator<MetaGridCell> itor = metaGridRow.iterator(); itor.hasNext();) {
				MetaGridCell metaGridCell = itor.next();
				// 适用性
				expr = metaGridCell.getEnable();
				if (expr != null && expr.length() > 0) {
					formulaScope = this.formulaScope.getScope(expr);
					if (formulaScope == null) {

					} else if (formulaScope.depend.isHasOnlyUIFunction() || !formulaScope.depend.isHasERPMidFunction()) {

					} else {
						Object enable = midPaser.eval(0, expr);
						enablesByRow.put(metaGridCell.getKey(), enable);
					}
				}

			}
			documentRecord.restoreGridRow(oldGridRow);
			json.put(String.valueOf(bookmark), enablesByRow);

		}
		return json;
	}

	/**
	 * Evaluates one expression with the context's parser. On failure it logs the form key,
	 * component key, property name and expression, then rethrows unless the form's type is 8, in
	 * which case it returns null and callers treat that as false or "" after conversion.
	 */
	public Object eval(String componentKey, String componentPropery, String expr) throws Throwable {
		Object obj = null;
		try {
			obj = midParser.eval(0, expr);
		} catch (Throwable e) {
			LogSvr.getInstance().error("计算表单：" + context.getFormKey() + "中组件：" + componentKey + "的" + componentPropery + "属性：" + expr + "时不正确", null);
			// For form type 8 the exception is swallowed and obj stays null.
			if (metaForm.getFormType() != 8)
				throw e;
		}
		return obj;
	}

}
