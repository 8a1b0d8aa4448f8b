/*
 * Collects advanced-query conditions and turns them into a JSON entry on the request context. A
 * caller gets an instance from newInstance, which creates the linked options document, then adds
 * items through the four new*ValueItem methods and finally calls proces. proces writes each item
 * as a row of the document table named by its table key. It then passes the document to
 * AdvancedQueryProcessingCmd and stores the resulting JSON under the condition field key.
 */
package com.vellelia.erp.advancedqueries;

import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdvanceQueryGenerator {
	/**
	 * Instances come only from newInstance, which sets the link document and both keys.
	 */
	private AdvanceQueryGenerator() {

	}

	/**
	 * Grows with each new*ValueItem call and is never cleared, so a second proces call writes
	 * every item to the document again.
	 */
	List<AdvanceQueryConditionValueItem> items = new ArrayList<AdvanceQueryConditionValueItem>();
	 RichDocument linkDoc;
	 RichDocumentContext context;
	 String itemKey = null;
	 String condFieldKey = null;
	 MetaComponent metaComponent = null;

	public RichDocument getLinkDoc() {
		return this.linkDoc;
	}

	public String getCondFieldKey() {
		return this.condFieldKey;
	}

	public void setCondFieldKey(String condFieldKey) {
		this.condFieldKey = condFieldKey;
	}

	public MetaComponent getMetaComponent() {
		return this.metaComponent;
	}

	public void setMetaComponent(MetaComponent metaComponent) {
		this.metaComponent = metaComponent;
	}

	public String getItemKey() {
		return this.itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setLinkDoc(RichDocument linkDoc) {
		this.linkDoc = linkDoc;
	}

	public static AdvanceQueryGenerator newInstance(RichDocumentContext context, IMetaFactory factory,
			String condFieldKey, String itemKey) throws Throwable {
		AdvanceQueryGenerator io = new AdvanceQueryGenerator();
		io.linkDoc = MidContextTool.newDocument(context, AdvancedQueriesConstant.multipleOptions);
		io.condFieldKey = condFieldKey;
		io.itemKey = itemKey;
		// The returned JSON is not kept, and metaComponent stays null unless setMetaComponent is
		// called before proces.
		GetMultipleOptionsFormCmd.getFormJsonObject(context, factory, context.getFormKey(), condFieldKey, itemKey);
		return io;
	}

	public void addAdvanceValue(List<AdvanceQueryConditionValueItem> list) throws Throwable {
		for (AdvanceQueryConditionValueItem item : list) {
			String tablekey = item.getTablekey();
			String condition = item.getCondition();
			DataTable dataTable = this.linkDoc.getDataTable(tablekey);
			// The row is appended before the key and operator checks, so an item rejected below
			// still leaves a row holding only its condition.
			int append = dataTable.append();
			dataTable.setObject(append, "Condition", condition);
			// A range item with a null bound is not between, so it lands in this single-value
			// branch, which accepts only include or exclude keys.
			if (!item.isBetween().booleanValue()) {
				if ((tablekey.equalsIgnoreCase(AdvancedQueriesConstant.include))
						|| (tablekey.equalsIgnoreCase(AdvancedQueriesConstant.exclude))) {
					// The six comparison operators take a literal value; any other operator string
					// stores its value in the regular-expression column instead.
					if ((condition.equalsIgnoreCase("="))
							|| (condition.equalsIgnoreCase(">")) || (condition.equalsIgnoreCase(">=")) || (condition.equalsIgnoreCase("<")) || (condition.equalsIgnoreCase("<="))
							|| (condition.equalsIgnoreCase("!=")))
						dataTable.setObject(append, "Value", item.getValue());
					else
						dataTable.setObject(append, "RegexpValue", item.getValue());
				} else {
					throw new RuntimeException("请正确init  AdvanceQueryGenerator");
				}
			} else if ((tablekey.equalsIgnoreCase(AdvancedQueriesConstant.includeScope))
					|| (tablekey.equalsIgnoreCase(AdvancedQueriesConstant.excludeScope))) {
				dataTable.setObject(append, "LoValue", item.getLovalue());
				dataTable.setObject(append, "UpValue", item.getUpvalue());
				// Condition was already written to this row above, so this writes the same value
				// again.
				dataTable.setObject(append, "Condition", condition);
			} else {
				throw new RuntimeException("请正确init  AdvanceQueryGenerator");
			}
		}
	}

	public void newIncludeValueItem(String condition, String value) throws Throwable {
		AdvanceQueryConditionValueItem item = new AdvanceQueryConditionValueItem(condition, value);
		item.setTablekey(AdvancedQueriesConstant.include);
		this.items.add(item);
	}

	public void newExcludeValueItem(String condition, String value) throws Throwable {
		AdvanceQueryConditionValueItem item = new AdvanceQueryConditionValueItem(condition, value);
		item.setTablekey(AdvancedQueriesConstant.exclude);
		this.items.add(item);
	}

	public void newIncludeScopeValueItem(String condition, String lovalue, String upvalue) throws Throwable {
		AdvanceQueryConditionValueItem item = new AdvanceQueryConditionValueItem(condition, lovalue, upvalue);
		item.setTablekey(AdvancedQueriesConstant.includeScope);
		this.items.add(item);
	}

	public void newExcludeScopeValueItem(String condition, String lovalue, String upvalue) throws Throwable {
		AdvanceQueryConditionValueItem item = new AdvanceQueryConditionValueItem(condition, lovalue, upvalue);
		item.setTablekey(AdvancedQueriesConstant.excludeScope);
		this.items.add(item);
	}

	public void proces(RichDocumentContext context) throws Throwable {
		addAdvanceValue(this.items);
		IMetaFactory factory = MetaFactory.getGlobalInstance();
		// The context parameter FieldsAdvancedQueryJson must already hold a JSONObject or the cast
		// fails, and an earlier entry under the same condition field key is replaced.
		JSONObject jsonObject = AdvancedQueryProcessingCmd.getJsonObject(context, getLinkDoc(), factory,
				getMetaComponent(), getItemKey());
		((JSONObject) context.getPara("FieldsAdvancedQueryJson")).put(getCondFieldKey(), jsonObject);
	}
}
