/*
 * Builds one ScopeTree per form and caches it; the tree maps string keys to FormulaScope objects
 * that record what a field, grid, macro or UI formula depends on and what it affects. getScopeTree
 * returns the cached tree or builds it through builder, and a meta-object listener registered at
 * class load drops a form's tree when that form changes. builder first collects per-field scopes
 * from calc, default-value, value-changed and combo-box formulas. It then adds item filters,
 * macros, grid column, cell and row rules, per-key UI scopes, grid groupings and sub-detail
 * groupings, each under its own key prefix or suffix. resolveEffectChain follows effect keys
 * through the tree, using a stack that turns a cycle into a whole-document effect;
 * DependScopeInDoc, checked against the form key, decides when that walk runs.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.calcdefaultformulavalue.calc.CalcTreeCache;
import com.vellelia.yes.mid.cmd.richdocument.delay.FireValueChangedType;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.CheckRuleTreeCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.EnableTreeCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.uiprocess.VisibleTreeCache;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.view.uistruct.IExprItemObject;
import com.vellelia.yes.view.uistruct.Item;
import com.vellelia.yes.view.uistruct.calc.CalcAffectItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcItem;
import com.vellelia.yes.view.uistruct.calc.CalcItemSet;
import com.vellelia.yes.view.uistruct.calc.CalcTree;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleAffectItemSet;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItemSet;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTree;
import com.vellelia.yes.view.uistruct.enable.EnableAffectItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.enable.EnableItemSet;
import com.vellelia.yes.view.uistruct.enable.EnableTree;
import com.vellelia.yes.view.uistruct.visible.VisibleAffectItemSet;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yes.view.uistruct.visible.VisibleItemSet;
import com.vellelia.yes.view.uistruct.visible.VisibleTree;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All state and all methods are static, so every caller shares the cache and the debug info.
 */
public class ScopeTreeBuilder {
	/**
	 * This single debug-info object is passed to every field-level addFieldKey call, so all keys
	 * added that way carry the same debug info.
	 */
	private static DebugInfos debugInfo = DebugInfos.getDebugInfos("com.vellelia.yes.erp.scope.ScopeTreeBuilder.builder()");
	/**
	 * A concurrent map lets the lock-free first read in getScopeTree and the removal in the change
	 * listener run while a build holds the lock.
	 */
	private static Map<MetaForm, ScopeTree> metaForm2ScopeTree = new ConcurrentHashMap<MetaForm, ScopeTree>();

	static {
		// Only changeMetaForm does any work of the three callbacks: it drops that form's tree, so
		// the next getScopeTree call rebuilds it from the changed metadata. Changes to all
		// metadata or to a data object leave the cache as it is.
		MetaObjectChange.register(new IMetaObjectChangeListener() {
			@Override
			public void changeMetaAll() {
			}

			@Override
			public void changeMetaForm(MetaForm metaObject) throws Throwable {
				metaForm2ScopeTree.remove(metaObject);
			}

			@Override
			public void changeMetaDataObject(MetaDataObject metaObject) throws Throwable {
			}
		});
	}

	/**
	 * Double-checked caching. The first get skips the lock when the tree already exists. The
	 * second get, inside the lock, stops two threads that both missed from building the same form
	 * twice. The lock covers the whole map, so builds of different forms run one after another. If
	 * building throws, nothing is stored and the next call tries again.
	 */
	public static ScopeTree getScopeTree(DefaultContext context, MetaForm metaForm) throws Throwable {
		ScopeTree scopeTree = metaForm2ScopeTree.get(metaForm);
		if (scopeTree == null) {
			synchronized (metaForm2ScopeTree) {
				scopeTree = metaForm2ScopeTree.get(metaForm);
				if (scopeTree == null) {
					scopeTree = buildScopeTree(context, metaForm);
					metaForm2ScopeTree.put(metaForm, scopeTree);
				}
			}
		}
		return scopeTree;
	}

	/**
	 * Formula scopes come from MetaFormAllFormulScopeCache, worked out with the meta factory of
	 * the context's VE, and are then handed to builder.
	 */
	private static ScopeTree buildScopeTree(DefaultContext context, MetaForm metaForm) throws Throwable {
		return builder(context, metaForm, MetaFormAllFormulScopeCache.instance.processAllFormula(context.getVE().getMetaFactory(), metaForm));
	}

