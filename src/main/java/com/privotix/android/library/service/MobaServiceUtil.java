/*
 * Keeps MobaService running on a repeating RTC_WAKEUP alarm whose period comes from the active
 * app's preferences, in seconds. The running flag makes initMobaService do nothing until
 * stopMobaService cancels the alarm. The alarm manager and PendingIntent are kept after a stop, so
 * a later init re-arms the same PendingIntent through resumeMobaService. Start is only scheduled
 * when its database has rows pending, while Pocket and Fast are always scheduled.
 */
package com.privotix.android.library.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;

public class MobaServiceUtil extends MobaBaseClass{

	/**
	 * The instance is created eagerly, so the whole process shares one scheduling state.
	 */
	private static MobaServiceUtil singelton = new MobaServiceUtil();
	public static MobaServiceUtil getInstance() {
		return singelton;
	}


	private final String TAG = MobaServiceUtil.class.getSimpleName();
	private boolean running = false;
	private Context context = null;
	private AlarmManager alarmManager = null;
	private PendingIntent pendingIntentService = null; 


	/**
	 * The context is replaced only while not running; the stored context is the one
	 * stopMobaService compares against.
	 */
	public void initMobaService(Context context){
		if(!running){
			this.context = context;
		}

		switch(MobaBaseApplication.MOBA_APP_ID){
			case MobaBaseApplication.MOBA_MAWIS_START: // Mawis Start
				this.initMawisStartService();
				break;
			case MobaBaseApplication.MOBA_MAWIS_POCKET: // Mawis Pocket
				this.initMawisPocketService();
				break;
			case MobaBaseApplication.MOBA_MAWIS_FAST: // Mawis Fast
				this.initMawisFastService();
				break;
		}
	}

	private void initMawisStartService(){

		if(!running){

			// With no rows pending, nothing is scheduled and running stays false, so the next init
			// checks the rows again.
			if(MawisStartDbManagement.getInstance(this.context).hayTramasPendientesDeEnvio()){

				if(this.alarmManager != null && this.pendingIntentService != null){
					//Se reanuda el servicio...
					this.resumeMobaService(this.context);
				}
				else{

					log(TAG, "--++ initMawisStartService ++--");

					Intent intentService = new Intent(this.context, MobaService.class);
					// The same component and request code 0 give the same PendingIntent identity
					// every time, which is what lets cancel and resume find this alarm.
					pendingIntentService = PendingIntent.getService(this.context, 0, intentService, PendingIntent.FLAG_IMMUTABLE);

					alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
					// A trigger time of 0 lies in the past, so the first alarm fires at once; the
					// period is converted from seconds to milliseconds, so 30 becomes 30000.
					alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, (MawisStartPreferences.loadPeriodoEnvioDatosBackground(this.context) * 1000), pendingIntentService);
				}

				running = true;
			}
			else{
				log(TAG, "--++ NO HAY DATOS PENDIENTES DE ENVÍO ++--");
			}
		}
	}

	private void initMawisPocketService(){

		if(!running){

			// Pocket is scheduled without checking for pending rows, since its tick also polls the
			// server for updates and ids.
			if(this.alarmManager != null && this.pendingIntentService != null){
				//Se reanuda el servicio...
				this.resumeMobaService(this.context);
			}
			else{

				log(TAG, "--++ initMawisPocketService ++--");

				Intent intentService = new Intent(this.context, MobaService.class);
				pendingIntentService = PendingIntent.getService(this.context, 0, intentService, PendingIntent.FLAG_IMMUTABLE);

				alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, (MawisPocketPreferences.loadPeriodoEnvioDatosBackground(this.context) * 1000), pendingIntentService);
			}

			running = true;
		}
	}

	private void initMawisFastService(){

		if(!running){

			if(this.alarmManager != null && this.pendingIntentService != null){
				//Se reanuda el servicio...
				this.resumeMobaService(this.context);
			}
			else{

				log(TAG, "--++ initMawisFastService ++-- refresh = " + (MawisFastPreferences.loadPeriodoEnvioDatosBackground(this.context) * 1000));

				Intent intentService = new Intent(this.context, MobaService.class);
				pendingIntentService = PendingIntent.getService(this.context, 0, intentService, PendingIntent.FLAG_IMMUTABLE);

				alarmManager = (AlarmManager)this.context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, (MawisFastPreferences.loadPeriodoEnvioDatosBackground(this.context) * 1000), pendingIntentService);
			}

			running = true;
		}
	}


	private void resumeMobaService(Context context){

		// Because AlarmManager matches alarms by PendingIntent, re-arming with the stored one
		// replaces the earlier schedule instead of adding a second one.
		log(TAG, "--++ resumeMobaService ++--");
		// The period is read from the preferences of the app that is resuming.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, 0, ((MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET ? MawisPocketPreferences.loadPeriodoEnvioDatosBackground(context)
				: MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST ? MawisFastPreferences.loadPeriodoEnvioDatosBackground(context)
				: MawisStartPreferences.loadPeriodoEnvioDatosBackground(context)) * 1000), pendingIntentService);
	}

	public void stopMobaService(Context context){

		if(this.alarmManager != null && this.pendingIntentService != null){
			// This is a reference comparison: only the same Context object passed to
			// initMobaService can stop the alarm.
			if(this.context == context){

				// The alarm manager and PendingIntent are kept, so the next init resumes instead
				// of building new ones.
				this.alarmManager.cancel(pendingIntentService);
				this.running = false;
				log(TAG, "--++ stopMobaService ++--");
			}
		}
	}

	public boolean isRunning(){
		return running;
	}
}
