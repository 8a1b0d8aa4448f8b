/*
 * Works out which fields each formula on one form's metadata reads and writes, and stores the
 * results as dependency strings on that metadata. processAllFormula walks the component tree with
 * an explicit stack and hands each component to a parse method for its type. It then covers
 * operations, form-level scripts and macros. Formula texts met during the walk go through
 * parseFormula, which evaluates each text once with a ScopeParser and caches the FormulaScope by
 * that text. mergeDependency folds a scope's field keys into the comma-separated strings kept on
 * components, bindings, operations and properties. Afterwards getScope, getValueChangedScope and
 * getInsufficientDepend answer lookups from that cache, and the latter two memoize their own
 * results.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidGlobalEnv;
import com.vellelia.yes.mid.cmd.calcdefaultformulavalue.calc.CalcTreeCache;
import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.parser.MidFunctionImplMap;
import com.vellelia.yes.parser.BaseFunImplMap;
import com.vellelia.yes.parser.EvalScope;
import com.vellelia.yes.parser.Heap;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.calc.CalcAffectItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.calc.CalcItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboView;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableView;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Each instance is bound to one MetaForm. processAllFormula must run before getScope,
 * getValueChangedScope or getInsufficientDepend can find parsed formulas.
 */
public class MetaFormAllFormulaScope {

	/**
	 * The form whose metadata is walked and whose dependency fields get written.
	 */
	private final MetaForm form;

	/**
	 * Keys are formula texts, interned when stored, and values are their parsed scopes. For
	 * non-ERP projects it also holds one shared empty scope under a "FormEmptyScope_" key. Only
	 * successful parses are stored, so a missing key means the text was never parsed or its parse
	 * failed.
	 */
	private StringHashMap<FormulaScope> scopeCache = new StringHashMap<FormulaScope>();

	/* 宏*/
	private Map<MetaMacro, FormulaScope> macroScopes = new HashMap<MetaMacro, FormulaScope>();

	/**
	 * For projects not registered as ERP, every call returns one empty FormulaScope for this form,
	 * created on the first call, whatever formulaKey is. Otherwise the key is the formula text as
	 * stored by parseFormula, and the result is null when that text was never parsed successfully.
	 */
	public FormulaScope getScope(String formulaKey) {
		if (!ErpConfig.isErpConfig(this.form.getProjectKey())) {
			return this.scopeCache.computeIfAbsent("FormEmptyScope_" + this.form.getKey(),
					(key) -> new FormulaScope(form));
		} else {
			return this.scopeCache.get(formulaKey);
		}
	}

	public MetaFormAllFormulaScope(MetaForm form) {
		this.form = form;
	}

	/**
	 * mf resolves referenced operations, the load and save scripts, and macros. Parser failures
	 * propagate, except those whose root cause is NotImplementedException, which parseFormula logs
	 * and skips.
	 */
	public void processAllFormula(IMetaFactory mf) throws Throwable {
		// One parser serves the whole walk.
		ScopeParser<DefaultContext> parser = new ScopeParser<DefaultContext>(mf, this.form,
				MidFunctionImplMap.getMidInstance(), this.macroScopes);

		MetaBody body = this.form.getMetaBody();
		// A form without a body gets no scopes at all; operations, scripts and macros below are
		// skipped as well.
		if (body == null) {
			return;
		}
		// Top-level components are pushed in order, so they are popped last to first. Handlers for
		// table views and combo views push extra roots onto this same stack, and the loop walks
		// them like any other component.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		int size = body.size();
		for (int i = 0; i < size; i++) {
			stack.push(body.get(i));
		}

		while (!stack.isEmpty()) {
			MetaComponent component = stack.pop();

			// Each case casts to the class its handler expects, so a control type code must match
			// that class. Components of type 268 are dropped, and their children are never
			// visited.
			switch (component.getControlType()) {
			case 216:
				this.parseListView((MetaListView) component, parser);
				break;
			case 217:
				this.parseGrid((MetaGrid) component, parser);
				break;
			case 264:
				this.parseTableView((MetaTableView) component, parser, stack);
				break;
			case 256:
			case 257:
			case 258:
			case 259:
			case 263:
			case 305:
				this.parseEditView((MetaEditView) component, parser);
				break;
			case 302:
				this.parseComboView((MetaComboView) component, parser, stack);
				break;
			case 268:
				break;
			default:
				// Head controls get their enable, visible, caption, binding and kind-specific
				// formulas parsed. Other components in the default case only have their children
				// queued.
				if (IDLookup.isHeadControlType(component)) {
					this.parseComponent(parser, component);
				}
				// Panels also record a visible dependency. A panel that is also a head control has
				// its visible formula parsed twice, and the second parse is served from the cache.
				if (component instanceof MetaPanel) {
					FormulaScope scope = this.parseFormula(parser, component.getVisible());
					if (scope != null) {
						component.setVisibleDependency(
								MetaFormAllFormulaScope.mergeDependency(null, component.getVisibleDependency(), scope));
					}
				}
				// tab panel
				if (component.getControlType() == 5) {
					// The item-changed script is parsed only to fill the cache; no dependency is
					// stored on the tab panel.
					MetaTabPanel tab = (MetaTabPanel) component;
					if (tab.getItemChanged() != null) {
						this.parseScript(parser, tab.getItemChanged().getContent());
					}
				}
				// Children are queued after the component itself is handled, so a parent's
				// formulas are parsed before those of its descendants.
				int ccc = component.getComponentCount();
				for (int i = 0; i < ccc; i++)
					stack.add(component.getComponent(i));
				break;
			}
		}

		// Form-level formulas follow the component walk: operations, the load and post-show
		// events, then the load and save scripts that MetaUtil resolves through the factory.
		MetaOperationCollection operations = this.form.getOperationCollection();
		if (operations != null) {
			this.parseOperations(parser, mf, operations);
		}
		MetaBaseScript onLoad = this.form.getOnLoad();
		if (onLoad != null) {
			this.parseScript(parser, onLoad.getContent());
		}
		MetaBaseScript onPostShow = this.form.getOnPostShow();
		if (onPostShow != null) {
			this.parseScript(parser, onPostShow.getContent());
		}
		{
			MetaScript formLoadScript = MetaUtil.getLoadScript(mf, this.form);
			if (formLoadScript != null) {
				this.parseScript(parser, formLoadScript.getContent());
			}
		}
		{
			MetaScript formSaveScript = MetaUtil.getSaveScript(mf, this.form);
			if (formSaveScript != null) {
				this.parseScript(parser, formSaveScript.getContent());
			}
		}

		// The OK macros get scopes through ensureGetMacroScope even when no parsed formula
		// referred to them.
		this.parseFormMacros(parser, this.form, mf);
		// Locks the MetaForm because this block may create and grow the form's macro collection.
		synchronized (this.form) {
			MetaMacroCollection macros = this.form.getMacroCollection();
			// A collection is created only when the form has none and at least one macro scope
			// exists. When both are missing, the loops below do nothing.
			if (macros == null && macros == null && macroScopes.size() > 0) {
				macros = new MetaMacroCollection();
				this.form.setMacroCollection(macros);
			}
			// Macros met while parsing are added to the form unless it already holds that key.
			// Macro_MidSave is never added.
			for (MetaMacro macro : macroScopes.keySet()) {
				String macroKey = macro.getKey();
				if (macros != null && !macroKey.equals("Macro_MidSave")
						&& !macros.containsKey(macroKey)) {
					macros.add(macro);
				}
			}

			// Every macro in the collection that has no scope yet gets one parsed from its content
			// text. putMacroScope stores an empty scope when parsing yields null, so each such
			// macro ends with a non-null entry.
			if (macros != null) {
				for (Iterator<MetaMacro> iterator = macros.iterator(); iterator.hasNext();) {
					MetaMacro macro = iterator.next();
					FormulaScope scope = this.macroScopes.get(macro);
					if (scope == null) {
						scope = this.parseFormula(parser, macro.getContent());
						this.putMacroScope(macro, scope);
					}
				}
			}
		}
	}

