package com.privotix.android.library.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.privotix.android.library.utils.MobaTransitionUtil;
import com.privotix.android.library.views.MobaTypeFace;

/**
 *  Actividad base de tipo FragmentActivity con utilidades comunes para las actividades que la extienden
 */
public class MobaBaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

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
	 *  Se inicializan los datos de la actividad
	 */
	protected void initData(){}

    /**
     *  Asigna al textview visual el tipo de fuente indicado
     */
	protected void setTypeface(TextView textView, Typeface typeface) {
		// Unlike MobaBaseActivity, typeface setting is delegated to MobaTypeFace.
		MobaTypeFace.setTypeface(textView, typeface);
	}


    /**
	 *  Asigna a los textview visual el tipo de fuente indicado
	 *  
	 * 	@!! @params textViews -> Los TextView sobre el cual se cambiara la tipografia
	 */
	protected void setTypeface(TextView[] textView, Typeface typeface) {
		MobaTypeFace.setTypeface(textView, typeface);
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
     *  Setea un listener a un arreglo de elementos view (Linearlayout,relativelayout,Textview etc..)
     *  para escuchar eventos
     */
	protected void setListener(View[] clickViews){
		setOnClickListener(clickViews);
	}

    /**
     *  Elemento clickable para hacer una accion al hacer clic sobre el
     */
	protected void setOnClickListener(View[] eventView){
		// Skips a null array; a null element inside it still throws.
		if(eventView !=null){
			for(int i=0;i<eventView.length;i++){
				eventView[i].setOnClickListener(this);
			}
		}
	}

	/**
	 *  Ejecuta el onClick de cada componente que extienda setListener
	 */
	@Override
	public void onClick(View v) {
		// @!! Ejecutar metodos aqui si es necesario que se ejecute upon click
	}
	
	/**
	 *  Oculta los views que se le pasen como parametro
	 * 
	 * 	@Param view -> Tiene la coleccion de views que se desean ocultar
	 */
	protected void hideViews(View[] view){
		// No null check: a null array or a null element throws.
		for (int i = 0; i < view.length; i++) {
			view[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 *  Muestra los views que se le pasen como parametro
	 * 
	 * 	@Param view -> Tiene la coleccion de views que se desean mostrar
	 */
	protected void showViews(View[] view){
		for (int i = 0; i < view.length; i++) {
			view[i].setVisibility(View.VISIBLE);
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
     *  Instancia la actividad que se pasa como parametro y cierra la actual
     *
     *  @param from	-> activity actual
     *  @param activityOpen -> activity que se desea abrir
     */
    protected void openActivity(Context from, Class<?> activityOpen) {

        Intent intent = new Intent(from, activityOpen);
        startActivity(intent);
        // Calling finish right after startActivity removes this activity from the back stack.
        finish();
    }

	/**
	 *  Metodo para pasar a la otra activity suave tipo slide
	 */
	protected void overrideTransitionLeft(){

		MobaTransitionUtil.slidLeft(this);
	}
}
