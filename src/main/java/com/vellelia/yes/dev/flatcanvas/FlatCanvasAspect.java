/*
 * Hosts a JavaFX flat-canvas designer: a scrolling drawing board, a property pane on the right,
 * and toolboxes on the left and bottom. setMetaObject must supply the paper before load(), which
 * builds a new board and walks the saved section tree into views. Every view is kept in
 * nodeViewsById, and top-level sections are also kept in rootViews, which together drive hit
 * testing, removal and key generation. Drawing, moving, resizing, pasting and deleting are wrapped
 * in commands run through the shared CmdQueue, and save() writes the live view tree back into the
 * same meta model.
 */
package com.vellelia.yes.dev.flatcanvas;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IPropContext;
import com.vellelia.yes.design.basis.prop.base.IPropertyTable;
import com.vellelia.yes.design.basis.prop.base.IPropertyTreeListener;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyDescription;
import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.design.basis.prop.cmd.ModifyPropertyCmd;
import com.vellelia.yes.design.basis.prop.editor.AbstractPropEditor;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.bpm.node.util.Direction;
import com.vellelia.yes.dev.bpm.node.util.MenuItemDef;
import com.vellelia.yes.dev.flatcanvas.draw.FCBoard;
import com.vellelia.yes.dev.flatcanvas.draw.FCDesignProcess;
import com.vellelia.yes.dev.flatcanvas.draw.OptDelegate;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.CircleCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.DeleteCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.MoveCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.PasteCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.PolygonCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.PolylineCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.RectCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.ResizeCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.SvgCmd;
import com.vellelia.yes.dev.flatcanvas.draw.cmd.TextCmd;
import com.vellelia.yes.dev.flatcanvas.draw.selection.NodeSelection;
import com.vellelia.yes.dev.flatcanvas.draw.util.DrawUtil;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractGraphView;
import com.vellelia.yes.dev.flatcanvas.draw.view.AbstractSectionView;
import com.vellelia.yes.dev.flatcanvas.draw.view.ShapeFactory;
import com.vellelia.yes.dev.flatcanvas.draw.view.TextView;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawBoard;
import com.vellelia.yes.dev.flatcanvas.impl.IDrawProperty;
import com.vellelia.yes.dev.flatcanvas.impl.IFCNodeListener;
import com.vellelia.yes.dev.theme.ThemeReader;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yes.meta.persist.dom.DomMetaConstants;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.common.Point;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCBoard;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCPaper;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCSection;
import com.vellelia.yigo.meta.flatcanvas.node.MetaFCText;
import com.vellelia.yigo.meta.flatcanvas.util.FCDomUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.geometry.Orientation;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

/**
 * Acts at once as the board host, the property source for the right pane and an Observer of view
 * attributes, so view changes and selection changes both end in fireSelectionChanged.
 */
public class FlatCanvasAspect extends BorderPane implements IAspect, IPropContext, IPropertyTreeListener,IDrawBoard,IDrawProperty,IFCNodeListener,Observer{
	private IWorkspace workspace = null;
	private CmdQueue cmdQueue = null;	
	private FlatCanvasEditor editor = null;
	//xml参数
	private MetaFCPaper defination = null;	
	private PropertyPane rightPane = null;	
	private EnSplitPane exSplitPane = null;
	private ContextMenu cm = null;
	private FCToolbox toolbox = null;	
	private ScrollPane desingContainer = null;
	private OptDelegate optDelegate = null;
	private NodeSelection selection = null;
	/**
	 * Holds every view registered through addNodeView, keyed by its id; hit testing, lookup,
	 * removal and getTempKey all read this map.
	 */
	private HashMap<String/*ID*/, AbstractGraphView> nodeViewsById = new HashMap<>();
	/**
	 * Holds the top-level section views in load or creation order, and that order becomes the
	 * section order on save.
	 */
	private List<AbstractSectionView> rootViews = new ArrayList<>();
	private FCBoard board = null; 
	/**
	 * Set by doCopy to the position of the last copied view and handed to PasteCmd; it stays at
	 * (0,0) until the first copy.
	 */
	private Point lastPastePoint = new Point(0, 0);
	 
