/*
 * Turns a dictionary value into unit data with a caption from the form's dictionary cache: an
 * ItemData gives its own caption, a List of ItemData gives the captions joined by commas, and a
 * Long is read as an OID of the item key set through setItemKey. Null and other types keep an
 * empty caption, and the value itself is passed on unchanged.
 */
package com.vellelia.yes.mid.web.form.component.converter;

import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.data.UnitDataDict;

import java.util.List;

public class DictConverter implements IUnitConverter 
{
	private IForm form = null;
	
	public DictConverter(IForm form)
	{
		this.form = form;
	}

	private IDictCacheProxy getDictProxy() 
	{
		IDictCacheProxy dict = null;
		try 
		{
			dict = form.getVE().getDictCache();
		}
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
		return dict;
	}
	
	private String itemKey = "";

	public void setItemKey(String itemKey)
	{
		this.itemKey = itemKey;
	}

	public IUnitData convert(Object value) throws Throwable 
	{
		String caption = "";
		if (value != null) 
		{
			if (value instanceof ItemData)
			{
				ItemData itemData = (ItemData) value;
				caption = getDictProxy().getShowCaption(itemData.getItemKey(), itemData.getOID());
			}
			else if (value instanceof List)
			{
				// Each list entry is captioned separately; two entries captioned Steel and Iron
				// give Steel,Iron once the leading comma is cut.
				List<ItemData> values = (List<ItemData>) value;

				for (ItemData itemData : values)
				{
					caption += ","
							+ getDictProxy().getShowCaption(
									itemData.getItemKey(),
									itemData.getOID().longValue());
				}

				if (caption.length() > 0) 
				{
					caption = caption.substring(1);
				}

			}
			else if (value instanceof Long)
			{
				long OID = ((Long) value).longValue();
				// A bare OID carries no item key, so it gets a caption only once setItemKey has
				// given a non-empty key.
				if (!itemKey.isEmpty())
				{
					caption = getDictProxy().getShowCaption(itemKey, OID);
				}
			}
		}

		return new UnitDataDict(value,caption);
	}
}
