/*
 * Builds and caches, for each form, a tree of formula scopes keyed by strings that each describe
 * which fields a set of formulas reads and which fields it writes. getScopeTree looks up the cache
 * and, on a miss, builds the tree once under the map's lock. The build first collects per-field
 * scopes from the calc, default-value, value-changed and combo-box formulas. It then runs effect
 * propagation over those entries, so that a field's scope also covers what its downstream
 * assignments touch. After that it adds grid, operation, form-UI and sub-detail aggregate scopes.
 * A listener drops a form's cached tree when that form's metadata changes, so the next
 * getScopeTree call rebuilds it.
 */
package com.vellelia.yes.erp.scope;

import com.vellelia.erp.metaobjectchange.IMetaObjectChangeListener;
import com.vellelia.erp.metaobjectchange.MetaObjectChange;
import com.vellelia.erp.register.ErpConfig;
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
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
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
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static state and helpers; the one cache map is shared by every caller in the process,
 * so a tree built for one context is reused for all later contexts that ask for the same form.
 */
public class ScopeTreeBuilder {
	private static final Logger logger = LoggerFactory.getLogger(ScopeTreeBuilder.class);

	/**
	 * Shared debug tag attached to every field key this builder adds, so later diagnostics can
	 * trace an entry back to this builder.
	 */
	private static DebugInfos debugInfo = DebugInfos.getDebugInfos("com.vellelia.yes.erp.scope.ScopeTreeBuilder.builder()");
	/**
	 * Cache of built trees keyed by form; getScope and putCache write to it. Every access goes
	 * through a synchronized map whose lock is the map itself, the same lock held by
	 * getScopeTree's miss path.
	 */
	private static Map<MetaForm, ScopeTree> metaForm2ScopeTree = Collections.synchronizedMap(new HashMap<MetaForm, ScopeTree>());

	static {
		// Registered once at class load; without it a form whose metadata was edited would keep
		// returning a tree built from its old definition.
		MetaObjectChange.register(new IMetaObjectChangeListener() {
			@Override
			public void changeMetaForm(MetaForm metaForm) throws Throwable {
				// Only the edited form's entry is evicted; the data-object and whole-metadata
				// callbacks leave the cache untouched.
				metaForm2ScopeTree.remove(metaForm);
			}

			@Override
			public void changeMetaDataObject(MetaDataObject metaDataObject) throws Throwable {
			}

			@Override
			public void changeMetaAll() {
			}
		});
	}

	/**
	 * Returns the cached tree for the form, building it on first request. The unlocked get keeps
	 * cache hits cheap. The second get inside the lock stops two threads that missed together from
	 * both building and overwriting each other's tree.
	 */
	public static ScopeTree getScopeTree(DefaultContext context, MetaForm form) throws Throwable {
		ScopeTree result = ScopeTreeBuilder.metaForm2ScopeTree.get(form);
		if (result == null) {
			// The whole build runs while the map's lock is held, so builds for different forms run
			// one at a time, and other cache calls wait until the build finishes.
			synchronized (ScopeTreeBuilder.metaForm2ScopeTree) {
				result = ScopeTreeBuilder.metaForm2ScopeTree.get(form);
				if (result == null) {
					// A throw from the build leaves nothing in the cache, so the next call tries
					// again.
					result = ScopeTreeBuilder.createScopeTree(context, form);
					ScopeTreeBuilder.metaForm2ScopeTree.put(form, result);
				}
			}
		}
		return result;
	}

	/**
	 * Plain lookup with no build; returns null when the form has not been built yet or was evicted
	 * by the change listener.
	 */
	public static ScopeTree getCache(MetaForm form) {
		return ScopeTreeBuilder.metaForm2ScopeTree.get(form);
	}

	/**
	 * Replaces any entry for the form, for callers that build or adjust a tree themselves.
	 */
	public static void putCache(MetaForm form, ScopeTree tree) {
		ScopeTreeBuilder.metaForm2ScopeTree.put(form, tree);
	}

	/**
	 * Gets the per-formula scope table for the form from the shared formula-scope cache, using the
	 * context's metadata factory, and hands it to builder.
	 */
	private static ScopeTree createScopeTree(DefaultContext context, MetaForm form) throws Throwable {
		MetaFormAllFormulaScope scope = MetaFormAllFormulScopeCache.instance.processAllFormula(context.getVE().getMetaFactory(), form);
		return ScopeTreeBuilder.builder(context, form, scope);
	}

