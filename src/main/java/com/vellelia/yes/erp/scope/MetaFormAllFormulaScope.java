/*
 * Walks a form's metadata, evaluates every formula found with a ScopeParser to get its
 * FormulaScope, and caches each result by its exact text. buildScopes drives the work: a
 * stack-based walk of the body components, then operations, the form's load and show scripts, load
 * and save scripts, and finally macros. Along the way, the dependency fields a scope reports are
 * merged back into the enable, visible, items, value and check dependency strings on the metadata
 * objects themselves. The macro scope map is passed to every ScopeParser built here. After
 * building, getValueChangedScope expands a formula's effects through value-changed formulas and
 * the calculation tree, and getInsufficientDepend reports value-changed formulas that read fields
 * whose changes do not re-run them.
 */
package com.vellelia.yes.erp.scope;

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
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.calc.CalcAffectItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.calc.CalcItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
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
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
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
import org.apache.commons.lang3.StringUtils;

/**
 * One instance serves one MetaForm; its maps only grow as formulas are parsed, and nothing here
 * ever removes an entry.
 */
public class MetaFormAllFormulaScope {
	
	private final MetaForm form;

	/**
	 * Keyed by exact formula text, so controls with identical text share one FormulaScope; filled
	 * only through parseFormula.
	 */
	private StringHashMap<FormulaScope> scopeByFormula = new StringHashMap<FormulaScope>();
	/**
	 * Uses MetaMacro objects as HashMap keys; filled by putMacroScope and ensureGetMacroScope and
	 * handed to every ScopeParser made in this class.
	 */
	private Map<MetaMacro, FormulaScope> macroScopes = new HashMap<MetaMacro, FormulaScope>();
	
	public MetaFormAllFormulaScope(MetaForm form) {
		super();
		this.form = form;
	}
	
	/**
	 * Returns null both for text never parsed and for null or empty text, because parseFormula
	 * never stores those.
	 */
	public FormulaScope getScope(String formula) {
		return scopeByFormula.get(formula);
	}

	/**
	 * Calling this again reuses cached scopes, so only formula texts not yet in scopeByFormula are
	 * evaluated; the dependency merges run again.
	 */
	@SuppressWarnings("unchecked")
	/**
	 * Works out the scopes of all the form's formulas (for a form not taken from the cache).
	 */
	public void processAllFormula(IMetaFactory factory) throws Throwable {
		buildScopes(factory);
	}

