/*
 * Checks that the dictionary IDs stored in one document field at one row still pass that field's
 * dictionary filter, and appends one readable message for each failing ID. check does the shared
 * work: it optionally skips non-persisted columns, resolves the dictionary key, splits the stored
 * value into IDs and hands each ID to the subclass's checkDictID. init does nothing here, so a
 * subclass can prepare state in it before check is called.
 */
package com.vellelia.yes.mid.cmd.richdocument.dictfilter.checker;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.struct.dict.Item;

import java.util.List;

public abstract class AbstractDictFilterChecker implements IDictFilterChecker {
	protected RichDocument document = null;
	
	public AbstractDictFilterChecker(RichDocument document) {
		this.document = document;
	}
	
	public void init(RichDocumentContext context) throws Throwable {}
	
	public void check(RichDocumentContext context, String itemKey, IDLookup idLookup,
			String fieldKey, int rowIndex, List<String> errorMessages, boolean checkPersist) throws Throwable {

		// 如果查询是只要检查落地的行
		if (checkPersist) {
			MetaColumn col = idLookup.getMetaColumnByFieldKey(fieldKey);
			// 如果列为空或者列非落地
			if (col == null || !col.isPersist()) {
				return;
			}
		}

		String dictKey = idLookup.getItemKeyByFieldKey(fieldKey);
		if(dictKey == null || dictKey.length() == 0){
			return;
		}
		
		// For a dynamic dictionary the mapped key names another field, and that field's value in
		// the same row holds the real dictionary key.
		if(idLookup.isDynamicDict(fieldKey)) {
			dictKey = TypeConvertor.toString(document.getValue(dictKey, rowIndex));
		}
		
		// 获取当前值
		Object dictID = null;
		Object dictValue = this.document.getValue(fieldKey, rowIndex);
		// 如果当前值为String, 则按逗号拆分为多个ID
		if (dictValue instanceof String) {
			// A string value is read as a comma-separated ID list, so "12,34" gives two IDs to
			// check, while a bare "0" means nothing is selected.
			if (dictValue.equals("0")) {
				return;
			}
			dictID = StringUtil.split(TypeConvertor.toString(dictValue), ",");
			if (((Object[]) dictID).length == 0) {
				return;
			}
		}
		else {
			// A non-string value is read as a single long, and 0 means no selection, so nothing is
			// checked.
			Long longValue = TypeConvertor.toLong(dictValue);
			if (longValue == 0) {
				return;
			}
			dictID = new Object[] { longValue };
		}
		
		MetaItemFilterCollection itemFilterCol = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
		// A field without item filters has no rule it could break, so it passes without any
		// lookup.
		if (itemFilterCol == null) {
			return;
		}

		for (Object longId : ((Object[]) dictID)) {
			longId = TypeConvertor.toLong(longId);
			
			boolean check = this.checkDictID(context, itemKey, fieldKey, dictKey, longId);
			if(!check) {
				String caption = idLookup.getFieldCaption(fieldKey);
				String message = "";
				// After a failure the ID is looked up again without the filter, which separates an
				// item that no longer exists from one that exists but fails the filter.
				Item item = context.getDictCache().locate(dictKey, "OID", longId, null, null, 7, null, null);
				if(item == null) {
					message = "key:" + fieldKey + " caption:" + caption + " id:" + longId + " 不存在，可能有人删库，请排查\n\n";
				}else {
					message = "key:" + fieldKey + " caption:" + caption + " id:" + longId + " code:" + item.getCaption() + " 数据不符合过滤条件 请检查\n\n";
				}
				errorMessages.add(message);
			}
		}
	}
	
	protected abstract boolean checkDictID(RichDocumentContext context, String itemKey, String fieldKey, String dictKey, Object dictID) throws Throwable;
}
