/*
 * Static helpers that compare and merge control property objects, with the property class chosen
 * from a numeric control type. divideSubPropertyNode casts the old and new properties to the class
 * for that type and records only-updates for scripts, query definitions and custom data, or for
 * whole item and filter collections. mergeProperyDiffNode applies one update by its tag name,
 * again choosing the property class from the control type, and stores a clone. Item and filter
 * collections are diffed as a whole: any difference records the complete new collection instead of
 * per-item changes.
 */
package com.vellelia.yigo.meta.diff.action.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.diff.MetaDiff;
import com.vellelia.yigo.meta.diff.MetaDiffNode;
import com.vellelia.yigo.meta.diff.ext.MetaListBoxItemCollection4Diff;
import com.vellelia.yigo.meta.diff.impl.IDiffContext;
import com.vellelia.yigo.meta.diff.impl.IDiffMetaEnv;
import com.vellelia.yigo.meta.diff.util.MetaDiffUtil;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageListProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaCellCustomData;

public class MetaPropertyDiffUtil {

	/**
	 * A null collection gives null; otherwise the result is a clone cast back to the collection
	 * type.
	 */
	public static MetaItemFilterCollection cloneDictItemFilter(MetaItemFilterCollection meta) {
		if (meta == null) {
			return null;
		}
		
		return (MetaItemFilterCollection) meta.clone();
	}

	/**
	 * Records one update holding the complete new filter list when the old and new filters differ
	 * under env; null counts as empty, so if both sides are null or empty nothing is recorded.
	 * Example: old has two filters and new is null, so the sizes are 2 and 0, the early return is
	 * skipped, the new copy is empty, and if isEqualTo reports a difference an empty collection is
	 * recorded.
	 */
	public static void divideDictFiltersNode(MetaItemFilterCollection oldFilters, MetaItemFilterCollection newFilters, MetaDiffNode diffNode, IDiffMetaEnv env) {
		int oldFilterSize = oldFilters == null ? 0 : oldFilters.size();
		int newFilterSize = newFilters == null ? 0 : newFilters.size();
		if (oldFilterSize == 0 && newFilterSize == 0) {
			return;
		}
		
		// Fresh collections turn a null side into an empty one, so isEqualTo always gets two
		// non-null collections; the filters are added by reference here.
		MetaItemFilterCollection oldFilters4Diff = new MetaItemFilterCollection();
		if (oldFilters != null) {
			for (MetaItemFilter itemfilter : oldFilters) {
				oldFilters4Diff.add(itemfilter);
			}
		}
		
		MetaItemFilterCollection newFilters4Diff = new MetaItemFilterCollection();
		if (newFilters != null) {
			for (MetaItemFilter itemfilter : newFilters) {
				newFilters4Diff.add(itemfilter);
			}
		}
		
		MetaItemFilterCollection diffFilters = new MetaItemFilterCollection();
		if (!MetaDiffUtil.isEqualTo(oldFilters4Diff, newFilters4Diff, env)) {
			// Each new filter is cloned, and the collection is cloned again when it is recorded,
			// so the update is built from clones rather than from the new meta's filters.
			for (MetaItemFilter itemfilter : newFilters4Diff) {
				diffFilters.add((MetaItemFilter) itemfilter.clone());
			}
			
			diffNode.recordUpdate(diffFilters.clone());
		}
	}
	
