/*
 * Resolves formula, default, dependency and required settings for one form while its dependency
 * trees are built, letting an optional Variant replace or extend the form's own values. Each
 * lookup uses the caller's default when no Variant is set or the Variant has no entry for the key.
 * An entry whose option is Variant.addition keeps the default first and appends the Variant's
 * values; any other option uses only the Variant's values. build() hands this instance to the
 * calc, check-rule, enable and visible tree builders, so the Variant set beforehand is the one
 * available to them. buildDynamicCellRelations separately derives field-to-cell relations for the
 * form's dynamic grid cells.
 */
package com.vellelia.yigo.view;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.uistruct.FormDependency;
import com.vellelia.yes.view.uistruct.Item;
import com.vellelia.yes.view.uistruct.calc.CalcTreeBuilder;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleItem;
import com.vellelia.yes.view.uistruct.checkrule.CheckRuleTreeBuilder;
import com.vellelia.yes.view.uistruct.enable.EnableItem;
import com.vellelia.yes.view.uistruct.enable.EnableTreeBuilder;
import com.vellelia.yes.view.uistruct.para.ParaTree;
import com.vellelia.yes.view.uistruct.visible.VisibleItem;
import com.vellelia.yes.view.uistruct.visible.VisibleTreeBuilder;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.variant.Variant;
import com.vellelia.yigo.struct.variant.VariantItem;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 表单存在Variant时，在构造表单依赖关系的过程中处理Variant对各类公式的覆盖与追加。
 *
 */
public class UIExprManager {
	/**
	 * Supplies the form key used for check-rule keys, localized error lookups and the cell type
	 * table lookup.
	 */
	private MetaForm metaForm;
	/**
	 * Stays null until setVariant is called; every lookup treats null as having no override.
	 */
	private Variant variant;
	/**
	 * Source of the meta factory and the current locale, used for error messages and the cell type
	 * table.
	 */
	private VE ve;

	public UIExprManager(MetaForm metaForm, VE ve) {
		this.metaForm = metaForm;
		this.ve = ve;
	}

	public void setVariant(Variant variant) {
		this.variant = variant;
	}

	/**
	 * These four lookups hand the key and fallback straight to the Variant when one is set; what
	 * comes back for an unknown key is then up to the Variant.
	 */
	public String getDefaultValue(String key, String defaultDefaultValue) {
		if (variant == null) {
			return defaultDefaultValue;
		}
		return variant.getDefaultValue(key, defaultDefaultValue);
	}

	public String getDefaultFormula(String key, String defaultDefaultFormula) {
		if (variant == null) {
			return defaultDefaultFormula;
		}
		return variant.getDefaultFormula(key, defaultDefaultFormula);
	}

	public String getFormulaDep(String key, String defaultDependency) {
		if (variant == null) {
			return defaultDependency;
		}
		return variant.getFormulaDep(key, defaultDependency);
	}

	public String getRequired(String key, String defaultRequired) {
		if (variant == null) {
			return defaultRequired;
		}
		return variant.getRequired(key, defaultRequired);
	}

	/**
	 * Never returns null. Example: default "A" with a Variant entry ["B", ""] gives ["A", "B"]
	 * under addition and ["B"] otherwise; with no entry it gives ["A"]; a null or empty default
	 * with no entry gives an empty list.
	 */
	public List<String> getValueChanged(String key, String defaultValueChanged) {
		List<String> valueChanged = new ArrayList<String>();
		VariantItem item = variant == null ? null : variant.getValueChanged(key);
		if (item != null) {
			if (item.getOption() == Variant.addition) {
				if (defaultValueChanged != null && !defaultValueChanged.isEmpty()) {
					valueChanged.add(defaultValueChanged);
				}
			}
			for (String vcCond : item.getValues()) {
				if (vcCond != null && !vcCond.isEmpty()) {
					valueChanged.add(vcCond);
				}
			}
		} else {
			if (defaultValueChanged != null && !defaultValueChanged.isEmpty()) {
				valueChanged.add(defaultValueChanged);
			}
		}
		return valueChanged;
	}

