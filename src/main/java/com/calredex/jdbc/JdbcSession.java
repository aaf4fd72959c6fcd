/*
 * Implements mapper interfaces through a dynamic proxy. Each call finds the bundle named after the
 * interface, takes the SQL stored under the method name, fills its #{...} placeholders, runs it on
 * the session's connection, and then closes the result set, statement and connection. find and
 * select map rows onto objects by matching column names to field names, and every other method
 * returns an update count.
 */
package com.calredex.jdbc;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import com.calredex.jdbc.constant.ProxyConstants;

public class JdbcSession implements InvocationHandler {

	private Connection conn =null;
	private PreparedStatement pstm =null;
	private ResultSet rs = null;
	private Map<String, ResourceBundle> bundles = null;
	private Class target;
	/**
	 * These are the values for the ? markers, added in placeholder order by the object form of
	 * buildSql and cleared at the start of each invoke.
	 */
	private List<String> params = new ArrayList<String>();
	
	public JdbcSession(Connection conn,Map<String, ResourceBundle> bundles){
		this.conn =conn;
		this.bundles = bundles;
	}
	
	private void close(){
		try{
			if(rs!=null)
				rs.close();
			if(pstm!=null)
				pstm.close();
			if(conn!=null)
				conn.close();
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	public Object getProxyInstance(Class target){
		this.target = target;
		// The target is stored because invoke uses its simple name to pick the bundle.
		return Proxy.newProxyInstance(target.getClassLoader(), new Class[]{target}, this);
	}
	
	private String buildSql(String sql, Object obj) throws IllegalArgumentException, IllegalAccessException{
		Class clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		Map<String, Object> values = new HashMap<String, Object>();
		for(Field field : fields){
			field.setAccessible(true);
			values.put(field.getName(), field.get(obj));
		}
		//字段值以占位符绑定
		StringBuilder result = new StringBuilder();
		int pos = 0;
		int start;
		// For example, name=#{name} and id=#{id} with fields name "a" and id 3 give name=? and
		// id=?, with params ["a","3"]; unknown names stay as written and null values are written
		// inline as null.
		while((start = sql.indexOf("#{", pos)) != -1){
			int end = sql.indexOf("}", start + 2);
			// An unclosed #{ ends the scan, and the rest of the text is copied by the append after
			// the loop.
			if(end == -1)
				break;
			String name = sql.substring(start + 2, end);
			result.append(sql, pos, start);
			if(!values.containsKey(name)){
				result.append(sql, start, end + 1);
			}else if(values.get(name) == null){
				result.append("null");
			}else{
				result.append("?");
				params.add(values.get(name).toString());
			}
			pos = end + 1;
		}
		result.append(sql.substring(pos));
		sql = result.toString();
		System.out.println(sql);
		return sql;
	}
	
	private String buildSql(String sql, int id){
		return sql.replace("#{id}", id+"");
	}
	
	private String buildSql(String sql, int index, int size){
		// Turns a page number that starts at 1 into an offset: page 3 with size 10 gives
		// #{start}=20 and #{limit}=10.
		sql = sql.replace("#{start}", (index-1)*size+"");
		sql = sql.replace("#{limit}", size+"");
		return sql;
	}
	
	
	
	/**
	 * Creates an object with the no-arg constructor and sets each declared field from the current
	 * row's column whose name matches the field name, ignoring case; fields with no matching
	 * column keep their default values.
	 */
	private Object setValue(Class clazz) throws InstantiationException, IllegalAccessException, SQLException{
		Object obj = clazz.newInstance();
		Field[] fields = clazz.getDeclaredFields();
		for(Field field : fields){
			ResultSetMetaData data = rs.getMetaData();
			for(int i =1;i<=data.getColumnCount();i++){
				if(data.getColumnName(i).equalsIgnoreCase(field.getName())){
					field.setAccessible(true);
					field.set(obj, rs.getObject(i));
				}
			}
		}
		return obj;
	}
	
	/**
	 * 利用动态代理实现CRUD操作：按接口简单类名取配置文件，按方法名取SQL
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	try {
		//关键：需要指定反射的目标
		params.clear();
		String key = target.getSimpleName();
		ResourceBundle bundle = bundles.get(key);
		// 根据方法名获取SQL
		String sql = bundle.getString(method.getName());
		// 替换语句中的占位符
		if(ProxyConstants.SELECT.equals(method.getName())){
			// For select, the arguments are the page number and the page size, both as Integer.
			sql = buildSql(sql, (Integer)args[0],(Integer)args[1]);
		}else if(ProxyConstants.FIND.equals(method.getName()) || ProxyConstants.DELETE.equals(method.getName())){
			sql = buildSql(sql, (int)args[0]);
		}else{
			sql = buildSql(sql, args[0]);
		}

		// 预编译SQL语句
		pstm= conn.prepareStatement(sql);
		// Every value is bound with setString, whatever the type of the field it came from.
		for(int i = 0; i < params.size(); i++){
			pstm.setString(i + 1, params.get(i));
		}
		if(ProxyConstants.FIND.equals(method.getName())){
			Object obj = null;
			// The row is mapped into the method's return type, and the result is null when no row
			// matches.
			Class clazz = method.getReturnType();
			rs =pstm.executeQuery();
			if(rs.next()){
				obj = setValue(clazz);
			}
			return obj;
		}else if(ProxyConstants.SELECT.equals(method.getName())){
			// The pojo entry gives the element class, because a List return type carries no
			// element class at runtime.
			String className = bundle.getString(ProxyConstants.POJO);
			Class clazz = Class.forName(className);
			List<Object> result = new ArrayList<Object>();
			rs= pstm.executeQuery();
			while(rs.next()){
				result.add(setValue(clazz));
			}
			return result;
		}else {
			// insert, update and any other method name return the affected row count.
			return pstm.executeUpdate();
		}
	}finally {
		// This runs after success and after failure alike, so resources are released on every
		// path.
		close();
	}
}
}
