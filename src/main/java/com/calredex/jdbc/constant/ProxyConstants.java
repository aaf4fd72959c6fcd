/*
 * Keys read from properties bundles: the JdbcDO bundle and its bundles list, the pojo class entry,
 * connection settings, and method names used as SQL keys.
 */
package com.calredex.jdbc.constant;

public interface ProxyConstants{

	public static final String BUNDLE ="JdbcDO";
	public static final String BUNDLES ="bundles";
	public static final String POJO ="pojo";
	//JdbcDO中连接池的连接设置
	public static final String DRIVER ="driver";
	public static final String URL ="url";
	public static final String USER ="user";
	public static final String PASSWORD ="password";
	/**
	 * Only find, select and delete get their own handling; insert and update use object binding
	 * and executeUpdate.
	 */
	public static final String INSERT ="insert";
	public static final String UPDATE ="update";
	public static final String DELETE ="delete";
	public static final String FIND ="find";
	public static final String SELECT ="select";
}