	void buildScopes(IMetaFactory factory) throws Throwable {
		// Merges the extension function implementations into the shared mid map before the parser
		// is built, so the map handed to it includes them.
		MidFunctionImplMap.getMidInstance().merge(new BaseFunImplMap[] { MidGlobalEnv.getInstance().getExtMidFuncImplMap() });
		ScopeParser<DefaultContext> scopeParser = new  ScopeParser<DefaultContext>(factory, form, MidFunctionImplMap.getMidInstance(), macroScopes);
		
		MetaBody body = form.getMetaBody();
		// The early return also skips operations, scripts and macros, so a form without a body
		// gets no scopes at all.
		if (body == null) {
			return;
		}
		
		MetaComponent component;
		
		// Body components are pushed in order, so the last one is popped first; each component's
		// children are pushed after it is handled, giving a depth-first walk.
		Stack<MetaComponent> stack = new Stack<MetaComponent>();
		
		for (int iCompoent = 0, cntCompoent = body.size(); iCompoent < cntCompoent; iCompoent++) {
			stack.push(body.get(iCompoent));
		}
		
		while(!stack.isEmpty()) {
			component = stack.pop();
			switch (component.getControlType()) {
			// This code is cast to MetaGrid; grid event scripts, column formulas and row cells are
			// parsed here, and the continue below keeps its child components off the stack.
			case 217:
				MetaGrid grid = (MetaGrid)component; 
				if (grid.getRowClick() != null) {
					parseFormula(scopeParser, grid.getRowClick().getContent());
				}
				parseFormula(scopeParser, grid.getNewEmptyRow());
				if (grid.getRowDblClick() != null) {
					parseFormula(scopeParser, grid.getRowDblClick().getContent());
				}
				if (grid.getRowDelete() != null) {
					parseFormula(scopeParser, grid.getRowDelete().getContent());
				}

				if (grid.getOnRowDelete() != null) {
					parseFormula(scopeParser, grid.getOnRowDelete().getContent());
				}
				
				// Grid Columns
				for (MetaGridColumn gridColumn : grid.getColumnCollection()) {
					parseFormula(scopeParser, gridColumn.getFormulaCaption());
					parseFormula(scopeParser, gridColumn.getVisible());
					parseFormula(scopeParser, gridColumn.getEnable());
					
					//列中可展开列
					if(!gridColumn.isColumnExpand()) continue;
					// Only columns with the expand flag reach here; their child columns are
					// visited only under such a parent, and only the children's expand scripts are
					// parsed.
					String script = gridColumn.getColumnExpand().getContent();
					if (StringUtil.isBlankOrNull(script) == false) {
						parseFormula(scopeParser, script);
					}
					
					for (MetaGridColumn childColumn : gridColumn.getColumnCollection()) {
						if(!childColumn.isColumnExpand()) continue;
						parseFormula(scopeParser, childColumn.getColumnExpand().getContent());
					}
				}
				
				// GridRows
				for (MetaGridRow gridRow : grid.getRowCollection()) {
					MetaGridCell cell;
					int rowType = gridRow.getRowType();
					switch (rowType) {
					// Row type 2 parses the row's UI check rules before its cells; a null or empty
					// rule collection is skipped.
					case 2:
						
						MetaUICheckRuleCollection metaUICheckRuleCollection = gridRow.getCheckRuleCollection();
						if(!(metaUICheckRuleCollection == null || metaUICheckRuleCollection.size() <= 0)){
							for(MetaUICheckRule metaUICheckRule : metaUICheckRuleCollection){
								parseFormula(scopeParser, metaUICheckRule.getContent());
							}
						}
						for (int iCell = 0, cntCell = gridRow.size(); iCell < cntCell; iCell++) {
							parseGridCell(scopeParser, gridRow.get(iCell));
						}
						
						break;
					case 0:
					case 1:
						for (int iCell = 0, cntCell = gridRow.size(); iCell < cntCell; iCell++) {
							cell = gridRow.get(iCell);
							if (cell == null) {
								continue;
							}
							parseGridCell(scopeParser, cell);
						}
						break;
					default:
						// do nothing by now
						break;
					}
				}
				// 表格的子组件不再入栈
				continue;
			// 这些控件连同其子组件一起跳过
			case 216:
			case 264:
			case 268:
				continue;
			default:
				// 需要扫描公式的控件类型
				if (component.getControlType() == 200
					|| component.getControlType() == 201
					|| component.getControlType() == 202
					|| component.getControlType() == 204
					|| component.getControlType() == 242
					|| component.getControlType() == 205
					|| component.getControlType() == 206
					|| component.getControlType() == 241
					|| component.getControlType() == 210
					|| component.getControlType() == 246
					|| component.getControlType() == 215
					|| component.getControlType() == 254
					|| component.getControlType() == 209
					|| component.getControlType() == 214
					|| component.getControlType() == 244
					|| component.getControlType() == 233
					|| component.getControlType() == 10000
					|| component.getControlType() == 213
					|| component.getControlType() == 285) {
					// Type codes in this list get enable, visible, binding and control-specific
					// formulas parsed; every other code still falls through to the child push
					// below.
					parseComponent(scopeParser, component);
				}
				// If parseComponent already parsed the same visible text, parseFormula returns the
				// cached scope instead of evaluating it again.
				if (component instanceof MetaPanel) {
					FormulaScope fs = parseFormula(scopeParser, component.getVisible());
					if (fs != null) {
						String newDepend = mergeDependency(null, component.getVisibleDependency(), fs);
						component.setVisibleDependency(newDepend);
					}
				}
				
				// Tab页切换公式
				if (component.getControlType() == 5) {
					MetaTabPanel tabPanel = (MetaTabPanel)component;
					if (tabPanel.getItemChanged() != null) {
						parseFormula(scopeParser, tabPanel.getItemChanged().getContent());
					}
				}
				break;
			}
			// Reached only when no continue fired above, so the grid branch and the three skipped
			// codes never contribute children to the walk.
			int cntInner = component.getComponentCount();
			for (int iInner = 0; iInner < cntInner; iInner++) {
				stack.add(component.getComponent(iInner));
			}
		}
		
		MetaOperationCollection operationCollection = form.getOperationCollection();
		if (operationCollection != null) {
			parseOperations(scopeParser, factory, operationCollection);
		}
		
		MetaBaseScript formulaScript = form.getOnLoad();
		if (formulaScript != null) {
			parseFormula(scopeParser, formulaScript.getContent());
		}
		
		//扫描MetaForm.onPostShow公式
		formulaScript = form.getOnPostShow();
		if(formulaScript != null){
			parseFormula(scopeParser, formulaScript.getContent());
		}

		// Load and save scripts are looked up through MetaUtil with the factory, separately from
		// the form's own onLoad and onPostShow read above.
		MetaScript script = MetaUtil.getLoadScript(factory, form);
		if (script != null) {
			parseFormula(scopeParser, script.getContent());
		}
		
		script = MetaUtil.getSaveScript(factory, form);
		if (script != null) {
			parseFormula(scopeParser, script.getContent());
		}
		
		// The keys in okMacroKeys are scoped before the macro collection is touched, so when the
		// form lacks them they are already in macroScopes and get appended below.
		parseFormMacros(scopeParser, form, factory);
		
		// Locks the form because this block may create and attach a macro collection and add
		// macros to it, changing shared metadata.
		synchronized(form) {
			//允许form.getMacroCollection()为空，有宏scope时再生成MacroCollection。
			MetaMacroCollection macroCollection = form.getMacroCollection();
			
			// A collection is created only when none exists and at least one macro scope was
			// recorded; with no scopes a null collection stays null and both loops do nothing.
			if (macroCollection == null && macroCollection == null && macroScopes.size() > 0) {
				macroCollection = new MetaMacroCollection();
				form.setMacroCollection(macroCollection);
			}
			
			//追加所有宏scope对应的宏
			for (MetaMacro macro : macroScopes.keySet()) { 
				String key = macro.getKey();
				// Macro_MidSave is never appended, and a key already in the collection keeps the
				// macro it has.
				if (macroCollection != null && key.equals("Macro_MidSave") == false && macroCollection.containsKey(key) == false) {
					macroCollection.add(macro);
				}
			}
			
			if (macroCollection != null) {
				for (MetaMacro macro : macroCollection) {
					//尚未解析的宏在此解析
					if (macroScopes.get(macro) != null) {
						continue;
					}
					putMacroScope(macro, parseFormula(scopeParser, macro.getContent()));
				}
			}
		}
	}

