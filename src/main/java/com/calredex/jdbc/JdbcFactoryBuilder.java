/*
 * Builds the factory by reading the JdbcDO bundle, splitting its comma-separated bundles entry
 * into names, and loading the bundle with each name into a map keyed by that name.
 */
package com.calredex.jdbc;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import com.calredex.jdbc.constant.ProxyConstants;

public class JdbcFactoryBuilder {

	public JdbcFactory builder(){
		
		//读取JdbcDO配置文件
		Map<String,ResourceBundle> bundles = new HashMap<String,ResourceBundle>();
		ResourceBundle bundle = ResourceBundle.getBundle(ProxyConstants.BUNDLE);
		// Names are not trimmed, and each must equal a mapper interface's simple name, because
		// JdbcSession looks bundles up by that name.
		String[] bundleNames = bundle.getString(ProxyConstants.BUNDLES).split(",");
		for(String name : bundleNames){
			bundles.put(name, ResourceBundle.getBundle(name));
		}
		JdbcFactory factory = new JdbcFactory();
		factory.setBundles(bundles);
		return factory;
	}
}
