/*
 * Times each intercepted call as an AOP Alliance interceptor, logging at DEBUG the method and
 * first argument on entry and the elapsed milliseconds on exit. The exit log sits in finally, so
 * it runs whether the call returns or throws, and the result or exception passes through
 * unchanged.
 */
package com.tordadex.account.framework.log;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Title: TimeHandler<br>
 * Description: output time cost<br>
 *
 */
public class TimeHandler implements MethodInterceptor {

	 /**
     * logger
     */
    private Logger logger = Logger.getLogger(this.getClass().getName());
	
	@Override
	public Object invoke(MethodInvocation m) throws Throwable {
		long procTime = System.currentTimeMillis();
		
		Object[] args = m.getArguments();
		Object arg = null;
		// Only the first argument is logged; calls without arguments log null.
		if (args != null && args.length > 0){
			arg = args[0];
		}
		logger.log(Level.DEBUG, " Enter method of " + m.getMethod() + ", args :" + arg);
		
		try {
			return m.proceed();
		} finally {
			procTime = System.currentTimeMillis() - procTime;
			logger.log(Level.DEBUG, " Exist method of " + m.getMethod() + ", " + procTime + " ms is cost.");
		}
	}
}
