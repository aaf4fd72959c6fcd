/*
 * Exercises the example UserDao proxy against a users table rebuilt before each test, covering
 * insert with a null email, update, find, delete, paging, and connection return after a failed
 * call.
 */
package com.calredex.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.calredex.jdbc.example.Example;
import com.calredex.jdbc.example.User;

public class JdbcSessionTest {

	/**
	 * Dropping and recreating the table means every test starts empty, so ids can be reused across
	 * tests.
	 */
	@Before
	public void createTable() throws SQLException {
		Example.createTable();
	}

	@Test
	public void writeInsertsWithSqlNullThenUpdates() {
		assertEquals(1, Example.dao().insert(new User(1, "a", null)));
		assertNull(Example.dao().find(1).getEmail());
		assertEquals(1, Example.dao().update(new User(1, "b", "b@x")));
		User user = Example.dao().find(1);
		assertEquals("b", user.getName());
		assertEquals("b@x", user.getEmail());
	}

	@Test
	public void findGivesTheRowOrNull() {
		Example.dao().insert(new User(1, "a", "a@x"));
		assertEquals("a@x", Example.dao().find(1).getEmail());
		// An id with no row gives null rather than an exception.
		assertNull(Example.dao().find(2));
	}

	@Test
	public void deleteRemovesTheRow() {
		Example.dao().insert(new User(1, "a", "a@x"));
		Example.dao().insert(new User(2, "b", "b@x"));
		assertEquals(1, Example.dao().delete(1));
		assertNull(Example.dao().find(1));
		assertEquals("b", Example.dao().find(2).getName());
	}

	@Test
	public void selectGivesOneBasedPage() {
		for(int id = 1; id <= 5; id++){
			Example.dao().insert(new User(id, "u" + id, null));
		}
		// With ids 1 to 5, page 2 of size 2 is expected to skip (2 - 1) * 2 = 2 rows and give u3
		// and u4, so the index counts from one.
		List<User> page = Example.dao().select(2, 2);
		assertEquals(2, page.size());
		assertEquals("u3", page.get(0).getName());
		assertEquals("u4", page.get(1).getName());
	}

	@Test
	public void failedCallThrowsAndReturnsItsConnection() throws SQLException {
		Connection conn = JdbcFactory.getFactoryInstance().getConnection();
		Connection physical = conn.unwrap(Connection.class);
		// Returning this connection first puts it on top of the idle stack, which the final
		// assertion relies on.
		conn.close();
		Example.dao().insert(new User(1, "a", null));
		// Inserting id 1 again breaks the primary key, and the failure is expected as an unchecked
		// exception.
		assertThrows(RuntimeException.class, () -> Example.dao().insert(new User(1, "b", null)));
		// Getting the same physical connection back shows the failed call still returned its
		// connection to the pool.
		assertSame(physical, JdbcFactory.getFactoryInstance().getConnection().unwrap(Connection.class));
	}
}