	/**
	 * The editor must be non-null because its solution path and project feed the toolbox. The
	 * canvas is added to the split pane first and the property pane second.
	 */
	public FlatCanvasAspect(IWorkspace workspace, FlatCanvasEditor editor, CmdQueue cmdQueue) {
		this.getStylesheets().add(ThemeReader.class.getResource("flatcanvas_commons.css").toExternalForm());
        this.getStylesheets().add(ThemeReader.class.getResource("flatcanvas_mainscene.css").toExternalForm());
        this.getStyleClass().add("mainFxmlClass");
        
		this.workspace = workspace;
		this.editor = editor;
		this.cmdQueue = cmdQueue;
		desingContainer = new ScrollPane();
		// 获取焦点
		desingContainer.setFocusTraversable(true);
		rightPane = new PropertyPane(this);
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		exSplitPane.addItem(desingContainer, new DefSize(1, 100));
		exSplitPane.addItem(rightPane, new DefSize(0, 280));
		// Built before the toolbox because the toolbox receives it and reports tool actions
		// through it.
		optDelegate = new OptDelegate(this);
        toolbox = new FCToolbox(editor.getSolutionPath(),editor.getProject(),optDelegate);
		setCenter(exSplitPane);
		setLeft(toolbox.getSysToolBox());
		setBottom(toolbox.getUserToolBox());
		selection = new NodeSelection(this);
		this.cm = new ContextMenu();		
	}
	
	//获取基插件
	public IPlugin getPlugin() {
		return this.editor;
	}

	//获取切面
	@Override
	public IAspect getAspect() {
		return this;
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return this;
	}

	@Override
	public void load() throws Throwable {
		// The board must be rebuilt first, because addNodeView reaches the board through getBoard,
		// which reads the container content that reDrawBoard sets. The final call shows the
		// board's own properties, since nothing is selected yet. A null paper here ends in a
		// NullPointerException.
		reDrawBoard();
		loadSections(defination.getMetaBoard().sections(), null);
		this.fireSelectionChanged();
		
	}
	/**
	 * Replaces the container content with a fresh board and installs the keyboard handlers on it;
	 * the view map and rootViews are not cleared here.
	 */
	private void reDrawBoard(){
		board = new FCBoard(defination, this,this);
		desingContainer.setContent(board);
		initAction(board);
	}
	/**
	 * Loads depth first: the view is registered with loaded=true so addNodeView skips hit-test
	 * parenting, and the parent link is set here instead. Texts come before child sections, so for
	 * section A with child B the order is A, A's texts, then B under A.
	 */
	private void loadSection(MetaFCSection section,AbstractSectionView parentView){
		AbstractSectionView view = ShapeFactory.createShapeByMeta(section, this);
		this.addNodeView(view, true);
		loadTexts(section, view);
		if(parentView==null){
			rootViews.add(view);
		}
		else{
			parentView.getChildGraphViews().add(view);
			// A JavaFX node has only one parent, so adding it to this group moves it out of the
			// board children where addNodeView first placed it.
			parentView.getChildNodes().getChildren().add(view.getNode());
			view.setParent(parentView);
		}	
		loadSections( section.sections(), view);
	}
	private void loadSections(Collection<MetaFCSection> sections, AbstractSectionView parentView) {
		for (MetaFCSection sec : sections) {
			loadSection(sec, parentView);			
		}
	}
	private void loadTexts(MetaFCSection section,AbstractSectionView parentView) {
		// The texts collection is cast through a raw Collection so its items can be read as
		// MetaFCText.
		for(MetaFCText text:(Collection<MetaFCText>)(Collection)section.getGraph().texts()) {
			TextView label = new TextView(text, this);
			this.addNodeView(label, true);
			parentView.getTextViews().add(label);
			parentView.getChildNodes().getChildren().add(label.getNode());
			label.setParent(parentView);
		}
	}
	
	
	private void initAction(FCBoard board){
		// Delete is checked apart from Ctrl, so Ctrl+Delete also deletes. After undo or redo the
		// selection marks are redrawn, since the affected views may have moved or resized.
		board.setOnKeyPressed(ev->{
			if(ev.getCode()==KeyCode.DELETE){
				delete();
			}
			if(ev.isControlDown()){
				if(ev.getCode()==KeyCode.C){
					this.doCopy();
				}
				else if(ev.getCode()==KeyCode.V){
					this.doPaste();
				}
				else if(ev.getCode()==KeyCode.Z){
					cmdQueue.undo();
					this.selection.remark();
				}
				else if(ev.getCode()==KeyCode.Y){
					cmdQueue.redo();
					this.selection.remark();
				}
			}			
		});
	}
	
	/**
	 * Returns whatever reDrawBoard last put in the container; it is null until load() has run, and
	 * the callers here dereference it.
	 */
	public FCBoard getBoard(){
		return (FCBoard)this.desingContainer.getContent();
	}
	
