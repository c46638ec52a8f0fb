/*
 * Reads an XML file with an XmlPullParser and prints each parsing event to standard output.
 * xmlParse opens the file and hands a FileReader to a new parser, then passes the parser to
 * processDocument. processDocument loops over the events and sends start tags, end tags and text
 * to the three print helpers. Exceptions are printed rather than thrown out of xmlParse, and the
 * reader is closed in finally whatever happens.
 */
package com.privotix.android.library.xml.dom;

import com.privotix.android.library.model.MobaBaseClass;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Clase Moba XML DOM Parser Parse
 * 
 */
public class MobaXmlPullParse extends MobaBaseClass {

	private static final String TAG = "MobaXmlPullParse";
	
	/**
	 * 
	 * @param xmlFile
	 */
	public static void xmlParse(File xmlFile) {
		// Declared outside the try so that finally can close it even when parsing fails midway.
		FileReader reader = null;
		try{
			log(TAG, "xmlParse file = "+xmlFile.getAbsolutePath());
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser xpp = factory.newPullParser();
	        // The FileReader is handed to the parser and closed when this method finishes.
	        reader = new FileReader(xmlFile);
	        xpp.setInput(reader);
	        processDocument(xpp);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// reader stays null if creating the factory or the parser fails, so the check skips
			// the close in that case.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }


	/**
	 * 
	 * @param xpp
	 * @throws org.xmlpull.v1.XmlPullParserException
	 * @throws java.io.IOException
	 */
    public static void processDocument(XmlPullParser xpp)throws XmlPullParserException, IOException {
        // Starts from the current event, which is START_DOCUMENT for freshly set input, so the
        // do-while prints it before advancing.
        int eventType = xpp.getEventType();
        do {
        	log(TAG, "xmlParse Event Type = "+eventType);
        	
            // The loop exits as soon as next returns END_DOCUMENT, so the END_DOCUMENT branch runs
            // only when the very first event is already END_DOCUMENT.
            if(eventType == XmlPullParser.START_DOCUMENT) {
                System.out.println("StartBtr2 document");
            } else if(eventType == XmlPullParser.END_DOCUMENT) {
                System.out.println("End document");
            } else if(eventType == XmlPullParser.START_TAG) {
                processStartElement(xpp);
            } else if(eventType == XmlPullParser.END_TAG) {
                processEndElement(xpp);
            } else if(eventType == XmlPullParser.TEXT) {
                processText(xpp);
            }
            
            try {
				eventType = xpp.next();
			} catch (Exception e) {
				e.printStackTrace();
				// the parser cannot advance past a malformed document
				break;
			}
        } while (eventType != XmlPullParser.END_DOCUMENT);    
        
    }

    
	/**
	 * 
	 * @param xpp
	 */
    public static void processStartElement(XmlPullParser xpp) {
        String name = xpp.getName();
        String uri = xpp.getNamespace();
        // An empty namespace prints the bare name; otherwise the name is printed in {uri}name
        // form, for example {urn:x}item.
        if ("".equals(uri)){
            System.out.println("StartBtr2 element: " + name);
        }
        else {
            System.out.println("StartBtr2 element: {" + uri + "}" + name);
        }
    }

    
	/**
	 * 
	 * @param xpp
	 */
    public static void processEndElement(XmlPullParser xpp) {
        String name = xpp.getName();
        String uri = xpp.getNamespace();
        if ("".equals(uri)){
            System.out.println("End element: " + name);
        }
        else {
            System.out.println("End element:   {" + uri + "}" + name);
        }
    }

    
	/**
	 * 
	 * @param xpp
	 * @throws org.xmlpull.v1.XmlPullParserException
	 */
    public static void processText(XmlPullParser xpp)throws XmlPullParserException {
        // getTextCharacters fills the holder with the offset and length of this event's text
        // inside the returned buffer, which may hold more than that, so only that slice is
        // printed.
        int[] holderForStartAndLength = new int[2];
        char[] ch = xpp.getTextCharacters(holderForStartAndLength);
        int start = holderForStartAndLength[0];
        int length = holderForStartAndLength[1];
        System.out.print("Characters:    \"");
        for (int i = start; i < start + length; i++) {
            // Backslash, quote, newline, carriage return and tab are printed as escapes, so the
            // text stays on one quoted line; for example, a line break prints as \n.
            switch (ch[i]) {
                case '\\':
                System.out.print("\\\\");
                break;
                case '"':
                System.out.print("\\\"");
                break;
                case '\n':
                System.out.print("\\n");
                break;
                case '\r':
                System.out.print("\\r");
                break;
                case '\t':
                System.out.print("\\t");
                break;
                default:
                System.out.print(ch[i]);
                break;
            }
        }
        System.out.print("\"\n");
    }
	
}