	/**
	 * The tree of a form from formula scopes already worked out for it (a form changed at run time
	 * has its own, apart from the cached ones of its key).
	 */
	public static ScopeTree builder(DefaultContext context, MetaForm metaForm, MetaFormAllFormulaScope allFormulaScope) throws Throwable {
		// The put calls below fill the tree. Where the return value of put is kept, later steps
		// use that returned scope and not the one that was passed in.
		ScopeTree scopeTree = new ScopeTree(metaForm);

		// The calc tree tells which calc formulas a change of a field triggers. IDLookup supplies
		// the field keys, default formulas, components and grids of the form.
		CalcTree calcTree = CalcTreeCache.getCalcTree(context, metaForm);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		// Collects every calc and default-value scope of all fields. It is stored under
		// ".DefaultFormulaUseParentDoc.", and resolveEffectChain reads it to decide whether a
		// whole-document scope also reaches the parent document.
		FormulaScope formDocUseParentDocScopeTemp = new FormulaScope(metaForm);
		// Collects form-wide UI formulas (visible, enable, check rule, and grid cell and row
		// rules) that call ERP mid functions. It is stored under ".formUIProcess." at the end of
		// builder.
		FormulaScope formUIProcessScopes = new FormulaScope(metaForm);
		// Each field gets two fresh scopes: one for everything its change reaches, and one that
		// holds only its default-value formula.
		for (String fieldKey : idLookup.getFieldKeys()) {
			FormulaScope selfFormulaScope = new FormulaScope(metaForm);
			FormulaScope defaultValueFormulaScope = new FormulaScope(metaForm);
			CalcAffectItemSet affectItemSet = calcTree.getAffect(fieldKey);
			if (affectItemSet != null) {
				for (IExprItemObject affectItem : affectItemSet.getArray()) {
					// Only object types 0 and 1 are handled; an affect item of any other type adds
					// nothing.
					switch (affectItem.getObjectType()) {
					case 0: // 单个表达式项
						CalcItem calcItem = (CalcItem) affectItem;
						FormulaScope tmpScope = allFormulaScope.getScope(calcItem.getContent());
						selfFormulaScope = selfFormulaScope.append(tmpScope);
						// For a single item, the effect key is the item's source, marked fire so a
						// value-changed event is raised for it.
						selfFormulaScope.effect.addFieldKey(affectItem.getSource(), true, FireValueChangedType.fire, debugInfo);
						formDocUseParentDocScopeTemp = formDocUseParentDocScopeTemp.append(tmpScope);
						break;
					case 1: // 表达式项集合
						CalcItemSet calcItemSet = (CalcItemSet) affectItem;
						for (CalcItem calcItem3 : calcItemSet) {
							FormulaScope tmpScope2 = allFormulaScope.getScope(calcItem3.getContent());
							selfFormulaScope = selfFormulaScope.append(tmpScope2);
							// For a set, the target of each member is recorded as the effect key.
							selfFormulaScope.effect.addFieldKey(calcItem3.getTarget(), true, FireValueChangedType.fire, debugInfo);
							formDocUseParentDocScopeTemp = formDocUseParentDocScopeTemp.append(tmpScope2);
						}
						break;
					}
				}
			}
			// A non-empty default formula feeds three scopes: the field's own scope, the form-wide
			// parent-document accumulator, and the default-value scope kept under fieldKey +
			// ".DefaultFormulaValueScope".
			String defaultValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			if (defaultValue != null && defaultValue.length() > 0) {
				FormulaScope tmpScope = allFormulaScope.getScope(defaultValue);
				selfFormulaScope = selfFormulaScope.append(tmpScope);
				MetaDataBinding binding = idLookup.getMetaDataBinding(fieldKey);
				if (binding != null) {
					// The binding's value dependency becomes depend keys. buildFieldScope then
					// walks these keys as well for enable, visible and check-rule effects.
					String dependency = binding.getValueDependency();
					if (dependency != null && dependency.length() > 0) {
						selfFormulaScope.depend.addDependFieldKeys(dependency);
					}
				}
				formDocUseParentDocScopeTemp = formDocUseParentDocScopeTemp.append(tmpScope);
				defaultValueFormulaScope = defaultValueFormulaScope.append(tmpScope);
			}
			// Each value-changed script of the field is looked up in its own scope table. A script
			// whose scope uses only UI functions is not merged; it only sets a flag on the field's
			// depend side. A null scope takes the append branch.
			String[] valueChangeds = idLookup.getValueChangedsByFieldKey(fieldKey);
			for (String valueChanged : valueChangeds) {
				FormulaScope tmpScope = allFormulaScope.getValueChangedScope(valueChanged);
				if (tmpScope != null && tmpScope.depend.isHasOnlyUIFunction()) {
					selfFormulaScope.depend.setValueChangedHasOnlyUIFunction();
				} else {
					selfFormulaScope = selfFormulaScope.append(tmpScope);
				}
			}

			// A combo box's item formula also joins the field's scope, so whatever that formula
			// reads counts for the field.
			MetaComponent mc = idLookup.getComponentByKey(fieldKey);
			if (mc instanceof MetaComboBox) {
				MetaComboBox mcb = (MetaComboBox) mc;
				MetaBaseScript mbs = mcb.getFormulaItems();
				if (mbs != null) {
					selfFormulaScope = selfFormulaScope.append(allFormulaScope.getScope(mbs.getContent()));
				}
			}

			// The field's entry is its own scope plus the enable, visible and check-rule scopes
			// reached from the field and from every key it depends on.
			scopeTree.put(fieldKey, selfFormulaScope.append(buildFieldScope(scopeTree, context, allFormulaScope, metaForm, fieldKey, selfFormulaScope)));
			// This entry is stored even when the field has no default formula, so buildGridScopes
			// finds an entry under this suffix for every field key.
			scopeTree.put(fieldKey + ".DefaultFormulaValueScope", defaultValueFormulaScope);
			// The component's visible and enable formulas join the form-wide UI accumulator only
			// when they call ERP mid functions and use no only-UI function.
			if (mc != null) {
				String formula = mc.getVisible();
				if (formula != null && formula.length() > 0) {
					FormulaScope formulaScope = allFormulaScope.getScope(formula);
					if (formulaScope != null && (!formulaScope.depend.isHasOnlyUIFunction()) && formulaScope.depend.isHasERPMidFunction()) {
						formUIProcessScopes = formUIProcessScopes.append(formulaScope);
					}
				}
				formula = mc.getCheckRule();
				if (formula != null && formula.length() > 0) {
					FormulaScope formulaScope = allFormulaScope.getScope(formula);
					if (formulaScope != null && formulaScope.depend.isHasERPMidFunction()) {
						// A check rule that calls mid functions may not also use functions that
						// run only in the UI. The AssertionError aborts the build, so getScopeTree
						// caches nothing for the form.
						if (formulaScope.depend.isHasOnlyUIFunction()) {
							throw new AssertionError("CheckRule中不允许出现只能在界面运行的函数，字段" + fieldKey + "的CheckRule：" + formula + "不符合。");
						} else {
							formUIProcessScopes = formUIProcessScopes.append(formulaScope);
						}
					}
				}
				formula = mc.getEnable();
				if (formula != null && formula.length() > 0) {
					FormulaScope formulaScope = allFormulaScope.getScope(formula);
					if (formulaScope != null && (!formulaScope.depend.isHasOnlyUIFunction()) && formulaScope.depend.isHasERPMidFunction()) {
						formUIProcessScopes = formUIProcessScopes.append(formulaScope);
					}
				}
			}
		}

		// 根据是否通过解析代码获取作用域，决定赋值链的解析时机
		if (!DependScopeInDoc.isMidFunctionGetScopeByParseCode(metaForm.getKey())) {
			// In this mode the chains are resolved over the entries put so far, which are the
			// per-field and default-value entries. Item filters, macros and the parent-document
			// entry are not in the tree yet.
			scopeTree = resolveAllEffectChains(metaForm, scopeTree);
		}

		for (String fieldKey : idLookup.getFieldKeys()) {
			MetaItemFilterCollection itemFilterCollection = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
			if (itemFilterCollection == null) {
				continue;
			}
			for (MetaItemFilter metaItemFilter : itemFilterCollection) {
				for (MetaFilter metaFilter : metaItemFilter) {
					// Filters of the "com.vellelia.yes.erp.condition.Filter" implementation are
					// skipped unless their type is 3. Only values of type 1 are read as formulas.
					if (metaFilter.getType() != 3 && "com.vellelia.yes.erp.condition.Filter".equals(metaFilter.getImpl())) {
						continue;
					}
					for (MetaFilterValue metaFilterValue : metaFilter) {
						if (metaFilterValue.getType() != 1) {
							continue;
						}
						// The entry is keyed by field and formula text, as fieldKey +
						// ".ItemFilter." + formula. It is kept only when the formula calls ERP mid
						// functions.
						String formula = metaFilterValue.getParaValue();
						FormulaScope formulaScope = allFormulaScope.getScope(formula);
						if (formulaScope != null && formulaScope.depend.isHasERPMidFunction()) {
							scopeTree.put(fieldKey + ".ItemFilter." + formula, formulaScope);
						}
					}
				}
			}
		}

		// Every macro's scope is stored under ".macro." plus the macro key, with no mid-function
		// check.
		Iterator<MetaMacro> iterator = allFormulaScope.getMacroIterator();
		while (iterator.hasNext()) {
			MetaMacro metaMacro = iterator.next();
			FormulaScope formulaScope = allFormulaScope.getMacroScope(metaMacro);
			scopeTree.put(".macro." + metaMacro.getKey(), formulaScope);
		}

		scopeTree.put(".DefaultFormulaUseParentDoc.", formDocUseParentDocScopeTemp);

		// In this mode the chains are resolved after item filters, macros and the parent-document
		// entry are in, so those entries are walked too. The grid and per-key UI entries added
		// below are walked in neither mode.
		if (DependScopeInDoc.isMidFunctionGetScopeByParseCode(metaForm.getKey())) {
			scopeTree = resolveAllEffectChains(metaForm, scopeTree);
		}

		@SuppressWarnings("unchecked")
		List<MetaGrid> gridList = idLookup.getMetaGrids();
		if (gridList != null) {
			for (MetaGrid metaGrid : gridList) {
				// Each grid builds three scopes kept under its key: column UI formulas under
				// ".GridColumUIScope", column caption formulas under ".formulaCaption", and the
				// new-empty-row formula under ".GridNewEmptyRow".
				String newEmptyRowFormula = metaGrid.getNewEmptyRow();
				FormulaScope gridScope = new FormulaScope(metaForm);
				FormulaScope newEmptyRowFormulaScope = new FormulaScope(metaForm);
				FormulaScope scope = allFormulaScope.getScope(newEmptyRowFormula);
				newEmptyRowFormulaScope.append(scope);

				FormulaScope formulaCaptionFormulaScope = new FormulaScope(metaForm);//列标题的公式Scope

				for (Iterator<MetaGridColumn> it = metaGrid.getColumnCollection().iterator(); it.hasNext();) {
					MetaGridColumn metaColumn = it.next();
					// A column's visible or enable scope joins the grid's column scope only when
					// it calls mid functions and no only-UI function. The form-wide UI accumulator
					// receives it without that check.
					String formula = metaColumn.getVisible();

					if (formula != null && formula.length() > 0) {
						FormulaScope formulaScope = allFormulaScope.getScope(formula);
						if (formulaScope != null && (!formulaScope.depend.isHasOnlyUIFunction()) && formulaScope.depend.isHasERPMidFunction()) {
							gridScope = gridScope.append(formulaScope);
						}
						//Visible也需要加入到UIProcessScope
						formUIProcessScopes.append(formulaScope);
					}
					formula = metaColumn.getEnable();
					if (formula != null && formula.length() > 0) {
						FormulaScope formulaScope = allFormulaScope.getScope(formula);
						if (formulaScope != null && (!formulaScope.depend.isHasOnlyUIFunction()) && formulaScope.depend.isHasERPMidFunction()) {
							gridScope = gridScope.append(formulaScope);
						}
						//Enable也需要加入到UIProcessScope
						formUIProcessScopes.append(formulaScope);
					}
					String formulaCaptionFormula = metaColumn.getFormulaCaption();
					if (ERPStringUtil.isNotBlankOrNull(formulaCaptionFormula)) {
						FormulaScope formulaScope = allFormulaScope.getScope(formulaCaptionFormula);
						if (formulaScope != null) {
							formulaCaptionFormulaScope.append(formulaScope);
						}
					}
					// Only expandable columns go further. Their expand content is stored under
					// ".columnExpand." plus the column key. Nested columns one level down are
					// handled the same way when they expand and have content.
					if (!metaColumn.isColumnExpand()) {
						continue;
					}
					MetaColumnExpand metaColumnExpand = metaColumn.getColumnExpand();
					String content = metaColumnExpand.getContent();
					if (!StringUtil.isBlankOrNull(content)) {
						FormulaScope itemCaptionScope = allFormulaScope.getScope(content);
						scopeTree.put(".columnExpand." + metaColumnExpand.getColumnKey(), itemCaptionScope);
					}
					for (Iterator<MetaGridColumn> it1 = metaColumn.getColumnCollection().iterator(); it1.hasNext();) {
						MetaGridColumn metaColumn2 = it1.next();
						if (!metaColumn2.isColumnExpand()) {
							continue;
						}
						MetaColumnExpand metaColumnExpand2 = metaColumn2.getColumnExpand();
						String content2 = metaColumnExpand2.getContent();
						if (StringUtil.isBlankOrNull(content2)) {
							continue;
						}
						FormulaScope itemCaptionScope = allFormulaScope.getScope(content2);
						scopeTree.put(".columnExpand." + metaColumnExpand2.getColumnKey(), itemCaptionScope);
					}
				}

				scopeTree.put(metaGrid.getKey() + ".formulaCaption", formulaCaptionFormulaScope);
				scopeTree.put(metaGrid.getKey() + ".GridColumUIScope", gridScope);
				scopeTree.put(metaGrid.getKey() + ".GridNewEmptyRow", newEmptyRowFormulaScope);

				MetaGridRow metaRow = metaGrid.getDetailMetaRow();

				// This is called for every grid; it returns at once when the grid has no detail
				// row.
				buildGridRowChangedScope(scopeTree, context, allFormulaScope, metaForm, metaGrid);

				// Enable and check-rule formulas of the detail row's cells are merged row-wide
				// under the same rules as the field-level ones. This includes the AssertionError
				// for a check rule that mixes mid functions and only-UI functions.
				if (metaRow != null) {
					FormulaScope selfCellEnableScope = new FormulaScope(metaForm);
					FormulaScope selfCheckRuleScope = new FormulaScope(metaForm);
					for (Iterator<MetaGridCell> it = metaRow.iterator(); it.hasNext();) {
						MetaGridCell metaCell = it.next();
						String formula = metaCell.getEnable();
						if (formula != null && formula.length() > 0) {
							FormulaScope formulaScope = allFormulaScope.getScope(formula);
							if (formulaScope != null && (!formulaScope.depend.isHasOnlyUIFunction()) && formulaScope.depend.isHasERPMidFunction()) {
								selfCellEnableScope = selfCellEnableScope.append(formulaScope);
							}
						}
						formula = metaCell.getCheckRule();
						if (formula != null && formula.length() > 0) {
							FormulaScope formulaScope = allFormulaScope.getScope(formula);
							if (formulaScope != null && formulaScope.depend.isHasERPMidFunction()) {
								if (formulaScope.depend.isHasOnlyUIFunction()) {
									throw new AssertionError("CheckRule中不允许出现只能在界面运行的函数，字段" + metaCell.getKey() + "的CheckRule：" + formula + "不符合。");
								} else {
									selfCheckRuleScope = selfCheckRuleScope.append(formulaScope);
								}
							}
						}
					}
					// The merged cell scopes are checked again as a whole. Only a scope that calls
					// mid functions and no only-UI function is stored under ".cellEnableScope" or
					// ".cellCheckRuleScope"; only then does it join cellScopes and the form-wide
					// accumulator.
					FormulaScope cellScopes = new FormulaScope(metaForm);
					if (selfCellEnableScope != null && (!selfCellEnableScope.depend.isHasOnlyUIFunction()) && selfCellEnableScope.depend.isHasERPMidFunction()) {
						formUIProcessScopes = formUIProcessScopes.append(selfCellEnableScope);
						selfCellEnableScope = scopeTree.put(metaGrid.getKey() + ".cellEnableScope", selfCellEnableScope);
						cellScopes = cellScopes.append(selfCellEnableScope);
					}
					if (selfCheckRuleScope != null && (!selfCheckRuleScope.depend.isHasOnlyUIFunction()) && selfCheckRuleScope.depend.isHasERPMidFunction()) {
						formUIProcessScopes = formUIProcessScopes.append(selfCheckRuleScope);
						selfCheckRuleScope = scopeTree.put(metaGrid.getKey() + ".cellCheckRuleScope", selfCheckRuleScope);
						cellScopes = cellScopes.append(selfCheckRuleScope);
					}

					// Get the row checkRule formulas.
					FormulaScope rowCheckRuleScope = new FormulaScope(metaForm);
					MetaUICheckRuleCollection col = metaRow.getCheckRuleCollection();
					if (col != null && col.size() > 0) {
						for (Iterator<MetaUICheckRule> it = col.iterator(); it.hasNext();) {
							MetaUICheckRule mr = it.next();
							String formula = mr.getContent();
							FormulaScope formulaScope = allFormulaScope.getScope(formula);
							if (formulaScope != null && formulaScope.depend.isHasERPMidFunction()) {
								if (formulaScope.depend.isHasOnlyUIFunction()) {
									throw new AssertionError("CheckRule中不允许出现只能在界面运行的函数，行" + metaRow.getKey() + "的CheckRule：" + formula + "不符合。");
								} else {
									rowCheckRuleScope = rowCheckRuleScope.append(formulaScope);
									formUIProcessScopes = formUIProcessScopes.append(formulaScope);
								}
							}
						}
					}
					// The row's UI scope combines cells, row check rules and the column scope.
					// buildGridScopes later appends it to the grid's own entry.
					FormulaScope rowUIScope = new FormulaScope(metaForm).append(cellScopes).append(rowCheckRuleScope).append(gridScope);
					scopeTree.put(metaGrid.getKey() + ".UIScope", rowUIScope);
					// The field entry of each non-select cell gets the row-wide cell and row-rule
					// scopes, so a change to that cell also reaches those formulas. This expects
					// every such cell key to have a field entry from the first loop.
					for (Iterator<MetaGridCell> it = metaRow.iterator(); it.hasNext();) {
						MetaGridCell metaCell = it.next();
						if (metaCell.isSelect()) { // 选择列不关联单元格公式
							continue;
						}
						scopeTree.get(metaCell.getKey()).append(cellScopes).append(rowCheckRuleScope);
					}
				}
			}
		}

		// Casting the method reference to Iterable makes getAllKeys act as iterator(), so the
		// for-each walks the iterator it returns. These per-key enable, visible and check-rule
		// entries are stored whenever a scope exists, with no mid-function check.
		for (String fieldKey : (Iterable<String>) metaForm::getAllKeys) {
			FormulaScope enableScope = allFormulaScope.getScope(idLookup.getEnable(fieldKey));
			if (enableScope != null) {
				scopeTree.put(fieldKey + ".EnableScope", enableScope);
			}
			FormulaScope visibleScope = allFormulaScope.getScope(idLookup.getVisible(fieldKey));
			if (visibleScope != null) {
				scopeTree.put(fieldKey + ".VisibleScope", visibleScope);
			}
			FormulaScope checkScope = allFormulaScope.getScope(idLookup.getCheckRule(fieldKey));
			if (checkScope != null) {
				scopeTree.put(fieldKey + ".CheckRuleScope", checkScope);
			}
		}

		//添加UI运行,并且中间平台函数的Scope
		scopeTree.put(".formUIProcess.", formUIProcessScopes);

		//构建Grid行+明细级别公式，可能会被影响到的ScopeTree
		buildGridScopes(scopeTree, context, metaForm, allFormulaScope);

		//构建Grid明细级作用域
		buildSubDetailScopes(scopeTree, context, metaForm, allFormulaScope);

		// Before the tree is returned, buildGridScopes reads the grid ".UIScope" entries and
		// buildSubDetailScopes reads the cell, caption and column entries put above. That is why
		// both calls come after the grid loop.
		return scopeTree;
	}