	/**
	 * The combo view's own formulas are parsed here, and its root goes onto the main stack so its
	 * subtree is walked.
	 */
	private void parseComboView(MetaComboView combo, ScopeParser<DefaultContext> parser, Stack<MetaComponent> stack)
			throws Throwable {
		this.parseComponent(parser, combo);

		if (combo.getRoot() != null) {
			stack.add(combo.getRoot());
		}
	}

	/**
	 * Parses the component-level formulas and four row event scripts. It then handles each
	 * column's binding and typed properties, and finally the formulas of the row actions.
	 */
	private void parseEditView(MetaEditView editView, ScopeParser<DefaultContext> parser) throws Throwable {
		this.parseComponent(parser, editView);

		this.parseScript(parser, editView.getRowClick());
		this.parseScript(parser, editView.getFocusRowChanged());
		this.parseScript(parser, editView.getRowDblClick());
		this.parseScript(parser, editView.getActivate());

		MetaEditViewColumnCollection cols = editView.getColumnCollection();
		if (cols != null) {
			for (Iterator<MetaEditViewColumn> iterator = cols.iterator(); iterator.hasNext();) {
				MetaEditViewColumn col = iterator.next();
				MetaDataBinding binding = col.getMetaDataBinding();
				if (binding != null) {
					this.parseDataBinding(col.getKey(), parser, binding);
				}
				// The column type decides which properties class parseProperties casts to; it
				// skips a null type or null properties.
				this.parseProperties(parser, col.getColumnType(), col.getProperties());
			}
		}

		MetaEditViewRow editRow = editView.getRow();
		// A missing row and a row without actions are handled the same way.
		MetaRowActionCollection actions = editRow == null ? null : editRow.getActionCollection();
		if (actions != null) {
			for (Iterator<MetaRowAction> iterator = actions.iterator(); iterator.hasNext();) {
				MetaRowAction action = iterator.next();
				// Row action scopes are only cached; no dependency is written back.
				this.parseFormula(parser, action.getContent());
			}
		}
	}

	/**
	 * List views do not go through parseComponent. Only the activate script is parsed, and only
	 * when it is not blank. Column bindings are parsed for default values, value-changed formulas
	 * and check rules.
	 */
	private void parseListView(MetaListView listView, ScopeParser<DefaultContext> parser) throws Throwable {
		MetaBaseScript activate = listView.getActivate();
		if (activate != null && StringUtils.isNotBlank(activate.getContent())) {
			this.parseFormula(parser, activate.getContent());
		}

		{
			MetaListViewColumnCollection cols = listView.getColumnCollection();
			if (cols != null) {
				for (Iterator<MetaListViewColumn> iterator = cols.iterator(); iterator.hasNext();) {
					MetaListViewColumn col = iterator.next();
					MetaDataBinding binding = col.getMetaDataBinding();
					if (binding != null) {
						this.parseDataBinding(col.getKey(), parser, binding);
					}
				}
			}
		}
	}

