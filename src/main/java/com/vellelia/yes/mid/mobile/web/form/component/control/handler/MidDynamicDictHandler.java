/*
 * Supplies dictionary behaviour for a form control whose dictionary item key can be computed at
 * run time. The key comes from evaluating the refKey formula on the form, with the current grid
 * cell as location context, or else from the fixed itemKey. getRoot reads an ItemData from a named
 * cell or component, or builds one for the key with OID 0. getDictFilter picks a configured filter
 * for a key, and captions are looked up in the dictionary cache reached through the form's VE.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.handler;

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

public class MidDynamicDictHandler implements IDictHandler
{
	/**
	 * Set once by the constructor; it evaluates formulas, locates cells and components, and gives
	 * access to the dictionary cache and metadata.
	 */
	private IForm	form	= null;

	/**
	 * When non-empty, this formula takes precedence over itemKey in getItemKey.
	 */
	private String	refKey	= null;

	private String	itemKey	= null;

	/**
	 * Scanned in list order by getDictFilter; while null, no filter is ever returned.
	 */
	private List<IDictFilter> filters = null;
	
	/**
	 * Key of a cell or component holding the root ItemData; null or empty makes getRoot build the
	 * root from the item key instead.
	 */
	private String root = null;
	
	public MidDynamicDictHandler(IForm f)
	{
		form = f;
	}

	public void setFilters(List<IDictFilter> filters)
	{
		this.filters = filters;
	}

	public void setRefKey(String key)
	{
		refKey = key;
	}

	/** A fixed item key, used when no refKey formula is set. */
	public void setItemKey(String itemKey)
	{
		this.itemKey = itemKey;
	}

	public void setRoot(String root) throws Throwable
	{
		this.root = root;
	}
	
	public ItemData getRoot(IUnitContext unitContext) throws Throwable
	{
		ItemData itemData = null;
		if (root != null && root.length() > 0)
		{
			Object o = null;
			// A cell is tried first, then a component with that key.
			CellLocation cellLocation = form.findCellLocation(root);
			if (cellLocation != null)
			{
				String key = cellLocation.getKey();
				int column = cellLocation.getColumn();
				// Without a unit context the row passed is -1.
				int row = unitContext != null ? unitContext.getRow() : -1;
				o = form.getCellValue(key, row, column);
			}
			else if (form.findComponent(root) != null)
			{
				o = form.getValue(root);
			}

			// Also reached with o null when root names neither a cell nor a component.
			if (o == null || !(o instanceof ItemData))
			{
				throw new RuntimeException("字典根节点计算错误。");
			}
			itemData = (ItemData) o;
		}
		else
		{
			String itemKey = this.getItemKey(unitContext);
			// For example, an item key "X" gives a root ItemData("X", 0).
			itemData = new ItemData(itemKey, 0L);
		}
		return itemData;
	}

	public void autoComplete(IComponent component, IUnitContext unitContext, String text,IDictFilter filter,ItemData root, int stateMask) throws Throwable
	{
	}

	public String getItemKey(IUnitContext unitContext) throws Throwable
	{
		IHackEvalContext<ViewEvalContext> hack = null;
		if (unitContext != null)
		{
			// The location context is built before the refKey check but is only used when the
			// formula is evaluated.
			hack = (IHackEvalContext) new SimpleLocationCtxHack(unitContext.getGridKey(), unitContext.getRow(),unitContext.getColumn());
		}

		if (refKey == null || refKey.isEmpty())
		{
			return itemKey;
		}
		String itemKey = TypeConvertor.toString(form.eval(0, refKey, null, hack));

		return itemKey;
	}

	public boolean refreshFilter(IUnitContext unitContext, IDictFilter filter)throws Throwable
	{
		if(filter != null)
		{
			return filter.refreshFilterValue(unitContext,form);
		}
		return false;
	}
	
	/**
	 * Matching on item key ignores case. A matching filter whose condition evaluates false does
	 * not end the search, so later filters with the same key are still tried: with filters [A(key
	 * "Dept", condition false), B(key "dept", no condition)] and itemKey "DEPT", B is returned.
	 */
	public IDictFilter getDictFilter(IUnitContext unitContext, String itemKey) throws Throwable
	{
		if (filters != null)
		{
			String cond = "";
			for (IDictFilter filter : filters)
			{
				if (filter.getItemKey().equalsIgnoreCase(itemKey))
				{
					cond = filter.getCondition();
					if (cond != null && cond.length() > 0)
					{
						IHackEvalContext<ViewEvalContext> hack = null;
						if (unitContext != null)
						{
							hack = (IHackEvalContext) new SimpleLocationCtxHack(unitContext.getGridKey(), unitContext.getRow(),unitContext.getColumn());
						}

						if (TypeConvertor.toBoolean(form.eval(0, cond, null, hack)))
						{
							return filter;
						}
					}
					else
					{
						return filter;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns null when reaching the cache throws; the stack trace is printed and the exception is
	 * not rethrown.
	 */
	private IDictCacheProxy getDictProxy()
	{
		IDictCacheProxy dict = null;
		try
		{
			dict = getForm().getVE().getDictCache();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return dict;
	}
	
	public boolean isDynamic()
	{
		return true;
	}

	public boolean isComp()
	{
		return false;
	}

	/**
	 * The multi-selection and independent flags do not change the result.
	 */
	public String getShowCaption(ItemData itemData, boolean isMultiSelection, boolean independent) throws Throwable
	{
		return getShowCaption(itemData);
	}

	/**
	 * Uses the item key and OID carried by itemData, not this handler's key; a null itemData or an
	 * item missing from the cache gives "".
	 */
	public String getShowCaption(ItemData itemData)throws Throwable
	{
		if(itemData == null)
		{
			return "";
		}
		Item item = getDictProxy().getItem(itemData.getItemKey(),itemData.getOID());
		String caption = "";
		if (item != null)
		{
			caption = item.getCaption();
		}
		
		return caption;
	}

	public IForm getForm()
	{
		return this.form;
	}

	/**
	 * Looks up the data object metadata for the item key through the form's VE meta factory and
	 * returns its secondary type.
	 */
	public int getDictType(String itemKey) 
	{
		VE ve = form.getVE();
		MetaDataObject dataObj = null;
		try 
		{
			dataObj = ve.getMetaFactory().getDataObject(itemKey);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return dataObj.getSecondaryType();
	}
}
