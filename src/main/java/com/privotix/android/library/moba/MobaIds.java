/*
 * Holds fixed integer ids for dialogs, one constant per dialog case. The seven values are all
 * distinct, so a new id must not repeat one of them or two dialogs could not be told apart by id.
 */
package com.privotix.android.library.moba;

public class MobaIds
{
    public static final int MOBA_DIALOG_REEMPLAZAR_TAGS                  = 112233;
    public static final int MOBA_DIALOG_REEMPLAZAR_MATRICULAS            = 223344;
    public static final int MOBA_DIALOG_SITIO_SIN_GEOPOSICION            = 90324;
    public static final int MOBA_DIALOG_SITIO_NUEVO_SIN_ELEMENTOS        = 887766;
    public static final int MOBA_DIALOG_CONFIRM_DELETE_LAST_CATEGORY_TAG = 1010101;
    public static final int MOBA_DIALOG_VACIAR_BUFFER                    = 432234;
    public static final int MOBA_DIALOG_CANCELAR                         = 99911;
}
