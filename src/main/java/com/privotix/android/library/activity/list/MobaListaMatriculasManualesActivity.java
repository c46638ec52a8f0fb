/*
 * Shows an editable list of element codes for one category. By default the list is loaded from and
 * saved to the local database; when isPocket is set, it comes from intent extras and goes back as
 * the activity result. onCreate binds the views, gets the database manager and fills
 * MatriculasAdapter, which holds the edited codes that every later action reads. Save runs the
 * duplicate checks before saveMatriculas. Cancel either finishes at once or opens a confirmation
 * dialog whose callbacks re-enable the buttons.
 */
package com.privotix.android.library.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaExtendedBaseActivity;
import com.privotix.android.library.adapters.MatriculasAdapter;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.interfaces.OnAlertDialogListener;
import com.privotix.android.library.model.pocket.PocketClase;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.utils.MobaDialogUtil;

import java.util.ArrayList;

public class MobaListaMatriculasManualesActivity extends MobaExtendedBaseActivity implements OnAlertDialogListener {

	private static final String TAG = MobaListaMatriculasManualesActivity.class.getSimpleName();
	protected Button btnGuardarDatos;
	protected Button btnCancelar;
	/**
	 * Selects the mode: false reads and writes through MawisStartDbManagement, true exchanges
	 * codes through the launching intent and the activity result.
	 */
	protected boolean isPocket = false;
	private MawisStartDbManagement mawisStartDbManagement;
	private MatriculasAdapter matriculasAdapter;
	private String categoryId = null;
	
	@Override
    protected void onCreate(Bundle bundle) {
		
		// Views are bound and the manager obtained before super.onCreate, and both before
		// initListaMatriculas, which needs listView and, outside pocket mode, the manager.
		setContentView(R.layout.activity_matriculas);
		initLayout();

		if (!isPocket) {
			mawisStartDbManagement = MawisStartDbManagement.getInstance(this);
		}
							
		super.onCreate(bundle);
		initListaMatriculas();
		hideLoading();
		hideRetry();
		
	}
	
