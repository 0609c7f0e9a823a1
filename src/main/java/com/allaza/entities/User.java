/*
 * Immutable id, username and phone of the signed-in user. UserLocal keeps the current one.
 */
package com.allaza.entities;

/**
 * The signed-in user, as sign-in hands it over.
 */
public class User {

	private final int id;
	private final String username;
	private final String phone;

	public User(int id, String username, String phone) {
		this.id = id;
		this.username = username;
		this.phone = phone;
	}

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}
}