	/**
	 * Formulas and dependencies are resolved in two independent passes with the same
	 * replace-or-append rule, so a Variant may override one without the other.
	 */
	public EnableItem createEnableItem(String key, String content, int option, String defaultEnable,
			String defaultDepends) {
		EnableItem enableItem = new EnableItem(key, content, option);
		VariantItem item = variant == null ? null : variant.getEnable(key);
		if (item != null) {
			if (item.getOption() == Variant.addition) {
				if (defaultEnable != null && !defaultEnable.isEmpty()) {
					enableItem.addItem(new Item(defaultEnable));
				}
			}
			for (String enableStr : item.getValues()) {
				if (enableStr != null && !enableStr.isEmpty()) {
					enableItem.addItem(new Item(enableStr));
				}
			}
		} else {
			if (defaultEnable != null && !defaultEnable.isEmpty()) {
				enableItem.addItem(new Item(defaultEnable));
			}
		}

		// The default is split on commas without trimming, so "a, b" yields "a" and " b"; the
		// Variant's dependency values are added as-is, with no empty-string filtering.
		VariantItem depItem = variant == null ? null : variant.getEnableDep(key);
		if (depItem != null) {
			if (depItem.getOption() == Variant.addition) {
				if (defaultDepends != null && !defaultDepends.isEmpty()) {
					enableItem.addDepends(Arrays.asList(defaultDepends.split(",")));
				}
			}
			enableItem.addDepends(depItem.getValues());
		} else {
			if (defaultDepends != null && !defaultDepends.isEmpty()) {
				enableItem.addDepends(Arrays.asList(defaultDepends.split(",")));
			}
		}
		return enableItem;
	}

	/**
	 * Same two-pass resolution as createEnableItem, reading the Variant's visible and
	 * visible-dependency entries instead.
	 */
	public VisibleItem createVisibleItem(String key, String content, int option, String defaultVisible,
			String defaultDepends) {
		VisibleItem visibleItem = new VisibleItem(key, content, option);
		VariantItem item = variant == null ? null : variant.getVisible(key);
		if (item != null) {
			if (item.getOption() == Variant.addition) {
				if (defaultVisible != null && !defaultVisible.isEmpty()) {
					visibleItem.addItem(new Item(defaultVisible));
				}
			}
			for (String v : item.getValues()) {
				if (v != null && !v.isEmpty()) {
					visibleItem.addItem(new Item(v));
				}
			}
		} else {
			if (defaultVisible != null && !defaultVisible.isEmpty()) {
				visibleItem.addItem(new Item(defaultVisible));
			}
		}

		VariantItem depItem = variant == null ? null : variant.getVisibleDep(key);
		if (depItem != null) {
			if (depItem.getOption() == Variant.addition) {
				if (defaultDepends != null && !defaultDepends.isEmpty()) {
					visibleItem.addDepends(Arrays.asList(defaultDepends.split(",")));
				}
			}
			visibleItem.addDepends(depItem.getValues());
		} else {
			if (defaultDepends != null && !defaultDepends.isEmpty()) {
				visibleItem.addDepends(Arrays.asList(defaultDepends.split(",")));
			}
		}
		return visibleItem;
	}

	/**
	 * 创建若干校验公式节点,要处理好各种Variant下的情况。<br>
	 * 当Variant为空时，直接使用默认的校验公式<br>
	 */
	public List<CheckRuleItem> createCheckRuleItems(String key, String content,
			MetaUICheckRuleCollection collection) throws Throwable {
		// With addition, the form's own rules come first; impl_createCheckRules can return null,
		// so the list is created afterwards if still missing.
		VariantItem item = variant == null ? null : variant.getCheckRule(key);
		// Stays null on return only when there is no Variant entry and the collection is null or
		// empty.
		List<CheckRuleItem> checkRuleItemList = null;
		if (item != null) {
			if (item.getOption() == Variant.addition) {
				checkRuleItemList = impl_createCheckRules(collection);
			}
			if (checkRuleItemList == null) {
				checkRuleItemList = new ArrayList<CheckRuleItem>();
			}
			for (String v : item.getValues()) {
				if (v != null && !v.isEmpty()) {
					// Each Variant value becomes its own item under the caller's key and content,
					// and no error message is set for it here.
					CheckRuleItem ruleItem = new CheckRuleItem(key, content, 2);
					ruleItem.addItem(new Item(v));
					checkRuleItemList.add(ruleItem);
				}
			}
		} else {
			checkRuleItemList = impl_createCheckRules(collection);
		}
		return checkRuleItemList;
	}

