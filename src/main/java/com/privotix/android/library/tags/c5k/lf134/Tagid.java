/*
 * Plain holder of public fields for one tag read, with no logic or checks.
 */
package com.privotix.android.library.tags.c5k.lf134;

public class Tagid {
	public String id;
	public String type;
	public int num;
	public int count;
	public String nation;
}
