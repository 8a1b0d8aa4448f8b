/*
 * Serves a dictionary field with one fixed item key: the factory sets itemKey and root, getRoot
 * turns the root key into the ItemData the dictionary starts from, getDictFilter picks the filter
 * that applies, and getShowCaption reads captions from the VE dictionary cache. Without a root key
 * the root is OID 0 of itemKey, built once and reused. MidCompDictHandler extends this class and
 * overrides getRoot and isValid to accept any layer of a composite relation.
 */
package com.vellelia.yes.mid.web.form.component.control.handler;

import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.handle.IDictHandler;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.List;

@SuppressWarnings("deprecation")
public class MidDictHandler implements IDictHandler {
	private IForm form = null;
	/**
	 * The single item key this handler serves; it is compared ignoring case against root values
	 * and filters.
	 */
	protected String itemKey = null;
	/**
	 * Key of a grid cell or of a component whose value supplies the root node; null or empty means
	 * the item key's own root.
	 */
	protected String root = null;
	/**
	 * Root built lazily when there is no root key and returned again on later calls, so every
	 * caller shares one object.
	 */
	protected ItemData rootItemData = null;

	/**
	 * Filters for this field, scanned in list order by getDictFilter.
	 */
	private List<IDictFilter> filters = null;

	public MidDictHandler(IForm f) {
		this.form = f;
	}

	@Override
	public void setFilters(List<IDictFilter> filters) {
		this.filters = filters;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	@Override
	public String getItemKey(IUnitContext unitContext) throws Throwable {
		return this.itemKey;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	@Override
	public ItemData getRoot(IUnitContext unitContext) throws Throwable {
		ItemData itemData = null;
		if (this.root != null && this.root.length() > 0) {
			Object o = null;

			// 根是控件key 或者 单元格
			CellLocation cellLocation = this.form.findCellLocation(this.root);
			// The root key is tried first as a cell location, read at the unit's row or at row -1
			// when there is no unit context, and only then as a component key; if neither
			// resolves, o stays null.
			if (cellLocation != null) {
				String key = cellLocation.getKey();
				int column = cellLocation.getColumn();
				int row = -1;
				if (unitContext != null) {
					row = unitContext.getRow();
				}
				o = this.form.getCellValue(key, row, column);
			} else if (this.form.findComponent(this.root) != null) {// root值
				o = this.form.getValue(this.root);
			}
			if (o == null) {
				o = new ItemData(itemKey, 0L);
			}
			itemData = (ItemData) o;

			// 只能父ItemKey和itemKey相同
			if (!itemData.getItemKey().equalsIgnoreCase(this.itemKey)) {
				// A mismatch, compared ignoring case, stops with an exception instead of returning
				// a root from another dictionary; for itemKey Material a root keyed MATERIAL
				// passes.
				throw new RuntimeException("字典根节点itemKey[" + itemData.getItemKey() + "]与当前字典itemKey[" + this.itemKey + "]不一致");
			}
		} else {
			if (rootItemData == null) {
				rootItemData = new ItemData(itemKey, 0L);
			}
			itemData = rootItemData;
		}
		return itemData;
	}

	@Override
	public boolean refreshFilter(IUnitContext unitContext, IDictFilter filter) throws Throwable {
		if (filter != null) {
			return filter.refreshFilterValue(unitContext, this.form);
		}
		return false;
	}

	@Override
	public IDictFilter getDictFilter(IUnitContext unitContext, String itemKey) throws Throwable {
		String cond;
		// Returns the first filter whose item key matches ignoring case and whose condition is
		// empty or evaluates true; with no filters or no match the result is null.
		if (this.filters != null) {
			for (IDictFilter filter : this.filters) {
				if (!filter.getItemKey().equalsIgnoreCase(itemKey)) {
					continue;
				}
				cond = filter.getCondition();
				if (cond != null && cond.length() > 0) {
					IHackEvalContext<ViewEvalContext> hack = null;
					// The condition is evaluated at the unit's grid, row and column when a unit
					// context is given, and with no location otherwise.
					if (unitContext != null) {
						hack = (IHackEvalContext) new SimpleLocationCtxHack(unitContext.getGridKey(), unitContext.getRow(), unitContext.getColumn());
					}

					if (!TypeConvertor.toBoolean(this.form.eval(0, cond, null, hack))) {
						continue;
					}
				}
				return filter;
			}
		}

		return null;
	}

	/**
	 * A null item data counts as valid; otherwise its item key must equal this handler's key
	 * ignoring case.
	 */
	protected boolean isValid(ItemData itemData) throws Throwable {
		if (itemData == null) {
			return true;
		}
		return this.itemKey.equalsIgnoreCase(itemData.getItemKey());
	}

	/**
	 * A failure to reach the VE dictionary cache is printed and yields null.
	 */
	private IDictCacheProxy getDictProxy() {
		IDictCacheProxy dict = null;

		try {
			dict = this.form.getVE().getDictCache();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return dict;
	}

	/**
	 * The factory's choice of class is mirrored here: this plain handler reports itself as neither
	 * dynamic nor composite.
	 */
	public boolean isDynamic() {
		return false;
	}

	public boolean isComp() {
		return false;
	}

	/**
	 * The selection flags do not change the caption in this handler.
	 */
	public String getShowCaption(ItemData itemData, boolean isMultiSelection, boolean independent) throws Throwable {
		return getShowCaption(itemData);
	}

	public String getShowCaption(ItemData itemData) throws Throwable {
		if (itemData == null) {
			return "";
		}
		// The caption comes from the cached dictionary item for the data's item key and OID; when
		// no item is found the caption stays empty.
		Item item = this.getDictProxy().getItem(itemData.getItemKey(), itemData.getOID().longValue());

		// 显示字典项的text
		String caption = "";

		if (item != null) {
			caption = item.getCaption();
		}
		return caption;
	}

	public IForm getForm() {
		return form;
	}

	@Override
	public void autoComplete(IComponent component, IUnitContext unitContext, String text, IDictFilter filter, ItemData root, int stateMask) throws Throwable {

	}

	/**
	 * Returns the secondary type of the data object named by the given key, the same value
	 * MidCompDictHandler tests for 4.
	 */
	@Override
	public int getDictType(String itemKey) {
		VE ve = this.form.getVE();
		MetaDataObject dataObj = null;
		try {
			dataObj = ve.getMetaFactory().getDataObject(itemKey);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dataObj.getSecondaryType();
	}
}
