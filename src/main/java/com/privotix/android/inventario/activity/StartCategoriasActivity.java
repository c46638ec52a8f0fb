/*
 * Categories screen. It sets isPocket to false before the base setup runs. A tapped category opens
 * the manual registration list with the category code passed as the codigo_categoria_elemento
 * extra. Buffered tag reads are replayed through dataRead, and the GPS button and text are
 * refreshed on every resume.
 */
package com.privotix.android.inventario.activity;

import android.content.Intent;
import android.os.Bundle;

import com.privotix.android.library.activity.list.MobaCategoriasActivity;
import com.privotix.android.library.activity.list.MobaListaMatriculasManualesActivity;

public class StartCategoriasActivity extends MobaCategoriasActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		isPocket = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onMatriculaClick(String codigoCategoria, int position) {
		Intent intent = new Intent(StartCategoriasActivity.this, MobaListaMatriculasManualesActivity.class);
		intent.putExtra("codigo_categoria_elemento", codigoCategoria);
		startActivity(intent);
	}

	@Override
	protected void openListaTagsBuffer() {
		for (int i = 0; i < arrayBufferBtr2.size(); i++) {
			// Each buffered entry is prefixed with "I01" and passed to dataRead with false. After
			// the loop the buffer is emptied and its label updated, so each entry is replayed only
			// once.
			dataRead("I01" + arrayBufferBtr2.get(i).getData(), false);
		}
		//Se limpian los tags del buffer
		arrayBufferBtr2.clear();
		updateLabelBuffer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshLocationGpsButtonAndText(true);
	}
}
