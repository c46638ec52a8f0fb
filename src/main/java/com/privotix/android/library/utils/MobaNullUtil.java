package com.privotix.android.library.utils;

public class MobaNullUtil {
	/**
	 * Devuelve true si el string es null o su contenido es "null" (sin distinguir mayúsculas)
	 * @param string El string que se desea comparar
	 * @return True si el string o su contenido son null
	 * */
    public static boolean isNull(String string){
        // Only null or the literal text "null" in any case count as null, so an empty string
        // returns false.
        return (string==null || string.equalsIgnoreCase("null"))?true:false;
    }
}
