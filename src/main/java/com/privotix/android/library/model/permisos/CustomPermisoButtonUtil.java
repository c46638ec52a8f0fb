/*
 * Builds the ordered footer button lists for the Elementos, Sitios, Clientes, Tickets and
 * Asignaciones screens. Each static method creates a new ArrayList and appends CustomPermisoButton
 * entries. Each entry pairs a dotted permission key with a label read from string resources
 * through the given Context and a drawable resource id, and always leaves the ImageView null. Some
 * methods take a boolean that picks between two sets or inserts one extra entry. Nothing is shared
 * between calls, so each caller gets its own list, and insertion order is the order the buttons
 * come back in.
 */
package com.privotix.android.library.model.permisos;

import android.content.Context;

import com.privotix.android.library.R;

import java.util.ArrayList;

public class CustomPermisoButtonUtil {


    /*************************************************************************
     * Elementos
     *************************************************************************/

    public static ArrayList<CustomPermisoButton> getButtonsElementoAlta(Context context, boolean isFormularioElementoFromQr) {
        // With isFormularioElementoFromQr true the list has three entries under the
        // pocket.elementoqr.nuevo prefix, btnAsignarTag before save and cancel. With false it has
        // only save and cancel under pocket.elemento.nuevo. Every getString call needs a non-null
        // context.
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        if (isFormularioElementoFromQr) {
            buttons.add(new CustomPermisoButton(null, "pocket.elementoqr.nuevo.btnAsignarTag", context.getString(R.string.btn_asignar_tag), R.drawable.btn_leer_tag_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elementoqr.nuevo.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elementoqr.nuevo.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        } else {
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.nuevo.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.nuevo.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        }
        return buttons;
    }

    /**
     * Same save-then-cancel pair as the non-QR branch of getButtonsElementoAlta, with the same
     * labels and drawables, but the keys sit under pocket.elemento.edicion so they differ from the
     * creation keys.
     */
    public static ArrayList<CustomPermisoButton> getButtonsElementoEdicion(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.elemento.edicion.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.elemento.edicion.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * isAltaMasiva true yields a single btnVerSitio entry; false yields seven entries, with
     * btnVerSitio sixth and btnDarDeBaja last. Both branches use the same key
     * pocket.elemento.consulta.btnVerSitio for that button, so it carries one key whichever branch
     * runs.
     */
    public static ArrayList<CustomPermisoButton> getButtonsElementoConsulta(Context context, boolean isAltaMasiva) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        if (isAltaMasiva){
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnVerSitio", context.getString(R.string.btn_ver_sitio), R.drawable.btn_sitio_selector));
        }else {
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnEditar", context.getString(R.string.btn_editar), R.drawable.btn_edit_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnRealizarServicio", context.getString(R.string.btn_realizar_servicio), R.drawable.btn_service_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnCrearIncidencia", context.getString(R.string.btn_crear_incidencia), R.drawable.btn_new_ticket_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnSustituir", context.getString(R.string.btn_sustituir), R.drawable.btn_replace_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnInfoAdicional", context.getString(R.string.additional_info), R.drawable.btn_information_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnVerSitio", context.getString(R.string.btn_ver_sitio), R.drawable.btn_sitio_selector));
            buttons.add(new CustomPermisoButton(null, "pocket.elemento.consulta.btnDarDeBaja", context.getString(R.string.btn_dar_de_baja), R.drawable.btn_element_baja_selector));
        }
        return buttons;
    }

    /*************************************************************************
     * Sitios
     *************************************************************************/

