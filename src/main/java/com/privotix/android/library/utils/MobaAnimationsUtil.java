package com.privotix.android.library.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class MobaAnimationsUtil {

	public static final String TAG = "MobaAnimationsUtil";

	/*******************************************************************************************************
	 * INTERPOLADORES
	 ******************************************************************************************************/
	public static final int INTERPOLATOR_LINEAR = 1;
	public static final int INTERPOLATOR_ACCELERATE = 2;
	public static final int INTERPOLATOR_ACCELERATE_DECELERATE = 3;
	public static final int INTERPOLATOR_DECELERATE = 4;
	public static final int INTERPOLATOR_ANTICIPATE = 5;
	public static final int INTERPOLATOR_ANTICIPATE_OVERSHOOT = 6;
	public static final int INTERPOLATOR_BOUNCE = 7;
	public static final int INTERPOLATOR_CYCLE = 8;
	public static final int INTERPOLATOR_OVERSHOOT = 9;

	
	public static void viewScale (View objectView, int viewWidth, int viewHeight){
		
		try {
			// getLayoutParams is null on a view that was never attached to a layout; the resulting
			// exception is caught and printed, and the size is left unchanged.
			ViewGroup.LayoutParams params = objectView.getLayoutParams();
			params.width = viewWidth;
			params.height = viewHeight;
			objectView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Unlike viewScale this method is not static, so it needs an instance; it sets the size to 0x0
	 * through the layout params and leaves the visibility unchanged.
	 */
	public void viewScaleToHide (View objectView){
		
		try {
			ViewGroup.LayoutParams params = objectView.getLayoutParams();
			params.width = 0;
			params.height = 0;
			objectView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Traslada horizontalmente un objeto
	 * 
	 * @param objectView Objeto
	 * @param translateXFrom Posición Inicial en el Eje X
	 * @param translateXTo Posición Final en el Eje X
	 * @param translateXTime Tiempo que demora el efecto
	 * @param translateXStartDelay Inicio del retardo cuando inicia la animación
	 * @param animationLoop Define la Repetición de la Animación
	 * @param effectInterpolator Efecto deseado
	 */
	public static void translateX(View objectView, int translateXFrom, int translateXTo, int translateXTime,
			int translateXStartDelay, boolean animationLoop, int effectInterpolator) {
		ObjectAnimator translateXAnimator = ObjectAnimator.ofFloat(objectView, "translationX", translateXFrom,
				translateXTo);
		configureAnimator(translateXAnimator, translateXTime, translateXStartDelay, animationLoop, effectInterpolator);
	}

	/**
	 * Traslada verticalmente un objeto
	 * 
	 * @param objectView Objeto
	 * @param translateYFrom Posición Inicial en el Eje Y
	 * @param translateYTo Posición Final en el Eje Y
	 * @param translateYTime Tiempo que demora el efecto
	 * @param translateYStartDelay Inicio del retardo cuando inicia la animación
	 * @param animationLoop Define la Repetición de la Animación
	 * @param effectInterpolator Efecto deseado
	 */
	public static void translateY(View objectView, int translateYFrom, int translateYTo, int translateYTime,
			int translateYStartDelay, boolean animationLoop, int effectInterpolator) {
		ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(objectView, "translationY", translateYFrom,
				translateYTo);
		configureAnimator(translateYAnimator, translateYTime, translateYStartDelay, animationLoop, effectInterpolator);
	}

	/**
	 * Rota un objeto
	 * 
	 * @param objectView Objeto
	 * @param rotateFrom Posición Inicial
	 * @param rotateTo Posición Final
	 * @param rotateTime Tiempo que demora el efecto
	 * @param rotateStartDelay Inicio del retardo cuando inicia la animación
	 * @param animationLoop Define la Repetición de la Animación
	 * @param effectInterpolator Efecto deseado
	 */
	public static void rotate(View objectView, int rotateFrom, int rotateTo, int rotateTime, int rotateStartDelay,
			boolean animationLoop, int effectInterpolator) {
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(objectView, "rotation", rotateFrom, rotateTo);
		configureAnimator(rotateAnimator, rotateTime, rotateStartDelay, animationLoop, effectInterpolator);
	}

	/**
	 * Escala horizontalmente un objeto
	 * 
	 * @param objectView Objeto
	 * @param scaleXFrom Tamaño Inicial
	 * @param scaleXTo Tamaño Final
	 * @param scaleXTime Tiempo que demora el efecto
	 * @param scaleXStartDelay Inicio del retardo cuando inicia la animación
	 * @param animationLoop Define la Repetición de la Animación
	 * @param effectInterpolator Efecto deseado
	 */
	public static void scaleX(View objectView, float scaleXFrom, float scaleXTo, int scaleXTime, int scaleXStartDelay,
			boolean animationLoop, int effectInterpolator) {
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(objectView, "scaleX", scaleXFrom, scaleXTo);
		configureAnimator(rotateAnimator, scaleXTime, scaleXStartDelay, animationLoop, effectInterpolator);
	}

	/**
	 * Escala verticalmente un objeto
	 * 
	 * @param objectView Objeto
	 * @param scaleYFrom Tamaño Inicial
	 * @param scaleYTo Tamaño Final
	 * @param scaleYTime Tiempo que demora el efecto
	 * @param scaleYStartDelay Inicio del retardo cuando inicia la animación
	 * @param animationLoop Define la Repetición de la Animación
	 * @param effectInterpolator Efecto deseado
	 */
	public static void scaleY(View objectView, float scaleYFrom, float scaleYTo, int scaleYTime, int scaleYStartDelay,
			boolean animationLoop, int effectInterpolator) {
		ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(objectView, "scaleY", scaleYFrom, scaleYTo);
		configureAnimator(rotateAnimator, scaleYTime, scaleYStartDelay, animationLoop, effectInterpolator);
	}

	/**
	 * Desplaza a X coordenadas especifícas
	 * 
	 * @param objectView Objeto
	 * @param scrollXTo Fin en la posición X
	 * @param scrollXTime Tiempo que demora el efecto
	 */
	public static void scrollX(View objectView, float scrollXTo, int scrollXTime) {
		// Only an end value is given, so the scroll animates from the view's current scroll
		// position; no delay, repeat count or interpolator is set.
		startObjectAnimator(ObjectAnimator.ofFloat(objectView, "scrollX", scrollXTo).setDuration(scrollXTime));
	}

	/**
	 * Desplaza a Y coordenadas especifícas
	 * 
	 * @param objectView Vista Objeto
	 * @param scrollYTo Fin en la posición Y
	 * @param scrollYTime Tiempo que demora el efecto
	 */
	public static void scrollY(View objectView, float scrollYTo, int scrollYTime) {
		startObjectAnimator(ObjectAnimator.ofFloat(objectView, "scrollY", scrollYTo).setDuration(scrollYTime));
	}

	/**
	 * Efecto fadeIn
	 */
	public static void alpha(final View objectView, final float alphaFrom, final float alphaTo, final float alphaFinal,
			final int animationDuration, final int animationDelay, final boolean loopEffect,
			final int effectInterpolator) {
		// The view's alpha is set to the start value before it is made visible, so it does not
		// flash at full opacity before the animation begins.
		ViewHelper.setAlpha(objectView, alphaFrom);
		objectView.setVisibility(View.VISIBLE);
		// Three keyframes: for example 0, 1, 0 fades the view in and then out again within one
		// duration.
		ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(objectView, "alpha", alphaFrom, alphaTo, alphaFinal);
		configureAnimator(fadeInAnimator, animationDuration, animationDelay, loopEffect, effectInterpolator);
	}

	/**
	 * Cambiar el texto de un TextView con el efecto de Desvanecimiento
	 */
	public void changeMessageTextView(final TextView textView, final String messageText, final int animationDuration,
			final int animationDelay, final boolean loopEffect) {
		// Only the end value is given, so the fade-out starts from the view's current alpha;
		// animationDelay and loopEffect are not applied in this method.
		ObjectAnimator alphaAnimator= ObjectAnimator.ofFloat(textView, "alpha", 0).setDuration(animationDuration);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
 			@Override public void onAnimationStart(Animator animator) {}
 			@Override public void onAnimationRepeat(Animator animator) {}
 			@Override public void onAnimationCancel(Animator animator) {}
 			@Override
 			public void onAnimationEnd(Animator animator) {
 				textView.setText(messageText);
 				ObjectAnimator alphaAnimator2= ObjectAnimator.ofFloat(textView, "alpha", 1).setDuration(animationDuration);
 				alphaAnimator2.setInterpolator(new LinearInterpolator());
 				alphaAnimator2.start();
 			}
 		});
 		alphaAnimator.start();
	}
	
	
	/**
	 * Cambiar un ImageView con el efecto de Desvanecimiento
	 */
	public void changeImageViewResource(final ImageView objectView, final int imageViewResourceId, final int animationDuration,
			final int animationDelay, final boolean loopEffect) {
		// Same two-step fade as changeMessageTextView: animationDelay and loopEffect are not
		// applied here either.
		ObjectAnimator alphaAnimator= ObjectAnimator.ofFloat(objectView, "alpha", 0).setDuration(animationDuration);
        alphaAnimator.addListener(new Animator.AnimatorListener() {
 			@Override public void onAnimationStart(Animator animator) {}
 			@Override public void onAnimationRepeat(Animator animator) {}
 			@Override public void onAnimationCancel(Animator animator) {}
 			@Override
 			public void onAnimationEnd(Animator animator) {
 				objectView.setImageResource(imageViewResourceId);
 				ObjectAnimator alphaAnimator2= ObjectAnimator.ofFloat(objectView, "alpha", 1).setDuration(animationDuration);
				alphaAnimator2.setInterpolator(new LinearInterpolator());
				alphaAnimator2.start();
 			}
 		});
 		alphaAnimator.start();
	}
	

	/**
	 * Permite realizar configuración de los Efectos
	 * 
	 * @param objectAnimator
	 *            ObjectAnimador que desea configurar
	 * @param animationTime
	 *            Tiempo que demora el efecto
	 * @param startDelay
	 *            Inicio del retardo cuando inicia la animación
	 * @param animationLoop
	 *            Define la Repetición de la Animación
	 * @param effectInterpolator
	 *            Efecto deseado
	 */
	private static void configureAnimator(ObjectAnimator objectAnimator, int animationTime, int startDelay,
			boolean animationLoop, int effectInterpolator) {
		objectAnimator.setDuration(animationTime);
		objectAnimator.setStartDelay(startDelay);

		if (animationLoop) {
			// With looping on, the animator repeats without end until something cancels it,
			// because only the repeat count is set here.
			objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		}
		// Passing -1 skips setInterpolator and starts the animator with its default interpolator;
		// any other value, even an unknown one, goes through setInterpolator.
		if(effectInterpolator != -1){
			setInterpolator(objectAnimator, effectInterpolator);
		}else{
			startObjectAnimator(objectAnimator);
		}
	}

	/**
	 * Establece y Ejecuta el Efecto deseado
	 * 
	 * @param objectAnimator
	 *            ObjectAnimador que desea configurar
	 * @param interpolatior
	 *            Efecto deseado
	 */
	private static void setInterpolator(ObjectAnimator objectAnimator, int interpolatior) {
		switch (interpolatior) {
		case INTERPOLATOR_LINEAR:
			objectAnimator.setInterpolator(new LinearInterpolator());
			break;

		case INTERPOLATOR_ACCELERATE:
			objectAnimator.setInterpolator(new AccelerateInterpolator());
			break;

		case INTERPOLATOR_ACCELERATE_DECELERATE:
			objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			break;

		case INTERPOLATOR_DECELERATE:
			objectAnimator.setInterpolator(new DecelerateInterpolator());
			break;

		case INTERPOLATOR_ANTICIPATE:
			objectAnimator.setInterpolator(new AnticipateInterpolator());
			break;

		case INTERPOLATOR_ANTICIPATE_OVERSHOOT:
			objectAnimator.setInterpolator(new AnticipateOvershootInterpolator());
			break;

		case INTERPOLATOR_BOUNCE:
			objectAnimator.setInterpolator(new BounceInterpolator());
			break;

		case INTERPOLATOR_OVERSHOOT:
			objectAnimator.setInterpolator(new OvershootInterpolator());
			break;

		// INTERPOLATOR_CYCLE and any unlisted value fall through to a linear interpolator, because
		// CYCLE has no case of its own.
		default:
			objectAnimator.setInterpolator(new LinearInterpolator());
			break;
		}
		// Both branches of configureAnimator end in exactly one start(), here or in the else
		// branch, so the animator never starts twice.
		startObjectAnimator(objectAnimator);
	}

	/**
	 * Ejecuta la configuración del ObjectAnimador
	 * 
	 * @param objectAnimator
	 *            ObjectAnimador que desea iniciar
	 * @return ObjectAnimador
	 */
	private static ObjectAnimator startObjectAnimator(ObjectAnimator objectAnimator) {
		objectAnimator.start();
		return objectAnimator;
	}
	
	
	
	
	public static void viewFadeInOutAndScale(View objectView, int animationDuration){
		
		AnimatorSet animatorSet = new AnimatorSet();
		// All three animators share the duration set below, so the view grows to 1.5 times its
		// size while it fades in and back out.
		animatorSet.playTogether(
		    ObjectAnimator.ofFloat(objectView, "alpha", 0, 1, 0),
		    ObjectAnimator.ofFloat(objectView, "scaleX", 1, 1.5f),
		    ObjectAnimator.ofFloat(objectView, "scaleY", 1, 1.5f)
		);

		// Establecer duración
		animatorSet.setDuration(animationDuration);
		animatorSet.start();
	}
	

}
