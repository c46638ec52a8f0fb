/*
 * Base activity for list screens that keeps the current filter and sort state and reloads the list
 * whenever either changes. The sort buttons, the order arrow and the title each update the state
 * flags and icons, then call applyFilter with the full state. Here applyFilter only colors the
 * filter controls and shows the loading layer; subclasses supply the real query by overriding it
 * together with openFilter and recargarArrayList. updateList then reloads the data, refreshes the
 * footer count and hides the loading layer again. onActivityResult copies filter values from the
 * returned Intent extras into the filtro fields and reapplies them, or clears them with
 * resetFilter.
 */
package com.privotix.android.library.activity.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.activity.gps.MobaGpsActivity;
import com.privotix.android.library.utils.MobaTransitionUtil;

import org.ksoap2.serialization.SoapPrimitive;

/**
 *  Clase comun a todos los listados. En ella se recogen todos los funcionalidades aplicables a un listado.
 */
public class MobaListadoActivity extends MobaGpsActivity {
	
	/**
	 * Extra keys that onActivityResult reads from the returned Intent; the sender must use the
	 * same keys.
	 */
	public static String FILTRO_ACTIVO = "FILTRO_ACTIVO";
	public static String FILTRO_NOMBRE = "FILTRO_NOMBRE";
	public static String FILTRO_DIRECCION = "FILTRO_DIRECCION";
	public static String FILTRO_CODIGO = "FILTRO_CODIGO";
	public static String FILTRO_PROXIMIDAD = "FILTRO_PROXIMIDAD";
	public static String FILTRO_TIPO_ID = "FILTRO_TIPO_ID";
	public static String FILTRO_TIPO_LITERAL = "FILTRO_TIPO_LITERAL";
	
	private static final String TAG = "MobaListadoActivity";
	
	//Views
	protected TextView lblFiltro;
	protected ImageView btnFiltro;
	protected LinearLayout linearFiltro;
	protected View loadingBackground;
	protected LinearLayout footerCantidad;
	protected TextView lblFooterCantidad;
	protected TextView lblSinResultados;
	protected ImageView btnAlfabetico;
	protected ImageView btnFecha;
	protected ImageView btnCantidad;
	protected ImageView btnProximidad;
	/**
	 * Text shown by updateListViewCantidad. While it is null, showNoResults does nothing.
	 */
	protected String cantidadElementosFooter;
	protected Activity activity = this;
	
	//Estado: filtro en uso
	protected boolean filtroActivo = false;
	protected Intent intentFilterData = null;
	protected String filtroNombre = "";
	protected String filtroCodigo = "";
	protected String filtroDireccion = "";
	protected boolean filtroProximidad = false;
	/**
	 * -1 is the value resetFilter restores.
	 */
	protected int filtroTipoId = -1;
	
	//Estado: orden
	protected boolean noMoreThanOneResults = false;
	/**
	 * Sort direction; the arrow and title handlers flip it without changing which sort key is
	 * active.
	 */
	protected boolean orderAsc = true;
	/**
	 * The four orden flags are kept mutually exclusive: each sort handler sets its own flag and
	 * clears the other three.
	 */
	protected boolean ordenAlfabetico = true;
	protected boolean ordenCantidad = false;
	protected boolean ordenProximidad = false;
	protected boolean ordenFecha = false;
	
	//Estado: Alta masiva
	protected boolean altaMasiva = false;
	
