/*
 * Simulates JVM bytecode instructions on an abstract operand stack of ObjectValue entries,
 * tracking types rather than computing real values. Most handlers check that the stack holds
 * enough entries of the expected kinds, pop the operands and push an ObjectValue for the result
 * type. Local-variable instructions go through a LocalVariableTable, field and class lookups go
 * through Javassist's default ClassPool, and return values are gathered into a list the caller
 * supplies. The int that the handlers return matches the byte length of the instruction they
 * model: 1 for iadd, 2 for bipush, 5 for invokedynamic. Type mismatches and short stacks are
 * reported by throwing RuntimeException through requireStackSize, checkStackType and
 * checkValueType.
 */
package com.vellelia.yes.erp.scope;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.NotFoundException;
import javassist.bytecode.ClassFile;

public class Invoke {
	public static int aConstNull(Stack<ObjectValue> stack) {
		// Other handlers detect null by identity against this shared instance, so a newly built
		// null value would not be recognised.
		stack.push(ObjectValue.ObjectValue_Null);
		return 1;
	}
	
	/**
	 * Here 'L' means long, not a reference; both top entries must match c, and the result is a new
	 * value of that primitive type.
	 */
	public static int addSubMulDiv(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		checkStackType(c, 0, stack);
		checkStackType(c, 1, stack);
		stack.pop();
		stack.pop();
		switch (c) {
		case 'I':
			stack.push(new ObjectValue(CtClass.intType));
			break;
		case 'L':
			stack.push(new ObjectValue(CtClass.longType));
			break;
		case 'F':
			stack.push(new ObjectValue(CtClass.floatType));
			break;
		case 'D':
			stack.push(new ObjectValue(CtClass.doubleType));
			break;
		default:
			throw new RuntimeException("addSubMulDiv指令不支持的类型" + c);
		}
		return 1;
	}
	
	public static int and_or_xor(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		checkStackType(c, 0, stack);
		checkStackType(c, 1, stack);
		// Operands and result share one type, so popping one operand leaves the other in place as
		// the result.
		stack.pop();
		return 1;
	}
	
	/**
	 * Models xaload with the stack [arrayref, index] and index on top; c is the element kind, with
	 * 'A' for references.
	 */
	public static int aLoad(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		checkStackType('I', 0, stack);
		ObjectValue ov = stack.get(stack.size() - 2);
		CtClass arrayType = null, componentType = null;
		List<CtClass> arrayTypes = null;
		List<CtClass> componentTypes = null;
		if (ov != ObjectValue.ObjectValue_Null) {
			if (!ov.isArrayType()) {
				throw new RuntimeException("栈中倒数第2个数据类型错误，不是数组。");
			}
			ObjectValue lastOv = stack.get(stack.size() - 2);
			// When the array value holds more than one candidate array type for c, the component
			// type of each is collected, and the result value carries the whole list.
			if (lastOv.hasArrayTypeMoreThanOne(c)) {
				arrayTypes = lastOv.getArrayTypes(c);
				componentTypes = new ArrayList<>(arrayTypes.size());
				for (CtClass type : arrayTypes) {
					try {
						componentTypes.add(type.getComponentType());
					} catch (NotFoundException e) {
						throw new AssertionError(e);
					}
				}
			} else {
				arrayType = lastOv.getArrayType(c);
				try {
					componentType = arrayType.getComponentType();
				} catch (NotFoundException e) {
					throw new AssertionError(e);
				}
			}
		}
		stack.pop();
		stack.pop();
		// A null array reference of kind 'A' yields null, while a null of primitive kind falls to
		// the last branch and yields toCtClass(c).
		if (ov == ObjectValue.ObjectValue_Null && c == 'A') {
			stack.push(ObjectValue.ObjectValue_Null);
		} else {
			ObjectValue resultOV = null;
			if (componentType != null) {
				resultOV = new ObjectValue(componentType);
			} else if (componentTypes != null) {
				resultOV = new ObjectValue(componentTypes);
			} else {
				resultOV = new ObjectValue(toCtClass(c));
			}
			stack.push(resultOV);
		}
		return 1;
	}

	
	/**
	 * Models anewarray: pops the int count and pushes a value whose type is one array level above
	 * type.
	 */
	public static int aNewArray(String type, Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		checkStackType('I', 0, stack);
		stack.pop();

		// "[LX;" becomes "X[]" and is then looked up as "X[][]"; a plain class name X is looked up
		// as "X[]".
		String arrayType = type;
		if (arrayType.startsWith("[")) {
			if (arrayType.startsWith("[L")) {
				arrayType = arrayType.substring(2, arrayType.length() - 1) + "[]";
			} else {
				arrayType = arrayType.substring(1, arrayType.length()) + "[]";
			}
		}
		try {
			stack.push(new ObjectValue(ClassPool.getDefault().get(arrayType + "[]")));
		} catch (NotFoundException e) {
			throw new AssertionError(e);
		}
		return 3;
	}