	/**
	 * Fills a fresh ScopeTree in a fixed order. Field scopes, item-filter, macro and default
	 * entries come first, then effect propagation. Grid, per-item, operation and form-UI entries
	 * follow, then grid aggregates and sub-detail scopes. Later steps read entries stored by
	 * earlier ones, such as each grid's ".UIScope" and the fields' ".DefaultFormulaValueScope", so
	 * the order must be kept.
	 */
	public static ScopeTree builder(DefaultContext context, MetaForm form, MetaFormAllFormulaScope scope) throws Throwable {

		// 构造的Scope树，Key相关说明如下
		// 1、fieldKey：表示表单中字段的计算、赋值、显示符合连锁的Scope
		// 2、fieldKey + ".DefaultFormulaValueScope"：表示表单中字段默认值相关Scope
		// 3、GridKey + ".UIScope"：表示和网格相关的Scope树，包括-列的显示和Enable、单元格的Enable和CheckRule、行的CheckRule
		// 4、GridKey：表示和网格相关的Scope树，包括-表的行赋值、行的Enable、行的CheckRule
		// 5、".GridKey." + GridKey：表示和网格相关的Scope树，包括-网格的默认行赋值
		// 6、".ChildrenGrid." + GridKey：表示表单中子网格相关的系列Scope树(包括当前网格)
		// 7、".operationUIProcess.", ：表示Form上操作的显示和Enable相关Scope
		// 8、".formUIProcess.",：表示通过FormUI运行的值变化连锁中包含的Scope
		// 9、".DefaultFormulaUseParentDoc.", ：表示表单中标定了使用主表或父表数据相关Scope的
		// 10、".FormDefaultFormulaValue.", ：表示表单默认初始化时相关Scope

		ScopeTree result = new ScopeTree(form);

		// Forms outside the configured project get an empty tree rather than an exception; callers
		// then find no scope for any key.
		if (!ErpConfig.isErpConfig(form.getProjectKey())) {
			return result;
		}

		// The calc tree maps a field key to the calc formulas whose values depend on that field.
		CalcTree calcTree = CalcTreeCache.getCalcTree(context, form);

		// IDLookup supplies the per-field metadata used below: default formulas, value-changed
		// scripts, components, item filters and grids.
		IDLookup idLookup = IDLookup.getIDLookup(form);

		// Accumulates every calc and default formula scope on the form; it is later stored as
		// ".DefaultFormulaUseParentDoc.", which effect propagation reads.
		FormulaScope fdsInDoc = new FormulaScope(form);
		// Form-wide default-value scope; grid total-row fields are kept out of it.
		FormulaScope defaltFormulaValueScope = new FormulaScope(form);
		// Accumulates visible, check-rule and enable scopes that need server-side functions,
		// across fields, grid columns, cells, rows and operations; it is stored only near the end
		// of builder, after every contributor has been appended.
		FormulaScope formUIProessScope = new FormulaScope(form);

		// First pass over the fields: builds each field's own scope and its default-value-only
		// scope.
		for (String fieldKey : idLookup.getFieldKeys()) {
			FormulaScope fs = new FormulaScope(form);
			FormulaScope defaltFormulaValueFs = new FormulaScope(form);
			// A null result means no calc formula reads this field, so the field gets no calc
			// contribution.
			CalcAffectItemSet calcAffectSet = calcTree.getAffect(fieldKey);
			if (calcAffectSet != null) {
				for (Iterator<? extends IExprItemObject> iterator1 = calcAffectSet.getArray().iterator(); iterator1.hasNext();) {
					IExprItemObject itemObj1 = iterator1.next();
					// Type 0 is a single calc item and type 1 a set of calc items; other object
					// types add nothing here.
					switch (itemObj1.getObjectType()) {
					case 0: // CalcItem
						CalcItem e1 = (CalcItem) itemObj1;
						FormulaScope defaultScope = scope.getScope(e1.getFormulaValue());
						fs = fs.append(defaultScope);
						// Records the item key as an effect with firing enabled, so propagation
						// later follows the chain from this field into that key's scope.
						fs.effect.addFieldKey(itemObj1.getSource(), true, FireValueChangedType.fire, debugInfo);
						fdsInDoc = fdsInDoc.append(defaultScope);
						break;
					// For a set, each member's formula is merged and each member's target is
					// recorded as an effect, so one source field can fan out to several targets.
					case 1: // CalcItemSet
						CalcItemSet sets1 = (CalcItemSet) itemObj1;
						for (Iterator<CalcItem> setIterator1 = sets1.iterator(); setIterator1.hasNext();) {
							CalcItem e = setIterator1.next();
							FormulaScope defaultSetScope = scope.getScope(e.getFormulaValue());
							fs = fs.append(defaultSetScope);
							fs.effect.addFieldKey(e.getTarget(), true, FireValueChangedType.fire, debugInfo);
							fdsInDoc = fdsInDoc.append(defaultSetScope);
						}
						break;
					default:
						break;
					}
				}
			}

			// An empty default formula is treated the same as none, so the field then gets no
			// default-value contribution.
			String defalutFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			// 默认值
			if (defalutFormulaValue != null && defalutFormulaValue.length() > 0) {
				FormulaScope fsDefaltFormulaValue = scope.getScope(defalutFormulaValue);
				fs = fs.append(fsDefaltFormulaValue);
				// 值依赖的字段
				MetaDataBinding dataBinding = idLookup.getMetaDataBinding(fieldKey);
				// The binding's value dependency lists extra fields the default value relies on;
				// they become depend keys of the field scope.
				if (dataBinding != null) {
					String valueDependency = dataBinding.getValueDependency();
					if (valueDependency != null && valueDependency.length() > 0) {
						fs.depend.addDependFieldKeys(valueDependency);
					}
				}

				fdsInDoc = fdsInDoc.append(fsDefaltFormulaValue);
				defaltFormulaValueFs = defaltFormulaValueFs.append(fsDefaltFormulaValue);
				// Total-row fields still get their own default scope and join the document-wide
				// scope, but not the form-level default scope.
				if (!idLookup.isGridTotalRowFields(fieldKey)) {// 排除合计行
					defaltFormulaValueScope = defaltFormulaValueScope.append(fsDefaltFormulaValue);
				}
			}

			// 值变化连锁
			String[] valueChangeds = idLookup.getValueChangedsByFieldKey(fieldKey);
			// Each value-changed script is looked up by its own scope; the lookup may return null.
			for (String valueChanged : valueChangeds) {
				FormulaScope fsValueChanged = scope.getValueChangedScope(valueChanged);
				// A script that uses only UI functions is not merged; the field is just flagged,
				// so its server-side scope does not take in functions that cannot run there. A
				// null scope falls to the merge branch.
				if (fsValueChanged != null && fsValueChanged.depend.isHasOnlyUIFunction()) {
					fs.depend.setValueChangedHasOnlyUIFunction();
				} else {
					fs = fs.append(fsValueChanged);
				}
			}
			// 构造的Scope树Key为fieldKey

			// 下拉框
			MetaComponent component = idLookup.getComponentByKey(fieldKey);
			// Combo boxes whose items come from a formula also depend on whatever that formula
			// reads.
			if (component instanceof MetaComboBox) {
				MetaBaseScript formulaItems = ((MetaComboBox) component).getFormulaItems();
				if (formulaItems != null) {
					fs = fs.append(scope.getScope(formulaItems.getContent()));
				}
			}

			// Merges the enable, visible and check-rule dependencies of this field and of every
			// field its scope already depends on; this call reads fs.depend, so it must follow all
			// the appends above.
			fs = fs.append(buildFieldScope(result, context, scope, form, fieldKey, fs));
			result.put(fieldKey, fs);

			// 构造的Scope树Key为fieldKey + ".DefaultFormulaValueScope"
			result.put(fieldKey + ".DefaultFormulaValueScope", defaltFormulaValueFs);

			// Fields without a component contribute nothing to the form-UI scope.
			if (component != null) {
				// 收集到".formUIProcess."的Scope中

				// 显示
				String visible = component.getVisible();
				if (visible != null && visible.length() > 0) {
					FormulaScope fsVisible = scope.getScope(visible);
					// Same filter as appendIfUsable: the formula must call a server-side function
					// and must not call a UI-only one.
					if (fsVisible != null && !fsVisible.depend.isHasOnlyUIFunction() && fsVisible.depend.isHasERPMidFunction()) {
						formUIProessScope = formUIProessScope.append(fsVisible);
					}

				}

				// 校验公式
				String checkRule = component.getCheckRule();
				if (checkRule != null && checkRule.length() > 0) {
					FormulaScope fsCheckRule = scope.getScope(checkRule);
					if (fsCheckRule != null && fsCheckRule.depend.isHasERPMidFunction()) {
						// A check rule that needs server-side functions must not also use UI-only
						// functions; a form that breaks this fails the whole build with an
						// AssertionError, and nothing is cached.
						if (fsCheckRule.depend.isHasOnlyUIFunction()) {
							throw new AssertionError("CheckRule中不允许出现只能在界面运行的函数，字段" + fieldKey + "的CheckRule：" + checkRule + "不符合。");
						}
						formUIProessScope = formUIProessScope.append(fsCheckRule);
					}
				}

				// 设置Enable
				String enable = component.getEnable();
				if (enable != null && enable.length() > 0) {
					FormulaScope fsEnable = scope.getScope(enable);
					if (fsEnable != null && !fsEnable.depend.isHasOnlyUIFunction() && fsEnable.depend.isHasERPMidFunction()) {
						formUIProessScope = formUIProessScope.append(fsEnable);
					}
				}
			}

		}

		// Second pass, after every field scope exists: records scopes for item-filter parameter
		// formulas.
		for (String fieldKey : idLookup.getFieldKeys()) {
			MetaItemFilterCollection itemFilterCollection = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
			if (itemFilterCollection == null) {
				continue;
			}
			for (Iterator<MetaItemFilter> iterator = itemFilterCollection.iterator(); iterator.hasNext();) {
				MetaItemFilter itemFilter = iterator.next();
				for (Iterator<MetaFilter> iterator2 = itemFilter.iterator(); iterator2.hasNext();) {
					MetaFilter metaFilter = iterator2.next();
					// A filter is processed when its type is 3, or when its implementation is
					// anything other than the named condition filter class.
					if (metaFilter.getType() == 3 || !"com.vellelia.yes.erp.condition.Filter".equals(metaFilter.getImpl())) {
						for (Iterator<MetaFilterValue> iterator3 = metaFilter.iterator(); iterator3.hasNext();) {
							MetaFilterValue metaFilterValue = iterator3.next();
							if (metaFilterValue.getType() != 1) { // 只处理按公式解析的参数值
								continue;
							}
							// The parameter text itself is both the formula looked up and part of
							// the tree key, e.g. field "A" with parameter formula "X" is stored
							// under "A.ItemFilter.X".
							String itemFilterKey = metaFilterValue.getParaValue();
							FormulaScope valueExprFormulaScope = scope.getScope(itemFilterKey);
							// Only parameters that call server-side functions are stored; the rest
							// get no entry.
							if (valueExprFormulaScope != null && valueExprFormulaScope.depend.isHasERPMidFunction()) {
								result.put(fieldKey + ".ItemFilter." + itemFilterKey, valueExprFormulaScope);
							}

						}
					}
				}
			}
		}

		// Every macro used by the form's formulas gets its own entry keyed ".macro." plus the
		// macro key.
		Iterator<Object> iteratorMacros = scope.getMacroIterator();
		while (iteratorMacros.hasNext()) {
			MetaMacro macro = (MetaMacro) iteratorMacros.next();
			FormulaScope macroScope = scope.getMacroScope(macro);
			result.put(".macro." + macro.getKey(), macroScope);
		}

		// 使用主表或父表数据
		result.put(".DefaultFormulaUseParentDoc.", fdsInDoc);
		// Both entries are stored before propagateEffects because propagateEffect reads
		// ".DefaultFormulaUseParentDoc." to decide whether to mark a scope as using the parent
		// document.
		result.put(".FormDefaultFormulaValue.", defaltFormulaValueScope);
		// UI-only functions in the form defaults are only logged, unlike check rules, which abort
		// the build.
		boolean hasOnlyOIUFunction = defaltFormulaValueScope.depend != null ? defaltFormulaValueScope.depend.isHasOnlyUIFunction() : false;
		if (hasOnlyOIUFunction) {
			String formKey = form.getKey();
			logger.error("表单{}默认值中不允许出现只能在界面运行的函数, {}", formKey, defaltFormulaValueScope.depend.getOnlyUIFunctionNames());
		}

		// Propagation covers only the entries stored so far; the grid, per-item and operation
		// entries added below are not propagated.
		result = propagateEffects(form, result);

		// 处理网格
		List<MetaGrid> grids = idLookup.getMetaGrids();
		// Per grid: column UI scopes, new-empty-row scope, caption scopes, column-expand scopes,
		// then detail-row cell and row scopes.
		if (grids != null) {
			for (MetaGrid metaGrid : grids) {
				String gridKey = metaGrid.getKey();
				// The new-empty-row formula's scope is stored as gridKey + ".GridNewEmptyRow" and
				// later folded into ".independGridScope.".
				String newRowExpr = metaGrid.getNewEmptyRow();
				FormulaScope rowUIProcess = new FormulaScope(form);
				FormulaScope gridNewEmptyRow = new FormulaScope(form);
				gridNewEmptyRow.append(scope.getScope(newRowExpr));

				FormulaScope formulaCaption = new FormulaScope(form);
				// Only top-level columns are checked for visible, enable and caption formulas;
				// nested columns are visited below only for column expansion.
				for (Iterator<MetaGridColumn> gridColumnIter = metaGrid.getColumnCollection().iterator(); gridColumnIter.hasNext();) {
					MetaGridColumn gridColumn = gridColumnIter.next();
					// 字段显示
					String visible = gridColumn.getVisible();
					if (visible != null && visible.length() > 0) {
						FormulaScope fsVisible = scope.getScope(visible);
						if (fsVisible != null && !fsVisible.depend.isHasOnlyUIFunction() && fsVisible.depend.isHasERPMidFunction()) {
							rowUIProcess = rowUIProcess.append(fsVisible);
						}
						formUIProessScope.append(fsVisible);
					}

					// 字段Enable
					visible = gridColumn.getEnable();
					if (visible != null && visible.length() > 0) {
						FormulaScope fsEnable = scope.getScope(visible);
						if (fsEnable != null && !fsEnable.depend.isHasOnlyUIFunction() && fsEnable.depend.isHasERPMidFunction()) {
							rowUIProcess = rowUIProcess.append(fsEnable);
						}
						formUIProessScope.append(fsEnable);
					}

					// 列动态标题表达式
					String fc = gridColumn.getFormulaCaption();
					// A dynamic caption depends both on its own formula and on the dependencies of
					// every field that formula reads.
					if (ERPStringUtil.isNotBlankOrNull(fc)) {
						FormulaScope fsFormulaCaptionScope = scope.getScope(fc);
						if (fsFormulaCaptionScope != null) {
							formulaCaption.append(fsFormulaCaptionScope);
							// Each field read by the caption is looked up in the field entries
							// from the first pass, and that field's depend set is merged into the
							// caption scope.
							List<KeyWithDebugInfo> dependFields = fsFormulaCaptionScope.depend.getFieldKeys();
							if (dependFields != null) {
								for (KeyWithDebugInfo depend : dependFields) {
									FormulaScope fsDependOne = result.get(depend.getKey());
									// Skips the case where the field's entry is the caption scope
									// itself, which would merge a scope into its own depend set.
									if (fsDependOne != fsFormulaCaptionScope) {
										formulaCaption.depend.append(fsDependOne.depend);
									}
								}
							}
						}
					}

					// Expanding columns store their expansion formula under ".columnExpand." plus
					// the expansion's column key; a blank formula gets no entry.
					if (gridColumn.isColumnExpand()) {
						MetaColumnExpand columnExpand = gridColumn.getColumnExpand();
						String expr = columnExpand.getContent();
						if (!StringUtil.isBlankOrNull(expr)) {
							FormulaScope columnExpandScope = scope.getScope(expr);
							result.put(".columnExpand." + columnExpand.getColumnKey(), columnExpandScope);
						}
						// 取出二层复杂表头中的扩展列
						MetaGridColumnCollection metaGridColumnCollection = gridColumn.getColumnCollection();
						// Handles a two-level header: child columns of an expanding column can
						// carry their own expansion formula.
						if (metaGridColumnCollection != null) {
							for (Iterator<MetaGridColumn> iterator1 = metaGridColumnCollection.iterator(); iterator1.hasNext();) {
								MetaGridColumn metaGridColumn = iterator1.next();
								if (metaGridColumn.isColumnExpand()) {
									MetaColumnExpand columnExpand1 = metaGridColumn.getColumnExpand();
									String expr1 = columnExpand1.getContent();
									if (StringUtil.isBlankOrNull(expr1)) {
										continue;
									}
									FormulaScope columnExpandScope1 = scope.getScope(expr1);
									result.put(".columnExpand." + columnExpand1.getColumnKey(), columnExpandScope1);
								}
							}
						}
					}
				}
				// Caption, column-UI and new-empty-row entries are stored for every grid, even
				// when empty, because collectSubDetailScopes and putGridScopes read them back by
				// key.
				result.put(metaGrid.getKey() + ".formulaCaption", formulaCaption);
				// 列的显示和Enable相关Scope
				result.put(gridKey + ".GridColumUIScope", rowUIProcess);
				result.put(gridKey + ".GridNewEmptyRow", gridNewEmptyRow);
				MetaGridRow metaRow = metaGrid.getDetailMetaRow();
				// Builds gridKey + ".UIRowChangedScope" from the enable and visible trees; it
				// returns without storing anything when the grid has no detail row.
				putGridRowScopes(result, context, scope, form, metaGrid);
				// Grids without a detail row get no cell, row-check or ".UIScope" entries, and
				// their cells' field scopes are left as they are.
				if (metaRow != null) {
					FormulaScope formRowEnableScope = new FormulaScope(form);
					FormulaScope formRowCheckRuleScope = new FormulaScope(form);
					// Cell enable and check-rule scopes are merged into two row-wide scopes, so
					// any cell's rule counts for the whole row.
					for (Iterator<MetaGridCell> gridCellIter = metaRow.iterator(); gridCellIter.hasNext();) {
						MetaGridCell gridCell = gridCellIter.next();

						// Enable公式
						String enableExpr = gridCell.getEnable();
						if (enableExpr != null && enableExpr.length() > 0) {
							FormulaScope fsEnable = scope.getScope(enableExpr);
							if (fsEnable != null && !fsEnable.depend.isHasOnlyUIFunction() && fsEnable.depend.isHasERPMidFunction()) {
								formRowEnableScope = formRowEnableScope.append(fsEnable);
							}
						}

						// 校验公式
						String checkRule = gridCell.getCheckRule();
						if (checkRule != null && checkRule.length() > 0) {
							FormulaScope fsCheckRule = scope.getScope(checkRule);
							if (fsCheckRule != null && fsCheckRule.depend.isHasERPMidFunction()) {
								// Same rule as for field check rules: a server-side check rule
								// with UI-only functions aborts the build.
								if (fsCheckRule.depend.isHasOnlyUIFunction()) {
									throw new AssertionError("CheckRule中不允许出现只能在界面运行的函数，字段" + gridCell.getKey() + "的CheckRule：" + checkRule + "不符合。");
								}
								formRowCheckRuleScope = formRowCheckRuleScope.append(fsCheckRule);
							}
						}
					}

					// 单元格的Enable和CheckRule相关Scope
					FormulaScope rowUIProcessScope = new FormulaScope(form);
					// The row-wide scopes are filtered again as a whole. Each one is stored under
					// its own key and joins the form-UI scope only when it passes.
					if (formRowEnableScope != null && !formRowEnableScope.depend.isHasOnlyUIFunction() && formRowEnableScope.depend.isHasERPMidFunction()) {
						// Enable
						formUIProessScope = formUIProessScope.append(formRowEnableScope);
						rowUIProcessScope = rowUIProcessScope.append(result.put(gridKey + ".cellEnableScope", formRowEnableScope));
					}
					if (formRowCheckRuleScope != null && !formRowCheckRuleScope.depend.isHasOnlyUIFunction() && formRowCheckRuleScope.depend.isHasERPMidFunction()) {
						// CheckRule
						formUIProessScope = formUIProessScope.append(formRowCheckRuleScope);
						rowUIProcessScope = rowUIProcessScope.append(result.put(gridKey + ".cellCheckRuleScope", formRowCheckRuleScope));
					}

					// Row-level check rules of the detail row; a blank or unknown rule whose scope
					// lookup gives null is skipped by the null check.
					FormulaScope rowCheckRuleScope = new FormulaScope(form);
					MetaUICheckRuleCollection rowCheckRuleCollection = metaRow.getCheckRuleCollection();
					if (rowCheckRuleCollection != null && rowCheckRuleCollection.size() > 0) {
						for (Iterator<MetaUICheckRule> iterator2 = rowCheckRuleCollection.iterator(); iterator2.hasNext();) {
							MetaUICheckRule rowCheckRule = iterator2.next();
							String rowCheckRuleString = rowCheckRule.getContent();
							FormulaScope fsCheckRule = scope.getScope(rowCheckRuleString);
							if (fsCheckRule != null && fsCheckRule.depend.isHasERPMidFunction()) {
								if (fsCheckRule.depend.isHasOnlyUIFunction()) {
									throw new AssertionError("CheckRule中不允许出现只能在界面运行的函数，行" + metaRow.getKey() + "的CheckRule：" + rowCheckRuleString + "不符合。");
								}
								rowCheckRuleScope = rowCheckRuleScope.append(fsCheckRule);
								formUIProessScope = formUIProessScope.append(fsCheckRule);
							}
						}
					}

					// 构造的Scope树Key为gridKey + ".UIScope"
					// 整理单元格的Enable和CheckRule、行的CheckRule以及列的显示和Enable
					FormulaScope gridUIScope = new FormulaScope(form).append(rowUIProcessScope).append(rowCheckRuleScope).append(rowUIProcess);

					// Combines cell, row-check and column UI scopes for the grid; putGridScopes
					// later merges this entry into the grid's own scope.
					result.put(gridKey + ".UIScope", gridUIScope);

					// 再针对网格中每个字段的元数据定义依赖，按照字段分拆
					for (Iterator<MetaGridCell> cellIter = metaRow.iterator(); cellIter.hasNext();) {
						MetaGridCell gridCell = cellIter.next();
						// Select cells are skipped; each other cell's field scope takes in the
						// row-wide cell and row-check scopes, so editing any cell pulls in the
						// whole row's UI rules.
						if (gridCell.isSelect()) {
							continue;
						}
						// Assumes every non-select cell key got a field entry in the first pass.
						result.get(gridCell.getKey()).append(rowUIProcessScope).append(rowCheckRuleScope);
					}
				}

			}
		}

		// For every key on the form, stores its enable and visible scopes when the lookup gives
		// one, and its check-rule scope.
		for (Iterator<String> iter = form.getAllKeys().iterator(); iter.hasNext();) {
			String itemKey = iter.next();
			// 设置Enable
			FormulaScope enableFs = scope.getScope(idLookup.getEnable(itemKey));
			if (enableFs != null) {
				result.put(itemKey + ".EnableScope", enableFs);
			}

			// 显示
			FormulaScope visibleFs = scope.getScope(idLookup.getVisible(itemKey));
			if (visibleFs != null) {
				result.put(itemKey + ".VisibleScope", visibleFs);
			}

			// CheckRule
			FormulaScope checkRuleScope = new FormulaScope(form);
			// All check rules of the item are merged into one scope before storing, with no
			// server-function filter.
			List<String> checkRules = IDLookup.getIDLookup(form).getCheckRuleByFieldKey(itemKey);
			if (checkRules != null && checkRules.size() > 0) {
				for (String checkRule : checkRules) {
					FormulaScope fsCheckRule = scope.getScope(checkRule);
					checkRuleScope.append(fsCheckRule);
				}
			}
			// The scope was created just above, so this test always passes and every item gets a
			// ".CheckRuleScope" entry, empty when it has no rules.
			if (checkRuleScope != null) {
				result.put(itemKey + ".CheckRuleScope", checkRuleScope);
			}
		}

		// Stays null when the form has no grid extension operations, so ".gridOperationUIProcess."
		// is only stored when some exist.
		FormulaScope fsExtOpt = null;

		Map<String, MetaExtOpt> id2OperationMap = idLookup.getAllGridExtOpts();
		// Extension operations from every grid feed both the grid-operation scope and the form-UI
		// scope.
		if (id2OperationMap != null && id2OperationMap.size() > 0) {
			fsExtOpt = new FormulaScope(form);
			collectExtOptScopes(result, scope, id2OperationMap, formUIProessScope, fsExtOpt);
			result.put(".gridOperationUIProcess.", fsExtOpt);
		}

		// Form operations, including nested operation collections, feed the operation scope and
		// the form-UI scope.
		FormulaScope operations = new FormulaScope(form);
		collectOperationScopes(scope, form.getOperationCollection(), formUIProessScope, operations);
		if (fsExtOpt != null) {
			operations = operations.append(fsExtOpt);
		}
		result.put(".operationUIProcess.", operations);

		// Stored only now, after grids, cells, rows and operations have all appended to it.
		result.put(".formUIProcess.", formUIProessScope);
		// Must run after the grid ".UIScope" and ".GridNewEmptyRow" entries and the fields'
		// ".DefaultFormulaValueScope" entries exist, since it reads them.
		putGridScopes(result, context, form, scope);

		// Must run last among the grid steps because it reads each grid's cell, caption and
		// column-UI entries.
		collectSubDetailScopes(result, context, form, scope);
		return result;
	}