	/**
	 * Parses the row event scripts and the visible formula, then per column its caption, visible,
	 * enable and expansion formulas. Each row's cells are parsed according to the row type, and
	 * last come the extension options. getColumnCollection and getRowCollection are iterated
	 * without a null check, so a grid must carry both.
	 */
	private void parseGrid(MetaGrid grid, ScopeParser<DefaultContext> parser) throws Throwable {
		if (grid.getRowClick() != null) {
			this.parseFormula(parser, grid.getRowClick().getContent());
		}
		this.parseScript(parser, grid.getNewEmptyRow());
		if (grid.getRowDblClick() != null) {
			this.parseFormula(parser, grid.getRowDblClick().getContent());
		}
		if (grid.getRowDelete() != null) {
			this.parseFormula(parser, grid.getRowDelete().getContent());
		}
		if (grid.getOnRowDelete() != null) {
			this.parseFormula(parser, grid.getOnRowDelete().getContent());
		}
		if (grid.getVisible() != null) {
			this.parseFormula(parser, grid.getVisible());
		}
		for (Iterator<MetaGridColumn> iterator = grid.getColumnCollection().iterator(); iterator.hasNext();) {
			MetaGridColumn col = iterator.next();
			// parseFormula returns null for null or empty text, so column formulas that are absent
			// need no check here.
			this.parseFormula(parser, col.getFormulaCaption());
			this.parseFormula(parser, col.getVisible());
			this.parseFormula(parser, col.getEnable());
			// An expanding column has its own expansion formula parsed, plus those of its
			// expanding sub-columns. Sub-columns that do not expand are skipped, and only one
			// level of sub-columns is visited.
			if (col.isColumnExpand()) {
				String s = col.getColumnExpand().getContent();
				if (!StringUtil.isBlankOrNull(s)) {
					this.parseFormula(parser, s);
				}

				MetaGridColumnCollection cols = col.getColumnCollection();
				if (cols != null) {
					for (Iterator<MetaGridColumn> iter = cols.iterator(); iter.hasNext();) {
						MetaGridColumn c = iter.next();
						if (!c.isColumnExpand()) {
							continue;
						}
						this.parseFormula(parser, c.getColumnExpand().getContent());
					}
				}
			}
		}
		for (Iterator<MetaGridRow> iterator = grid.getRowCollection().iterator(); iterator.hasNext();) {
			MetaGridRow row = iterator.next();
			int rowType = row.getRowType();
			switch (rowType) {
			// Row types 0 and 1 hold only cells, and a cell slot may be null.
			case 0:
			case 1:
				for (int i = 0; i < row.size(); i++) {
					MetaGridCell cell = row.get(i);
					if (cell != null) {
						this.parseGridCell(parser, cell);
					}
				}
				break;
			// Row type 2 also carries check rules and a row expansion. Its cells are passed on
			// without a null check. Control then falls into default, which only breaks.
			case 2:
				MetaUICheckRuleCollection cRules = row.getCheckRuleCollection();
				if (cRules != null && cRules.size() > 0) {
					for (Iterator<MetaUICheckRule> itcRules = cRules.iterator(); itcRules.hasNext();) {
						MetaUICheckRule cRule = itcRules.next();
						this.parseFormula(parser, cRule.getContent());
					}
				}
				for (int i = 0; i < row.size(); i++) {
					this.parseGridCell(parser, row.get(i));
				}
				MetaRowExpand expand = row.getRowExpand();
				if (expand != null) {
					this.parseFormula(parser, expand.getContent());
				}
			default:
				break;
			}
		}
		MetaExtOptCollection opts = grid.getExtOpts();
		if (opts != null) {
			for (Iterator<MetaExtOpt> iterator = opts.iterator(); iterator.hasNext();) {
				MetaExtOpt opt = iterator.next();
				// parseComponent already merges the option's enable and visible dependencies. The
				// two merges below reuse the cached scopes, and mergeDependency skips keys that
				// are already listed.
				this.parseComponent(parser, opt);
				FormulaScope enableScope = this.parseFormula(parser, opt.getEnable());
				if (enableScope != null) {
					opt.setEnableDependency(
							MetaFormAllFormulaScope.mergeDependency(null, opt.getEnableDependency(), enableScope));
				}
				FormulaScope visibleScope = this.parseFormula(parser, opt.getVisible());
				if (visibleScope != null) {
					opt.setVisibleDependency(
							MetaFormAllFormulaScope.mergeDependency(null, opt.getVisibleDependency(), visibleScope));
				}
			}
		}
	}

	/**
	 * Parses the component formulas and six event scripts per row. It also pushes each row's root
	 * onto the shared stack, so the main loop walks that row's components.
	 */
	private void parseTableView(MetaTableView tableView, ScopeParser<DefaultContext> parser, Stack<MetaComponent> stack)
			throws Throwable {
		this.parseComponent(parser, tableView);

		MetaTableRowCollection rows = tableView.getRows();
		if (rows != null) {
			for (Iterator<MetaTableRow> iterator = rows.iterator(); iterator.hasNext();) {
				MetaTableRow row = iterator.next();
				this.parseScript(parser, row.getRowClick());
				this.parseScript(parser, row.getRowDblClick());
				this.parseScript(parser, row.getFocusRowChanged());
				this.parseScript(parser, row.getActivate());
				this.parseScript(parser, row.getOnCollapse());
				this.parseScript(parser, row.getOnExpand());
				MetaComponent rowRoot = row.getRoot();
				if (rowRoot != null) {
					stack.add(rowRoot);
				}
			}
		}
	}

	/**
	 * Keys of the macros that parseFormMacros gives scopes to after every walk.
	 */
	private List<String> okMacroKeys = Arrays.asList("Macro_AfterOK", "Macro_DoAfterOKClick");

	/**
	 * Each key that MacroUtils.findMacro resolves gets its scope computed and stored. Keys that
	 * resolve to null are skipped.
	 */
	private void parseFormMacros(ScopeParser<DefaultContext> parser, MetaForm form, IMetaFactory mf) throws Throwable {
		for (String macroKey : this.okMacroKeys) {
			MetaMacro macro = MacroUtils.findMacro(mf, form, macroKey);
			if (macro != null) {
				this.ensureGetMacroScope(macro, form);
			}
		}
	}

