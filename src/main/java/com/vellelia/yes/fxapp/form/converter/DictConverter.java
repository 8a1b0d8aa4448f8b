/*
 * Resolves dictionary references into display captions through the form's dictionary cache and
 * returns a DataNode holding the original value and the caption. An ItemData, or a List of them,
 * carries its own item key. A bare Long OID uses the key given to setItemKey.
 */
package com.vellelia.yes.fxapp.form.converter;

import com.vellelia.yes.fxapp.form.base.DataNode;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.view.model.IForm;

import java.util.List;

public class DictConverter implements IUnitConverter{

	private IForm form = null;
	/**
	 * The cache is fetched afresh on each lookup; any exception is printed and null is returned.
	 */
	private IDictCacheProxy getDictProxy(){		
		IDictCacheProxy dict = null;
		try {
			dict = form.getVE().getDictCache();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return dict;
		
	}
	public DictConverter(IForm form){
		this.form = form;
	}
	private String itemKey = "";
	
	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	@Override
	public Object convert(Object value) throws Throwable {
		String caption = "";
		if(value != null){
			if(value instanceof ItemData){
				ItemData itemData = (ItemData)value;
				caption = getDictProxy().getShowCaption(itemData.getItemKey(), itemData.getOID());
			}else if(value instanceof List){
				// Captions are joined with commas in list order, so two items give "A,B".
				List<ItemData> list = (List<ItemData>) value;
				for (ItemData itemData : list) {
					caption += "," + getDictProxy().getShowCaption(itemData.getItemKey(), itemData.getOID().longValue());
				}
				if(caption.length()>0)
					caption = caption.substring(1);
			}else if(value instanceof Long){
				long OID = (Long)value;
				// A Long with no item key set leaves the caption empty, as does any other value
				// type.
				if(!itemKey.isEmpty()){
					caption = getDictProxy().getShowCaption(itemKey, OID);
				}
			}
		}
		
		DataNode dataNode = new DataNode(value,caption);
	 
		return dataNode;
	}

}
