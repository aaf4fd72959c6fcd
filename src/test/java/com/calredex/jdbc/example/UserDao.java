/*
 * Methods return affected row counts, a single row or null, or a page.
 */
package com.calredex.jdbc.example;

import java.util.List;

/**
 * 示例DAO：SQL在同名的UserDao.properties中，按方法名取
 */
public interface UserDao {

	int insert(User user);

	int update(User user);

	int delete(int id);

	User find(int id);

	List<User> select(int index, int size);
}
