/*
 * Checks pool reuse through the factory: two connections open at once wrap different physical
 * connections, and closing one makes the next request get that same physical connection back.
 */
package com.calredex.jdbc;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.Test;

public class JdbcPoolTest {

	@Test
	public void closedConnectionIsHandedOutAgainAndOpenOnesDiffer() throws SQLException {
		JdbcFactory factory = JdbcFactory.getFactoryInstance();
		Connection first = factory.getConnection();
		Connection second = factory.getConnection();
		// The test relies on unwrap being forwarded through the proxy to reach the physical
		// connection for identity checks.
		Connection physical = first.unwrap(Connection.class);
		assertNotSame(physical, second.unwrap(Connection.class));
		first.close();
		Connection again = factory.getConnection();
		assertSame(physical, again.unwrap(Connection.class));
		again.close();
		second.close();
	}
}
