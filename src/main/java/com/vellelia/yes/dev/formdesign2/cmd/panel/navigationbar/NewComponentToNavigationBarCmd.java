/*
 * Places a new component into one of the three slots of a design navigation bar and can undo it.
 * doCmd shows a prompt and returns false when the control type is not in
 * DesignNavigationBar2.AllowNewComponent or the slot is taken. Otherwise it builds the component,
 * registers its key, puts it in the slot, sets up table and column through DevUtil and selects it.
 * undoCmd removes the key and the column, restores the slot and selects the bar.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.navigationbar;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.navigationbar.DesignNavigationBar2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.DevUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;

import java.util.Arrays;
import java.util.List;

/**
 * 向导航区域添加组件命令
 *
 */
public class NewComponentToNavigationBarCmd implements ICmd {

    private BaseDesignComponent2 source = null;
    private int componentType = -1;
    private String key = "";
    private String caption = "";
    /**
     * Both switches do nothing for a value outside 0 to 2, yet doCmd still registers the key and
     * selects the component.
     */
    private int location = -1;

    /**
     * doCmd only goes on when this is null, so undoCmd puts an empty slot back.
     */
    private BaseDesignComponent2 oldComponent = null;
    private BaseDesignComponent2 newComponent = null;

    public NewComponentToNavigationBarCmd(BaseDesignComponent2 source, int componentType, String key, String caption, int location) {
        super();
        this.source = source;
        this.componentType = componentType;
        this.key = key;
        this.caption = caption;
        this.location = location;
    }

    @Override
    public boolean doCmd() {
        if(!Arrays.asList(DesignNavigationBar2.AllowNewComponent).contains(componentType)) {
            DialogUtil.showPromptDialog(StringTable.getString("PromptMessage","NavigationNoSupportComponent"));
            return false;
        }
        // source must be a DesignNavigationBar2 or the cast throws ClassCastException.
        DesignNavigationBar2 navigationBar = (DesignNavigationBar2) source;
        oldComponent = navigationBar.getComponent(location);
        if (oldComponent != null) {
            DialogUtil.showPromptDialog(StringTable.getString("PromptMessage","PostionHasBeenOccupied"));
            return false;
        }

        List<String> keys = source.getSite().getKeys();
        // newComponent is null on the first call, and a repeated doCmd reuses the instance built
        // then.
        if(newComponent == null) {
            String typeKey = ControlType.toString(componentType);
            // When no key is given, a unique one is derived from the type name and the keys in
            // use, and it also serves as the caption.
            if (this.key == null) {
                this.key = UniqueKeyUtil.getKey(keys, typeKey);
                this.caption = this.key;
            }
            newComponent = NewComponentFactory.newComponent(componentType, source.getSite());
            newComponent.setKey(key);
            newComponent.setCaption(caption);
        }
        keys.add(newComponent.getKey());
        // Notifies with the key field, which equals the component's key because the component was
        // given that key just above.
        source.getSite().getListener().fireAddInitQuery(key);

        // location: 0 left, 1 center, 2 right
        switch (location) {
            case 0:
                navigationBar.setLeft(newComponent);
                break;
            case 1:
                navigationBar.setCenter(newComponent);
                break;
            case 2:
                navigationBar.setRight(newComponent);
                break;
            default:
                break;
        }
        DevUtil.setTableAndColumn(newComponent);
        source.getSite().getSelectionModel().add(newComponent, true);

        return true;
    }

    @Override
    public void undoCmd() {
        List<String> keys = source.getSite().getKeys();
        // By this point the key field holds the key that doCmd registered, either given or
        // generated.
        keys.remove(key);

        // The column is removed before the slot is reset, while newComponent is still known here.
        DevUtil.removeColumn(newComponent);
        DesignNavigationBar2 navigationBar = (DesignNavigationBar2) source;
        switch (location) {
            case 0:
                navigationBar.setLeft(oldComponent);
                break;
            case 1:
                navigationBar.setCenter(oldComponent);
                break;
            case 2:
                navigationBar.setRight(oldComponent);
                break;
            default:
                break;
        }
        source.getSite().getSelectionModel().add(navigationBar, true);
    }

}