	/**
	 * For each extension operation with a non-blank key, stores its visible and enable scopes
	 * under key + ".ExtOpt.VisibleScope" and ".ExtOpt.EnableScope". This happens whether or not
	 * the scope passes the server-function filter. Only passing scopes are merged into the
	 * grid-operation and form-UI aggregates.
	 */
	private static void collectExtOptScopes(ScopeTree result, MetaFormAllFormulaScope scope, Map<String, MetaExtOpt> id2OperationMap, FormulaScope formUIProessScope, FormulaScope gridOperationUIProcessScope) {
		if (id2OperationMap == null) {
			return;
		}
		// Map order decides append order only; every entry is visited.
		for (Iterator<Entry<String, MetaExtOpt>> iterator = id2OperationMap.entrySet().iterator(); iterator.hasNext();) {
			Entry<String, MetaExtOpt> entry = iterator.next();
			String operationKey = entry.getKey();
			// Blank keys are skipped entirely, since they could not form a usable tree key.
			if (StringUtils.isBlank(operationKey)) {
				continue;
			}
			MetaExtOpt operation = entry.getValue();
			String visible = operation.getVisible();
			if (StringUtils.isNotBlank(visible)) {
				FormulaScope fsVisible = scope.getScope(visible);
				if (fsVisible != null && fsVisible.depend.isHasERPMidFunction() && !fsVisible.depend.isHasOnlyUIFunction()) {
					gridOperationUIProcessScope = gridOperationUIProcessScope.append(fsVisible);
					formUIProessScope = formUIProessScope.append(fsVisible);
				}
				// The unfiltered scope is stored even when the lookup gave null.
				result.put(operationKey + ".ExtOpt.VisibleScope", fsVisible);
			}

			String enable = operation.getEnable();
			if (StringUtils.isNotBlank(enable)) {
				FormulaScope fsEnable = scope.getScope(enable);
				if (fsEnable != null && fsEnable.depend.isHasERPMidFunction() && !fsEnable.depend.isHasOnlyUIFunction()) {
					gridOperationUIProcessScope = gridOperationUIProcessScope.append(fsEnable);
					formUIProessScope = formUIProessScope.append(fsEnable);
				}
				result.put(operationKey + ".ExtOpt.EnableScope", fsEnable);
			}
		}
	}

