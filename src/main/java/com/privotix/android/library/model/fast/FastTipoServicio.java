package com.privotix.android.library.model.fast;

import android.database.Cursor;

/**
 * A service type of the Fast catalogue, read from MGR_TIPSERVICIO.
 */
public class FastTipoServicio {

    private int id;
    private String codigo;
    private String literal;
    private String icono;

    /**
     * Reads by column position, the order of MGR_TIPSERVICIO: TSR_ID, TSR_CODIGO, TSR_LITERAL and
     * TSR_ICONO at 0 to 3.
     */
    public FastTipoServicio(Cursor cursor) {
        this.id = cursor.getInt(0);
        this.codigo = cursor.getString(1);
        this.literal = cursor.getString(2);
        this.icono = cursor.getString(3);
    }

    public int getId() {
        return id;
    }

}
