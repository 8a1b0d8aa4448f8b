/*
 * Runs each ICheckValidExtensionPoint that YigoServiceLoader.load returns around a validation run.
 * wrapCheckValid calls every setup, then the supplied check, then every teardown from a finally
 * block. Teardown therefore runs even when a setup or the check throws, including for extensions
 * whose setup never ran. While the check runs, getDynamicCheckRule asks every extension for a rule
 * for one field and bookmark and merges the answers into one result.
 */
package com.vellelia.yes.mid.cmd.richdocument.checkvalid;

import com.vellelia.yes.mid.cmd.richdocument.api.DynamicFieldCheckRule;
import com.vellelia.yes.mid.cmd.richdocument.api.ICheckValidExtensionPoint;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.serviceloader.YigoServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckValidExtensionPointManager {
	
	private static final Logger log = LoggerFactory.getLogger(CheckValidExtensionPointManager.class);
	
	/**
	 * Each failure is logged with the extension class and the stage text. When onerrorThrow is
	 * true, the failure ends the loop and propagates, so setup and rule lookups stop at the first
	 * error. When it is false, as for teardown, the remaining extensions still run.
	 */
	private static void forEachPoint(ThrowableConsumer<ICheckValidExtensionPoint> consumer, 
			boolean onerrorThrow, String invokeStage) throws Throwable {
		for (ICheckValidExtensionPoint checkValidExtension : YigoServiceLoader.load(ICheckValidExtensionPoint.class)) {
			try {
				consumer.accept(checkValidExtension);
			} catch (Throwable e) {
				log.error(checkValidExtension.getClass() + " 执行 [" + invokeStage + "] 错误: " + e.getMessage(), e);
				if (onerrorThrow) {
					throw e;
				}
			}
		}
	}
	
	public static <T> T wrapCheckValid(RichDocumentContext _context, RichDocument _document, ThrowableSupplier<T> checkValid
			) throws Throwable {
		try {
			runSetup(_context, _document);
			return checkValid.get();
		} finally {
			runTeardown(_context, _document);
		}
	}
	
	private static void runSetup(RichDocumentContext _context, RichDocument _document) throws Throwable {
		forEachPoint((checkValidExtension) -> checkValidExtension.setup(_context, _document),
				true, "CheckValidExtension/setup");
	}
	
	private static void runTeardown(RichDocumentContext _context, RichDocument _document) throws Throwable {
		forEachPoint((checkValidExtension) -> checkValidExtension.teardown(_context, _document),
				false, "CheckValidExtension/teardown");
	}
	
	public static DynamicFieldCheckRule getDynamicCheckRule(RichDocumentContext _context, IDLookup idLookup, String fieldKey, 
			int bookmark) throws Throwable {
		DynamicFieldCheckRule checkRule = DynamicFieldCheckRule.build();
		// If any extension returns a required rule, the result is required. Null answers change
		// nothing, so with no extensions the rule stays not required.
		forEachPoint((checkValidExtension) -> checkRule.merge(
				checkValidExtension.getDynamicCheckRule(_context, idLookup, fieldKey, bookmark)),
				true, "CheckValidExtension/getDynamicCheckRule, fieldKey=" + fieldKey + ", bookmark=" + bookmark);
		return checkRule;
	}

}
