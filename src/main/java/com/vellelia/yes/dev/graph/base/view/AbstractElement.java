/*
 * Base class for a graph view element: a JavaFX Group tied to one model, which it observes and
 * keeps in sync with. The constructor registers the element as the model's observer, creates the
 * status-symbol flag, stores the model as the node's user data and installs click handling. The
 * caller then runs init(), which asks the subclass to build its shapes and adds the caption text.
 * After that, a model notification, a layout pass or a change of the flag makes the subclass
 * redraw itself through updateElement and markSelect.
 */
package com.vellelia.yes.dev.graph.base.view;

import com.vellelia.yes.dev.graph.base.IGraphPaneHandler;
import com.vellelia.yes.dev.graph.base.model.ElementModel;
import com.vellelia.yes.dev.graph.base.util.GraphSettings;
import com.vellelia.yes.dev.graph.base.util.UIUtil;

import java.util.Observable;
import java.util.Observer;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.text.Text;

/**
 * 绘图视图中的元件基类
 *
 * @param <M> 与元件相关的模型类
 */
public abstract class AbstractElement<M extends ElementModel> extends Group implements Observer {

    /** 元件对应的模型数据 */
    private M           model              = null;
    /** 元件的描述文字 */
    private Text        descText           = null;
    /** 元件的图形表示 */
    private Node        graph              = null;

    private BooleanProperty useStatusSymbo = null;

    /**
     * 构造元件基类
     * 
     * @param model 元件对应的模型数据
     */
    public AbstractElement(M model) {
        this.model = model;
        // After this call, model notifications reach update(), which refreshes the caption, layout
        // and selection marks.
        this.model.addObserver(this);
        // The flag starts true. The listener fires only when the value actually changes, so
        // construction alone never calls updateElement. The subclass markStatus methods read this
        // flag to decide whether to show the status symbol.
        this.useStatusSymbo = new SimpleBooleanProperty(true);
        this.useStatusSymbo.addListener((v, o, n) -> {
            this.updateElement();
        });
        // Storing the model as user data lets code that holds only the scene node reach the model
        // behind it.
        setUserData(model);
        initEvents();
    }

    /**
     * 初始化图形
     * 
     * @param container 对应的容器
     */
    protected abstract void initView(Group container);

    /**
     * 布局元件中的文字
     * 
     * @param descText 元件的描述文字
     */
    protected abstract void layoutText(Text descText);

    /** 标注元件选中状态 */
    protected abstract void markSelect();

    /** 更新元件样式 */
    public abstract void updateElement();

    @Override
    protected void layoutChildren() {
        // Each layout pass re-applies position and selection styling, so the view follows the
        // model even without an explicit notification.
        super.layoutChildren();
        this.updateElement();
        this.markSelect();
    }

    public void init() {
        // The subclass shapes are added first and the caption second, so the caption is the later
        // child and draws on top of them.
        this.initView(this);
        this.ensureDescription();
    }

    protected void initEvents() {
        this.setOnMouseClicked((e)->{
            // Every click selects the model before the pane handler is looked up, so selection
            // still happens when no handler is found. A single primary click does nothing more.
            this.model.markSelect(true);
            IGraphPaneHandler paneHandler = UIUtil.findPaneHanlder(this);
            if (paneHandler == null)
                return;
            if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2) {
                paneHandler.fireElementDBClick(this);
            } else if (e.getButton() == MouseButton.SECONDARY) {
                paneHandler.fireElementRightClick(this);
            }
        });
    }

    public Text getDescriptionText() {
        return this.ensureDescription();
    }

    public M getModel() {
        return this.model;
    }

    /**
     * Creates the caption lazily on the first call: it adds the Text to this group and lays it out
     * once. Every later call returns that same Text.
     */
    private Text ensureDescription() {
        if (descText == null) {
            descText = new Text(this.model.getCaption());
            descText.setFont(GraphSettings.defaultFont);
            getChildren().add(descText);
            layoutText(descText);
        }
        return descText;
    }

    public Group getContainer() {
        return this;
    }

    public Node getGraph() {
        return this.graph;
    }

    @Override
    public void update(Observable o, Object arg) {
        // The caption text is re-read from the model before the redraw, so layoutText measures and
        // places the new wording.
        this.ensureDescription().setText(this.getModel().getCaption());
        this.updateElement();
        this.markSelect();
    }

    /**
     * Empty hook. BaseLine overrides it to spread out lines that share both end nodes.
     */
    public void doAfterAdd() {

    }

    public boolean isUseStatusSymbo() {
        return this.useStatusSymbo.get();
    }
    
    public void setUseStatusSymbo(boolean useStatusSymbo) {
        this.useStatusSymbo.set(useStatusSymbo);
    }
    
    public BooleanProperty getUseStatusSymbo() {
        return this.useStatusSymbo;
    }

}