	private static boolean isValidFactory(IMetaFactory factory) {
		return true;
	}

	/**
	 * Walks the operation collection depth-first. Each operation and each nested collection
	 * contributes its own visible and enable scopes when they call server-side functions and no
	 * UI-only ones. Then the nested collection's children are visited.
	 */
	private static void collectOperationScopes(MetaFormAllFormulaScope scope, MetaOperationCollection operationCollection, FormulaScope formUIProessScope, FormulaScope operationUIProcessScope) {
		if (operationCollection != null) {
			for (Iterator<? extends KeyPairCompositeObject> iterator = operationCollection.iterator(); iterator.hasNext();) {
				KeyPairCompositeObject compositeObject = iterator.next();
				// Other kinds of composite objects in the collection are ignored.
				if (compositeObject instanceof MetaOperation) {
					MetaOperation operation = (MetaOperation) compositeObject;
					FormulaScope fsVisible = scope.getScope(operation.getVisible());
					if (fsVisible != null && fsVisible.depend.isHasERPMidFunction() && !fsVisible.depend.isHasOnlyUIFunction()) {
						operationUIProcessScope = operationUIProcessScope.append(fsVisible);
						formUIProessScope = formUIProessScope.append(fsVisible);
					}
					FormulaScope fsEnable = scope.getScope(operation.getEnable());
					if (fsEnable != null && fsEnable.depend.isHasERPMidFunction() && !fsEnable.depend.isHasOnlyUIFunction()) {
						operationUIProcessScope = operationUIProcessScope.append(fsEnable);
						formUIProessScope = formUIProessScope.append(fsEnable);
					}
				} else if (compositeObject instanceof MetaOperationCollection) {
					MetaOperationCollection o = (MetaOperationCollection) compositeObject;
					FormulaScope fsVisible = scope.getScope(o.getVisible());
					if (fsVisible != null && fsVisible.depend.isHasERPMidFunction() && !fsVisible.depend.isHasOnlyUIFunction()) {
						operationUIProcessScope = operationUIProcessScope.append(fsVisible);
						formUIProessScope = formUIProessScope.append(fsVisible);
					}
					FormulaScope fsEnable = scope.getScope(o.getEnable());
					if (fsEnable != null && fsEnable.depend.isHasERPMidFunction() && !fsEnable.depend.isHasOnlyUIFunction()) {
						operationUIProcessScope = operationUIProcessScope.append(fsEnable);
						formUIProessScope = formUIProessScope.append(fsEnable);
					}
					// The same aggregate scopes are passed down, so nested operations add to the
					// same totals as their parents.
					collectOperationScopes(scope, o, formUIProessScope, operationUIProcessScope);
				}
			}
		}
	}

