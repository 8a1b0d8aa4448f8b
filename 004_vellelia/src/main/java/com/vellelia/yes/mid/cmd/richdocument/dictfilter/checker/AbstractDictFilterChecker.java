/*
 * Checks the dictionary-bound values in one document row against their item filters and adds a
 * message to the shared result set for each ID that fails. check drops fields that are
 * non-persisted (when asked), lack a dictionary, hold an empty value or have no filters. It then
 * splits the value into IDs and passes each one to the subclass's checkDictID. init does nothing
 * here, so a subclass can override it to prepare state before check runs.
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

import java.util.Set;

public abstract class AbstractDictFilterChecker implements IDictFilterChecker {
		protected RichDocument document = null;
		
		public AbstractDictFilterChecker(RichDocument doc){
			this.document = doc;
		}
		
		@Override
		public void init(RichDocumentContext context) throws Throwable {
		}
		
		@Override
		public void check(RichDocumentContext context, String gridKey,
				IDLookup idLookup, String key, int row,Set<String> result,boolean checkPersistColumn) throws Throwable {
			// With checkPersistColumn off, the column's persistence is not examined at all.
			if(checkPersistColumn) {
				MetaColumn metaColumn = idLookup.getMetaColumnByFieldKey(key);
				if (metaColumn == null || metaColumn.isPersist() == false) {
					return;
				}
			}
			String dictKey = idLookup.getItemKeyByFieldKey(key);
			if (dictKey == null || dictKey.length() == 0) {
				return;
			}
			// For a dynamic dictionary the item key names another field, and that field's value in
			// this row is the real dictionary key.
			if (idLookup.isDynamicDict(key)) {
				dictKey = TypeConvertor.toString(this.document.getValue(dictKey, row));
			}
	
			Long id = null;
			Object[] ids = null;
	
			Object idValue = this.document.getValue(key, row);
			// A string value is a comma-separated ID list: "12,15" gives two IDs that are checked
			// one by one, while "0" counts as no value.
			if (idValue instanceof String) {
				String stringValue = TypeConvertor.toString(idValue);
				if (stringValue.equals("0"))
					return;
				ids = StringUtil.split(stringValue, ",");
				if (ids.length == 0)
					return;
			} else {
				// A non-string value is read as one ID, and 0 counts as empty.
				id = TypeConvertor.toLong(idValue);
				if (id == 0)
					return;
				ids = new Object[] { id };
			}
			MetaItemFilterCollection metaItemFilters = 
					idLookup.getMetaItemFiltersByFieldKey(key);
			// No check is made when the field has no item filters or its dict edit value flag is
			// true.
			if(metaItemFilters == null || idLookup.getDictFieldEditValue(key)==true){
				return;
			}
			
			for (Object idItem : ids) {
				id = TypeConvertor.toLong(idItem);
				boolean isEditable = this.checkDictID(context, gridKey, key, dictKey, id);
				if(!isEditable){//数据判断异常提示
					String caption = idLookup.getFieldCaption(key);
					String message = ""; 
					String code = "";
					// This lookup passes no filter, so the message can tell an ID that does not
					// exist apart from one that exists but fails the filter.
					Item item = context.getDictCache().locate(dictKey, "OID", id, null, null, 7,null,null,0);
					if(item == null){
						message = "key:"+key+" caption:"+caption+" id:"+id+" 不存在，可能有人删库，请排查\n\n";
					}else{
						code = item.getCaption();
						message = "key:"+key+" caption:"+caption+" id:"+id+" code:"+code + " 数据不符合过滤条件 请检查\n\n";
					}
					// Because result is a set, identical messages from different rows are kept
					// only once.
					result.add(message);
				}
			}
		}
		
		abstract protected boolean checkDictID(RichDocumentContext context, String gridKey, String key, String dictKey, Object id) throws Throwable;
}
