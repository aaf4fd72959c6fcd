/*
 * Keeps one shared factory, built by JdbcFactoryBuilder when the class loads, which holds the SQL
 * bundles keyed by interface name and hands out sessions.
 */
package com.calredex.jdbc;

import java.sql.Connection;
import java.util.Map;
import java.util.ResourceBundle;

public class JdbcFactory {

	private Map<String, ResourceBundle> bundles =null;
	private static JdbcFactory factory = null;

	//类加载时构建唯一的工厂实例
	static{
		factory = new JdbcFactoryBuilder().builder();
	}

	public Map<String, ResourceBundle> getBundles() {
		return bundles;
	}

	public void setBundles(Map<String, ResourceBundle> bundles) {
		this.bundles = bundles;
	}

	public static JdbcFactory getFactoryInstance(){
		return factory;
	}
	
	public Connection getConnection(){
		return JdbcPool.getConnection();
	}
	
	public JdbcSession getJdbcSession(){
		// Each call makes a new session with a fresh connection from JdbcPool, and that session
		// closes the connection once a proxied call finishes.
		return new JdbcSession(getConnection(), bundles);
	}
}
