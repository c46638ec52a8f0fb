package com.privotix.android.library.tags.c5k.lf134;

/**
 * One LF 134.2 kHz tag read: its identifier and country code (bytes, most significant first) and
 * its type, "FDX-B" or "HDX".
 */
public class Lf134kDataModel {

	public byte[] ID;
	public byte[] Country;
	public String Type;
}
