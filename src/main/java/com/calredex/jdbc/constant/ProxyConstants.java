package com.calredex.jdbc.constant;

public interface ProxyConstants{

	public static final String BUNDLE ="JdbcDO";
	public static final String BUNDLES ="bundles";
	public static final String POJO ="pojo";
	/**
	 * Proxied method names double as SQL keys in the interface's bundle.
	 */
	public static final String INSERT ="insert";
	public static final String UPDATE ="update";
	public static final String DELETE ="delete";
	public static final String FIND ="find";
	public static final String SELECT ="select";
}