	// controlType为控件类型的数值
	public static void mergeProperyDiffNode(int controlType, AbstractMetaObject baseProperty, final AbstractMetaObject meta, MetaDiff metaDiff, MetaDiffNode metaDiffNode) {
		// The control type decides which class baseProperty is cast to, so a wrong pairing throws
		// ClassCastException. Example: tag KeyEnter with type 214 stores a clone on
		// MetaTextButtonProperties, while tag OnFocus with type 214 matches no inner case and
		// changes nothing.
		switch (meta.getTagName()) {
			case "OnClick": {
				switch (controlType) {
				case 200:
				case 271:
					((MetaButtonProperties) baseProperty).setOnClick((MetaBaseScript) meta.clone());
					break;
				case 211:
					((MetaImageProperties) baseProperty).setOnClick((MetaBaseScript) meta.clone());
					break;
				case 208:
					((MetaHyperLinkProperties) baseProperty).setOnClick((MetaBaseScript) meta.clone());
					break;
				case 218:
					((MetaImageListProperties) baseProperty).setOnClick((MetaBaseScript) meta.clone());
					break;
				case 214:
					((MetaTextButtonProperties) baseProperty).setOnClick((MetaBaseScript) meta.clone());
					break;
				}
				break;
			}
			// Only types 215, 210 and 246 take OnFocus; for any other type the update is dropped.
			case "OnFocus": {
				switch (controlType) {
				case 215:
					((MetaTextEditorProperties) baseProperty).setOnFocus((MetaBaseScript) meta.clone());
					break;
				case 210:
					((MetaNumberEditorProperties) baseProperty).setOnFocus((MetaBaseScript) meta.clone());
					break;
				case 246:
					((MetaTextAreaProperties) baseProperty).setOnFocus((MetaBaseScript) meta.clone());
					break;
				}
					
				break;
			}
			case "KeyEnter": {
				switch (controlType) {
				case 215:
					((MetaTextEditorProperties) baseProperty).setKeyEnter((MetaBaseScript) meta.clone());
					break;
				case 214:
					((MetaTextButtonProperties) baseProperty).setKeyEnter((MetaBaseScript) meta.clone());
					break;
				case 246:
					((MetaTextAreaProperties) baseProperty).setKeyEnter((MetaBaseScript) meta.clone());
					break;
				}
				
				break;
			}
			// This branch ignores the control type, so baseProperty must be MetaDictProperties
			// whenever this tag appears.
			case "ItemFilterCollection": {
				MetaItemFilterCollection filterCollection = MetaPropertyDiffUtil.cloneDictItemFilter((MetaItemFilterCollection) meta);
				((MetaDictProperties) baseProperty).setFilters(filterCollection);
				
				break;
			}
			// The update is cast to MetaListBoxItemCollection, so the recorded collection must be
			// of that type; only types 204 and 202 accept it.
			case "ListBoxItemCollection4Diff": {
				switch (controlType) {
				case 204:
					((MetaComboBoxProperties) baseProperty).setItems((MetaListBoxItemCollection) meta.clone());
					break;
				case 202:
					((MetaCheckListBoxProperties) baseProperty).setItems((MetaListBoxItemCollection) meta.clone());
					break;
				}
				
				break;
			}
			// FormulaItems and QueryDef accept the same two control types as the item collection.
			case "FormulaItems": {
				switch (controlType) {
				case 204:
					((MetaComboBoxProperties) baseProperty).setFormulaItems((MetaBaseScript) meta.clone());
					break;
				case 202:
					((MetaCheckListBoxProperties) baseProperty).setFormulaItems((MetaBaseScript) meta.clone());
					break;
				}
				
				break;
			}
			case "QueryDef": {
				switch (controlType) {
				case 204:
					((MetaComboBoxProperties) baseProperty).setQueryDef((MetaQueryDef) meta.clone());
					break;
				case 202:
					((MetaCheckListBoxProperties) baseProperty).setQueryDef((MetaQueryDef) meta.clone());
					break;
				}
				
				break;
			}	
			// Like ItemFilterCollection, this branch ignores the control type and requires
			// MetaCustomProperties.
			case "CellCustomData":{
				((MetaCustomProperties) baseProperty).setCustomData((MetaCellCustomData) meta.clone());
				break;
			}
		}
	}
	
	// CellProperties则根据ControlType映射到同Property进行比较

