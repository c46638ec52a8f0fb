/*
 * Lists the sites of the client saved in preferences and saves the chosen site's code,
 * description, type code and type name before opening StartClasesActvity. requestData asks the web
 * service for the sites using the client code, and onWSCResponse parses the reply into
 * initListaSitios. onWSCError hides the loading view and shows the retry control. The subtitle
 * name and the request code are both read from preferences, so a client must have been saved
 * before this screen opens.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privotix.android.inventario.R;
import com.privotix.android.inventario.adapters.SitiosAdapter;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.model.start.StartSitio;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.xml.MobaParseXml;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class StartSeleccionarSitioActivity extends MobaExtendedBaseActivity {

    private static final String TAG = StartSeleccionarSitioActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Views are bound before super.onCreate, so the inherited fields are already filled when
        // it runs.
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

        setTitle(getString(R.string.seleccionar_sitio));
        // The subtitle is built from the client label, a colon and the client name saved by the
        // previous screen.
        setSubTitle(getString(R.string.clienteMinus) + ": " + MawisStartPreferences.loadNombreCliente(this));
    }

    private void initListaSitios(final ArrayList<StartSitio> arrayListSitios){
        listView.setAdapter(new SitiosAdapter(this, arrayListSitios));
        // A single site on the first load is chosen automatically. As in the client screen, its
        // row still opens on a tap afterwards.
        if ((arrayListSitios.size() == 1) && firstLaunch) {
            // Clearing firstLaunch means the automatic choice happens at most once while the flag
            // stays false, even if a later response again holds a single site.
            firstLaunch = false;
            MawisStartPreferences.saveCodigoSitio(this, arrayListSitios.get(0).getCodigo());
            MawisStartPreferences.saveNombreSitio(this, arrayListSitios.get(0).getDescripcion());
            MawisStartPreferences.saveCodigoTipoSitio(this, arrayListSitios.get(0).getCodigoTipoSition());
            MawisStartPreferences.saveNombreTipoSitio(this, arrayListSitios.get(0).getLiteralTipoSitio());
            startActivity(new Intent(this, StartClasesActvity.class));
        }
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // A tap rewrites all four site values together from the tapped row, so an earlier
            // choice leaves none of them behind.
            MawisStartPreferences.saveCodigoSitio(this, arrayListSitios.get(position).getCodigo());
            MawisStartPreferences.saveNombreSitio(this, arrayListSitios.get(position).getDescripcion());
            MawisStartPreferences.saveCodigoTipoSitio(this, arrayListSitios.get(position).getCodigoTipoSition());
            MawisStartPreferences.saveNombreTipoSitio(this, arrayListSitios.get(position).getLiteralTipoSitio());
            startActivity(new Intent(this, StartClasesActvity.class));
        });
        progressBarLoading.setVisibility(View.GONE);
    }

    @Override
    protected void requestData(boolean showLoadingMsg){
        super.requestData(showLoadingMsg);
        // The client code is passed both as its own argument and as the only entry of the
        // parameter array.
        String[] parametros = new String[1];
        parametros[0] = MawisStartPreferences.loadCodigoCliente(this);
        MobaWebServicesCenter.getInstance().inventarioGetSitios(this, MawisStartPreferences.loadCodigoCliente(this), parametros, this, showLoadingMsg);
    }

    @Override
    public void onWSCError(final int requestId, final String error) {
        super.onWSCError(requestId, error);
        // After an error the loading indicator is hidden and the retry control is shown in its
        // place.
        hideLoading();
        showRetry();
    }

    @Override
    public void onWSCResponse(final int requestId, final SoapPrimitive response) {
        super.onWSCResponse(requestId, response);
        initListaSitios(MobaParseXml.parseXmlSitios(response));
    }
}
