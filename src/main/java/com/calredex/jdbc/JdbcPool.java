/*
 * Hands out pooled connections wrapped in proxies. getConnection pops an idle physical connection,
 * or opens one from the resource bundle when none is idle, and binds it to a new proxy whose close
 * sends it back through release. The idle list is the only shared state, and both methods touching
 * it lock on the class.
 */
package com.calredex.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.ResourceBundle;

import com.calredex.jdbc.constant.ProxyConstants;

/**
 * 连接池：保存空闲连接，先取最近归还的，没有空闲连接时按JdbcDO的设置新建；
 * 交出的连接是代理，调用close()时归还到池中而不真正关闭
 */
public class JdbcPool {

	/**
	 * Push and pop both act on the head, so this is a stack with no size limit and the last
	 * connection returned is handed out first.
	 */
	private static LinkedList<Connection> idle = new LinkedList<Connection>();

	public static synchronized Connection getConnection(){
		final Connection conn = idle.isEmpty() ? open() : idle.pop();
		return (Connection) Proxy.newProxyInstance(JdbcPool.class.getClassLoader(), new Class[]{Connection.class}, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if("close".equals(method.getName())){
					release(conn);
					return null;
				}
				try{
					return method.invoke(conn, args);
				}catch(InvocationTargetException e){
					// Reflection wraps the driver's exception, so the cause is rethrown to let
					// callers see the original SQLException itself.
					throw e.getCause();
				}
			}
		});
	}

	private static synchronized void release(Connection conn){
		idle.push(conn);
	}

	private static Connection open(){
		ResourceBundle bundle = ResourceBundle.getBundle(ProxyConstants.BUNDLE);
		try{
			Class.forName(bundle.getString(ProxyConstants.DRIVER));
			return DriverManager.getConnection(bundle.getString(ProxyConstants.URL),
					bundle.getString(ProxyConstants.USER), bundle.getString(ProxyConstants.PASSWORD));
		}catch(ClassNotFoundException | SQLException e){
			throw new IllegalStateException("cannot open connection", e);
		}
	}
}
