/*
 * Provides a JavaFX pane that serves as a plugin hosting a grid designer. The constructor styles
 * the pane with the theme's skin.css and adds an empty single-cell GridPaneEx. load() must run
 * afterwards to create the CxGridDesigner with a DefaultGridDesignerFactory and place it in that
 * pane. Commands sent to the design site through doCmd all pass to one CmdQueue owned by the
 * plugin. The size and margin getters all return null, and clean, setValue and changeCaption do
 * nothing.
 */
package com.vellelia.yigo.design;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.CxGridDesigner;
import com.vellelia.yes.design.template.excel.grid.IGridDesignSite;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.theme.ThemeReader;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.component.container.IPlugin;

import javafx.scene.layout.StackPane;

public class GridDesignPlugin extends StackPane implements IPlugin, IGridDesignSite {

    private VE ve = null;
    private CxGridDesigner gridDesigner = null;
    private CmdQueue cmdQueue = null;
    private GridPaneEx gridPane = null;
    
    public GridDesignPlugin() {
        this.gridPane = new GridPaneEx(new Object[][]{{1,100}}, new Object[][]{{1,100}}, false);
        // The stylesheet name is resolved relative to ThemeReader's package, under the theme
        // folder current at construction time, so a later theme change does not restyle an
        // existing plugin.
        String cssPath = ThemeReader.theme + "/skin.css";
        String css = ThemeReader.class.getResource(cssPath).toExternalForm();
        this.getStylesheets().add(css);
        this.getStyleClass().add("grid-design");
        this.cmdQueue = new CmdQueue();
        this.getChildren().add(gridPane);
    }
    
    public String getKey() {
        return "test";
    }

    public String getCaption() {
        return "测试";
    }

    public String getAbbrCaption() {
        return null;
    }

    @Override
    public Object toPane() {
        // The plugin is itself the StackPane to display, so no separate pane is built.
        return this;
    }

    public DefSize getPopWidth() {
        return null;
    }

    public DefSize getPopHeight() {
        return null;
    }

    public DefSize getTopMargin() {
        return null;
    }

    public DefSize getBottomMargin() {
        return null;
    }

    public DefSize getLeftMargin() {
        return null;
    }

    public DefSize getRightMargin() {
        return null;
    }

    @Override
    public void clean() {
    }

    public boolean needCheckSingle() {
        return false;
    }

    @Override
    public void setVE(VE ve) {
        this.ve = ve;
    }
    
    private InDesignGrid grid = null;
    
    public InDesignGrid getGrid() { 
        return this.grid;
    }

    @Override
    public void load() throws Throwable {
        // Each call builds a new designer and adds it to gridPane at 0, 0 with span 1, 1; calling
        // load again adds another designer and keeps a reference only to the newest.
        this.gridDesigner = new CxGridDesigner(null, new DefaultGridDesignerFactory());
        this.gridPane.addNode(gridDesigner, 0, 0, 1, 1);
    }

    public void setValue(Object value) {
        
    }

    @Override
    public void doCmd(ICmd cmd) {
        // Every command goes through the single queue created in the constructor, so all commands
        // share one queue state.
        this.cmdQueue.doCmd(cmd);
    }

    public boolean canResizable() {
        return false;
    }

    @Override
    public void changeCaption(String caption, String key) {
        
    }

}
