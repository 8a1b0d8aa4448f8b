/*
 * Central model of a flowchart: it holds observable lists of nodes and lines, hands out unique
 * ids, and tracks the selection and the extent of the drawing area. Elements enter through add,
 * which assigns an id, registers this object as their observer and appends them to the matching
 * list; the list listener then broadcasts AddView or DeleteView to this object's own observers.
 * Element notifications come back through update, which feeds Select and UnSelect into the
 * ElementSelection and Move or Resize into the maximum width and height, whose changes broadcast
 * ResizeBoard.
 */
package com.vellelia.yes.dev.graph.base.model;

import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.factory.ILineModelCreator;
import com.vellelia.yes.dev.graph.base.factory.INodeModelCreator;
import com.vellelia.yes.dev.graph.base.type.EOptType;
import com.vellelia.yes.dev.graph.base.util.ElementSelection;
import com.vellelia.yes.dev.graph.base.util.StringUtil;
import com.vellelia.yes.dev.graph.factory.BaseLineModelCreator;
import com.vellelia.yes.dev.graph.factory.BaseNodeModelCreator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ListChangeListener.Change;
import javafx.collections.ObservableList;

/**
 * 模型管理的总入口，主要管理绘制用的元素节点、线
 * 
 *
 */
public class GraphModel extends Observable implements Observer {

	/**
	 * 创建节点的对象
	 */
	private INodeModelCreator nodeModelCreator = null;
	/**
	 * 创建线的对象
	 */
	private ILineModelCreator lineModelCreator = null;
	/**
	 * 流程图上所有线组成的列表
	 */
	private ObservableList<LineModel> lstLine = null;
	/**
	 * 流程图上所有节点组成的列表
	 */
	private ObservableList<NodeModel> lstNode = null;
	/**
	 * 选中的所有元素
	 */
	private ElementSelection selection = new ElementSelection();
	/**
	 * 流程图上最大的id，以保证新增图元素id是唯一的，id作为模型的唯一标识
	 */
	private int maxID = 0;
	/**
	 * 流程图上所有节点所占区域的最大宽度
	 */
	private IntegerProperty maxWidth = new SimpleIntegerProperty(0);
	/**
	 * 流程图上所有节点所占区域的最大高度
	 */
	private IntegerProperty maxHeight = new SimpleIntegerProperty(0);

	/**
	 * 构造函数初始化：lineModelCreator 与 nodeModelCreator这两个类主要用于创建对象
	 */
	public GraphModel() {
		super();
		// Both lists must exist before init attaches listeners to them.
		lstLine = FXCollections.observableArrayList();
		lstNode = FXCollections.observableArrayList();
		// These are the default creators; setNodeModelCreator and setLineModelCreator can replace
		// them afterwards.
		this.nodeModelCreator = new BaseNodeModelCreator();
		this.lineModelCreator = new BaseLineModelCreator();
		init();
	}

	/**
	 * 初始化，给线list、节点list和宽、高加监听器，当list或宽、高值发生变化通知调用他们的view层等操作以更新他们的显示。
	 */
	private void init() {
		// One listener serves both lists. Within a change, removals are reported before additions,
		// and each goes out as a separate notification whose parameter is the affected sublist.
		ListChangeListener<ElementModel> listChangedListener = (Change<? extends ElementModel> c) -> {
			while (c.next()) {
				if (c.wasPermutated()) {
					for (int i = c.getFrom(); i < c.getTo(); i++) {
					}
				} else if (c.wasUpdated()) {
					for (ElementModel model : c.getList()) {
						this.setChanged();
						model.notifyObservers();
					}
				} else {
					if (c.getRemoved().size() > 0) {
						this.setChanged();
						this.notifyObservers(OptAction.createOptAction(EOptType.DeleteView, c.getRemoved()));
					}
					if (c.getAddedSubList().size() > 0) {
						this.setChanged();
						this.notifyObservers(OptAction.createOptAction(EOptType.AddView, c.getAddedSubList()));
					}
				}
			}
		};
		lstLine.addListener(listChangedListener);
		lstNode.addListener(listChangedListener);

		// Fires only when the width or height value actually changes; the ResizeBoard action
		// carries an empty string as its parameter.
		ChangeListener sizeChangeListener = (e, oldV, newV) -> {
			this.setChanged();
			this.notifyObservers(OptAction.createOptAction(EOptType.ResizeBoard, ""));
		};
		maxWidth.addListener(sizeChangeListener);
		maxHeight.addListener(sizeChangeListener);
	}