	/**
	 * Nested collections (object type 1) are handled by recursion. Entries of any object type
	 * other than 0 or 1 are ignored.
	 */
	private void parseOperations(ScopeParser<DefaultContext> parser, IMetaFactory mf,
			MetaOperationCollection operations) throws Throwable {
		{
			for (Iterator<KeyPairCompositeObject> iterator = operations.iterator(); iterator.hasNext();) {
				KeyPairCompositeObject op = iterator.next();
				int objectType = op.getObjectType();
				// 0: single operation, 1: nested operation collection
				switch (objectType) {
				case 0:
					this.parseOperation(parser, mf, (MetaOperation) op);
					break;
				case 1:
					this.parseOperations(parser, mf, (MetaOperationCollection) op);
					break;
				}
			}
		}
	}

	/**
	 * When refKey is set, op is replaced by the referenced operation, so the dependencies are
	 * written onto that referenced object. If the lookup returns null, nothing is parsed.
	 */
	private void parseOperation(ScopeParser<DefaultContext> parser, IMetaFactory mf, MetaOperation op)
			throws Throwable {
		String refKey = op.getRefKey();
		if (refKey != null && !refKey.isEmpty()) {
			op = MetaUtil.getRefOperation(mf, this.form, refKey);
		}

		if (op != null) {
			// The action's scope is only cached, while the visible and enable scopes are merged
			// into the operation's dependency strings.
			MetaBaseScript action = op.getAction();

			if (action != null) {
				this.parseFormula(parser, action.getContent());
			}
			FormulaScope scope = null;
			scope = this.parseFormula(parser, op.getVisible());
			if (scope != null) {
				op.setVisibleDependency(
						MetaFormAllFormulaScope.mergeDependency(null, op.getVisibleDependency(), scope));
			}
			scope = this.parseFormula(parser, op.getEnable());
			if (scope != null) {
				op.setEnableDependency(MetaFormAllFormulaScope.mergeDependency(null, op.getEnableDependency(), scope));
			}
		}
	}

	/**
	 * Shared by head controls, extension options and the combo, edit and table view handlers. It
	 * writes enable, visible and caption dependencies onto the component and then handles its
	 * binding. Last come the kind-specific formulas: dictionary filters, button clicks, or combo
	 * and check-list properties, chosen by the component's own control type.
	 */
	private void parseComponent(ScopeParser<DefaultContext> parser, MetaComponent component) throws Throwable {
		this.parseScript(parser, component.getActivate());
		FormulaScope scope = this.parseFormula(parser, component.getEnable());
		if (scope != null) {
			component.setEnableDependency(
					MetaFormAllFormulaScope.mergeDependency(null, component.getEnableDependency(), scope));
		}
		FormulaScope visibleScope = this.parseFormula(parser, component.getVisible());
		if (visibleScope != null) {
			component.setVisibleDependency(
					MetaFormAllFormulaScope.mergeDependency(null, component.getVisibleDependency(), visibleScope));
		}
		String s = component.getFormulaCaption();
		// A caption dependency is written only for a non-blank caption formula.
		if (!StringUtil.isBlankOrNull(s)) {
			FormulaScope scope2 = this.parseFormula(parser, s);

			component.setCaptionDependency(
					MetaFormAllFormulaScope.mergeDependency(null, component.getCaptionDependency(), scope2));
		}

		MetaDataBinding binding = component.getMetaDataBinding();
		if (binding != null) {
			this.parseDataBinding(component.getKey(), parser, binding);
		}

		// The else-if chain handles at most one kind per component, trying the kinds in this
		// order.
		if (component instanceof MetaDictView) {
			MetaDictView c = (MetaDictView) component;
			MetaItemFilterCollection itemFilterCollection = c.getFilters();
			if (itemFilterCollection != null) {
				this.parseItemFilters(parser, itemFilterCollection);
			}
		} else if (component instanceof MetaDict) {
			MetaDict c = (MetaDict) component;
			MetaItemFilterCollection itemFilterCollection = c.getFilters();
			if (itemFilterCollection != null) {
				this.parseItemFilters(parser, itemFilterCollection);
			}
		} else if (component instanceof MetaButton) {
			MetaButton c = (MetaButton) component;
			MetaBaseScript onclick = c.getOnClick();
			if (onclick != null) {
				this.parseFormula(parser, onclick.getContent());
			}
		} else if (component instanceof MetaComboBox) {
			this.parseProperties(parser, component.getControlType(), component.getProperties());
		} else if (component instanceof MetaCheckListBox) {
			this.parseProperties(parser, component.getControlType(), component.getProperties());
		}

		// The activate script was already parsed above through parseScript, so this call is served
		// from the cache. Its content must be non-null here, since its length is read directly.
		MetaBaseScript activate = component.getActivate();
		if (activate != null) {
			String content = activate.getContent();
			if (content.length() > 0) {
				this.parseFormula(parser, content);
			}
		}
	}

	/**
	 * Writes the cell's enable dependency and handles its binding, its typed properties and its
	 * check rule. The second enable parse is served from the cache.
	 */
	private void parseGridCell(ScopeParser<DefaultContext> parser, MetaGridCell gridCell) throws Throwable {
		FormulaScope scope = this.parseFormula(parser, gridCell.getEnable());
		if (scope != null) {
			gridCell.setEnableDependency(
					MetaFormAllFormulaScope.mergeDependency(null, gridCell.getEnableDependency(), scope));
		}

		MetaDataBinding binding = gridCell.getDataBinding();
		if (binding != null) {
			this.parseDataBinding(gridCell.getKey(), parser, binding);
		}
		this.parseProperties(parser, gridCell.getCellType(), gridCell.getProperties());
		this.parseFormula(parser, gridCell.getEnable());
		this.parseFormula(parser, gridCell.getCheckRule());
	}