	/**
	 * Runs effect propagation for one macro's scope against the form's cached tree, under the key
	 * ".metaMacro." plus the macro key. It does nothing when the form has no cached tree yet. It
	 * does not store the scope in the tree.
	 */
	public static void processFormulaScopeEffectField(FormulaScope fs, MetaForm form, MetaMacro macro) {
		Stack<String> stack = new Stack<String>();
		// Reads the cache directly, so it never triggers a build.
		ScopeTree result = ScopeTreeBuilder.metaForm2ScopeTree.get(form);
		if (result == null) {
			return;
		}
		// A fresh stack is used, so loop detection starts over for this macro.
		propagateEffect(form, result, ".metaMacro." + macro.getKey(), fs, stack);
	}

	/**
	 * Collects, into a single scope for the grid's detail row, the enable and visible formulas
	 * that a change in any cell of that row triggers, and records each triggering source as a
	 * depend key.
	 */
	private static void putGridRowScopes(ScopeTree result, DefaultContext context, MetaFormAllFormulaScope scope, MetaForm form, MetaGrid metaGrid) throws Throwable {
		MetaGridRow metaRow = metaGrid.getDetailMetaRow();
		if (metaRow == null) {
			return;
		}
		FormulaScope fs = new FormulaScope(form);
		// The enable and visible trees map a field key to the enable and visible items whose
		// formulas read it.
		EnableTree enableTree = EnableTreeCache.getEnableTree(context, form);
		VisibleTree visibleTree = VisibleTreeCache.getVisibleTree(context, form);
		for (Iterator<MetaGridCell> cellIter = metaRow.iterator(); cellIter.hasNext();) {
			MetaGridCell cell = cellIter.next();
			String target = cell.getKey();
			EnableAffectItemSet enableAffectSet = enableTree.getAffect(target);
			if (enableAffectSet != null) {
				ArrayList<? extends IExprItemObject> list = enableAffectSet.getArray();
				for (IExprItemObject itemObj : list) {
					EnableItem e = null;
					// Only single items (type 0) are handled here; item sets are ignored.
					switch (itemObj.getObjectType()) {
					case 0: // EnableItem
						e = (EnableItem) itemObj;
						List<Item> affectedItems = e.getItems();
						for (Item item : affectedItems) {
							FormulaScope tempFs = scope.getScope(item.getContent());
							if (tempFs != null && !tempFs.depend.isHasOnlyUIFunction() && tempFs.depend.isHasERPMidFunction()) {
								fs = fs.append(tempFs);
							}
						}
						// Adds the source as a depend key even when none of the item's formulas
						// passed the filter.
						fs.depend.addFieldKey(e.getSource(), debugInfo);
						break;
					default:
					}
				}
			}
			VisibleAffectItemSet visibleAffectSet = visibleTree.getAffect(target);
			if (visibleAffectSet != null) {
				ArrayList<? extends IExprItemObject> list = visibleAffectSet.getArray();
				for (IExprItemObject itemObj : list) {
					VisibleItem e = null;
					switch (itemObj.getObjectType()) {
					case 0: // VisibleItem
						e = (VisibleItem) itemObj;
						List<Item> affectedItems = e.getItems();
						for (Item item : affectedItems) {
							FormulaScope tempFs = scope.getScope(item.getContent());
							if (tempFs != null && !tempFs.depend.isHasOnlyUIFunction() && tempFs.depend.isHasERPMidFunction()) {
								fs = fs.append(tempFs);
							}
						}
						fs.depend.addFieldKey(e.getSource(), debugInfo);
						break;
					default:
					}
				}
			}
		}
		// One entry per grid, shared by all cells of its detail row.
		result.put(metaGrid.getKey() + ".UIRowChangedScope", fs);
	}