	private void initLayout(){
		
		lblTitle = (TextView)findViewById(R.id.lblTitle);
        progressBarLoading = (ProgressBar) findViewById(R.id.progressBarLoading);
        btnRetry = (Button) findViewById(R.id.btnRetry);
        btnRefresh = (ImageView) findViewById(R.id.btnRefresh);
		listView = (ListView) findViewById(R.id.listView);
		btnGuardarDatos = (Button) findViewById(R.id.btnGuardarDatos);
		btnCancelar = (Button) findViewById(R.id.btnCancelar);

	    setTitle(getString(R.string.codigos_de_elementos));
	    btnRefresh.setVisibility(View.GONE);

		btnGuardarDatos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Buttons are disabled only when the check passes, so after a duplicate warning
				// the user can edit and save again.
				if (!isDuplicateMatriculas()) {
					disableButtons();
					saveMatriculas();
				}
			}
		});
		
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Both buttons stay disabled while the confirmation dialog is open, and either
				// dialog answer re-enables them.
				disableButtons();
				cancelar();
			}
		});
		
	}
	
	private void initListaMatriculas(){
		
		// Requires extras; the category id is read in both modes but used only for the database
		// load and save.
		categoryId = getIntent().getExtras().getString("codigo_categoria_elemento");
		ArrayList listMatriculas = null;
		if (!isPocket) {
			listMatriculas = mawisStartDbManagement.getClienteSitioCategoriaElementos(MobaListaMatriculasManualesActivity.this, categoryId);
		}else {
			// In pocket mode the caller must supply the list under arrayMatriculas.
			listMatriculas = (ArrayList) getIntent().getExtras().getSerializable("arrayMatriculas");
		}
		
		matriculasAdapter = new MatriculasAdapter(this, listMatriculas, isPocket);
		listView.setAdapter(matriculasAdapter);
		
	}

	private void cancelar() {
		// With no edits the activity closes with no dialog or toast.
		if (matriculasAdapter.hayCambios()) {
			// Request code 99911 is what onDialogPositiveClick matches to run doCancel.
			MobaDialogUtil.showAlertDialog(MobaListaMatriculasManualesActivity.this, MobaListaMatriculasManualesActivity.this, getString(R.string.moba_dialog_descartar_datos_tags), getString(R.string.moba_dialog_si), getString(R.string.moba_dialog_no), "", 99911, null, -1);
		
		}else {
			finish();
		}
	}

	private void doCancel() {
		if (!isPocket) {
			// Outside pocket mode, discarding also removes the last session's tags from the
			// database; in pocket mode the caller only gets RESULT_CANCELED.
			mawisStartDbManagement.removeLastSessionTags();
		}else {
			setResult(Activity.RESULT_CANCELED);
		}
		Toast.makeText(MobaListaMatriculasManualesActivity.this, getString(R.string.moba_toast_datos_descartados), Toast.LENGTH_SHORT).show();
		finish();

	}

	private boolean isDuplicateMatriculas() {
		// Outside pocket mode only repeats inside the edited list count; pocket mode also checks
		// the rest of the site.
		if (!isPocket && matriculasAdapter.hayMatriculasRepetidas()) {
			matriculasAdapter.notifyDataSetChanged();
			Toast.makeText(MobaListaMatriculasManualesActivity.this, getString(R.string.moba_toast_matricula_duplicadas), Toast.LENGTH_SHORT).show();
			return true;
			
		}else if (isPocket && (matriculasAdapter.hayMatriculasRepetidas() || isDuplicateMatriculasInThisSitePocket())){
			matriculasAdapter.notifyDataSetChanged();
			Toast.makeText(MobaListaMatriculasManualesActivity.this, getString(R.string.moba_toast_matricula_duplicadas), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	// Checks the entered codes against the existing elements and the new elements of every class of the site
	private boolean isDuplicateMatriculasInThisSitePocket() {
		// Both arrayClasesPocket and arrayElementosclase must be in the extras, or the loops below
		// throw.
		ArrayList<PocketClase> arrayClases = (ArrayList<PocketClase>) getIntent().getExtras().getSerializable("arrayClasesPocket");
		ArrayList<PocketElemento> pocketElementosClases = (ArrayList<PocketElemento>) getIntent().getExtras().getSerializable("arrayElementosclase");
		ArrayList<String> arrayMatriculasNuevosElementosClase = new ArrayList<String>();
		ArrayList<String> arrayMatriculas = matriculasAdapter.getArrayMatriculas();
		
		// Null or empty existing codes are skipped, so blank entries in the edited list never
		// match here; the first clash is flagged and ends the check.
		for (int i=0; i<pocketElementosClases.size(); i++) {
			if (pocketElementosClases.get(i).getEle_codigo() != null && pocketElementosClases.get(i).getEle_codigo().length()>0) {
				if (arrayMatriculas.contains(pocketElementosClases.get(i).getEle_codigo())) {
					matriculasAdapter.showMatriculaDuplicada(pocketElementosClases.get(i).getEle_codigo());
					return true;
				}
			}
		}
	
		// Collects every non-empty code of new elements across all classes of the site.
		for (int i=0; i<arrayClases.size(); i++) {
			if (arrayClases.get(i).getArrayListNuevosElementos() != null && arrayClases.get(i).getArrayListNuevosElementos().size()>0) {
				for (int j=0; j<arrayClases.get(i).getArrayListNuevosElementos().size(); j++) {
					if (arrayClases.get(i).getArrayListNuevosElementos().get(j).getEle_codigo() != null && arrayClases.get(i).getArrayListNuevosElementos().get(j).getEle_codigo().length()>0) {
						arrayMatriculasNuevosElementosClase.add(arrayClases.get(i).getArrayListNuevosElementos().get(j).getEle_codigo());
					}
				}
			}
		}
		
		// Example: with entered codes [A1, B2] and a class holding a new element coded B2, k
		// reaches B2, which is flagged, and true is returned.
		for (int k=0; k<arrayMatriculas.size(); k++) {
			if (arrayMatriculasNuevosElementosClase.contains(arrayMatriculas.get(k))) {
				matriculasAdapter.showMatriculaDuplicada(arrayMatriculas.get(k));
				return true;
			}
		}
						
		return false;
	}


	private void saveMatriculas() {
		
		if (!isPocket) {
			// The whole edited list replaces the codes of this category's elements.
			mawisStartDbManagement.updateMatriculasElementosCategoria(MobaListaMatriculasManualesActivity.this, matriculasAdapter.getArrayMatriculas(), categoryId);
		}else {
			Intent intent = new Intent();
			// The caller gets the edited codes back together with the category it passed in.
			intent.putExtra("arrayMatriculas", matriculasAdapter.getArrayMatriculas());
			intent.putExtra("categoria", getIntent().getExtras().getSerializable("categoria"));
			// position is echoed only when the caller sent one.
			if (getIntent().getExtras().containsKey("position")) {
				intent.putExtra("position", getIntent().getExtras().getInt("position"));
			}
			setResult(Activity.RESULT_OK, intent);
		}
		Toast.makeText(MobaListaMatriculasManualesActivity.this, getString(R.string.moba_toast_datos_guardados), Toast.LENGTH_SHORT).show();
		finish();
				
	}

	@Override
	public void onDialogPositiveClick(int requestCode, String data, int position) {
		// Re-enables the buttons disabled by the cancel click, whatever the request code.
		enableButtons();
			
		if (requestCode == 99911) {
			doCancel();
		}
	}

	@Override
	public void onDialogNegativeClick(int requestCode, String data, int position) {
		enableButtons();
	}
	
	private void disableButtons(){
		disableButtons(new View[]{btnGuardarDatos, btnCancelar});
	}

	private void enableButtons(){
		enableButtons(new View[]{btnGuardarDatos, btnCancelar});
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }

}
