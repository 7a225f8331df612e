/*
 * Preference key names for the per-field user record read by UserManager.
 */
package com.briterex.video.user;

enum Userkey {
	UserName("userName"),
	UId("uid"),
	Sid("sid"),
	Phone("phone"),
	Time("time"),
	Status("mediaStatus"),
	Nredpf("nredpf");

	String key;
	Userkey(String key) {
		this.key = key;
	}
}