	protected boolean isListadoScreen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Instancia y referencia las views que son necesarias en cualquier listado.
	 * @param layout
	 */
	@Override
	protected void initLayout(int layout){
		super.initLayout(layout);
		
	}
	/**
	 * Inicializa el orden y lanza applyFilter() con el filtro actual
	 */
	protected void initListData(){
		// Views are null-checked because a subclass layout may not include them.
		if(btnFiltro != null){
			btnFiltro.setImageResource(R.drawable.filtro);
		}
		
		//Inicializa los filtros
		orderAsc = true;
		ordenAlfabetico = true;
		// Passes literal true for alphabetical order and ascending direction, so the first load
		// always uses those, whatever ordenCantidad, ordenProximidad and ordenFecha hold.
		applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, true, ordenCantidad, ordenProximidad, ordenFecha, true);
	}
	/**
	 * Listeners comunes a los listados
	 */
	@Override
	protected void initListeners(){
		super.initListeners();
		
		if(linearFiltro != null){
			linearFiltro.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openFilter();
				}
			});
		}
		
		if(btnAlfabetico != null){
			btnAlfabetico.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the sort that is already active does nothing, so the list is not
					// reloaded for no change.
					if(!ordenAlfabetico && !noMoreThanOneResults){
						ordenAlfabetico = true;
						ordenCantidad = false;
						ordenProximidad = false;
						ordenFecha = false;

                        // The active sort button gets its "_h" drawable and the other three get
                        // their plain one. This code uses btnFecha, btnCantidad and btnProximidad
                        // without null checks.
                        btnAlfabetico.setImageResource(R.drawable.orden_aplha_h);
						btnFecha.setImageResource(R.drawable.orden_date);
						btnCantidad.setImageResource(R.drawable.orden_desc);
						btnProximidad.setImageResource(R.drawable.ubicacion);
						
						applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
					}
				}
			});
		}
		
		if(btnFecha != null){
			btnFecha.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!ordenFecha && !noMoreThanOneResults){
						ordenAlfabetico = false;
						ordenCantidad = false;
						ordenProximidad = false;
						ordenFecha = true;

                        btnAlfabetico.setImageResource(R.drawable.orden_aplha);
						btnFecha.setImageResource(R.drawable.orden_date_h);
                        btnCantidad.setImageResource(R.drawable.orden_desc);
                        btnProximidad.setImageResource(R.drawable.ubicacion);
						
						applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
					}
				}
			});
		}
		
		if(btnCantidad != null){
			btnCantidad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!ordenCantidad && !noMoreThanOneResults){
						ordenAlfabetico = false;
						ordenCantidad = true;
						ordenProximidad = false;
						ordenFecha = false;

                        btnAlfabetico.setImageResource(R.drawable.orden_aplha);
						btnFecha.setImageResource(R.drawable.orden_date);
						btnCantidad.setImageResource(R.drawable.orden_desc_h);
						btnProximidad.setImageResource(R.drawable.ubicacion);
						
						applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
					}
				}
			});
		}
		
		if(btnProximidad != null){
			btnProximidad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!ordenProximidad && !noMoreThanOneResults){
						ordenAlfabetico = false;
						ordenCantidad = false;
						ordenProximidad = true;
						ordenFecha = false;

                        btnAlfabetico.setImageResource(R.drawable.orden_aplha);
						btnFecha.setImageResource(R.drawable.orden_date);
						btnCantidad.setImageResource(R.drawable.orden_desc);
						btnProximidad.setImageResource(R.drawable.ubicacion_h);						
						
						applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
					}
				}
			});
		}
		
		// Toggles direction: if orderAsc is true it becomes false and the arrow shows arrowdown_h,
		// otherwise it becomes true and shows arrowup_h. The list then reloads with the same sort
		// key.
		if(btnFlechaOrden != null){
			btnFlechaOrden.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!noMoreThanOneResults){
						if(orderAsc){
							orderAsc = false;
							btnFlechaOrden.setImageResource(R.drawable.arrowdown_h);
						}else{
							orderAsc = true;
							btnFlechaOrden.setImageResource(R.drawable.arrowup_h);
						}
						applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
					}
				}
			});
		}
		// Tapping the title does the same as the arrow. The handler requires btnFlechaOrden as
		// well because it changes that view's image.
		if(lblTitle!= null && btnFlechaOrden != null){
			lblTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!noMoreThanOneResults){
						if(orderAsc){
							orderAsc = false;
							btnFlechaOrden.setImageResource(R.drawable.arrowdown_h);
						}else{
							orderAsc = true;
							btnFlechaOrden.setImageResource(R.drawable.arrowup_h);
						}
						applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
					}
				}
			});
		}
		
	}
	
	/**
	 * Hook that each list screen overrides to open its own filter screen. It is called when
	 * linearFiltro is clicked.
	 */
	protected void openFilter(){
	}
	/**
	 * Cada listado define el comportamiento del filtro. Aqui solo se marca el filtro activo y se muestra la carga.
	 * @param tipoId
	 * @param nombre
	 * @param codigo
	 * @param direccion
	 * @param proximidad
	 * @param ordenAlfabetico
	 * @param ordenCantidadElementos
	 * @param ordenProximidad
	 * @param ordenFecha
	 * @param ordenAsc
	 */
	protected void applyFilter(int tipoId, String nombre, String codigo, String direccion, boolean proximidad, boolean ordenAlfabetico, boolean ordenCantidadElementos, boolean ordenProximidad, boolean ordenFecha, boolean ordenAsc){
		// Only switches to the green "filter on" look and never reverts it; resetFilter restores
		// the neutral look after calling this.
		if(btnFiltro != null && footerCantidad != null){
			if(filtroActivo){
				btnFiltro.setImageResource(R.drawable.filtro_green);
				footerCantidad.setBackgroundColor(getResources().getColor(R.color.verde));
			}
		}
		// Shows the loading layer; updateList is the method here that hides it again.
		showLoading();
	}
	
	/**
	 * Carga el listado sin filtro.
	 */
	protected void applyNoFilterOnCreate(){
		resetFilter();
	}
	
	/**
	 * Clears the filter fields before reloading. Because filtroActivo is false by then,
	 * applyFilter skips the green look, and the lines after it restore the neutral icon and footer
	 * color.
	 */
	private void resetFilter(){
		filtroActivo = false;
		filtroNombre = "";
		filtroCodigo = "";
		filtroDireccion = "";
		filtroProximidad = false;
		filtroTipoId = -1;
		
		applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
		
		if(btnFiltro != null && footerCantidad != null){
			btnFiltro.setImageResource(R.drawable.filtro);
			footerCantidad.setBackgroundColor(getResources().getColor(R.color.mawis_pocket_footer_listado_background));
		}
	}
	
	/**
	 * Cada listado implementa su propio metodo para actualizar el ArrayList. Despues se llama a updateListViewCantidad() para actualizar la cantidad footer
	 */
	protected void updateList(){
		// Order matters: the data is reloaded before the footer count is written, and the loading
		// layer is hidden last.
		recargarArrayList();
		updateListViewCantidad();
		hideLoading();
	}
	
	protected void recargarArrayList(){
		
	}
	
	/**
	 * Actualiza el contador de elementos del footer
	 */
	protected void updateListViewCantidad(){
		if(lblFooterCantidad != null){
			lblFooterCantidad.setText(cantidadElementosFooter);
		}
	}
	/**
	 * Muestra u oculta la capa "no hay resultados".
	 * @param arraySize
	 */
	protected void showNoResults(int arraySize){
		// For example, arraySize 0 makes the label VISIBLE and arraySize 3 makes it GONE. Nothing
		// changes when the label or the footer text is null.
		if(lblSinResultados != null && cantidadElementosFooter != null){
			if(arraySize == 0){
				lblSinResultados.setVisibility(View.VISIBLE);
			}else{
				lblSinResultados.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void hideLoading(){
		super.hideLoading();
		// Hides the extra background layer after the superclass handles its own loading indicator.
		if(loadingBackground!= null){
			loadingBackground.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void showLoading(){
		super.showLoading();
		// Shows the extra background layer after the superclass handles its own loading indicator.
		if(loadingBackground!= null){
			loadingBackground.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	@Override
	protected void onResume() {
	
		super.onResume();
		
		// When the MOBA_GO_HOME flag is set, the screen closes instead of starting GPS on resume.
		if(MobaBaseApplication.MOBA_GO_HOME){
			finish();
		}else{
			initGpsSingletonActivity();
		}
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//Vuelta de la pantalla de filtro
		if(resultCode == Activity.RESULT_OK && requestCode == 10024 && data != null){
			//Guiado paso  a paso
			if(isGuiadoActive()){
				loadGuiadoStepByStepForResult(data);
			}
			
			try {
				// Hides the no-results label before the reload.
				if(lblSinResultados != null)lblSinResultados.setVisibility(View.GONE);
				// If the extras are missing, the exception is caught below and printed, and any
				// fields already assigned keep their new values.
				if(data.getExtras().getBoolean(FILTRO_ACTIVO)){
					intentFilterData = data;
					filtroActivo = true;
					// getString returns null for a missing key, so a filter field can become null
					// here.
					filtroNombre = data.getExtras().getString(FILTRO_NOMBRE);
					filtroCodigo = intentFilterData.getExtras().getString(FILTRO_CODIGO);
					filtroDireccion = intentFilterData.getExtras().getString(FILTRO_DIRECCION);
					// getInt returns 0 and getBoolean returns false when the key is absent.
					filtroTipoId = intentFilterData.getExtras().getInt(FILTRO_TIPO_ID);
					filtroProximidad = intentFilterData.getExtras().getBoolean(FILTRO_PROXIMIDAD);
					applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
				}else{
					resetFilter();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		//Vuelta de una edicion: se recarga el listado
		}else if(resultCode == Activity.RESULT_OK && requestCode == 10026 && data != null && data.hasExtra("EXTRA_EDITADO")){
			applyFilter(filtroTipoId, filtroNombre, filtroCodigo, filtroDireccion, filtroProximidad, ordenAlfabetico, ordenCantidad, ordenProximidad, ordenFecha, orderAsc);
		}else{
			// Any other result, such as a cancel, closes the screen only while firstLaunch is
			// true.
			if(firstLaunch)finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide-right transition after the superclass handles the back press.
		MobaTransitionUtil.slidRight(this);
	}
	
	@Override
	public void onWSCResponse(int requestId, SoapPrimitive response) {
		super.onWSCResponse(requestId, response);
		
		
	}
	
	@Override
	public void onWSCError(int requestId, String error) {
		// Shows the retry option without calling the superclass; requestId and error are not used
		// here.
		showRetry();
	}
}
