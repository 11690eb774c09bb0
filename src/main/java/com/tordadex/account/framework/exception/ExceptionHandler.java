/*
 * Logs exceptions thrown by advised methods, as a Spring throws advice that Spring invokes
 * reflectively through afterThrowing once the target method throws. Each failure gets one WARN
 * line naming the method, its arguments and the target, plus a DEBUG copy with the stack trace
 * when debug is enabled. The advice only logs; Spring still propagates the original exception to
 * the caller.
 */
package com.tordadex.account.framework.exception;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.springframework.aop.ThrowsAdvice;

/**
 * Title: ExceptionHandler<br>
 * Description: exception handler<br>
 *
 */
public class ExceptionHandler implements ThrowsAdvice {

    private Logger logger = Logger.getLogger(this.getClass().getName());
	
    /**
     * AfterThrowing
     * @param method method
     * @param args args
     * @param target target object
     * @param ex Exception
     * @throws Throwable Exception
     */
	public void afterThrowing(Method method, Object args[], Object target, Throwable ex) throws Throwable {
		// Null and empty argument arrays both take the "by Unknown" branch, so Arrays.asList never
		// receives null.
		if(args != null && args.length > 0) {
			logger.log(Level.WARN, "Exception in running " + method.getName() + " by " + Arrays.asList(args) + " on " + target + ": " + getMsgOrClzName(ex));
			// The guard avoids building the second message string when debug logging is off.
			if(logger.isDebugEnabled()) {
				logger.log(Level.DEBUG, "Exception in running " + method.getName() + " by " + Arrays.asList(args) + " on " + target + ": " + getMsgOrClzName(ex), ex);
			}
        } else {
        	logger.log(Level.WARN, "Exception in running " + method.getName() + " on " + target + " by Unknown: " + getMsgOrClzName(ex));
        	if(logger.isDebugEnabled()) {
        		logger.log(Level.DEBUG, "Exception in running " + method.getName() + " on " + target + " by Unknown: " + getMsgOrClzName(ex), ex);
        	}
        }
	}
	
	/**
	 * A non-blank message is preferred; for example a NullPointerException without a message is
	 * logged as java.lang.NullPointerException.
	 */
	private String getMsgOrClzName(Throwable t) {
		if(t == null) { return null; }
		String s = t.getMessage();
		return (s != null && !s.trim().isEmpty()) ? s : (t.getClass().getCanonicalName());
	}
}