	public static int arrayLength(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		ObjectValue ov =  stack.peek();
		// Accepts any array value or the null marker and replaces it with an int length.
		if (ov.isArrayType() || ov == ObjectValue.ObjectValue_Null) {
		} else {
			throw new RuntimeException("栈中倒数第1个数据类型错误，不是数组。");
		}
		stack.pop();
		stack.push(new ObjectValue(CtClass.intType));
		return 1;
	}

	/**
	 * Models xastore with the stack [arrayref, index, value] and value on top, so the array sits
	 * at depth 2.
	 */
	public static int aStore(char c, Stack<ObjectValue> stack) throws Throwable {
		requireStackSize(stack, 3);
		checkStackType(c, 0, stack);
		checkStackType('I', 1, stack);
		ObjectValue ov = stack.get(stack.size() - 2 - 1);
		boolean isNull = ov == ObjectValue.ObjectValue_Null;
		CtClass ctClass = ov.getArrayType(c);
		if (!isNull && !ctClass.isArray()) {
			throw new RuntimeException("栈中倒数第2个数据类型错误，不是数组。");
		}
		if (!isNull && !checkArrayComponentType(ctClass, c)) {
			throw new RuntimeException("数据类型错误。");
		}
		// The stored value is recorded on the array value before all three operands are popped.
		ov.addItem(stack.peek());
		stack.pop();
		stack.pop();
		stack.pop();
		return 1;
	}

	/**
	 * Maps an element kind to the component type the array must have; 'B' accepts boolean or byte
	 * arrays because baload/bastore serve both, 'L' means long, and 'A' accepts any non-primitive
	 * component.
	 */
	public static boolean checkArrayComponentType(CtClass arrayCtClass, char type) throws AssertionError {
		try {
			CtClass componentType = arrayCtClass.getComponentType();
			switch (type) {
			case 'I':
				return CtClass.intType.equals(componentType);
			case 'B':
				return CtClass.booleanType == componentType || CtClass.byteType == componentType;
			case 'C':
				return CtClass.charType.equals(componentType);
			case 'S':
				return CtClass.shortType.equals(componentType);
			case 'L':
				return CtClass.longType.equals(componentType);
			case 'F':
				return CtClass.floatType.equals(componentType);
			case 'D':
				return CtClass.doubleType.equals(componentType);
			case 'A':
				return !componentType.isPrimitive();
			default:
				throw new RuntimeException("指令不支持的类型" + type);
			}
		} catch (NotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public static int biPush(Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(CtClass.intType));
		// bipush is the opcode plus one immediate byte, so 2.
		return 2;
	}

	public static int checkCast(CtClass type, Stack<ObjectValue> stack) throws Throwable {
		requireStackSize(stack, 1);
		ObjectValue ov  = stack.peek();
		stack.pop();
		// The result is whatever ov.cast produces, so the entry is replaced rather than kept.
		stack.push(ov.cast(type));
		return 3;
	}

	/**
	 * Both operands must be of kind c; the boolean-typed result is accepted by ifOp afterwards.
	 */
	public static int cmp(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		checkStackType(c, 0, stack);
		checkStackType(c, 1, stack);
		stack.pop();
		stack.pop();
		stack.push(new ObjectValue(CtClass.booleanType));
		return 1;
	}

	public static int constOp(char c, int i, Stack<ObjectValue> stack) {
		// Only the type is pushed, so c must be a primitive code; 'A' makes toCtClass throw.
		stack.push(new ObjectValue(toCtClass(c)));
		return 1;
	}

	/**
	 * The top entry must be of kind c1 and is replaced by a value of kind c2; for example, i2l is
	 * c1 'I' and c2 'L'.
	 */
	public static int convert(char c1, char c2, Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		checkStackType(c1, 0, stack);
		stack.pop();
		stack.push(new ObjectValue(toCtClass(c2)));
		return 1;
	}

	public static int dup(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		stack.push(stack.peek());
		return 1;
	}

	/**
	 * A long takes one entry here, so it is duplicated alone; otherwise [b, a] with a on top
	 * becomes [b, a, b, a].
	 */
	public static int dup2(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		ObjectValue ov = stack.peek();
		if (ov.type == CtClass.longType) {
			return dup(stack);
		}
		requireStackSize(stack, 2);
		ObjectValue ov2 = stack.get(stack.size() - 2);
		stack.push(ov2);
		stack.push(ov);
		return 1;
	}

	/**
	 * A long on top is handled as dup_x1; otherwise [c, b, a] with a on top becomes [b, a, c, b,
	 * a].
	 */
	public static int dup2_X1(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		ObjectValue ov1 = stack.peek();
		if (ov1.type == CtClass.longType) {
			return dup_X1(stack);
		}
		requireStackSize(stack, 3);
		ov1 = stack.pop();
		ObjectValue ov2 = stack.pop();
		ObjectValue ov3 = stack.pop();
		stack.push(ov2);
		stack.push(ov1);
		stack.push(ov3);
		stack.push(ov2);
		stack.push(ov1);
		return 1;
	}

	/**
	 * [b, a] with a on top becomes [a, b, a].
	 */
	public static int dup_X1(Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);

		ObjectValue ov1 = stack.pop();
		ObjectValue ov2 = stack.pop();
		stack.push(ov1);
		stack.push(ov2);
		stack.push(ov1);
		return 1;
	}

