/*
 * Builds a web Form from its MetaForm metadata, in the same sequence as the proxy builder but
 * without session caching or attaching to a container. The one-argument build sets the form's
 * identity and state, loads strings and picks a MetaView. It then calls loadUI, which drives the
 * six-argument build over the metadata tree with this object as root builder. After the tree
 * exists, callbacks and buddy links are wired and reflective extensions attached. The lifecycle
 * then runs, showing the document only when the form's impl parameters say it will not be shown.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.web.form.Body;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ToggleGroup;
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

public class WebPureUIBuilderImpl implements IRootModelBuilder<AbstractModelObject, AbstractMetaObject> {

	private MetaForm metaForm = null; /* 要载入的表单元数据 */
	private Form form = null; /* 当前登记的Form实例 */
	private Form parentForm = null; /* 父Form实例 */
	/**
	 * Passed to the form only; this builder never adds the form to it as a pane.
	 */
	private IContainer parentContainer = null;
	private int target;
	private int operationState = 0;
	private IVEHost veHost = null; /* 需要手工设置 */
	/**
	 * Starts null and is set in build before any element is loaded, so element builders asking
	 * getMatchView see the final choice.
	 */
	private MetaView matchView = null;
	private FormSite formSite = null; /* 需要手工设置 */
	/**
	 * Created on first use by getToggleGroup and kept for the builder's lifetime.
	 */
	private HashMap<String, ToggleGroup> groupMap = null;

	/**
	 * -1 means no media was given and disables dynamic view matching.
	 */
	private int media = -1; /* 需要手工设置, 动态匹配 */
	/**
	 * Parsed as an integer height during matching; non-numeric text throws NumberFormatException
	 * when a sized view is compared.
	 */
	private String size = ""; /* 需要手工设置, 动态匹配 */
	private String view = ""; /* 需要手工设置, 动态匹配 */
	/**
	 * Split by ModalCallbackUtil into a component-key-to-callback map in loadUI.
	 */
	private String callbackList = ""; /* 需要手工设置, 动态匹配 */

	private boolean needCheckSingle = false;

	/**
	 * Stores only the references; setVEHost is required before build because build starts by
	 * dereferencing veHost.
	 */
	public WebPureUIBuilderImpl(Form parent, IContainer container, MetaForm metaForm) {
		this.metaForm = metaForm;
		this.parentForm = parent;
		this.parentContainer = container;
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

	/**
	 * 返回操作状态
	 * 
	 * @return
	 */
	public int getOperationState() {
		return operationState;
	}

	/**
	 * 设置操作状态
	 * 
	 * @param operationState
	 */
	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	/**
	 * Order matters: state and locale, view choice, body tree, extensions, then lifecycle, so
	 * extensions see the loaded body.
	 */
	public Form build(Form empty) throws Throwable {
		VE ve = this.veHost.getVE();
		Env env = ve.getEnv();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		env.getClientID();

		// A supplied empty form is reused; otherwise a new one is made with the stored host and
		// site.
		if (empty != null) {
			form = empty;
		} else {
			this.form = new Form(this.veHost, this.formSite, metaForm);
		}
		this.form.setKey(metaForm.getKey());
		this.form.setCaption(metaForm.getCaption());
		this.form.setParentForm(parentForm);
		this.form.setParentContainer(parentContainer);
		this.form.setOperationState(this.operationState);

		// 初始化语种
		boolean enableMultiLang = metaSolution.isEnableMultiLang();
		// Language "en" and country "US" give "en-US", used for the locale and the string table
		// alike.
		String lang = env.getLanguage() + "-" + env.getCountry();
		this.form.doInitLocale(lang, enableMultiLang);
		if (enableMultiLang) {
			MetaStringTable strings = metaForm.getStrings();
			// A missing string table is created and set on the MetaForm before loading, so it
			// stays on the metadata.
			if (strings == null) {
				strings = new MetaStringTable();
				metaForm.setStrings(strings);
			}
			String project = metaForm.getProject().getKey();
			strings.load(lang, metaFactory, project, metaForm.getKey());
		}

		MetaBody metaBody = metaForm.getMetaBody();

		// 先找到要采用的 MetaView 再载入元素
		MetaViewCollection viewCollection = metaBody.getViewCollection();
		// No view collection leaves matchView null.
		if (viewCollection != null) {
			if (view != null && !view.isEmpty()) { // 如果传来了View的key, 则首先匹配是否有定义的特定View
				// A given key is looked up directly with no fallback, so an unknown key yields
				// null.
				matchView = viewCollection.get(view);
			} else if (matchView == null && media != -1) { // 开始动态匹配适合的View
				// The last view in iteration order that supports the media and fits wins. A view
				// without size always fits; a sized view fits when its height is at most the
				// requested size, e.g. "600" fits size "800" but "900" does not. No requested size
				// skips sized views.
				Iterator<MetaView> it = viewCollection.iterator();
				MetaView metaView = null;
				while (it.hasNext()) {
					metaView = it.next();
					int metaViewMedia = metaView.getMedia();
					if (Media.isSupportMedia(metaViewMedia, media)) {
						String tmpSize = metaView.getSize();
						if (tmpSize == null || tmpSize.isEmpty()) {
							matchView = metaView;
						} else {
							if (size != null && !size.isEmpty()) {
								int mediaHeight = Integer.parseInt(size);
								int tmpHeight = Integer.parseInt(tmpSize);
								if (tmpHeight <= mediaHeight) {
									matchView = metaView;
								}
							}
						}
					}
				}
				// Uses the "All" view when no candidate fit; null if that view is absent.
				if (matchView == null) {
					matchView = viewCollection.get("All");
				}
			} else {
				// Without a key or media, "All" is used.
				matchView = viewCollection.get("All");
			}
		}

		// Loading must follow view selection, since elements are built here.
		Body bodyModel = (Body) this.loadUI(metaBody);
		this.form.setBodyModel(bodyModel);

		// 在所有模型都已经定义完成之后载入表单扩展
		MetaExtendCollection extendCollection = metaForm.getExtendCollection();
		if (extendCollection != null) {
			Iterator<MetaExtend> itExtend = extendCollection.iterator();
			MetaExtend metaExtend = null;
			while (itExtend.hasNext()) {
				metaExtend = itExtend.next();
				// Classes are instantiated by name; nulls and non-FormExtend objects are skipped,
				// and an empty alias falls back to the class name.
				Object extendObject = ReflectUtil.newInstance(metaExtend.getClassName());
				if (extendObject != null && extendObject instanceof FormExtend) {
					FormExtend extend = (FormExtend) extendObject;
					extend.inject(form);
					String alias = metaExtend.getAlias();
					if (alias == null || alias.isEmpty()) {
						alias = metaExtend.getClassName();
					}
					this.form.addExtend(alias, extend);
				}
			}
		}
		// Lifecycle order is fixed: init, then newDocument, then doOnLoad.
		this.form.init();
		this.form.newDocument();
		this.form.doOnLoad();
		// showDocument runs only when the impl parameters report willShow as false.
		if (!this.form.getImplParas().willShow()) {
			this.form.showDocument();
		}

		return this.form;
	}

	private AbstractModelObject loadUI(MetaBody metaBody) throws Throwable {

		// The form is both model and parent of the body; no layout and no hook are passed.
		Body bodyModel = (Body) this.build(this, form, form, metaBody, null, null);

		// 处理回调
		HashMap<String, String> mapCallback = ModalCallbackUtil.split(this.callbackList);

		/*
		 * 以下方式必须在界面创建完毕之后执行, 因为IComponent不用再去管如何系统的结构, 可以直接根据 getParent()，getSubComponentIterator() 来遍历
		 */
		IComponent component = null;
		BaseComponent comp = null;
		for (Iterator<IComponent> it = this.form.iteratorComponent(); it.hasNext();) {
			component = it.next();
			comp = (BaseComponent) component;

			MetaComponent metaComponent = (MetaComponent) comp.getMetaObject();
			// Only components whose key appears in the map receive a callback.
			if (mapCallback != null) {
				String callback = mapCallback.get(metaComponent.getKey());
				if (callback != null) {
					comp.regCallback(callback);
				}
			}

			/* 根据buddyKey找到能够关联的Component组件，然后设置上 */
			String buddyKey = comp.getBuddyKey();
			if (buddyKey != null && !buddyKey.isEmpty()) {
				// Buddy keys resolve across the whole form, which works because every component
				// exists by now; the buddy is flagged and the component holds it.
				BaseComponent buddy = (BaseComponent) form.findComponent(buddyKey);
				if (buddy != null) {
					comp.setBuddy(buddy);
					buddy.setBuddy(true);
				}
			}
		}

		return bodyModel;
	}

	@Override
	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel, AbstractModelObject parent, AbstractMetaObject meta, Object layout, IModelBuilderHook hook) throws Throwable {
		String controlType = meta.getTagName();
		AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = null;
		// Builders come only from UIBuilderMap; the hook parameter is not consulted.
		componentBuilder = UIBuilderMap.getBuilder(controlType);
		AbstractModelObject model = null;
		if (componentBuilder != null) {
			model = componentBuilder.build(this, formModel, parent, meta, layout, null);
			if (meta instanceof MetaComponent) {
				MetaComponent metaComp = (MetaComponent) meta;
				// A sub-detail component is registered on the form's lookup under its parent grid
				// key, and again with its binding cell key when that key is non-empty.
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
		// When no builder matches the tag, null is returned rather than an exception thrown.
		return model;
	}

	@Override
	public MetaView getMatchView() {
		return matchView;
	}

	@Override
	public MetaTheme getMatchTheme() {
		// No theme is matched.
		return null;
	}

	@Override
	public ToggleGroup getToggleGroup(String groupKey) {
		// Lowercasing makes keys case-insensitive: "Grp" and "grp" return the same ToggleGroup.
		groupKey = groupKey.toLowerCase();
		if (this.groupMap == null) {
			this.groupMap = new HashMap<String, ToggleGroup>();
		}
		if (!this.groupMap.containsKey(groupKey)) {
			this.groupMap.put(groupKey, new ToggleGroup());
		}
		return this.groupMap.get(groupKey);
	}

	/**
	 * 设置需要匹配的媒介类型
	 * 
	 * @param media
	 */
	public void setMedia(int media) {
		this.media = media;
	}

	/**
	 * 设置需要匹配的视图高度
	 * 
	 * @param size
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * 设置需要匹配的View
	 * 
	 * @param view
	 */
	public void setView(String view) {
		this.view = view;
	}

	/**
	 * 设置回调
	 * 
	 * @param callbackList
	 */
	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}

	/**
	 * 设置是否需要采用单据检查的方式
	 * 
	 * @param needCheckSingle
	 */
	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}

}
