/*
 * Builds a web Form from its MetaForm metadata and registers it for the current client session.
 * The one-argument build sets the form's identity and state, sets up locale and string table, and
 * picks a MetaView. It then calls loadUI, which drives the six-argument build over the metadata
 * tree; that build hands this object to each element's builder as root builder, which also exposes
 * the matched view and shared toggle groups. Afterwards build attaches reflective extensions and
 * runs the form lifecycle. It then caches the form under the client ID and adds it to the parent
 * container. setVEHost and the matching setters must be called before build.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.common.util.ReflectUtil;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.form.Body;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ToggleGroup;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfoContainer;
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

	private MetaForm metaForm = null; /* 要载入的表单元数据 */
	private Form form = null; /* 当前登记的Form实例 */
	private Form parentForm = null; /* 父Form实例 */
	/**
	 * Container the finished form is added to as a pane; when null, build leaves the form
	 * unattached.
	 */
	private IContainer parentContainer = null;
	/**
	 * Has no default, so it is zero unless setTarget is called; build passes it to the form and to
	 * addPane.
	 */
	private int target;
	private int operationState = 0;
	private IVEHost veHost = null; /* 需要手工设置 */
	/**
	 * Starts null and is chosen in build before any element is loaded, so an element builder that
	 * asks getMatchView sees the final choice.
	 */
	private MetaView matchView = null;
	private FormSite formSite = null; /* 需要手工设置 */

	private String view = ""; /* 需要手工设置, 动态匹配 */
	/**
	 * -1 means no media was given, which turns dynamic view matching off.
	 */
	private int media = -1; /* 需要手工设置, 动态匹配 */
	/**
	 * A height as text, parsed with Integer.parseInt during matching; a non-numeric value throws
	 * NumberFormatException once a view with a size is compared.
	 */
	private String size = ""; /* 需要手工设置, 动态匹配 */
	/**
	 * Parsed by ModalCallbackUtil.split in loadUI into a map from component key to callback.
	 */
	private String callbackList = ""; /* 需要手工设置, 动态匹配 */

	/**
	 * Applied to the form only after showDocument has run.
	 */
	private boolean needCheckSingle = false;

	/**
	 * Only stores the three references; veHost is dereferenced first thing in build, so setVEHost
	 * must come before it.
	 */
	public WebProxyUIBuilderImpl(Form parent, IContainer container, MetaForm metaForm) {
		this.metaForm = metaForm;
		this.parentForm = parent;
		this.parentContainer = container;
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
	 * Steps run in a fixed order: identity and state, locale, view choice, body tree, extensions,
	 * lifecycle, caching, attachment. Extensions and the cache therefore receive a fully loaded
	 * form.
	 */
	public Form build(Form empty) throws Throwable {
		VE ve = this.veHost.getVE();
		Env env = ve.getEnv();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		String clientID = env.getClientID();
		// A caller-supplied empty form is reused as is; formSite is only used when a new Form has
		// to be created here.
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

		MetaBody metaBody = metaForm.getMetaBody();

		// 初始化语种
		boolean enableMultiLang = metaSolution.isEnableMultiLang();
		// For language "zh" and country "CN" this gives "zh-CN", used both for the locale and for
		// loading strings.
		String lang = env.getLanguage() + "-" + env.getCountry();
		this.form.doInitLocale(lang, enableMultiLang);
		if (enableMultiLang) {
			MetaStringTable strings = metaForm.getStrings();
			// A missing string table is created and attached to the MetaForm itself before
			// loading, so it stays on the metadata after this build.
			if (strings == null) {
				strings = new MetaStringTable();
				metaForm.setStrings(strings);
			}
			String project = metaForm.getProject().getKey();
			strings.load(lang, metaFactory, project, metaForm.getKey());
		}

		// 先找到要采用的 MetaView 再载入元素
		MetaViewCollection viewCollection = metaBody.getViewCollection();
		// When the body has no view collection, matchView stays null.
		if (viewCollection != null) {
			if (view != null && !view.isEmpty()) { // 如果传来了View的key, 则首先匹配是否有定义的特定View
				// An explicit key has no fallback: if the collection has no such view, matchView
				// is null.
				matchView = viewCollection.get(view);
			} else if (matchView == null && media != -1) { // 开始动态匹配适合的View
				// Each view whose media supports the requested one is a candidate, and later
				// candidates overwrite earlier ones, so the last qualifying view wins. With views
				// sized "600" then "900" and size "800", only 600 passes; with size "1000" both
				// pass and 900 wins. A sized view is skipped when no size was set.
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
				// Falls back to the "All" view when no candidate qualified; this can still be null
				// if there is no such view.
				if (matchView == null) {
					matchView = viewCollection.get("All");
				}
			} else {
				// With neither a view key nor a media, "All" is used directly.
				matchView = viewCollection.get("All");
			}
		}

		// The view must already be chosen here, because the whole element tree is loaded by this
		// call.
		Body bodyModel = (Body) this.loadUI(metaBody);
		this.form.setBodyModel(bodyModel);

		// 在所有模型都已经定义完成之后载入表单扩展
		MetaExtendCollection extendCollection = metaForm.getExtendCollection();
		if (extendCollection != null) {
			Iterator<MetaExtend> itExtend = extendCollection.iterator();
			MetaExtend metaExtend = null;
			while (itExtend.hasNext()) {
				metaExtend = itExtend.next();
				// Each class name is instantiated by reflection; a null result or an object that
				// is not a FormExtend is skipped without error. Without an alias, the class name
				// is the key, so two such extensions of one class share a key.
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
		// Lifecycle calls run in this order on every build, and the form is always shown.
		this.form.init();
		this.form.newDocument();
		this.form.doOnLoad();
		this.form.showDocument();
		this.form.setNeedCheckSingle(needCheckSingle);

		// 将新生成的Form对象放入缓存

		SessionViewInfoContainer container = (SessionViewInfoContainer) SessionViewInfoContainerHolder.getInstance();
		// The form is cached under the client ID read from the environment at the start of build.
		container.putForm(clientID, form);

		this.form.setTarget(target);

		if (parentContainer != null) {
			// Attaches the form with its parent form and target only when a container was given.
			parentContainer.addPane(this.parentForm, this.form, target);
		}
		return this.form;
	}

	private AbstractModelObject loadUI(MetaBody metaBody) throws Throwable {

		// The form is passed both as form model and as parent of the body; with a null hook, the
		// body's builder comes from UIBuilderMap.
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
			// Components whose key is not in the callback map get no callback.
			if (mapCallback != null) {
				String callback = mapCallback.get(metaComponent.getKey());
				if (callback != null) {
					comp.regCallback(callback);
				}
			}

			/* 根据buddyKey找到能够关联的Component组件，然后设置上 */
			String buddyKey = comp.getBuddyKey();
			if (buddyKey != null && !buddyKey.isEmpty()) {
				BaseComponent buddy = (BaseComponent) form.findComponent(buddyKey);
				if (buddy != null) {
					// Links both sides: the component holds the buddy object and the buddy is
					// flagged; a key that resolves to nothing is ignored.
					comp.setBuddy(buddy);
					buddy.setBuddy(true);
				}
			}
		}
		return bodyModel;
	}

	@Override
	public AbstractModelObject build(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> rootModelBuilder, Form formModel, AbstractModelObject parent, AbstractMetaObject meta, Object layout, IModelBuilderHook hook) throws Throwable {
		// The element's tag name selects its builder.
		String controlType = meta.getTagName();
		AbstractModelBuilder<AbstractModelObject, AbstractMetaObject> componentBuilder = null;
		if (hook == null) {
			componentBuilder = UIBuilderMap.getBuilder(controlType);
		} else {
			// A hook replaces the map lookup for this element only; the element's builder itself
			// receives a null hook.
			componentBuilder = hook.findBuilder(meta);
		}
		AbstractModelObject model = null;
		if (componentBuilder != null) {
			model = componentBuilder.build(this, formModel, parent, meta, layout, null);
			if (meta instanceof MetaComponent) {
				MetaComponent metaComp = (MetaComponent) meta;
				// A sub-detail component is registered on the form's lookup under its parent grid
				// key. It is registered again under grid key plus binding cell key when that key
				// is non-empty. The lookup comes from the form field, not the formModel parameter.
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
			// An unknown tag fails the whole build, naming the tag.
			throw new RuntimeException(meta.getTagName() + "没有载入处理类");
		}
		return model;
	}

	@Override
	public MetaView getMatchView() {
		return matchView;
	}

	@Override
	public MetaTheme getMatchTheme() {
		// No theme is ever matched.
		return null;
	}

	private HashMap<String, ToggleGroup> groupMap = null;

	@Override
	public ToggleGroup getToggleGroup(String groupKey) {
		// Keys are lowercased, so "Sex" and "sex" share one ToggleGroup. The map is created on
		// first use and keeps one group per key for the builder's lifetime.
		groupKey = groupKey.toLowerCase();
		if (this.groupMap == null) {
			this.groupMap = new HashMap<String, ToggleGroup>();
		}
		if (!this.groupMap.containsKey(groupKey)) {
			this.groupMap.put(groupKey, new ToggleGroup());
		}
		return this.groupMap.get(groupKey);
	}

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
