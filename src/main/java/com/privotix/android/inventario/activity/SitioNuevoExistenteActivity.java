/*
 * Screen with two choices: new site or existing site. New site clears the stored site code, site
 * name, site type code and site type name, then opens the site-type picker. Existing site opens
 * the site picker and leaves the stored values as they are. The subtitle shows the stored client
 * name. Both buttons are disabled on tap and enabled again in onResume, so only one screen can be
 * launched until this activity returns to the foreground.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

public class SitioNuevoExistenteActivity extends MobaExtendedBaseActivity {
	private static final String TAG = "SitioNuevoExistenteActivity";

	//GUI elements
	private ImageView btnSitioNuevo;
	private ImageView btnSitioEspecial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and views are bound, including the inherited lblSubtitle, before
		// super.onCreate runs, so the base class's setup already finds them.
		setContentView(R.layout.inventario_activity_tipo_sitio);
		initLayout();
		super.onCreate(savedInstanceState);
	}

	private void initLayout() {
		btnSitioNuevo = (ImageView) findViewById(R.id.btnSitioNuevo);
		btnSitioEspecial = (ImageView) findViewById(R.id.btnSitioEspecial);
		lblSubtitle = (TextView) findViewById(R.id.lblSubtitle);

		setSubTitle(getString(R.string.clienteMinus) + ": " + MawisStartPreferences.loadNombreCliente(this));

		//Click sitio nuevo
		btnSitioNuevo.setOnClickListener(v -> {
			// Disabling both buttons stops a second tap from starting another screen before this
			// one pauses.
			disableButtons();
			// Clearing these four values makes the type picker start with no site selected.
			MawisStartPreferences.saveCodigoSitio(SitioNuevoExistenteActivity.this, "");
			MawisStartPreferences.saveNombreSitio(SitioNuevoExistenteActivity.this, "");
			MawisStartPreferences.saveCodigoTipoSitio(SitioNuevoExistenteActivity.this, "");
			MawisStartPreferences.saveNombreTipoSitio(SitioNuevoExistenteActivity.this, "");
			Intent intent = new Intent(SitioNuevoExistenteActivity.this, StartSeleccionarTipoSitioActivity.class);
			startActivity(intent);
		});

		//Click sitio especial
		btnSitioEspecial.setOnClickListener(v -> {
			disableButtons();
			Intent intent = new Intent(SitioNuevoExistenteActivity.this, StartSeleccionarSitioActivity.class);
			startActivity(intent);
		});
	}

	private void disableButtons() {
		disableButtons(new View[] {btnSitioNuevo, btnSitioEspecial});
	}

	private void enableButtons() {
		enableButtons(new View[] {btnSitioNuevo, btnSitioEspecial});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the disableButtons call made on tap once the user comes back to this screen.
		enableButtons();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
