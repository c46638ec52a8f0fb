/*
 * Lists the clients returned by a web service and saves the chosen client's code and name in
 * preferences before opening SitioNuevoExistenteActivity. requestData sends the request with this
 * activity as listener, and onWSCResponse parses the reply and hands the list to
 * initListaClientes. When the first load returns a single client, it is picked without a tap.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privotix.android.inventario.R;
import com.privotix.android.inventario.adapters.ClientesAdapter;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.model.start.StartCliente;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.ws.MobaWebServicesCenter;
import com.privotix.android.library.xml.MobaParseXml;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class StartSeleccionarClienteActivity extends MobaExtendedBaseActivity {

    private static final String TAG = StartSeleccionarClienteActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstance) {
        // The layout and the inherited view fields are set up before super.onCreate, so those
        // fields already hold their views when the base onCreate runs.
        setContentView(R.layout.inventario_activity_base_listado);
        initLayout();
        super.onCreate(savedInstance);
    }

    private void initLayout() {
        lblTitle = findViewById(R.id.lblTitle);
        btnRetry = findViewById(R.id.btnRetry);
        progressBarLoading = findViewById(R.id.progressBarLoading);
        listView = findViewById(R.id.listView);
        btnRefresh = findViewById(R.id.btnRefresh);

        setTitle(getString(R.string.seleccionar_cliente));
    }

    private void initListaClientes(final ArrayList<StartCliente> arrayListClientes){
        listView.setAdapter(new ClientesAdapter(this, arrayListClientes));
        // The automatic choice needs exactly one row and a still-set firstLaunch. Clearing the
        // flag stops any later response with one client from opening the next screen again. With
        // zero or several clients, nothing opens until a tap.
        if ((arrayListClientes.size() == 1) && firstLaunch) {
            firstLaunch = false;
            MawisStartPreferences.saveCodigoCliente(this, arrayListClientes.get(0).getCodigoPersona());
            MawisStartPreferences.saveNombreCliente(this, arrayListClientes.get(0).getNombre());
            startActivity(new Intent(this, SitioNuevoExistenteActivity.class));
        }
        // Set in both cases, so after an automatic choice the single row still opens on a tap.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // The position indexes the same list that was given to the adapter, so the tapped row
            // and the saved client always match.
            MawisStartPreferences.saveCodigoCliente(this, arrayListClientes.get(position).getCodigoPersona());
            MawisStartPreferences.saveNombreCliente(this, arrayListClientes.get(position).getNombre());
            startActivity(new Intent(this, SitioNuevoExistenteActivity.class));
        });
        progressBarLoading.setVisibility(View.GONE);
    }

    @Override
    protected void requestData(boolean showLoadingMsg) {
        super.requestData(showLoadingMsg);
        // The reply comes back to this activity through onWSCResponse or onWSCError.
        MobaWebServicesCenter.getInstance().inventarioGetClientes(this, this, showLoadingMsg);
    }

    @Override
    public void onWSCError(final int requestId, final String error) {
        super.onWSCError(requestId, error);
    }

    @Override
    public void onWSCResponse(final int requestId, final SoapPrimitive response) {
        super.onWSCResponse(requestId, response);
        initListaClientes(MobaParseXml.parseXmlClientes(response));
    }
}
