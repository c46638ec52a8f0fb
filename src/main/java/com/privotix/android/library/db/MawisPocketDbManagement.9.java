/*
 * Keeps an outgoing queue of text frames in the SQLite table TO_COMMIN, together with local
 * cleanup of the synced master tables and some per-screen session state. Each save method builds
 * one frame through MobaSoapStrings, from its arguments plus user and IMEI read from
 * MawisPocketPreferences, and inserts it with state 0. A sender can then check the queue, read a
 * bounded batch of state-0 frames, move them to another state with setEstadoToCommIn, and later
 * purge the state-1 rows. Every method uses the one static database handle, so it must be open
 * before any call.
 */
package com.privotix.android.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.model.pocket.PocketDatoDinamico;
import com.privotix.android.library.model.pocket.PocketEstadoTicket;
import com.privotix.android.library.model.pocket.PocketTicket;
import com.privotix.android.library.model.pocket.PocketTipo;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.tags.Elemento;
import com.privotix.android.library.utils.MobaDateUtil;
import com.privotix.android.library.utils.MobaDirectoryUtil;
import com.privotix.android.library.ws.MobaSoapStrings;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MawisPocketDbManagement extends MobaBaseClass {

	private static final String TAG;
	/**
	 * Static, so every instance and the static deleteElemento share the same connection.
	 */
	private static SQLiteDatabase db;
	/**
	 * Inserts one frame for a service done at a read tag. Any failure, including building the
	 * frame, is caught, printed and logged through addError with the tag code, so callers never
	 * see an exception and no row is written.
	 */
	public void saveTramaRealizarServicio(Context c, PocketTipo tipo, float latitud, float longitud, String codigoTag, ArrayList<PocketDatoDinamico> arrayDatos) {
		try {
			// One clock reading feeds both the COMMIN_TIMESTAMP column and the date text, so the
			// two always describe the same instant.
			long timestamp = System.currentTimeMillis();
			// The long timestamp is concatenated into the SQL while the date and the frame go
			// through bind arguments. COMMIN_TIPO is always stored as an empty string and
			// COMMIN_ESTADO as 0, the state the pending-frame queries select.
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaRealizarServicio(MawisPocketPreferences.loadSyncUltimoCambioLocal(c), MawisPocketPreferences.loadUser(c),
							MawisPocketPreferences.loadImei(c), MobaDateUtil.getDateMseconds(timestamp), tipo.getId(), latitud, longitud, codigoTag, arrayDatos) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaRealizarServicio", "", "" + codigoTag, "", e.toString());
		}
	}

	/**
	 * Same insert as saveTramaRealizarServicio, but the element is identified by GUID and numeric
	 * id instead of a tag code; the error log entry carries no identifier.
	 */
	public void saveTramaRealizarServicioSinTag(Context c, PocketTipo tipo, float latitud, float longitud, String guidElemento, int idElemento, ArrayList<PocketDatoDinamico> arrayDatos) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaRealizarServicioSinTag(MawisPocketPreferences.loadSyncUltimoCambioLocal(c), MawisPocketPreferences.loadUser(c),
							MawisPocketPreferences.loadImei(c), MobaDateUtil.getDateMseconds(timestamp), tipo.getId(), latitud, longitud, guidElemento, idElemento, arrayDatos) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaRealizarServicioSinTag", "", "", "", e.toString());
		}
	}

	/**
	 * Queues the special-event frame that carries the device configuration. Unlike the other save
	 * methods it has no try/catch, so a database or frame-building exception reaches the caller.
	 */
	public void saveTramaEventoEspecialToDb(Context context, String codigoUsuario, String password, String IMEI, String releaseApp, boolean autoSelectCliente, boolean autoSelectSitio,
			boolean autoSelectElemento, boolean fotoTicketObligatoria, String tiposElementosActivos, String periodoEnvioBackground, String periodoConsultaNovedades,
			String periodoRefrescoGps, String periodoRefrescoBluetooth, String limiteTramasEnvio, String readerDevice, boolean permitirBajaElemento, boolean uhfTagSwipeBytes,
			String uhfTagLength, String uhfTagOffset, String backgroundSynHours, boolean downloadBagPack) {
		long timestamp = System.currentTimeMillis();
		// The frame date is built from a second clock reading converted to whole seconds via
		// getDateSeconds, so it can differ slightly from COMMIN_FECHA, which comes from the
		// millisecond timestamp.
		db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
				new Object[] { MobaDateUtil.getDateMseconds(timestamp), getTramaEventoEspecial(context, codigoUsuario, password, IMEI, MobaDateUtil.getDateSeconds(System.currentTimeMillis()/1000), releaseApp, autoSelectCliente,
				autoSelectSitio, autoSelectElemento, fotoTicketObligatoria, tiposElementosActivos, periodoEnvioBackground, periodoConsultaNovedades, periodoRefrescoGps, periodoRefrescoBluetooth,
						limiteTramasEnvio, readerDevice, permitirBajaElemento, uhfTagSwipeBytes, uhfTagLength, uhfTagOffset, backgroundSynHours, downloadBagPack) });
	}

	/**
	 * Only forwards its arguments in the same order to MobaSoapStrings; the permitirBajaElemento
	 * value arrives here as bajaElementoStock.
	 */
	private String getTramaEventoEspecial(Context context, String codigoUsuario, String password, String IMEI, String date, String releaseApp, boolean autoSelectCliente, boolean autoSelectSitio,
			boolean autoSelectElemento, boolean fotoTicketObligatoria, String tiposElementosActivos, String periodoEnvioBackground, String periodoConsultaNovedades, String periodoRefrescoGps,
			String periodoRefrescoBluetooth, String limiteTramasEnvio, String readerDevice, boolean bajaElementoStock, boolean uhfTagSwipeBytes, String uhfTagLength, String uhfTagOffset,
					String backgroundSynHours, boolean downloadBagPack) {
		return MobaSoapStrings.getInstance().getTramaEventoEspecialPocket(context, codigoUsuario, password, IMEI, date, releaseApp, autoSelectCliente, autoSelectSitio, autoSelectElemento,
						fotoTicketObligatoria, tiposElementosActivos, periodoEnvioBackground, periodoConsultaNovedades, periodoRefrescoGps, periodoRefrescoBluetooth, limiteTramasEnvio,readerDevice,
						bajaElementoStock, uhfTagSwipeBytes, uhfTagLength, uhfTagOffset, backgroundSynHours, downloadBagPack);
	}

	/**
	 * Queues the route-open frame. Unlike the service frames, the date is supplied by the caller
	 * rather than taken from the clock.
	 */
	public void saveTramaAbrirRutaToCommIn(Context c, String rutaId, int operarioId, float latitud, float longitud, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaAbrirRuta(MawisPocketPreferences.loadImei(c), rutaId, operarioId, latitud, longitud,
							MawisPocketPreferences.loadUser(c), fecha) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaAbrirRutaToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Queues the route-close frame with the caller-supplied date; the row itself is still stamped
	 * with the current time.
	 */
	public void saveTramaCerrarRutaToCommIn(Context c, String rutaId, float latitud, float longitud, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaCerrarRuta(MawisPocketPreferences.loadImei(c), rutaId, latitud, longitud, MawisPocketPreferences.loadUser(c), fecha) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaCerrarRutaToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Queues a ticket creation. Each site and element is passed both as a numeric id and as a
	 * temporary id, and the builder receives them in temp-id-then-id order, the reverse of this
	 * method's parameters.
	 */
	public void saveTramaAltaTicketToCommIn(Context c, String rutaId, PocketTicket ticket, int sitId, String sitTempId, int eleId, String eleTempId, int sitAdicionalId, String sitAdicionalTempId,
			int eleAdicionalId, String eleAdicionalTempId, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaAltaTicket(MawisPocketPreferences.loadImei(c), rutaId, ticket, fecha, MawisPocketPreferences.loadUser(c), sitTempId, sitId,
							eleTempId, eleId, sitAdicionalTempId, sitAdicionalId, eleAdicionalTempId, eleAdicionalId) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaAltaTicketToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Same argument shape as the ticket creation frame, but built with getTramaEdicionTicket.
	 */
	public void saveTramaEdicionTicketToCommIn(Context c, String rutaId, PocketTicket ticket, int sitId, String sitTempId, int eleId, String eleTempId, int ticketAdicionalSitio, String sitAdicionalTempId,
			int ticketAdicionalElemento, String eleAdicionalTempId, String fecha) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaEdicionTicket(MawisPocketPreferences.loadImei(c), rutaId, ticket, fecha, MawisPocketPreferences.loadUser(c), sitTempId, sitId,
					eleTempId, eleId, sitAdicionalTempId, ticketAdicionalSitio, eleAdicionalTempId, ticketAdicionalElemento) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaEdicionTicketToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Queues the frame announcing a ticket photo; only the file name and capture date go into the
	 * frame.
	 */
	public void saveTramaFotoTicketToCommIn(Context c, String rutaId, PocketTicket ticket, String nombreFoto, String fechaToma) {
		try {
			long timestamp = System.currentTimeMillis();
			db.execSQL("INSERT INTO TO_COMMIN (COMMIN_TIMESTAMP,COMMIN_FECHA,COMMIN_TIPO,COMMIN_TRAMA,COMMIN_ESTADO) VALUES (" + timestamp + ",?,'',?,0)",
					new Object[] { MobaDateUtil.getDateMseconds(timestamp), MobaSoapStrings.getInstance().getTramaFotoTicket(MawisPocketPreferences.loadImei(c), rutaId, ticket, nombreFoto, fechaToma, MawisPocketPreferences.loadUser(c)) });
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "saveTramaFotoTicketToCommIn", "", "", "", e.toString());
		}
	}

	public void readAllTramasPendientes() {
		try {
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN", null);
			cursorTamas.moveToFirst();
			for (int i = 0; i < cursorTamas.getCount(); i++) {
				cursorTamas.moveToNext();
			}
			cursorTamas.close();
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "readAllTramasPendientes", "", "", "", e.toString());
		}
	}

	/**
	 * Returns true when at least one state-0 row exists. On error it returns false, which a caller
	 * cannot tell apart from an empty queue.
	 */
	public boolean hayTramasPendientesDeEnvio() {
		try {
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0", null);
			log(TAG, "--++ HAY " + cursorTamas.getCount() + " TRAMAS PENDIENTES DE ENVÍO ++--");
			if (cursorTamas.getCount() > 0) {
				cursorTamas.close();
				return true;
			} else {
				cursorTamas.close();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "hayTramasPendientesDeEnvio", "", "0", "COMMIN_ESTADO", e.toString());
			return false;
		}
	}

	/**
	 * Buckets every row whose state is not 1 (state 0 plus any other value set through
	 * setEstadoToCommIn) into three levels, for example 0 rows gives 0, 7 rows gives 1, 11 rows
	 * gives 2. Errors also give 0.
	 */
	public int getCountValueTramasPendientesDeEnvio() {
		try {
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  != 1", null);
			log(TAG, "--++ HAY " + cursorTamas.getCount() + " TRAMAS PENDIENTES DE ENVÍO UPDATE IMAGE ++--");
			if (cursorTamas.getCount() > 0 && cursorTamas.getCount() <= 10) {
				cursorTamas.close();
				return 1;
			} else if (cursorTamas.getCount() > 10) {
				cursorTamas.close();
				return 2;
			} else {
				cursorTamas.close();
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "getCountValueTramasPendientesDeEnvio", "", "!= 1", "COMMIN_ESTADO", e.toString());
			return 0;
		}
	}

	/**
	 * Returns the frame strings of up to the configured limit of state-0 rows, in the order the
	 * query returns them. With 25 pending and a limit of 10 it returns 10 strings; with 4 pending
	 * it returns all 4.
	 */
	public ArrayList<String> getArrayTramasToCommIn(Context context) {
		try {
			ArrayList<String> arrayStrings = new ArrayList<String>();
			Cursor cursorTamas = db.rawQuery("SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO = 0", null);
			// Starts from the full count and is lowered only when the count exceeds the limit from
			// preferences, so a limit of 0 yields an empty list whenever frames exist.
			int tramasLoop = cursorTamas.getCount();
			if (cursorTamas.getCount() > MawisPocketPreferences.loadCantidadLimiteTramasEnvio(context)) {
				log(TAG, "Hay más de " + MawisPocketPreferences.loadCantidadLimiteTramasEnvio(context) + " tramas pendientes de envío");
				tramasLoop = MawisPocketPreferences.loadCantidadLimiteTramasEnvio(context);
			}
			cursorTamas.moveToFirst();
			for (int i = 0; i < tramasLoop; i++) {
				// Column index 4 of the SELECT * row is what is returned as the frame text for
				// each entry.
				arrayStrings.add(cursorTamas.getString(4));
				cursorTamas.moveToNext();
			}
			cursorTamas.close();
			return arrayStrings;
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "getArrayTramasToCommIn", "", "0", "COMMIN_ESTADO", e.toString());
			// An empty list is returned on failure, so callers always get a non-null result.
			return new ArrayList<String>();
		}
	}

	/**
	 * Moves rows from one state to another, for example from 0 to a sending state and then to 1
	 * once sent. A limite of 0 or less adds no LIMIT clause, so every matching row changes.
	 */
	public void setEstadoToCommIn(int estadoActual, int estadoNuevo, int limite) {
		try {
			String query = "SELECT * FROM TO_COMMIN WHERE COMMIN_ESTADO  = " + estadoActual;
			if (limite > 0) {
				query = query + " LIMIT " + limite;
			}
			Cursor cursorTamas = db.rawQuery(query, null);
			if (cursorTamas.getCount() > 0) {
				cursorTamas.moveToFirst();
				for (int i = 0; i < cursorTamas.getCount(); i++) {
					// Each row is updated by the id read from column 0 of the cursor, one UPDATE
					// per row rather than a single statement.
					db.execSQL("UPDATE TO_COMMIN SET COMMIN_ESTADO = " + estadoNuevo + " WHERE COMMIN_ID = " + cursorTamas.getInt(0));
					cursorTamas.moveToNext();
				}
			}
			cursorTamas.close();
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "setEstadoToCommIn", "", "" + estadoActual, "COMMIN_ESTADO", e.toString());
		}
	}

	/**
	 * Resets the local copy to a first-sync condition: clears the master tables and ERRORES, drops
	 * only already-sent frames so that pending ones survive, wipes downloaded files and clears the
	 * sync markers in preferences. Because all steps share one try block, the first failing delete
	 * skips every step after it.
	 */
	public void deleteAllPocketDBData(Context context) {
		try {
			db.delete("MGR_TIPPERSONA", null, null);
			db.delete("MGR_TIPSITIO", null, null);
			db.delete("MGR_CLASES", null, null);
			db.delete("MGR_CATEGORIAS", null, null);
			db.delete("MGR_TIPRESIDUO", null, null);
			db.delete("MGR_ATRIBUTOS", null, null);
			db.delete("MGR_TIPSERVICIO", null, null);
			db.delete("MGR_TICKET_MOD", null, null);
			db.delete("MGR_TIPTICKET", null, null);
			db.delete("MGR_XCATTSR", null, null);
			db.delete("MGR_PERSONAS", null, null);
			db.delete("MGR_SITIOS", null, null);
			db.delete("MGR_ELEMENTOS", null, null);
			db.delete("MGR_ESTADOS_TICKET", null, null);
			db.delete("MGR_MOTIVOS_CAMBIO_ETI", null, null);
			db.delete("MGR_OPERARIOS", null, null);
			db.delete("MGR_POCKET_PARAMS", null, null);
			db.delete("MGR_TICKETS", null, null);
			db.delete("MGR_XTTICAT", null, null);
			db.delete("MGR_XTTICAT", null, null);
			db.delete("ERRORES", null, null);

			// Only state-1 rows are removed here; deleteAllToCommInData is the call that empties
			// the whole queue.
			deleteTramasEnviadasToCommIn();

			// Borramos los ficheros descargados de la Base de Datos
			deleteAllPocketDownloadedData();
			// Clearing these preferences together with setting the background sync value to 0
			// makes the next sync start from scratch, matching the emptied tables.
			MawisPocketPreferences.deleteSyncInicial(context);
			MawisPocketPreferences.deleteSyncBackground(context);
			MawisPocketPreferences.deleteSyncUltimoCambioLocal(context);
			MawisPocketPreferences.resetSyncContadores(context);
			MawisPocketPreferences.saveBackgroundSync(context, 0L);
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteAllPocketDBData", "", "", "", e.toString());
		}
	}

	/**
	 * Deletes the sync download path recursively and then asks MobaDirectoryUtil to create
	 * "MobaPocket"; failures are logged and not rethrown.
	 */
	public void deleteAllPocketDownloadedData() {
		try {
			MobaDirectoryUtil.deleteDirectory(new File(MobaBaseApplication.MOBA_POCKET_BASE_SYNC_PATH));
			MobaDirectoryUtil.createDirectory("MobaPocket");
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteAllPocketDownloadedData", "", "", "", e.toString());
		}
	}

	/**
	 * Empties any named table. The name is used as given and reported to addError if the delete
	 * fails.
	 */
	public void deleteTableData(String tableName) {
		try {
			db.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			addError(tableName, "deleteTableData", "", "", "", e.toString());
		}
	}

	/**
	 * Runs two independent deletes on MGR_TICKETS. The first removes every ticket whose state is
	 * neither the solved nor the cancelled state, whatever its date. The second removes any ticket
	 * whose state date is older than 24 hours.
	 */
	public void deleteTicket24h() {
		try {
			SimpleDateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
			// 86400000 ms is 24 × 60 × 60 × 1000, one day subtracted from the GMT timestamp.
			Date date = new Date(MobaDateUtil.getGmtTimestamp() - 86400000L);
			String dateBack24h = writeFormat.format(date);
			log(TAG, "--- Date -24h to delete tickets = " + dateBack24h);

			PocketEstadoTicket ticketEstadoClausurado = getEstadoTicket("ticket.estado.solucionado");
			PocketEstadoTicket ticketEstadoCancelado = getEstadoTicket("ticket.estado.cancelado");

			String query = "DELETE FROM MGR_TICKETS WHERE TIC_ETI_ID != " + ticketEstadoClausurado.getEti_id() + " AND TIC_ETI_ID != " + ticketEstadoCancelado.getEti_id();
			// The cutoff is compared as text. This orders correctly only because the stored dates
			// use the same fixed-width yyyy-MM-dd'T'HH:mm:ss.SSS'Z' pattern as the cutoff.
			String queryFecha = "DELETE FROM MGR_TICKETS WHERE TIC_FECHA_ESTADO < '" + dateBack24h + "'";

			db.execSQL(query);
			db.execSQL(queryFecha);

		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteTicket24h", "", "", "", e.toString());
		}
	}

	/**
	 * State 1 is the value treated as already sent, so these rows can be dropped without losing
	 * queued work.
	 */
	private void deleteTramasEnviadasToCommIn() {
		try {
			db.execSQL("DELETE FROM TO_COMMIN WHERE COMMIN_ESTADO = 1");
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteTramasEnviadasToCommIn", "", "", "", e.toString());
		}
	}

	/**
	 * Removes every queued frame, pending ones included.
	 */
	public void deleteAllToCommInData() {
		try {
			db.delete("TO_COMMIN", null, null);
		} catch (Exception e) {
			e.printStackTrace();
			addError("TO_COMMIN", "deleteAllToCommInData", "", "", "", e.toString());
		}
	}

	/**
	 * Static so it can be called without an instance; it uses the shared handle and matches on the
	 * app-side id ELE_APP_ID, not the server id.
	 */
	public static void deleteElemento(int eleAppId) {
		try {
			String query = "DELETE FROM MGR_ELEMENTOS WHERE ELE_APP_ID = " + eleAppId;
			db.execSQL(query);
		} catch (Exception e) {
			e.printStackTrace();
			addError("", "deleteElemento", "", "" + eleAppId, "ELE_APP_ID", e.toString());
		}
	}

	/**
	 * Per-instance selection state, not stored in the database; an empty string means no category
	 * is selected.
	 */
	private String codigoCategoria = "";

	public void resetCategoryId() {
		this.codigoCategoria = "";
	}

	public String getSelectedCategoryId() {
		return this.codigoCategoria;
	}

	public void setSelectedCategoryId(String categoryId) {
		this.codigoCategoria = categoryId;
	}

	/**
	 * Per-instance flag with no effect inside this class beyond its getter and setter.
	 */
	private boolean readTagsInARow = false;

	public boolean isReadTagsInARow() {
		return readTagsInARow;
	}

	public void setReadTagsInARow(boolean readTagsInARow) {
		this.readTagsInARow = readTagsInARow;
	}

	/**
	 * Reset explicitly by resetTagsAddedInThisSession; otherwise it only grows through addTag.
	 */
	private int tagsAddedInThisSession = 0;

	public void resetTagsAddedInThisSession() {
		this.tagsAddedInThisSession = 0;
	}

	/**
	 * Only increments the session counter; the element argument is not read.
	 */
	public void addTag(final Elemento elemento) {
		tagsAddedInThisSession++;
	}

	/**
	 * Returns the sort keyword with a leading space so it can be appended directly after an ORDER
	 * BY column.
	 */
	@SuppressWarnings("unused")
	private String getOrderString(boolean ordenAsc) {
		if (ordenAsc) {
			return " ASC";
		} else {
			return " DESC";
		}
	}

}
