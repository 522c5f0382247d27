package com.appnext.base.a.b;

/** Stand-in for the Appnext SDK's operation config: its key, type and trigger. */
public class c {
	private final String key;
	private final String type;
	private final String trigger;

	public c(String key, String type, String trigger) {
		this.key = key;
		this.type = type;
		this.trigger = trigger;
	}

	public String getKey() {
		return key;
	}

	public String bf() {
		return type;
	}

	public String bh() {
		return trigger;
	}
}
