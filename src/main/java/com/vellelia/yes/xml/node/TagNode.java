/*
 * Models an XML element: a tag name, attributes kept in insertion order and an ordered list of
 * children that may hold tags, CDATA, DTD text and comments. A parsed tag may have a last child
 * with the same name whose Element has tagType 2, which stands for its closing tag. addNode
 * inserts before that child, getPrimaryKey ignores it and toXml prints it as the end tag. Lookups
 * either scan direct children or recurse through descendants. toXml turns the tree back into
 * indented text with CRLF line ends, adds an XML declaration at level 0 and writes each node's
 * saved comments before and after it.
 */
package com.vellelia.yes.xml.node;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.xml.defaultnode.DefaultNodeDefine;
import com.vellelia.yes.xml.parse.Element;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class TagNode extends AbstractNode {

	/** 标签名 */
	private String tagName = null;

	/** 属性列表 */
	private Map<String, String> attributes = new LinkedHashMap<String, String>();

	/** 子标签列表 */
	private List<AbstractNode> children = new ArrayList<AbstractNode>();

	public TagNode(final String tagName, final Element dom4jElement) {
		super("", dom4jElement);
		this.tagName = tagName;
	}

	public TagNode(final Element element) {
		super("", element);
	}

	public TagNode() {
		this((Element) null);
	}

	public TagNode(final String tagName) {
		this(tagName, null);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * A null map is ignored; otherwise the given map itself becomes the attribute store, so later
	 * changes through either reference are shared.
	 */
	public void setAttributes(final Map<String, String> attributes) {
		if (attributes != null) {
			this.attributes = attributes;
		}
	}

	public boolean hasAttribute(final String attrName) {
		return this.attributes.containsKey(attrName);
	}

	/**
	 * Returns the live list; adding to it directly skips setParent and the closing-tag rule of
	 * addNode.
	 */
	public List<AbstractNode> getChildren() {
		return this.children;
	}

	/**
	 * 根据tag名称挑选出子节点
	 * 
	 * @param tagName
	 *            标签名称
	 * @return 标签节点
	 */
	public List<AbstractNode> getChildrenByTagName(final String tagName) {

		// Only direct children are checked, not deeper descendants.
		List<AbstractNode> result = new ArrayList<>();
		List<AbstractNode> thisChild = this.getChildren();
		for (int i = 0; i < thisChild.size(); i++) {

			if (thisChild.get(i) instanceof TagNode && ((TagNode) thisChild.get(i)).getTagName().equals(tagName)) {
				result.add((TagNode) thisChild.get(i));
			}
		}

		return result;
	}

	/**
	 * 根据tag名称挑选出子节点,实现懒加载,能避免空指空指针异常
	 * 
	 * @param tagName
	 *            标签名称
	 * @return 标签节点
	 */
	public TagNode getChildByTagName(final String tagName) {

		List<AbstractNode> thisChild = this.getChildren();
		for (int i = 0; i < thisChild.size(); i++) {
			AbstractNode temp = thisChild.get(i);
			if (temp instanceof TagNode && ((TagNode) temp).getTagName().equals(tagName)) {
				return (TagNode) temp;
			}
		}

		// When no direct child matches, a new hand-built child is added through addNode, so this
		// lookup changes the tree.
		TagNode tagNode = new TagNode(tagName, null);
		this.addNode(tagNode);
		return tagNode;
	}
	
	public void deleteChildByTagName(final String tagName){

		List<AbstractNode> thisChild = this.getChildren();
		// Removes every direct TagNode child with this name, not just the first.
		for (Iterator<AbstractNode> iter = thisChild.iterator();iter.hasNext();) {

			AbstractNode temp = iter.next();
			if (temp instanceof TagNode && ((TagNode) temp).getTagName().equals(tagName)) {
				iter.remove();
			}
		}

	}
	
	
	/**
	 * Compares key with the Key attribute of each direct TagNode child; key must be non-null.
	 */
	public void deleteChildByTagKey(final String key){
		
		for (int i = 0; i < this.getChildren().size(); i++) {
			if (this.getChildren().get(i) instanceof TagNode
					&& key.equals(((TagNode) this.getChildren().get(i)).getAttributes().get("Key"))) {
				this.getChildren().remove(i);
			}
		}
	}

	/**
	 * 设置CData节点的值,如果不存在就创建
	 * 
	 * @param value
	 */
	public void setCDataValue(final String value) {

		List<AbstractNode> children = this.getChildren();
		// Only the first CDATA child is updated; if there is none, a new one is added through
		// addNode.
		for (AbstractNode node : children) {
			if (node instanceof CDataNode) {
				((CDataNode) node).setText(value);
				return;
			}
		}

		this.addNode(new CDataNode(value, null));
	}

	public void deleteCDataValue() {

		List<AbstractNode> children = this.getChildren();
		// Removes all CDATA children.
		for (Iterator<AbstractNode> iter = children.iterator(); iter.hasNext();) {
			AbstractNode node = iter.next();
			if (node instanceof CDataNode) {
				iter.remove();
			}
		}
	}

	/**
	 * 从当前节点的子节点中查找主键与toFind相同的节点
	 * 
	 * @param toFind
	 *            要找的元素
	 * @return 找到的元素
	 */
	public TagNode findChildByTagNode(TagNode toFind) {
		for (AbstractNode n : this.children) {
			if (n instanceof TagNode) {
				// A child or toFind without a primary key never matches, because getPrimaryKey can
				// return null.
				String childKey = ((TagNode) n).getPrimaryKey();
				// Matching ignores case, so Field@code finds a child keyed Field@Code.
				if (childKey != null && childKey.equalsIgnoreCase(toFind.getPrimaryKey())) {
					return ((TagNode) n);
				}
			}
		}
		return null;
	}

	/**
	 * 从当前节点开始钻取，将第一个找到的节点送出去,如果不存在就返回空指针
	 * 
	 * @param tagName
	 *            目标节点的名字
	 */
	public TagNode findFirstTagNodeByTagName(String tagName) {

		// The result comes from a depth-first walk, so the first entry is this node itself when
		// its name matches, and otherwise the first match in document order.
		List<TagNode> result = this.findNodesByTagName(tagName);

		if (result == null || result.size() == 0) {
			return null;

		} else {

			return result.get(0);
		}

	}

	/**
	 * 从当前节点开始钻取，将所有的目标节点送出去
	 * 
	 * @param tagName
	 *            目标节点的名字
	 */
	public List<TagNode> findNodesByTagName(String tagName) {

		// A null tag name gives null rather than an empty list.
		if (tagName == null) {
			return null;

		} else {

			List<TagNode> result = new ArrayList<TagNode>();
			this.loadNodesByTagName(tagName, result);
			return result;
		}
	}

	/**
	 * Scans direct children like getChildrenByTagName, but returns TagNode and tolerates children
	 * with a null tag name.
	 */
	public List<TagNode> findMyselfNodesByTagName(String tagName) {
		if (tagName == null) {
			return null;

		} else {
			List<TagNode> result = new ArrayList<TagNode>();
			for (AbstractNode n : this.children) {
				if (n instanceof TagNode) {
					if (tagName.equals(((TagNode) n).getTagName())) {
						result.add(((TagNode) n));
					}
				}
			}
			return result;
		}
	}

	/**
	 * 递归抓取
	 * 
	 * @param tagName
	 *            标签名称
	 * @param result
	 *            结果
	 */
	public void loadNodesByTagName(String tagName, List<TagNode> result) {

		if (tagName == null) {
			return;
		}

		// A match is recorded without descending into it, so for A containing B containing B only
		// the outer B is found.
		if (tagName.equals(this.getTagName())) {
			result.add(this);
			return;
		}

		for (AbstractNode n : this.children) {
			if (n instanceof TagNode) {
				((TagNode) n).loadNodesByTagName(tagName, result);
			}
		}
	}

	public TagNode getFirst(String tagName) {

		List<AbstractNode> toFind = this.getChildrenByTagName(tagName);

		if (toFind.size() == 0) {
			return null;
		} else {
			return (TagNode) toFind.get(0);
		}
	}

	public TagNode getLast(String tagName) {

		List<AbstractNode> toFind = this.getChildrenByTagName(tagName);

		if (toFind.size() == 0) {
			return null;
		} else {
			return (TagNode) toFind.get(toFind.size() - 1);
		}
	}


	public AbstractNode getFirst() {

		List<AbstractNode> toFind = this.getChildren();

		if (toFind.size() == 0) {
			return null;
		} else {
			return toFind.get(0);
		}
	}

	/**
	 * With no children this returns the node itself, not null as getFirst() does.
	 */
	public AbstractNode getLast() {
		List<AbstractNode> toFind = this.getChildren();
		if (toFind.size() == 0) {
			return this;
		} else {
			return toFind.get(toFind.size() - 1);
		}
	}
	
	/**
	 * Always appends at the end and sets the parent, ignoring the closing-tag rule of addNode.
	 */
	public TagNode appendNode(AbstractNode node) {

		if (node == null) {
			throw new IllegalArgumentException("addNode:node cant null");
		}
		this.children.add(node);
		node.setParent(this);
		return this;
	}
	
	/**
	 * Throws when four or fewer children remain; otherwise removes the child at index i if it is a
	 * TagNode. The node argument is only checked for null and given this tag as its parent.
	 */
	public void deleteChildX(AbstractNode node,int i) throws Throwable {
		
		if (node == null) {
			throw new IllegalArgumentException("addNode:node cant null");
		}
		if (this.children.size() <= 4) {
			throw new Throwable("行数已经达到最小值,不能再删除了");
		}
		if (this.children.size() > 0) {
			
			if (this.getChildren().get(i) instanceof TagNode) {
				
				this.children.remove(this.getChildren().get(i));
			}
		} 
		node.setParent(this);
	}
	
	/**
	 * Same steps as deleteChildX with a column message: at least five children are needed before
	 * the TagNode at index i is removed.
	 */
	public void deleteChidY(AbstractNode node,int i) throws Throwable {
		
		if (node == null) {
			throw new IllegalArgumentException("addNode:node cant null");
		}
		
		if (this.children.size() <= 4) {
			throw new Throwable("列数已经达到最小值,不能再删除了");
		}
		
	    if (this.children.size() > 0) {
			
			if (this.getChildren().get(i) instanceof TagNode) {
				
				this.children.remove(this.getChildren().get(i));
			}
		}
	    node.setParent(this);
	}

	/**
	 * A parsed last child with the same tag name and tagType 2 is treated as the closing tag, so
	 * new nodes go before it. If the last child was parsed but does not match, the node is
	 * appended at the end.
	 */
	public TagNode addNode(AbstractNode node) {

		if (node == null) {
			throw new IllegalArgumentException("addNode:node cant null");
		}

		if (this.children.size() > 0) {
			
			// Only the last child is examined; a null Element means it was built by hand or
			// cloned, so no closing tag is assumed.
			AbstractNode last = this.children.get(this.children.size() - 1);
			Element e = last.getElement();
			if (e != null) {
				// 当最后的标签与本标签同名且tagType为2时,添加进最后的标签前面
				if (last instanceof TagNode && e.tagType == 2 && ((TagNode) last).getTagName().equals(this.tagName)) {
					// Example: under Grid, the children [Row, closing Grid] become [Row, node,
					// closing Grid].
					this.children.add(this.children.size() - 1, node);
				} else {
					this.children.add(node);
				}
			} else {
				// 表明标签不是dom中解析出来的而是手动去生成的，正常添加进标签
				this.children.add(node);
			}

		} else {
			this.children.add(node);
		}

		node.setParent(this);
		return this;
	}

	/**
	 * Inserts at index i only when the last child is a parsed closing tag of the same name; in
	 * every other case node is appended and i is ignored. i must lie between 0 and the child
	 * count.
	 */
	public TagNode addNode(AbstractNode node, int i) {
		if (node == null) {
			throw new IllegalArgumentException("addNode:node cant null");
		}


	    if (this.children.size() > 0) {
			
			AbstractNode last = this.children.get(this.children.size() - 1);
			Element element = last.getElement();
			if (element != null) {//当最后的标签与本标签同名且tagType为2时,添加到位置i
				if (last instanceof TagNode && element.tagType == 2 && ((TagNode) last).getTagName().equals(this.tagName)) {
					this.children.add(i, node);
				} else {
					this.children.add(node);
				}
			} else {//表明标签不是dom中解析出来的而是手动去生成的，正常添加进标签
				this.children.add(node);
			}

		} else {
			this.children.add(node);
		}
		node.setParent(this);
		return this;
	}

	public TagNode deleteAttribute(String key) {
		this.attributes.remove(key);
		return this;
	}

	/**
	 * Returns this so attribute edits can be chained.
	 */
	public TagNode setAttribute(String key, String value) {

		this.attributes.put(key, value);
		return this;
	}

	public String getTagName() {
		return this.tagName;
	}

	public TagNode setTagName(final String tagName) {
		this.tagName = tagName;
		return this;
	}

	/**
	 * Returns null for a missing tag name, a parsed closing tag or an absent primary attribute.
	 * Otherwise it returns the tag name, @ and the attribute value, for example Field@Code when
	 * DefaultNodeDefine names the attribute for Field and that attribute holds Code.
	 */
	public String getPrimaryKey() {

		if (tagName == null) {
			return null;
		}

		// tagType为2时不返回主键
		if (this.getElement() != null && this.getElement().tagType == 2) {
			return null;
		} else {
			String primaryKey = DefaultNodeDefine.getInstance().getPrimaryKey(tagName);
			String tagPrimary = attributes.get(primaryKey);

			if (tagPrimary == null) {
				return null;
			} else {

				return tagName.concat("@").concat(tagPrimary);
			}
		}
	}

	@Override
	public String toXml(int level) {
		StringBuilder sbuilder = new StringBuilder();

		if (level == 0) {//最上层根节点添加xml文档声明
			sbuilder = sbuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>").append(
			"\r\n");
			
			//打印根节点的preComment注释
			this.writePreComments(sbuilder, this, level);
		}

		this.appendLevelBlank(sbuilder, level);

		String arriStr = this.buildAttributes();

		sbuilder.append("<").append(tagName);

		if (!StringUtil.isEmptyStr(arriStr)) {

			sbuilder.append(" ");
		}

		sbuilder.append(arriStr);

		int size = this.children.size();

		// Self-closes when there are no children, or when the only child is an empty tag of the
		// same name, which is taken as the closing tag.
		if (size == 0 || (size == 1 && this.children.get(0) instanceof TagNode
				&& ((TagNode) this.children.get(0)).getTagName().equals(this.tagName)
				&& ((TagNode) this.children.get(0)).getChildren().size() == 0)) {
			sbuilder.append("/>");
		} else {

			sbuilder.append(">").append("\r\n");

			for (int i = 0; i < size; i++) {
				AbstractNode node = this.children.get(i);
				String linkedTagName = null;

				if (node instanceof TagNode) {

					linkedTagName = ((TagNode) node).getTagName();
				} else {
					linkedTagName = null;
				}

				// An empty last child with the same name is written as the end tag at this node's
				// indent instead of being serialized. For example, Grid at level 1 with [Row,
				// closing Grid] gives four spaces and <Grid>, eight spaces and <Row/>, then four
				// spaces and </Grid>.
				if (i == size - 1 && this.tagName.equals(linkedTagName) && node instanceof TagNode
						&& ((TagNode) node).getChildren().size() == 0) {
					this.appendLevelBlank(sbuilder, level);
					sbuilder.append("</").append(this.tagName).append(">");
				} else {

					// Any other last child is written one level deeper with its comments, and the
					// end tag follows at this level.
					if (i == size - 1) {
						this.writePreComments(sbuilder, node, level + 1);
						sbuilder.append(node.toXml(level + 1)).append("\r\n");
						this.writeLastComments(sbuilder, node, level + 1);
						
						this.appendLevelBlank(sbuilder, level);
						sbuilder.append("</").append(this.tagName).append(">");
					} else {
						this.writePreComments(sbuilder, node, level + 1);
						sbuilder.append(node.toXml(level + 1)).append("\r\n");
						this.writeLastComments(sbuilder, node, level + 1);
					}
				}
			}
		}

		// The root ends with CRLF and then its own trailing comments; for nested nodes the
		// parent's loop writes those comments.
		if (level == 0) {
			sbuilder.append("\r\n");
			this.writeLastComments(sbuilder, this, level);
		}

		return sbuilder.toString();

	}

	private void writePreComments(StringBuilder sbuilder, AbstractNode node, int level) {

		List<AbstractNode> preComments = node.getPreComment();
		// 如果无注释,直接返回
		if (preComments == null) {
			return;
		}
		// Comment nodes are written at the child's level, each on its own line.
		for (AbstractNode n : preComments) {
			sbuilder.append(n.toXml(level)).append("\r\n");
		}
	}

	private void writeLastComments(StringBuilder sbuilder, AbstractNode node, int level) {

		List<AbstractNode> lastComments = node.getLastComment();

		if (lastComments == null) {
			return;
		}
		for (AbstractNode n : lastComments) {
			sbuilder.append(n.toXml(level)).append("\r\n");
		}
	}

	private String buildAttributes() {

		String result = "";

		Set<Entry<String, String>> entrys = attributes.entrySet();

		for (Entry<String, String> entry : entrys) {

			// Produces key="value" pairs separated by single spaces, with values escaped and names
			// not, e.g. Key="a&lt;b" Caption="X". No attributes gives an empty string.
			if (result.length() == 0) {
				result = entry.getKey() + "=" + "\"" + convertSpecialChars(entry.getValue()) + "\"";
			} else {
				result = result + " " + entry.getKey() + "=" + "\"" + convertSpecialChars(entry.getValue()) + "\"";
			}
		}

		return result;
	}

	@Override
	public AbstractNode clone() {
		
		// Makes a deep copy of the name, attributes and children. The copies carry no parser
		// Element and the saved comments are not copied. Cloned children keep a null parent
		// because they are added to the list directly.
		TagNode me = new TagNode(this.getTagName(), null);
		
		for(Entry<String, String> entry : this.getAttributes().entrySet()) {
			me.setAttribute(entry.getKey(), entry.getValue());
		}
		
		for(AbstractNode node : this.children) {
						
			me.getChildren().add(node.clone());
		}
		
		return me;
	}

	public boolean hasPrimaryAttribute() {
		String primaryAttrName = DefaultNodeDefine.getInstance().getPrimaryKey(this.getTagName());
		String primaryAttrValue = this.attributes.get(primaryAttrName);
		// Checks the attribute that DefaultNodeDefine names for this tag and treats a blank value
		// like a missing one.
		return !StringUtil.isBlankOrNull(primaryAttrValue);
	}

	public String getPrimaryAttrName() {
		return DefaultNodeDefine.getInstance().getPrimaryKey(this.getTagName());
	}
}