	/**
	 * 设置 nodeModelCreator
	 * @param nodeCreator
	 */
	public void setNodeModelCreator(INodeModelCreator nodeCreator) {
		this.nodeModelCreator = nodeCreator;
	}

	/**
	 * 设置 lineModelCreator
	 * @param lineCreator
	 */
	public void setLineModelCreator(ILineModelCreator lineCreator) {
		this.lineModelCreator = lineCreator;
	}

	/**
	 * 获取 nodeModelCreator
	 * @return
	 */
	public INodeModelCreator getNodeModelCreator() {
		return this.nodeModelCreator;
	}

	/**
	 * 获取 lineModelCreator
	 * @return
	 */
	public ILineModelCreator getLineModelCreator() {
		return this.lineModelCreator;
	}

	/**
	 * 获得最大宽度
	 * @return
	 */
	public int getMaxWidth() {
		return maxWidth.get();
	}

	/**
	 * 获得最大高度
	 * @return
	 */
	public int getMaxHeight() {
		return maxHeight.get();
	}

	/**
	 * 加入节点或线
	 * @param elementModel
	 */
	public void add(ElementModel elementModel) {
		if (elementModel == null) {
			return;
		}

		// 以前已经过id标示的图表不应该再分配
		if (elementModel.hasID()) {
			maxID = Math.max(elementModel.getID(), maxID);
		} else {
			maxID = newID();
			elementModel.setID(maxID);
		}

		// The element is registered as an observer before it joins a list, so its notifications
		// reach update from the moment the AddView broadcast goes out.
		elementModel.addObserver(this);
		if (elementModel instanceof LineModel) {
			this.lstLine.add((LineModel) elementModel);
		} else if (elementModel instanceof NodeModel) {
			NodeModel nodeModel = (NodeModel) elementModel;
			this.lstNode.add(nodeModel);
			// Runs after the list add, so observers receive AddView before any ResizeBoard for the
			// new node.
			updateMaxSize(nodeModel);
		}
	}

	/**
	 * 移除节点或线
	 * @param elementModel
	 */
	public void remove(ElementModel elementModel) {
		if (elementModel == null) {
			return;
		}
		if (elementModel instanceof LineModel) {
			this.lstLine.remove(elementModel);
		} else if (elementModel instanceof NodeModel) {
			NodeModel nodeModel = (NodeModel) elementModel;
			// Works on a fresh copy of the node's lines, so removeLine changing the node's own
			// lists does not disturb the loop; each line removed from lstLine produces its own
			// DeleteView before the node's.
			List<LineModel> lstLine = nodeModel.getAllLinkedLineList();
			for (LineModel line : lstLine) {
				nodeModel.removeLine(line);
				this.lstLine.remove(line);
			}
			this.lstNode.remove(elementModel);
		}
		elementModel.deleteObserver(this);
	}

	/**
	 * 获得所有的线
	 * @return
	 */
	public List<LineModel> getAllLines() {
		// Returns the live observable list, so changes made through it trigger the same AddView
		// and DeleteView notifications.
		return this.lstLine;
	}

	/**
	 * 获得所有的节点
	 * @return
	 */
	public List<NodeModel> getAllNodes() {
		return this.lstNode;
	}

	/**
	 * 是否存在该节点
	 * @param node
	 * @return
	 */
	public boolean existNode(NodeModel node) {
		return this.lstNode.contains(node);
	}

	/**
	 * 根据key判断是否存在节点
	 * @param nodeKey
	 * @return
	 */
	public boolean existNode(String nodeKey) {
		if (StringUtil.isBlankOrNull(nodeKey))
			return false;
		for (NodeModel node : this.lstNode) {
			if (nodeKey.equals(node.getKey()))
				return true;
		}
		return false;
	}

