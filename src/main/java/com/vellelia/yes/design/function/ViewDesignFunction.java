/*
 * Formula functions that save, load and list grid templates, each bound to a name in
 * `getImplTable`. Save and load both look up the component named "grid" on the current form as an
 * `IGridDesigner` and reach storage through a grid design proxy. Saving turns the designer into
 * XML and a `MetaForm`, stores the XML, then replaces the cached form under the same key. Loading
 * fetches the XML and rebuilds the designer from it. Querying reads the `GridTemplateView` form's
 * data and returns distinct code/name pairs.
 */
package com.vellelia.yes.design.function;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.struct.PairItemList;
import com.vellelia.yigo.design.GridDesignerLoad;
import com.vellelia.yigo.design.GridDesignerSave;
import com.vellelia.yigo.design.IGridDesigner;
import com.vellelia.yigo.design.proxy.GridDesignProxyFactory;
import com.vellelia.yigo.design.proxy.IGridDesignProxy;
import com.vellelia.yigo.design.proxy.IGridDesignProxyFactory;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.BaseFunImplCluster;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.expr.BaseViewFunctionImpl;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.util.ArrayList;
import java.util.List;

public class ViewDesignFunction extends BaseFunImplCluster {
	class SaveGridTemplateImpl extends BaseViewFunctionImpl {
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			// The key and caption are required, so fewer than two arguments throws an index error,
			// and a non-string argument throws on the cast. The optional third argument defaults
			// to an empty string.
			String key = (String) args[0];
			String caption = (String) args[1];
			String source = "";
			if (args.length > 2) {
				source = (String) args[2];
			}

			IForm form = context.getForm();
			VE ve = form.getVE();
			IGridDesigner designer = (IGridDesigner) form.findComponent("grid");
			GridDesignerSave save = new GridDesignerSave(ve, designer);

			// `save` must run before `getXml` and `getMetaForm`, which read the result it
			// produces.
			save.save(key, caption, source);
			String xml = save.getXml();
			MetaForm metaForm = save.getMetaForm();
			// Post-processes the built form with a callback that returns true for every meta
			// object, before the form is registered below.
			metaForm.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {
				@Override
				public Boolean call(AbstractMetaObject param) throws Throwable {
					return true;
				}
			});
			
			IGridDesignProxyFactory factory = GridDesignProxyFactory.getInstance();
			IGridDesignProxy proxy = factory.newProxy(form.getVE());
			// The XML is stored first, and only then is the in-memory form replaced, so a throwing
			// save leaves the cache untouched.
			proxy.saveGridTemplate(key, xml);

			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			// Puts the new form under the template key, so later lookups of that key see the saved
			// layout without reloading it.
			metaFactory.replaceMetaForm(key, metaForm);

			return true;
		}
	}
	
	class LoadGridTemplateImpl extends BaseViewFunctionImpl {
		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			String templateKey = (String) args[0];
			
			IForm form = context.getForm();
			IGridDesigner designer = (IGridDesigner) form.findComponent("grid");
			IGridDesignProxyFactory factory = GridDesignProxyFactory.getInstance();
			IGridDesignProxy proxy = factory.newProxy(form.getVE());
			String xml = proxy.loadGridTemplate(templateKey);
			// When no template is stored (null or empty XML), the designer is left as it is and
			// the function still returns true.
			if (xml != null && !xml.isEmpty()) {
				org.w3c.dom.Document document = DomHelper.createDocument(xml);
				MetaFormLoad formLoad = new MetaFormLoad(1);
				formLoad.load(document);
				MetaForm metaForm = (MetaForm)(formLoad.getRootMetaObject());
				
				GridDesignerLoad load = new GridDesignerLoad(metaForm, designer);
				load.load();
			}
			
			return true;
		}
	}
	
	class QueryGridTemplatesImpl extends BaseViewFunctionImpl {

		@Override
		public Object evalImpl(String name, ViewEvalContext context, Object[] args, IExecutor executor) throws Throwable {
			IForm form = context.getForm();
			IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(form.getVE());
			
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm("GridTemplateView");
			// Its first table supplies the template rows.
			Document doc = proxy.loadByForm(null, metaForm, -1L, null, null);
			
			DataTable dataTable = doc.get(0);
			List<String> list = new ArrayList<>();
			PairItemList itemList = new PairItemList();
			dataTable.beforeFirst();
			while (dataTable.next()) {
				String Code = dataTable.getString("Code");
				String Name = dataTable.getString("Name");
				// `list` records each code already seen, so the first row wins. For example, rows
				// (A,x), (A,y), (B,z) give A→x and B→z. Blank codes are recorded but never added
				// to the result.
				if (!list.contains(Code)) {
					list.add(Code);
					if(!StringUtil.isBlankOrNull(Code)) {
						itemList.add(Code, Name);
					}
				}
			}

			return itemList;
		}
	}

	@Override
	public Object[][] getImplTable() {
		// Maps each formula function name to the object that evaluates it.
		return new Object[][] {
			{"SaveGridTemplate",	new SaveGridTemplateImpl()},
			{"LoadGridTemplate",	new LoadGridTemplateImpl()},
			{"QueryGridTemplates",	new QueryGridTemplatesImpl()},
		};
	}

}