	/**
	 * [c, b, a] with a on top becomes [a, c, b, a].
	 */
	public static int dup_X2(Stack<ObjectValue> stack) {
		requireStackSize(stack, 3);
		ObjectValue value1 = stack.pop();
		ObjectValue value2 = stack.pop();
		ObjectValue value3 = stack.pop();
		stack.push(value1);
		stack.push(value3);
		stack.push(value2);
		stack.push(value1);
		return 1;
	}

	public static int getField(String className, String name, String desc, Stack<ObjectValue> stack) throws Throwable {
		requireStackSize(stack, 1);
		CtClass ctClass = ClassPool.getDefault().getCtClass(className);

		ObjectValue ov = stack.peek();
		// The receiver must be the null marker or a value whose type, as given by
		// getTypeSubTypeOf, is a subclass of the owner class.
		if (!ov.getTypeSubTypeOf(ctClass).subclassOf(ctClass) && !(ov == ObjectValue.ObjectValue_Null)) {
			throw new RuntimeException("数据类型错误。");
		}
		// Javassist's getField also searches superclasses, so the field may be declared above
		// className.
		CtField field = ctClass.getField(name, desc);

		stack.pop();
		stack.push(ov.getField(name, field.getType()));
		return 3;
	}
	
	public static int getStatic(String className, String name, String desc, Stack<ObjectValue> stack) throws Throwable {
		CtClass ctClass = ClassPool.getDefault().getCtClass(className);
		CtField field = ctClass.getField(name, desc);
		// No stack operand is needed; the value comes from ObjectValue's static field store.
		stack.push(ObjectValue.getStaticField(className, name, field.getType()));
		return 3;
	}
	
	public static int ifOp(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		// Accepts any int-like condition, including the boolean that cmp pushes; the result is 3
		// because of the two-byte branch offset.
		if (stack.peek().checkType(CtClass.booleanType, CtClass.intType, CtClass.charType, CtClass.byteType, CtClass.shortType)) {
		} else {
			throw new RuntimeException("数据类型错误。");
		}
		stack.pop();
		return 3;
	}
	
	public static int ifNull_NonNull(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		checkStackType('A', 0, stack);
		stack.pop();
		return 3;
	}
	