	/**
	 * 以宏的键解析给定FormulaScope的赋值链。
	 */
	public static void processFormulaScopeEffectField(FormulaScope fs, MetaForm metaForm, MetaMacro metaMacro) {
		// A fresh stack for each call means cycle detection starts empty.
		Stack<String> eventStack = new Stack<String>();

		// Works only on a tree already cached for the form; without one, the call does nothing.
		// The chain is resolved under ".metaMacro." plus the macro key, which differs from the
		// ".macro." entries that builder stores.
		ScopeTree scopeTree = metaForm2ScopeTree.get(metaForm);
		if (scopeTree == null) {
			return;
		}
		resolveEffectChain(metaForm, scopeTree, ".metaMacro." + metaMacro.getKey(), fs, eventStack);
	}
	
	/**
	 * For each cell of the detail row, single enable and visible affect items add their
	 * mid-function formulas and a depend on the item source; item sets (type 1) are skipped. The
	 * result is stored under gridKey + ".UIRowChangedScope".
	 */
	private static void buildGridRowChangedScope(ScopeTree scopeTree, DefaultContext context, MetaFormAllFormulaScope allFormulaScope, MetaForm metaForm,
			MetaGrid grid) throws Throwable {
		MetaGridRow gridRowMeta = grid.getDetailMetaRow();
		if (gridRowMeta == null) {
			return;
		}
		FormulaScope rowChangedFormulaScope = new FormulaScope(metaForm);
		EnableTree enableTree = EnableTreeCache.getEnableTree(context, metaForm);
		VisibleTree visibleTree = VisibleTreeCache.getVisibleTree(context, metaForm);
		for (Iterator<MetaGridCell> it = gridRowMeta.iterator(); it.hasNext();) {
			MetaGridCell columnMeta = it.next();
			String key = columnMeta.getKey();
			EnableAffectItemSet enableAffectItemSet = enableTree.getAffect(key);
			if (enableAffectItemSet != null) {
				for (IExprItemObject affectItem1 : enableAffectItemSet.getArray()) {
					FormulaScope tmpScope = null;
					switch (affectItem1.getObjectType()) {
					case 0:
						EnableItem enableItem = (EnableItem) affectItem1;
						for (Item affectItem : enableItem.getItems()) {
							tmpScope = allFormulaScope.getScope(affectItem.getContent());
							if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
								rowChangedFormulaScope = rowChangedFormulaScope.append(tmpScope);
							}
						}
						rowChangedFormulaScope.depend.addFieldKey(affectItem1.getSource(), debugInfo);
						break;
					case 1:
						break;
					}
				}
			}
			VisibleAffectItemSet visibleAffectItemSet = visibleTree.getAffect(key);
			if (visibleAffectItemSet != null) {
				for (IExprItemObject affectItem1 : visibleAffectItemSet.getArray()) {
					FormulaScope tmpScope = null;
					switch (affectItem1.getObjectType()) {
					case 0:
						VisibleItem visibleItem = (VisibleItem) affectItem1;
						for (Item affectItem : visibleItem.getItems()) {
							tmpScope = allFormulaScope.getScope(affectItem.getContent());
							if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
								rowChangedFormulaScope = rowChangedFormulaScope.append(tmpScope);
							}
						}
						rowChangedFormulaScope.depend.addFieldKey(affectItem1.getSource(), debugInfo);
						break;
					case 1:
						break;
					}
				}
			}
		}
		scopeTree.put(grid.getKey() + ".UIRowChangedScope", rowChangedFormulaScope);
	}

	/**
	 * Groups sub-detail components and sub-detail grids by parent grid key and merges their UI
	 * formula scopes. A group's scope is created on first use, so all children of one parent key
	 * share one scope.
	 */
	private static void buildSubDetailScopes(ScopeTree scopeTree, DefaultContext context, MetaForm metaForm, MetaFormAllFormulaScope allFormulaScope) {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		FormulaScope formulaScope = null;
		@SuppressWarnings("unchecked")
		List<MetaComponent> meatComponentList = idLookup.getAllComponent();
		Map<String, FormulaScope> subDetailFormulaScopeScopes = new HashMap<String, FormulaScope>();
		if (meatComponentList != null) {
			for (MetaComponent meta : meatComponentList) {
				// Visible, check-rule and enable formulas of a sub-detail component count only
				// when they call mid functions and no only-UI function. Here a check rule that
				// mixes the two is skipped, not rejected.
				if (meta.isSubDetail()) {
					String parentGridKey = meta.getParentGridKey();
					formulaScope = subDetailFormulaScopeScopes.get(parentGridKey);
					if (formulaScope == null) {
						formulaScope = new FormulaScope(metaForm);
						subDetailFormulaScopeScopes.put(parentGridKey, formulaScope);
					}
					FormulaScope tmpScope = null;
					String formula = meta.getVisible();
					if (formula != null && formula.length() > 0) {
						tmpScope = allFormulaScope.getScope(formula);
						if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
							formulaScope = formulaScope.append(tmpScope);
						}
					}
					formula = meta.getCheckRule();
					if (formula != null && formula.length() > 0) {
						tmpScope = allFormulaScope.getScope(formula);
						if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
							formulaScope = formulaScope.append(tmpScope);
						}
					}
					formula = meta.getEnable();
					if (formula != null && formula.length() > 0) {
						tmpScope = allFormulaScope.getScope(formula);
						if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
							formulaScope.append(tmpScope);
						}
					}
				}
			}
		}
		@SuppressWarnings("unchecked")
		List<MetaGrid> gridList = idLookup.getMetaGrids();
		if (gridList != null) {
			for (MetaGrid grid : gridList) {
				if (grid.isSubDetail()) {
					String parentGridKey = grid.getParentGridKey();
					// A sub-detail grid adds its own cell-enable, cell check-rule, caption and
					// column UI entries from the tree, so builder must put those entries before
					// this runs.
					formulaScope = subDetailFormulaScopeScopes.get(parentGridKey);
					if (formulaScope == null) {
						formulaScope = new FormulaScope(metaForm);
						subDetailFormulaScopeScopes.put(parentGridKey, formulaScope);
					}
					// 明细表也需要加入该明细表里面的各自公式作用域
					formulaScope.append(scopeTree.get(grid.getKey() + ".cellEnableScope")).append(scopeTree.get(grid.getKey() + ".cellCheckRuleScope"))
							.append(scopeTree.get(grid.getKey() + ".formulaCaption")).append(scopeTree.get(grid.getKey() + ".GridColumUIScope"));
				}
			}
		}
		// Only groups whose merged scope calls mid functions and no only-UI function are stored,
		// under parentGridKey + ".SubDetailScope". Setting the value of an existing key is not a
		// structural change to a HashMap, so the entry-set loop keeps going.
		for (Map.Entry<String, FormulaScope> entry : subDetailFormulaScopeScopes.entrySet()) {
			String key = entry.getKey();
			FormulaScope formulaScopeTmp = entry.getValue();
			if (formulaScopeTmp != null && (!formulaScopeTmp.depend.isHasOnlyUIFunction()) && formulaScopeTmp.depend.isHasERPMidFunction()) {
				formulaScopeTmp = scopeTree.put(key + ".SubDetailScope", formulaScopeTmp);
			}
			if (formulaScopeTmp != entry.getValue()) {
				subDetailFormulaScopeScopes.put(key, formulaScopeTmp);
			}
		}
	}

	/**
	 * At every call site, the text looked up is a formula from IDLookup. Its scope is merged only
	 * when it calls mid functions and no only-UI function; a missing scope adds nothing.
	 */
	private static void appendFormulaScopeOf(MetaFormAllFormulaScope allFormulaScope, String key, FormulaScope affectFormulaScope) {
		FormulaScope originFormulaScope = allFormulaScope.getScope(key);
		if (originFormulaScope != null && (!originFormulaScope.depend.isHasOnlyUIFunction()) && originFormulaScope.depend.isHasERPMidFunction()) {
			affectFormulaScope.append(originFormulaScope);
		}
	}

	/**
	 * 将一个预生成的公式范围收集下来，用于计算fieldKey这个字段的影响范围
	 * 
	 * @throws Throwable
	 */
	private static void collectAffectScopes(DefaultContext context, MetaFormAllFormulaScope allFormulaScope, MetaForm metaForm, String fieldKey,
			FormulaScope outputFormulaScope) throws Throwable {
		// Reads the cached enable, visible and check-rule trees of the form; each getAffect
		// returns the rules that a change of the given key triggers.
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		EnableTree enableTree = EnableTreeCache.getEnableTree(context, metaForm);
		VisibleTree visibleTree = VisibleTreeCache.getVisibleTree(context, metaForm);
		CheckRuleTree checkRuleTree = CheckRuleTreeCache.getCheckRuleTree(context, metaForm);

		// The order is enable, then visible, then check rule. For each kind, the key's own formula
		// comes first, then the formulas it affects.
		FormulaScope fs = allFormulaScope.getScope(idLookup.getEnable(fieldKey));
		if (fs != null && !fs.depend.isHasOnlyUIFunction() && fs.depend.isHasERPMidFunction()) {
			outputFormulaScope = outputFormulaScope.append(fs);
		}
		// 检查有没有影响别人的控制公式
		// 影响字段Enable
		EnableAffectItemSet affectItemSet = enableTree.getAffect(fieldKey);
		// A single item (type 0) adds its formulas and a depend on its source. A set (type 1) does
		// the same for each member, depending on each target. In both cases, that key's visible
		// and check-rule formulas are appended too.
		if (affectItemSet != null) {
			for (IExprItemObject affectItem1 : affectItemSet.getArray()) {
				FormulaScope tmpScope = null;
				switch (affectItem1.getObjectType()) {
				case 0:
					EnableItem enableItem = (EnableItem) affectItem1;
					for (Item affectItem : enableItem.getItems()) {
						tmpScope = allFormulaScope.getScope(affectItem.getContent());
						if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
							outputFormulaScope = outputFormulaScope.append(tmpScope);
						}
					}
					outputFormulaScope.depend.addFieldKey(affectItem1.getSource(), debugInfo);

					// 影响Visible
					appendFormulaScopeOf(allFormulaScope, idLookup.getVisible(enableItem.getSource()), outputFormulaScope);
					// 影响CheckRule
					appendFormulaScopeOf(allFormulaScope, idLookup.getCheckRule(enableItem.getSource()), outputFormulaScope);
					break;
				case 1:
					EnableItemSet enableItemSet = (EnableItemSet) affectItem1;
					for (EnableItem enableItem2 : enableItemSet) {
						for (Item affectItem : enableItem2.getItems()) {
							tmpScope = allFormulaScope.getScope(affectItem.getContent());
							if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
								outputFormulaScope = outputFormulaScope.append(tmpScope);
							}
						}
						outputFormulaScope.depend.addFieldKey(enableItem2.getTarget(), debugInfo);
						// 影响Visible
						appendFormulaScopeOf(allFormulaScope, idLookup.getVisible(enableItem2.getTarget()), outputFormulaScope);
						// 影响CheckRule
						appendFormulaScopeOf(allFormulaScope, idLookup.getCheckRule(enableItem2.getTarget()), outputFormulaScope);
					}
					break;
				}
			}
		}

		// Set Visible的影响公式Scope
		FormulaScope formulaScopeTmp = allFormulaScope.getScope(idLookup.getVisible(fieldKey));
		if (formulaScopeTmp != null && !formulaScopeTmp.depend.isHasOnlyUIFunction() && formulaScopeTmp.depend.isHasERPMidFunction()) {
			outputFormulaScope = outputFormulaScope.append(formulaScopeTmp);
		}
		// 影响字段Visible
		VisibleAffectItemSet affectItemSet2 = visibleTree.getAffect(fieldKey);
		if (affectItemSet2 != null) {
			for (IExprItemObject affectItem1 : affectItemSet2.getArray()) {
				FormulaScope tmpScope = null;
				switch (affectItem1.getObjectType()) {
				case 0:
					VisibleItem visibleItem = (VisibleItem) affectItem1;
					for (Item affectItem : visibleItem.getItems()) {
						tmpScope = allFormulaScope.getScope(affectItem.getContent());
						if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
							outputFormulaScope = outputFormulaScope.append(tmpScope);
						}
					}
					outputFormulaScope.depend.addFieldKey(affectItem1.getSource(), debugInfo);
					// 影响Enable
					appendFormulaScopeOf(allFormulaScope, idLookup.getEnable(visibleItem.getSource()), outputFormulaScope);
					// 影响CheckRule
					appendFormulaScopeOf(allFormulaScope, idLookup.getCheckRule(visibleItem.getSource()), outputFormulaScope);
					break;
				case 1:
					VisibleItemSet visibleItemSet = (VisibleItemSet) affectItem1;
					for (VisibleItem visibleItem2 : visibleItemSet) {
						for (Item affectItem : visibleItem2.getItems()) {
							tmpScope = allFormulaScope.getScope(affectItem.getContent());
							if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
								outputFormulaScope = outputFormulaScope.append(tmpScope);
							}
						}
						outputFormulaScope.depend.addFieldKey(visibleItem2.getTarget(), debugInfo);
						// 影响Enable
						appendFormulaScopeOf(allFormulaScope, idLookup.getEnable(visibleItem2.getTarget()), outputFormulaScope);
						// 影响CheckRule。
						appendFormulaScopeOf(allFormulaScope, idLookup.getCheckRule(visibleItem2.getTarget()), outputFormulaScope);
					}
					break;
				}
			}
		}

		formulaScopeTmp = allFormulaScope.getScope(idLookup.getCheckRule(fieldKey));
		if (formulaScopeTmp != null && !formulaScopeTmp.depend.isHasOnlyUIFunction() && formulaScopeTmp.depend.isHasERPMidFunction()) {
			outputFormulaScope = outputFormulaScope.append(formulaScopeTmp);
		}
		// 影响字段CheckRule
		CheckRuleAffectItemSet affectItemSet3 = checkRuleTree.getAffect(fieldKey);
		if (affectItemSet3 != null) {
			for (IExprItemObject affectItem1 : affectItemSet3.getArray()) {
				FormulaScope tmpScope = null;
				switch (affectItem1.getObjectType()) {
				case 0:
					CheckRuleItem checkRuleItem = (CheckRuleItem) affectItem1;
					for (Item affectItem : checkRuleItem.getItems()) {
						tmpScope = allFormulaScope.getScope(affectItem.getContent());
						if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
							outputFormulaScope = outputFormulaScope.append(tmpScope);
						}
					}
					outputFormulaScope.depend.addFieldKey(affectItem1.getSource(), debugInfo);
					// 影响Visible
					appendFormulaScopeOf(allFormulaScope, idLookup.getVisible(checkRuleItem.getSource()), outputFormulaScope);
					// 影响Enable
					appendFormulaScopeOf(allFormulaScope, idLookup.getEnable(checkRuleItem.getSource()), outputFormulaScope);
					break;
				case 1:
					CheckRuleItemSet checkRuleItemSet = (CheckRuleItemSet) affectItem1;
					for (CheckRuleItem checkRuleItem2 : checkRuleItemSet) {
						for (Item affectItem : checkRuleItem2.getItems()) {
							tmpScope = allFormulaScope.getScope(affectItem.getContent());
							if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
								outputFormulaScope = outputFormulaScope.append(tmpScope);
							}
						}
						outputFormulaScope.depend.addFieldKey(checkRuleItem2.getTarget(), debugInfo);
						// 影响Visible
						appendFormulaScopeOf(allFormulaScope, idLookup.getVisible(checkRuleItem2.getTarget()), outputFormulaScope);
						// 影响Enable
						appendFormulaScopeOf(allFormulaScope, idLookup.getEnable(checkRuleItem2.getTarget()), outputFormulaScope);
					}
					
					// When a check-rule set's source is a grid key with a detail row, that row's
					// row-level check-rule items are merged too, under the same mid-function
					// check.
					MetaGrid gm = idLookup.getMetaGridByGridKey(checkRuleItemSet.getSource());
					if(gm != null){
						MetaGridRow row = gm.getDetailMetaRow();
						if(row != null){
							List<CheckRuleItem> items = checkRuleTree.getRowItems(row.getKey());
							if(items != null && items.size() > 0){
								Iterator<CheckRuleItem> it = items.iterator();
								while(it.hasNext()){
									CheckRuleItem item = it.next();
									for (Item affectItem : item.getItems()) {
										tmpScope = allFormulaScope.getScope(affectItem.getContent());
										if (tmpScope != null && (!tmpScope.depend.isHasOnlyUIFunction()) && tmpScope.depend.isHasERPMidFunction()) {
											outputFormulaScope = outputFormulaScope.append(tmpScope);
										}
									}
								}
							}
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Runs collectAffectScopes for the field and for every depend key of its own scope, all into
	 * one result. For example, if A's depend side lists B and C, the list is [A, B, C], and the
	 * enable, visible and check-rule effects of all three land in A's entry. Duplicate keys are
	 * not removed, so a key listed twice is collected twice.
	 */
	private static FormulaScope buildFieldScope(ScopeTree scopeTree, DefaultContext context, MetaFormAllFormulaScope allFormulaScope,
			MetaForm metaForm, String fieldKey, FormulaScope selfFormulaScope) throws Throwable {
		FormulaScope resultFormulaScope = new FormulaScope(metaForm);

		List<String> allAffectedFieldKeys = new ArrayList<String>();
		allAffectedFieldKeys.add(fieldKey);
		List<KeyWithDebugInfo> list = selfFormulaScope.depend.getFieldKeys();
		if (list != null && list.size() > 0) {
			for (KeyWithDebugInfo k : list) {
				allAffectedFieldKeys.add(k.getKey());
			}
		}

		for (String fk : allAffectedFieldKeys) {
			collectAffectScopes(context, allFormulaScope, metaForm, fk, resultFormulaScope);
		}
		return resultFormulaScope;
	}

	/**
	 * Builds the grid-level entries in three passes. First, each grid's calc and UI scope goes
	 * under its key. Second, field defaults grouped by grid go under ".GridKey." plus the grid
	 * key. Third come the child-grid and independent-grid aggregates.
	 */
	private static ScopeTree buildGridScopes(ScopeTree scopeTree, DefaultContext context, MetaForm metaForm, MetaFormAllFormulaScope allFormulaScope)
			throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		@SuppressWarnings("unchecked")
		List<MetaGrid> gridList = idLookup.getMetaGrids();
		// context is cast to RichDocumentContext below, so callers must pass one or the cast
		// throws ClassCastException.
		RichDocument document = new RichDocument(metaForm, false);
		if (gridList != null) {
			for (MetaGrid metaGrid : gridList) {
				FormulaScope gridScope = new FormulaScope(metaForm);
				//加入普通表达式
				@SuppressWarnings("unchecked")
				List<IExprItemObject> gridEffectFormulaItems = document.getGridAffectItems((RichDocumentContext) context, metaGrid);
				if (gridEffectFormulaItems != null) {
					FormulaScope tmpScope = null;
					for (IExprItemObject item : gridEffectFormulaItems) {
						// Items whose source is not a component of this form are skipped. Effect
						// targets are added with noFire, unlike the field-level calc items.
						if (metaForm.componentByKey(item.getSource()) == null) {
							continue;
						}
						switch (item.getObjectType()) {
						case 0:
							CalcItem ci = (CalcItem) item;
							tmpScope = allFormulaScope.getScope(ci.getContent());
							gridScope = gridScope.append(tmpScope);
							gridScope.effect.addFieldKey(ci.getTarget(), true, FireValueChangedType.noFire, null);
							break;
						case 1:
							CalcItemSet cic = (CalcItemSet) item;
							for (CalcItem ci2 : cic) {
								tmpScope = allFormulaScope.getScope(ci2.getContent());
								gridScope = gridScope.append(tmpScope);
								gridScope.effect.addFieldKey(ci2.getTarget(), true, FireValueChangedType.noFire, null);
							}
							break;
						}
					}
				}
				//加入UI公式
				gridScope = gridScope.append(scopeTree.get(metaGrid.getKey() + ".UIScope"));
				scopeTree.put(metaGrid.getKey(), gridScope);
			}
		}

		Map<String, FormulaScope> gridKeyMetaGridFormulaScopeMaps = new HashMap<String, FormulaScope>();
		// Fields inside a grid are grouped by grid key. Each group starts from the grid's entry
		// and gets the default-value scopes of its fields. A field with a default value or default
		// formula is also added as an effect key, with false and noFire.
		for (String fieldKey : idLookup.getFieldKeys()) {
			String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
			if (gridKey == null) {
				continue;
			}
			FormulaScope gridFormulaScope = gridKeyMetaGridFormulaScopeMaps.get(gridKey);
			if (gridFormulaScope == null) {
				gridFormulaScope = new FormulaScope(metaForm);
				gridFormulaScope = gridFormulaScope.append(scopeTree.get(gridKey));
				gridKeyMetaGridFormulaScopeMaps.put(gridKey, gridFormulaScope);
			}
			FormulaScope tmpScope = gridFormulaScope.append(scopeTree.get(fieldKey + ".DefaultFormulaValueScope"));
			if (idLookup.hasDefaultValueOrDefaultFormulaValueByFieldKey(fieldKey)) {
				// 表格里的字段有默认值或默认公式
				tmpScope.effect.addFieldKey(fieldKey, false, FireValueChangedType.noFire, null);
			}
		}

		// Each group is stored under ".GridKey." plus the grid key. The map keeps whatever put
		// returns, so the child-grid pass below uses the stored scopes. Replacing the values of
		// existing keys does not disturb the entry-set loop.
		for (Map.Entry<String, FormulaScope> entry : gridKeyMetaGridFormulaScopeMaps.entrySet()) {
			FormulaScope formulaScope2 = entry.getValue();
			formulaScope2 = scopeTree.put(".GridKey." + entry.getKey(), formulaScope2);
			if (formulaScope2 != entry.getValue()) {
				gridKeyMetaGridFormulaScopeMaps.put(entry.getKey(), formulaScope2);
			}
		}

		// 构建ChildrenGrid
		if (gridList != null) {
			// 独立表格的Scope
			FormulaScope independGridScope = new FormulaScope(metaForm);

			FormulaScope gridFormulaScope;
			FormulaScope resultGridFormulaScope;
			for (MetaGrid metaGrid : gridList) {
				String gridKey = metaGrid.getKey();
				String parentGridKey = metaGrid.getParentGridKey();
				if (parentGridKey == null || parentGridKey.length() == 0) {// 是独立的grid
					independGridScope = independGridScope.append(gridKeyMetaGridFormulaScopeMaps.get(gridKey));
				}
				gridFormulaScope = null;
				// Returns null for a grid without children, so no ".ChildrenGrid." entry is made
				// for such a grid.
				resultGridFormulaScope = collectChildGridScopes(gridFormulaScope, metaForm, gridKey, idLookup, gridKeyMetaGridFormulaScopeMaps);
				if (resultGridFormulaScope != null) {
					resultGridFormulaScope.append(gridKeyMetaGridFormulaScopeMaps.get(gridKey));// 加上本身的公式Scope
				}
				if (resultGridFormulaScope != null) {
					resultGridFormulaScope = scopeTree.put(".ChildrenGrid." + gridKey, resultGridFormulaScope);
					independGridScope = independGridScope.append(resultGridFormulaScope);// 有子Grid的grid也加入该Scope
				}
			}
			scopeTree.put(".independGridScope.", independGridScope);
		}

		return scopeTree;
	}

	/**
	 * Depth-first walk of child grids through IDLookup. The accumulator is created at the first
	 * child and passed into each recursive call, whose return value is not used. Example: for G
	 * with child C, and C with child D, the accumulator is made at C and gets C's group, then the
	 * call for C appends D's group to it. The loop expects a non-null child list.
	 */
	private static FormulaScope collectChildGridScopes(FormulaScope resultFormulaScope, MetaForm metaForm, String parentGridKey, IDLookup look,
			Map<String, FormulaScope> gridKeyFormulaScopeMap) {
		List<String> childrenGridKeys = look.getChildGridKeyByGridKey(parentGridKey);
		for (String childGridKey : childrenGridKeys) {
			if (resultFormulaScope == null) {
				resultFormulaScope = new FormulaScope(metaForm);
			}
			resultFormulaScope = resultFormulaScope.append(gridKeyFormulaScopeMap.get(childGridKey));

			collectChildGridScopes(resultFormulaScope, metaForm, childGridKey, look, gridKeyFormulaScopeMap);
		}
		return resultFormulaScope;
	}

	/**
	 * Resolves the effect chain of every entry in the tree with one shared eventStack, which is
	 * empty again after each entry.
	 */
	private static ScopeTree resolveAllEffectChains(MetaForm metaForm, ScopeTree scopeTree) {
		// One stack serves the whole walk; the pushes and pops in resolveEffectChain are balanced.
		Stack<String> eventStack = new Stack<String>();
		Iterator<?> it = scopeTree.getIterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, FormulaScope> entry = (Map.Entry<String, FormulaScope>) it.next();
			resolveEffectChain(metaForm, scopeTree, entry.getKey(), entry.getValue(), eventStack);
		}

		return scopeTree;
	}

	/**
	 * Returns the scope with every effect reached from fieldKey appended. A scope that already
	 * covers the whole document needs no walk. It only takes the parent-document flag when the
	 * form's ".DefaultFormulaUseParentDoc." entry has that flag on either side.
	 */
	private static FormulaScope resolveEffectChain(MetaForm metaForm, ScopeTree scopeTree, String fieldKey, FormulaScope formulaScope, Stack<String> eventStack) {
		if (formulaScope.depend.isIncludeDocument() || formulaScope.effect.isIncludeDocument()) {
			FormulaScope formDocUseParentDocScopeTemp = scopeTree.get(".DefaultFormulaUseParentDoc.");
			if (formDocUseParentDocScopeTemp != null
					&& (formDocUseParentDocScopeTemp.depend.includeParentDocument || formDocUseParentDocScopeTemp.effect.includeParentDocument)) {
				formulaScope.depend.setIncludeParentDocument();
			}
			return formulaScope;
		}

		List<EffectKey> keyWithDebugInfoList = formulaScope.effect.getFieldKeys();
		if (keyWithDebugInfoList == null) {// null说明没有赋值公式
			return formulaScope;
		}

		// A key that is already on the stack means the chain has come back to itself. Example: A
		// affects B and B affects A. The walk from A pushes A, reaches B, pushes B, then meets A
		// again. A's scope is then marked as affecting the whole document, with [A, B] in the
		// debug info, and returned without walking further.
		if (eventStack.contains(fieldKey)) {
			formulaScope.effect.setIncludeDocument(DebugInfos.getDebugInfos("字段" + fieldKey + "赋值链存在循环，" + eventStack.toString()));
			return formulaScope;
		} else {
			// The key stays on the stack only while its own chain is walked, so a key reached
			// again on another branch is not taken for a cycle.
			eventStack.push(fieldKey);
		}
		// The size is read once, so only the keys present when the loop starts are visited. Null
		// keys and keys with no tree entry are skipped.
		int col = keyWithDebugInfoList.size();
		FormulaScope effectFormulaScope;
		for (int i = 0; i < col; i++) {
			EffectKey keyWithDebugInfo = keyWithDebugInfoList.get(i);
			String key = keyWithDebugInfo.getKey();
			if (key == null) {
				continue;
			}
			effectFormulaScope = scopeTree.get(key);
			if (effectFormulaScope != null) {
				// Each reached scope is resolved first, then appended with that key's mustSetValue
				// flag.
				FormulaScope newScope = resolveEffectChain(metaForm, scopeTree, key, effectFormulaScope, eventStack);
				formulaScope = formulaScope.append(newScope, keyWithDebugInfo.mustSetValue);
			}
		}
		// This pop matches the push above. Every early return comes before the push, so the stack
		// ends as it began.
		eventStack.pop();
		return formulaScope;
	}

}