	/**
	 * cellType decides which properties class meta is cast to. Each if tests a distinct code, so
	 * at most one branch runs. Null meta or a null type skips everything.
	 */
	private void parseProperties(ScopeParser<DefaultContext> parser, Integer cellType, AbstractMetaObject meta)
			throws Throwable {
		if (meta == null || cellType == null) {
			return;
		}

		// dictionary-like controls
		if (cellType.intValue() == 206
				|| cellType.intValue() == 241
				|| cellType.intValue() == 242) {
			// The dictionary-like codes share MetaDictProperties, and their item filters get
			// dependent-field lists.
			MetaDictProperties prop = (MetaDictProperties) meta;
			MetaItemFilterCollection itemFilterCollection = prop.getFilters();
			if (itemFilterCollection != null) {
				this.parseItemFilters(parser, itemFilterCollection);
			}
		}
		// button
		if (cellType.intValue() == 200) {
			MetaButtonProperties prop = (MetaButtonProperties) meta;
			if (prop.getOnClick() != null) {
				this.parseFormula(parser, prop.getOnClick().getContent());
			}
		}
		// combo box
		if (cellType.intValue() == 204) {
			MetaComboBoxProperties prop = (MetaComboBoxProperties) meta;
			MetaBaseScript formulaItems = prop.getFormulaItems();
			if (formulaItems != null) {
				// The items formula's field keys go into the items dependency. The combo filter is
				// handled the same way below, and it may be null.
				FormulaScope scope = this.parseFormula(parser, formulaItems.getContent());
				if (scope != null) {
					prop.setItemsDependency(
							MetaFormAllFormulaScope.mergeDependency(null, prop.getItemsDependency(), scope));
				}
			}
			MetaComboFilter comboFilter = prop.getComboFilter();
			this.parseComboFilter(parser, comboFilter);
		}
		// check list box
		if (cellType.intValue() == 202) {
			MetaCheckListBoxProperties prop = (MetaCheckListBoxProperties) meta;
			MetaBaseScript formulaItems = prop.getFormulaItems();
			if (formulaItems != null) {
				FormulaScope scope = this.parseFormula(parser, formulaItems.getContent());
				if (scope != null) {
					prop.setItemsDependency(
							MetaFormAllFormulaScope.mergeDependency(null, prop.getItemsDependency(), scope));
				}
			}
			MetaComboFilter comboFilter = prop.getComboFilter();
			this.parseComboFilter(parser, comboFilter);
		}
	}

	/**
	 * A null filter is allowed and ignored.
	 */
	private void parseComboFilter(ScopeParser<DefaultContext> parser, MetaComboFilter comboFilter) throws Throwable {
		if (comboFilter == null) {
			return;
		}

		MetaBaseScript formulaItems = comboFilter.getFormulaItems();
		if (formulaItems != null) {
			FormulaScope scope = this.parseFormula(parser, formulaItems.getContent());
			if (scope != null) {
				comboFilter
						.setItemsDependency(MetaFormAllFormulaScope.mergeDependency(null, comboFilter.getItemsDependency(), scope));

			}
		}
	}

	/**
	 * key names the bound field. It is excluded from the field's own default-value dependency and
	 * is used to look up that field's value-changed formulas and check rules in IDLookup.
	 */
	private void parseDataBinding(String key, ScopeParser<DefaultContext> parser, MetaDataBinding binding)
			throws Throwable {

		FormulaScope scope = this.parseFormula(parser, binding.getDefaultFormulaValue());
		if (scope != null) {
			// Passing key as excludeDependency removes the field itself, so a default formula that
			// reads its own field does not depend on itself. The result is merged again through
			// IDLookup and written only when non-empty.
			String dependency = MetaFormAllFormulaScope.mergeDependency(key, binding.getValueDependency(), scope);
			if (dependency != null && dependency.length() > 0) {
				binding.setValueDependency(IDLookup.mergeDependency(binding.getValueDependency(), dependency));
			}
		}

		{
			// Value-changed formulas are parsed here only to seed scopeCache; getValueChangedScope
			// later finds them through getScope.
			String[] valueChangeds = IDLookup.getIDLookup(this.form).getValueChangedsByFieldKey(key);
			if (valueChangeds != null) {
				for (String val : valueChangeds) {
					this.parseFormula(parser, val);
				}
			}
		}
		{
			// All check rules of the field build up in one scope, so the check dependency is the
			// union of their field keys. It is written even when the field has no rules.
			FormulaScope scope4Check = new FormulaScope(this.form);

			List<String> checkRules = IDLookup.getIDLookup(this.form).getCheckRuleByFieldKey(key);
			if (checkRules != null && checkRules.size() > 0) {
				for (String val : checkRules) {
					scope4Check.append(this.parseFormula(parser, val));
				}
			}

			if (scope4Check != null) {
				binding.setCheckDependency(
						MetaFormAllFormulaScope.mergeDependency(null, binding.getCheckDependency(), scope4Check));
			}
		}
	}

	/**
	 * Both are filled lazily by the getters below and then reused.
	 */
	IDLookup idLookup;
	CalcTree calcTree;

	private IDLookup getIdLookup() {
		if (this.idLookup == null) {
			this.idLookup = IDLookup.getIDLookup(this.form);
		}
		return this.idLookup;
	}

	private CalcTree getCalcTree() throws Throwable {
		if (this.calcTree == null) {
			// Fetched once from CalcTreeCache with a null first argument.
			this.calcTree = CalcTreeCache.getCalcTree(null, this.form);
		}
		return this.calcTree;
	}

