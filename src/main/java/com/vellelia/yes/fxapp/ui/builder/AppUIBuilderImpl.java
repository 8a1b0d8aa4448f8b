/*
 * Turns a MetaForm into a live fxapp Form and places it on screen. build() first picks a view and
 * the default theme, then prepares the locale and string table. It then builds the component tree
 * from the primary block's root, loads the form extends, sets up focus, dependencies and the
 * document, and finally adds the form to a dialog or to the given container. The class also acts
 * as the IRootComponentBuilder passed to every component builder, so matchView, matchTheme and the
 * toggle groups are state shared with child builders. For that reason the view and theme must be
 * chosen before loadUI runs. build() expects the VE host and form site to be set beforehand.
 */
package com.vellelia.yes.fxapp.ui.builder;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.cx.CxToggleGroup;
import com.vellelia.yes.fxapp.form.dialog.ContainerDialog;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.meta.common.MetaExtend;
import com.vellelia.yigo.meta.common.MetaExtendCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.theme.MetaTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaThemeCollection;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.MetaViewCollection;
import com.vellelia.yigo.meta.solution.MetaSolution;
import com.vellelia.yigo.meta.strings.MetaStringTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.extend.FormExtend;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.base.IDLookup;
import com.vellelia.yigo.view.model.component.container.IContainer;

import java.util.HashMap;
import java.util.Iterator;

import javafx.scene.control.ToggleGroup;

public class AppUIBuilderImpl implements IRootComponentBuilder<BaseComponent, MetaComponent> {

	private IVEHost veHost = null;
	private Form parent = null;
	private MetaForm metaForm = null;
	Form form = null;
	private IContainer container = null;
	/**
	 * Default used only if the caller never sets a state; AppUIBuilder always sets one.
	 */
	private int operationState = 2;

	private int target;

	private MetaView matchView = null;
	private MetaTheme matchTheme = null;
	private FormSite formSite = null;

	/**
	 * Created lazily by getToggleGroup, so it stays null for forms without grouped toggles.
	 */
	private HashMap<String, ToggleGroup> groupMap = null;
	private String view = "";
	private int media = -1;
	private String size = "";

	private String callbackList = "";
	private boolean needCheckSingle = false;

	public AppUIBuilderImpl(Form parent, IContainer container, MetaForm metaForm) {
		this.parent = parent;
		this.container = container;
		this.metaForm = metaForm;
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}
	
	public void setFormSite(FormSite formSite) {
		this.formSite = formSite;
	}
	
	public void setOperationState(int operationState) {
		this.operationState = operationState;
	}
	
	public void setTarget(int target) {
		this.target = target;
	}