	//需要预先解析的宏
	private List<String> okMacroKeys = Arrays.asList("DoAfterOKClick", "Macro_AfterOK");
	/**
	 * Each macro found is handed to ensureGetMacroScope, which binds its arguments and caches the
	 * result in macroScopes.
	 */
	private void parseFormMacros(ScopeParser<DefaultContext> scopeParser, MetaForm form, IMetaFactory factory)throws Throwable {
		for (String key : this.okMacroKeys) {
			MetaMacro macro = MacroUtils.findMacro(factory, form, key);
			if (macro != null) {
				this.ensureGetMacroScope(macro, form);
			}
		}
	}
	
	/**
	 * Entries of object type 1 are cast to MetaOperationCollection and walked recursively, type 0
	 * entries are cast to MetaOperation, and any other type is passed over.
	 */
	private void parseOperations(ScopeParser<DefaultContext> scopeParser, IMetaFactory factory, MetaOperationCollection operationCollection) throws Throwable {
		for (KeyPairCompositeObject kpco : operationCollection) {
			switch (kpco.getObjectType()) {
			case 1:
				parseOperations(scopeParser, factory, (MetaOperationCollection) kpco);
				break;
			case 0:
				MetaOperation operation = (MetaOperation) kpco;
				String metaOperationRefKey = operation.getRefKey();
				// A non-empty ref key replaces the operation with the referenced one, so its
				// formulas are parsed and its dependency strings set on that referenced operation;
				// a null lookup result is skipped.
				if (metaOperationRefKey != null && !metaOperationRefKey.isEmpty()) {
					operation = MetaUtil.getRefOperation(factory, form, metaOperationRefKey);
				}
				if (operation != null) {
					if (operation.getAction() != null) {
						parseFormula(scopeParser, operation.getAction().getContent());
					}
					FormulaScope fs = parseFormula(scopeParser, operation.getVisible());
					if (fs != null) {
						String newDepend = mergeDependency(null, operation.getVisibleDependency(), fs);
						operation.setVisibleDependency(newDepend);
					}
					fs = parseFormula(scopeParser, operation.getEnable());
					if (fs != null) {
						String newDepend = mergeDependency(null, operation.getEnableDependency(), fs);
						operation.setEnableDependency(newDepend);
					}
				}
				break;
			}
		}
		
	}
	