	/**
	 * Memo for getValueChangedScope(String), created on the first call.
	 */
	private Map<String, FormulaScope> valueChangedScopes;

	/**
	 * Expands a key once with a fresh reference chain and stores the result. A stored null is
	 * recomputed on the next call, because the lookup tests for null.
	 */
	public FormulaScope getValueChangedScope(String formulaKey) throws Throwable {
		if (this.valueChangedScopes == null) {
			this.valueChangedScopes = new HashMap<>();
		}
		FormulaScope scope = this.valueChangedScopes.get(formulaKey);
		if (scope == null) {
			scope = this.getValueChangedScope(formulaKey, new Stack<String>());
			this.valueChangedScopes.put(formulaKey, scope);
		}
		return scope;
	}

	/**
	 * Returns the formula's scope widened by the effects of every value-changed formula its writes
	 * trigger, followed transitively, plus the fields recomputed through default-value formulas. A
	 * scope that is null or has no effect set is returned as it is. refChain holds the keys
	 * already entered on this expansion.
	 */
	public FormulaScope getValueChangedScope(String formulaKey, Stack<String> refChain) throws Throwable {

		FormulaScope scope = this.getScope(formulaKey);
		if (scope == null || scope.effect == null || scope.effect.m == null) {
			return scope;
		} else {
			// A key met again on the chain marks the effect as including the whole document, with
			// a debug message naming the chain. The cached scope is then returned without
			// expansion.
			if (refChain.contains(formulaKey)) {
				scope.effect.setIncludeDocument(DebugInfos.getDebugInfos(
						"值变化表达式" + formulaKey + "出现了赋值循环，" + refChain.toString()));
				return scope;
			}
			refChain.push(formulaKey);
			// The expansion is written into a clone of the cached scope, and that clone is what
			// gets returned.
			FormulaScope thisScope = scope.clone();
			{
				// Loops over a copy because append adds keys to the same collection. Keys marked
				// noFire trigger nothing. Example: the formula writes A, which fires, and A's
				// value-changed formula writes B. That formula's effects are appended, so the
				// result covers both A and B.
				for (EffectKey key : new ArrayList<>(thisScope.effect.m)) {
					if (key.getFireValueChanged() == FireValueChangedType.noFire) {
						continue;
					}
					String[] ids = this.getIdLookup().getValueChangedsByFieldKey(key.getKey());
					if (ids == null || ids.length == 0) {
						continue;
					}
					for (String id : ids) {
						FormulaScope formulaScope = this.getValueChangedScope(id, refChain);
						thisScope.effect.append(formulaScope.effect);
					}
				}
			}
			{
				// A second pass runs over the enlarged key set, again copied because addFieldKey
				// grows it. Items the calc tree lists as affected by a key are added as noFire
				// effects. Keys added here are not examined again, so this reaches only one level.
				for (EffectKey key : new ArrayList<>(thisScope.effect.m)) {
					CalcAffectItemSet affectItemSet = this.getCalcTree().getAffect(key.getKey());
					if (affectItemSet == null) {
						continue;
					}
					// The debug info attached to each added key comes from a snapshot of the
					// source key's info, tagged DefaultFormulaValue.
					DebugInfos d = key.d.snapShot();
					d.pushInfo("DefaultFormulaValue");

					for (IExprItemObject obj : affectItemSet.getArray()) {
						// 0: single calc item, 1: calc item set
						switch (obj.getObjectType()) {
						// A single calc item adds its source, while a calc item set adds the
						// target of each item it contains.
						case 0:
							thisScope.effect.addFieldKey(obj.getSource(), true, FireValueChangedType.noFire, d);
							break;
						case 1:
							CalcItemSet calcItemSet = (CalcItemSet) obj;
							for (Iterator<CalcItem> iterator = calcItemSet.iterator(); iterator.hasNext();) {
								CalcItem calcItem = iterator.next();
								thisScope.effect.addFieldKey(calcItem.getTarget(), true, FireValueChangedType.noFire,
										d);
							}
							break;
						}
					}

				}
				return thisScope;
			}
		}
	}

	/**
	 * For each filter, the dependent fields are the keys read by parameter values of type 1, which
	 * are parsed as formulas, followed by the filter's declared depended fields. Duplicates are
	 * dropped and first-seen order is kept. getDependedFields must not return null.
	 */
	private void parseItemFilters(ScopeParser<DefaultContext> parser, MetaItemFilterCollection itemFilterCollection)
			throws Throwable {
		for (Iterator<MetaItemFilter> iterator = itemFilterCollection.iterator(); iterator.hasNext();) {
			MetaItemFilter itemFilter = iterator.next();
			for (Iterator<MetaFilter> iterator2 = itemFilter.iterator(); iterator2.hasNext();) {
				MetaFilter itemMetaFilter = iterator2.next();
				List<String> dependentFields = new ArrayList<String>();
				for (Iterator<MetaFilterValue> iterFilterValue = itemMetaFilter.iterator(); iterFilterValue
						.hasNext();) {
					MetaFilterValue filterValue = iterFilterValue.next();
					if (filterValue.getType().intValue() == 1) {
						FormulaScope scope = this.parseFormula(parser, filterValue.getParaValue());
						if (scope != null && scope.depend.getFieldKeys() != null) {
							for (KeyWithDebugInfo key : scope.depend.getFieldKeys()) {
								String k2 = key.getKey();
								if (!dependentFields.contains(k2)) {
									dependentFields.add(k2);
								}
							}
						}
					}
				}
				List<String> dependedFields = itemMetaFilter.getDependedFields();
				for (String dependedField : dependedFields) {
					if (!dependentFields.contains(dependedField)) {
						dependentFields.add(dependedField);
					}
				}
				itemMetaFilter.setDependentFields(dependentFields);
			}
		}
	}

