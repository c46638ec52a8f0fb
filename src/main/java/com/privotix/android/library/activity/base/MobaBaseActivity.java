package com.privotix.android.library.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.privotix.android.library.R;
import com.privotix.android.library.utils.MobaTransitionUtil;

/**
 *  Actividad base con utilidades comunes para las actividades que la extienden
 */
public class MobaBaseActivity extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Flag kept for subclasses; onCreate in this class never reads it.
	 */
	protected boolean avoidAllOnCreateSuper = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 *  inicializa el layout de una activity
	 * 
	 *  @!! @PARAM layout - layout a inicializar en la actividad
	 */
	protected void initLayout(int layout){
		// @!! incializa el layout, en caso de requerir validaciones, se pueden hacer antes de inicializarlo,
		// @!! un setContentView es suficiente para la inicializacion del layout
		setContentView(layout);
	}

	/**
	 * Método para encapsular el cierre de la app
	 */
	protected void closeAppWithoutPermissions(){
		// Shows the toast before finishing, so the message is still visible after the activity
		// closes.
		Toast.makeText(this, getString(R.string.close_app_no_permissions), Toast.LENGTH_LONG).show();
		finish();
	}


	/**
	 *  Arranque de la app una vez concedidos los permisos; sin accion en la clase base
	 */
	protected void startAppWithPermissions() {}

	/**
	 *  Se inicializan los datos de la actividad
	 */
	protected void initData(){}

	/**
	 *  Asigna al textview visual el tipo de fuente indicado
	 * 	@param textView El TextView sobre el que queremos cambiar la tipografia
	 */
	protected void setTypeface(TextView textView, Typeface typeface){
		textView.setTypeface(typeface);
	}

	/**
	 *  Asigna a los textview visuales el tipo de fuente indicado
	 *
	 * 	@!! @params textViews -> Los TextView sobre el cual se cambiara la tipografia
	 */
	protected void setTypeface(TextView[] textView, Typeface typeface){
		// A null array is ignored, but a null element inside it throws.
		if(textView !=null)
			for (TextView textView2 : textView) {
				setTypeface(textView2, typeface);
			}
	}

	/**
	 *  Seteamos listener a un elemento view (RelativeLayout, Textview, Linearlayout etc..)
	 *  para escuchar eventos
	 *
	 * 	@!! @param clickabeView -> View sobre el cual estamos poniendo listener
	 */
	protected void setListener(View clickabeView){
		clickabeView.setOnClickListener(this);
	}

	/**
	 *  Setea un listener a un arreglo de elementos view (Linearlayout, relativelayout, Textview etc..)
	 *
	 * 	@!! @param clickViews -> Arreglo de componentes clickables
	 */
	protected void setListener(View[] clickViews){

		// Delegates to setOnClickListener, which skips a null array.
		setOnClickListener(clickViews);
	}

    /**
     *  Elemento clickable para hacer una accion al hacer clic sobre el
     */
	protected void setOnClickListener(View[] eventView){
		if(eventView !=null){
			for (View view : eventView) {
				view.setOnClickListener(this);
			}
		}
	}

    @Override
    public void onClick(View v) {
    }

    /**
	 *  Oculta los views que se le pasen como parametro
	 *
	 * 	@Param view -> Tiene la coleccion de views que se desean ocultar
	 */
	protected void hideViews(View[] view){
		// No null check: a null array or a null element throws.
		for (View view2 : view) {
			view2.setVisibility(View.GONE);
		}
	}

	/**
	 *  Muestra los views que se le pasen como parametro
	 *
	 * 	@Param view -> Tiene la coleccion de views que se desean mostrar
	 */
	protected void showViews(View[] view){
		for (View view2 : view) {
			view2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *  Oculta el view que le pasen por parametro
	 *
	 * 	@Param v -> View que se desea ocultar
	 */
	protected void hideView(View v){
		v.setVisibility(View.GONE);
	}

	/**
	 *  Muestra el view que le pasen por parametro
	 *
	 * 	@Param v -> View que se desea mostrar
	 */
	protected void showView(View v){
		v.setVisibility(View.VISIBLE);
	}

    /**
     *  Instancia la actividad que se pasa como parametro
     *
     *  @param from	-> activity actual
     *  @param activityOpen -> activity que se desea abrir
     */
    protected void openActivity(Context from, Class<?> activityOpen) {

        Intent intent = new Intent(from, activityOpen);
        startActivity(intent);
    }

	/**
	 * Abre una actividad y cierra la actual
	 *
	 * @param from
	 * @param activityOpen
	 */
	protected void openActivityAndClose(Context from, Class<?> activityOpen) {

		Intent intent = new Intent(from, activityOpen);
		startActivity(intent);
		// Finishes the current activity after starting the new one, so it is removed from the back
		// stack.
		finish();
	}

	/**
	 *  Metodo para pasar a la otra activity suave tipo slide
	 */
	protected void overrideTransitionLeft(){

		MobaTransitionUtil.slidLeft(this);
	}

	/**
	 * Metodo para solicitar los permisos de forma asíncrona
	 */
	protected void requestPermissionsAsync(String[] permissions, int requestCode){
		// Runtime permissions exist only from API 23 up; on older devices nothing is requested and
		// permissions count as granted at install.
		if (Build.VERSION.SDK_INT > 22) {
			//Si la versión de sdk es mayor a 22 se pasan los permisos a este metodo ya que exiten
			//permisos peligrosos que se deben gestionar
			requestPermissions(permissions, requestCode);
		}
	}

	/**
	 *  Método para confirmar los permisos seleccionados
	 */
	protected boolean isPermissionGranted(String[] permissions){
		// Below API 23 this always returns true; from API 23 on it returns false at the first
		// denied permission and true for an empty array.
		if (Build.VERSION.SDK_INT > 22) {
			//Si la versión de sdk es mayor a 22 se debe validar los permisos peligrosos permitidos
			for (String permission : permissions) {
				if(ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 *  Método que responde al requerimiento de un permiso.
	 *
	 * 	@!! el BaseActivity implementa el método requestPermissions y al ser un controlador base para todas las activities de Moba
	 * 	@!! no tiene ninguna acción debido a que se puede obviar, es la activity que la esta extendiendo la que se debe encargar de
	 * 	@!! implementar de forma correcta el funcionamiento de este método mediante un override.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Registro de mensajes; sin accion en la clase base
	 * @param TAG
	 * @param message
	 */
	protected void log(String TAG, String message){
	}
}
