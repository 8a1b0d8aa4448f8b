/*
 * Holds what an invokedynamic call site resolves to: the owner class, name and descriptor of the
 * method referenced by its bootstrap method's second static argument, plus the argument values
 * that Invoke.invokeDynamic pops into it in declaration order.
 */
package com.vellelia.yes.erp.scope;

import java.util.Stack;

import javassist.bytecode.BootstrapMethodsAttribute;
import javassist.bytecode.ClassFile;
import javassist.bytecode.ConstPool;

public class InvokeDynamicStruct {
	String ownerClassName;
	String methodName;
	String methodDescriptor;
	Stack<ObjectValue> arguments = new Stack<ObjectValue>();
	
    /**
     * index selects the entry in the class's BootstrapMethods attribute, and bm.arguments[1] must
     * be a method handle constant whose reference is then read as a methodref.
     */
    public static InvokeDynamicStruct create(ClassFile classFile, int index, Stack<ObjectValue> stack) throws Throwable {
		BootstrapMethodsAttribute bma = (BootstrapMethodsAttribute)
			classFile.getAttribute(BootstrapMethodsAttribute.tag);
		BootstrapMethodsAttribute.BootstrapMethod bm = bma.getMethods()[index];
		ConstPool constPool = classFile.getConstPool();
		int methodHandleIndex = constPool.getMethodHandleIndex(bm.arguments[1]);
		
		InvokeDynamicStruct result = new InvokeDynamicStruct();
		result.ownerClassName = constPool.getMethodrefClassName(methodHandleIndex);
		result.methodName = constPool.getMethodrefName(methodHandleIndex);
		result.methodDescriptor = constPool.getMethodrefType(methodHandleIndex);
		return result;
    }
    
    public void execute(Stack<ObjectValue> stack) throws Throwable {
    }
}