	public static void divideSubPropertyNode(int controlType, AbstractMetaObject oldProperty, AbstractMetaObject newProperty, MetaDiffNode diffNode, MetaDiff metaDiff, IDiffContext context) throws Exception {
		// These cases mirror mergeProperyDiffNode: each one compares the properties that method
		// sets for the same control type, so the two switches have to change together. Types with
		// no case record nothing.
		switch (controlType) {
		case 200:
		case 271:
			MetaDiffUtil.diffOnlyUpdate(((MetaButtonProperties) oldProperty).getOnClick(), ((MetaButtonProperties) newProperty).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		
		case 204:
			// Items are diffed as one whole collection, while the formula and the query definition
			// are separate only-updates.
			MetaPropertyDiffUtil.diffComboboxItems((MetaComboBoxProperties) oldProperty, (MetaComboBoxProperties) newProperty, diffNode, (IDiffMetaEnv) context.getEnv());
			
			MetaDiffUtil.diffOnlyUpdate(((MetaComboBoxProperties) oldProperty).getFormulaItems(), ((MetaComboBoxProperties) newProperty).getFormulaItems(), diffNode, (IDiffMetaEnv) context.getEnv());
            MetaDiffUtil.diffOnlyUpdate(((MetaComboBoxProperties) oldProperty).getQueryDef(), ((MetaComboBoxProperties) newProperty).getQueryDef(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;

		case 202:
			MetaPropertyDiffUtil.diffCheckListBoxItems((MetaCheckListBoxProperties) oldProperty, (MetaCheckListBoxProperties) newProperty, diffNode, (IDiffMetaEnv) context.getEnv());

			MetaDiffUtil.diffOnlyUpdate(((MetaCheckListBoxProperties) oldProperty).getFormulaItems(), ((MetaCheckListBoxProperties) newProperty).getFormulaItems(), diffNode, (IDiffMetaEnv) context.getEnv());
            MetaDiffUtil.diffOnlyUpdate(((MetaCheckListBoxProperties) oldProperty).getQueryDef(), ((MetaCheckListBoxProperties) newProperty).getQueryDef(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;

		// All three types cast to MetaDictProperties and compare only the item filters.
		case 206:
		case 241:
		case 242:
			MetaPropertyDiffUtil.divideDictFiltersNode(((MetaDictProperties) oldProperty).getFilters(), ((MetaDictProperties) newProperty).getFilters(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
			
		case 208:
			MetaDiffUtil.diffOnlyUpdate(((MetaHyperLinkProperties) oldProperty).getOnClick(), ((MetaHyperLinkProperties) newProperty).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
			
		case 211:
			MetaDiffUtil.diffOnlyUpdate(((MetaImageProperties) oldProperty).getOnClick(), ((MetaImageProperties) newProperty).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;

		case 218:
			MetaDiffUtil.diffOnlyUpdate(((MetaImageListProperties) oldProperty).getOnClick(), ((MetaImageListProperties) newProperty).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
			
		case 210:
			MetaDiffUtil.diffOnlyUpdate(((MetaNumberEditorProperties) oldProperty).getOnFocus(), ((MetaNumberEditorProperties) newProperty).getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
			
		case 246:
			MetaDiffUtil.diffOnlyUpdate(((MetaTextAreaProperties) oldProperty).getOnFocus(), ((MetaTextAreaProperties) newProperty).getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
			MetaDiffUtil.diffOnlyUpdate(((MetaTextAreaProperties) oldProperty).getKeyEnter(), ((MetaTextAreaProperties) newProperty).getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
			
		case 214:
			MetaDiffUtil.diffOnlyUpdate(((MetaTextButtonProperties) oldProperty).getOnClick(), ((MetaTextButtonProperties) newProperty).getOnClick(), diffNode, (IDiffMetaEnv) context.getEnv());
			MetaDiffUtil.diffOnlyUpdate(((MetaTextButtonProperties) oldProperty).getKeyEnter(), ((MetaTextButtonProperties) newProperty).getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		
		case 215:
			MetaDiffUtil.diffOnlyUpdate(((MetaTextEditorProperties) oldProperty).getOnFocus(), ((MetaTextEditorProperties) newProperty).getOnFocus(), diffNode, (IDiffMetaEnv) context.getEnv());
			MetaDiffUtil.diffOnlyUpdate(((MetaTextEditorProperties) oldProperty).getKeyEnter(), ((MetaTextEditorProperties) newProperty).getKeyEnter(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
			
		// The only case that compares custom data, cast to MetaCustomProperties.
		case 10000:
			MetaDiffUtil.diffOnlyUpdate(((MetaCustomProperties) oldProperty).getCustomData(), ((MetaCustomProperties) newProperty).getCustomData(), diffNode, (IDiffMetaEnv) context.getEnv());
			break;
		}
	}
	
	/**
	 * Differs from diffCheckListBoxItems only in the property class it reads; both pass the item
	 * collections to diffListBoxItems.
	 */
	private static void diffComboboxItems(MetaComboBoxProperties oldProperties, MetaComboBoxProperties newProperties, MetaDiffNode diffNode, IDiffMetaEnv env) {
		diffListBoxItems(oldProperties.getItems(), newProperties.getItems(), diffNode, env);
	}
	
	private static void diffCheckListBoxItems(MetaCheckListBoxProperties oldProperties, MetaCheckListBoxProperties newProperties, MetaDiffNode diffNode, IDiffMetaEnv env) {
		diffListBoxItems(oldProperties.getItems(), newProperties.getItems(), diffNode, env);
	}
	
	/**
	 * Uses the same whole-collection scheme as divideDictFiltersNode, but the copies are
	 * MetaListBoxItemCollection4Diff and the recorded update gets no extra clone. Example: old is
	 * null and new has three items, so the sizes are 0 and 3, the early return is skipped, the old
	 * copy is empty, and if isEqualTo reports a difference three cloned items are recorded as one
	 * update.
	 */
	public static void diffListBoxItems(MetaListBoxItemCollection oldItems, MetaListBoxItemCollection newItems, MetaDiffNode diffNode, IDiffMetaEnv env) {
		int oldSize = oldItems == null ? 0 : oldItems.size();
		int newSize = newItems == null ? 0 : newItems.size();
		if (oldSize == 0 && newSize == 0) {
			return;
		}
		
		// Both sides are wrapped in MetaListBoxItemCollection4Diff, so isEqualTo always compares
		// two non-null collections of that type.
		MetaListBoxItemCollection4Diff oldItems4Diff = new MetaListBoxItemCollection4Diff();
		if (oldItems != null) {
			for (MetaDefaultItem oldItem : oldItems) {
				oldItems4Diff.add(oldItem);
			}
		}
		
		MetaListBoxItemCollection4Diff newItems4Diff = new MetaListBoxItemCollection4Diff();
		if (newItems != null) {
			for (MetaDefaultItem newItem : newItems) {
				newItems4Diff.add(newItem);
			}
		}
		
		MetaListBoxItemCollection4Diff diffItems = new MetaListBoxItemCollection4Diff();
		if (!MetaDiffUtil.isEqualTo(oldItems4Diff, newItems4Diff, env)) {
			for (MetaDefaultItem item : newItems4Diff) {
				diffItems.add((MetaDefaultItem) item.clone());
			}
			
			// diffItems is recorded as it stands; it was built here from clones, so newItems' own
			// items are not placed in the update.
			diffNode.recordUpdate(diffItems);
		}
	}
	
}
