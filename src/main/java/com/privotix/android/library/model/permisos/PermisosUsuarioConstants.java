/*
 * Holds the string keys that name each permission path of the pocket screens, and the integer
 * levels a permission can take. Keys are dotted paths grouped by entity: site, client, element,
 * assignments and ticket, each with a final segment for the action. The class has no methods or
 * state beyond these constants, so callers compare its values against their own permission data.
 */
package com.privotix.android.library.model.permisos;

public class PermisosUsuarioConstants {

    public static final String PERMIOS_PATH_POCKET_MENU_PRINCIPAL = "pocket.menuprincipal";

    /**
     * The ALTA constants map to the path segment nuevo and the SELECCION constants to
     * menusecundario, so a constant name does not match its stored text; search by the string
     * value when tracing where a key is checked.
     */
    public static final String PERMIOS_PATH_POCKET_SITIO_ALTA = "pocket.sitio.nuevo";
    public static final String PERMIOS_PATH_POCKET_SITIO_CONSULTA = "pocket.sitio.consulta";
    public static final String PERMIOS_PATH_POCKET_SITIO_EDICION = "pocket.sitio.edicion";
    public static final String PERMIOS_PATH_POCKET_SITIO_FILTRO = "pocket.sitio.filtro";
    public static final String PERMIOS_PATH_POCKET_SITIO_SELECCION = "pocket.sitio.menusecundario";

    public static final String PERMIOS_PATH_POCKET_CLIENTE_ALTA = "pocket.cliente.nuevo";
    public static final String PERMIOS_PATH_POCKET_CLIENTE_CONSULTA = "pocket.cliente.consulta";
    public static final String PERMIOS_PATH_POCKET_CLIENTE_EDICION = "pocket.cliente.edicion";
    public static final String PERMIOS_PATH_POCKET_CLIENTE_FILTRO = "pocket.cliente.filtro";
    public static final String PERMIOS_PATH_POCKET_CLIENTE_SELECCION = "pocket.cliente.menusecundario";

    public static final String PERMIOS_PATH_POCKET_ELEMENTO_ALTA = "pocket.elemento.nuevo";
    /**
     * Element creation from a QR scan has its own key under elementoqr, separate from the plain
     * element creation key on the line above.
     */
    public static final String PERMIOS_PATH_POCKET_ELEMENTOQR_ALTA = "pocket.elementoqr.nuevo";
    public static final String PERMIOS_PATH_POCKET_ELEMENTO_CONSULTA = "pocket.elemento.consulta";
    public static final String PERMIOS_PATH_POCKET_ELEMENTO_EDICION = "pocket.elemento.edicion";
    public static final String PERMIOS_PATH_POCKET_ELEMENTO_FILTRO = "pocket.elemento.filtro";
    public static final String PERMIOS_PATH_POCKET_ELEMENTO_SELECCION = "pocket.elemento.menusecundario";

    public static final String PERMIOS_PATH_POCKET_ASIGNACIONES_ELEMENTO = "pocket.asignaciones.elemento";
    public static final String PERMIOS_PATH_POCKET_ASIGNACIONES_LLAVE = "pocket.asignaciones.llave";

    public static final String PERMIOS_PATH_POCKET_TICKET_ALTA = "pocket.ticket.nuevo";
    public static final String PERMIOS_PATH_POCKET_TICKET_CONSULTA = "pocket.ticket.consulta";
    public static final String PERMIOS_PATH_POCKET_TICKET_EDICION = "pocket.ticket.edicion";
    public static final String PERMIOS_PATH_POCKET_MENUSECUNDARIO_TICKET = "pocket.ticket.menusecundario";
    public static final String PERMIOS_PATH_POCKET_TICKET_FILTRO = "pocket.ticket.filtro";

    // Niveles de permiso.
    public static final int PERMISO_CAMPO_NO_VISIBLE = 0;
    /**
     * The three levels are ordered 0, 1, 2, going from a hidden field through read-only to read
     * and write.
     */
    public static final int PERMISO_SOLO_LECTURA = 1;
    public static final int PERMISO_LECTURA_Y_ESCRITURA = 2;
}
