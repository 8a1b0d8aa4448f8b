/*
 * Turns a MetaForm into a mobile web Form. Callers set the VE host, view, media, size, target and
 * callbacks, then call build(Form). That method fills the form's header fields, sets up the locale
 * and per-language strings, picks a MetaView, and builds the body tree through the six-argument
 * build, which hands each meta object to a builder found by tag name or by a hook. It then links
 * callbacks and buddies, attaches extends, initializes and shows the document, stores the form in
 * the mobile session container and adds it to the parent container as a pane.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.mobile.web.form.Body;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleGroup;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.extend.FormExtend;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.container.IContainer;

import java.util.HashMap;
import java.util.Iterator;

public class WebProxyUIBuilderImpl implements IRootModelBuilder<AbstractModelObject, AbstractMetaObject> {

	private MetaForm metaForm = null;
	private Form form = null;
	private Form parentForm = null;
	private IContainer parentContainer = null;
	private int target;
	private int operationState = 0;
	private IVEHost veHost = null;
	/**
	 * Chosen in build from the body's view collection and returned by getMatchView; stays null
	 * when the body has no view collection.
	 */
	private MetaView matchView = null;
	private FormSite formSite = null;

	private String view = "";
	/**
	 * The value -1 means no media was given, which skips the media scan and selects the view named
	 * All.
	 */
	private int media = -1;
	/**
	 * Screen height as decimal text, read with Integer.parseInt during view matching, so
	 * non-numeric text throws NumberFormatException there.
	 */
	private String size = "";
	private String callbackList = "";
	private boolean needCheckSingle = false;
	private HashMap<String, ToggleGroup> groupMap = null;

	public WebProxyUIBuilderImpl(Form parent, IContainer container, MetaForm metaForm) {
		this.metaForm = metaForm;
		this.parentForm = parent;
		this.parentContainer = container;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}

	public IVEHost getVeHost() {
		return veHost;
	}

	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}

	public Form getFormModel() {
		return form;
	}

	public Form getParentForm() {
		return parentForm;
	}

	public IContainer getParentContainer() {
		return parentContainer;
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public int getOperationState() {
		return operationState;
	}

	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	/**
	 * A non-null empty form is filled in place and returned; otherwise a new Form is made. veHost
	 * must be set first, or the opening call throws NullPointerException.
	 */
	public Form build(Form empty) throws Throwable {
		VE ve = veHost.getVE();
		Env env = ve.getEnv();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		String clientID = env.getClientID();

		if (empty != null) {
			this.form = empty;
		} else {
			this.form = new Form(veHost, formSite, metaForm);
		}
		form.setKey(metaForm.getKey());
		form.setCaption(metaForm.getCaption());
		form.setParentForm(this.parentForm);
		form.setParentContainer(this.parentContainer);
		form.setOperationState(this.operationState);

		MetaBody metaBody = metaForm.getMetaBody();
		// 多语
		boolean enableMultiLang = metaSolution.isEnableMultiLang();
		String defaultLang = metaSolution.getDefaultLang();
		// Language and country are joined by a hyphen, for example zh and CN give zh-CN, and the
		// result is compared exactly with the solution's default.
		String lang = env.getLanguage() + "-" + env.getCountry();
		boolean isDefaultLang = false;
		if (lang.equals(defaultLang)) {
			isDefaultLang = true;
		} else {
			isDefaultLang = false;
		}
		form.doInitLocale(lang, enableMultiLang, isDefaultLang);
		if (enableMultiLang) {
			// Strings load only when multi-language is on and the current language is not the
			// default; a missing table is created and stored on the meta form before loading.
			if (!isDefaultLang) {
				MetaStringTable strings = metaForm.getStrings();
				if (strings == null) {
					strings = new MetaStringTable();
					metaForm.setStrings(strings);
				}
				String project = metaForm.getProject().getKey();
				strings.load(lang, metaFactory, project, metaForm.getKey());
			}
		}

		MetaViewCollection viewCollection = metaBody.getViewCollection();
		if (viewCollection != null) {
			// An explicit view name takes priority. Otherwise, when media is given, every view is
			// scanned and each match overwrites matchView, so the last match in iteration order
			// wins. An unsized view matches on media alone; a sized one also needs size set and a
			// height no greater than size. Example: size 800 with views sized 600, none and 1024
			// in that order gives 600, then the unsized view, and 1024 is skipped.
			if (view != null && !view.isEmpty()) {
				matchView = viewCollection.get(view);
			} else if (matchView == null && media != -1) {
				Iterator<MetaView> it = viewCollection.iterator();
				MetaView metaView = null;
				String tmpSize;
				while (it.hasNext()) {
					metaView = it.next();
					if (Media.isSupportMedia(metaView.getMedia(), media)) {
						tmpSize = metaView.getSize();
						if (tmpSize == null || tmpSize.isEmpty()) {
							matchView = metaView;
						} else if (size != null && !size.isEmpty()) {
							int mediaHeight = Integer.parseInt(size);
							int tmpHeight = Integer.parseInt(tmpSize);
							if (tmpHeight <= mediaHeight) {
								matchView = metaView;
							}
						}
					}
				}
				if (matchView == null) {
					matchView = viewCollection.get("All");
				}
			} else {
				matchView = viewCollection.get("All");
			}
		}

		// 加载组件
		Body bodyModel = (Body) loadUI(metaBody);
		form.setBodyModel(bodyModel);

		MetaExtendCollection extendCollection = metaForm.getExtendCollection();
		if (extendCollection != null) {
			Iterator<MetaExtend> itExtend = extendCollection.iterator();
			MetaExtend metaExtend = null;
			Object extendObject = null;
			while (itExtend.hasNext()) {
				metaExtend = itExtend.next();
				// Each extend is created by reflection from its class name, and results that are
				// null or not a FormExtend are skipped. The alias falls back to the class name.
				extendObject = ReflectUtil.newInstance(metaExtend.getClassName());
				if (extendObject != null && extendObject instanceof FormExtend) {
					FormExtend extend = (FormExtend) extendObject;
					extend.inject(form);
					String alias = metaExtend.getAlias();
					if (alias == null || alias.isEmpty()) {
						alias = metaExtend.getClassName();
					}
					form.addExtend(alias, extend);
				}
			}
		}

		// Runs after the body and extends are attached; then a new document is created, the load
		// handler runs and the document is shown, in that order.
		form.init();

		form.newDocument();
		form.doOnLoad();
		form.showDocument();
		form.setNeedCheckSingle(needCheckSingle);

		SessionViewInfoContainer container = (SessionViewInfoContainer) SessionViewInfoContainerHolder.getMobileInstance();
		container.putForm(clientID, form);

		form.setTarget(target);
		if (this.parentContainer != null) {
			this.parentContainer.addPane(this.parentForm, form, target);
		}

		return form;
	}

	/**
	 * Builds the body with no layout and no hook, so UIBuilderMap picks its builder. It then walks
	 * every component the form lists. A component whose meta key is in the callback map gets that
	 * callback registered. A component with a buddy key is linked to that buddy, which is flagged;
	 * an unknown buddy key is ignored.
	 */
	private AbstractModelObject loadUI(MetaBody metaBody) throws Throwable {
		AbstractModelObject bodyModel = this.build(this, form, form, metaBody, null, null);
		HashMap<String, String> mapCallback = ModalCallbackUtil.split(callbackList);
		Iterator<IComponent> it = form.iteratorComponent();
		BaseComponent comp = null;
		BaseComponent buddy = null;
		while (it.hasNext()) {
			comp = (BaseComponent) it.next();
			MetaComponent metaComponent = (MetaComponent) comp.getMetaObject();
			if (mapCallback != null) {
				String callback = mapCallback.get(metaComponent.getKey());
				if (callback != null) {
					comp.regCallback(callback);
				}
			}
			String buddyKey = comp.getBuddyKey();
			if (buddyKey != null && !buddyKey.isEmpty()) {
				buddy = (BaseComponent) form.findComponent(buddyKey);
				if (buddy != null) {
					comp.setBuddy(buddy);
					buddy.setBuddy(true);
				}
			}
		}
		return bodyModel;
	}

	@Override
	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel, AbstractModelObject parent, AbstractMetaObject meta, Object layout, IModelBuilderHook hook) throws Throwable {
		String controlType = meta.getTagName();
		AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = null;
		if (hook == null) {
			componentBuilder = UIBuilderMap.getBuilder(controlType);
		} else {
			componentBuilder = hook.findBuilder(meta);
		}
		AbstractModelObject model = null;
		if (componentBuilder != null) {
			model = componentBuilder.build(this, formModel, parent, meta, layout, null);
			if (meta instanceof MetaComponent) {
				MetaComponent metaComp = (MetaComponent) meta;
				if (metaComp.isSubDetail()) {
					((BaseComponent) model).setSubDetail(true);
					((BaseComponent) model).setBindingCellKey(metaComp.getBindingCellKey());
					String gridKey = metaComp.getParentGridKey();
					form.getLookup().addSubDetailComponent(gridKey, (IComponent) model);
					String bindCellKey = metaComp.getBindingCellKey();
					if (!bindCellKey.isEmpty()) {
						form.getLookup().addSubDetailComponent(gridKey, bindCellKey, (IComponent) model);
					}
				}
			}
		} else {
			throw new RuntimeException(meta.getTagName() + "没有载入处理类");
		}
		return model;
	}

	@Override
	public MetaView getMatchView() {
		return this.matchView;
	}

	@Override
	public MetaTheme getMatchTheme() {
		return null;
	}

	@Override
	public ToggleGroup getToggleGroup(String groupKey) {
		// Keys are lowercased, so Sex and sex share one ToggleGroup, created on first request and
		// returned on every later one.
		groupKey = groupKey.toLowerCase();
		if (groupMap == null) {
			groupMap = new HashMap<String, ToggleGroup>();
		}
		if (!groupMap.containsKey(groupKey)) {
			groupMap.put(groupKey, new ToggleGroup());
		}
		return groupMap.get(groupKey);
	}

	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}

	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}
}
