/*
 * Holds one book as the server describes it. Every field is fixed except the introduction, which
 * BookDetailActivity overwrites with its HTML-stripped text.
 */
package com.allaza.entities;

public class AppBookDetail {

	private final int bid;
	private final String name;
	private final String author;
	private String introduction;

	public AppBookDetail(int bid, String name, String author, String introduction) {
		this.bid = bid;
		this.name = name;
		this.author = author;
		this.introduction = introduction;
	}

	public int getBId() {
		return bid;
	}

	public String getName() {
		return name;
	}

	public String getAuthor() {
		return author;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
