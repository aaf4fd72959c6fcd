/*
 * Plain row object holding id, name and email; the no-argument constructor allows building an
 * empty row, and toString feeds Example's printed output.
 */
package com.calredex.jdbc.example;

/**
 * 示例的行对象：字段名与列名一致
 */
public class User {

	private int id;
	private String name;
	private String email;

	public User(){
	}

	public User(int id, String name, String email){
		this.id = id;
		this.name = name;
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public String toString() {
		return "User[" + id + ", " + name + ", " + email + "]";
	}
}
