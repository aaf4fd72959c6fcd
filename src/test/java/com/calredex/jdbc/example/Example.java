/*
 * Creates the users table and then drives the UserDao proxy; main inserts five users, updates,
 * finds, pages and deletes, printing each result.
 */
package com.calredex.jdbc.example;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.calredex.jdbc.JdbcFactory;

/**
 * 示例：建表后通过DAO代理增删改查；每次调用取一个新会话，因为会话在第一次调用后关闭连接
 */
public class Example {

	/**
	 * try-with-resources closes the proxy, which returns the connection to the pool; dropping the
	 * table first lets the example run repeatedly.
	 */
	public static void createTable() throws SQLException {
		try(Connection conn = JdbcFactory.getFactoryInstance().getConnection();
				Statement stm = conn.createStatement()){
			stm.execute("drop table if exists users");
			stm.execute("create table users(id int primary key, name varchar(50), email varchar(100))");
		}
	}

	/**
	 * Each call builds a new session and a new proxy from it.
	 */
	public static UserDao dao(){
		return (UserDao) JdbcFactory.getFactoryInstance().getJdbcSession().getProxyInstance(UserDao.class);
	}

	public static void main(String[] args) throws SQLException {
		createTable();
		for(int id = 1; id <= 5; id++){
			// User 3 gets a null email so a null column can be seen on find 3.
			System.out.println("insert " + id + ": " + dao().insert(new User(id, "user" + id, id == 3 ? null : "user" + id + "@example.com")));
		}
		System.out.println("update 2: " + dao().update(new User(2, "renamed", "new@example.com")));
		System.out.println("find 2: " + dao().find(2));
		System.out.println("find 3: " + dao().find(3));
		System.out.println("find 9: " + dao().find(9));
		System.out.println("select page 2 of size 2: " + dao().select(2, 2));
		System.out.println("delete 4: " + dao().delete(4));
		// After user 4 is deleted, the same page request covers the rows that remain.
		System.out.println("select page 2 of size 2: " + dao().select(2, 2));
	}
}
