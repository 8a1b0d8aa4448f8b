/*
 * Builds a mobile web Form from a MetaForm in one build call, after setters supply the host, view,
 * media, size, target and callbacks. The method fills the form's header fields, prepares the
 * locale and per-language strings, and picks a MetaView. It builds the body tree by tag-name
 * dispatch through UIBuilderMap, wires modal callbacks and buddies, builds an optional navigation
 * bar, and attaches reflectively created extends. It ends by calling init on the form. The form
 * and chosen view stay in fields that the nested build, getMatchView and getToggleGroup use during
 * construction.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.mobile.web.form.Body;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.bar.NavigationBar;
import com.vellelia.yes.mid.mobile.web.form.component.control.ToggleGroup;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaNavigationBar;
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

public class WebPureUIBuilderImpl implements IRootModelBuilder<AbstractModelObject, AbstractMetaObject> {

	private MetaForm metaForm = null;
	private Form form = null;
	private Form parentForm = null;
	private IContainer parentContainer = null;
	private int target;
	private int operationState = 0;
	private IVEHost veHost = null;
	/**
	 * Set during build and returned by getMatchView; null when the body has no view collection.
	 */
	private MetaView matchView = null;
	private FormSite formSite = null;
	/**
	 * Made on first getToggleGroup call and keyed by lowercased group key.
	 */
	private HashMap<String, ToggleGroup> groupMap = null;

	/**
	 * The value -1 means no media, which skips the media scan in favour of the view named All.
	 */
	private int media = -1;
	/**
	 * Height as decimal text; a non-numeric value throws NumberFormatException while views are
	 * matched.
	 */
	private String size = "";
	private String view = "";
	private String callbackList = "";
	private boolean needCheckSingle = false;
	
	public WebPureUIBuilderImpl(Form parent, IContainer container, MetaForm metaForm) {
		this.metaForm = metaForm;
		this.parentForm = parent;
		this.parentContainer = container;
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}
	
	public IVEHost getVeHost() {
		return this.veHost;
	}

	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}
	
	public Form getFormModel() {
		return form;
	}
	
	public Form getParentForm() {
		return this.parentForm;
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
	 * Fills empty in place when given, otherwise creates a Form from the host, form site and meta
	 * form; veHost must already be set or the first line throws NullPointerException.
	 */
	public Form build(Form empty) throws Throwable {
		VE ve = veHost.getVE();
		Env env = ve.getEnv();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		env.getClientID();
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

		// 多语
		boolean enableMultiLang = metaSolution.isEnableMultiLang();
		String defaultLang = metaSolution.getDefaultLang();
		// Joined as language-country, for example en and US give en-US, and matched exactly
		// against the solution's default language.
		String lang = env.getLanguage() + "-" + env.getCountry();
		boolean isDefaultLang = false;
		if (lang.equals(defaultLang)) {
			isDefaultLang = true;
		} else {
			isDefaultLang = false;
		}
		form.doInitLocale(lang, enableMultiLang, isDefaultLang);
		if (enableMultiLang) {
			// Per-language strings are loaded only for a non-default language with multi-language
			// enabled; an absent table is created and stored on the meta form first.
			if (!isDefaultLang) {
				MetaStringTable strings = metaForm.getStrings();
				if (strings == null) {
					strings = new MetaStringTable();
					metaForm.setStrings(strings);
				}
				String project = metaForm.getProject().getKey();
				metaForm.getResource();
				strings.load(lang, metaFactory, project, metaForm.getKey());
			}
		}

		MetaBody metaBody = metaForm.getMetaBody();
		MetaViewCollection viewCollection = metaBody.getViewCollection();
		if (viewCollection != null) {
			// A named view takes priority. With media set, each view whose media fits replaces the
			// previous match, so the last fit in iteration order is kept. An unsized view fits on
			// media alone; a sized view also needs size set and a height no greater than size. For
			// example, size 720 with views sized 480 then 1080 keeps 480.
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
		
		//加载NavigationBar
		MetaNavigationBar mnb = metaForm.getMetaNavigation();
		if(mnb != null) {
			// The navigation bar is built outside the body tree, with the form itself as parent,
			// and is stored on the form separately.
			AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = UIBuilderMap.getBuilder("NavigationBar");
			NavigationBar bar = (NavigationBar) componentBuilder.build(this, form, form, mnb, null, null);
			form.setNavigationBar(bar);
		}
		
		MetaExtendCollection extendCollection = metaForm.getExtendCollection();
		if (extendCollection != null) {
			Iterator<MetaExtend> itExtend = extendCollection.iterator();
			MetaExtend metaExtend = null;
			Object extendObject = null;
			while (itExtend.hasNext()) {
				metaExtend = itExtend.next();
				// Class names are instantiated by reflection, and anything that is not a
				// FormExtend is dropped. An empty alias is replaced by the class name.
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
		form.init();
		
		return form;
	}

	/**
	 * Builds the body, then visits every component the form lists. Each one is given the callback
	 * mapped to its meta key, if any, and is linked to the component named by its buddy key, which
	 * is marked as a buddy. Buddy keys that match nothing are skipped.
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
	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form formModel, AbstractModelObject parent, AbstractMetaObject meta, Object layout,
			IModelBuilderHook hook) throws Throwable {
		String controlType = meta.getTagName();
		// The hook argument is not consulted; the builder always comes from UIBuilderMap by tag
		// name, and children get this instance as root and a null hook.
		AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = UIBuilderMap.getBuilder(controlType);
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
		}
		// Null when no builder is registered for the tag; for the body, loadUI then returns null
		// and the form gets a null body model.
		return model;
	}

	@Override
	public MetaView getMatchView() {
		return matchView;
	}

	@Override
	public MetaTheme getMatchTheme() {
		// No theme is matched here; the result is always null.
		return null;
	}

	@Override
	public ToggleGroup getToggleGroup(String groupKey) {
		// Lowercasing makes lookups case-insensitive, so every key differing only in case gets the
		// same ToggleGroup.
		groupKey = groupKey.toLowerCase();
		if (groupMap == null) {
			groupMap = new HashMap<String, ToggleGroup>();
		}
		if (!groupMap.containsKey(groupKey)) {
			groupMap.put(groupKey, new ToggleGroup());
		}
		return groupMap.get(groupKey);
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setView(String view) {
		this.view = view;
	}

	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}

	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}
}
