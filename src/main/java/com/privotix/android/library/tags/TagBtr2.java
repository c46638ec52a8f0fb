package com.privotix.android.library.tags;

import java.io.Serializable;

/**
 * One tag kept in the BTR-2 reader's buffer: its position in the buffer, when it was read and the
 * tag itself.
 */
public class TagBtr2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String type;
	private final String index;
	private final String date;
	private final String data;

	public TagBtr2(String type, String index, String date, String data) {
		this.type = type;
		this.index = index;
		this.date = date;
		this.data = data;
	}

	public String getIndex() {
		return index;
	}

	public String getDate() {
		return date;
	}

	public String getData() {
		return data;
	}
}