    public static ArrayList<CustomPermisoButton> getButtonsSitioAlta(Context context) {
        // Save then cancel for a new entry, keyed under pocket.sitio.nuevo.
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.nuevo.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.nuevo.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Same pair as getButtonsSitioAlta, but keyed under pocket.sitio.edicion.
     */
    public static ArrayList<CustomPermisoButton> getButtonsSitioEdicion(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.edicion.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.edicion.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Returns seven entries in a fixed order, from btnEditar to btnVerCliente. btnNuevoElemento
     * and btnNuevoElementoQr are distinct keys with distinct labels and drawables.
     * btnAsignacionMasiva shares its drawable with the first entry of getButtonsAltaMasiva.
     */
    public static ArrayList<CustomPermisoButton> getButtonsSitioConsulta(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnEditar", context.getString(R.string.btn_editar), R.drawable.btn_edit_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnCrearIncidencia", context.getString(R.string.btn_crear_incidencia), R.drawable.btn_new_ticket_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnNuevoElemento", context.getString(R.string.btn_nuevo_elemento), R.drawable.btn_element_new_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnNuevoElementoQr", context.getString(R.string.add_elemento_desde_qr), R.drawable.btn_new_element_qr_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnAsignacionMasiva", context.getString(R.string.btn_asignacion_masiva), R.drawable.btn_alta_masiva_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnVerElementos", context.getString(R.string.btn_ver_elementos), R.drawable.btn_elemento_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.sitio.consulta.btnVerCliente", context.getString(R.string.btn_ver_cliente), R.drawable.btn_cliente_selector));
        return buttons;
    }

    /*************************************************************************
     * Clientes
     *************************************************************************/

    public static ArrayList<CustomPermisoButton> getButtonsClienteAlta(Context context) {
        // Save then cancel, keyed under pocket.cliente.nuevo.
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.nuevo.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.nuevo.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Same pair as getButtonsClienteAlta, but keyed under pocket.cliente.edicion.
     */
    public static ArrayList<CustomPermisoButton> getButtonsClienteEdicion(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.edicion.btnGuardar", context.getString(R.string.guardar), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.edicion.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Three entries in a fixed order. btnNuevoSitio uses btn_selector_sitio_nuevo, the same
     * drawable as btnEntradaManual in getButtonsAsignacionDeElementosPaso1. btnVerSitios shares
     * btn_sitio_selector with the btnVerSitio entries of getButtonsElementoConsulta.
     */
    public static ArrayList<CustomPermisoButton> getButtonsClienteConsulta(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.consulta.btnEditar", context.getString(R.string.btn_editar), R.drawable.btn_edit_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.consulta.btnNuevoSitio", context.getString(R.string.btn_nuevo_sitio), R.drawable.btn_selector_sitio_nuevo));
        buttons.add(new CustomPermisoButton(null, "pocket.cliente.consulta.btnVerSitios", context.getString(R.string.btn_ver_sitios), R.drawable.btn_sitio_selector));
        return buttons;
    }

    /*************************************************************************
     * Tickets
     *************************************************************************/

    public static ArrayList<CustomPermisoButton> getButtonsTicketAlta(Context context, boolean isSolucionable) {
        // isSolucionable only inserts btnResolverTicket between create and cancel. True gives
        // three entries and false gives two, with btnCrearTicket always first and btnCancelar
        // always last.
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.nuevo.btnCrearTicket", context.getString(R.string.crear_ticket), R.drawable.btn_save_selector));
        if (isSolucionable) {
            buttons.add(new CustomPermisoButton(null, "pocket.ticket.nuevo.btnResolverTicket", context.getString(R.string.resolver_ticket), R.drawable.btn_ticket_close_selector));
        }
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.nuevo.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Four fixed entries. btnCancelarTicket and btnCancelar are different keys with different
     * labels and drawables: the first uses cancelar_ticket and the second the generic cancelar.
     */
    public static ArrayList<CustomPermisoButton> getButtonsTicketEdicion(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.edicion.btnResolverTicket", context.getString(R.string.resolver_ticket), R.drawable.btn_ticket_close_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.edicion.btnActualizarTicket", context.getString(R.string.actualizar_ticket), R.drawable.btn_ticket_update_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.edicion.btnCancelarTicket", context.getString(R.string.cancelar_ticket), R.drawable.btn_ticket_cancel_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.edicion.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Edit, resolve and update, in that order.
     */
    public static ArrayList<CustomPermisoButton> getButtonsTicketConsulta(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.consulta.btnEditar", context.getString(R.string.btn_editar), R.drawable.btn_edit_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.consulta.btnResolverTicket", context.getString(R.string.resolver_ticket), R.drawable.btn_ticket_close_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.consulta.btnActualizarTicket", context.getString(R.string.actualizar_ticket), R.drawable.btn_ticket_update_selector));

        return buttons;
    }

    /**
     * Same as getButtonsTicketConsulta minus btnResolverTicket. The remaining two entries keep
     * identical keys, labels and drawables, so both variants expose the same keys for edit and
     * update.
     */
    public static ArrayList<CustomPermisoButton> getButtonsTicketConsultaNoResoluble(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.consulta.btnEditar", context.getString(R.string.btn_editar), R.drawable.btn_edit_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.consulta.btnActualizarTicket", context.getString(R.string.actualizar_ticket), R.drawable.btn_ticket_update_selector));
        return buttons;
    }

    /**
     * Returns an empty list and never touches context, so it is the only method here that does not
     * need a non-null Context. Callers get zero buttons, not null.
     */
    public static ArrayList<CustomPermisoButton> getButtonsTicketConsultaNoResolubleNoButtons(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        return buttons;
    }

    /*************************************************************************
     * Asignaciones
     *************************************************************************/

    public static ArrayList<CustomPermisoButton> getButtonsAsignacionDeElementosPaso1(Context context) {
        // Three entries for the first step: btnSeleccionarSitio, btnScanQr and btnEntradaManual.
        // btnScanQr reuses the drawable of btnNuevoElementoQr in getButtonsSitioConsulta.
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnSeleccionarSitio", context.getString(R.string.seleccionar_sitio), R.drawable.btn_seleccionar_sitio_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnScanQr", context.getString(R.string.scanQR), R.drawable.btn_new_element_qr_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnEntradaManual", context.getString(R.string.entrada_manual), R.drawable.btn_selector_sitio_nuevo));
        return buttons;
    }

    /**
     * Single entry whose label is continuar but whose drawable is the save selector.
     */
    public static ArrayList<CustomPermisoButton> getButtonsAsignacionDeElementosPaso1ContinuarEntradaManual(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnContinuarEntradaManual", context.getString(R.string.continuar), R.drawable.btn_save_selector));
        return buttons;
    }

    /**
     * Single btnLeerTag entry, labelled from leer_transponder. It uses the same drawable as
     * btnAsignarTag in getButtonsElementoAlta.
     */
    public static ArrayList<CustomPermisoButton> getButtonsAsignacionDeElementosPaso2(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnLeerTag", context.getString(R.string.leer_transponder), R.drawable.btn_leer_tag_selector));
        return buttons;
    }

    /**
     * Cancel comes first and accept second, the reverse of the save-then-cancel order in the Alta
     * and Edicion lists. The accept entry uses the asignar label with the save drawable.
     */
    public static ArrayList<CustomPermisoButton> getButtonsAsignacionDeElementosPaso2ElementoExiste(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnAceptar", context.getString(R.string.asignar), R.drawable.btn_save_selector));
        return buttons;
    }

    /**
     * Keys name fixed slots, not positions. With showNewTicket false the list holds two entries,
     * btnFooter2 at index 0 and btnFooter3 at index 1. With true, btnFooter1 is added first,
     * giving three.
     */
    public static ArrayList<CustomPermisoButton> getButtonsListadoTickets(Context context, boolean showNewTicket) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        if (showNewTicket) {
            buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter1", context.getString(R.string.nuevo_ticket), R.drawable.btn_new_ticket_selector));
        }
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter2", context.getString(R.string.operarior), R.drawable.btn_operario_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter3", context.getString(R.string.cerrarRuta), R.drawable.btn_cerrar_ruta_selector));
        return buttons;
    }

    /**
     * Reuses btnFooter1 and btnFooter2 under pocket.asignaciones.elemento, the same keys as
     * getButtonsListadoTickets and getButtonsAltaMasiva, here with the continuar and cerrarRuta
     * labels. Anything keyed only on these strings cannot tell the three lists apart.
     */
    public static ArrayList<CustomPermisoButton> getButtonsListadoOperariosRouteOpen(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter1", context.getString(R.string.continuar), R.drawable.btn_continuar_ruta_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter2", context.getString(R.string.cerrarRuta), R.drawable.btn_close_selector));
        return buttons;
    }

    /**
     * One entry labelled abrirRuta. It is the only btnFooter key with the pocket.ticket.consulta
     * prefix; every other btnFooter key sits under pocket.asignaciones.elemento.
     */
    public static ArrayList<CustomPermisoButton> getButtonsListadoOperariosRouteClosed(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.ticket.consulta.btnFooter1", context.getString(R.string.abrirRuta), R.drawable.btn_abrir_ruta_selector));
        return buttons;
    }

    /**
     * Three footer slots, btnFooter1 to btnFooter3, for btn_nuevo_elementos, guardar_datos and
     * cancelar. They are the same key strings that getButtonsListadoTickets uses.
     */
    public static ArrayList<CustomPermisoButton> getButtonsAltaMasiva(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter1", context.getString(R.string.btn_nuevo_elementos), R.drawable.btn_alta_masiva_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter2", context.getString(R.string.guardar_datos), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnFooter3", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Save data then cancel. btnCancelar is the same key as the cancel entry of
     * getButtonsAsignacionDeElementosPaso2ElementoExiste.
     */
    public static ArrayList<CustomPermisoButton> getButtonsAltaMasivaClasesCategorias(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnGuardarDatos", context.getString(R.string.guardar_datos), R.drawable.btn_save_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnCancelar", context.getString(R.string.cancelar), R.drawable.btn_cancel_selector));
        return buttons;
    }

    /**
     * Apply then clear filters, keyed under pocket.asignaciones.elemento like the assignment
     * lists.
     */
    public static ArrayList<CustomPermisoButton> getButtonsFiltros(Context context) {
        ArrayList<CustomPermisoButton> buttons = new ArrayList<>();
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnAplicarFiltros", context.getString(R.string.aplicar_filtros), R.drawable.btn_filtrar_selector));
        buttons.add(new CustomPermisoButton(null, "pocket.asignaciones.elemento.btnLimpiarFiltros", context.getString(R.string.limpiar_filtros), R.drawable.btn_limpiar_filtros_selector));
        return buttons;
    }
}
