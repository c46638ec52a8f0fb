/*
 * Settings screen that loads credentials, timing values, reader device and hidden UHF tag options
 * from MawisStartPreferences into the form. On save it validates and stores them, then checks the
 * server with an echo request. If the user name changed from a non-empty stored one, confirmation
 * dialog 1006 first deletes local data. After that, saveAdvancedConfiguration validates,
 * saveEventoEspecial records a configuration frame in the database, and startCheckEcho either
 * sends the echo or, when offline, finishes at once. A matching echo reply closes the screen with
 * RESULT_OK; a mismatched reply or a WS error only shows a toast.
 */
package com.privotix.android.inventario.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.cache.MobaCache;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.db.MobaBackupRestoreDB;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MobaBluetoothPreferences;
import com.privotix.android.library.utils.MobaConnectivityUtil;
import com.privotix.android.library.utils.MobaDataConversionsUtil;
import com.privotix.android.library.utils.MobaDialogUtil;
import com.privotix.android.library.ws.MobaRequestUtil;
import com.privotix.android.library.ws.MobaWebServicesCenter;

import org.ksoap2.serialization.SoapPrimitive;

public class StartConfigurationActivity extends MobaExtendedBaseActivity implements OnAlertDialogListener {
	private final String TAG = StartConfigurationActivity.class.getSimpleName();