	/**
	 * 创建多个checkRuleItem
	 */
	private List<CheckRuleItem> impl_createCheckRules(MetaUICheckRuleCollection collection) throws Throwable {
		// Returns null rather than an empty list for a null or empty collection; rules with empty
		// content are skipped.
		List<CheckRuleItem> checkRuleItemList = null;
		if (collection != null && !collection.isEmpty()) {
			checkRuleItemList = new ArrayList<CheckRuleItem>();
			for (MetaUICheckRule rule : collection) {
				if (rule.getContent() != null && !rule.getContent().isEmpty()) {
					// Form-level rules are keyed by the form key for both key and content, not by
					// any control key.
					CheckRuleItem checkRuleItem = new CheckRuleItem(metaForm.getKey(), metaForm.getKey(), 2);
					checkRuleItem.addItem(new Item(rule.getContent()));
					// The message is looked up with the form key, category "Error", the rule's
					// string ID and its error info; any Throwable propagates to the caller.
					checkRuleItem
							.setErrorMsg(MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
									metaForm.getKey(), "Error", rule.getStringID(), rule.getErrorInfo()));
					checkRuleItemList.add(checkRuleItem);
				}

			}
		}
		return checkRuleItemList;
	}

	/**
	 * Unlike createCheckRuleItems, all default and Variant formulas are gathered into one item.
	 */
	public CheckRuleItem createCheckRuleItem(String key, String content, int option, String defaultCheckRule,
			String defaultErrorMsg, boolean defaultRequired, String defaultDepends) {
		CheckRuleItem checkRuleItem = new CheckRuleItem(key, content, option);
		VariantItem item = variant == null ? null : variant.getCheckRule(key);
		if (item != null) {
			if (item.getOption() == Variant.addition) {
				if (defaultCheckRule != null && !defaultCheckRule.isEmpty()) {
					checkRuleItem.addItem(new Item(defaultCheckRule));
				}
			}
			for (String v : item.getValues()) {
				if (v != null && !v.isEmpty()) {
					checkRuleItem.addItem(new Item(v));
				}
			}
		} else {
			if (defaultCheckRule != null && !defaultCheckRule.isEmpty()) {
				checkRuleItem.addItem(new Item(defaultCheckRule));
			}
		}

		VariantItem depItem = variant == null ? null : variant.getCheckRuleDep(key);
		if (depItem != null) {
			if (depItem.getOption() == Variant.addition) {
				if (defaultDepends != null && !defaultDepends.isEmpty()) {
					checkRuleItem.addDepends(Arrays.asList(defaultDepends.split(",")));
				}
			}
			checkRuleItem.addDepends(depItem.getValues());
		} else {
			if (defaultDepends != null && !defaultDepends.isEmpty()) {
				checkRuleItem.addDepends(Arrays.asList(defaultDepends.split(",")));
			}
		}
		// A failed message lookup is printed and swallowed, so the item is still returned, just
		// without an error message.
		try {
			checkRuleItem.setErrorMsg(MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(),
					metaForm.getKey(), "Error", key, defaultErrorMsg));
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Boolean.valueOf yields true only for a case-insensitive "true"; any other Variant string
		// makes the item not required.
		checkRuleItem.setRequired(Boolean.valueOf(getRequired(key, Boolean.toString(defaultRequired))));
		return checkRuleItem;
	}

	public FormDependency build() throws Throwable {
		// Each tree builder runs once and in this order; the para tree is built from the form
		// alone without this instance.
		FormDependency formDep = new FormDependency();
		// 生成解析器
		formDep.setCalcTree(new CalcTreeBuilder(metaForm, this, ve).build());
		formDep.setCheckRuleTree(new CheckRuleTreeBuilder(metaForm, this).build());
		formDep.setEnableTree(new EnableTreeBuilder(metaForm, this).build());
		formDep.setVisibleTree(new VisibleTreeBuilder(metaForm, this).build());
		formDep.setParaTree(new ParaTree(metaForm).build());
		return formDep;
	}

	/**
	 * Returns null when no Variant is set or it has no "ValueChanged" entry; otherwise a new
	 * object with the same keys, each VariantItem serialized through toJSON.
	 */
	public JSONObject getValueChanges() {
		if (variant == null) {
			return null;
		}
		JSONObject object = (JSONObject) variant.get("ValueChanged");
		if (object == null) {
			return null;
		}
		JSONObject vcObjs = new JSONObject();
		for (String key : object.keySet()) {
			// The casts expect the entry to be a JSONObject whose values are VariantItem
			// instances; null values are left out.
			VariantItem item = (VariantItem) object.opt(key);
			if (item != null) {
				vcObjs.put(key, item.toJSON());
			}
		}
		return vcObjs;
	}

	/**
	 * 创建动态CellType的依赖关系
	 */
	public List<Relation> buildDynamicCellRelations() throws Throwable {
		// Returns null, not an empty list, when the meta factory holds no cell type group for this
		// form or the group is empty.
		MetaCellTypeGroup dynamicTypeTable = ve.getMetaFactory().getCellTypeTable()
				.get(metaForm.getKey());
		if (dynamicTypeTable == null || dynamicTypeTable.size() == 0) {
			return null;
		}
		List<Relation> relations = new ArrayList<>();
		List<String> dynamicCellKeys = new ArrayList<>();
		// First pass: each dynamic cell's own depend fields become relations from that field to
		// the cell.
		for (MetaGridCell cell : metaForm.getAllGridCells()) {
			// 20001: 动态单元格
			if (cell.getCellType() == 20001) {
				dynamicCellKeys.add(cell.getKey());
				MetaDynamicProperties properties = (MetaDynamicProperties) cell.getProperties();
				List<String> dependFields = properties.getDependFields();
				for (String field : dependFields) {
					relations.add(new Relation(field, cell.getKey()));
				}
			}
		}
		// Without dynamic cells the type definitions are irrelevant, so the possibly empty list is
		// returned here.
		if (dynamicCellKeys.isEmpty()) {
			return relations;
		}
		List<String> dependKeys = new ArrayList<String>();
		// Second pass: gathers depended fields from every type definition in the group, whichever
		// cell might use it.
		for (MetaCellTypeDef def : dynamicTypeTable) {
			switch (def.getType()) {
			// 下拉框
			case 204: {
				MetaComboBoxProperties prop = (MetaComboBoxProperties) def.getProperties();
				List<String> lst = prop.getDependedFields();
				if (lst != null && lst.size() > 0) {
					dependKeys.addAll(lst);
				}
				break;
			}
			// 复选下拉框
			case 202: {
				MetaCheckListBoxProperties prop = (MetaCheckListBoxProperties) def.getProperties();
				List<String> lst = prop.getDependedFields();
				if (lst != null && lst.size() > 0) {
					dependKeys.addAll(lst);
				}
				break;
			}
			// 字典类控件
			case 206:
			// Dictionary definitions carry their depended fields inside each filter's nested
			// MetaFilter entries rather than on the properties.
			case 242: {
				MetaDictProperties prop = (MetaDictProperties) def.getProperties();
				MetaItemFilterCollection filters = prop.getFilters();
				if (filters != null) {
					for (MetaItemFilter filter : filters) {
						for (MetaFilter metaFilter : filter) {
							List<String> lst = metaFilter.getDependedFields();
							if (lst != null && lst.size() > 0) {
								dependKeys.addAll(lst);
							}
						}
					}
				}
			}
			default:
				break;
			}

		}
		// Every gathered field is linked to every dynamic cell, e.g. 2 fields and 3 cells add 6
		// relations; duplicates are not removed.
		for (String dKey : dependKeys) {
			for (String cellKey : dynamicCellKeys) {
				relations.add(new Relation(dKey, cellKey));
			}
		}
		return relations;
	}
}