	@Override
	public void copy() {
		this.doCopy();
	}
	/**
	 * Each selected view overwrites the clipboard text and lastPastePoint in turn, so with several
	 * views selected only the last one in the list is kept. An empty selection leaves both
	 * unchanged.
	 */
	public void doCopy(){
		List<AbstractGraphView> sels = (List<AbstractGraphView>) this.getNodeSelection().getSelectedNodes();
		for(AbstractGraphView view:sels){
			if(view instanceof AbstractGraphView){
				AbstractGraphView obs = view;
				String text = FCDomUtil.model2String(obs.getPropModel());
				DrawUtil.setSysClipboardText(text);
				lastPastePoint.setX(obs.getX());
				lastPastePoint.setY(obs.getY());
			}			
		}
	}
	private void doPaste() {
		// Pastes at the position recorded by the last copy, or at (0,0) if nothing was copied.
		PasteCmd cmd = new PasteCmd(this, lastPastePoint);
		this.cmdQueue.doCmd(cmd);
	}

	@Override
	public void cut() {
	}

	@Override
	public void paste() {
		this.doPaste();		
	}

	@Override
	public void delete() {
		// Runs through cmdQueue, so the Ctrl+Z handler can undo it.
		DeleteCmd cmd = new DeleteCmd(this);
		this.cmdQueue.doCmd(cmd);
	}

	@Override
	public void setMetaObject(Object object) {
		// Must run before load(); a value that is not a MetaFCPaper throws ClassCastException
		// here.
		defination = (MetaFCPaper) object;
	}

	public void setDefaultContainer(IContainer container) {
	}

	@Override
	public void showContainer() {
	}

	

	@Override
	public CmdQueue getCmdQueue() {
		return this.cmdQueue;
	}

	@Override
	public void fireNodeNew(FCDesignProcess process, DesignBaseNode toNode, DesignBaseNode fromNode, String newName, double x, double y, double w,
			double h) {
	}

	@Override
	public void fireNodeResize(FCDesignProcess process, DesignBaseNode updateNode, double newWidth, double newHeight,
			int oldWidth) {
		
	}

	@Override
	public void fireNodeRePosition(FCDesignProcess process, DesignBaseNode mov, double movx, double movy) {
		
	}

	@Override
	public void fireTransitionChangePointTo(FCDesignProcess process, DesignBaseNode node, DesignBaseNode preNode,
			int pointIndex) {
		
	}

	@Override
	public void fireSelectionChanged() {
		// The pane is cleared before the board check, so before load() it is left empty. With no
		// selection, the board itself is shown as the single property object.
		this.rightPane.clear();
		if(this.board==null)
			return;
		ObservableList propModal = this.selection.getSelectedPropObjects();
		if(propModal==null||propModal.size()==0){
			ObservableList<IPropertyObject> list = FXCollections.observableArrayList(board);
			this.rightPane.showProperty(this, list);
		}
		else{
			rightPane.showProperty(this, propModal);
		}
	}

	@Override
	public void fireRightClick(DesignBaseNode node, MouseEvent ev) {
		
	}
	/* 添加右键菜单项 */
	private void addMenuItem(String name, String iconPath, int id, DesignTransition transition) {
		// The item carries the command queue and the transition that its action works on.
		MenuItemDef item = new MenuItemDef(name, iconPath, id);
		item.setCmdQueue(this.cmdQueue);
		item.setTransition(transition);
		this.cm.getItems().add(item);
	}
	private void addMenuItem(String name, int id, DesignBaseNode baseNode) {
		MenuItem item = new MenuItem();
		item.setGraphic(new Label(name));
		item.setOnAction(new AspectActionHandler(this));
		this.cm.getItems().add(item);
	}


	@Override
	public String selectedNodeType() {
		return "";
	}

	@Override
	public void releaseFocus() {
		
	}

	@Override
	public String getProject() {		
		return this.editor.getProject();
	}

	@Override
	public Color getStrokeColor(){
		return this.toolbox.getStrokeColor();
	}
	@Override
	public Color getFill() {
		return this.toolbox.getFillColor();
	}
	@Override
	public double getStrokeWidth() {
		return this.toolbox.getStrokeWidth();
	}


	@Override
	public double getStrokeOpacity() {
		return this.toolbox.getStrokeOpacity();
	}


	public void clear() {
		rootViews.clear();
		this.getBoard().getChildren().clear();
		this.nodeViewsById.clear();
	}

	



