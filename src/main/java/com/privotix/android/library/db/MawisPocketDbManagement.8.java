/*
 * Keeps element, permission and outgoing-frame data in a local SQLite database through one static
 * SQLiteDatabase that every instance shares. Lookups on MGR_ELEMENTOS report whether a
 * transponder, sensor or lock code is already held by an element, and build a short label for the
 * holder. Update methods clear those codes. The save methods build a frame string with
 * MobaSoapStrings, using values from MawisPocketPreferences and the model objects passed in, then
 * append that string to TO_COMMIN. Every method catches all exceptions, reports them through
 * addError and returns a neutral value (false, "", null or nothing), so callers cannot tell a
 * failure from an absent row.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.permisos.PermisoUsuario;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.ws.MobaSoapStrings;

/**
 * Extends MobaBaseClass for log and addError. It holds no instance state, so every instance reads
 * and writes the same static db.
 */
public class MawisPocketDbManagement extends MobaBaseClass {

    /**
     * Log tag passed to log() by the two remove methods.
     */
    private static final String TAG;

    /**
     * Static, so one connection serves every instance. It must refer to an open database;
     * otherwise each call's NullPointerException is caught and reported like any other failure.
     */
    private static SQLiteDatabase db;

    /**
     * Reports whether any MGR_ELEMENTOS row already carries the given transponder code in
     * ELE_TRA_CODIGO. Returns false both when no row matches and when the query fails.
     */
    public boolean isTransponderInDbWithElement(final String tag) {
        try {
            // The code goes through MobaSqlUtil.replaceComillasSimples and is placed inside a
            // quoted literal rather than bound as a parameter.
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(tag) + "'",

                    null);

            // The result rests on getCount alone, and the cursor is closed on each return path
            // before leaving.
            cur.moveToFirst();
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // The report carries the table, this method's name, the code searched for and its
            // column, plus the exception text; the exception is then swallowed.
            addError("MGR_ELEMENTOS", "isTransponderInDbWithElement", "", tag, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Same check as isTransponderInDbWithElement, but against ELE_SEN_CODIGO for a sensor code.
     * Returns false on no match or on error.
     */
    public boolean isSensorInDbWithElement(final String sensor) {
        try {
            // The sensor code is embedded in a quoted literal after
            // MobaSqlUtil.replaceComillasSimples, as in the transponder check.
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(sensor) + "'",
                    null);

            cur.moveToFirst();
            if (cur.getCount() > 0) {
                cur.close();
                return true;
            }
            cur.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isSensorInDbWithElement", "", sensor, "ELE_SEN_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Decides whether a lock code in ELE_CER_CODIGO is already in use. With no current element,
     * any match counts. With one, only a match on another element counts, so re-saving an element
     * with its own lock reports no clash. Unlike the transponder and sensor checks, this one binds
     * the code as a query parameter.
     */
    public boolean isWastelockInDataBase(final String wastelock, final PocketElemento currentPocketElemento) {
        try {
            boolean result = false;
            // String.valueOf turns a null code into the text "null", so a null argument searches
            // for that literal instead of failing.
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_CER_CODIGO = ?",
                    new String[]{String.valueOf(wastelock)});

            // The count is read before the cursor moves. With zero rows, moveToFirst returns false
            // and the cursor has no current row.
            int count = cur.getCount();

            cur.moveToFirst();
            // No element is being edited, so any row holding the code means the code is taken.
            if (currentPocketElemento == null) {
                if (count > 0) {
                    result = true;
                }
                cur.close();
                return result;
            } else {
                // The lock only counts as taken when it belongs to another element
                if (count > 0 && currentPocketElemento.getEle_app_id() !=  cur.getInt(0)) {
                    result = true;
                    cur.close();
                    return result;
                }
                cur.close();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "isWastelockInDataBase", "", "" + wastelock, "ELE_CER_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Builds a label for the element holding a transponder code by joining columns 4 and 3 of the
     * first matching row with " - ". The result is an empty string both when nothing matches and
     * when the query fails.
     */
    public String getElementInfoFromTransponder(final String tag) {
        try {
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_TRA_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(tag) + "'",

                    null);

            cur.moveToFirst();
            if (cur.getCount() > 0) {
                // Indexes follow the column order of SELECT * on MGR_ELEMENTOS, so a schema change
                // shifts them. For example, column 4 "A" and column 3 "B" give "A - B".
                String elemento = cur.getString(4) + " - " + cur.getString(3);
                cur.close();
                return elemento;
            }
            cur.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementInfoFromTransponder", "", tag, "ELE_TRA_CODIGO", e.toString());
            return "";
        }
    }

    /**
     * Sensor counterpart of getElementInfoFromTransponder. It matches ELE_SEN_CODIGO and builds
     * the same column 4 " - " column 3 label, or "" on no match or error.
     */
    public String getElementInfoFromSensor(final String sensor) {
        try {
            Cursor cur = db.rawQuery("SELECT * FROM MGR_ELEMENTOS WHERE ELE_SEN_CODIGO = '"
                            + MobaSqlUtil.replaceComillasSimples(sensor) + "'",
                    null);

            cur.moveToFirst();
            if (cur.getCount() > 0) {
                String elemento = cur.getString(4) + " - " + cur.getString(3);
                cur.close();
                return elemento;
            }
            cur.close();
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "getElementInfoFromSensor", "", sensor, "ELE_SEN_CODIGO", e.toString());
            return "";
        }
    }

    /**
     * Detaches a transponder code from every element row holding it by setting ELE_TRA_CODIGO to
     * an empty string. Returns true whenever the statement runs, even if no row matched. Returns
     * false only when building or executing the statement throws.
     */
    public boolean removeEleTransponderFromElemento(final String tag) {
        try {
            String query = "UPDATE MGR_ELEMENTOS SET ELE_TRA_CODIGO = ''  WHERE ELE_TRA_CODIGO = '"
                    + MobaSqlUtil.replaceComillasSimples(tag) + "'";
            // Logged before the update, so the message appears even if execSQL then fails.
            log(TAG, "Eliminar tag de elemento TAG = " + tag);
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "removeEleTransponderFromElemento", "", tag, "ELE_TRA_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Sensor counterpart that empties ELE_SEN_CODIGO on all rows holding the code. True means the
     * statement ran, not that a row changed.
     */
    public boolean removeEleSensorFromElemento(final String sensor) {
        try {
            String query = "UPDATE MGR_ELEMENTOS SET ELE_SEN_CODIGO = '' WHERE ELE_SEN_CODIGO = '"
                    + MobaSqlUtil.replaceComillasSimples(sensor) + "'";
            log(TAG, "Eliminar sensor de elemento SENSOR = " + sensor);
            db.execSQL(query);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "removeEleSensorFromElemento", "", sensor, "ELE_SEN_CODIGO", e.toString());
            return false;
        }
    }

    /**
     * Looks up a permission row by its clave and wraps the first matching row in a PermisoUsuario.
     * Null is returned both when no row exists and when the query fails, so a null result does not
     * tell the two apart.
     */
    public PermisoUsuario getPermiso(final String permisoString) {
        try {
            PermisoUsuario permiso;
            String query = "SELECT * FROM PERMISOS WHERE clave = ?";

            // The key is bound as a parameter; String.valueOf maps a null key to the text "null".
            Cursor c =  db.rawQuery(query, new String[]{String.valueOf(permisoString)});

            if (c.getCount() > 0 ){
                // The cursor is placed on the first row before the PermisoUsuario constructor
                // reads it and is closed right after, so the constructor must copy whatever it
                // needs.
                c.moveToFirst();
                permiso = new PermisoUsuario(c);
                c.close();
                return permiso;
            } else {
                c.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addError("PERMISOS", "getPermiso", "", "" + permisoString, "clave", e.toString());
            return null;
        }
    }

    /**
     * Builds the frame from getTramaAltaTransponder using the loadSyncUltimoCambioLocal value, the
     * stored user and the tag, then appends it to TO_COMMIN. Unlike the other save methods, it
     * passes no IMEI or formatted date to the frame builder; only the inserted row gets the time.
     */
    public void saveTramaTransponderToCommIn(final Context context, final String tag) {
        try {
            // One timestamp feeds both COMMIN_TIMESTAMP (milliseconds) and the COMMIN_FECHA text
            // from MobaDateUtil.getDateMseconds, so both columns describe the same instant.
            long timestamp = System.currentTimeMillis();

            // Queue the frame in TO_COMMIN as pending (estado 0)
            String trama = MobaSoapStrings.getInstance().getTramaAltaTransponder(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context), tag);
            // COMMIN_TIPO is always stored as an empty string. The three placeholders are bound in
            // timestamp, date, frame order.
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            // Failures are reported and swallowed, and the method returns normally either way, so
            // the caller gets no sign that the frame was not queued.
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaTransponderToCommIn", "", tag, "ELE_TRA_CODIGO", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAsignacion, pairing a QR reading with a tag reading. The same
     * formatted timestamp goes into both the frame and COMMIN_FECHA.
     */
    public void saveTramaAsignacion(final Context context, final String dataQr, final String dataTag) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAsignacion(
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), dataQr, dataTag);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // Recorded under the label saveTramaAsignacionElementos, with the QR and tag values
            // joined by a slash, e.g. "Q1/T1".
            addError("TO_COMMIN", "saveTramaAsignacionElementos", "", dataQr + "/" + dataTag, "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAsignacionLlaves, which combines a QR reading, an NFC reading
     * and the site GUID. Uses the same pending-row insert as saveTramaAsignacion.
     */
    public void saveTramaAsignacionLlaves(Context context, String dataQr, String dataNfc, String sitioGuid) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAsignacionLlaves(MawisPocketPreferences.loadUser(context),
                            MawisPocketPreferences.loadImei(context),
                            MobaDateUtil.getDateMseconds(timestamp), dataQr, dataNfc, sitioGuid);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // Errors carry the QR and NFC values joined by a slash.
            addError("TO_COMMIN", "saveTramaAsignacionLlaves", "", dataQr + "/" + dataNfc, "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAsignacionPaqueteBolsas for a bag pack code and a site, which
     * is given both as a GUID and as a numeric id.
     */
    public void saveTramaAsignacionPaqueteBolsas(Context context, String bagPackCode, String sitioGuid, int sitioId) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAsignacionPaqueteBolsas(MawisPocketPreferences.loadUser(context),
                    MawisPocketPreferences.loadImei(context),
                    MobaDateUtil.getDateMseconds(timestamp), bagPackCode, sitioGuid, sitioId);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAsignacionPaqueteBolsas", "", bagPackCode, "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaEdicionCliente for the passed PocketCliente. This method
     * writes only to TO_COMMIN and leaves the local client data untouched.
     */
    public void saveTramaModificarClienteToCommIn(final Context context, final PocketCliente pocketCliente) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionCliente(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketCliente);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaModificarClienteToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues an element edit frame. It forwards the stored element and its site as read from the
     * database, the edited element, the new destination site (GUID and id) and the transponder,
     * sensor and lock codes, unchanged, to getTramaEdicionElemento.
     */
    public void saveTramaModificarElementoToCommIn(final Context context, final PocketElemento pocketElementoFromDatabase, final PocketSitio pocketSitioElementoFromDatabase,
                                                  final PocketElemento pocketElemento, String sitioNuevoDestinoGuid, int sitioNuevoDestinoId, String codigoTransponder, String codigoSensor,
                                                   String codigoCerradura) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                        MawisPocketPreferences.loadUser(context),
                                                                        MawisPocketPreferences.loadImei(context),
                                                                        MobaDateUtil.getDateMseconds(timestamp),
                                                                        pocketElementoFromDatabase, pocketSitioElementoFromDatabase, pocketElemento,
                                                                        sitioNuevoDestinoGuid, sitioNuevoDestinoId, codigoTransponder, codigoSensor, codigoCerradura);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaModificarElementoToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaEdicionElementoTicketRetirada for an element, a site given by
     * GUID and id, and a tag and sensor code.
     */
    public void saveTramaModificarElementoTicketRetiradaToCommIn(final Context context, final PocketElemento pocketElemento, final String sitioGuid,
                                                                 final int sitioId, final String tag, final String sensor) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionElementoTicketRetirada(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                        MawisPocketPreferences.loadUser(context),
                                                                        MawisPocketPreferences.loadImei(context),
                                                                        MobaDateUtil.getDateMseconds(timestamp),
                                                                        pocketElemento, sitioGuid, sitioId, tag, sensor);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // Recorded under the label saveTramaModificarElementoToCommIn, the same label the
            // general element edit uses, so log entries from the two methods look alike.
            addError("TO_COMMIN", "saveTramaModificarElementoToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaEdicionSitio. The owning client is passed as a GUID and a
     * numeric id alongside the PocketSitio.
     */
    public void saveTramaModificarSitioToCommIn(final Context context, final PocketSitio pocketSitio, String clienteGuid, int clienteId) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaEdicionSitio(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp),
                                                                pocketSitio, clienteGuid, clienteId);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaModificarSitioToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAltaCliente for the given PocketCliente. Only TO_COMMIN is
     * written.
     */
    public void saveTramaAltaClienteToCommIn(final Context context, final PocketCliente pocketCliente) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAltaCliente(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketCliente);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAltaClienteToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAltaElemento for an element on the given site, with its
     * transponder, sensor and lock codes. Nothing is written to MGR_ELEMENTOS here.
     */
    public void saveTramaAltaElementoToCommIn(final Context context, final PocketElemento pocketElemento, String sitioGuid, int sitioId, String codigoTransponder,
                                               String codSensor, String codigoCerradura) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAltaElemento(
                                                                MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp),
                                                                pocketElemento, sitioGuid, sitioId, codigoTransponder, codSensor, codigoCerradura);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAltaElementoToCommIn", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaBajaElemento for an element and its site. Only TO_COMMIN
     * changes.
     */
    public void saveTramaBajaElemento(final Context context, final PocketElemento pocketElemento, final PocketSitio pocketSitio) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaBajaElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context), MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketElemento, pocketSitio);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // The element's getEle_app_id() is logged as the failing value, under column
            // ELE_APP_ID.
            addError("TO_COMMIN", "saveTramaBajaElemento", "", "" + pocketElemento.getEle_app_id(), "ELE_APP_ID", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaSustitucionElemento. It describes the outgoing element and its
     * site, the incoming element and its site, and the new destination of the outgoing element as
     * a GUID and id.
     */
    public void saveTramaSustituirElemento(final Context context, final PocketElemento pocketElementoSustituido, final PocketElemento pocketElementoSustituto,
                                           final PocketSitio sitioElementoSaliente, final PocketSitio sitioElementoEntrante,
                                           String guidSitioNuevoDestinoSustituido, int idSitioNuevoDestinoSustituido) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaSustitucionElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context), MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), pocketElementoSustituido, pocketElementoSustituto,
                                                                sitioElementoSaliente, sitioElementoEntrante, guidSitioNuevoDestinoSustituido, idSitioNuevoDestinoSustituido);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            // The outgoing element's getEle_app_id() is logged as the failing value.
            addError("TO_COMMIN", "saveTramaSustituirElemento", "", "" + pocketElementoSustituido.getEle_app_id(), "ELE_APP_ID", e.toString());
        }
    }

    /**
     * Queues the server side of a lock removal by reusing the element edit frame. It passes no
     * stored element or site, no new destination (null GUID, id -1), and null transponder and
     * sensor codes. The local column is cleared separately by eliminarCerraduraElemento, and
     * neither method calls the other.
     */
    public void saveTramaEliminarCerraduraElemento(final Context context, final PocketElemento pocketElemento) {
        try {
            long timestamp = System.currentTimeMillis();

            // An edit frame with an empty lock code removes the lock from the element
            String trama = MobaSoapStrings.getInstance().getTramaEdicionElemento(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                                MawisPocketPreferences.loadUser(context),
                                                                MawisPocketPreferences.loadImei(context),
                                                                MobaDateUtil.getDateMseconds(timestamp), null, null,
                                                                pocketElemento, null, -1, null, null, "");
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaEliminarCerraduraElemento", "", "", "", e.toString());
        }
    }

    /**
     * Empties ELE_CER_CODIGO on the row whose ELE_ID equals getEle_id(). This keys on ELE_ID,
     * while isWastelockInDataBase compares getEle_app_id() with column 0. A missing row is not an
     * error, and a null element is caught and reported like any other failure.
     */
    public void eliminarCerraduraElemento(final PocketElemento pocketElemento) {
        try {
            String query = "UPDATE MGR_ELEMENTOS SET ELE_CER_CODIGO = ''"
                    + " WHERE ELE_ID = " + pocketElemento.getEle_id();
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
            addError("MGR_ELEMENTOS", "eliminarCerraduraElemento", "", "", "", e.toString());
        }
    }

    /**
     * Queues the frame from getTramaAltaSitio for a site under the client given by GUID and id.
     * Like every save method, it reports and swallows failures.
     */
    public void saveTramaAltaSitioToCommIn(final Context context, final PocketSitio pocketSitio, String clienteGuid, int clienteId) {
        try {
            long timestamp = System.currentTimeMillis();

            String trama = MobaSoapStrings.getInstance().getTramaAltaSitio(MawisPocketPreferences.loadSyncUltimoCambioLocal(context),
                                                            MawisPocketPreferences.loadUser(context), MawisPocketPreferences.loadImei(context),
                                                            MobaDateUtil.getDateMseconds(timestamp), pocketSitio, clienteGuid, clienteId);
            String query = "INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (?,?,'',?,0)";

            db.execSQL(query, new Object[]{timestamp, MobaDateUtil.getDateMseconds(timestamp), trama});
        } catch (Exception e) {
            e.printStackTrace();
            addError("TO_COMMIN", "saveTramaAltaSitioToCommIn", "", "", "", e.toString());
        }
    }

}
