package com.privotix.android.inventario.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

import org.ksoap2.serialization.SoapPrimitive;

/**
 * Entry screen after the splash: migrates the old reader choice, asks for the permissions in
 * mawisStartPermissions, and keeps the pending-data icon refreshed while visible.
 */
public class StartMainActivity extends MobaExtendedBaseActivity {

    private static final String TAG = StartMainActivity.class.getSimpleName();

    private ImageView imgDatosPendientes = null;

    // Indica si el activity esta visible; solo en ese caso se refresca periodicamente
    // el estado del icono de datos pendientes desde addAutoUpdateImgDatosPendiente.
    private boolean activityOnResumed = true;

    // Constantes para los permisos necesarios en la APP
    private final String[] mawisStartPermissions =
            new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Control de versiones anteriores
        migrateOldReaderSelection();

        // migrateOldReaderSelection runs before super.onCreate, so the reader choice is already
        // saved when the base class initialises.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventario_activity_main);

        // Inicializamos el layout
        initLayout();

        // Chequear si tenemos o no permisos para lanzar la App
        if (isPermissionGranted(mawisStartPermissions)) {
            // Arrancamos la app cuando tenemos permiso y queremos arrancarla
            startAppWithPermissions();
        } else {
            // Pedir permiso de forma asincrona, eso significa, que en cualquier caso se llama
            // luego a onRequestPermissionsResult
            requestPermissionsAsync(mawisStartPermissions, 10033);
        }
    }

    @Override
    protected void migrateOldReaderSelection() {
        // Only runs when no reader has been chosen yet, so a later choice is never overwritten.
        // Old flags are checked in order and the first one set wins; with none set, "BTR" is
        // saved.
        if ( !MawisStartPreferences.isReaderDeviceSelected(this)) {
            if (MawisStartPreferences.isBluetoothLeEnabledOld(this)) {
                MawisStartPreferences.saveReaderSelectedDevice(this, "BTR2");
            } else if ( MawisStartPreferences.isScanQrCodeEnabledOld(this)) {
                MawisStartPreferences.saveReaderSelectedDevice(this, "QR");
            }  else if ( MawisStartPreferences.isC5kLF134EnabledOld(this)) {
                MawisStartPreferences.saveReaderSelectedDevice(this, "C5K LF134");
            } else if ( MawisStartPreferences.isC5kLFUHFEnabledOld(this)) {
                MawisStartPreferences.saveReaderSelectedDevice(this, "C5K UHF");
            } else {
                MawisStartPreferences.saveReaderSelectedDevice(this, "BTR");
            }
        }
    }

    @Override
    protected void startAppWithPermissions() {
        // Set before super.startAppWithPermissions so that onResume refreshes the icon from now
        // on.
        isPermissionsGranted = true;
        super.startAppWithPermissions();

        // Chequear si se ha completado o no al menos una vez la pantalla de configuracion
        if (!MawisStartPreferences.isConfigurationSaved(this)) {
            // Opens configuration on top of this screen without finishing it; the migration below
            // still runs.
            startActivity(new Intent(this, StartConfigurationActivity.class));
        }

        // Migramos el estado de las tramas antiguas al nuevo estado
        updateOldTramasEstado();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // El usuario ha respondido a la peticion de permisos
        try{
            // Any other request code, or a missing permission, closes the app.
            if ((requestCode == 10033) && isPermissionGranted(mawisStartPermissions)) {
                startAppWithPermissions();
                // Called by hand because the normal onResume may already have run while
                // isPermissionsGranted was still false, leaving the icon unrefreshed.
                this.onResume();
            } else {
                // Cerrar app
                closeAppWithoutPermissions();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Menu principal de la APP
     **/
    private void initLayout() {
        imgDatosPendientes = findViewById(R.id.imgDatosPendientes);

        Button btnSeleccionarCliente = findViewById(R.id.btnSeleccionarCliente);
        // The client list is blocked until configuration has been saved at least once.
        btnSeleccionarCliente.setOnClickListener(view -> {
            // Chequear si se ha completado o no al menos una vez la pantalla de configuracion
            if (MawisStartPreferences.isConfigurationSaved(this)) {
                startActivity(new Intent(this, StartSeleccionarClienteActivity.class));
            } else {
                Toast.makeText(this, getString(R.string.debesConfigurarApp), Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.btnConfig).setOnClickListener(view -> {
            // Request code 0; the result is handled in onActivityResult, which restarts this
            // screen on RESULT_OK.
            startActivityForResult(new Intent(this, StartConfigurationActivity.class), 0);
        });
    }

    private void updateOldTramasEstado(){
        MawisStartDbManagement.getInstance(this).setEstadoOldToNewMawisStart();
    }

    /**
     * Actualizara la imagen de base de datos con un datos pendientes o un OK
     */
    private void updateImgDatosPendientes() {
        // Only 0 (green), 1 (orange) and 2 (red) change the icon; any other value leaves the
        // previous image.
        int valueImgPendienteEnvio = MawisStartDbManagement.getInstance(this).getCountValueTramasPendientesDeEnvio();
        // Actualizamos el icono de tramas pendientes de envio o error
        switch (valueImgPendienteEnvio) {
            case 0:
                imgDatosPendientes.setImageResource(R.drawable.database_verde);
                break;

            case 1:
                imgDatosPendientes.setImageResource(R.drawable.database_naranja);
                break;

            case 2:
                imgDatosPendientes.setImageResource(R.drawable.database_rojo);
                break;
        }

        // Lanzamos un nuevo proceso de actualizacion
        addAutoUpdateImgDatosPendiente();
    }

    /**
     * Programa una actualizacion diferida (periodo configurable) del icono de datos
     * pendientes para reflejar el estado actual de tramas pendientes de envio
     */
    protected void addAutoUpdateImgDatosPendiente() {
        log(TAG, "---- addAutoUpdateImgDatosPendiente ----");


        if (imgDatosPendientes != null) {
            // Each onResume adds another chain; the ones already pending keep running, so several
            // loops can be active at once.
            imgDatosPendientes.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Solo si el activity sigue visible, entonces refrescamos el estado del icono de datos
                        if (activityOnResumed) {
                            updateImgDatosPendientes();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, (MawisStartPreferences.loadPeriodoEnvioDatosBackground(StartMainActivity.this) * 1000) / 2); // segundos * 1000 / 2


        }
    }

    @Override
    public void onWSCResponse(final int webServiceId, final SoapPrimitive primitive) {
        super.onWSCResponse(webServiceId, primitive);
    }

    @Override
    public void onWSCError(final int webServiceId, final String error) {
        super.onWSCError(webServiceId, error);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            Log.i(TAG, "onActivityResult restart StartMainActivity");
            // Launches a fresh instance and finishes this one so the new configuration is picked
            // up from onCreate.
            startActivity(new Intent(this, StartMainActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Solo refrescar si hemos pedido los permisos de forma correcta
        if (isPermissionsGranted) {
            // Indicamos que ya se ha hecho visible, y por tanto ya podemos refrescar el icono de datos
            activityOnResumed = true;
            updateImgDatosPendientes();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Ya no tiene sentido seguir refrescando el icono de datos pendientes si ya no somos visibles
        activityOnResumed = false;
    }

}