	@Override
	public void addNodeView(AbstractGraphView view, boolean loaded) {
		// The node first goes onto the board. For a newly drawn view (loaded=false) the parent is
		// the smallest view under its x,y; if there is none, or the hit is the view itself, a
		// section view becomes a root. A non-section view with no parent then stays only on the
		// board. An existing entry with the same id is replaced in the map.
		this.getBoard().getChildren().add(view.getNode());
		if(!loaded){
			AbstractGraphView parent = this.hitNodeView(view.getX(), view.getY());
			if(parent !=null&& view != parent){
				parent.addChild(view);
			}
			else{
				if(view instanceof AbstractSectionView)
					this.rootViews.add((AbstractSectionView)view);
			}
		}

		// Registers this aspect as an observer, so an attribute change on the view reaches
		// update() and refreshes the property pane.
		view.addAttrObserver(this);

		this.nodeViewsById.put(view.getId(), view);
	}

	

	@Override
	public void select(int x, int y, boolean append) {
		// A click on empty space clears the selection; otherwise append decides whether the hit
		// view joins the selection.
		AbstractGraphView view = this.hitNodeView(x,y);
		if(view!=null) this.selection.add(view, append);
		else{
			this.selection.clear();
		}
	}

	@Override
	public AbstractGraphView hitNodeView(int x, int y) {
		AbstractGraphView result = null;
		long min = Long.MAX_VALUE;
		Iterator<Map.Entry<String, AbstractGraphView>> iterator = this.nodeViewsById.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, AbstractGraphView> entry = iterator.next();
			AbstractGraphView view = entry.getValue();
			Bounds bounds = view.getBounds();
			if (bounds.contains(x,y)) {
				long w = TypeConvertor.toLong(bounds.getWidth() * bounds.getHeight());
				if(w < min)
				{
					min = w;
					result = view;
				}
			}
		}
		return result;
	}
	

	@Override
	public void fireStateChanged() {
		// Keeps the board cursor in step with the current OptDelegate state.
		this.getBoard().setCursor(this.optDelegate.getCurrentState().getCursor());		
	}

	@Override
	public NodeSelection getNodeSelection() {
		return this.selection;
	}
	@Override
	public void addTempNode(Node node) {
		this.getBoard().getChildren().add(node);
	}
	@Override
	public AbstractGraphView getNodeViewByID(String id) {
		return this.nodeViewsById.get(id);
	}
	/**
	 * Only rewrites the in-memory meta model from the views; it writes no file.
	 */
	public void save() {
		this.updateModelForSave();
	}
	
	/**
	 * Rebuilds the saved tree from the live views. Root sections are cleared and added again in
	 * rootViews order. Below that, the child sections of every level are relinked.
	 */
	private void updateModelForSave(){
		MetaFCBoard metaBoard = this.defination.getMetaBoard();
		// Because the list is rebuilt from rootViews, a root removed through remove() drops out of
		// the saved board.
		metaBoard.sections().clear();
		for(AbstractSectionView view:this.rootViews){
			AbstractSectionView sec = view;
			metaBoard.addSection(sec.getSectionModel());
			loadChildViews(sec);
		}
	}
	/**
	 * Recurses once per nesting level, so the model's section tree ends up matching the view tree.
	 */
	private void loadChildViews(AbstractSectionView view){
		MetaFCSection sec = view.getSectionModel();
		// Clears and relinks sections at every level below. Text views are not touched here.
		sec.sections().clear();
		for(AbstractSectionView child:view.getChildGraphViews()){
			sec.addSection(child.getSectionModel());
			loadChildViews(child);
		}
	}
	@Override
	public void remove(AbstractGraphView view) {
		if(view == null) return ;
		if(view.getParent()!=null){
			view.getParent().removeChild(view);
		}
		else{
			this.rootViews.remove(view);
		}
		this.removeChild(view);
		this.getBoard().requestLayout();
	}
	private void removeChild(AbstractGraphView view){		
		// Child views are found by the JavaFX node ids in the view's group; a node whose id is not
		// in the map is skipped. Each child is purged recursively before it is unlinked from this
		// view.
		Group children = view.getChildNodes();
		if(children != null){
			// 先收集id再移除，避免遍历时修改子节点列表
			List<String> ids = new ArrayList<>();
			for(Node node:children.getChildren()){
				ids.add(node.getId());
			}
			for(String id:ids){
				AbstractGraphView child = this.nodeViewsById.get(id);
				if(child != null){
					this.removeChild(child);
					view.removeChild(child);
				}
			}
		}	
		// This view's own node and map entry go last, after all of its descendants.
		this.getBoard().getChildren().remove(view.getNode());
		this.nodeViewsById.remove(view.getId());
	}
	@Override
	public void remove(String id) {
		// An unknown id yields null, which the null check in remove(view) turns into a no-op.
		AbstractGraphView view = this.nodeViewsById.get(id);
		this.remove(view);		
	}
	@Override
	public void removeTempNode(Node node) {
		this.getBoard().getChildren().remove(node);
	}
	@Override
	public OptDelegate getOptDelegate() {
		return this.optDelegate;
	}
	@Override
	public void rect(int x, int y,int width,int height) {
		RectCmd cmd = new RectCmd(x, y, width,height, this);
		this.cmdQueue.doCmd(cmd);
	}
	@Override
	public void polygon(String points) {
		PolygonCmd cmd = new PolygonCmd(points, this);
		this.cmdQueue.doCmd(cmd);
	}
	@Override
	public void polyline(String points,String start,String end) {
		PolylineCmd cmd = new PolylineCmd(points, start,end, this);
		this.cmdQueue.doCmd(cmd);		
	}
	@Override
	public void circle(int x, int y,int radius) {
		CircleCmd cmd = new CircleCmd(x, y, radius,this);
		this.cmdQueue.doCmd(cmd);		
	}
	@Override
	public void text(int x, int y) {
		TextCmd cmd = new TextCmd(x, y,this);
		this.cmdQueue.doCmd(cmd);	
	}
	@Override
	public void svg(String svg, int x, int y, int width, int height) {
		SvgCmd cmd = new SvgCmd(svg,x, y, width,height, this);
		this.cmdQueue.doCmd(cmd);	
	}
	@Override
	public void resize(int dttx, int dtty, Direction direction) {
		//记录历史
		for(AbstractGraphView view:this.selection.getSelectedNodes()){
			// Each selected view gets its own ResizeCmd on the queue, and the selection marks are
			// redrawn once after all of them.
			ResizeCmd resize = new ResizeCmd(dttx, dtty, direction, view);
			cmdQueue.doCmd(resize);
		}
		this.selection.remark();
	}
	@Override
	public void move(int dttx, int dtty) {
		for(AbstractGraphView view:this.selection.getSelectedNodes()){
			// Like resize, each selected view gets its own MoveCmd, then the marks are redrawn
			// once.
			MoveCmd move = new MoveCmd(dttx, dtty, view);
			cmdQueue.doCmd(move);
		}
		this.selection.remark();
	}
	@Override
	public IDrawProperty getDrawProperty() {
		return this;
	}
	/**
	 * This counter only grows and is shared by every prefix.
	 */
	private int tempKeyIndex = 0;
	@Override
	public String getTempKey(String strKey) {
		String result = strKey+tempKeyIndex;
		while(this.nodeViewsById.containsKey(result)){
			tempKeyIndex++;
			result = strKey+tempKeyIndex;
		}
		return result;
	}
	@Override
	public MetaFCPaper getMetaPaper() {
		return defination;
	}
	@Override
	public String getUserPath() {
		// For solution "/sol" and project "p" this gives "/sol/p/" plus FLATCANVAS_USER_FOLD plus
		// a trailing separator. A blank or null project drops the project segment.
		return this.editor.getSolutionPath()
				+(StringUtil.isBlankOrNull(this.editor.getProject())?"":File.separator+
				this.editor.getProject())
				
		        +File.separator + DomMetaConstants.FLATCANVAS_USER_FOLD + File.separator;
	}
	@Override
	public void update(Observable o, Object arg) {
		// Called by the views observed in addNodeView; it redisplays the properties of the current
		// selection.
		this.fireSelectionChanged();
		
	}


	public NodeSelection getSelection(){
		return this.selection;
	}

	public PropertyPane getRightPane() {
		return this.rightPane;
	}

	
	public Object getPropertyValue(String name, IPropertyObject object) {
		return null;
	}

	public ICmd getPropertyCmd(IPropertyTable propertyTable, PropertyDescription pd,
			ArrayList<Object> newValue, List<IPropertyObject> multiSelectProperty,
			ArrayList<Property> propertyList, Object oldValue) {
		return null;
	}

	public void fireValueChanged(PropertyDescription pd, AbstractPropEditor pe, List<IPropertyObject> objects,
			ArrayList<Property> properties, Object changeValue) {
		// A property edit becomes a ModifyPropertyCmd that carries the editor, pane, description,
		// objects and new value, and DoCmd runs it against the editor and this aspect.
		ModifyPropertyCmd cmd = new ModifyPropertyCmd(this, rightPane, pe, pd, objects, properties, changeValue);
		DoCmd.doCmd(editor, this, cmd);
	}

	@Override
	public String getSolutionPath() {
		return editor.getSolutionPath();
	}
}
