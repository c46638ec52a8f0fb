/*
 * Builds and shows Android dialogs: a spinner ProgressDialog that is returned so the calling
 * activity can dismiss it later, and non-cancelable alert dialogs with one or two buttons. Each
 * button click is passed to an OnAlertDialogListener together with the requestId, data and dataInt
 * given when the dialog was built. Any exception while building or showing a dialog is printed and
 * swallowed.
 */
package com.privotix.android.library.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.privotix.android.library.interfaces.OnAlertDialogListener;

public class MobaDialogUtil {
	public static final String TAG = "MobaDialogUtil";

	/**
	 * Permite mostrar un dialogo de progreso indicando un título y un mensaje. Este ProgressDialog habitualmente se cancelará
	 * desde la activity desde donde se invoca. Esta activity se tiene que ocupar de guardar la referencia al dialog obtenido
	 * para poder cancelarlo cuando lo estime oportuno.
	 * */
	public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean cancelable) {
		// Stays null if construction or show() throws, so callers must check the returned dialog
		// before dismissing it.
		ProgressDialog dialog = null;
		try {
			dialog = new ProgressDialog(context);
			// The title is optional, but the message is always set.
			if (title != null) {
				dialog.setTitle(title);
			}
			dialog.setMessage(message);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(cancelable);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			dialog = null;
		}

		return dialog;
	}

	public static void showAlertDialog(Context context, final OnAlertDialogListener onAlertDialogListener, String message,
			String positiveButton, String negativeButton, String title, final int requestId, final String data, final int dataInt) {

		try {
			android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
			// Non-cancelable means the back key and outside touches do not close the dialog, so it
			// ends only through a button.
			alertDialogBuilder
				.setCancelable(false)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveButton,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// requestId, data and dataInt are final so the anonymous listeners can
						// capture them and tell the caller which dialog and item the click belongs
						// to.
						onAlertDialogListener.onDialogPositiveClick(requestId, data, dataInt);
					}
				})
				.setNegativeButton(negativeButton,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						onAlertDialogListener.onDialogNegativeClick(requestId, data, dataInt);
					}
				});

			android.app.AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showAlertDialogOneButton(Context context, final OnAlertDialogListener onAlertDialogListener, String message,
			String positiveButton, String title, final int requestId, final String data, final int dataInt) {

		try {
			android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
			alertDialogBuilder.setCancelable(false).setTitle(title).setMessage(message)
					.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							// A null listener is allowed here; the click then only closes the
							// dialog.
							if (onAlertDialogListener != null) {
								onAlertDialogListener.onDialogPositiveClick(requestId, data, dataInt);
							}
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