	public static int ifCmpOp(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		checkStackType(c, 0, stack);
		stack.pop();
		stack.pop();
		return 3;
	}
	
	public static int instanceofOp(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		stack.pop();
		// The object is not inspected; the result is always an int.
		stack.push(new ObjectValue(CtClass.intType));
		return 3;
	}
	
	public static int invokeDynamic(ClassFile classFile, int index, CtClass[] paramTypes, CtClass returnType, Stack<ObjectValue> stack) throws Throwable {
		// Arguments occupy the top paramTypes.length entries with parameter 0 deepest; for
		// example, with two parameters, [x, p0, p1] gives p0 at size-2.
		int paramCount = paramTypes.length;
		requireStackSize(stack, paramCount);
		// check each argument on the stack against the declared parameter type
		for (int i = 0; i < paramCount; i++) {
			ObjectValue ov = stack.get(stack.size() - paramCount + i);
			try {
				if (ov == ObjectValue.ObjectValue_Null || ov.getTypeSubTypeOf(paramTypes[i]).subtypeOf(paramTypes[i])) {
				} else {
					throw new RuntimeException("第" + i + "个参数类型不对。");
				}
			} catch (NotFoundException e) {
				throw new RuntimeException("第" + i + "个参数类型不对。", e);
			}
		}
		if (returnType == null) {
			throw new AssertionError();
		}
		ObjectValue ov = new ObjectValue(returnType);
		// The struct is built before the pops so that the loop can fill its arguments; inserting
		// each popped entry at index 0 restores declaration order, so [p0, p1] is stored as [p0,
		// p1].
		InvokeDynamicStruct s = InvokeDynamicStruct.create(classFile, index, stack);
		for (int i = 0; i < paramCount; i++)
			s.arguments.insertElementAt(stack.pop(), 0);

		ov.setDynamicStruct(s);
		stack.push(ov);
		return 5;
	}
	
