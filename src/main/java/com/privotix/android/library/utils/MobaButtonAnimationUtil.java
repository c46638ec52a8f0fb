package com.privotix.android.library.utils;

import android.content.Context;
import android.widget.Button;

import com.privotix.android.library.R;

/**
 * Animaciones para Botones de Aplicaciones.
 *
 */
public class MobaButtonAnimationUtil {
	
	
	public static final int BUTTON_ANIMATION_TIME = 100; //Milisegundos
	
	
	/**
	 * Animación para un Boton
	 * @param context - Contexto
	 * @param button - Botón al cual se aplicará la animación
	 */
	public static void animarBoton (final Context context, final Button button){	
		// Shows the pressed look straight away; after BUTTON_ANIMATION_TIME ms the posted runnable
		// restores the normal background with white text.
		button.setBackgroundResource(R.drawable.btn_pocket_pressed);
		button.setTextColor(context.getResources().getColor(R.color.mawis_pocket_gris_oscuro));
        
		// The restore runs on the button's UI thread; pressing again within 100 ms queues a second
		// restore without cancelling the first.
		button.postDelayed(new Runnable() { 
			@Override public void run() {		   
				button.setBackgroundResource(R.drawable.btn_pocket_normal);
				button.setTextColor(context.getResources().getColor(R.color.white));
			}
		}, BUTTON_ANIMATION_TIME);
		
	}

	
	/**
	 * Animación para un Boton de Mawis Fast
	 * @param context - Contexto
	 * @param button - Botón al cual se aplicará la animación
	 */
	public static void animarBotonMawisFast (final Context context, final Button button){
		// The colours are the reverse of animarBoton: white text while pressed, dark grey once
		// restored.
		button.setBackgroundResource(R.drawable.btn_fast_pressed);
		button.setTextColor(context.getResources().getColor(R.color.white));
        
		button.postDelayed(new Runnable() { 
			@Override public void run() {		   
				button.setBackgroundResource(R.drawable.btn_fast_normal);
				button.setTextColor(context.getResources().getColor(R.color.mawis_pocket_gris_oscuro));
			}
		}, BUTTON_ANIMATION_TIME);
		
	}


	
	/**
	 * Identical in behaviour to animarBotonMawisFast, with the same drawables and colours.
	 */
	public static void animarBotonHome (final Context context, final Button button){
		button.setBackgroundResource(R.drawable.btn_fast_pressed);
		button.setTextColor(context.getResources().getColor(R.color.white));
        
		button.postDelayed(new Runnable() { 
			@Override public void run() {		   
				button.setBackgroundResource(R.drawable.btn_fast_normal);
				button.setTextColor(context.getResources().getColor(R.color.mawis_pocket_gris_oscuro));
			}
		}, BUTTON_ANIMATION_TIME);
		
	}

	
	
}