	/**
	 * 获取key为nodeKey的节点
	 * @param nodeKey
	 * @return
	 */
	public NodeModel getNode(String nodeKey) {
		// Linear scan returning the first node whose key equals nodeKey, or null when the key is
		// blank or null or nothing matches.
		if (StringUtil.isBlankOrNull(nodeKey))
			return null;
		for (NodeModel node : this.lstNode) {
			if (nodeKey.equals(node.getKey()))
				return node;
		}
		return null;
	}

	/**
	 * 获取id为id的NodeModel
	 * @param id
	 * @return
	 */
	public NodeModel getNodeModelByID(long id) {
		// The int id widens to long for the comparison, so ids outside the int range never match.
		for (NodeModel model : this.lstNode) {
			if (id == model.getID()) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 获取id为id的LineModel
	 * @param id
	 * @return
	 */
	public LineModel getLineModelByID(long id) {
		for (LineModel model : this.lstLine) {
			if (id == model.getID()) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 判断是否存在该线
	 * @param lineKey
	 * @return
	 */
	public boolean existLine(String lineKey) {
		if (StringUtil.isBlankOrNull(lineKey))
			return false;
		for (LineModel line : this.lstLine) {
			if (lineKey.equals(line.getKey()))
				return true;
		}
		return false;
	}
	
	/**
	 * 获得选择器，绘图层通过该对象获得所有被选中的元素
	 * @return
	 */
	public ElementSelection getSelection() {
		return this.selection;
	}

	/**
	 * 查找包含点（x,y）的节点，有多个时返回面积最小的，用于选择节点时的计算
	 * @param x
	 * @param y
	 * @return
	 */
	public ElementModel hitElement(double x, double y) {
		// Keeps the smallest-area node that contains the point; on equal areas the earlier node in
		// the list stays, because the comparison is strict. Lines are never hit, and null means no
		// node contains the point.
		NodeModel result = null;
		for (NodeModel node : this.lstNode) {
			if (node.containPoint(x, y)) {
				result = (result == null || result.getArea() > node.getArea()) ? node : result;
			}
		}
		return result;
	}

	/**
	 * 响应元素的选中、取消选中，以及节点移动、改变大小时调整最大宽高
	 */
	@Override
	public void update(Observable source, Object arg) {
		// Caption, status and line-end changes notify with no argument and are ignored here.
		if (arg == null) {
			return;
		}
		OptAction optAction = (OptAction) arg;
		EOptType eOptType = optAction.getOptType();
		List optParas = optAction.getOptParas();

		switch (eOptType) {
		case Select:
			for (Object item : optParas) {
				selection.select((ElementModel) item);
			}
			break;
		case UnSelect:
			for (Object item : optParas) {
				selection.unselect((ElementModel) item);
			}
			break;
		// Move and Resize reach this model both from the node itself and forwarded by each
		// attached line; repeated calls do no harm because updateMaxSize only takes maxima.
		case Move:
		case Resize:
			for (NodeModel node : (List<NodeModel>) optParas) {
				updateMaxSize(node);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 当节点的移动、宽高发生变化时，实时调整最大的宽高
	 * @param nodeModel
	 */
	private void updateMaxSize(NodeModel nodeModel) {
		// The extent only grows: a node at x 100 with width 120 raises maxWidth to 220 unless it
		// is already larger, and removing nodes or moving them back never shrinks it.
		int newxMaxW = Math.max(maxWidth.get(), nodeModel.getX() + nodeModel.getWidth());
		maxWidth.set(newxMaxW);
		int newxMaxH = Math.max(maxHeight.get(), nodeModel.getY() + nodeModel.getHeight());
		maxHeight.set(newxMaxH);
	}

	/**
	 * 找到唯一的一个未被使用的id，供新的节点、线使用，保证了id的唯一性
	 * @return
	 */
	private int newID() {
		// Pre-increment: with maxID 8 this returns 9 and leaves maxID at 9.
		return ++maxID;
	}
	
}