	@SuppressWarnings("unchecked")
	private void parseComponent(ScopeParser<DefaultContext> scopeParser, MetaComponent component) throws Throwable {
		FormulaScope fs;
		fs = parseFormula(scopeParser, component.getEnable());
		if (fs != null) {
			String newDepend = mergeDependency(null, component.getEnableDependency(), fs);
			component.setEnableDependency(newDepend);
		}
		
		fs = parseFormula(scopeParser, component.getVisible());
		if (fs != null) {
			String newDepend = mergeDependency(null, component.getVisibleDependency(), fs);
			component.setVisibleDependency(newDepend);
		}
		
		MetaDataBinding dataBinding = component.getMetaDataBinding();
		if (dataBinding != null) {
			parseDataBinding(component.getKey(), scopeParser, dataBinding);
		}
	
		if (component instanceof MetaDictView) {
			MetaItemFilterCollection c = ((MetaDictView) component).getFilters();
			if (c != null) {
				parseItemFilters(scopeParser, c);
			}
		} else if (component instanceof MetaDict) {
			MetaItemFilterCollection c = ((MetaDict) component).getFilters();
			if (c != null) {
				parseItemFilters(scopeParser, c);
			}
		} else if (component instanceof MetaButton) {
			MetaButton button = (MetaButton) component;
			MetaBaseScript onClickFormula = button.getOnClick();
			if (onClickFormula != null) {
				parseFormula(scopeParser, onClickFormula.getContent());
			}
		} else if (component instanceof MetaComboBox) {
			MetaComboBox comboBox = (MetaComboBox) component;
			MetaBaseScript itemsFormula = comboBox.getFormulaItems();
			if (itemsFormula != null) {
				String formula = itemsFormula.getContent();
				fs = parseFormula(scopeParser, formula);
				if (fs != null) {
					String newDepend = mergeDependency(null, comboBox.getItemsDependency(), fs);
					comboBox.setItemsDependency(newDepend);
				}
			}
		}
		
		MetaBaseScript activate = component.getActivate();
		if (activate != null) {
			String content = activate.getContent();
			if (content.length() > 0) {
				parseFormula(scopeParser, content);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void parseGridCell(ScopeParser<DefaultContext> scopeParser, MetaGridCell cell) throws Throwable {
		FormulaScope fs;
		
		fs = parseFormula(scopeParser, cell.getEnable());
		if (fs != null) {
			String oldDepend = cell.getEnableDependency();
			cell.setEnableDependency(mergeDependency(null, oldDepend, fs));
		}

		MetaDataBinding dataBinding = cell.getDataBinding();
		if (dataBinding != null) {
			parseDataBinding(cell.getKey(), scopeParser, dataBinding);
		}

		if ((cell.getCellType() == 206) || (cell.getCellType() == 241)) {
			MetaItemFilterCollection c = ((MetaDictProperties)cell.getProperties()).getFilters();
			if (c != null) {
				parseItemFilters(scopeParser, c);
			}
		}
		if (cell.getCellType() == 200) {
			MetaButtonProperties cellProperties=(MetaButtonProperties) cell.getProperties();
			if(cellProperties.getOnClick()!=null)
				parseFormula(scopeParser, cellProperties.getOnClick().getContent());
		}
		if (cell.getCellType() == 204) {
			MetaComboBoxProperties itemProperties = (MetaComboBoxProperties) cell.getProperties();
			if (itemProperties.getFormulaItems()!=null) {
				String formula = itemProperties.getFormulaItems().getContent();
				fs = parseFormula(scopeParser, formula);
				if (fs != null) {
					String oldDepend = itemProperties.getItemsDependency();
					itemProperties.setItemsDependency(mergeDependency(null, oldDepend, fs));
				}
			}
		}
		// The enable text was parsed at the top, so this call is served from the cache; the check
		// rule scope is cached but not merged into any dependency.
		parseFormula(scopeParser, cell.getEnable());
		parseFormula(scopeParser, cell.getCheckRule());
	}

	/**
	 * Passing fieldKey to mergeDependency drops the bound field from its own default-value
	 * dependencies; e.g. a default formula reading Amount and Price on field Amount keeps only
	 * Price. A non-empty result is then combined with the binding's value dependency through
	 * ERPConfigUtil.mergeDependency.
	 */
	private void parseDataBinding(String fieldKey, ScopeParser<DefaultContext> scopeParser, MetaDataBinding dataBinding) throws Throwable {
		FormulaScope fs = parseFormula(scopeParser, dataBinding.getDefaultFormulaValue());
		if (fs != null) {
			String oldDepend = dataBinding.getValueDependency();
			oldDepend = mergeDependency(fieldKey, oldDepend, fs);
			if (oldDepend != null && oldDepend.length() > 0) {
				String newDepend = ERPConfigUtil.mergeDependency(dataBinding.getValueDependency(), oldDepend);
				dataBinding.setValueDependency(newDepend);
			}
		}
		
		// Parses every value-changed formula IDLookup registers for this field, so their scopes
		// are cached for getValueChangedScope and findInsufficientDepend.
		for (String fireValueChanged : IDLookup.getIDLookup(form).getValueChangedsByFieldKey(fieldKey)) {
			parseFormula(scopeParser, fireValueChanged);
		}
		
		fs = parseFormula(scopeParser, dataBinding.getCheckRule());
		if (fs != null) {
			String oldDepend = dataBinding.getCheckDependency();
			dataBinding.setCheckDependency(mergeDependency(null, oldDepend, fs));
		}
	}
	
	/**
	 * Filled lazily by getIdLookup, which getValueChangedScope uses; other methods here call
	 * IDLookup.getIDLookup directly.
	 */
	IDLookup idLookup;
	
	private IDLookup getIdLookup() {
		if (idLookup == null) {
			idLookup = IDLookup.getIDLookup(form);
		}
		return idLookup;
	}
	
	/**
	 * Filled from CalcTreeCache on first use by getValueChangedScope.
	 */
	CalcTree calcTree;
	private CalcTree getCalcTree() throws Throwable {
		if (calcTree == null) {
			calcTree = CalcTreeCache.getCalcTree(null, form);
		}
		return calcTree;
	}
	
	/**
	 * Created on first use; holds expanded clones keyed by formula text, kept apart from the plain
	 * scopes in scopeByFormula.
	 */
	private Map<String, FormulaScope> valueChangedScopes;
	
	/**
	 * Each top-level call starts a fresh cycle stack; the recursive two-argument calls do not read
	 * or fill this memo, so only formulas asked for directly are stored.
	 */
	public FormulaScope getValueChangedScope(String formula) throws Throwable {
		if (valueChangedScopes == null) {
			valueChangedScopes = new HashMap<String, FormulaScope>();
		}
		FormulaScope result = valueChangedScopes.get(formula);
		if (result == null) {
			result = getValueChangedScope(formula, new Stack<String>());
			valueChangedScopes.put(formula, result);
		}
		return result;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public FormulaScope getValueChangedScope(String formula, Stack<String> stack) throws Throwable {
		FormulaScope fs = getScope(formula);
		if (fs == null || fs.effect == null || fs.effect.fieldKeys == null) {
			return fs;
		}
		
		if (stack.contains(formula)) {
			fs.effect.setIncludeDocument(DebugInfos.getDebugInfos("值变化表达式"+formula+"出现了赋值循环，"+stack.toString()));
			return fs;
		}
		
		stack.push(formula);
		// All expansion below is applied to the clone returned here, not to the object held in
		// scopeByFormula.
		fs = fs.clone();
		
		// Iterates a copy of the field keys, so keys appended in this loop are not walked in the
		// same pass; fields marked noFire are not followed.
		for (EffectKey field : new ArrayList<EffectKey>(fs.effect.fieldKeys)) {
			if (field.getFireValueChanged() != FireValueChangedType.noFire) {
				String[] valueChangeds = getIdLookup().getValueChangedsByFieldKey(field.getKey());
				if (valueChangeds != null && valueChangeds.length != 0) {
					FormulaScope cfs;
					for (String vc : valueChangeds) {
						cfs = getValueChangedScope(vc, stack);
						fs.effect.append(cfs.effect);
					}
				}
			}
		}
		
		// Popped only after every nested formula is handled, so the stack holds exactly the
		// current chain; a formula reached through two separate branches is expanded twice rather
		// than flagged as a cycle.
		stack.pop();
		
		// Each effect field the calc tree lists as affecting others adds those keys with noFire
		// and a DefaultFormulaValue debug tag; since the loop walks a copy, the added keys are not
		// looked up in the calc tree again.
		for (EffectKey field: new ArrayList<EffectKey>(fs.effect.fieldKeys)) {
			CalcAffectItemSet calcItemSet = getCalcTree().getAffect(field.getKey());
			if (calcItemSet != null) { // 字段的修改会影响其他字段
				DebugInfos debugInfos = field.debugInfos.snapShot();
				debugInfos.pushInfo("DefaultFormulaValue");
				
				for (IExprItemObject obj : (List<IExprItemObject>) (List) calcItemSet.getArray()) {
					switch (obj.getObjectType()) {
					case 1: //CalcItemSet
						for (CalcItem item : (CalcItemSet)obj) {
							fs.effect.addFieldKey(item.getTarget(), true, FireValueChangedType.noFire, debugInfos);
						}
						break;
					case 0: //CalcItem
						// A lone CalcItem contributes its source key, while items inside a
						// CalcItemSet contribute their target.
						fs.effect.addFieldKey(obj.getSource(), true, FireValueChangedType.noFire, debugInfos);
						break;
					}
				}
			}
		}		
		return fs;
	}	

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void parseItemFilters(ScopeParser<DefaultContext> scopeParser, MetaItemFilterCollection itemFilterCollection) throws Throwable {
		FormulaScope fs;
		for (MetaItemFilter itemFilter : itemFilterCollection) {
			for (MetaFilter filter : itemFilter) {
				List<String> dependedFields = new ArrayList<String>();
				for (MetaFilterValue filterValue : filter) {
					if (filterValue.getType() == 1) {
						fs = parseFormula(scopeParser, filterValue.getParaValue());
						if (fs != null && fs.depend.getFieldKeys() != null) {
							for (KeyWithDebugInfo obj : fs.depend.getFieldKeys()) {
								String fieldKey = obj.getKey();
								if (!dependedFields.contains(fieldKey)) {
									dependedFields.add(fieldKey);
								}
							}
						}
					}
				}
				
				for (String field : (List<String>) (List) filter.getDependedFields()) {
					if (!dependedFields.contains(field)) {
						dependedFields.add(field);
					}
				}
				filter.setDependentFields(dependedFields);
			}
		}
		
	}
			
	/**
	 * Returns depend unchanged when the scope has no field key list. Otherwise field is removed
	 * from the list returned by fs.depend.getFieldKeys(), each trimmed entry of depend not already
	 * present is added to it, and the entries' string forms are joined with commas. E.g. field A,
	 * depend "B, C" and scope keys A and B: A is dropped, B is kept, C is added, giving B then C.
	 */
	private String mergeDependency(String field, String depend, FormulaScope fs) {
		List<KeyWithDebugInfo> list = fs.depend.getFieldKeys();
		if (list != null && field != null) {
			KeyWithDebugInfo.listRemove(list, field);
		}
		if (list == null) {
			return depend;
		}
		if (depend != null && depend.length() > 0) {
			String[] fields = depend.split(",");
			for(String one: fields) {
				one = one.trim();
				if (!KeyWithDebugInfo.isListContains(list, one)) {
					list.add(new KeyWithDebugInfo(one, DebugInfos.getDebugInfos("com.vellelia.yes.erp.scope.MetaFormAllFormulaScope.getDependency()")));
				}
			}
		}
		return StringUtils.join(list, ",");
	}
	
	/**
	 * Uses the global factory rather than the one given to processAllFormula; the result is cached
	 * in scopeByFormula like any other.
	 */
	public FormulaScope parseScope(String formula) throws Throwable {
		ScopeParser<DefaultContext> scopeParser = new ScopeParser<DefaultContext>(MetaFactory.getGlobalInstance(), form, MidFunctionImplMap.getMidInstance(), macroScopes);
		return parseFormula(scopeParser, formula); 
	}
	
	/**
	 * Null or empty text yields null and is never cached; any other text, whitespace included, is
	 * evaluated once with a fresh FormulaScope, and later calls with the same text return that
	 * object even when they come through a different parser.
	 */
	private FormulaScope parseFormula(ScopeParser<DefaultContext> scopeParser, String formulaString) throws Throwable {
		if (formulaString == null || formulaString.length() == 0) {
			return null;
		}
		if (!scopeByFormula.containsKey(formulaString)) {
			FormulaScope fs = scopeParser.eval(0, formulaString, new FormulaScope(form));
			scopeByFormula.put(formulaString, fs);
			return fs;
		}
		return scopeByFormula.get(formulaString);
	}
	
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
	 * A null scope is stored as an empty FormulaScope so containsMacro reports the macro as
	 * handled; returns the previous mapping from HashMap.put.
	 */
	public FormulaScope putMacroScope(MetaMacro macro, FormulaScope fs) {
		if (fs == null) {
			fs = new FormulaScope(form);
		}
		return macroScopes.put(macro, fs);
	}
	
	/**
	 * Iterates the live key set, so adding a macro scope while iterating makes the HashMap
	 * iterator throw ConcurrentModificationException.
	 */
	public Iterator<MetaMacro> getMacroIterator() {
		return macroScopes.keySet().iterator();
	}
	
	/**
	 * Returns the cached scope when present. Otherwise a parser is built on the global factory,
	 * each macro argument name is bound in a fresh EvalScope heap to a MacroArgument carrying its
	 * index, and the body is evaluated. The depend is tagged with the macro and effect fields are
	 * post-processed through ScopeTreeBuilder before caching. The form argument, not this.form, is
	 * used throughout.
	 */
	public FormulaScope ensureGetMacroScope(MetaMacro macro, MetaForm form) throws Throwable {
		if (macroScopes.containsKey(macro)) {
			return macroScopes.get(macro);
		}
		ScopeParser<DefaultContext> spMacro = new ScopeParser<DefaultContext>(MetaFactory.getGlobalInstance(), form,
				MidFunctionImplMap.getMidInstance(), macroScopes);

		EvalScope evalScope = new EvalScope(null);
		Heap heap = evalScope.getHeap();
		String[] args = macro.getArgsList();
		// A null argument list binds nothing.
		int len = args == null ? 0 : args.length;
		for (int i = 0; i < len; i++) {
			heap.addVariable(args[i], new MacroArgument(macro, i));
		}
		FormulaScope macroScope = spMacro.eval(0, macro.getContent(), null, null, evalScope, new FormulaScope(form));
		macroScope.depend.setMetaMacro(macro);
		ScopeTreeBuilder.processFormulaScopeEffectField(macroScope, form, macro);
		macroScopes.put(macro, macroScope);
		return macroScope;
	}

	/**
	 * Computed once by getInsufficientDepend and kept, so later metadata changes are not
	 * reflected.
	 */
	Map<String, Object> insufficientDepend;
	
	/**
	 * Maps each value-changed formula to the finding from findInsufficientDepend and leaves out
	 * formulas with none; a formula registered under several fields is checked each time but
	 * stored once.
	 */
	public Map<String, Object> getInsufficientDepend() throws Throwable {
		if (insufficientDepend == null) {
			Map<String, Object> result = new HashMap<String, Object>();
			IDLookup ids = IDLookup.getIDLookup(form);
			for (String fieldKey : ids.getFieldKeys()) {
				for (String valueChanged : ids.getValueChangedsByFieldKey(fieldKey)) {
					Object found = findInsufficientDepend(ids, valueChanged);
					if (found != null) {
						result.put(valueChanged, found);
					}
				}
			}
			insufficientDepend = result;
		}
		return insufficientDepend;
	}
	
	/**
	 * Expects getScope to return a scope for formula. Returns a marker string when the depend
	 * includes the document, the table keys when any are read, null when every field read is
	 * covered, and otherwise an array naming covered and uncovered fields.
	 */
	private Object findInsufficientDepend(IDLookup lookup, String formula) throws Throwable {
		FormulaScope fs = getScope(formula);
		DependScopeInDoc depend = fs.depend;
		if (depend.isIncludeDocument()) {
			return "scope.depend.isIncludeDocument()";
		}
		List<KeyWithDebugInfo> tableKeys = depend.getTableKeys();
		if (tableKeys != null && tableKeys.size() > 0) {
			return tableKeys;
		}
		List<KeyWithDebugInfo> fieldKeys = fs.depend.getFieldKeys();
		// A formula reading at most one field is never reported.
		if (fieldKeys == null || fieldKeys.size() <= 1) {
			return null;
		}

		Set<String> dependedFieldKeys = new HashSet<String>();
		{
			String key;
			for (KeyWithDebugInfo kd: fieldKeys) {
				key = kd.getKey();
				// A field counts as covered when this formula is among its own value-changed
				// formulas, so a change to it re-runs the formula.
				if (ArrayUtils.contains(lookup.getValueChangedsByFieldKey(key), formula)) {
					dependedFieldKeys.add(key);
				}
			}
		}
		if (dependedFieldKeys.size() == fieldKeys.size()) {
			return null;
		}

		int cntFound;
		String key;
		// Repeats until a pass adds nothing: an uncovered field becomes covered when its default
		// formula reads a covered field. E.g. F reads A, B and C, F is A's value-changed, B's
		// default reads A and C has none; pass one adds B, pass two adds nothing, and C is
		// reported uncovered.
		do {
			cntFound = dependedFieldKeys.size();
			for (KeyWithDebugInfo kd: fieldKeys) {
				key = kd.getKey();
				
				if (dependedFieldKeys.contains(key)) {
					continue;
				}
				String defaultFormulaValue = lookup.getDefaultFormulaValueByFieldKey(key);
				if (defaultFormulaValue == null || defaultFormulaValue.length() <= 0) {
					continue;
				}
				FormulaScope formulaScope = getScope(defaultFormulaValue);
				List<KeyWithDebugInfo> fieldKeyScope = formulaScope.depend.getFieldKeys();
				if (fieldKeyScope == null) {
					continue;
				}
				for (KeyWithDebugInfo kd2: fieldKeyScope) {
					if (dependedFieldKeys.contains(kd2.getKey())) {
						dependedFieldKeys.add(key);
						break;
					}
				}
			}
		} while (cntFound != dependedFieldKeys.size());
		
		// After the loop cntFound equals the final set size, so this is the all-covered case.
		if (cntFound == fieldKeys.size()) {
			return null;
		}
		
		List<String> noDependedFieldKeys = new ArrayList<String>();
		{
			for (KeyWithDebugInfo kd: fieldKeys) {
				key = kd.getKey();
				
				if (!dependedFieldKeys.contains(key)) {
					noDependedFieldKeys.add(key);
				}
			}
		}
		return new Object[] {"DependField:", dependedFieldKeys, "; NoDependField:", noDependedFieldKeys};
	}
	
	/**
	 * Evaluates one formula on a fresh parser and macro map without touching any instance cache;
	 * the form is loaded by key from the global factory.
	 */
	public static FormulaScope evalScope4Test(String formKey, String formula) throws Throwable {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaForm form = factory.getMetaForm(formKey);
		ScopeParser<DefaultContext> sp = new ScopeParser<DefaultContext>(factory, form, MidFunctionImplMap.getMidInstance(),
				new HashMap<MetaMacro, FormulaScope>());
		FormulaScope result = sp.eval(0, formula, null, null, null, new FormulaScope(form));
		return result;
	}
	
	/**
	 * Works like ensureGetMacroScope, but the result is not cached and the effect fields are not
	 * post-processed through ScopeTreeBuilder.
	 */
	public static FormulaScope evalMacroScope4Test(String formKey, String macroKey) throws Throwable {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaForm form = factory.getMetaForm(formKey);
		MetaMacro macro = MacroUtils.findMacro(factory, form, macroKey);
		ScopeParser<DefaultContext> spMacro = new ScopeParser<DefaultContext>(factory, form,
				MidFunctionImplMap.getMidInstance(), new HashMap<MetaMacro, FormulaScope>());

		EvalScope evalScope = new EvalScope(null);
		Heap heap = evalScope.getHeap();
		String[] args = macro.getArgsList();
		int len = args == null ? 0 : args.length;
		for (int i = 0; i < len; i++) {
			heap.addVariable(args[i], new MacroArgument(macro, i));
		}
		FormulaScope macroScope = spMacro.eval(0, macro.getContent(), null, null, evalScope, new FormulaScope(form));
		macroScope.depend.setMetaMacro(macro);
		return macroScope;
	}
}
