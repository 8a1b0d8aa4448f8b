/*
 * A dictionary field of a web form on the server side. It keeps the meta settings (item key,
 * multi-select, independence, rights, state mask) and hands lookups to the IDictHandler held by
 * its DictBaseBehavior. On an autocomplete event it resolves the item key, refreshes the filter
 * and has the handler complete the typed text against the root; a value-change event stores the
 * new value. When a field it depends on changes, it decides whether to take the value and mark its
 * filter for refresh. Tag name and component type switch among plain, dynamic and composite forms.
 */
package com.vellelia.yes.mid.web.form.component.control;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.dict.IItemFilter;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.control.IDict;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

public class Dict extends BaseComponent implements IDict {

	/**
	 * Field initializers below run right after super returns and before these setters, so the meta
	 * values are not overwritten by the defaults; setAllowMultiSelection also writes into
	 * this.behavior, which must already be a DictBaseBehavior at this point.
	 */
	public Dict(IComponentSite site, AbstractModelObject parent, MetaDictProperties metaDict) throws Throwable {
		super(site, parent);
		this.setItemKey(metaDict.getItemKey());
		this.setAllowMultiSelection(metaDict.isAllowMultiSelection());
		this.setIndependent(metaDict.isIndependent());
		this.setIgnoreRights(metaDict.isIgnoreRights());
		this.setStateMask(metaDict.getStateMask());
	}

	private boolean isDynamic = false;
	private String itemKey = null;
	private boolean isAllowMultiSelection = false;
	private boolean isIgnoreRights = false;
	private boolean independent = false;
	private boolean isCompDict = false;
	/**
	 * Replaced by the meta value in the constructor and passed on to autoComplete.
	 */
	private int stateMask = 7;

	/* 设置数据字典是否为动态数据字典 */
	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/* 设置数据字典是否可多选 */
	public void setAllowMultiSelection(boolean isAllowMultiSelection) {
		// Also copied into the behavior; the cast expects the DictBaseBehavior that createBehavior
		// builds.
		this.isAllowMultiSelection = isAllowMultiSelection;
		((DictBaseBehavior) this.behavior).setAllowMultiSelection(isAllowMultiSelection);
	}

	public void setIgnoreRights(boolean isIgnoreRights) {
		this.isIgnoreRights = isIgnoreRights;
	}