	/**
	 * Starts from the scope's field keys and removes excludeDependency if it is given. It then
	 * adds each trimmed entry of the existing comma-separated dependency that is not already
	 * present, and joins all entries with commas. Example: scope keys [B, C], existing "A, B", no
	 * exclusion gives B, C, then A. When the scope has no field-key list, the existing string is
	 * returned unchanged.
	 */
	private static String mergeDependency(String excludeDependency, String dependency, FormulaScope scope) {
		List<KeyWithDebugInfo> array = scope.depend.getFieldKeys();
		if (array != null && excludeDependency != null) {
			KeyWithDebugInfo.listRemove(array, excludeDependency);
		}

		String depend = dependency;
		if (array != null) {
			if (dependency != null && dependency.length() > 0) {
				String[] depends = dependency.split(",");
				for (String d : depends) {
					d = d.trim();
					if (!KeyWithDebugInfo.isListContains(array, d)) {
						array.add(new KeyWithDebugInfo(d,
								DebugInfos.getDebugInfos("com.vellelia.yes.erp.scope.MetaFormAllFormulaScope.getDependency()")));
					}
				}
			}
			depend = StringUtils.join(array, ",");
		}
		return depend;
	}

	/**
	 * Builds a new parser over the global factory on each call. It shares scopeCache and
	 * macroScopes, so the result is cached like a scope found during the walk.
	 */
	public FormulaScope parseScope(String formula) throws Throwable {

		return parseFormula(new ScopeParser<DefaultContext>(MetaFactory.getGlobalInstance(), this.form,
				MidFunctionImplMap.getMidInstance(), this.macroScopes), formula);
	}

	private void parseScript(ScopeParser<DefaultContext> parser, MetaBaseScript script) throws Throwable {
		if (script == null) {
			return;
		}

		this.parseFormula(parser, script.getContent());
	}

	/**
	 * Null or empty text yields null. A cached text returns its stored scope, and otherwise the
	 * text is evaluated and stored.
	 */
	private FormulaScope parseFormula(ScopeParser<DefaultContext> parser, String formula) throws Throwable {
		if (formula == null || formula.length() == 0) {
			return null;
		}

		if (!this.scopeCache.containsKey(formula)) {
			try {
				// Evaluation starts from a fresh empty scope for this form. The stored key is
				// interned, so equal texts share one string instance.
				FormulaScope scope = parser.eval(0, formula, new FormulaScope(this.form));
				this.scopeCache.put(formula.intern(), scope);
				return scope;
			} catch (Throwable ex) {
				Throwable rootCause = ExceptionUtils.getRootCause(ex);
				if (rootCause instanceof NotImplementedException) {
					LogSvr.getInstance().error(ex.getMessage(), ex);
				} else {
					throw ex;
				}
			}
		} else {
			return this.scopeCache.get(formula);
		}

		return null;
	}

	/**
	 * Returns the live map itself, so changes made through it affect this instance.
	 */
	public Map<MetaMacro, FormulaScope> getMacroScopes() {
		return macroScopes;
	}

	public boolean containsMacro(MetaMacro macro) {
		return macroScopes.containsKey(macro);
	}

	public FormulaScope getMacroScope(MetaMacro macro) {
		return macroScopes.get(macro);
	}

	/**
	 * A null scope is replaced by an empty one, so values stored here are never null. Returns the
	 * previous value.
	 */
	public FormulaScope putMacroScope(MetaMacro macro, FormulaScope scope) {
		if (scope == null) {
			scope = new FormulaScope(this.form);
		}
		return macroScopes.put(macro, scope);
	}

	public Iterator<MetaMacro> getMacroIterator() {
		return macroScopes.keySet().iterator();
	}

	/**
	 * Returns the cached scope when present. Otherwise it evaluates the macro content with each
	 * parameter name bound in a fresh heap to a MacroArgument that holds the macro and the
	 * parameter's position. The form argument, not this.form, is used for the parser and the new
	 * scope.
	 */
	public FormulaScope ensureGetMacroScope(MetaMacro macro, MetaForm form) throws Throwable {
		if (macroScopes.containsKey(macro)) {
			return macroScopes.get(macro);
		}

		ScopeParser<DefaultContext> parser = new ScopeParser<DefaultContext>(MetaFactory.getGlobalInstance(), form,
				MidFunctionImplMap.getMidInstance(), macroScopes);
		EvalScope evalScope = new EvalScope(null);
		Heap heap = evalScope.getHeap();
		String[] args = macro.getArgsList();
		int len = args == null ? 0 : args.length;
		for (int i = 0; i < len; i++) {
			heap.addVariable(args[i], new MacroArgument(macro, i));
		}

		FormulaScope scope = parser.eval(0, macro.getContent(), null, null, evalScope, new FormulaScope(form));
		// The scope is tagged with its macro and its effect fields are post-processed before
		// caching. Unlike parseFormula, this does not store the result in scopeCache.
		scope.depend.setMetaMacro(macro);
		ScopeTreeBuilder.processFormulaScopeEffectField(scope, form, macro);
		macroScopes.put(macro, scope);
		return scope;
	}

	/**
	 * Computed once by getInsufficientDepend.
	 */
	Map<String, Object> insufficientDepend;

