/*
 * Lists the site types available for the saved client when a new site is being created, as the
 * subtitle shows. It saves the chosen type's code and literal in preferences before opening
 * StartClasesActvity. requestData asks the web service using the client code, and onWSCResponse
 * passes the parsed list to initListaTipoSitios. onWSCError hides the loading view and shows the
 * retry control.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privotix.android.inventario.R;
import com.privotix.android.inventario.adapters.TipoSitiosAdapter;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.model.start.StartTipoSitio;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.xml.MobaParseXml;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class StartSeleccionarTipoSitioActivity extends MobaExtendedBaseActivity {

    private static final String TAG = StartSeleccionarTipoSitioActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Views are bound before super.onCreate, so the inherited fields are set when it runs.
        setContentView(R.layout.inventario_activity_base_listado);
        initLayout();
        super.onCreate(savedInstance);
    }

    private void initLayout(){
        lblTitle = findViewById(R.id.lblTitle);
        btnRetry = findViewById(R.id.btnRetry);
        progressBarLoading = findViewById(R.id.progressBarLoading);
        listView = findViewById(R.id.listView);
        btnRefresh = findViewById(R.id.btnRefresh);
        lblSubtitle = findViewById(R.id.lblSubtitle);

        setTitle(getString(R.string.seleccionar_tipo_sitio));
        setSubTitle(getString(R.string.sitio_nuevo_minus));
    }

    private void initListaTipoSitios(final ArrayList<StartTipoSitio> arrayListTipoSitios){
        listView.setAdapter(new TipoSitiosAdapter(this, arrayListTipoSitios));
        // The tap listener is attached before the automatic choice, so when there is a single type
        // its row still opens StartClasesActvity if tapped later.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            MawisStartPreferences.saveCodigoTipoSitio(this, arrayListTipoSitios.get(position).getCodigo());
            MawisStartPreferences.saveNombreTipoSitio(this, arrayListTipoSitios.get(position).getLiteral());
            startActivity(new Intent(this, StartClasesActvity.class));
        });
        // If the first load returns exactly one type, it is saved and opened without a tap.
        // firstLaunch is cleared so this happens only once while the flag stays false. With zero
        // or several types, the list waits for a tap.
        if ((arrayListTipoSitios.size() == 1) && firstLaunch) {
            firstLaunch = false;
            MawisStartPreferences.saveCodigoTipoSitio(this, arrayListTipoSitios.get(0).getCodigo());
            MawisStartPreferences.saveNombreTipoSitio(this, arrayListTipoSitios.get(0).getLiteral());
            startActivity(new Intent(this, StartClasesActvity.class));
        }

        // The progress bar is hidden in every case once the rows are set, including when the list
        // is empty.
        progressBarLoading.setVisibility(View.GONE);
    }

    @Override
    protected void requestData(boolean showLoadingMsg){
        super.requestData(showLoadingMsg);
        MobaWebServicesCenter.getInstance().inventarioGetTipoSitios(this, MawisStartPreferences.loadCodigoCliente(this), this, showLoadingMsg);
    }

    @Override
    public void onWSCError(final int requestId, final String error) {
        super.onWSCError(requestId, error);
        hideLoading();
        showRetry();
    }

    @Override
    public void onWSCResponse(final int requestId, final SoapPrimitive response) {
        super.onWSCResponse(requestId, response);
        initListaTipoSitios(MobaParseXml.parseXmlTipoSitios(response));
    }
}
