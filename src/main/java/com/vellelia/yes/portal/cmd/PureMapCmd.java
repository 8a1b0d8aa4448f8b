/*
 * Maps a source document, sent as JSON, into a new target form through a data map. doCmd builds
 * the target form with a NewOpt so it starts with a fresh document. It rebuilds the source
 * document from the source form's data object and the JSON, then lets WebPureMapProxy map it into
 * the target's document. The result is set back on the form and shown. toNewForm picks the reply:
 * the whole form and document, or only the primary target table's grid rows and error details, so
 * a client can add them to a form it already has open.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.util.UIMapHelper;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.datamap.MidFormulaProxy;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import org.json.JSONObject;

/**
 * 将源单据映射到目标表单
 *
 */
public class PureMapCmd extends DefaultServiceCmd {

	private String mapKey = "";
	private String srcDocObj = "";
	private String srcFormKey = "";
	private String tgFormKey = "";
	/**
	 * The default true is always replaced by the converted request value in dealArguments.
	 */
	private boolean toNewForm = true;// 是否映射到新表单

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		this.mapKey = (String) paras.get("mapKey");
		this.srcDocObj = (String) paras.get("srcDoc");
		this.srcFormKey = (String) paras.get("srcFormKey");
		this.tgFormKey = (String) paras.get("tgFormKey");
		this.toNewForm = TypeConvertor.toBoolean(paras.get("toNewForm"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		MidVEHost veHost = new MidVEHost(context);
		// 处理新建逻辑
		WebPureUIBuilder builder = new WebPureUIBuilder();

		MetaForm metaForm = factory.getMetaForm(this.tgFormKey);
		builder.setTarget(1);
		builder.setMetaForm(metaForm);
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		IForm newForm = builder.newEmpty();
		// A queue holding only a NewOpt makes build start the target form with a new document;
		// that document is the mapping target.
		newForm.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(newForm) }));
		Form form = builder.build(newForm);
		form.resetUIStatus(7);

		JSONObject srcDocJson = new JSONObject(this.srcDocObj);
		MetaForm srcForm = factory.getMetaForm(this.srcFormKey);
		MetaDataObject srcDataObject = srcForm.getDataSource().getDataObject();
		// The source document is made from the source form's data object first, so fromJSON fills
		// tables of the right shape.
		Document srcDoc = DocumentUtil.newDocument(srcDataObject);
		srcDoc.fromJSON(srcDocJson);
		// Makes the source document the context's current document before the mapping runs.
		context.setDocument(srcDoc);

		// Maps srcDoc into the target form's new document under mapKey; reDoc is the result and
		// replaces the form's document.
		WebPureMapProxy webmap = new WebPureMapProxy(srcDoc, this.mapKey, form.getDocument());
		Document reDoc = webmap.mapDoc(context, context.getMidParser(), new MidFormulaProxy(context));
		// Records which target keys this map ignores, as the system value "IgnoreKeys" on the
		// form.
		form.setSysExpandValue("IgnoreKeys", UIMapHelper.getIgnoreKeys(form, this.mapKey));
		form.setDocument(reDoc);
		form.showDocument(true);
		// JSON转化
		JSONObject result = new JSONObject();
		// With toNewForm false only the primary target table goes back. If no grid shows that
		// table, the reply is an empty JSON object.
		if (!this.toNewForm) {
			MetaMap metaMap = factory.getDataMap(this.mapKey);
			// The primary target table key comes from the map's parameters and picks both the grid
			// and the DataTable.
			String primaryTableKey = metaMap.getDataMapParas(factory).getPrimaryTgtTableKey();
			Grid grid = (Grid) (Object) form.getLookup().getGridByTable(primaryTableKey);
			DataTable table = form.getDocument().get(primaryTableKey);
			if (grid != null) {
				result.put("key", grid.getKey());
				result.put("dataTable", table.toJSON());
				// Only the "addRowArray" part of the grid's data object is returned, as the rows
				// for the client to add.
				result.put("data", grid.getGridModel().createDataObject(true, false).getJSONArray("addRowArray"));
				JSONObject errorInfoes = new JSONObject();
				errorInfoes.put("cells", grid.getGridModel().createErrorCellInfoes());
				errorInfoes.put("rows", grid.getGridModel().createErrorRowInfoes());
				result.put("errorInfoes", errorInfoes);
			}
		} else {
			// With toNewForm the whole form goes back, plus the mapped document or null.
			result.put("form", (new JsonPolicyFactory(form, form)).toJSON());
			result.put("document", reDoc == null ? null : reDoc.toJSON());
		}
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureMapCmd();
	}

	public String getCmd() {
		return "PureMap";
	}

}
