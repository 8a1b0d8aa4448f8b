/*
 * Models an abstract value tracked while analysing bytecode with javassist types: a type, a
 * document index, an optional constant string and per-instance field values. merge joins two
 * values into a union whose typedItems hold the alternatives, and queries such as cast,
 * getValueByType, checkType and getTypeSubTypeOf search those alternatives. Containers keep
 * element values in typedChildren keyed by type. Elements and iterators made by getItem and
 * getIterator point back to their container through parent, which cast and getIteratorNext follow.
 * isCount and hasDocumentIndex walk parents, alternatives, children and optionally fields to
 * decide whether a document index reaches a call's arguments. Static field values live in one map
 * shared by all instances.
 */
package com.vellelia.yes.erp.scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javassist.CtClass;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectValue {
	private static final Logger logger = LoggerFactory.getLogger(ObjectValue.class);
	/**
	 * Public and also changed through setType; for a union built by merge it is ObjectClass, and
	 * the real types sit in typedItems.
	 */
	public CtClass type;

	/**
	 * Integer.MIN_VALUE marks a value with no document index; isValid treats every other number as
	 * valid.
	 */
	public static final int INT_notValidDocumentIndex = -2147483648;
	/**
	 * Integer.MIN_VALUE + 1 marks an index that is valid but not counted; isCount rejects it along
	 * with the no-index marker, and setDocumentIndex and mergeDocumentIndex let a real index
	 * replace it.
	 */
	public static final int INT_notCountDocumentIndex = -2147483647;

	/**
	 * Shared null sentinel: merge sets containsNull on the other side instead of adding it,
	 * setDocumentIndex and putField reject it, and clone returns it unchanged.
	 */
	public static final ObjectValue ObjectValue_Null = new ObjectValue(CommonCtClass.ObjectClass);

	private int documentIndex;
	/**
	 * Only the String constructor and copy set this; every other constructor leaves it null.
	 */
	final String constString;
	/**
	 * Keys join classLoadName and the type name with "@"; created lazily as a ConcurrentHashMap,
	 * except the map constructor stores the caller's map as given.
	 */
	Map<String, ObjectValue> fieldValues;
	/**
	 * A plain HashMap shared by every instance; its keys also include the field name:
	 * classLoadName + "." + fieldName + "@" + type name.
	 */
	static Map<String, ObjectValue> staticFieldValues = new HashMap<String, ObjectValue>();
	/**
	 * Element values of a container, at most one per type; addItem merges a second value of a type
	 * already present into the existing one.
	 */
	private Map<CtClass, ObjectValue> typedChildren;
	/**
	 * Alternatives of a union built by merge or the list constructor; CopyOnWriteArrayList
	 * iterates over a snapshot, so appends made during a loop do not throw.
	 */
	private List<ObjectValue> typedItems;

	// set when this value was merged with ObjectValue_Null
	private boolean containsNull;

	/**
	 * Set by getItem and getIterator to the container the value came from; cast and
	 * getIteratorNext follow it back to the container's children.
	 */
	private ObjectValue parent;

	private InvokeDynamicStruct dynamicStruct;

	public static final int INT_NotFunctionParameterIndex = -1;
	/**
	 * Stays -1 unless setFunctionParameterIndex stores another number; isFunctionParameter tests
	 * against it.
	 */
	private int functionParameterIndex = ObjectValue.INT_NotFunctionParameterIndex;

	/**
	 * Sticky flag: merge and getValueByType OR it into their result, and setStreamRefObject only
	 * ever turns it on.
	 */
	boolean streamRefObject;

	private String tableKey;

	public ObjectValue(CtClass type, int documentIndex) {
		super();
		this.type = type;
		// A void value is rejected with AssertionError, which is thrown whether or not JVM
		// assertions are enabled.
		if (type == CtClass.voidType) {
			throw new AssertionError();
		}
		this.documentIndex = documentIndex;
		this.constString = null;
	}

	public ObjectValue(CtClass type) {
		super();
		this.type = type;
		if (type == CtClass.voidType) {
			throw new AssertionError();
		}
		this.documentIndex = ObjectValue.INT_notValidDocumentIndex;
		this.constString = null;
	}

	/**
	 * The first type becomes the outer type and each type becomes its own alternative with no
	 * index; an empty list makes get(0) throw IndexOutOfBoundsException.
	 */
	public ObjectValue(List<CtClass> typedItems) {
		this(typedItems.get(0));
		this.typedItems = new CopyOnWriteArrayList<ObjectValue>();
		for (CtClass type : typedItems) {
			this.typedItems.add(new ObjectValue(type));
		}
	}

	/**
	 * An empty constant string counts as no constant.
	 */
	public boolean isConstString() {
		if (constString != null && constString.length() > 0) {
			return true;
		}
		return false;
	}

	public String getConstString() {
		return constString;
	}

	/**
	 * The type is always StringClass with no index; null or empty text leaves isConstString false.
	 */
	public ObjectValue(String constString) {
		super();
		this.type = CommonCtClass.StringClass;
		this.documentIndex = ObjectValue.INT_notValidDocumentIndex;
		this.constString = constString;
	}

	/**
	 * Used by copy so a clone keeps the constant string.
	 */
	private ObjectValue(CtClass type, int documentIndex, String constString) {
		super();
		this.type = type;
		if (type == CtClass.voidType) {
			throw new AssertionError();
		}
		this.documentIndex = documentIndex;
		this.constString = constString;
	}

	/**
	 * The map is stored directly, so later putField calls write into the caller's map.
	 */
	public ObjectValue(CtClass type, int documentIndex, Map<String, ObjectValue> fieldValues) {
		super();
		this.type = type;
		if (type == CtClass.voidType) {
			throw new AssertionError();
		}
		this.documentIndex = documentIndex;
		this.constString = null;
		this.fieldValues = fieldValues;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(512);
		builder.append(this.type.getName());
		if (this.documentIndex != INT_notValidDocumentIndex) {
			builder.append(this.documentIndex);
		}
		if (this.parent != null) {
			builder.append(" parent:").append(this.parent.toString());
		}
		if (this.typedChildren != null) {
			builder.append(" children:[");
			for (ObjectValue obj : this.typedChildren.values()) {
				builder.append(obj.toString()).append(",");
			}
			builder.deleteCharAt(builder.length() - 1).append("]");
		}
		if (this.typedItems != null) {
			builder.append(this.typedItems.toString());
		}
		return builder.toString();
	}

	/**
	 * Decides from the analysis super class, or for Map.Entry from the exact name, whether a type
	 * can carry a document index: documents, contexts, bill and table entries, entity context
	 * actions and the collection types.
	 */
	public static boolean isIncludeDocument(CtClass ctClass) throws Throwable {
		CtClass superClass = CalcScopeByParseCode.getAnalysisSuperClass(ctClass);

		if (superClass == CommonCtClass.DocumentClass || superClass == CommonCtClass.DefaultContextClass
				|| superClass == CommonCtClass.AbstractBillEntryClass
				|| superClass == CommonCtClass.AbstractTableEntryClass
				|| superClass == CommonCtClass.EntityContextActionClass || superClass == CommonCtClass.ListClass
				|| superClass == CommonCtClass.MapClass || superClass == CommonCtClass.IteratorClass
				|| superClass == CommonCtClass.SetClass || superClass == CommonCtClass.CollectionClass
				|| ctClass.getName().equals(Map.Entry.class.getName())) {
			return true;
		}
		return false;
	}

	/**
	 * Integer, Long, Boolean, String, BigDecimal and primitives are leaves; any other type also
	 * has its fields searched by hasDocumentIndex.
	 */
	public static boolean isIncludeFieldValues(CtClass ctClass) throws Throwable {
		if (ctClass == CommonCtClass.IntegerClass || ctClass == CommonCtClass.StringClass
				|| ctClass == CommonCtClass.BigDecimalClass || ctClass == CommonCtClass.LongClass
				|| ctClass == CommonCtClass.BooleanClass || ctClass.isPrimitive()) {
			return false;
		}
		return true;
	}

	/**
	 * Not just the own field: alternatives and children are folded in, see
	 * getListDeepDocumentIndex.
	 */
	public int getDocumentIndex() {
		return getListDeepDocumentIndex();
	}

	/**
	 * Folds the own index of each direct alternative and child into this one with
	 * mergeDocumentIndex, one level deep, so a real index wins over the markers. Example: own
	 * index none, alternatives 5 and 7: merge(none, 5) gives 5, merge(5, 7) keeps 5.
	 */
	public int getListDeepDocumentIndex() {
		int documentIndex = this.documentIndex;

		if (this.typedItems != null) {
			for (ObjectValue obj : this.typedItems) {
				documentIndex = mergeDocumentIndex(documentIndex, obj.documentIndex);
			}
		}
		if (this.typedChildren != null) {
			for (ObjectValue obj : this.typedChildren.values()) {
				documentIndex = mergeDocumentIndex(documentIndex, obj.documentIndex);
			}
		}

		return documentIndex;
	}

	/**
	 * An index can only be filled in: no index takes any value and not-counted takes any real one;
	 * clearing a set index or replacing it with a different one logs an error and keeps the old
	 * value. Example: setting 4 then 9 keeps 4.
	 */
	public void setDocumentIndex(int documentIndex) {
		if (this.documentIndex != documentIndex) {
			// The shared null sentinel must never get an index, since every holder of it would see
			// the change.
			if (this == ObjectValue_Null) {
				throw new AssertionError();
			}
			if (this.documentIndex == ObjectValue.INT_notValidDocumentIndex) {
				this.documentIndex = documentIndex;
			} else if (this.documentIndex == ObjectValue.INT_notCountDocumentIndex
					&& documentIndex != ObjectValue.INT_notValidDocumentIndex) {
				this.documentIndex = documentIndex;
			} else if (this.documentIndex != ObjectValue.INT_notValidDocumentIndex
					&& documentIndex == ObjectValue.INT_notValidDocumentIndex) {
				logger.error("DocumentIndex冲突。");
			} else {
				logger.error("DocumentIndex冲突2。");
			}
		}
	}

	public void setType(CtClass type) {
		this.type = type;
	}

	/**
	 * Checks the call arguments on top of the operand stack, with the receiver just below them
	 * when the method is not static. ctClass starts with the receiver type when the method is not
	 * static, so parameter i sits one slot further on, and getValueByType picks the alternative
	 * matching the declared type before the index test.
	 */
	public static boolean isCount(Stack<ObjectValue> stack, int invokeStackDepth, CtBehaviorInfo methodNextSource)
			throws Throwable {
		int sp = stack.size();
		CtClass[] ctClass = methodNextSource.getThisAndParameterTypes();
		// length counts only the declared parameters, so the arguments occupy stack slots sp -
		// length to sp - 1.
		int length = methodNextSource.getParameterTypes().length;

		if (ctClass != null) {
			for (int i = 0; i < length; i++) {
				CtClass paramType = ctClass[methodNextSource.isStatic() ? i : i + 1];
				if (hasDocumentIndex(stack.get(sp - length + i).getValueByType(paramType),
						isIncludeFieldValues(paramType), null)) {
					return true;
				}
			}
		}
		// The receiver sits just below the arguments at sp - length - 1; whether its fields are
		// searched depends on the declaring class, not the receiver's type.
		if (!methodNextSource.isStatic() && hasDocumentIndex(stack.get(sp - length - 1).getValueByType(ctClass[0]),
				isIncludeFieldValues(methodNextSource.behavior.getDeclaringClass()), null)) {
			return true;
		}
		return false;
	}

	/**
	 * Depth-first search for a valid index (not-counted counts here) through the value, its parent
	 * chain, alternatives, children and, when includeFieldValues is set, field values. nested
	 * collects every value visited and is never popped, so a cycle through parents or fields ends
	 * that branch with false.
	 */
	static boolean hasDocumentIndex(ObjectValue objectValue, boolean includeFieldValues, Stack<ObjectValue> nested)
			throws Throwable {
		if (nested != null && nested.contains(objectValue)) {
			return false;
		}
		if (nested == null) {
			nested = new Stack<ObjectValue>();
		}
		nested.push(objectValue);
		{
			// getDocumentIndex already folds in the own indexes of direct alternatives and
			// children.
			if (isValid(objectValue.getDocumentIndex())) {
				return true;
			}
			if (objectValue.parent != null && hasDocumentIndex(objectValue.parent, includeFieldValues, nested)) {
				return true;
			}
			List<ObjectValue> typedItems = objectValue.typedItems;
			if (typedItems != null) {
				for (ObjectValue item : typedItems) {
					if (hasDocumentIndex(item, includeFieldValues, nested)) {
						return true;
					}
				}
			}
			Map<CtClass, ObjectValue> typedChildren = objectValue.typedChildren;
			if (typedChildren != null) {
				for (ObjectValue item : typedChildren.values()) {
					if (hasDocumentIndex(item, includeFieldValues, nested)) {
						return true;
					}
				}
			}
			if (includeFieldValues && objectValue.fieldValues != null) {
				for (ObjectValue item : objectValue.fieldValues.values()) {
					if (hasDocumentIndex(item, includeFieldValues, nested)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True for any real index, false for both markers.
	 */
	public static boolean isCount(int documentIndex) {
		if (documentIndex != ObjectValue.INT_notValidDocumentIndex
				&& documentIndex != ObjectValue.INT_notCountDocumentIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike isCount, the not-counted marker is valid here.
	 */
	public static boolean isValid(int documentIndex) {
		if (documentIndex != ObjectValue.INT_notValidDocumentIndex) {
			return true;
		}
		return false;
	}

	/**
	 * Overwrites any earlier value under the same key; the same classLoadName with two types gives
	 * two entries.
	 */
	public void putField(String classLoadName, CtClass ctClass, ObjectValue objectValue) {
		if (this == ObjectValue_Null) {
			throw new RuntimeException();
		}
		if (this.fieldValues == null) {
			this.fieldValues = new ConcurrentHashMap<String, ObjectValue>();
		}
		String key = classLoadName + "@" + ctClass.getName();
		this.fieldValues.put(key, objectValue);
	}

	/**
	 * Never returns null: a missing field is created, stored and returned, so later reads and
	 * hasDocumentIndex see the same object.
	 */
	public ObjectValue getField(String classLoadName, CtClass ctClass) throws Throwable {
		if (this.fieldValues == null) {
			this.fieldValues = new ConcurrentHashMap<String, ObjectValue>();
		}
		String key = classLoadName + "@" + ctClass.getName();
		ObjectValue objectValue = this.fieldValues.get(key);
		if (objectValue == null) {
			objectValue = new ObjectValue(ctClass);

			// A document read from a bill entry, or a bill entry read from a table entry, inherits
			// this value's own index (not the deep one); other new fields start with no index.
			if ((CalcScopeByParseCode.getAnalysisSuperClass(ctClass) == CommonCtClass.DocumentClass
					&& CalcScopeByParseCode.getAnalysisSuperClass(this.type) == CommonCtClass.AbstractBillEntryClass)
					|| (CalcScopeByParseCode.getAnalysisSuperClass(ctClass) == CommonCtClass.AbstractBillEntryClass
							&& CalcScopeByParseCode.getAnalysisSuperClass(this.type) == CommonCtClass.AbstractTableEntryClass)) {
				objectValue.setDocumentIndex(this.documentIndex);
			}

			this.fieldValues.put(key, objectValue);
		}
		return objectValue;
	}

	public static void putStaticField(String classLoadName, String fieldName, CtClass ctClass, ObjectValue objectValue) {
		String key = classLoadName + "." + fieldName + "@" + ctClass.getName();
		staticFieldValues.put(key, objectValue);
	}

	/**
	 * Same create-and-store as getField, but in the shared static map and never with an inherited
	 * index.
	 */
	public static ObjectValue getStaticField(String classLoadName, String fieldName, CtClass ctClass) {
		String key = classLoadName + "." + fieldName + "@" + ctClass.getName();
		ObjectValue objectValue = staticFieldValues.get(key);
		if (objectValue == null) {
			objectValue = new ObjectValue(ctClass);
			staticFieldValues.put(key, objectValue);
		}
		return objectValue;
	}

	/**
	 * Adds an element, merging it with any child of the same type. When the item came from another
	 * container through getItem, that container's other children are copied or merged in first.
	 * Example: the source holds children of types A and B and item has type C: this container gets
	 * A and B, then C.
	 */
	public void addItem(ObjectValue item) throws Throwable {
		if (this.typedChildren == null) {
			this.typedChildren = new ConcurrentHashMap<CtClass, ObjectValue>();
		}
		if (item.parent != null) {
			Map<CtClass, ObjectValue> c = item.parent.typedChildren;
			if (c != null) {
				for (ObjectValue obj : item.parent.typedChildren.values()) {
					if (obj != item) {
						CtClass type = obj.type;
						if (this.typedChildren.containsKey(type)) {
							this.typedChildren.put(type, merge(this.typedChildren.get(type), obj));
						} else {
							this.typedChildren.put(type, obj);
						}
					}
				}
			}
		}
		CtClass type = item.type;
		if (this.typedChildren.containsKey(type)) {
			// merge without the parent link, then restore it
			ObjectValue parent = item.parent;
			// With the link cleared, isEqualValue does not compare parents when merge checks
			// whether the two are already equal.
			item.parent = null;
			ObjectValue newItem = merge(this.typedChildren.get(type), item);
			item.parent = parent;
			this.typedChildren.put(type, newItem);
		} else {
			this.typedChildren.put(type, item);
		}
	}

	/**
	 * Each call yields a fresh Object element that copies this container's own index and points
	 * back to it, so cast can later find the element's real type among this container's children.
	 */
	public ObjectValue getItem() {
		ObjectValue item = new ObjectValue(CommonCtClass.ObjectClass);
		item.parent = this;
		item.documentIndex = this.documentIndex;
		return item;
	}

	/**
	 * Same as getItem, but the fresh value has the iterator type.
	 */
	public ObjectValue getIterator() {
		ObjectValue item = new ObjectValue(CommonCtClass.IteratorClass);
		item.parent = this;
		item.documentIndex = this.documentIndex;
		return item;
	}

	/**
	 * An iterator from getIterator gets its element from its container. For a union of iterators,
	 * the containers of alternatives that have one are gathered into a new Object union, and the
	 * element comes from that union. Otherwise a plain Object with this value's own index is
	 * returned.
	 */
	public ObjectValue getIteratorNext() {
		if (this.parent != null) {
			return this.parent.getItem();
		} else if (this.typedItems != null) {
			boolean containsParent = false;
			for (ObjectValue obj : this.typedItems) {
				if (obj.parent != null) {
					containsParent = true;
					break;
				}
			}

			if (containsParent) {
				ObjectValue parent = new ObjectValue(CommonCtClass.ObjectClass);
				parent.typedItems = new CopyOnWriteArrayList<ObjectValue>();
				for (ObjectValue obj : this.typedItems) {
					if (obj.parent != null) {
						parent.typedItems.add(obj.parent);
					}
				}
				return parent.getItem();
			}

		}
		return new ObjectValue(CommonCtClass.ObjectClass, this.documentIndex);
	}

	/**
	 * Search order: same type, null sentinel, an alternative of exactly that type, then for an
	 * element the container's children by exact type and then the first subtype in map order, then
	 * the children of the container's alternatives. An element with no match gets a fresh value
	 * that inherits the container's deep index when the type can hold a document.
	 */
	public ObjectValue cast(CtClass ctClass) throws Throwable {
		if (this.type == ctClass) {
			return this;
		}
		if (this == ObjectValue_Null) {
			return new ObjectValue(ctClass);
		}
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type == ctClass) {
					return objectValue;
				}
			}
		}
		if (this.parent != null) {
			if (this.parent.typedChildren != null) {
				ObjectValue objectValue = this.parent.typedChildren.get(ctClass);
				if (objectValue != null) {
					return objectValue;
				} else {
					for (CtClass item : this.parent.typedChildren.keySet()) {
						if (item.subtypeOf(ctClass)) {
							return this.parent.typedChildren.get(item);
						}
					}
				}
			}
			if (this.parent.typedItems != null) {
				for (ObjectValue parent : this.parent.typedItems) {
					if (parent.typedChildren != null) {
						ObjectValue objectValue = parent.typedChildren.get(ctClass);
						if (objectValue != null) {
							return objectValue;
						} else {
							for (CtClass item : parent.typedChildren.keySet()) {
								if (item.subtypeOf(ctClass)) {
									return parent.typedChildren.get(item);
								}
							}
						}
					}
				}
			}
			// Casting the sentinel always builds a new value, so setDocumentIndex below never
			// reaches the sentinel.
			ObjectValue objectValue = ObjectValue_Null.cast(ctClass);
			if (ObjectValue.isIncludeDocument(ctClass)) {
				objectValue.setDocumentIndex(this.parent.getListDeepDocumentIndex());
			}
			return objectValue;
		}
		// Any other value is merged with a fresh value of the new type that carries its deep
		// index; if this value is already a union, merge appends to it in place.
		ObjectValue objectValue = new ObjectValue(ctClass);
		objectValue.setDocumentIndex(this.getDocumentIndex());
		return ObjectValue.merge(this, objectValue);
	}

	/**
	 * Picks the alternative of exactly that type, else the first one CommonCtClass.isCompatible
	 * accepts, and passes the stream flag down to it; without a union or a match, the value itself
	 * is returned.
	 */
	public ObjectValue getValueByType(CtClass ctClass) throws Throwable {
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type == ctClass) {
					objectValue.streamRefObject = objectValue.streamRefObject || this.streamRefObject;
					return objectValue;
				}
			}
			for (ObjectValue objectValue : this.typedItems) {
				if (CommonCtClass.isCompatible(objectValue.type, ctClass)) {
					objectValue.streamRefObject = objectValue.streamRefObject || this.streamRefObject;
					return objectValue;
				}
			}
		}
		return this;
	}

	/**
	 * True if the type or any alternative equals one of the given types; a value merged with null
	 * matches any non-empty list, and an empty list is always false.
	 */
	public boolean checkType(CtClass... ctClass) {
		for (CtClass cc : ctClass) {
			if (this.type == cc) {
				return true;
			}
			if (this.typedItems != null) {
				for (ObjectValue objectValue : this.typedItems) {
					if (objectValue.type == cc) {
						return true;
					}
				}
			}
			if (this.containsNull) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tries the own type as a subtype, then an alternative of exactly superType, then the first
	 * compatible alternative, then the first subtype; a null-merged value answers superType, and
	 * otherwise the own type comes back even if it is not a subtype.
	 */
	public CtClass getTypeSubTypeOf(CtClass superType) throws Throwable {
		if (this.type.subtypeOf(superType)) {
			return this.type;
		}
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type == superType) {
					return superType;
				}
			}
			for (ObjectValue objectValue : this.typedItems) {
				if (CommonCtClass.isCompatible(objectValue.type, superType)) {
					return objectValue.type;
				}
			}
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type.subtypeOf(superType)) {
					return objectValue.type;
				}
			}
		}
		if (this.containsNull) {
			return superType;
		}
		return this.type;
	}

	/**
	 * Any non-primitive type or alternative, or a merge with null, makes this an object.
	 */
	public boolean isObjectType() {
		if (this.type.isPrimitive() == false) {
			return true;
		}
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type.isPrimitive() == false) {
					return true;
				}
			}
		}
		if (this.containsNull) {
			return true;
		}
		return false;
	}

	public boolean isArrayType() {
		if (this.type.isArray()) {
			return true;
		}
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type.isArray()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * type is passed as is to Invoke.checkArrayComponentType; if neither the own type nor any
	 * alternative matches, the own type is returned anyway.
	 */
	public CtClass getArrayType(char type) {
		if (this.type.isArray() && Invoke.checkArrayComponentType(this.type, type)) {
			return this.type;
		}
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type.isArray() && Invoke.checkArrayComponentType(objectValue.type, type)) {
					return objectValue.type;
				}
			}
		}
		return this.type;
	}

	/**
	 * True when at least two distinct matching array types exist, for example the own type plus a
	 * different alternative.
	 */
	public boolean hasArrayTypeMoreThanOne(char type) {
		if (getArrayTypes(type).size() > 1) {
			return true;
		}
		return false;
	}

	/**
	 * The own type comes first, then each matching alternative type once, in list order.
	 */
	public List<CtClass> getArrayTypes(char type) {
		List<CtClass> l = new ArrayList<CtClass>();
		if (this.type.isArray() && Invoke.checkArrayComponentType(this.type, type)) {
			l.add(this.type);
		}
		if (this.typedItems != null) {
			for (ObjectValue objectValue : this.typedItems) {
				if (objectValue.type.isArray() && Invoke.checkArrayComponentType(objectValue.type, type)
						&& l.contains(objectValue.type) == false) {
					l.add(objectValue.type);
				}
			}
		}
		return l;
	}

	/**
	 * Replaces the sentinel in that stack slot with a fresh value of the given type, so later
	 * writes such as putField never reach the sentinel; other values are returned unchanged.
	 */
	public static ObjectValue ensureNotNullObjectValue(Stack<ObjectValue> stack, int index, CtClass ctClass) {
		ObjectValue objectValue = stack.get(index);
		if (objectValue == ObjectValue_Null) {
			objectValue = new ObjectValue(ctClass);
			stack.set(index, objectValue);
		}
		return objectValue;
	}

	@Override
	public ObjectValue clone() {
		if (this == ObjectValue_Null) {
			return this;
		} else {
			return this.copy();
		}
	}

	// shallow copy: the contained values are shared, the maps and the list are new
	private ObjectValue copy() {
		ObjectValue clone = new ObjectValue(this.type, this.documentIndex, this.constString);
		if (this.fieldValues != null) {
			Map<String, ObjectValue> copy = new ConcurrentHashMap<String, ObjectValue>();
			for (Map.Entry<String, ObjectValue> entry : this.fieldValues.entrySet()) {
				copy.put(entry.getKey(), entry.getValue());
			}
			clone.fieldValues = copy;
		}
		clone.parent = this.parent;
		if (this.typedItems != null) {
			clone.typedItems = new CopyOnWriteArrayList<ObjectValue>(this.typedItems);
		}
		if (this.typedChildren != null) {
			Map<CtClass, ObjectValue> copy = new ConcurrentHashMap<CtClass, ObjectValue>();
			for (Map.Entry<CtClass, ObjectValue> entry : this.typedChildren.entrySet()) {
				copy.put(entry.getKey(), entry.getValue());
			}
			clone.typedChildren = copy;
		}
		clone.containsNull = this.containsNull;
		clone.dynamicStruct = this.dynamicStruct;
		clone.streamRefObject = this.streamRefObject;
		clone.functionParameterIndex = this.functionParameterIndex;
		clone.tableKey = this.tableKey;
		return clone;
	}

	/**
	 * Equal values, null arguments and the sentinel are handled first. Otherwise a non-union ov1
	 * is wrapped in a new Object union, while a union ov1 is changed in place; ov12's
	 * alternatives, or ov12 itself, are appended unless an equal one is present. Example: String
	 * and Integer give the union [String, Integer], and merging an equal Integer into it changes
	 * nothing.
	 */
	public static ObjectValue merge(ObjectValue ov1, ObjectValue ov12) throws Throwable {
		if (isEqualValue(ov1, ov12)) {
			return ov1;
		}
		if (ov12 == null) {
			return ov1;
		}
		if (ov1 == null) {
			return ov12;
		}
		if (ov12 == ObjectValue_Null) {
			// The sentinel is never stored in a union; the flag on the other value, changed in
			// place, records it.
			ov1.containsNull = true;
			return ov1;
		}
		if (ov1 == ObjectValue_Null) {
			ov12.containsNull = true;
			return ov12;
		}
		// The wrapper has no index of its own; getListDeepDocumentIndex recovers one from the
		// alternatives.
		if (ov1.typedItems == null) {
			ObjectValue objectValue = ov1;
			ov1 = new ObjectValue(CommonCtClass.ObjectClass);
			ov1.typedItems = new CopyOnWriteArrayList<ObjectValue>();
			ov1.streamRefObject = objectValue.streamRefObject;
			ov1.typedItems.add(objectValue);
		}
		if (ov12.typedItems != null) {
			for (ObjectValue item : ov12.typedItems) {
				addUnique(ov1.typedItems, item);
			}
		} else {
			addUnique(ov1.typedItems, ov12);
		}
		ov1.streamRefObject = ov1.streamRefObject || ov12.streamRefObject;

		return ov1;
	}

	private static void addUnique(List<ObjectValue> list, ObjectValue value) {
		for (ObjectValue item : list) {
			if (list == value) {
				return;
			}
			if (isEqualValue(item, value)) {
				return;
			}
		}
		list.add(value);
	}

	/**
	 * Structural equality: field maps and dynamic structs compare by identity, parents
	 * recursively, alternatives in order and children by key. containsNull only matters one way: a
	 * flagged v1 can equal an unflagged v2, but an unflagged v1 never equals a flagged v2.
	 */
	private static boolean isEqualValue(ObjectValue v1, ObjectValue v2) {
		if (v1 == v2) {
			return true;
		}
		if (v1 == null || v2 == null) {
			return false;
		}
		if (v1.type != v2.type) {
			return false;
		}
		if (v1.documentIndex != v2.documentIndex) {
			return false;
		}
		if (StringUtils.equals(v1.constString, v2.constString) == false) {
			return false;
		}
		if (v1.fieldValues != v2.fieldValues) {
			return false;
		}
		if (isEqualValue(v1.parent, v2.parent) == false) {
			return false;
		}
		if (isEqualList(v1.typedItems, v2.typedItems) == false) {
			return false;
		}
		if (isEqualMap(v1.typedChildren, v2.typedChildren) == false) {
			return false;
		}
		if (v1.containsNull != v2.containsNull && v1.containsNull == false) {
			return false;
		}
		if (v1.dynamicStruct != v2.dynamicStruct) {
			return false;
		}
		if (v1.streamRefObject != v2.streamRefObject) {
			return false;
		}
		if (v1.functionParameterIndex != v2.functionParameterIndex) {
			return false;
		}
		if (StringUtils.equals(v1.tableKey, v2.tableKey) == false) {
			return false;
		}
		return true;
	}

	/**
	 * The sizes must match and each key of m1 must map to an equal value in m2; a key missing from
	 * m2 compares against null and fails.
	 */
	private static boolean isEqualMap(Map<CtClass, ObjectValue> m1, Map<CtClass, ObjectValue> m2) {
		if (m1 == m2) {
			return true;
		}
		if (m1 == null || m2 == null) {
			return false;
		}
		if (m2.size() != m1.size()) {
			return false;
		}
		for (CtClass ctClass : m1.keySet()) {
			if (isEqualValue(m1.get(ctClass), m2.get(ctClass)) == false) {
				return false;
			}
		}
		return true;
	}

	private static boolean isEqualList(List<ObjectValue> l1, List<ObjectValue> l2) {
		if (l1 == l2) {
			return true;
		}
		if (l1 == null || l2 == null) {
			return false;
		}
		int size = l1.size();
		if (l2.size() != size) {
			return false;
		}
		for (int i = 0; i < size; ++i) {
			if (isEqualValue(l1.get(i), l2.get(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A real first index wins; with no first index the second is returned; not-counted yields the
	 * second unless that is no index. Example: (not-counted, 8) gives 8, (not-counted, none) gives
	 * not-counted, (3, 8) gives 3.
	 */
	public static int mergeDocumentIndex(int index1, int index2) {
		if (index1 == ObjectValue.INT_notValidDocumentIndex) {
			return index2;
		} else if (index1 == ObjectValue.INT_notCountDocumentIndex) {
			if (index2 == ObjectValue.INT_notValidDocumentIndex && index2 != ObjectValue.INT_notCountDocumentIndex) {
				return ObjectValue.INT_notCountDocumentIndex;
			} else {
				return index2;
			}
		} else {
			return index1;
		}
	}

	public InvokeDynamicStruct getDynamicStruct() {
		return dynamicStruct;
	}

	public void setDynamicStruct(InvokeDynamicStruct dynamicStruct) {
		this.dynamicStruct = dynamicStruct;
	}

	public boolean isDynamicStruct() {
		if (dynamicStruct != null) {
			return true;
		}
		return false;
	}

	/**
	 * Looks one level deep: this value's struct, else the first one found among the field values
	 * in map order.
	 */
	public InvokeDynamicStruct getDeepDynamicStruct() {
		if (this.dynamicStruct != null) {
			return this.dynamicStruct;
		}
		if (this.fieldValues != null) {
			for (ObjectValue objectValue : this.fieldValues.values()) {
				if (objectValue.dynamicStruct != null) {
					return objectValue.dynamicStruct;
				}
			}
		}
		return null;
	}

	public boolean hasDeepDynamicStruct() {
		if (getDeepDynamicStruct() != null) {
			return true;
		}
		return false;
	}

	// the flag is always set, whatever the argument
	public void setStreamRefObject(boolean streamRefObject) {
		this.streamRefObject = true;
	}

	/**
	 * Depth-first over field values only, returning the first value whose flag is set.
	 */
	public ObjectValue getDeepStreamRefObject() {
		return findDeepStreamRefObject(new Stack<ObjectValue>());
	}

	private ObjectValue findDeepStreamRefObject(Stack<ObjectValue> nested) {
		if (this.streamRefObject) {
			return this;
		}
		if (this.fieldValues != null) {
			for (ObjectValue objectValue : this.fieldValues.values()) {
				if (nested != null && nested.contains(objectValue)) {
					return null;
				}
				nested.push(objectValue);
				ObjectValue deepStreamRefObject = objectValue.findDeepStreamRefObject(nested);
				if (deepStreamRefObject != null) {
					return deepStreamRefObject;
				}
			}
		}
		return null;
	}

	public boolean isFunctionParameter() {
		if (this.functionParameterIndex != ObjectValue.INT_NotFunctionParameterIndex) {
			return true;
		}
		return false;
	}

	public int getFunctionParameterIndex() {
		return functionParameterIndex;
	}

	public void setFunctionParameterIndex(int functionParameterIndex) {
		this.functionParameterIndex = functionParameterIndex;
	}

	/**
	 * Returns the live list, so changes made through it affect this value.
	 */
	public List<ObjectValue> getTypedItems() {
		return typedItems;
	}

	public void setTypedItems(List<ObjectValue> typedItems) {
		this.typedItems = typedItems;
	}

	public Map<CtClass, ObjectValue> getTypedChildren() {
		return typedChildren;
	}

	public void setTypedChildren(Map<CtClass, ObjectValue> typedChildren) {
		this.typedChildren = typedChildren;
	}

	public String getTableKey() {
		return tableKey;
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	/**
	 * Only for primitive, Integer, Long, Boolean, String or BigDecimal targets: keeps the
	 * alternatives of that type or compatible with it. When any are dropped, it returns a shallow
	 * copy holding the shorter list, which may be empty. This value itself is never changed.
	 */
	public ObjectValue reduceTypedItemByCtClass(CtClass paramPrecompileParameterCtClass) throws Throwable {
		if (this.typedItems == null) {
			return this;
		}
		if (paramPrecompileParameterCtClass == CommonCtClass.IntegerClass
				|| paramPrecompileParameterCtClass == CommonCtClass.StringClass
				|| paramPrecompileParameterCtClass == CommonCtClass.BigDecimalClass
				|| paramPrecompileParameterCtClass == CommonCtClass.LongClass
				|| paramPrecompileParameterCtClass == CommonCtClass.BooleanClass
				|| paramPrecompileParameterCtClass.isPrimitive()) {
			List<ObjectValue> r = new CopyOnWriteArrayList<ObjectValue>();
			for (ObjectValue o : this.typedItems) {
				if (o.type == paramPrecompileParameterCtClass) {
					r.add(o);
				} else {
					// The target type is the first argument here, while getValueByType passes the
					// candidate first.
					if (CommonCtClass.isCompatible(paramPrecompileParameterCtClass, o.type)) {
						r.add(o);
					}
				}
			}
			if (this.typedItems.size() != r.size()) {
				ObjectValue copy = this.copy();
				copy.typedItems = r;
				return copy;
			}
		}
		return this;
	}

}