	/**
	 * Groups structured sub-detail components and sub-detail grids by parent grid key. It merges
	 * their server-side visible, check-rule and enable scopes, and stores each group as
	 * parentGridKey + ".SubDetailScope" when the group as a whole passes the filter.
	 */
	private static void collectSubDetailScopes(ScopeTree result, DefaultContext context, MetaForm form, MetaFormAllFormulaScope scope) {
		IDLookup idLookup = IDLookup.getIDLookup(form);

		// 整理结构化子明细
		List<MetaComponent> components = idLookup.getAllComponent();
		Map<String, FormulaScope> parentGridToSubDetail = new HashMap<String, FormulaScope>();
		// A parent key with several sub-detail components or grids gets one shared scope, created
		// on first use.
		if (components != null) {
			for (MetaComponent component : components) {
				// Only components marked as sub-detail are grouped; all others are ignored here.
				if (component.isSubDetail()) {
					String parentGridKey = component.getParentGridKey();
					FormulaScope fsSubDetail = parentGridToSubDetail.get(parentGridKey);
					if (fsSubDetail == null) {
						fsSubDetail = new FormulaScope(form);
						parentGridToSubDetail.put(parentGridKey, fsSubDetail);
					}

					// 显示
					String visible = component.getVisible();
					if (visible != null && visible.length() > 0) {
						FormulaScope fsVisible = scope.getScope(visible);
						if (fsVisible != null && !fsVisible.depend.isHasOnlyUIFunction() && fsVisible.depend.isHasERPMidFunction()) {
							fsSubDetail = fsSubDetail.append(fsVisible);
						}
					}
					// 校验公式
					String checkRule = component.getCheckRule();
					if (checkRule != null && checkRule.length() > 0) {
						FormulaScope fsCheckRule = scope.getScope(checkRule);
						if (fsCheckRule != null && !fsCheckRule.depend.isHasOnlyUIFunction() && fsCheckRule.depend.isHasERPMidFunction()) {
							fsSubDetail = fsSubDetail.append(fsCheckRule);
						}
					}
					// 设置Enable
					String enable = component.getEnable();
					if (enable != null && enable.length() > 0) {
						FormulaScope fsEnable = scope.getScope(enable);
						if (fsEnable != null && !fsEnable.depend.isHasOnlyUIFunction() && fsEnable.depend.isHasERPMidFunction()) {
							fsSubDetail.append(fsEnable);
						}
					}
				}
			}
		}

		// 整理结构化子明细网格
		List<MetaGrid> grids = idLookup.getMetaGrids();
		if (grids != null) {
			for (MetaGrid metaGrid : grids) {
				// For sub-detail grids, the grid's own cell-enable, cell-check-rule, caption and
				// column-UI entries are merged; these were stored by builder before this method
				// runs.
				if (metaGrid.isSubDetail()) {
					String parentGridKey = metaGrid.getParentGridKey();
					FormulaScope fsSubDetail = parentGridToSubDetail.get(parentGridKey);
					if (fsSubDetail == null) {
						fsSubDetail = new FormulaScope(form);
						parentGridToSubDetail.put(parentGridKey, fsSubDetail);
					}
					// The cell entries may be absent when the grid had no detail row or its row
					// scopes failed the filter, so some of these gets can give null.
					fsSubDetail.append(result.get(metaGrid.getKey() + ".cellEnableScope")).append(result.get(metaGrid.getKey() + ".cellCheckRuleScope")).append(result.get(metaGrid.getKey() + ".formulaCaption")).append(result.get(metaGrid.getKey() + ".GridColumUIScope"));
				}
			}
		}

		// 常规的Scope收集完成
		Set<Entry<String, FormulaScope>> entrySet = parentGridToSubDetail.entrySet();
		// Filters the whole group once more, because sub-detail grids' scopes were merged without
		// a check.
		for (Iterator<Entry<String, FormulaScope>> iter = entrySet.iterator(); iter.hasNext();) {
			Entry<String, FormulaScope> entry = iter.next();
			String parentGridKey = entry.getKey();
			FormulaScope fsTotal = entry.getValue();
			// 再统一对只能在界面运行的函数做一次过滤
			if (fsTotal != null && !fsTotal.depend.isHasOnlyUIFunction() && fsTotal.depend.isHasERPMidFunction()) {
				// A group that fails the filter gets no ".SubDetailScope" entry at all.
				fsTotal = result.put(parentGridKey + ".SubDetailScope", fsTotal);
			}

			// When put gives back a different instance than the one passed, the local map is
			// pointed at it; this put only replaces the value of an existing key, so the ongoing
			// iteration is not disturbed.
			if (fsTotal != entry.getValue()) {
				parentGridToSubDetail.put(parentGridKey, fsTotal);
			}
		}
	}

	/**
	 * Merges the formula's scope into the target only when it calls a server-side function and no
	 * UI-only one; a formula whose lookup gives null adds nothing.
	 */
	private static void appendIfUsable(MetaFormAllFormulaScope scope, String formula, FormulaScope to) {
		FormulaScope formulaScope = scope.getScope(formula);
		if (formulaScope != null && !formulaScope.depend.isHasOnlyUIFunction() && formulaScope.depend.isHasERPMidFunction()) {
			to.append(formulaScope);
		}
	}

