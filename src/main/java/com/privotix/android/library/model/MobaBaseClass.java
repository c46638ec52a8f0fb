/*
 * Gives subclasses a static log method whose empty body writes nothing.
 */
package com.privotix.android.library.model;

public class MobaBaseClass
{
    protected static void log(String tag, String log)
    {
    }
}