	/**
	 * Maps each value-changed formula key to a description of its field dependencies that no
	 * trigger covers. Formulas with full coverage are left out, and a key shared by several fields
	 * is stored once.
	 */
	public Map<String, Object> getInsufficientDepend() throws Throwable {
		if (this.insufficientDepend == null) {
			Map<String, Object> map = new HashMap<String, Object>();

			IDLookup lookup = IDLookup.getIDLookup(this.form);

			for (String fieldKey : lookup.getFieldKeys()) {
				String[] valueChangeds = lookup.getValueChangedsByFieldKey(fieldKey);
				if (valueChangeds == null) {
					continue;
				}
				for (String key : valueChangeds) {
					Object value = this.describeInsufficientDepend(lookup, key);
					if (value != null) {
						map.put(key, value);
					}
				}
			}
			this.insufficientDepend = map;
		}
		return this.insufficientDepend;
	}

	/**
	 * Returns a marker string when the formula depends on the whole document, or its table keys
	 * when it has any. It returns null when it reads at most one field or every field it reads is
	 * covered. Otherwise it returns the covered and the uncovered fields. A field is covered when
	 * it triggers this formula, or when its default formula reads a covered field.
	 */
	private Object describeInsufficientDepend(IDLookup lookup, String formulaKey) throws Throwable {
		FormulaScope scope = this.getScope(formulaKey);
		DependScopeInDoc depend = scope.depend;
		if (depend.isIncludeDocument()) {
			return "scope.depend.isIncludeDocument()";
		}
		List<String> tableKeys = depend.getTableKeys();
		if (tableKeys != null && tableKeys.size() > 0) {
			return tableKeys;
		}
		List<KeyWithDebugInfo> fieldList = scope.depend.getFieldKeys();
		if (fieldList == null || fieldList.size() <= 1) {
			return null;
		}

		Set<String> dependFields = new HashSet<String>(); // 函数依赖字段的ValueChangeds有这个value的szFieldKey
		for (KeyWithDebugInfo debugKey : fieldList) {
			String smallFieldKey = debugKey.getKey();
			if (ArrayUtils.contains(lookup.getValueChangedsByFieldKey(smallFieldKey), formulaKey)) {
				dependFields.add(smallFieldKey);
			}
		}
		// Every field read triggers this formula directly.
		if (dependFields.size() == fieldList.size()) {
			return null;
		} else {
			// Repeats passes until one adds nothing. The set can only grow and never exceeds the
			// keys in fieldList, so the loop ends. Example: the formula reads A, B and C, and only
			// A triggers it. B's default formula reads A, so B is added, and C stays uncovered.
			int c;
			while (true) {
				c = dependFields.size();
				for (KeyWithDebugInfo debugKey : fieldList) { // 将不依赖key加入dependFields
					String smallFieldKey = debugKey.getKey();
					if (!dependFields.contains(smallFieldKey)) {
						String defaultKey = lookup.getDefaultFormulaValueByFieldKey(smallFieldKey);
						if (defaultKey != null && defaultKey.length() > 0) {
							List<KeyWithDebugInfo> fieldList2 = this.getScope(defaultKey).depend.getFieldKeys();
							if (fieldList2 != null) {
								for (KeyWithDebugInfo f2 : fieldList2) {
									if (dependFields.contains(f2.getKey())) {
										dependFields.add(smallFieldKey);
										break;
									}
								}
							}
						}
					}
				}
				if (c == dependFields.size()) {
					break;
				}
			}

			// c now equals the final size of the covered set.
			if (c == fieldList.size()) {
				return null;
			} else {
				List<String> removeDependField = new ArrayList<String>();
				for (KeyWithDebugInfo debugKey : fieldList) {
					String smallFieldKey = debugKey.getKey();
					if (!dependFields.contains(smallFieldKey)) {
						removeDependField.add(smallFieldKey);
					}
				}
				return new Object[] { "DependField:", dependFields, "; NoDependField:", removeDependField };
			}
		}
	}

	static {
		// Runs once at class load and merges the extension function map into the shared mid
		// function map, so the parsers built here also see the extension functions.
		MidFunctionImplMap.getMidInstance()
				.merge(new BaseFunImplMap[] { MidGlobalEnv.getInstance().getExtMidFuncImplMap() });
	}

	/**
	 * Looks the form up by key through the global factory and parses the formula with a throwaway
	 * macro map and no caching.
	 */
	public static FormulaScope evalScope4Test(String sKey, String formula) throws Throwable {
		IMetaFactory mf = MetaFactory.getGlobalInstance();
		MetaForm form = mf.getMetaForm(sKey);

		return new ScopeParser<DefaultContext>(mf, form, MidFunctionImplMap.getMidInstance(),
				new HashMap<MetaMacro, FormulaScope>()).eval(0, formula, null, null, null, new FormulaScope(form));
	}

	/**
	 * Follows ensureGetMacroScope but skips the effect-field processing and the caching. macroKey
	 * must resolve, since the macro is used without a null check.
	 */
	public static FormulaScope evalMacroScope4Test(String sKey, String macroKey) throws Throwable {
		IMetaFactory mf = MetaFactory.getGlobalInstance();
		MetaForm form = mf.getMetaForm(sKey);

		MetaMacro macro = MacroUtils.findMacro(mf, form, macroKey);

		ScopeParser<DefaultContext> parser = new ScopeParser<DefaultContext>(mf, form,
				MidFunctionImplMap.getMidInstance(), new HashMap<MetaMacro, FormulaScope>());
		EvalScope evalScope = new EvalScope(null);
		Heap heap = evalScope.getHeap();
		String[] args = macro.getArgsList();
		int len = args == null ? 0 : args.length;
		for (int i = 0; i < len; i++) {
			heap.addVariable(args[i], new MacroArgument(macro, i));
		}

		FormulaScope scope = parser.eval(0, macro.getContent(), null, null, evalScope, new FormulaScope(form));
		scope.depend.setMetaMacro(macro);
		return scope;
	}
}
