/*
 * Wraps an object in a CGLIB subclass that forwards each intercepted call to the wrapped instance.
 * No-argument get/is methods whose result Hibernate reports as uninitialized return null, so a
 * lazy value is never loaded through the proxy.
 */
package com.tordadex.account.framework.util;

import java.lang.reflect.Method;

import org.hibernate.Hibernate;
import org.springframework.cglib.proxy.Enhancer;
import org.springframework.cglib.proxy.MethodInterceptor;
import org.springframework.cglib.proxy.MethodProxy;

/**
 * Title: HibernateBeanSerializer<br>
 * Description: Hibernate 实体的代理，未加载的延迟关联或集合读出 null，session 关闭后可安全序列化为 JSON<br>
 *
 */
public class HibernateBeanSerializer<T> implements MethodInterceptor {

	private final T object;

	public HibernateBeanSerializer(T object) {
		this.object = object;
	}

	/**
	 * @return 实体的代理，实体为 null 时返回 null
	 */
	@SuppressWarnings("unchecked")
	public T getProxy() {
		if (object == null) {
			return null;
		}
		Enhancer enhancer = new Enhancer();
		// The proxy subclasses the runtime class, so that class must be non-final and have a
		// no-argument constructor for create().
		enhancer.setSuperclass(object.getClass());
		enhancer.setCallback(this);
		return (T) enhancer.create();
	}

	@Override
	public Object intercept(Object proxy, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
		Object value = methodProxy.invoke(object, args);
		// getter 的值未加载时返回 null，不触发延迟加载
		boolean getter = args.length == 0 && (method.getName().startsWith("get") || method.getName().startsWith("is"));
		// For example, getOrders() returning an unloaded lazy collection yields null, while loaded
		// or ordinary values pass through.
		return (getter && !Hibernate.isInitialized(value)) ? null : value;
	}
}
