/*
 * Screen for choosing the classes of a site, built on the GPS base, with two modes chosen by
 * isPocket. Pocket mode reads classes from a local database and returns the edited list to the
 * caller as the activity result; start mode loads classes through a web service and saves the site
 * with the last saved location. It blocks the base start and stop, starts location on the first
 * resume and stops it only in onDestroy, so location keeps running while paused. Save and cancel
 * may open dialogs whose request codes onDialogPositiveClick dispatches. Subclasses fill the list
 * in initListaClasesPocket and initListaClasesStart.
 */
package com.privotix.android.library.activity.list;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.gps.MobaGpsActivity;
import com.privotix.android.library.adapters.MobaClasesAdapter;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.location.v2.APELocationManager;
import com.privotix.android.library.model.permisos.CustomPermisoButton;
import com.privotix.android.library.model.permisos.CustomPermisoButtonUtil;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.pocket.PocketCliente;
import com.privotix.android.library.model.pocket.PocketSitio;
import com.privotix.android.library.model.start.StartClase;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MobaGlobalPreferences;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.xml.MobaParseXml;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class MobaClasesActivity extends MobaGpsActivity implements OnAlertDialogListener {

	private static final String TAG = "MobaClasesActivity";
	private MawisStartDbManagement mawisStartDbManagement;
	private MawisPocketDbManagement mawisPocketDbManagement;

	protected MobaClasesAdapter clasesAdapter = null;

	protected Button btnGuardarDatos;
	protected Button btnCancelar;

	// Si llega del sitio = false,
	// sino es sitio nuevo = true
	private boolean sitioNuevo = false;

	/*
	 * POCKET
	 */
	protected boolean isPocket = false;
	protected PocketSitio pocketSitio = null;
	protected PocketCliente pocketCliente = null;
	protected ArrayList<PocketClase> arrayClasesPocket = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		blockStopStartGpsLocation = true; // Bloqueando el parar y resumir el GPS en onPause y onResume de la clase padre
		setContentView(R.layout.activity_seleccion_clase);

		// isPocket must already hold its final value here, since it decides which database manager
		// exists; the other one stays null.
		if (isPocket) {
			mawisPocketDbManagement = MawisPocketDbManagement.getInstance(this);
		} else {
			mawisStartDbManagement = MawisStartDbManagement.getInstance(this);
		}

		// Views must be found before initGpsSingletonActivity, because initBtnGps needs btnGps.
		initLayout();

		// Inicialización del GPS Singleton
		initGpsSingletonActivity();

		// Called last so loadLastLocation runs after lblDireccion is assigned and can show the
		// saved address.
		super.onCreate(savedInstanceState);
	}

	private void initLayout() {

		containerFooterButtons = (LinearLayout) findViewById(R.id.containerFooterButtons);
		lblTitle = (TextView) findViewById(R.id.lblTitle);

		btnRetry = (Button) findViewById(R.id.btnRetry);

		btnGuardarDatos = (Button) findViewById(R.id.btnGuardarDatos);
		btnCancelar = (Button) findViewById(R.id.btnCancelar);

		lblDireccion = (TextView) findViewById(R.id.lblDireccion);
		progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
		btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
		btnGps = (ImageView) findViewById(R.id.btnGps);
		listView = (ListView) findViewById(R.id.listView);
		lblSubtitle = (TextView) findViewById(R.id.lblSubtitle);
		// Título de la ventana, que coincide con el actionbar
		setTitle(getString(R.string.seleccionar_clase));

		if (isPocket) {
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("cliente")) {
				pocketCliente = (PocketCliente) getIntent().getExtras().getSerializable("cliente");
			}
			// Without a "sitio" extra the subtitle is not set in pocket mode.
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("sitio")) {
				pocketSitio = (PocketSitio) getIntent().getExtras().getSerializable("sitio");
				setSubTitle(pocketSitio.getSit_nombre());
			}

			btnGuardarDatos.setVisibility(View.GONE);
			btnCancelar.setVisibility(View.GONE);

			showContainerFooterButtons();
			// In pocket mode save and cancel come from these permission buttons and reach
			// selectButtonAction instead of the hidden buttons.
			configureButtonsFooter(CustomPermisoButtonUtil.getButtonsAltaMasivaClasesCategorias(this));

		} else {

			// A missing or empty site name means a new site; sitioNuevo then turns on the location
			// check in saveData.
			if (MawisStartPreferences.loadNombreSitio(this) != null && MawisStartPreferences.loadNombreSitio(this).length() > 0) {
				setSubTitle(MawisStartPreferences.loadNombreSitio(this));
			} else {
				setSubTitle(getString(R.string.sitio_nuevo_minus) + " " + MawisStartPreferences.loadNombreTipoSitio(this));
				sitioNuevo = true;
			}

			btnGuardarDatos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Buttons stay disabled until a dialog answer, a web service error or onResume
					// enables them again.
					disableButtons();

					saveData();
				}
			});

			btnCancelar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					disableButtons();

					cancelar();
				}
			});
		}
	}

	@Override
	protected void selectButtonAction(CustomPermisoButton b) {
		super.selectButtonAction(b);

		// Matched by substring, so any permission name containing the button id triggers the
		// action.
		if (b.getPermiso().contains("btnGuardarDatos")) {
			saveData();
		} else if (b.getPermiso().contains("btnCancelar")) {
			cancelar();
		}
	}

	/**
	 * The base back handling is not called, so back only finishes through the branches of
	 * cancelar.
	 */
	public void onBackPressed() {
		cancelar();
	}

	private void cancelar() {

		if (isPocket) {

			// Unsaved elements need confirmation with code 99911, which leads to doCancel.
			if (isAnyNewElementoPocket()) {
				MobaDialogUtil.showAlertDialog(this, this, getString(R.string.moba_dialog_descartar_datos_en_clase_tags), getString(R.string.moba_dialog_si),
						getString(R.string.moba_dialog_no), "", 99911, null, -1);
			} else {
				Toast.makeText(MobaClasesActivity.this, getString(R.string.moba_toast_no_datos), Toast.LENGTH_SHORT).show();

				setResult(RESULT_CANCELED);
				finish();
			}

		} else {

			if (mawisStartDbManagement.getCountClienteSitioElementos(this) > 0) { // Hay datos
				MobaDialogUtil.showAlertDialog(this, this, getString(R.string.moba_dialog_descartar_datos_en_clase_tags), getString(R.string.moba_dialog_si),
						getString(R.string.moba_dialog_no), "", 99911, null, -1);

			} else {
				Toast.makeText(MobaClasesActivity.this, getString(R.string.moba_toast_no_datos), Toast.LENGTH_SHORT).show();

				finish();
			}
		}
	}

	private boolean isAnyNewElementoPocket() {

		// Assumes requestData has already loaded arrayClasesPocket.
		for (int i = 0; i < arrayClasesPocket.size(); i++) {
			if (arrayClasesPocket.get(i).getArrayListNuevosElementos().size() > 0) {
				log(TAG, "--- isAnyNewElementoPocket true ---");
				return true;
			}
		}

		log(TAG, "--- isAnyNewElementoPocket false ---");
		return false;
	}

	private void doCancel() {

		if (isPocket) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// Start mode deletes every tag stored for the site before leaving, so discarded data
			// does not reach the next site.
			mawisStartDbManagement.removeAllSitioTags(this);
			Toast.makeText(MobaClasesActivity.this, getString(R.string.moba_toast_datos_descartados), Toast.LENGTH_SHORT).show();

			finish();
		}
	}

	private void saveData() {

		// Pocket mode returns the whole list only if some class has new elements; otherwise the
		// caller gets RESULT_CANCELED.
		if (isPocket) {

			if (isAnyNewElementoPocket()) {
				Intent intent = new Intent();
				intent.putExtra("arrayClasesPocket", arrayClasesPocket);
				setResult(RESULT_OK, intent);
			} else {
				setResult(RESULT_CANCELED);
			}

			finish();

		} else if (sitioNuevo == true || mawisStartDbManagement.getCountClienteSitioElementos(this) > 0) { // Hay datos

			if (isValidSitioLocation()) {

				// A new site with no elements asks for confirmation; "yes" (code 90324) saves it
				// anyway.
				if (sitioNuevo == true && mawisStartDbManagement.getCountClienteSitioElementos(this) == 0) {

					MobaDialogUtil.showAlertDialog(this, this, getString(R.string.moba_dialog_enviar_sitio_nuevo_sin_elementos), getString(R.string.moba_dialog_si),
							getString(R.string.moba_dialog_no), "", 90324, null, -1);

				} else {
					saveDatosSitio();
				}

			} else {

				// A missing location uses the same code 90324, so confirming saves without a valid
				// location.
				MobaDialogUtil.showAlertDialog(this, this, getString(R.string.moba_dialog_sitio_sin_localizacion), getString(R.string.moba_dialog_si),
						getString(R.string.moba_dialog_no), "", 90324, null, -1);
			}

		} else {

			Toast.makeText(MobaClasesActivity.this, getString(R.string.moba_toast_no_datos), Toast.LENGTH_SHORT).show();

			finish();
		}
	}

	private boolean isValidSitioLocation() {
		// An existing site is always valid; a new site needs a location or at least one element
		// with a valid location.
		return !sitioNuevo || location != null || mawisStartDbManagement.getCountClienteSitioElementosWithValidLocation(this) > 0;
	}

	private void saveDatosSitio() {
		showLoading();

		String user = MawisStartPreferences.loadUser(this);
		String codCliente = MawisStartPreferences.loadCodigoCliente(this);
		String codSitio = MawisStartPreferences.loadCodigoSitio(this);
		String codTipoSitio = MawisStartPreferences.loadCodigoTipoSitio(this);

		// These locals hide the inherited newLatitud/newLongitud and read the saved preference
		// coordinates, not the current fix.
		Float newLatitud = (float) MobaGlobalPreferences.loadLastLocationLatitude(this);
		Float newLongitud = (float) MobaGlobalPreferences.loadLastLocationLongitude(this);

		// Whatever location held is replaced by the saved coordinates before it is written.
		if (location == null) {
			location = new Location("");
		}
		location.setLatitude(newLatitud);
		location.setLongitude(newLongitud);

		mawisStartDbManagement.saveTramaToDb(user, codCliente, codTipoSitio, codSitio, location);

		// Tags are cleared only after the site data is stored, so the next site starts empty.
		mawisStartDbManagement.removeAllSitioTags(this);

		Toast.makeText(MobaClasesActivity.this, getString(R.string.moba_toast_datos_guardados), Toast.LENGTH_SHORT).show();

		finish();
	}

	protected void requestData(boolean forceRefresh) {

		if (isPocket) {
			hideRetry();

			// Pocket classes are loaded once and reused, so edits made in the list survive later
			// refreshes.
			if (arrayClasesPocket == null) {
				arrayClasesPocket = mawisPocketDbManagement.getClases();
			}

			initListaClasesPocket(arrayClasesPocket);

		} else {

			super.requestData(forceRefresh);

			// The key is the client code followed directly by the site code, with no separator.
			MobaWebServicesCenter.getInstance().inventarioGetClases(this,
					MawisStartPreferences.loadCodigoCliente(this) + MawisStartPreferences.loadCodigoSitio(this), this, forceRefresh);
		}
	}

	@Override
	public void onWSCResponse(int ws, SoapPrimitive result) {
		super.onWSCResponse(ws, result);

		switch (ws) {

		case MobaRequestUtil.ID_INVENTARIO_GET_CLASES:
			// The parsed classes go to the subclass hook to build the list.
			initListaClasesStart(MobaParseXml.parseXmlClases(result));
			break;
		}
	}

	@Override
	public void onWSCError(int ws, String message) {
		super.onWSCError(ws, message);

		// After any web service error the buttons are enabled again so the user can retry.
		enableButtons();
	}

	protected void initListaClasesPocket(ArrayList<PocketClase> aPocketClase) {
	}

	protected void initListaClasesStart(final ArrayList<StartClase> aStartClase) {
	}

	@Override
	public void onDialogPositiveClick(int requestCode, String data, int dataInt) {
		// Both dialog answers enable the buttons again; 90324 and 887766 save the site, 99911
		// discards the data.
		enableButtons();

		switch (requestCode) {

		case 90324: {
			saveDatosSitio();
		}
			break;

		case 99911: {
			doCancel();
		}
			break;

		case 887766: {
			saveDatosSitio();
		}
			break;
		}
	}

	@Override
	public void onDialogNegativeClick(int requestCode, String data, int dataInt) {
		enableButtons();
	}

	private void disableButtons() {
		// In pocket mode those buttons are hidden, so nothing is toggled.
		if (!isPocket) {
			disableButtons(new View[] { btnGuardarDatos, btnCancelar });
		}
	}

	private void enableButtons() {
		if (!isPocket) {
			enableButtons(new View[] { btnGuardarDatos, btnCancelar });
		}
	}

	@Override
	protected void onResume() {

		// El GPS se inicializa aquí solo en el primer lanzamiento
		if (firstLaunch) {
			// Started before super.onResume, whose own start is skipped because
			// blockStopStartGpsLocation is true.
			APELocationManager.getInstance(this).startAnyAvailableLocation(true, this);

			firstLaunch = false;
		}

		super.onResume();
		enableButtons();

		if (clasesAdapter != null) {
			// Redraws the list on each resume so changes to the adapter data made while paused are
			// shown.
			clasesAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {

		// Finalizar el GPS al destruir la Activity
		APELocationManager.getInstance(this).stopLocation();

		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