	//GUI elements
	private EditText txtUsuario;
	private EditText txtPassword;
	private EditText txtUrl;
	private EditText txtImei;
	private EditText txtMetrosProximidadSitio;
	private EditText txtPeriodoEnvioDatosBackground;
	private EditText txtPeriodoRefrescoGps;
	private EditText txtPeriodoReconexionBluetooth;
	private EditText txtLimiteTramasEnvio;
	private CheckBox cbMatriculasManuales;
	private Button btnExportarDatos;
	private TextView lblAppVersion;
	private TextView lblUrl;
	private CheckBox cbUhfTagSwipeBytes;
	//Campos ocultos UHF
	private EditText txtTagUhfLongitud;
	private EditText txtTagUhfOffset;
	private EditText txtFiltroMascara1;
	private EditText txtFiltroMascara2;
	private EditText txtFiltroMascara3;
	//Variables
	private int contadorDesbloqueo = 0;
	/**
	 * Snapshot of the stored user taken in onCreate, compared with the typed user on save.
	 */
	private String usuarioActual = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.inventario_activity_configuracion);

		Button btnGuardar = (Button) findViewById(R.id.btnGuardar);
		txtUsuario = (EditText) findViewById(R.id.txtUsuario);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtUrl = (EditText) findViewById(R.id.txtUrl);
		txtImei = (EditText) findViewById(R.id.txtImei);
		btnExportarDatos = (Button) findViewById(R.id.btnExportarDatos);
		TextView lblTituloConfig = (TextView) findViewById(R.id.lblTituloConfiguracion);
		LinearLayout linearOpcionesOcultas = (LinearLayout) findViewById(R.id.linearOpcionesOcultas);
		cbMatriculasManuales = (CheckBox) findViewById(R.id.cbMatriculasManuales);
		txtPeriodoEnvioDatosBackground = (EditText) findViewById(R.id.txtPeriodoEnvioDatosBackground);
		txtMetrosProximidadSitio = (EditText) findViewById(R.id.txtMetrosProximidadSitio);
		txtPeriodoRefrescoGps = (EditText) findViewById(R.id.txtPeriodoRefrescoGps);
		txtPeriodoReconexionBluetooth = (EditText) findViewById(R.id.txtPeriodoReconexionBluetooth);
		txtLimiteTramasEnvio = (EditText) findViewById(R.id.txtLimiteTramasEnvio);
		lblAppVersion = (TextView) findViewById(R.id.lblAppVersion);
		// spReaderDevice and linearOpcionesOcultasTagUhf are fields of the base class, assigned
		// here.
		spReaderDevice = (Spinner) findViewById(R.id.spReaderDevice);
		//Campos ocultos UHF
		txtTagUhfLongitud = (EditText) findViewById(R.id.txtTagUhfLongitud);
		txtTagUhfOffset = (EditText) findViewById(R.id.txtTagUhfOffset);
		txtFiltroMascara1 = (EditText) findViewById(R.id.txtFiltroMascara1);
		txtFiltroMascara2 = (EditText) findViewById(R.id.txtFiltroMascara2);
		txtFiltroMascara3 = (EditText) findViewById(R.id.txtFiltroMascara3);
		cbUhfTagSwipeBytes = (CheckBox) findViewById(R.id.cbUhfTagSwipeBytes);
		linearOpcionesOcultasTagUhf = (LinearLayout) findViewById(R.id.linearOpcionesOcultasTagUhf);
		lblUrl = (TextView) findViewById(R.id.lblUrl);
		// The URL label and field start hidden and only appear through the title unlock below.
		lblUrl.setVisibility(View.GONE);
		txtUrl.setVisibility(View.GONE);

		//Se asigna el usuario actual
		usuarioActual = MawisStartPreferences.loadUser(this);

		//Se cargan los valores actuales
		txtUsuario.setText(MawisStartPreferences.loadUser(this));
		txtPassword.setText(MawisStartPreferences.loadPassword(this));
		txtImei.setText(MawisStartPreferences.loadImei(this));
		txtUrl.setText(MawisStartPreferences.loadUrl(this));
		cbMatriculasManuales.setChecked(MawisStartPreferences.isMatriculasManualesActive(this));
		txtPeriodoEnvioDatosBackground.setText(String.valueOf(MawisStartPreferences.loadPeriodoEnvioDatosBackground(this)));
		txtMetrosProximidadSitio.setText(String.valueOf(MawisStartPreferences.loadMetrosProximidadSitio(this)));
		txtPeriodoRefrescoGps.setText(String.valueOf(MawisStartPreferences.loadPeriodoActualizacionGps(this)));
		txtPeriodoReconexionBluetooth.setText(String.valueOf(MawisStartPreferences.loadPeriodoReconexionBluetooth(this)));
		txtLimiteTramasEnvio.setText(String.valueOf(MawisStartPreferences.loadCantidadLimiteTramasEnvio(this)));
		setupConfigReaderDeviceSpinner(MawisStartPreferences.loadReaderSelectedDevice(this));
		//Campos ocultos UHF
		txtTagUhfLongitud.setText(String.valueOf(MawisStartPreferences.loadTagUhfLenght(this)));
		txtTagUhfOffset.setText(String.valueOf(MawisStartPreferences.loadTagUhfOffset(this)));
		cbUhfTagSwipeBytes.setChecked(MawisStartPreferences.isTagUhfSwipeBytesEnabled(this));
		txtFiltroMascara1.setText(String.valueOf(MawisStartPreferences.loadTagFilterMask1(this)));
		txtFiltroMascara2.setText(String.valueOf(MawisStartPreferences.loadTagFilterMask2(this)));
		txtFiltroMascara3.setText(String.valueOf(MawisStartPreferences.loadTagFilterMask3(this)));

		//Mostrar versión actual de la aplicación
		showAppVersion();

		//Listeners
		//Si se hace click más de 5 veces en el titulo, se muestran las opciones ocultas
		lblTituloConfig.setOnClickListener(v -> {
			contadorDesbloqueo++;
			// Taps one to five do nothing; the sixth and any later tap show the hidden block, the
			// URL field and label, and the export button. Nothing hides them again.
			if (contadorDesbloqueo > 5) {
				linearOpcionesOcultas.setVisibility(View.VISIBLE);
				btnExportarDatos.setVisibility(View.VISIBLE);
				txtUrl.setVisibility(View.VISIBLE);
				lblUrl.setVisibility(View.VISIBLE);
			}
		});

		//Click guardar
		btnGuardar.setOnClickListener(view -> view.postDelayed(() -> {
			// A changed user asks for confirmation; the positive answer (1006) deletes local data
			// and then saves. The negative answer does nothing, so no settings are stored.
			if (checkUserChange()) {
				MobaDialogUtil.showAlertDialog(this, this, getString(R.string.datosEliminadosCambioUsuarioMensaje), getString(R.string.aplicar), getString(R.string.no), getString(R.string.cambioUsuarioTitulo), 1006, null, -1);
			} else {
				saveConfigurationData();
			}
		}, 100));

		//Click exportar datos sqlite
		btnExportarDatos.setOnClickListener(v -> {
			// The export only runs when the base class's timestamp check allows it; the copy is
			// then posted 100 ms later.
			if (isButtonEnabledByTimestamp()) {
				v.postDelayed(() -> {
					MobaBackupRestoreDB.crearDirectorioMawisStart();
					// Creates the backup directory first, then copies the database file at the
					// given path to MAWIS_START_DB_BACKUP_PATH.
					MobaDataConversionsUtil.exportDataSD(StartConfigurationActivity.this, "//data//data//com.privotix.android.inventario//databases//moba_db_name", MobaBaseApplication.MAWIS_START_DB_BACKUP_PATH);
				}, 100);
			}
		});
	}

	private void showAppVersion() {
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			lblAppVersion.setText("v." + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private boolean saveAdvancedConfiguration() {
		boolean configurationSaved;

		// Eleven fields must be non-empty: user, password, URL, IMEI, the four periods and limits,
		// proximity metres, UHF length and UHF offset. The three filter masks may be empty.
		if (txtUsuario.getText().toString().length() > 0 && txtPassword.getText().toString().length() > 0 && txtUrl.getText().toString().length() > 0 && txtImei.getText().toString().length() > 0 && txtPeriodoEnvioDatosBackground.getText().toString().length() > 0 && txtMetrosProximidadSitio.getText().toString().length() > 0 && txtPeriodoRefrescoGps.getText().toString().length() > 0 && txtPeriodoReconexionBluetooth.getText().toString().length() > 0 && txtLimiteTramasEnvio.getText().toString().length() > 0 && txtTagUhfLongitud.getText().toString().length() > 0 && txtTagUhfOffset.getText().toString().length() > 0) {
			// The UHF length must equal TAG_UHF_LENGTH_16 or TAG_UHF_LENGTH_24; any other number
			// shows an error and nothing is saved.
			if (!Integer.valueOf(txtTagUhfLongitud.getText().toString()).equals(MobaBaseApplication.TAG_UHF_LENGTH_16) && !Integer.valueOf(txtTagUhfLongitud.getText().toString()).equals(MobaBaseApplication.TAG_UHF_LENGTH_24)) {
				Toast.makeText(this, getString(R.string.uhf_tag_lenght_error), Toast.LENGTH_LONG).show();
				configurationSaved = false;
			} else if (!(Integer.parseInt(txtTagUhfOffset.getText().toString()) >= MobaBaseApplication.TAG_UHF_MIN_OFFSET && Integer.parseInt(txtTagUhfOffset.getText().toString()) <= MobaBaseApplication.TAG_UHF_MAX_OFFSET)) {
				Toast.makeText(this, getString(R.string.uhf_tag_offset_error), Toast.LENGTH_LONG).show();
				configurationSaved = false;
			} else {
				// All values are written in one call, only after every check above has passed.
				MawisStartPreferences.saveConfigurationProExtended(this, txtUsuario.getText().toString(), txtPassword.getText().toString(), txtUrl.getText().toString(), txtImei.getText().toString(), Integer.parseInt(txtPeriodoEnvioDatosBackground.getText().toString()), Integer.parseInt(txtMetrosProximidadSitio.getText().toString()), Integer.parseInt(txtPeriodoRefrescoGps.getText().toString()), Integer.parseInt(txtPeriodoReconexionBluetooth.getText().toString()), Integer.parseInt(txtLimiteTramasEnvio.getText().toString()), cbMatriculasManuales.isChecked(), getSelecteReaderDevice(), cbUhfTagSwipeBytes.isChecked(), Integer.valueOf(txtTagUhfLongitud.getText().toString()), Integer.valueOf(txtTagUhfOffset.getText().toString()), txtFiltroMascara1.getText().toString(), txtFiltroMascara2.getText().toString(), txtFiltroMascara3.getText().toString());
				configurationSaved = true;
			}
		} else {
			Toast.makeText(this, getString(R.string.rellenarTodosLosCmapos), Toast.LENGTH_LONG).show();
			configurationSaved = false;
		}

		return configurationSaved;
	}

	private void deleteDatabaseData() {
		try {
			// Clears the database, stored codes, cache and Bluetooth preferences in that order. If
			// any step throws, the later steps are skipped, the earlier ones stay done, and an
			// error toast is shown.
			MawisStartDbManagement.getInstance(this).removeAllDatabaseData();
			MawisStartPreferences.deleteAllCodigosData(this);
			MobaCache.getInstance().deleteAllCacheData(this);
			MobaBluetoothPreferences.deleteBluetoothData(this);
			Toast.makeText(this, getString(R.string.datosEliminados), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.datosEliminadosError), Toast.LENGTH_LONG).show();
		}
	}

	private boolean checkUserChange() {
		// True only when both names are non-empty and differ. Example: stored "" (first setup)
		// gives false; stored "u1" and typed "u2" gives true; stored "u1" and typed "" gives
		// false, and validation then rejects the empty field.
		return usuarioActual.length() > 0 && txtUsuario.getText().toString().length() > 0 && !usuarioActual.equals(txtUsuario.getText().toString());
	}

	private void startCheckEcho() {
		// Without a connection the echo is skipped and the screen closes as saved.
		if (MobaConnectivityUtil.isConnected(this)) {
			showLoading();
			requestEcho(true);
		} else {
			restartApp();
		}
	}

	private boolean checkEcho(String response) {
		// The reply passes if it contains the expected phrase anywhere, not only as an exact
		// match.
		return response.contains("This is a echo test from Android");
	}

	private void saveConfigurationData() {
		// The event frame and the echo check only happen when validation succeeded.
		boolean isConfigSaved = saveAdvancedConfiguration();
		if (isConfigSaved) {
			//Guardar trama configuración en BBDD
			saveEventoEspecial();

			//Check echo
			btnExportarDatos.postDelayed(this::startCheckEcho, 250);
		}
	}

	private void restartApp() {
		// Shows the saved toast, returns RESULT_OK with an empty intent to the caller and closes;
		// it does not restart the process itself.
		Toast.makeText(this, getString(R.string.datosGuardados), Toast.LENGTH_LONG).show();
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	private void saveEventoEspecial() {
		// Passes the field texts unparsed, and leaves out proximity metres and all UHF fields.
		MawisStartDbManagement.getInstance(this).saveTramaEventoEspecialToDb(StartConfigurationActivity.this, txtUsuario.getText().toString(), txtPassword.getText().toString(), txtImei.getText().toString(), txtUrl.getText().toString(), cbMatriculasManuales.isChecked(), txtPeriodoEnvioDatosBackground.getText().toString(), txtPeriodoRefrescoGps.getText().toString(), txtPeriodoReconexionBluetooth.getText().toString(), txtLimiteTramasEnvio.getText().toString(), getSelecteReaderDevice());
	}

	/**
	 * Request de echo al WS para comprobar que WS y credenciales están OK.
	 */
	protected void requestEcho(boolean responseExpected) {
		// Uses this activity as both context and callback, so the reply arrives in onWSCResponse
		// or onWSCError below.
		MobaWebServicesCenter.getInstance().getEcho(this, this);
	}

	//=========================== INTERFACE WS ===============================

	@Override
	public void onWSCResponse(int requestCode, SoapPrimitive response) {
		// The base handler runs first; only ID_MOBA_ECHO is handled here, and other request codes
		// are ignored.
		super.onWSCResponse(requestCode, response);
		switch (requestCode) {
			case MobaRequestUtil.ID_MOBA_ECHO:
				//Si la respuesta es correcta --> reinicio App
				if (checkEcho(response.toString())) {
					restartApp();
				} else {
					Toast.makeText(this, getString(R.string.moba_toast_configuration_error), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onWSCError(int requestCode, String error) {
		// On any WS error the screen stays open with the saved settings, so the user can press
		// save again.
		Toast.makeText(this, getString(R.string.moba_toast_configuration_error), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDialogPositiveClick(int dialog, String data, int variableExtra) {
		// 1005 only deletes local data; 1006 deletes it and then saves the form, which is the user
		// change path.
		switch (dialog) {
			case 1005:
				deleteDatabaseData();
				break;

			case 1006:
				deleteDatabaseData();
				saveConfigurationData();
				break;
		}
	}

	/**
	 * Declining leaves local data and preferences untouched, and nothing is saved.
	 */
	@Override
	public void onDialogNegativeClick(int dialog, String data, int variableExtra) {
	}
}
