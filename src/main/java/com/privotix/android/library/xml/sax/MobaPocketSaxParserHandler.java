/*
 * Base SAX handler shared by the record parsers. It collects the text of the element being read
 * into elementValue and aborts the parse at the first start tag after cancelSync. It also offers
 * converters for that text that fall back to a default on bad input.
 */
package com.privotix.android.library.xml.sax;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * [MawisPocket+] XML Parser
 *
 */
public class MobaPocketSaxParserHandler extends DefaultHandler {

    protected final static String TAG = MobaPocketSaxParserHandler.class.getSimpleName();

    /**
     * Holds the text of the most recent leaf element, because each start tag resets it. For
     * <A><B>5</B>\n</A> it still holds "5" when A closes.
     */
    protected String elementValue = "";
    protected Boolean elementOn = false;
    protected boolean syncCancelled = false;

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        // A parser may deliver one text node in several chunks, so the pieces are appended while
        // the element is open.
        if (elementOn) {
            elementValue += new String(ch, start, length);
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        log(TAG, "---- SAX startDocument() ----");
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        elementOn = true;
        elementValue = "";

        // Checked on every start tag, after the reset. The exception ends the parse, and
        // MobaPocketSaxParserAsync catches it, with the message "1004".
        if(syncCancelled) {
            log(TAG, "MobaPocketSaxParserHandler Cancelled!");
            throw new SAXException(String.valueOf(1004));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        // Text that comes after a child closes and before its parent closes, such as line breaks,
        // is not appended.
        elementOn = false;
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        log(TAG, "---- SAX endDocument() ----");
    }

    /**
     * Integer.valueOf does not trim. "42" gives 42, while "", " 42" or null give -1.
     */
    public int getIntValue(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses the same parse as getIntValue, but any failure gives 0, so "" stores 0.
     */
    public int getIntValueNullableZero(String value) {
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Float.valueOf trims surrounding whitespace, so " 1.5" gives 1.5. Any failure gives 0.
     */
    public float getFloatValue(String value) {
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public void cancelSync() {
        syncCancelled = true;
    }

    /**
     * Maps null to "" and passes any other string through unchanged.
     */
    public String getValue(String value) {
        return (value != null ? value : "");
    }

    protected void log(String tag, String log){
    }

}
