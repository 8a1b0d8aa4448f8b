/*
 * Provides a JavaFX pane for designing a data map: setDataMap builds a source node, a target node
 * and a feedback chooser from a MetaMap, lays them out and links their fields. The pane also draws
 * the selection overlays: a blue border with eight handle rectangles, light gray shadow strips
 * while a node moves, and a dashed border. Its mouse handlers receive this canvas, and getField
 * and handlerCursor resolve what lies under a point. It also acts as the map's property object,
 * caching a fixed property list and rebuilding the primary-table properties on each call. The
 * constructor runs first, and setDataMap must run before layout, field lookup or getPropertyList.
 */
package com.vellelia.yes.dev.datamap.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.dev.datamap.DataMapDesignAspect;
import com.vellelia.yes.dev.datamap.base.BorderRect;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMapDescription;
import com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.DataMapSplitSetDialog;
import com.vellelia.yes.dev.prop.editor.dialog.datamapdialog.RelateDataMapSetDialog;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamap.MetaMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;

import java.util.ArrayList;

import javafx.application.Platform;
import javafx.scene.Cursor;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Line;
import javafx.scene.shape.Rectangle;

/*
 * 数据映射设计画板
 */
public class DataMapDesignCanvas extends Pane implements IPropertyObject {
	/**
	 * Supplies the command queue and the diff-cache flag; it is left package-visible so the
	 * canvas's helpers can reach it.
	 */
	DataMapDesignAspect designAspect = null;	// DataMap设计方面
	/*
	 * DataMap设计画板的IPropertyObject
	 */
	private PropertyList propertyList = null;	// 属性列表
	/**
	 * Stays null until setDataMap or setMetaObject runs, and getPropertyList and setPrimary
	 * dereference it without a check.
	 */
	MetaMap dataMap = null;						// DataMap对象
	private String key = null;					// DataMap的key
	private String caption = null;				// DataMap的描述
	/**
	 * After initObject this holds the source node, the target node and the feedback chooser, in
	 * that order; the lookups below scan it front to back.
	 */
	private ArrayList<DataMapBase> objectArray = null;	// DataMap节点数组
	DataMapBase selectedModel = null;			// 当前选中节点
	ComboBoxEx<String> selectedHintCombo = null;// RelateTable的提示列表
	/**
	 * Created in init but only put into the children by addBorderRect, so no border shows until a
	 * node is selected.
	 */
	private Rectangle objectBorderRect = null;		// 节点矩形框
	private Rectangle objectShadowLeftRect = null;	// 节点矩形框左阴影
	private Rectangle objectShadowRightRect = null;	// 节点矩形框右阴影
	private Rectangle objectShadowAboveRect = null;	// 节点矩形框上阴影
	private Rectangle objectShadowBelowRect = null;	// 节点矩形框下阴影
	/**
	 * Holds the handle rectangles currently shown, so handlerCursor can hit-test them and
	 * removeBorderRect can take them off the pane.
	 */
	private ArrayList<BorderRect> rectList = null;	// 方向矩形框列表
	private Rectangle dashedRect = null; 		// 节点虚线边框
	private DataMapFeedbackChooser feedbackChooser;
	Line tempLine = null;						// 关联时的临时线条
	double startX = -1, startY = -1;			// 连线开始点
	boolean inLinking = false;					// 正在连线
	/**
	 * Decides which of the AllowSurplus and MaxPushValue properties getPropertyList shows.
	 */
	private boolean isHasPrimaryTable = false;	// 映射关系是否有主表
	/*
	 * 初始化画板
	 */
	public DataMapDesignCanvas(DataMapDesignAspect designAspect) {
		this.designAspect = designAspect;
		// Both lists must exist before init and the handlers run; no nodes are built here, that
		// waits for setDataMap.
		objectArray = new ArrayList<>();
		rectList = new ArrayList<>();
		init();
		eventHandler();
	}
	/*
	 * 获取命令队列
	 */
	public CmdQueue getCmdQueue() {
		return designAspect.getCmdQueue();
	}
	/*
	 * 初始化
	 */
	private void init() {
		// Blue, 2 wide and unfilled so only its outline frames the node; it is kept off the pane
		// here.
		objectBorderRect = new Rectangle();
        objectBorderRect.setStroke(Color.DODGERBLUE);
        objectBorderRect.setFill(null);
        objectBorderRect.setStrokeWidth(2);
        //增加阴影层
        objectShadowLeftRect = new Rectangle();
        // The four shadow strips join the pane now, with zero size and no bounds set, so they show
        // nothing until showMoveRect sizes and fills them.
        getChildren().add(objectShadowLeftRect);
        objectShadowRightRect = new Rectangle();
        getChildren().add(objectShadowRightRect);
        objectShadowAboveRect = new Rectangle();
        getChildren().add(objectShadowAboveRect); 
        objectShadowBelowRect = new Rectangle();
        getChildren().add(objectShadowBelowRect); 
        // 虚线框
        dashedRect = new Rectangle();
        // A fully transparent fill leaves only the stroke visible, drawn as 4-unit dashes with
        // 8-unit gaps.
        dashedRect.setFill(Color.rgb(0, 0, 0, 0));
        dashedRect.setStroke(Color.BLACK);
        dashedRect.getStrokeDashArray().addAll(4.0, 8.0);
	}
	/*
	 * 初始化节点对象
	 */
	private void initObject() {
		String srcDataObjectKey = dataMap.getSrcDataObjectKey();
		String tgtDataObjectKey = dataMap.getTgtDataObjectKey();
		DataMapSourceObject srcObject = new DataMapSourceObject(dataMap, this, srcDataObjectKey);
		// The target gets the source here and the source gets the target just below; both links
		// must exist before calcLayout runs initFieldLink.
		DataMapTargetObject tgtObject = new DataMapTargetObject(dataMap, this, tgtDataObjectKey, srcObject);
		srcObject.setTargetObject(tgtObject);
		// maxX is the right edge of whichever node reaches further, for example source at x 10
		// with width 200 and target at x 300 with width 250 give max(210, 550) = 550; maxY is the
		// larger of the two top edges.
		int maxX = Math.max(srcObject.getX() + srcObject.getWidth(), tgtObject.getX() + tgtObject.getWidth());
		int maxY = Math.max(srcObject.getY(), tgtObject.getY());
		this.feedbackChooser = new DataMapFeedbackChooser(dataMap, this, maxX, maxY);
		// addObject only records the nodes in objectArray and does not add them to the pane's
		// children.
		addObject(srcObject);
		addObject(tgtObject);
		addObject(feedbackChooser);
		calcLayout();
	}
	/**
	 * 获取功能字段选择对象
	 */
	public DataMapFeedbackChooser getFeedbackChooser() {
		return this.feedbackChooser;
	}
	/*
	 * 初始化提示框
	 */
	public void initHintCombo() {
		// Clears the text and selection and shows the combo again; it does nothing when no combo
		// has been selected.
		if (selectedHintCombo != null) {
			selectedHintCombo.getEditor().setText(null);
			selectedHintCombo.getSelectionModel().clearSelection();
			selectedHintCombo.setVisible(true);
		}
	}
	/*
	 * 计算节点对象的布局
	 */
	public void calcLayout() {
		// The first pass only ever grows a node to its preferred size, never shrinks it: a node
		// 120 wide whose preferred width is 180 becomes 180, while one 250 wide stays 250. The -1
		// argument asks for the preferred size with no constraint.
		for (DataMapBase object: objectArray) {
			if (object instanceof DataMapBaseObject) {
				DataMapBaseObject tmpObject = (DataMapBaseObject)object;
				tmpObject.setWidth(Math.max(tmpObject.getWidth(), tmpObject.prefWidth(-1)));
				tmpObject.setHeight(Math.max(tmpObject.getHeight(), tmpObject.prefHeight(-1)));
				tmpObject.calcLayout();
			}
			else
				object.calcLayout();
		}
		
		// Field links are set up only after every node has been sized and laid out in the pass
		// above.
		for (DataMapBase object: objectArray) {
			if (object instanceof DataMapSourceObject)
				((DataMapSourceObject)object).initFieldLink();
			else if (object instanceof DataMapTargetObject)
				((DataMapTargetObject)object).initFieldLink();
		}
	}
	/*
	 * 判断是否正在进行连线
	 */
	public boolean isLinking() {
		return this.inLinking;
	}
	/*
	 * 处理DataMap画板的事件
	 */
	public void eventHandler() {
		// Each handler is given this canvas, so its state can be reached from the mouse events.
		setOnMouseMoved(new UpdateCursorHandler(this));
		setOnMousePressed(new MousePressHandler(this));
		setOnMouseDragged(new LinkDragHandler(this));
		setOnMouseReleased(new LinkReleaseHandler(this));
	}
	/*
	 * 显示提示框
	 */
	public void showMessage(String title, String msg) {
		// A null title falls back to the localized prompt text, and Platform.runLater defers the
		// dialog to the JavaFX application thread.
		if (title == null)
			title = StringTable.getString("General", "Prompt");
		Platform.runLater(new ShowMessageRunnable(this, title, msg));
	}
	/*
	 * 删除边框矩形
	 */
	public void removeBorderRect() {
		// Removing the handles and clearing rectList together keeps handlerCursor from matching
		// handles that are no longer shown.
		if (getChildren().contains(objectBorderRect))
			getChildren().remove(objectBorderRect);
		for (BorderRect rect: rectList)
			getChildren().remove(rect.getRect());
		rectList.clear();
	}
	/*
	 * 添加边框矩形
	 */
	public void addBorderRect(DataMapBase model) {
		double x = model.getX();
		double y = model.getY();
		double width = model.getWidth();
		double height = model.getHeight(); 
		// The contains check avoids adding the same node twice, which JavaFX rejects.
		if (!getChildren().contains(objectBorderRect))
			getChildren().add(objectBorderRect);
		objectBorderRect.setX(x);
		objectBorderRect.setY(y);
		objectBorderRect.setWidth(width);
		objectBorderRect.setHeight(height);
		objectBorderRect.relocate(x, y);
		// The feedback chooser gets only the border; any other model is cast to DataMapBaseObject
		// for its handles.
		if (model instanceof DataMapFeedbackChooser)
			return;
		
		// Handles are not cleared here, so without removeBorderRect first, the new handles pile up
		// in rectList next to the old ones.
		BorderRect borderRect;
		// Places handles on a 3 by 3 grid at the corners, the edge midpoints and the centre. With
		// x 100, width 200, y 50 and height 80 the columns are 100, 200 and 300 and the rows 50,
		// 90 and 130. Each handle is shifted by 2.5 so it sits centred on its point.
		for (int i = 1; i < 4; i++) {
			double tmpY = y + (i - 1) * (height / 2);
			for (int j = 1; j < 4; j++) {
				double tmpX = x + (j - 1) * (width / 2);
				borderRect = new BorderRect(this, (DataMapBaseObject)model);
				borderRect.setX(tmpX - 2.5);
				borderRect.setY(tmpY - 2.5);
				borderRect.relocate(tmpX - 2.5, tmpY - 2.5);
				// 中心点不需要方向矩形
				if (tmpX == x + width/2 && tmpY == y + height/2)
					continue;
				// The direction is worked out against the border rectangle and later read by
				// handlerCursor to pick a cursor.
				borderRect.calcRectDirection(objectBorderRect);
				getChildren().add(borderRect.getRect());
				rectList.add(borderRect);
			}
		}
	}
	/*
	 * 显示移动时的阴影效果
	 */
	public void showMoveRect(DataMapBase model) {
		// Values are int here, so the strips fall on whole coordinates.
		int x = model.getX();
		int y = model.getY();
		int width = model.getWidth();
		int height = model.getHeight();
		
		// With x 100, y 50, width 200 and height 80, the strips become left (95, 45, 5 by 85),
		// right (300, 50, 6 by 86), above (100, 45, 206 by 5) and below (95, 130, 206 by 6). The
		// right and bottom strips are one unit thicker than the left and top ones.
		objectShadowLeftRect.setX(x - 5);
		objectShadowLeftRect.setY(y - 5);
		objectShadowLeftRect.setWidth(5);
		objectShadowLeftRect.setHeight(height + 5);
		objectShadowLeftRect.setFill(Color.LIGHTGRAY);
		objectShadowRightRect.setX(x + width);
		objectShadowRightRect.setY(y);
		objectShadowRightRect.setWidth(6);
		objectShadowRightRect.setFill(Color.LIGHTGRAY);
		objectShadowRightRect.setHeight(height + 6);
		objectShadowAboveRect.setX(x);
		objectShadowAboveRect.setY(y - 5);
		objectShadowAboveRect.setWidth(width + 6);
		objectShadowAboveRect.setHeight(5);
		objectShadowAboveRect.setFill(Color.LIGHTGRAY);
		objectShadowBelowRect.setX(x - 5);
		objectShadowBelowRect.setY(y + height);
		objectShadowBelowRect.setWidth(width + 6);
		objectShadowBelowRect.setHeight(6);
		objectShadowBelowRect.setFill(Color.LIGHTGRAY);
	}
	/*
	 * 隐藏移动时的阴影效果
	 */
	public void hideMoveRect() {
		// The strips stay on the pane with their last geometry; only the fill is removed.
		objectShadowLeftRect.setFill(null);
		objectShadowRightRect.setFill(null);
		objectShadowAboveRect.setFill(null);
		objectShadowBelowRect.setFill(null);
	}
	/*
	 * 根据点所在的位于节点边框的位置处理鼠标为不同形状
	 */
	final Cursor handlerCursor(double x, double y) {
		// Every handle is tested with no early exit, so if handles overlap the last one hit
		// decides. Directions 1 and 2, or any value outside 3 to 10, leave the cursor as it was,
		// and DEFAULT is returned when nothing is hit.
		Cursor cursor = Cursor.DEFAULT;
		for (BorderRect rect: rectList) {
			if (rect.calcPointInRect(x, y)) {
				switch (rect.getDirection()) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					cursor = Cursor.NW_RESIZE;
					break;
				case 4:
					cursor = Cursor.N_RESIZE;
					break;
				case 5:
					cursor = Cursor.NE_RESIZE;
					break;
				case 6:
					cursor = Cursor.W_RESIZE;
					break;
				case 7:
					cursor = Cursor.SW_RESIZE;
					break;
				case 8:
					cursor = Cursor.S_RESIZE;
					break;
				case 9:
					cursor = Cursor.SE_RESIZE;
					break;
				case 10:
					cursor = Cursor.E_RESIZE;
					break;
				}
			}
		}
		return cursor;
	}
	/*
	 * 根据坐标得到点下的字段
	 */
	public DataMapBaseField getField(double posX, double posY) {
		// The feedback chooser is skipped and every other node is treated as a DataMapBaseObject.
		DataMapBaseField field = null;
		for (DataMapBase object: objectArray) {
			if (object instanceof DataMapFeedbackChooser) {
				continue;
			}
			DataMapBaseObject tmpObject = (DataMapBaseObject)object;
			int tableCount = tmpObject.getTableCount();
			for (int i = 0; i < tableCount; i++) {
				DataMapBaseTable table = tmpObject.getTable(i);
				int fieldCount = table.getFieldCount();
				for (int j = 0; j < fieldCount; j++) {
					DataMapBaseField tmpField = table.getField(j);
					double fieldOffsetX = tmpField.getX();
					double fieldOffsetY = tmpField.getY();
					double fieldMaxX = tmpField.getX() + tmpField.getWidth();
					double fieldMaxY = tmpField.getY() + tmpField.getHeight();
					// Left, right and bottom edges count as inside but the top edge does not, so a
					// point exactly on a field's top y falls through to the field above it. The
					// break only leaves the field loop, so scanning goes on through the later
					// tables and nodes and the last match wins.
					if (posX >= fieldOffsetX && posX <= fieldMaxX && posY > fieldOffsetY && posY <= fieldMaxY) {
						field = tmpField;
						break;
					}
				}
			}
		}
		return field;
	}
	/*
	 * 根据字段的key，得到字段对象
	 */
	public DataMapBaseField getField(String tableKey, String columnKey, int objType) {
		for (DataMapBase item: objectArray) {
			if (!(item instanceof DataMapBaseObject)) {
				continue;
			}
			DataMapBaseObject tmpObject = (DataMapBaseObject)item;
			// objType 0 keeps only the source node, 1 only the target, 2 only a feedback object;
			// any other value accepts every DataMapBaseObject.
			if (objType == 0 && !(item instanceof DataMapSourceObject))
				continue;
			else if(objType == 1 && !(item instanceof DataMapTargetObject))
				continue;
			else if(objType == 2 && !(item instanceof DataMapFeedbackObject))
				continue;
			DataMapBaseTable table = tmpObject.getTable(tableKey);
			if (table == null)
				continue;
			// Returns from the first node that has the table, even if that table lacks the column,
			// so later nodes are not tried.
			return table.getField(columnKey);
		}
		return null;
	}
	/*
	 * 添加对象到数组中
	 */
	public void addObject(DataMapBase o) {
		objectArray.add(o);
	}
	/*
	 * 获取节点的虚线边框
	 */
	public Rectangle getDashedRect() {
		return this.dashedRect;
	}
	/*
	 * 添加节点的虚线边框
	 */
	public void addDashedRect() {
		// The guard makes repeated calls harmless, since adding a node twice to a JavaFX children
		// list throws.
		if (!getChildren().contains(this.dashedRect))
			getChildren().add(dashedRect);
	}
	/*
	 * 删除节点的虚线边框
	 */
	public void removeDashedRect() {
		if (getChildren().contains(this.dashedRect))
			getChildren().remove(dashedRect);
	}
	/*
	 * 获取当前选种的节点
	 */
	public DataMapBase getSelectedModel() {
		return selectedModel;
	}
	/*
	 * 设置当前选中的节点
	 */
	public void setSelectedModel(DataMapBase selectedModel) {
		// Only the old model is reset to its normal state; the new one is stored as is, and null
		// clears the selection.
		if (this.selectedModel != null)
			this.selectedModel.setNormalState();
		this.selectedModel = selectedModel;
	}
	/*
	 * 获取当前选中的下拉列表
	 */
	public ComboBoxEx<String> getSelectedHintCombo() {
		return this.selectedHintCombo;
	}
	/*
	 * 设置当前选种的下拉列表
	 */
	public void setSelectedHintCombo(ComboBoxEx<String> selectedHintCombo) {
		// The previous combo is hidden before it is replaced, so at most one hint combo stays
		// visible through this setter.
		if (this.selectedHintCombo != null)
			this.selectedHintCombo.setVisible(false);
		this.selectedHintCombo = selectedHintCombo;
	}
	/*
	 * 获取方向矩形数组
	 */
	public ArrayList<BorderRect> getRectList() {
		// Returns the live list, so changes made by callers affect hit-testing and
		// removeBorderRect.
		return rectList;
	}
	/*
	 * 获取节点数组的大小
	 */
	public int getObjectCount() {
		return objectArray.size();
	}
	/*
	 * 获取指定的节点对象
	 */
	public DataMapBase getObject(int index) {
		return objectArray.get(index);
	}
	/*
	 * 获取对象数组
	 */
	public ArrayList<DataMapBase> getObjectArray() {
		// Returns the live list, not a copy.
		return objectArray;
	}
	/*
	 * 获取DataMap的key
	 */
	public String getKey() {
		return key;
	}
	/*
	 * 设置DataMap的key
	 */
	public void setKey(String key) {
		this.key = key;
	}
	/*
	 * 获取Caption
	 */
	public String getCaption() {
		return caption;
	}
	/*
	 * 设置Caption
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	/*
	 * 获取DataMapDesignAspect对象
	 */
	public DataMapDesignAspect getDesignAspect() {
		return designAspect;
	}
	/*
	 * 设置DataMapDesignAspect对象
	 */
	public void setDesignAspect(DataMapDesignAspect designAspect) {
		this.designAspect = designAspect;
	}
	/*
	 * 获取当前的DataMap对象
	 */
	public MetaMap getDataMap() {
		return dataMap;
	}
	/*
	 * 设置DataMap对象
	 */
	public void setDataMap(MetaMap dataMap) {
		// Nodes are built and laid out at once, whereas setMetaObject below swaps the reference
		// without building anything.
		this.dataMap = dataMap;
		initObject();
	}
	@Override
	public PropertyList getPropertyList() {
		// Looked up on every call from the cache entry of the source data object, and passed to
		// the formula dialogs.
		String formKey = Cache.getInstance().getDataObjectList().getBy(this.getDataMap().getSrcDataObjectKey()).getFormKey();
		// The fixed properties are built only once and then reused on later calls.
		if (propertyList == null) {
			propertyList = new PropertyList();
			Property[] properties = {
					//DataMap
					new Property(DataMapDescription.dataMapKey(), new KeyCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.dataMapCaption(), new CaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.dataMapDescription(), new DescriptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.dataMapSrcObjectKey(), new SrcDataObjectKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.dataMapTgtObjectKey(), new TargetObjectKeyProperty(this,TextPropEditorFactory.getInstance(), this)),
					new Property(DataMapDescription.dataMapRelationValue(), new MapRelationProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(DataMapDescription.allowRemainderPush(), new AllowRemainderPushProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(DataMapDescription.dataMapMarkMapCount(), new MarkMapCountProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(DataMapDescription.dataMapPullDataOnly(), new PullDataOnlyProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this)),
					new Property(DataMapDescription.dataMapCondition(), new MapConditionProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)),
					new Property(DataMapDescription.dataMapPostProcess(), new PostProcessProperty(this, new TextButtonPropEditorFactory(new TextFormulaScriptDialog("PostProcess", formKey, true)), this)),
					new Property(DataMapDescription.remainderPushValue(), new RemainderPushValueProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)),
					new Property(DataMapDescription.dataMapMinPushValue(), new MinPushValueProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)),
					new Property(DataMapDescription.dataMapSplit(), new SplitProperty(this,new TextButtonPropEditorFactory(DataMapSplitSetDialog.getInstance()), this)),
					new Property(DataMapDescription.relateDataMap(), new RelateDataMapCollectionProperty(this,new TextButtonPropEditorFactory(RelateDataMapSetDialog.getInstance()), this))};
			propertyList.getProperties().addAll(PropertyUtil.newProperties(properties));
		}
		// Rebuilt on every call: with no primary table the second list is empty, with a primary
		// table AllowSurplus is shown, and MaxPushValue is added only when the map also allows
		// surplus.
		Property[] tmpPro11 = {
				new Property(DataMapDescription.allowSurplus(), new AllowSurplusProperty(this,new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), this))};
		Property[] tmpPro12 = {
				new Property(DataMapDescription.maxPushValueProp(), new MaxPushValueProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this))};
		Property[] tmpPro1 = {};
		if(this.isHasPrimaryTable){
			if(dataMap.getAllowSurplus()){
				tmpPro1 = PropertyUtil.concat(tmpPro11, tmpPro12);
			}else{
				tmpPro1 = tmpPro11;
			}
		}
		propertyList.setSecondProperties(PropertyUtil.newProperties(tmpPro1));
		return propertyList;
	}

	// 设置当前数据映射实体
	public void setMetaObject(AbstractMetaObject metaObject) {
		dataMap = (MetaMap) metaObject;
	}
	//获取当前数据映射实体
	public AbstractMetaObject getMetaObject() {
		return dataMap;
	}
	/**
	 * 获取DataMap设计画板的源数据对象
	 */
	public MetaDataObject getSourceDataObject() {
		for (int i = 0; i < objectArray.size(); i++) {
			DataMapBase object = objectArray.get(i);
			if (object instanceof DataMapSourceObject)
				return ((DataMapSourceObject)object).getMetaDataObject();
		}
		return null;
	}
	
	public MetaDataObject getTargetDataObject() {
		for (int i = 0; i < objectArray.size(); i++) {
			DataMapBase object = objectArray.get(i);
			if (object instanceof DataMapTargetObject)
				return ((DataMapTargetObject)object).getMetaDataObject();
		}
		return null;
	}
	
	
	/**
	 * 设置映射关系是否有主表
	 */
	public void setPrimary(boolean isPrimary){
		// Clearing the primary flag also resets allowSurplus to false and the max push value to an
		// empty string, since their properties are hidden without a primary table.
		this.isHasPrimaryTable = isPrimary;
		if(!isPrimary){
			dataMap.setAllowSurplus(false);
			dataMap.setMaxPushValue("");
		}
	}
	/**
	 * 判断映射关系是否有主表
	 */
	public boolean isHasPrimaryTable(){
		return isHasPrimaryTable;
	}
	public void updatePropertyValue(IPropertyValue oldPropertyValue, String propertyValueName, Object newValue) {
		// Writes the value straight into the property value object; this method does not go
		// through the command queue.
		oldPropertyValue.setValue(newValue);
	}
	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}
	public boolean isUseDiff() {
		// Delegates to the design aspect, which must not be null here.
		return this.designAspect.isUseDiffCache();
	}
}