	public void setIndependent(boolean independent) {
		this.independent = independent;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public int getStateMask() {
		return this.stateMask;
	}

	public boolean isDynamic() {
		return this.isDynamic;
	}

	public void setCompDict(boolean b) {
		this.isCompDict = b;
	}

	public boolean isCompDict() {
		return this.isCompDict;
	}

	public String getItemKey(IUnitContext unitContext) throws Throwable {
		// Overwrites the cached itemKey field with the handler's answer, so later reads of the
		// field, as in dependedValueChange, see the last key resolved here.
		itemKey = ((DictBaseBehavior) this.behavior).getDictHandler().getItemKey(unitContext);
		return itemKey;
	}

	public boolean isAllowMultiSelection() {
		return this.isAllowMultiSelection;
	}

	public boolean isIgnoreRights() {
		return isIgnoreRights;
	}
	
	public boolean isIndependent() {
		return independent;
	}

	public void setHandler(IDictHandler handler) {
		((DictBaseBehavior) this.behavior).setDictHandler(handler);
	}

	public IDictHandler getHandler() {
		return ((DictBaseBehavior) this.behavior).getDictHandler();
	}

	public IItemFilter getFilter() throws Throwable {
		// Each step uses UnitContext.EMPTYCONTEXT, and the filter is refreshed before it is
		// returned.
		String itemKey = this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
		IDictFilter filter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
		this.getHandler().refreshFilter(UnitContext.EMPTYCONTEXT, filter);
		return filter;
	}

	@Override
	public String getTagName() {
		String tagName = "Dict";
		// Dynamic takes precedence over composite: with both flags set the tag is "DynamicDict".
		if (this.isDynamic()) {
			tagName = "DynamicDict";
		} else if (isCompDict()) {
			tagName = "CompDict";
		}
		return tagName;
	}

	@Override
	public int getComponentType() {
		int type = 206;
		// Same precedence as getTagName: 241 if dynamic, else 242 if composite, else 206. It reads
		// the fields directly, so an override of isDynamic does not change the result here.
		if (this.isDynamic) {
			type = 241;
		} else if (this.isCompDict) {
			type = 242;
		}
		return type;
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		
		switch (eventType) {
			// Events 3 and 4 take the same autocomplete path.
			case 3:
			case 4: // 下拉框列表开始填充数据事件
				String text = (String) paras.get("text");
				String itemKey = this.getHandler().getItemKey(UnitContext.EMPTYCONTEXT);
				// Null or empty text clears the value, unless the handler reports dict type 5 for
				// the key; with type 5, empty text still goes on to autocomplete.
				if ((text == null || text.length() == 0) && this.getHandler().getDictType(itemKey) != 5) {// 自动补齐为空时,则将真实值特殊处理为null
					this.setValue(null, true);
					return;
				}

				// A failure in filter refresh, root lookup or autocomplete is printed and
				// swallowed, so the event still ends normally.
				try {
					// 检测是否需要刷新过滤条件
					IDictFilter filter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
					this.getHandler().refreshFilter(UnitContext.EMPTYCONTEXT, filter);

					// The root is fetched only after the filter refresh, so completion runs
					// against the current filter.
					ItemData root = this.getHandler().getRoot(UnitContext.EMPTYCONTEXT);

					this.getHandler().autoComplete(this, UnitContext.EMPTYCONTEXT, text, filter, root, this.stateMask);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				break;

			case 14:// 值改变事件
				Object newValue = paras.get("newValue");
				this.setValue(newValue, true);
				break;

		}
	}

	@Override
	public Object getValue() {
		return (unitData == null) ? null : unitData.getValue();
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getText() {
		String sCaption = (this.unitData == null) ? "" : this.unitData.getCaption();
		return sCaption;
	}

	public void requestFocus() {

	}

	@Override
	public IUnitBehavior createBehavior() {
		return new DictBaseBehavior(this.site.getVE());
	}

	/**
	 * For a change to dependedField, checks in turn the dynamic ref key, the root key and the
	 * filter's own dependencies. On a match it takes the value and flags the filter for refresh;
	 * the first two checks return at once.
	 */
	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		MetaComponent comp = (MetaComponent) this.getMetaObject();
		MetaDictProperties dictProperties = (MetaDictProperties) comp.getProperties();

		if (this.isDynamic()) {
			String refKey = dictProperties.getRefKey();
			// The ref key must be non-null, since equalsIgnoreCase is called on it; field names
			// match regardless of case.
			if (refKey.equalsIgnoreCase(dependedField)) {
				this.setValue(value, true);
				((DictBaseBehavior) this.behavior).setNeedRefreshFilter(true);
				return;// 动态数据字典的节点key发生变化，不再检查过滤条件的依赖
			}
		}

		String rootKey = dictProperties.getRoot();
		// Same rule for the root key: it must be non-null and matches regardless of case.
		if (rootKey.equalsIgnoreCase(dependedField)) {
			this.setValue(value, true);
			((DictBaseBehavior) this.behavior).setNeedRefreshFilter(true);
			return;// 根节点key发生变化，不再检查过滤条件的依赖
		}

		IDictFilter filter = ((DictBaseBehavior) this.behavior).getDictFilter();
		if (filter != null) {
			FilterDependency dependency = filter.getDependency();
			if (dependency != null && dependency.contains(dependedField)) {// 获得过滤条件自身的依赖关系，如果此次发生变化之物在依赖关系数组中
				this.setValue(value, true);
				((DictBaseBehavior) this.behavior).setNeedRefreshFilter(true);
			}
		} else {// 尚无过滤条件时，按字典项重新获取过滤条件
			// Uses the itemKey field as last set by the constructor or by getItemKey, not a new
			// lookup.
			IDictFilter newFilter = this.getHandler().getDictFilter(UnitContext.EMPTYCONTEXT, itemKey);
			if (newFilter != null) {
				this.setValue(value, true, true);
				((DictBaseBehavior) this.behavior).setNeedRefreshFilter(true);
			}
		}
	}

	/**
	 * Stored apart from the type that the handler reports in dealWithEvent; it starts at 3 until
	 * setSecondaryType is called.
	 */
	private int dictType = 3;

	public void setSecondaryType(int type) {
		this.dictType = type;
	}

	public int getSecondaryType() {
		return this.dictType;
	}

	public Object getOldValue() {
		// Null when no unit data is bound.
		return (this.unitData == null) ? null : this.unitData.getOldValue();
	}
	
	@Override
	public boolean isSupportDataBinding() {
		return true;
	}
}
