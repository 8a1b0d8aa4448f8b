/*
 * Builds the application workspace in load. It creates a new VE with the default locale, time zone
 * and a random client ID, and attaches a dictionary cache. When the solution's Desktop start form
 * needs authentication, it places a login pane first, wired to a StartAuthCallback. It also builds
 * an expression editor whose text is evaluated against the form currently shown in the inherited
 * root, triggered by Ctrl+Enter, a context-menu item or a search button. The result or error text
 * is shown in the editor's label. changeShowOrHideRun shows or hides that editor at the bottom of
 * the main panel.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.editor.DevExpEditor;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.ExpEditorUtil;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.mid.web.proxy.MidUIDictServiceProxy;
import com.vellelia.yes.fxapp.body.simple.ISimpleWorkspace;
import com.vellelia.yes.fxapp.main.AppWorkspace;
import com.vellelia.yes.fxapp.main.StartAuthCallback;
import com.vellelia.yes.mid.base.DefaultMidVEFactory;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.tools.dic.proxy.DictCacheProxy;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.fxapp.ui.auth.BaseLogin;
import com.vellelia.yigo.fxapp.ui.auth.DefaultLogin;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.setting.MetaLoginSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormCallback;
import com.vellelia.yigo.view.model.component.container.IContainerPane;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

public class DevFxAppWorkSpace extends AppWorkspace {

    /**
     * Stays null unless the Desktop start form needs authentication. The same holds for callBack.
     */
    private BaseLogin login = null;
    private IFormCallback callBack = null;

    /**
     * Expression editor, created in load and placed or removed by changeShowOrHideRun.
     */
    private DevExpEditor text = null;

    public void load() throws Throwable {
        text = new DevExpEditor(null, false, false, true);
        text.setPrefHeight(150);

        // ve, formSite, timer, root and mainPanel are inherited, and load replaces ve and formSite
        // on every run.
        this.ve = new DefaultMidVEFactory().createVE();
        IMetaFactory metaFactory = ve.getMetaFactory();
        Locale locale = Locale.getDefault();
        Env env = ve.getEnv();
        // The locale tag joins language and country with a hyphen, so en and US give en-US.
        env.setLocale(locale.getLanguage() + "-" + locale.getCountry());
        env.setLanguage(locale.getLanguage());
        env.setCountry(locale.getCountry());
        env.setClientID(UUID.randomUUID().toString());
        env.setTimeZone(TimeZone.getDefault().getID());

        DictCacheProxy proxy = new DictCacheProxy(ve, new MidUIDictServiceProxy(ve));
        ((MidVE) ve).setDictCache(proxy);

        this.formSite = new FormSite();

        // Only the Desktop entry's start form is checked. If none is set, or the form needs no
        // authentication, no login pane is added.
        String defaultForm = metaFactory.getSolution().getStartForm("Desktop");
        if (null != defaultForm && !defaultForm.isEmpty()) {
            MetaForm defaultMetaForm = metaFactory.getMetaForm(defaultForm);
            if (defaultMetaForm.isAuthenticate()) {
                String loginClass = null;
                MetaSetting setting = metaFactory.getSetting();
                if (null != setting) {
                    MetaLoginSetting metaLoginSetting = setting.getLogin();
                    if (null != metaLoginSetting) {
                        loginClass = metaLoginSetting.getNormalAppLogin();
                    }
                }

                // A login class named in the login settings is created by reflection, and without
                // one DefaultLogin is used.
                if (null == loginClass || loginClass.isEmpty()) {
                    this.login = new DefaultLogin();
                } else {
                    Object tempObject = ReflectHelper.newInstance(ve, loginClass);
                    if (null != tempObject) {
                        this.login = (BaseLogin) tempObject;
                    }
                }

                this.login.setVE(this.getVE());
                this.login.setFormSite(formSite);

                this.timer.setNeedStart(false);

                this.callBack = new StartAuthCallback(this, this, defaultMetaForm, this.formSite);
                this.login.setCallback(callBack);
                this.login.create();
                this.addPane(null, this.login, 0x01);
            }
        }

        // Acts only on focus gain (false to true). It refreshes the editor's key and caption list
        // for the current form's key, which is null when there is no current form. Any error is
        // swallowed, so a focus change never fails.
        text.setFocusChangeListener((o, oldValue, newValue) -> {
            if (!oldValue && newValue) {
                try {
                    IForm form = this.root instanceof ISimpleWorkspace ? ((ISimpleWorkspace) this.root).getCurForm() : null;
                    String formKey = form == null ? null : form.getMetaForm().getKey();
                    IKeyAndCaptionInfo infos = ExpEditorUtil.getKeyAndCaptionInfos(formKey);

                    text.setFormListInfo(infos);
                } catch (Throwable e1) {
                }
            }
        });

        // Ctrl+Enter, the context-menu item and the search button run the same evaluation code
        // copied three times, so a change to one must be made in all three.
        text.setOnKeyPressed(event -> {
            if (event.isControlDown() && event.getCode() == KeyCode.ENTER) {
                String textVal = null;
                try {
                    IForm form = this.root instanceof ISimpleWorkspace ? ((ISimpleWorkspace) this.root).getCurForm() : null;
                    String formKey = form == null ? null : form.getMetaForm().getKey();
                    text.need = true;
                    String epEx = text.getText();
                    // With no current form key, nothing is evaluated and a prompt text is shown
                    // instead.
                    if (StringUtil.isBlankOrNull(formKey)) {
                        textVal = StringTable.getString("General", "FunctionErrorPrompt");
                    } else {
                        // Any error from eval prints its trace, and its message becomes the label
                        // text.
                        Object val = form.eval(0, epEx);
                        textVal = TypeConvertor.toString(val);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    textVal = e.getMessage();
                }
                text.setLabelText(textVal);
            }
        });

        MenuItem item = new MenuItem(StringTable.getString("Common", "Todo"));

        ContextMenu menu = new ContextMenu(item);

        item.setOnAction(event -> {
            String textVal = null;
            try {
                IForm form = this.root instanceof ISimpleWorkspace ? ((ISimpleWorkspace) this.root).getCurForm() : null;
                String formKey = form == null ? null : form.getMetaForm().getKey();
                text.need = true;
                String epEx = text.getText();
                if (StringUtil.isBlankOrNull(formKey)) {
                    textVal = StringTable.getString("General", "FunctionErrorPrompt");
                } else {
                    Object val = form.eval(0, epEx);
                    textVal = TypeConvertor.toString(val);
                }

            } catch (Throwable e) {
                e.printStackTrace();
                textVal = e.getMessage();
            }
            text.setLabelText(textVal);
        });

        // A right click or Ctrl+click opens the menu at the pointer, and any other click hides it.
        text.addEventFilter(MouseEvent.MOUSE_CLICKED, event -> {
            if (event.getButton() == MouseButton.SECONDARY || event.isControlDown()) {
                menu.show(DevFxAppWorkSpace.this, event.getScreenX(), event.getScreenY());
            } else {
                menu.hide();
            }
        });
        Button btn = new Button("", new ImageView(ImageTable.getImageIcon("Search")));

        btn.setOnAction(event -> {
            String textVal = null;
            try {
                IForm form = this.root instanceof ISimpleWorkspace ? ((ISimpleWorkspace) this.root).getCurForm() : null;
                String formKey = form == null ? null : form.getMetaForm().getKey();
                text.need = true;
                String epEx = text.getText();
                if (StringUtil.isBlankOrNull(formKey)) {
                    textVal = StringTable.getString("General", "FunctionErrorPrompt");
                } else {
                    Object val = form.eval(0, epEx);
                    textVal = TypeConvertor.toString(val);
                }

            } catch (Throwable e) {
                e.printStackTrace();
                textVal = e.getMessage();
            }
            text.setLabelText(textVal);
        });

        btn.setPrefWidth(20);
        btn.setPrefHeight(20);
        text.toolPanel.getChildren().add(btn);
    }

    @Override
    public void addPane(IContainerPane pane, IContainerPane subPane, int pos) {
        super.addPane(pane, subPane, pos);
    }

    public BaseLogin getLogin() {
        return this.login;
    }

    public IFormCallback getCallBack() {
        return this.callBack;
    }

    /**
     * If mainPanel has no bottom node, the editor is placed there. Otherwise the bottom is
     * cleared, whatever node it holds.
     */
    public void changeShowOrHideRun() {

        if (this.mainPanel.getBottom() == null) {
            mainPanel.setBottom(text);
        } else {
            this.mainPanel.setBottom(null);
        }
    }
}
