/*
 * Class list screen. When the base activity supplies the classes, it binds them to the list. If
 * exactly one class exists on the first launch, it stores that class's code and literal and goes
 * straight to the categories screen. Otherwise a row tap does the same for the chosen class. The
 * GPS button and text are refreshed on every resume.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.view.View;

import com.privotix.android.library.activity.list.MobaClasesActivity;
import com.privotix.android.library.adapters.MobaClasesAdapter;
import com.privotix.android.library.model.start.StartClase;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

import java.util.ArrayList;

public class StartClasesActvity extends MobaClasesActivity {
	@Override
	protected void initListaClasesStart(final ArrayList<StartClase> arrayClases) {
		//Seteamos el adaptador
		clasesAdapter = new MobaClasesAdapter(this, arrayClases, null);
		listView.setAdapter(clasesAdapter);

		//Si solo existe una clase vamos directamente a categorias, clicamos automaticamente
		if (arrayClases.size() == 1 && firstLaunch) {
			firstLaunch = false;
			MawisStartPreferences.saveCodigoClase(StartClasesActvity.this, arrayClases.get(0).getCodigo());
			MawisStartPreferences.saveNombreClase(StartClasesActvity.this, arrayClases.get(0).getLiteral());
			Intent intentSitios = new Intent(StartClasesActvity.this, StartCategoriasActivity.class);
			startActivity(intentSitios);
		} else {
			// The listener is only set in this branch, so after an automatic jump on first launch
			// the rows have no click handler from this call.
			listView.setOnItemClickListener((parent, view, position, id) -> {
				MawisStartPreferences.saveCodigoClase(StartClasesActvity.this, arrayClases.get(position).getCodigo());
				MawisStartPreferences.saveNombreClase(StartClasesActvity.this, arrayClases.get(position).getLiteral());
				Intent intentSitios = new Intent(StartClasesActvity.this, StartCategoriasActivity.class);
				startActivity(intentSitios);
			});
		}

		// The loading bar is hidden in both branches once the adapter is set.
		progressBarLoading.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLocationGpsButtonAndText(true);
	}
}
