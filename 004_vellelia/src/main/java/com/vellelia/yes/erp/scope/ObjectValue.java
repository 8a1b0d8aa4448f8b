/*
 * Models one abstract value during an analysis that walks javassist CtClass types over an operand
 * stack. It tracks the value's type, a document index and the links that carry that index between
 * values. The two MIN_VALUE-based sentinels mean "no index" and "indexed but not counted". merge
 * turns differing values into an Object-typed union whose alternatives sit in typedItems.
 * Containers keep element values per type in typedChildren, and the items and iterators taken from
 * them point back through parent. The ObjectValue_Null singleton and the static staticFieldValues
 * map are shared by every caller, so methods that mutate refuse the singleton or replace it first.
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
	 * Mutable through setType; cast and the alternative lookups compare it by reference identity,
	 * not by name.
	 */
	public CtClass type;
	/**
	 * Sentinel for "no document index"; mergeDocumentIndex treats it as the empty side, and
	 * isValid rejects only this value.
	 */
	public final static int INT_notValidDocumentIndex = Integer.MIN_VALUE;
	/**
	 * Sentinel for an index that exists but is not counted: isValid accepts it, isCount(int)
	 * rejects it, and setDocumentIndex lets any real index replace it.
	 */
	public final static int INT_notCountDocumentIndex = Integer.MIN_VALUE + 1;

	// 主要用于参数栈
	public final static ObjectValue ObjectValue_Null = new ObjectValue(CommonCtClass.ObjectClass);

	// >=0单据行
	private int documentIndex;

	/**
	 * Set only by the String constructor and by copy; isConstString treats an empty string the
	 * same as null.
	 */
	final String constString;

	/**
	 * Keyed "fieldName@typeName". It is created lazily by putField or getField, copied shallowly
	 * by copy, and compared by reference in isEquivalent.
	 */
	Map<String, ObjectValue> fields;

	/**
	 * Shared by every instance and keyed "host.fieldName@typeName", so a static field read
	 * anywhere returns the same value object.
	 */
	static Map<String, ObjectValue> staticFieldValues = new HashMap<>();

	/**
	 * Element values of a container, one per exact CtClass. addItem merges a second value of the
	 * same type into the existing entry instead of adding it.
	 */
	private Map<CtClass, ObjectValue> typedChildren;

	/**
	 * Alternatives of a merged union. When non-null, cast, getValueByType, checkType and the array
	 * helpers search these before falling back to this value's own type.
	 */
	private List<ObjectValue> typedItems;

	/**
	 * Set by merge when either side is ObjectValue_Null. It makes checkType and isObjectType
	 * answer true and getTypeSubTypeOf return the requested class.
	 */
	private boolean nullable;

	/**
	 * The container an item or iterator was taken from. cast uses it to find the real element
	 * type, and hasValidDocumentIndex follows it upward.
	 */
	private ObjectValue parent;

	private InvokeDynamicStruct dynamicStruct;

	public final static int INT_NotFunctionParameterIndex = -1;

	private int functionParameterIndex = INT_NotFunctionParameterIndex;

	/**
	 * Raised by setStreamRefObject. merge and getValueByType spread it to unions and chosen
	 * alternatives, and findStreamRef searches for it through fields.
	 */
	boolean streamRef;
	private String tableKey;

	public ObjectValue(final CtClass type, final int documentIndex) {
		super();
		this.type = type;
		// void never becomes a value, so a void-typed value is rejected with an AssertionError.
		if (type == CtClass.voidType)
			throw new AssertionError();
		this.documentIndex = documentIndex;
		this.constString = null;
	}

	public ObjectValue(final CtClass type) {
		super();
		this.type = type;
		if (type == CtClass.voidType)
			throw new AssertionError();
		this.documentIndex = INT_notValidDocumentIndex;
		this.constString = null;
	}

	/**
	 * The first type also becomes the outer type, and each listed type gets its own index-free
	 * alternative. For [A, B] the result is typed A with typedItems [A-value, B-value]. An empty
	 * list fails at get(0).
	 */
	public ObjectValue(final List<CtClass> arrayTypes) {
		this(arrayTypes.get(0));
		this.typedItems = new CopyOnWriteArrayList<>();
		for (CtClass arrayType : arrayTypes) {
			typedItems.add(new ObjectValue(arrayType));
		}
	}

	public boolean isConstString() {
		return constString != null && constString.length() > 0;
	}

	public String getConstString() {
		return constString;
	}

	/**
	 * String constants skip the void check because the type is fixed to StringClass.
	 */
	public ObjectValue(final String constString) {
		super();
		this.type = CommonCtClass.StringClass;
		this.documentIndex = INT_notValidDocumentIndex;
		this.constString = constString;
	}

	/**
	 * Used only by copy so the copy keeps the constant string along with the type and index.
	 */
	private ObjectValue(final CtClass type, final int documentIndex, final String constString) {
		super();
		this.type = type;
		if (type == CtClass.voidType)
			throw new AssertionError();
		this.documentIndex = documentIndex;
		this.constString = constString;
	}

	/**
	 * The given map is stored as is, so later putField calls write into the caller's map.
	 */
	public ObjectValue(final CtClass type, final int documentIndex, final Map<String, ObjectValue> fields) {
		super();
		this.type = type;
		if (type == CtClass.voidType)
			throw new AssertionError();
		this.documentIndex = documentIndex;
		this.constString = null;
		this.fields = fields;
	}

	@Override
	public String toString() {
		StringBuilder r = new StringBuilder(512);
		r.append(this.type.getName());
		// The index is appended straight after the type name with no separator, e.g. "Foo3".
		if (this.documentIndex != INT_notValidDocumentIndex) {
			r.append(this.documentIndex);
		}
		if (parent != null) {
			r.append(" parent:").append(parent.toString());
		}
		if (typedChildren != null) {
			r.append(" children:[");
			for (ObjectValue objectValue : typedChildren.values()) {
				r.append(objectValue.toString()).append(",");
			}
			// deleteCharAt drops the comma that follows the last child before the bracket closes.
			r.deleteCharAt(r.length() - 1).append("]");
		}
		if (typedItems != null) {
			r.append(typedItems.toString());
		}
		return r.toString();
	}

	/**
	 * type的泛型或扩展泛型类是否包涵document对象
	 */
	public static boolean isIncludeDocument(CtClass returnCtClass) throws Throwable {
		// True when the analysis superclass is one of the document, context, entry or collection
		// classes listed. Map.Entry is matched by the type's own name instead.
		CtClass superClass = CalcScopeByParseCode.getAnalysisSuperClass(returnCtClass);
		return superClass == CommonCtClass.DocumentClass || superClass == CommonCtClass.DefaultContextClass || superClass == CommonCtClass.AbstractBillEntryClass
				|| superClass == CommonCtClass.AbstractTableEntryClass || superClass == CommonCtClass.EntityContextActionClass || superClass == CommonCtClass.ListClass
				|| superClass == CommonCtClass.MapClass || superClass == CommonCtClass.IteratorClass || superClass == CommonCtClass.SetClass || superClass == CommonCtClass.CollectionClass
				|| returnCtClass.getName().equals("java.util.Map$Entry");
	}

	/**
	 * False for boxed Integer, String, BigDecimal, Long, Boolean and for every primitive. isCount
	 * uses this to decide whether hasValidDocumentIndex descends into fields.
	 */
	public static boolean isIncludeFieldValues(CtClass returnCtClass) throws Throwable {
		return returnCtClass != CommonCtClass.IntegerClass && returnCtClass != CommonCtClass.StringClass && returnCtClass != CommonCtClass.BigDecimalClass
				&& returnCtClass != CommonCtClass.LongClass && returnCtClass != CommonCtClass.BooleanClass && !returnCtClass.isPrimitive();
	}

	public int getDocumentIndex() {
		return getListDeepDocumentIndex();
	}

	/**
	 * Folds this value's own index with the direct index of each alternative and each child, one
	 * level deep, through mergeDocumentIndex. For own MIN_VALUE and items [MIN_VALUE+1, 2, 5] the
	 * steps give MIN_VALUE+1, then 2, and 2 stays.
	 */
	public int getListDeepDocumentIndex() {
		int r = this.documentIndex;
		if (typedItems != null) {
			for (ObjectValue typeItem : typedItems) {
				r = mergeDocumentIndex(r, typeItem.documentIndex);
			}
		}
		if (typedChildren != null) {
			for (ObjectValue objectValue : typedChildren.values()) {
				r = mergeDocumentIndex(r, objectValue.documentIndex);
			}
		}
		return r;
	}

	/**
	 * Rules: an equal value is a no-op; the shared singleton refuses; an unset index takes
	 * anything; a not-counted index takes any value but unset. Clearing a set index, or replacing
	 * one real index with another (3 then 7), is only logged and the old index stays.
	 */
	public void setDocumentIndex(final int documentIndex) {
		if (this.documentIndex == documentIndex)
			return;
		if (this == ObjectValue_Null) {
			throw new AssertionError();
		}
		if (this.documentIndex == INT_notValidDocumentIndex) {
			this.documentIndex = documentIndex;
		} else if (this.documentIndex == INT_notCountDocumentIndex && documentIndex != INT_notValidDocumentIndex) {
			this.documentIndex = documentIndex;
		} else if (this.documentIndex != INT_notValidDocumentIndex && documentIndex == INT_notValidDocumentIndex) {
			logger.error("DocumentIndex冲突。");
		} else {
			logger.error("DocumentIndex冲突2。");
		}
	}

	public void setType(CtClass ctClass) {
		this.type = ctClass;
	}

	/**
	 * Reports whether any argument, or the receiver of an instance call, reaches a valid document
	 * index. The arguments occupy the top parameterCount stack slots and the receiver sits just
	 * below them. Each stack value is first narrowed to the declared parameter type with
	 * getValueByType.
	 */
	public static boolean isCount(final Stack<ObjectValue> stack, final int index, final CtBehaviorInfo info)
			throws Throwable {
		final int stackSize = stack.size();
		final CtClass[] paramCtClasses = info.getThisAndParameterTypes();
		final int parameterCount = info.getParameterTypes().length;
		if (paramCtClasses != null) {
			// paramCtClasses may begin with the receiver type, so the offset skips it. With three
			// entries and two parameters, the argument types start at index 1.
			final int typeOffset = paramCtClasses.length - parameterCount;
			for (int i = 0; i < parameterCount; i++) {
				final ObjectValue objectValue_in_stack = stack.get(stackSize - parameterCount + i);
				if (hasValidDocumentIndex(objectValue_in_stack.getValueByType(paramCtClasses[i + typeOffset]),
						isIncludeFieldValues(paramCtClasses[i + typeOffset]), null)) {
					return true;
				}
			}
		}
		if (!info.isStatic()) {
			// For two parameters on a stack of five, the arguments are at 3 and 4 and the receiver
			// is at 2.
			final ObjectValue objectValue_in_stack = stack.get(stackSize - parameterCount - 1);
			if (hasValidDocumentIndex(objectValue_in_stack.getValueByType(paramCtClasses[0]),
					isIncludeFieldValues(info.behavior.getDeclaringClass()), null)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Depth-first search: own deep index, then parent, alternatives, children, and fields only
	 * when isProcessFields is set. deep records every visited value and is never popped, so
	 * parent/child cycles end and each value is tested once per search.
	 */
	static boolean hasValidDocumentIndex(ObjectValue objectValue, boolean isProcessFields, Stack<ObjectValue> deep)
			throws Throwable {
		if (deep != null && deep.contains(objectValue)) {
			return false;
		}
		if (deep == null) {
			deep = new Stack<ObjectValue>();
		}
		deep.push(objectValue);

		// isValid accepts the not-counted sentinel, so such values also end the search with true.
		if (isValid(objectValue.getDocumentIndex()))
			return true;
		if (objectValue.parent != null) {
			if (hasValidDocumentIndex(objectValue.parent, isProcessFields, deep)) {
				return true;
			}
		}
		if (objectValue.typedItems != null) {
			for (ObjectValue lobjectValue : objectValue.typedItems) {
				if (hasValidDocumentIndex(lobjectValue, isProcessFields, deep)) {
					return true;
				}
			}
		}
		if (objectValue.typedChildren != null) {
			for (ObjectValue lobjectValue : objectValue.typedChildren.values()) {
				if (hasValidDocumentIndex(lobjectValue, isProcessFields, deep)) {
					return true;
				}
			}
		}
		if (isProcessFields) {
			if (objectValue.fields != null) {
				for (ObjectValue lobjectValue : objectValue.fields.values()) {
					if (hasValidDocumentIndex(lobjectValue, isProcessFields, deep)) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * True only for real indexes, not for either sentinel.
	 */
	public static boolean isCount(final int index) {
		return index != INT_notValidDocumentIndex && index != INT_notCountDocumentIndex;
	}

	public static boolean isValid(final int index) {
		return index != INT_notValidDocumentIndex;
	}

	/**
	 * The shared singleton must never gain fields, because every stack slot holding it would see
	 * them. Callers replace it first, e.g. with ensureNotNullObjectValue.
	 */
	public void putField(final String fieldName, final CtClass fieldType, final ObjectValue fieldValue) {
		if (this == ObjectValue_Null) {
			throw new RuntimeException();
		}
		if (fields == null) {
			fields = new ConcurrentHashMap<>();
		}
		final String key = fieldName + "@" + fieldType.getName();
		fields.put(key, fieldValue);
	}

	/**
	 * A missing field is created on demand and stored, so repeated reads of the same field return
	 * the same instance and share later updates.
	 */
	public ObjectValue getField(final String fieldName, final CtClass fieldType) throws Throwable {
		if (fields == null) {
			fields = new ConcurrentHashMap<>();
		}
		final String key = fieldName + "@" + fieldType.getName();
		ObjectValue r = fields.get(key);
		if (r == null) {
			r = new ObjectValue(fieldType);
			{
				// && binds tighter than ||, so this holds in two cases: a bill entry reading a
				// document-typed field, or a table entry reading a bill-entry-typed field. In both
				// cases the new value inherits this index.
				if (CalcScopeByParseCode.getAnalysisSuperClass(fieldType) == CommonCtClass.DocumentClass
						&& CalcScopeByParseCode.getAnalysisSuperClass(type) == CommonCtClass.AbstractBillEntryClass
						|| CalcScopeByParseCode.getAnalysisSuperClass(fieldType) == CommonCtClass.AbstractBillEntryClass
								&& CalcScopeByParseCode.getAnalysisSuperClass(type) == CommonCtClass.AbstractTableEntryClass) {
					r.setDocumentIndex(this.documentIndex);
				}
			}
			fields.put(key, r);
		}
		return r;
	}

	/**
	 * The key prefixes the host name to the field key, e.g. "Host.count@int".
	 */
	public static void putStaticField(final String houst, String fieldName, final CtClass fieldType,
			ObjectValue fieldValue) {
		String key = houst + "." + fieldName + "@" + fieldType.getName();
		staticFieldValues.put(key, fieldValue);
	}

	public static ObjectValue getStaticField(final String houst, String fieldName, final CtClass fieldType) {
		String key = houst + "." + fieldName + "@" + fieldType.getName();
		ObjectValue r = staticFieldValues.get(key);
		// Like getField, a missing static field is created and kept so all later reads share one
		// value.
		if (r == null) {
			r = new ObjectValue(fieldType);
			staticFieldValues.put(key, r);
		}
		return r;
	}

	/**
	 * Adds an element to this container under its type. If the item was taken from another
	 * container, that container's other children are merged in first so their element types carry
	 * over.
	 */
	public void addItem(final ObjectValue item) throws Throwable {
		if (typedChildren == null) {
			typedChildren = new ConcurrentHashMap<>();
		}
		if (item.parent != null) {
			if (item.parent.typedChildren != null) {
				for (ObjectValue objectValue : item.parent.typedChildren.values()) {
					if (objectValue == item) {
						continue;
					}
					final CtClass key = objectValue.type;
					if (typedChildren.containsKey(key)) {
						typedChildren.put(key, merge(typedChildren.get(key), objectValue));
					} else {
						typedChildren.put(key, objectValue);
					}
				}
			}
		}
		{
			final CtClass key = item.type;
			// With the parent cleared, isEquivalent inside merge ignores the parent link when
			// deciding whether the item duplicates an existing alternative. Restoring it
			// afterwards keeps cast able to reach the source container.
			if (typedChildren.containsKey(key)) {
				// 合并时暂时去掉父对象，合并后恢复
				final ObjectValue itemParent = item.parent;
				item.parent = null;
				final ObjectValue merge = merge(typedChildren.get(key), item);
				item.parent = itemParent;
				typedChildren.put(key, merge);
			} else {
				typedChildren.put(key, item);
			}
		}
	}

	/**
	 * The element starts as Object and copies only this value's own index, not the deep one. Its
	 * real type is resolved later by cast through parent.typedChildren.
	 */
	public ObjectValue getItem() {
		final ObjectValue item = new ObjectValue(CommonCtClass.ObjectClass);
		item.parent = this;
		item.documentIndex = this.documentIndex;
		return item;
	}

	public ObjectValue getIterator() {
		final ObjectValue iterator = new ObjectValue(CommonCtClass.IteratorClass);
		iterator.parent = this;
		iterator.documentIndex = this.documentIndex;
		return iterator;
	}

	/**
	 * For an iterator from getIterator, this returns an element of its collection. For a union of
	 * iterators, it builds a union of their collections, so cast on the returned item searches
	 * each collection's children through parent.typedItems. Otherwise it returns a plain Object
	 * value with this index.
	 */
	public ObjectValue getIteratorNext() {
		if (parent != null) {
			return parent.getItem();
		}
		boolean hasTypedItems = false;
		if (typedItems != null) {
			for (ObjectValue typedItem : typedItems) {
				if (typedItem.parent != null) {
					hasTypedItems = true;
					break;
				}
			}
		}
		if (hasTypedItems) {
			ObjectValue r = new ObjectValue(CommonCtClass.ObjectClass);
			r.typedItems = new CopyOnWriteArrayList<>();
			for (ObjectValue typedItem : typedItems) {
				if (typedItem.parent != null) {
					r.typedItems.add(typedItem.parent);
				}
			}
			return r.getItem();
		}
		return new ObjectValue(CommonCtClass.ObjectClass, documentIndex);
	}

	/**
	 * Resolution order: same type returns this; the singleton yields a value of the target; then
	 * an alternative with that exact type. For an element it tries the container's child of that
	 * exact type, then the first child that is a subtype, then the children of each alternative
	 * container.
	 */
	public ObjectValue cast(final CtClass returnCtClass) throws Throwable {
		if (this.type == returnCtClass)
			return this;
		if (this == ObjectValue_Null) {
			return new ObjectValue(returnCtClass);
		}
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type == returnCtClass) {
					return objectValue;
				}
			}
		}
		if (parent != null) {
			if (parent.typedChildren != null) {
				ObjectValue r = parent.typedChildren.get(returnCtClass);
				if (r != null) {
					return r;
				}
				for (CtClass i : parent.typedChildren.keySet()) {
					if (i.subtypeOf(returnCtClass)) {
						return parent.typedChildren.get(i);
					}
				}
			}
			if (parent.typedItems != null) {
				for (ObjectValue item : parent.typedItems) {
					if (item.typedChildren != null) {
						ObjectValue r = item.typedChildren.get(returnCtClass);
						if (r != null) {
							return r;
						}
						for (CtClass i : item.typedChildren.keySet()) {
							if (i.subtypeOf(returnCtClass)) {
								return item.typedChildren.get(i);
							}
						}
					}
				}
			}
			// When no child matches, the new value takes the container's deep index, but only if
			// the target type can hold a document.
			ObjectValue r = ObjectValue_Null.cast(returnCtClass);
			if (ObjectValue.isIncludeDocument(returnCtClass)) {
				r.setDocumentIndex(parent.getListDeepDocumentIndex());
			}
			return r;
		}
		// A non-element value becomes a union of itself and a new target-typed value carrying its
		// index. Later getValueByType can then select the target alternative.
		ObjectValue returnObjectValue = new ObjectValue(returnCtClass);
		returnObjectValue.setDocumentIndex(this.getDocumentIndex());
		return merge(this, returnObjectValue);
	}

	/**
	 * Prefers an exact type match over a compatible one. The chosen alternative is mutated to
	 * inherit the union's streamRef flag. With no alternatives, or no match, this value itself is
	 * returned.
	 */
	public ObjectValue getValueByType(CtClass ctClass) throws Throwable {
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type == ctClass) {
					objectValue.streamRef = objectValue.streamRef == true || this.streamRef == true;
					return objectValue;
				}
			}
			for (ObjectValue objectValue : typedItems) {
				if (CommonCtClass.isCompatible(objectValue.type, ctClass)) {
					objectValue.streamRef = objectValue.streamRef == true || this.streamRef == true;
					return objectValue;
				}
			}
		}
		return this;
	}

	/**
	 * True if any requested class equals the type or an alternative's type. A nullable value
	 * returns true as soon as one class is passed; an empty argument list returns false.
	 */
	public boolean checkType(CtClass... ctClasses) {
		for (CtClass ctClass : ctClasses) {
			if (this.type == ctClass)
				return true;
			if (typedItems != null)
				for (ObjectValue objectValue : typedItems) {
					if (objectValue.type == ctClass) {
						return true;
					}
				}
			if (nullable)
				return true;
		}
		return false;
	}

	/**
	 * Order: own type if it is a subtype, then an exact alternative, a compatible one, a subtype
	 * one, and the requested class for nullable values. Otherwise the own type is returned even
	 * when it does not fit.
	 */
	public CtClass getTypeSubTypeOf(CtClass ctClass) throws Throwable {
		if (type.subtypeOf(ctClass))
			return type;
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type == ctClass) {
					return ctClass;
				}
			}
			for (ObjectValue objectValue : typedItems) {
				if (CommonCtClass.isCompatible(objectValue.type, ctClass)) {
					return objectValue.type;
				}
			}
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type.subtypeOf(ctClass)) {
					return objectValue.type;
				}
			}
		}
		if (nullable)
			return ctClass;
		return this.type;
	}

	public boolean isObjectType() {
		if (!type.isPrimitive())
			return true;
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (!objectValue.type.isPrimitive()) {
					return true;
				}
			}
		}
		if (nullable)
			return true;
		return false;
	}

	public boolean isArrayType() {
		if (type.isArray())
			return true;
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type.isArray()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first array type, own type first, that passes Invoke.checkArrayComponentType for
	 * c, else the own type even if it is not an array.
	 */
	public CtClass getArrayType(char c) {
		if (type.isArray()) {
			if (Invoke.checkArrayComponentType(type, c))
				return type;
		}
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type.isArray()) {
					if (Invoke.checkArrayComponentType(objectValue.type, c)) {
						return objectValue.type;
					}
				}
			}
		}
		return type;
	}

	public boolean hasArrayTypeMoreThanOne(char c) {
		List<CtClass> arrayTypes = this.getArrayTypes(c);
		return arrayTypes.size() > 1;
	}

	/**
	 * Own type first, then alternatives in order, each array type listed once.
	 * hasArrayTypeMoreThanOne relies on this de-duplication.
	 */
	public List<CtClass> getArrayTypes(char c) {
		List<CtClass> arrayTypes = new ArrayList<CtClass>();
		if (type.isArray()) {
			if (Invoke.checkArrayComponentType(type, c))
				arrayTypes.add(type);
		}
		if (typedItems != null) {
			for (ObjectValue objectValue : typedItems) {
				if (objectValue.type.isArray()) {
					if (Invoke.checkArrayComponentType(objectValue.type, c)) {
						if (!arrayTypes.contains(objectValue.type)) {
							arrayTypes.add(objectValue.type);
						}
					}
				}
			}
		}
		return arrayTypes;
	}

	/**
	 * Swaps the shared singleton in that stack slot for a fresh value of objectType, so later
	 * putField and setDocumentIndex calls do not hit the singleton guards.
	 */
	public static ObjectValue ensureNotNullObjectValue(final Stack<ObjectValue> stack, final int objectrefIndex,
			final CtClass objectType) {
		ObjectValue objectValue = stack.get(objectrefIndex);
		if (objectValue == ObjectValue_Null) {
			objectValue = new ObjectValue(objectType);
			stack.set(objectrefIndex, objectValue);
		}
		return objectValue;
	}

	@Override
	public ObjectValue clone() {
		// The singleton is returned unchanged so identity checks against ObjectValue_Null still
		// hold on the clone.
		if (this == ObjectValue_Null)
			return this;
		else {
			return copy();
		}
	}

	/**
	 * Shallow: the maps and list are new, but the child values and parent are shared with the
	 * original. Because fields is a new map, isEquivalent treats a copy with fields as different
	 * from its source.
	 */
	private ObjectValue copy() {
		ObjectValue r = new ObjectValue(this.type, this.documentIndex, this.constString);
		if (this.fields != null) {
			Map<String, ObjectValue> fields = new ConcurrentHashMap<>();
			for (Map.Entry<String, ObjectValue> entry : this.fields.entrySet()) {
				fields.put(entry.getKey(), entry.getValue());
			}
			r.fields = fields;
		}
		r.parent = parent;
		if (this.typedItems != null) {
			r.typedItems = new CopyOnWriteArrayList<>(this.typedItems);
		}
		if (this.typedChildren != null) {
			Map<CtClass, ObjectValue> typedChildren = new ConcurrentHashMap<>();
			for (Map.Entry<CtClass, ObjectValue> entry : this.typedChildren.entrySet()) {
				typedChildren.put(entry.getKey(), entry.getValue());
			}
			r.typedChildren = typedChildren;
		}
		r.nullable = this.nullable;
		r.dynamicStruct = this.dynamicStruct;
		r.streamRef = this.streamRef;
		r.functionParameterIndex = this.functionParameterIndex;
		r.tableKey = this.tableKey;
		return r;
	}

	/**
	 * Identical, equivalent or null inputs return the other side. Merging with the singleton marks
	 * the other side nullable. Otherwise the old value is wrapped as a union if needed, and the
	 * new value, or each of its alternatives, is added once. merge(A, B) gives Object[A, B], and
	 * merge of that union with C adds C to the same union in place.
	 */
	public static ObjectValue merge(ObjectValue oldValue, final ObjectValue newValue) throws Throwable {
		if (oldValue == newValue || isEquivalent(oldValue, newValue)) {
			return oldValue;
		}
		if (newValue == null)
			return oldValue;
		if (oldValue == null)
			return newValue;
		if (newValue == ObjectValue_Null) {
			// 空的时候变成可以空的对象。
			oldValue.nullable = true;
			return oldValue;
		}
		if (oldValue == ObjectValue_Null) {
			// 空的时候变成可以空的对象。
			newValue.nullable = true;
			return newValue;
		}

		// 都存入类型列表
		if (oldValue.typedItems == null) {
			// The wrapper has no index of its own; getListDeepDocumentIndex reads its alternatives
			// instead.
			ObjectValue merged = oldValue;
			oldValue = new ObjectValue(CommonCtClass.ObjectClass);
			oldValue.typedItems = new CopyOnWriteArrayList<>();
			oldValue.streamRef = merged.streamRef;
			oldValue.typedItems.add(merged);
		}
		if (newValue.typedItems == null) {
			addDistinct(oldValue.typedItems, newValue);
		} else {
			for (ObjectValue objectValue : newValue.typedItems) {
				addDistinct(oldValue.typedItems, objectValue);
			}
		}
		oldValue.streamRef = oldValue.streamRef == true || newValue.streamRef == true;
		return oldValue;
	}

	/**
	 * Skips r when an existing alternative is equivalent to it, so repeated merges of the same
	 * value do not grow the list.
	 */
	private static void addDistinct(List<ObjectValue> typedItems, ObjectValue r) {
		for (ObjectValue typedItem : typedItems) {
			if (typedItems == r)
				return;
			if (isEquivalent(typedItem, r)) {
				return;
			}
		}
		typedItems.add(r);
	}

	private static boolean isEquivalent(ObjectValue a, ObjectValue b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		// Structural except that fields and dynamicStruct compare by reference. nullable is
		// one-sided: a nullable a matches b whatever b's flag is. parent, items and children are
		// compared recursively.
		return a.type == b.type && a.documentIndex == b.documentIndex && StringUtils.equals(a.constString, b.constString)
				&& a.fields == b.fields && isEquivalent(a.parent, b.parent)
				&& isEquivalentList(a.typedItems, b.typedItems) && isEquivalentMap(a.typedChildren, b.typedChildren)
				&& (a.nullable || a.nullable == b.nullable) && a.dynamicStruct == b.dynamicStruct
				&& a.streamRef == b.streamRef && a.functionParameterIndex == b.functionParameterIndex
				&& StringUtils.equals(a.tableKey, b.tableKey);
	}

	/**
	 * Order-sensitive: the same alternatives in a different order are not equivalent.
	 */
	private static boolean isEquivalentList(List<ObjectValue> a, List<ObjectValue> b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		int size = a.size();
		if (b.size() != size) {
			return false;
		}
		for (int i = 0; i < size; i++) {
			if (!isEquivalent(a.get(i), b.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Entries are paired by key; a key missing in b yields null there and fails unless a's entry
	 * is also null.
	 */
	private static boolean isEquivalentMap(Map<CtClass, ObjectValue> a, Map<CtClass, ObjectValue> b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		int size = a.size();
		if (b.size() != size) {
			return false;
		}
		for (CtClass key : a.keySet()) {
			if (!isEquivalent(a.get(key), b.get(key))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Priority: real index over not-counted over unset, and a real a always wins. (MIN, 4) gives
	 * 4, (MIN+1, MIN) gives MIN+1, (MIN+1, 4) gives 4, and (3, 4) gives 3.
	 */
	public static int mergeDocumentIndex(int a, int b) {
		if (a == INT_notValidDocumentIndex) {
			return b;
		}
		if (a == INT_notCountDocumentIndex) {
			if (b == INT_notValidDocumentIndex || b == INT_notCountDocumentIndex) {
				return a;
			}
			return b;
		}
		return a;
	}

	public InvokeDynamicStruct getDynamicStruct() {
		return dynamicStruct;
	}

	public void setDynamicStruct(InvokeDynamicStruct dynamicStruct) {
		this.dynamicStruct = dynamicStruct;
	}

	public boolean isDynamicStruct() {
		return dynamicStruct != null;
	}

	/**
	 * Looks only at this value and its direct field values, one level deep, and returns the first
	 * found in map iteration order.
	 */
	public InvokeDynamicStruct getDeepDynamicStruct() {
		InvokeDynamicStruct r = this.dynamicStruct;
		if (r != null)
			return r;
		if (fields != null) {
			for (ObjectValue objectValue : fields.values()) {
				r = objectValue.dynamicStruct;
				if (r != null)
					return r;
			}
		}
		return null;
	}

	public boolean hasDeepDynamicStruct() {
		return getDeepDynamicStruct() != null;
	}

	public void setStreamRefObject(boolean isMulti) {
		this.streamRef = true;
	}

	public ObjectValue getDeepStreamRefObject() {
		return findStreamRef(new Stack<ObjectValue>());
	}

	/**
	 * Depth-first through fields only. A field value already on deep ends the search with null,
	 * which stops cyclic field graphs from recursing forever.
	 */
	private ObjectValue findStreamRef(Stack<ObjectValue> deep) {
		if (streamRef)
			return this;
		if (fields != null) {
			for (ObjectValue objectValue : fields.values()) {
				if (deep != null && deep.contains(objectValue)) {
					return null;
				}
				deep.push(objectValue);
				ObjectValue r = objectValue.findStreamRef(deep);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	public boolean isFunctionParameter() {
		return functionParameterIndex != INT_NotFunctionParameterIndex;
	}

	public int getFunctionParameterIndex() {
		return functionParameterIndex;
	}

	public void setFunctionParameterIndex(int functionParameterIndex) {
		this.functionParameterIndex = functionParameterIndex;
	}

	/**
	 * Returns the live list, so callers' changes alter this value's alternatives.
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
	 * Applies only when the target is one of the boxed scalar types or a primitive; other targets
	 * return this unchanged. Alternatives that are neither equal to the target nor compatible with
	 * it are dropped. Only when something is dropped is a copy returned, so this value stays
	 * intact. [Integer, Foo] reduced by Integer gives a copy holding [Integer].
	 */
	public ObjectValue reduceTypedItemByCtClass(CtClass ctClass) throws Throwable {
		if (typedItems == null) {
			return this;
		}
		if (ctClass == CommonCtClass.IntegerClass || ctClass == CommonCtClass.StringClass
				|| ctClass == CommonCtClass.BigDecimalClass || ctClass == CommonCtClass.LongClass
				|| ctClass == CommonCtClass.BooleanClass || ctClass.isPrimitive()) {
			List<ObjectValue> reduceTypedItems = new CopyOnWriteArrayList<>();
			for (ObjectValue objectValue : typedItems) {
				CtClass c = objectValue.type;
				if (c == ctClass || CommonCtClass.isCompatible(ctClass, c)) {
					reduceTypedItems.add(objectValue);
				}
			}
			if (typedItems.size() != reduceTypedItems.size()) {
				ObjectValue r = this.copy();
				r.typedItems = reduceTypedItems;
				return r;
			}
		}
		return this;
	}
}
