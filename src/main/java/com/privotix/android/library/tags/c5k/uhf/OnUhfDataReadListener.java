/*
 * Single-method callback through which a TagUhf is handed to its listener.
 */
package com.privotix.android.library.tags.c5k.uhf;

public interface OnUhfDataReadListener {
    void OnDataRead(TagUhf tag);

}
