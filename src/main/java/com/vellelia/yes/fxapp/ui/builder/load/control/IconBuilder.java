/*
 * Builds an Icon control and sets its value to an image location. It tries the meta's icon first,
 * then its URL, then the Image property of the default style in the theme found for this meta. If
 * every source is null or empty, whatever the last lookup held is still passed to setValue.
 */
package com.vellelia.yes.fxapp.ui.builder.load.control;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.control.Icon;
import com.vellelia.yes.fxapp.ui.builder.IComponentBuilderHook;
import com.vellelia.yes.fxapp.ui.builder.IRootComponentBuilder;
import com.vellelia.yes.fxapp.ui.builder.UIBuilderUtil;
import com.vellelia.yes.fxapp.ui.builder.load.BaseComponentBuilder;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaIcon;
import com.vellelia.yigo.meta.form.component.theme.MetaIDTheme;
import com.vellelia.yigo.meta.form.component.theme.MetaStyle;

public class IconBuilder extends BaseComponentBuilder<Icon,MetaIcon> {
    @Override
    public Icon build(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent parent, MetaIcon meta, Object data, IComponentBuilderHook hook) throws Throwable {
        Icon control = super.build(rootbuilder, form, parent, meta, data, hook);
        String url = meta.getIcon();
        // A null or empty icon falls through to the URL. For example, icon "" with URL "a.png"
        // gives "a.png".
        if (url == null || url.isEmpty()) {
            url = meta.getURL();
        }
        // 未配置图标时取主题默认样式中的图片
        if (url == null || url.isEmpty()) {
            MetaIDTheme theme = UIBuilderUtil.findTheme(form, meta);
            // With no theme, or a theme without a default style, url keeps its null or empty
            // value.
            if (theme != null) {
                MetaStyle defaultStyle = theme.get("");
                if (defaultStyle != null) {
                    url = defaultStyle.getProperty("Image");
                }
            }
            
        }
        // The value is set even when no source supplied one.
        control.setValue(url);
        return control;
    }

    @Override
    public Icon create(IRootComponentBuilder<BaseComponent,MetaComponent> rootbuilder, Form form, BaseComponent component, MetaIcon meta, Object data) throws Throwable {
        Icon icon = new Icon(form, component);
        return icon;
    }

}