	/**
	 * Merges into result the server-side dependencies of one field's UI rules. These cover its own
	 * enable, visible and check rules, and the enable, visible and check-rule items that read this
	 * field. For each such item, the item's key becomes a depend key, and that key's other UI
	 * formulas are merged too.
	 */
	private static void collectFieldDepends(DefaultContext context, MetaFormAllFormulaScope scope, MetaForm form, String fieldKey, FormulaScope result) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(form);
		EnableTree enableTree = EnableTreeCache.getEnableTree(context, form);
		VisibleTree visibleTree = VisibleTreeCache.getVisibleTree(context, form);
		CheckRuleTree checkRuleTree = CheckRuleTreeCache.getCheckRuleTree(context, form);
		// The field's own enable formula, filtered as usual.
		FormulaScope enableFormulaScope = scope.getScope(idLookup.getEnable(fieldKey));
		if (enableFormulaScope != null && !enableFormulaScope.depend.isHasOnlyUIFunction() && enableFormulaScope.depend.isHasERPMidFunction()) {
			result = result.append(enableFormulaScope);
		}
		// Items in the enable tree whose formulas read this field.
		EnableAffectItemSet enableAffectItems = enableTree.getAffect(fieldKey);
		if (enableAffectItems != null) {
			for (IExprItemObject item : enableAffectItems.getArray()) {
				EnableItem e = null;
				EnableItemSet sets = null;
				switch (item.getObjectType()) {
				case 0: // EnableItem
					e = (EnableItem) item;
					List<Item> items = e.getItems();
					for (Item valueItem : items) {
						FormulaScope itemScope = scope.getScope(valueItem.getContent());
						if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
							result = result.append(itemScope);
						}
					}
					result.depend.addFieldKey(e.getSource(), debugInfo);
					// For an enable item the source's visible formula and check rules are also
					// merged, so that one dependency brings in all the UI rules of that key.
					appendIfUsable(scope, idLookup.getVisible(e.getSource()), result);
					List<String> checkRuleKeys = idLookup.getCheckRuleByFieldKey(e.getSource());
					if (checkRuleKeys != null && checkRuleKeys.size() > 0) {
						for (String checkRuleKey : checkRuleKeys) {
							appendIfUsable(scope, checkRuleKey, result);
						}
					}
					break;
				// For an item set, each member's target is added as a depend key and the target's
				// visible formula merged; check rules are looked up by the member's source.
				case 1: // EnableItemSet
					sets = (EnableItemSet) item;
					for (Iterator<EnableItem> iter = sets.iterator(); iter.hasNext();) {
						e = iter.next();
						items = e.getItems();
						for (Item valueItem : items) {
							FormulaScope itemScope = scope.getScope(valueItem.getContent());
							if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
								result = result.append(itemScope);
							}
						}
						result.depend.addFieldKey(e.getTarget(), debugInfo);
						appendIfUsable(scope, idLookup.getVisible(e.getTarget()), result);
						checkRuleKeys = idLookup.getCheckRuleByFieldKey(e.getSource());
						if (checkRuleKeys != null && checkRuleKeys.size() > 0) {
							for (String checkRuleKey : checkRuleKeys) {
								appendIfUsable(scope, checkRuleKey, result);
							}
						}
					}
					break;
				default:
				}
			}
		}
		// The visible block mirrors the enable block, swapping enable and visible lookups.
		FormulaScope visibleFormulaScope = scope.getScope(idLookup.getVisible(fieldKey));
		if (visibleFormulaScope != null && !visibleFormulaScope.depend.isHasOnlyUIFunction() && visibleFormulaScope.depend.isHasERPMidFunction()) {
			result = result.append(visibleFormulaScope);
		}

		VisibleAffectItemSet visibleAffectItems = visibleTree.getAffect(fieldKey);
		if (visibleAffectItems != null) {
			for (IExprItemObject item : visibleAffectItems.getArray()) {

				VisibleItem s = null;
				VisibleItemSet sets = null;
				switch (item.getObjectType()) {
				case 0: // VisibleItem
					s = (VisibleItem) item;
					List<Item> items = s.getItems();
					for (Item valueItem : items) {
						FormulaScope itemScope = scope.getScope(valueItem.getContent());
						if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
							result = result.append(itemScope);
						}
					}
					result.depend.addFieldKey(s.getSource(), debugInfo);
					appendIfUsable(scope, idLookup.getEnable(s.getSource()), result);

					List<String> checkRuleKeys = idLookup.getCheckRuleByFieldKey(s.getSource());
					if (checkRuleKeys != null && checkRuleKeys.size() > 0) {
						for (String checkRuleKey : checkRuleKeys) {
							appendIfUsable(scope, checkRuleKey, result);
						}
					}

					break;
				case 1: // VisibleItemSet
					sets = (VisibleItemSet) item;
					for (Iterator<VisibleItem> iter = sets.iterator(); iter.hasNext();) {
						s = iter.next();
						items = s.getItems();
						for (Item valueItem : items) {
							FormulaScope itemScope = scope.getScope(valueItem.getContent());
							if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
								result = result.append(itemScope);
							}
						}
						result.depend.addFieldKey(s.getTarget(), debugInfo);
						appendIfUsable(scope, idLookup.getEnable(s.getTarget()), result);

						checkRuleKeys = idLookup.getCheckRuleByFieldKey(s.getTarget());
						if (checkRuleKeys != null && checkRuleKeys.size() > 0) {
							for (String checkRuleKey : checkRuleKeys) {
								appendIfUsable(scope, checkRuleKey, result);
							}
						}
					}
					break;
				default:
				}
			}
		}

		// The field's own check rules are merged into one scope and filtered once as a whole, not
		// one by one; rules whose lookup gives null add nothing.
		FormulaScope fs = new FormulaScope(form);
		List<String> checkRuleKeys = idLookup.getCheckRuleByFieldKey(fieldKey);
		if (checkRuleKeys != null && checkRuleKeys.size() > 0) {
			for (String checkRuleKey : checkRuleKeys) {
				FormulaScope fsCheckRule = scope.getScope(checkRuleKey);
				fs.append(fsCheckRule);
			}
		}
		// The scope was just created, so the null test always passes; only the function flags
		// decide.
		if (fs != null && !fs.depend.isHasOnlyUIFunction() && fs.depend.isHasERPMidFunction()) {
			result = result.append(fs);
		}

		// Check-rule items whose formulas read this field, merged with the same filter; their
		// keys' visible and enable formulas are merged too.
		CheckRuleAffectItemSet itemSets = checkRuleTree.getAffect(fieldKey);
		if (itemSets != null) {
			for (IExprItemObject item : itemSets.getArray()) {
				CheckRuleItem checkRuleItem = null;
				CheckRuleItemSet checkRuleItemSets = null;
				switch (item.getObjectType()) {
				case 0: // CheckRuleItem
					checkRuleItem = (CheckRuleItem) item;
					for (Item subItem : checkRuleItem.getItems()) {
						FormulaScope itemScope = scope.getScope(subItem.getContent());
						if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
							result = result.append(itemScope);
						}
					}
					result.depend.addFieldKey(checkRuleItem.getSource(), debugInfo);
					appendIfUsable(scope, idLookup.getVisible(checkRuleItem.getSource()), result);
					appendIfUsable(scope, idLookup.getEnable(checkRuleItem.getSource()), result);
					break;
				case 1: // CheckRuleItemSet
					checkRuleItemSets = (CheckRuleItemSet) item;
					for (Iterator<CheckRuleItem> iter = checkRuleItemSets.iterator(); iter.hasNext();) {
						checkRuleItem = iter.next();
						for (Item subItem : checkRuleItem.getItems()) {
							FormulaScope itemScope = scope.getScope(subItem.getContent());
							if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
								result = result.append(itemScope);
							}
						}
						result.depend.addFieldKey(checkRuleItem.getTarget(), debugInfo);
						appendIfUsable(scope, idLookup.getVisible(checkRuleItem.getTarget()), result);
						appendIfUsable(scope, idLookup.getEnable(checkRuleItem.getTarget()), result);
					}
					// 是否存在于表格行
					MetaGrid metaGrid = idLookup.getMetaGridByGridKey(checkRuleItemSets.getSource());
					// When the set's source key names a grid with a detail row, the row-level
					// check rules of that row are merged as well.
					if (metaGrid != null) {
						MetaGridRow metaRow = metaGrid.getDetailMetaRow();
						if (metaRow != null) {
							List<?> rowItems = checkRuleTree.getRowItems(metaRow.getKey());
							if (rowItems != null && rowItems.size() > 0) {
								for (Iterator<?> iterator2 = rowItems.iterator(); iterator2.hasNext();) {
									CheckRuleItem rowItem = (CheckRuleItem) iterator2.next();
									for (Iterator iterator3 = rowItem.getItems().iterator(); iterator3.hasNext();) {
										Item item2 = (Item) iterator3.next();
										FormulaScope itemScope = scope.getScope(item2.getContent());
										if (itemScope != null && !itemScope.depend.isHasOnlyUIFunction() && itemScope.depend.isHasERPMidFunction()) {
											result = result.append(itemScope);
										}
									}
								}
							}
						}
					}
					break;
				default:
				}
			}
		}
	}

	/**
	 * Builds a fresh scope from the UI-rule dependencies of the field itself and of every field
	 * already in fs's depend list. It returns that scope and leaves fs and result untouched.
	 */
	private static FormulaScope buildFieldScope(ScopeTree result, DefaultContext context, MetaFormAllFormulaScope scope, MetaForm form, String fieldKey, FormulaScope fs) throws Throwable {
		FormulaScope fdsInDoc = new FormulaScope(form);
		List<String> fieldKeys = new ArrayList<String>();
		fieldKeys.add(fieldKey);
		// Reads the depend keys collected so far, e.g. a calc formula reading B and C for field A
		// gives keys A, B, C; a key listed twice is collected twice.
		List<KeyWithDebugInfo> keysByFormula = fs.depend.getFieldKeys();
		if (keysByFormula != null && keysByFormula.size() > 0) {
			for (KeyWithDebugInfo itemKey : keysByFormula) {
				fieldKeys.add(itemKey.getKey());
			}
		}

		// Each key's enable, visible and check-rule dependencies go into the same accumulator.
		for (String key : fieldKeys) {
			collectFieldDepends(context, scope, form, key, fdsInDoc);
		}

		return fdsInDoc;
	}

	/**
	 * Builds the grid-level aggregates. Each grid's own scope covers its calc formulas and UI
	 * scope. ".GridKey." entries add the default values of fields in that grid. ".ChildrenGrid."
	 * entries cover child grids, and ".independGridScope." combines top-level grids, new-row
	 * formulas and child grids.
	 */
	private static ScopeTree putGridScopes(ScopeTree result, DefaultContext context, MetaForm form, MetaFormAllFormulaScope fastScopes) throws Throwable {

		IDLookup idLookup = IDLookup.getIDLookup(form);
		// 按照网格处理
		List<MetaGrid> grids = idLookup.getMetaGrids();
		// The document is built from the form only to ask which calc items depend on each grid.
		RichDocument doc = new RichDocument(form, false);
		if (grids != null) {
			for (MetaGrid metaGrid : grids) {
				FormulaScope gridInDoc = new FormulaScope(form);

				RichDocumentContext oldContext = null;
				// A plain context is wrapped in a new document context for each grid; a document
				// context is used as is.
				if (context instanceof RichDocumentContext) {
					oldContext = (RichDocumentContext) RichDocumentContext.class.cast(context);
				} else {
					oldContext = new RichDocumentContext(context);
				}

				List<? extends IExprItemObject> gridAffectItems = doc.getGridAffectItems(oldContext, metaGrid);
				if (gridAffectItems != null) {
					for (IExprItemObject item : gridAffectItems) {
						String source = item.getSource();
						MetaComponent component = form.componentByKey(source);
						// Items whose source is not a component on this form are skipped.
						if (component == null) {
							continue;
						}
						switch (item.getObjectType()) {
						case 0: // CalcItem
							CalcItem e = (CalcItem) item;
							FormulaScope exprScope = fastScopes.getScope(e.getFormulaValue());
							gridInDoc = gridInDoc.append(exprScope);
							// Grid calc targets are recorded as effects without firing
							// value-changed events, unlike the field-level calc effects, which
							// fire.
							gridInDoc.effect.addFieldKey(e.getTarget(), true, FireValueChangedType.noFire, null);
							break;
						case 1: // CalcItemSet
							CalcItemSet sets = (CalcItemSet) item;
							for (Iterator<CalcItem> iterator2 = sets.iterator(); iterator2.hasNext();) {
								CalcItem e1 = iterator2.next();
								exprScope = fastScopes.getScope(e1.getFormulaValue());
								gridInDoc = gridInDoc.append(exprScope);
								gridInDoc.effect.addFieldKey(e1.getTarget(), true, FireValueChangedType.noFire, null);
							}
							break;
						default:
						}
					}
				}
				// 合并网格的UIScope
				gridInDoc = gridInDoc.append(result.get(metaGrid.getKey() + ".UIScope"));
				// The grid key is used as a tree key here, next to the field keys from the first
				// pass.
				result.put(metaGrid.getKey(), gridInDoc);
			}
		}

		// One default-value scope per grid, created on first use from a copy of the grid's own
		// scope.
		Map<String, FormulaScope> gridFieldsDependOnGrid = new HashMap<String, FormulaScope>();

		for (String fieldKey : idLookup.getFieldKeys()) {

			// Fields outside any grid have no grid key and are skipped.
			String gridKey = idLookup.getGridKeyByFieldKey(fieldKey);
			if (gridKey == null) {
				continue;
			}

			// The first field of a grid creates the entry; later fields of the same grid add to
			// it.
			FormulaScope newGridInDoc = gridFieldsDependOnGrid.get(gridKey);
			if (newGridInDoc == null) {
				FormulaScope scope = result.get(gridKey);
				newGridInDoc = new FormulaScope(form).append(scope);
				gridFieldsDependOnGrid.put(gridKey, newGridInDoc);
			}

			// Each field's default scope is merged into its grid's shared scope.
			FormulaScope fdsCell = newGridInDoc.append(result.get(fieldKey + ".DefaultFormulaValueScope"));

			// Fields with a default value or default formula become non-firing effects, so the
			// grid scope records that creating a row writes them.
			if (idLookup.hasDefaultValueOrDefaultFormulaValueByFieldKey(fieldKey)) {
				fdsCell.effect.addFieldKey(fieldKey, false, FireValueChangedType.noFire, null);
			}
		}

		// Stores each grid's default scope as ".GridKey." plus the grid key, and keeps whatever
		// instance put gives back.
		for (Entry<String, FormulaScope> entry : gridFieldsDependOnGrid.entrySet()) {
			FormulaScope newScope = entry.getValue();
			// Changes only the value of a key already in the map, so the ongoing iteration is not
			// disturbed.
			FormulaScope scope = result.put(".GridKey." + entry.getKey(), newScope);
			if (scope != newScope) {
				gridFieldsDependOnGrid.put(entry.getKey(), scope);
			}
		}

		// 统一整理网格相关的Scope
		if (grids != null) {
			// Collects scopes that apply without reference to a parent grid.
			FormulaScope independGridScope = new FormulaScope(form);
			for (MetaGrid grid : grids) {
				String gridKey = grid.getKey();
				String parentKey = grid.getParentGridKey();
				// Only grids with no parent key contribute their default scopes directly; child
				// grids arrive through their parent's ".ChildrenGrid." entry.
				if (parentKey == null || parentKey.length() == 0) {
					independGridScope = independGridScope.append(gridFieldsDependOnGrid.get(gridKey));
				}
				// Every grid's new-empty-row scope is included, child grids too.
				independGridScope = independGridScope.append(result.get(grid.getKey() + ".GridNewEmptyRow"));

				// Gives null when the grid has no child grids, so such grids get no
				// ".ChildrenGrid." entry.
				FormulaScope childrenGrid = collectChildGridScope(null, form, gridKey, idLookup, gridFieldsDependOnGrid);
				if (childrenGrid != null) {
					childrenGrid.append(gridFieldsDependOnGrid.get(gridKey));
				}
				if (childrenGrid != null) {
					// The children scope also carries this grid's own default scope, added just
					// above.
					independGridScope = independGridScope.append(result.put(".ChildrenGrid." + gridKey, childrenGrid));
				}
			}
			// Stored only when the form has a grid list, even if that list is empty.
			result.put(".independGridScope.", independGridScope);
		}

		return result;
	}

	/**
	 * Merges the default scopes of every descendant grid of gridKey, depth-first, into current.
	 * The accumulator is created only when the first child is met. It returns the accumulator, or
	 * the given current when there are no children.
	 */
	private static FormulaScope collectChildGridScope(FormulaScope current, MetaForm form, String gridKey, IDLookup idLookup, Map<String, FormulaScope> gridFieldsDependOnGrid) {
		List<String> children = idLookup.getChildGridKeyByGridKey(gridKey);
		// A grid with no child list returns current unchanged, which is null at the top-level
		// call.
		if (children == null) {
			return current;
		}

		for (String child : children) {
			// With an empty child list the loop never runs and null is returned, the same as
			// having no children.
			if (current == null) {
				current = new FormulaScope(form);
			}
			FormulaScope childScope = gridFieldsDependOnGrid.get(child);
			current = current.append(childScope);
			// The same accumulator is passed down, so grandchildren are merged into it; the return
			// value is not needed here.
			collectChildGridScope(current, form, child, idLookup, gridFieldsDependOnGrid);
		}

		return current;
	}

	/**
	 * Runs propagateEffect for every entry in the tree, one after another, sharing one
	 * loop-detection stack.
	 */
	private static ScopeTree propagateEffects(MetaForm form, ScopeTree scopeTree) {
		// Each top-level call pushes and pops in balance, so the stack is empty again between
		// entries.
		Stack<String> stack = new Stack<String>();
		Iterator<Entry<String, FormulaScope>> iterator = scopeTree.getIterator();
		while (iterator.hasNext()) {
			Entry<String, FormulaScope> entry = iterator.next();
			propagateEffect(form, scopeTree, entry.getKey(), entry.getValue(), stack);
		}
		return scopeTree;
	}

	/**
	 * Folds into fs the scopes of every key fs writes, recursively, and returns the merged scope.
	 * Scopes already marked as using the document stop the walk at once. A key seen twice on the
	 * current path marks the scope as using the document.
	 */
	private static FormulaScope propagateEffect(MetaForm form, ScopeTree scopeTree, String fieldKey, FormulaScope fs, Stack<String> stack) {
		// Once a scope is known to use the document, walking further adds nothing, so the walk
		// stops here; this also makes later visits of that scope cheap.
		if (fs.depend.isIncludeDocument() || fs.effect.isIncludeDocument()) {
			// 找到一个肯定依赖单据的，退出，了结
			FormulaScope fsParentScope = scopeTree.get(".DefaultFormulaUseParentDoc.");
			// When the form-wide calc and default scope uses the document, any scope that does is
			// also marked as using the parent document.
			boolean dependParent = fsParentScope != null ? (fsParentScope.depend.includeDocument || fsParentScope.effect.includeDocument) : false;
			if (dependParent) {
				fs.depend.setIncludeParentDocument();
			}
			return fs;
		}

		// Scopes with no effect keys are left unchanged.
		List<EffectKey> affectFieldKeys = fs.effect.getFieldKeys();
		if (affectFieldKeys == null) {
			return fs;
		}

		// A loop in the assignment chain, e.g. A writes B and B writes A, is found when A is
		// reached again while still on the stack. The scope is then marked as using the document,
		// with a debug note naming the path, so the next visit stops at the early return.
		if (stack.contains(fieldKey)) {
			fs.effect.setIncludeDocument(DebugInfos.getDebugInfos("字段" + fieldKey + "赋值链存在循环，" + stack.toString()));
			return fs;
		}

		// Pushed before recursing and popped after, so the stack always holds exactly the current
		// path.
		stack.push(fieldKey);

		// The size is read once, so effect keys added to this list while merging below are not
		// walked in this call.
		int size = affectFieldKeys.size();

		// Visits each effect key in order; keys that have no scope in the tree are skipped.
		for (int i = 0; i < size; i++) {
			EffectKey item = affectFieldKeys.get(i);
			String key = item.getKey();
			if (key == null) {
				continue;
			}
			FormulaScope targetScope = scopeTree.get(key);
			if (targetScope == null) {
				continue;
			}
			// Propagates the target first, so its scope already includes its own downstream
			// effects when merged here.
			FormulaScope fsResult = propagateEffect(form, scopeTree, key, targetScope, stack);
			// The effect's flag is passed along, so a non-firing effect stays non-firing when
			// merged.
			fs = fs.append(fsResult, item.effectFlag);
		}
		// Popped even when no key had a scope in the tree.
		stack.pop();
		return fs;
	}

	/**
	 * Loads the form from the global metadata factory and builds a fresh tree without reading or
	 * writing the cache.
	 */
	public static ScopeTree builder4Test(DefaultContext context, String formKey) throws Throwable {
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		MetaForm form = factory.getMetaForm(formKey);
		return createScopeTree(context, form);
	}
}