	public static int ldc_3Integer(Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(CtClass.intType));
		return 2;
	}

	public static int ldc_3Float(Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(CtClass.floatType));
		return 2;
	}

	public static int ldc_7Class(CtClass ctClass, Stack<ObjectValue> stack) {
		// Any class constant yields a value of type java.lang.Class, not of the class it names.
		stack.push(new ObjectValue(CommonCtClass.ClassClass));
		return 2;
	}

	public static int ldc_8String(String value, Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(value));
		return 2;
	}

	public static int ldc_w_3Integer(Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(CtClass.intType));
		return 3;
	}

	public static int ldc_w_7Class(CtClass ctClass, Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(CommonCtClass.ClassClass));
		return 3;
	}

	public static int ldc_w_8String(String value, Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(value));
		return 3;
	}
	
	/**
	 * c is 'L' for long or 'D' for double; any other code throws.
	 */
	public static int ldc2_w(char c, Stack<ObjectValue> stack) {
		switch (c) {
		case 'L':
			stack.push(new ObjectValue(CtClass.longType));
			break;
		case 'D':
			stack.push(new ObjectValue(CtClass.doubleType));
			break;
		default:
			throw new RuntimeException("ldc2_w指令不支持的类型" + c);
		}
		return 3;
	}
	
	public static int load(int size, char c, int index, LocalVariableTable localVariableTable, Stack<ObjectValue> stack) throws Throwable {
		// The slot's recorded value must already match c, and index must be below maxLocals.
		checkLocalType(size, c, index, localVariableTable);
		ObjectValue ov = localVariableTable.getValue(index, size);
		stack.push(ov);
		return 1;
	}
	
	/**
	 * Same as load, but for the form with an explicit index byte, so it returns 2.
	 */
	public static int load2(int size, char c, int index, LocalVariableTable localVariableTable, Stack<ObjectValue> stack) throws Throwable {
		load(size, c, index, localVariableTable, stack);
		return 2;
	}

	public static int neg(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		// The operand's type does not change, so it stays on the stack as the result.
		checkStackType(c, 0, stack);
		return 1;
	}

	public static int newArray(int atype, Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		checkStackType('I', 0, stack);
		stack.pop();

		try {
			// For example, atype 10 maps to int and pushes an "int[]" value.
			stack.push(new ObjectValue(ClassPool.getDefault().get(arrayTypeToCtClass(atype).getName() + "[]")));
		} catch (NotFoundException e) {
			throw new AssertionError(e);
		}
		return 2;
	}
	
	public static int newOp(String className, Stack<ObjectValue> stack) throws Throwable {
		// Only the allocated type is pushed; no constructor is modelled here.
		stack.push(new ObjectValue(ClassPool.getDefault().get(className)));
		return 3;
	}
	
	public static int pop(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		stack.pop();
		return 1;
	}
	
	/**
	 * A long counts as one entry and is popped alone; any other top value causes two entries to be
	 * popped.
	 */
	public static int pop2(Stack<ObjectValue> stack) {
		requireStackSize(stack, 1);
		ObjectValue ov = stack.peek();
		if (ov.type == CtClass.longType) {
			return pop(stack);
		}
		requireStackSize(stack, 2);
		stack.pop();
		stack.pop();

		return 1;
	}

	public static int putField(String className, String name, String desc, Stack<ObjectValue> stack) throws Throwable {
		// The stack is [objectref, value] with value on top; the receiver at depth 1 is obtained
		// through ensureNotNullObjectValue.
		requireStackSize(stack, 2);
		CtClass ctClass = ClassPool.getDefault().getCtClass(className);
		ObjectValue ov = ObjectValue.ensureNotNullObjectValue(stack, stack.size() - 2, ctClass);
		if (!ov.getTypeSubTypeOf(ctClass).subclassOf(ctClass)) {
			throw new RuntimeException("数据类型错误。");
		}
		CtField field = ctClass.getField(name, desc);
		// The value is popped first and stored on the receiver, and then the receiver itself is
		// popped.
		ov.putField(name, field.getType(), stack.pop());
		stack.pop();
		return 3;
	}
	
	public static int putStatic(String className, String name, String desc, Stack<ObjectValue> stack) throws Throwable {
		requireStackSize(stack, 1);
		CtClass ctClass = ClassPool.getDefault().getCtClass(className);
		ObjectValue ov = stack.peek();
		
		CtField field = ctClass.getField(name, desc);
		CtClass fieldCtClass = field.getType();
		CtClass ovCtClass = ov.getTypeSubTypeOf(fieldCtClass);
		// A stored value passes if it is null, a subtype of the field type, or accepted by
		// CommonCtClass.isCompatible.
		if (ov == ObjectValue.ObjectValue_Null || 
				(ovCtClass.subtypeOf(fieldCtClass) || CommonCtClass.isCompatible(fieldCtClass, ovCtClass))) {
		} else {
			throw new RuntimeException("数据类型错误。");
		}
		ObjectValue.putStaticField(className, name, fieldCtClass, stack.pop());
		return 3;
	}

	public static int rem(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		checkStackType(c, 0, stack);
		checkStackType(c, 1, stack);
		stack.pop();
		stack.pop();
		// The result type comes from toCtClass, so c accepts 'J' as well as 'L' for long.
		stack.push(new ObjectValue(toCtClass(c)));
		return 1;
	}
	
	public static int returnOp(char c, Stack<ObjectValue> stack, List<ObjectValue> returnList) {
		// A zero c stands for a void return, which leaves the stack and returnList unchanged.
		if (c != 0/*不是void*/) {
			requireStackSize(stack, 1);
			checkStackType(c, 0, stack);
			returnList.add(stack.pop());
		}
		return 1;
	}
	
	public static int shl_shr_ushr(char c, Stack<ObjectValue> stack) {
		requireStackSize(stack, 2);
		// The shift count must be an int on top and the shifted value of kind c beneath it;
		// popping the count leaves the value as the result.
		checkStackType('I', 0, stack);
		checkStackType(c, 1, stack);
		stack.pop();

		return 1;
	}
	
	public static int siPush(Stack<ObjectValue> stack) {
		stack.push(new ObjectValue(CtClass.intType));
		return 3;
	}

	public static int store(int size, char c, int index, LocalVariableTable localVariableTable, Stack<ObjectValue> stack) throws Throwable {
		// checkStackType also throws on an empty stack, so no separate size check is needed here.
		checkStackType(c, 0, stack);
		localVariableTable.mergeValue(index, size, stack.pop());
		return 1;
	}
	
	public static int store2(int size, char c, int index, LocalVariableTable localVariableTable, Stack<ObjectValue> stack) throws Throwable {
		store(size, c, index, localVariableTable, stack);
		return 2;
	}

	/**
	 * [b, a] with a on top becomes [a, b].
	 */
	public static int swap(Stack<ObjectValue> stack) {
		//swap 交换
		requireStackSize(stack, 1);
		ObjectValue value1 = stack.pop();
		ObjectValue value2 = stack.pop();
		stack.push(value1);
		stack.push(value2);
		return 1;
	}

	private static void requireStackSize(Stack<ObjectValue> stack, int minSize) {
		if (stack.size() < minSize) {
			throw new RuntimeException("栈中参数少于" + minSize + "个，错误。");
		}
	}
	
	/**
	 * i is the depth from the top, with 0 being the top entry.
	 */
	private static void checkStackType(char c, int i, Stack<ObjectValue> stack) {
		if (stack.size() <= i) {
			throw new RuntimeException("栈中数据不足。");
		}
		ObjectValue ov = stack.get(stack.size() - i - 1);
		checkValueType(c, ov);
	}

	private static void checkLocalType(int size, char c, int index, LocalVariableTable localVariableTable) throws Throwable {
		if (localVariableTable.maxLocals <= index) {
			throw new RuntimeException("局部变量中数据不足。");
		}
		checkValueType(c, localVariableTable.getValue(index, size));
	}

	/**
	 * 'I' accepts every int-like primitive, 'C' accepts char or int, 'B' accepts byte, int or
	 * boolean, 'S' accepts only short, and 'A' accepts any object-typed value.
	 */
	private static void checkValueType(char c, ObjectValue ov) {
		boolean r = false;
		switch (c) {
		case 'L':
		case 'J':
			r = ov.checkType(CtClass.longType);
			break;
		case 'Z':
			r = ov.checkType(CtClass.booleanType);
			break;
		case 'I':
			r = ov.checkType(CtClass.intType, CtClass.booleanType, CtClass.charType , CtClass.shortType, CtClass.byteType);
			break;
		case 'C':
			r = ov.checkType(CtClass.charType, CtClass.intType);
			break;
		case 'B':
			r = ov.checkType(CtClass.byteType, CtClass.intType, CtClass.booleanType);
			break;
		case 'S':
			r = ov.checkType(CtClass.shortType);
			break;
		case 'D':
			r = ov.checkType(CtClass.doubleType);
			break;
		case 'F':
			r = ov.checkType(CtClass.floatType);
			break;
		case 'A':
			r = ov.isObjectType();
			break;
		default:
			throw new RuntimeException("指令不支持的类型" + c);
		}
		if (!r)
			throw new RuntimeException("数据类型错误。");
	}

	/**
	 * 'J' and 'L' both map to long; 'A' has no primitive and throws.
	 */
	private static CtClass toCtClass(char c) {
		switch (c) {
		case 'J':
		case 'L':
			return CtClass.longType;
		case 'I':
			return CtClass.intType;
		case 'C':
			return CtClass.charType;
		case 'B':
			return CtClass.byteType;
		case 'S':
			return CtClass.shortType;
		case 'D':
			return CtClass.doubleType;
		case 'F':
			return CtClass.floatType;
		case 'Z':
			return CtClass.booleanType;
		default:
			throw new RuntimeException("不支持的类型：" + c + "。");
		}

	}

	/**
	 * The keys are the atype operand codes of newarray, from 4 (boolean) to 11 (long).
	 */
	private static CtClass arrayTypeToCtClass(int arrayType) {
		switch (arrayType) {
		case 4:
			return CtClass.booleanType;
		case 5:
			return CtClass.charType;
		case 8:
			return CtClass.byteType;
		case 9:
			return CtClass.shortType;
		case 10:
			return CtClass.intType;
		case 11:
			return CtClass.longType;
		case 6:
			return CtClass.floatType;
		case 7:
			return CtClass.doubleType;
		default:
			throw new RuntimeException("不支持的类型：" + arrayType + "。");
		}
	}

}