	public Form build(Form form) throws Throwable {
		assert formSite!= null;
		
		VE ve = this.veHost.getVE();
		Env env = ve.getEnv();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaSolution metaSolution = metaFactory.getSolution();
		// 版式
		MetaBody metaBody = this.metaForm.getMetaBody();
		MetaViewCollection viewCollection = metaBody.getViewCollection();
		// An explicit view name wins. Otherwise, with a media given, the views are scanned.
		// Otherwise the view named "All" is used.
		if (viewCollection != null) {
			if (this.view != null && !this.view.isEmpty()) {
				matchView = viewCollection.get(this.view);
			} else if (this.media != -1) {
				for (Iterator it = viewCollection.iterator(); it.hasNext();) {
					MetaView metaView = (MetaView) it.next();
					// Every view that supports the media and has no size becomes the match, as
					// does any sized view whose size is at most the requested size. Later matches
					// overwrite earlier ones, so the last qualifying view wins. Example: with size
					// "800" and views sized 600, then 1000, then unsized, the 600 view matches,
					// the 1000 view is skipped, and the unsized view replaces the 600 view.
					if (Media.isSupportMedia(metaView.getMedia(), this.media)) {
						int maxSize;
						String viewSize = metaView.getSize();
						if (viewSize == null || viewSize.isEmpty()) {
							matchView = metaView;
						} else if (this.size != null && !this.size.isEmpty()) {
							// Both sizes must be decimal integer strings, or parseInt throws
							// NumberFormatException. When no size is requested, sized views never
							// match.
							maxSize = Integer.parseInt(this.size);
							if (Integer.parseInt(viewSize) <= maxSize) {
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

		if (form != null) {
			// 使用之前创建的Form
			this.form = form;
		} else {
			this.form = new Form(this.veHost, formSite, metaForm);
		}
		this.form.setParentForm(parent);
		this.form.setOperationState(operationState);
		this.form.setContainer(container);

		// 初始化locale
		boolean enableMultiLang = metaSolution.isEnableMultiLang();
		// For example, language "zh" and country "CN" give "zh-CN". The same key is used for the
		// form locale and for loading the string table.
		String locale = env.getLanguage() + "-" + env.getCountry();
		this.form.doInitLocale(locale, enableMultiLang);
		if (enableMultiLang) {
			// 初始化多语言
			MetaStringTable metaStrTb = this.metaForm.getStrings();
			// An empty table is created and stored on the meta form so that load() always has a
			// target, and later builds reuse it.
			if (metaStrTb == null) {
				metaStrTb = new MetaStringTable();
				this.metaForm.setStrings(metaStrTb);
			}
			metaStrTb.load(locale, metaFactory, this.metaForm.getProject().getKey(), this.metaForm.getKey());
		}

		if (this.size != null && !this.size.isEmpty()) {
			// The requested size doubles as the form's maximum width, so it must parse as an
			// integer here as well.
			this.form.setMaxWidth(Integer.parseInt(this.size));
		}

		// 设置root
		MetaBlock forBlock = this.metaForm.getPrimaryBlock();
		if (forBlock != null) {
			MetaThemeCollection themeCollection = metaBody.getThemeCollection();
			if (themeCollection != null) {
				// Only the default theme of the collection is used. It is stored in matchTheme
				// before loadUI so that component builders can read it through getMatchTheme().
				String key = themeCollection.getDefaultTheme();
				matchTheme = themeCollection.get(key);
				this.form.setTheme(matchTheme);
			}

			BaseComponent root = this.loadUI(null, forBlock.getRoot());
			if (root != null) {
				this.form.setRoot(root);
			}
		}

		// 加载Extend
		MetaExtendCollection extendCollection = this.metaForm.getExtendCollection();
		if (extendCollection != null) {
			Iterator<MetaExtend> it = extendCollection.iterator();
			while (it.hasNext()) {
				MetaExtend metaExtend = it.next();
				// Each extend class is created by name through the VE. Null results and objects
				// that are not FormExtend are skipped silently.
				Object obj = ReflectHelper.newInstance(ve, metaExtend.getClassName());
				if (obj != null) {
					if (obj instanceof FormExtend) {
						FormExtend formExtend = (FormExtend) obj;
						formExtend.inject(this.form);
						// 加入扩展列表
						String alias = metaExtend.getAlias();
						// Without an alias, the extend is registered under its full class name.
						if (alias == null || alias.isEmpty()) {
							alias = metaExtend.getClassName();
						}
						this.form.addExtend(alias, formExtend);
					}
				}
			}
		}

		// 构建Focus模型
		this.form.getFocusPolicy().process();

		// 构建数据依赖
		this.form.buildDep(null);
		// 处理组件
		this.form.newDocument();
		this.form.setNeedCheckSingle(this.needCheckSingle);
		
		if (2 == this.target) {
			this.form.doOnLoad();
			// Target 2 wraps the form in a ContainerDialog titled with the form's short caption.
			// The form's container is switched to the dialog, and FormCloseCallback is given this
			// builder.
			ContainerDialog dialog = new ContainerDialog(this.container.toNode(), this.form.getAbbrCaption());
			if (this.container != null) {
				dialog.setRootWindow(this.container.getWindow());
			}
			dialog.setCloseCallback(new FormCloseCallback(this));
			this.form.setContainer(dialog);
			dialog.addPane(this.parent, this.form, this.target);
			dialog.show();
			// If the form's own parameters say it will show itself, the builder returns before
			// showDocument(). This check happens on both branches.
			if (this.form.getImplParas().willShow()) {
				return this.form;
			}
			this.form.showDocument();
		} else {
			this.form.doOnLoad();
			this.container.addPane(this.parent, this.form, this.target);
			if (this.form.getImplParas().willShow()) {
				return this.form;
			}
			this.form.showDocument();
		}
		
		return this.form;
	}

	private BaseComponent loadUI(BaseComponent rootPanel, MetaComponent metaComponent) throws Throwable {
		// With no param and no hook, every component is resolved through UIBuilderMap by control
		// type.
		BaseComponent ui = this.build(this, this.form, rootPanel, metaComponent, null, null);
		// 映射EventCallback
		HashMap<String, String> callbackMap = ModalCallbackUtil.split(this.callbackList);
		if (callbackMap != null) {
			for (String eventName : callbackMap.keySet()) {
				String formEventKey;
				String serverKey;
				if ((formEventKey = eventName) != null && (serverKey = callbackMap.get(formEventKey)) != null) {
					FormEvalCallback callback = new FormEvalCallback(this, serverKey);
					this.form.regEventCallback(formEventKey, callback);
				}
			}
		}

		Iterator<?> itor = this.form.getLookup().iteratorComponent();
		while (itor.hasNext()) {
			BaseComponent com = (BaseComponent) itor.next();
			MetaComponent metaCom = (MetaComponent) com.getMetaObject();
			if (callbackMap != null) {
				String serverKey = callbackMap.get(metaCom.getKey());
				if (serverKey != null) {
					com.regCallback(serverKey);
				}
			}
			// 设置Buddy
			String buddyKey = metaCom.getBuddyKey();
			if (buddyKey != null && !buddyKey.isEmpty()) {
				// A buddy key naming no component is ignored. When the buddy is found, the link is
				// set on the component and the buddy is flagged as one.
				BaseComponent buddy = (BaseComponent) this.form.findComponent(buddyKey);
				if (buddy != null) {
					com.setBuddy(buddy);
					buddy.setBuddy(true);
				}
			}
		}

		return ui;
	}

	@Override
	public BaseComponent build(IRootComponentBuilder<BaseComponent, MetaComponent> rootCreator, Form root, BaseComponent parent,
			MetaComponent metaComponent, Object param, IComponentBuilderHook hook) throws Throwable {
		int controlType = metaComponent.getControlType();
		IComponentBuilder componentBuilder;
		// A hook replaces the UIBuilderMap lookup by control type. The chosen builder is always
		// called with a null param and a null hook.
		if (hook == null) {
			componentBuilder = UIBuilderMap.getInstance().getBuilder(controlType);
		} else {
			componentBuilder = hook.findBuilder(metaComponent);
		}
		if (componentBuilder != null) {
			BaseComponent component = componentBuilder.build(rootCreator, root, parent, metaComponent, null, null);
			component.setExtend(metaComponent.isExtend());
			// Sub-details, including control type 247, are registered in the form lookup under
			// their grid key. They are also registered under grid key plus bound cell key when
			// that cell key is not empty. For type 247 the grid key comes from the MetaSubDetail
			// binding; for the others it is the parent grid key.
			if (metaComponent.isSubDetail() || metaComponent.getControlType() == 247) {
				// 添加子表控件实例到root的loopup中
				component.setSubDetail(true);
				component.setBindingCellKey(metaComponent.getBindingCellKey());
				// 取所在的GridKey
				String gridKey = null;
				if(metaComponent.getControlType() == 247){
					gridKey = ((MetaSubDetail)metaComponent).getBindingGridKey();
				}else{
					gridKey = metaComponent.getParentGridKey();
				}
				IDLookup iLookup = root.getLookup();
				iLookup.addSubDetailComponent(gridKey, component);
				String bindCellKey = metaComponent.getBindingCellKey();
				if (!bindCellKey.isEmpty()) {
					iLookup.addSubDetailComponent(gridKey , bindCellKey, component);
				}
			}

			return component;
		}

		// No builder for the control type raises ViewException 99, with the component key as the
		// message argument.
		throw new ViewException(99, ViewException.formatMessage(root, 99,
				new Object[]{metaComponent.getKey()}));
	}

	@Override
	public MetaView getMatchView() {
		return this.matchView;
	}

	@Override
	public MetaTheme getMatchTheme() {
		return this.matchTheme;
	}
	
	public void setView(String view) {
		this.view = view;
	}
	
	public void setMedia(int media){
		this.media = media;
	}
	
	public void setSize(String size) {
		this.size = size;
	}

	@Override
	public ToggleGroup getToggleGroup(String selectGroup) {
		// Group names are lower-cased, so "Gender" and "gender" share one CxToggleGroup. The first
		// request for a name creates the group, and every later request returns that same
		// instance.
		String groupkey = selectGroup.toLowerCase();
		if (groupMap == null) {
			groupMap = new HashMap<String, ToggleGroup>();
		}
		if (!groupMap.containsKey(groupkey)) {
			groupMap.put(groupkey, new CxToggleGroup());
		}
		return groupMap.get(groupkey);
	}

	public void setCallbackList(String callbackList) {
		this.callbackList = callbackList;
	}
	
	public void setNeedCheckSingle(boolean needCheckSingle) {
		this.needCheckSingle = needCheckSingle;
	}
}
