package com.privotix.android.library.activity.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privotix.android.library.R;
import com.privotix.android.library.db.MawisFastDbManagement;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.model.GuiadoStepByStep;
import com.privotix.android.library.model.permisos.CustomPermisoButton;
import com.privotix.android.library.model.permisos.PermisoUsuario;
import com.privotix.android.library.model.permisos.PermisosUtil;
import com.privotix.android.library.service.MobaServiceUtil;
import com.privotix.android.library.sharedpreferences.MawisFastPreferences;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.utils.MobaAnimationsUtil;
import com.privotix.android.library.utils.MobaScreenSize;
import com.privotix.android.library.utils.MobaScreenUtil;
import com.privotix.android.library.views.MobaButtonUtil;
import com.privotix.android.library.ws.WSCResponse;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapPrimitive;

public class MobaExtendedBaseActivity extends MobaBaseActivity implements WSCResponse {

    private final String TAG = MobaExtendedBaseActivity.class.getSimpleName();

    // Controls:
    protected RelativeLayout layoutContainer = null; //Layout que usará la animación del menu de botones.
    protected LinearLayout containerFooterButtons; //Footer que contiene los botones.
    protected Spinner spReaderDevice;

    // Shared variables:
    protected boolean firstLaunch = true;
    protected boolean allowService = true;
    private boolean background = false;
    protected boolean newActivity = false;

    // Shared controls:
    protected ProgressBar progressBarLoading = null;
    protected Button btnRetry = null;
    protected ImageView btnFlechaOrden = null;
    protected ImageView btnRefresh = null;
    protected TextView lblTitle = null;
    protected TextView lblSubtitle = null;
    protected ListView listView = null;

    // opciones que solo se muestran con el lector C5K UHF
    protected LinearLayout linearOpcionesOcultasTagUhf = null;

    // GUIADO: Variables generales...
    protected final String GUIADO_STEP_BY_STEP = "guiadoStepByStep";
    protected RelativeLayout itemGuiadoStep = null;
    private TextView lblGuiado = null;
    private TextView lblGuiadoSub = null;

    private boolean orderAsc = true;

    private long disableButtonTimestamp = 0;
    private final long TIME_BUTTON_DISABLED = 1000;


    //Permisos
    protected String currentPermisosMode = "";
    protected boolean isPermissionsGranted = false;

    private final ArrayList<String> arrayReaderDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setKeyboardHideAtStart();
        // Only controls that a subclass has already assigned get listeners here. Fields still null
        // at this point are skipped.
        initListeners();

        // The first load passes false, so the base implementation only hides retry and shows the
        // loading bar.
        requestData(false);

        //Guiado paso a paso.
        loadGuiadoStepByStep();
    }

    /**
     * Método que colocará al inicio el mode Keyboard Hide siempre.
     */
    private void setKeyboardHideAtStart(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Metodo para arrancar el servicio MAWIS TRACK.
     */
    protected void startMawisTrackService(String idApp) {
        // Starting the service fails if the tracking app is not installed. The exception is caught
        // and printed, so the screen keeps going.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.privotix.mawis.track", "com.privotix.mawis.track.TrackService"));
            intent.setAction("com.privotix.mawis.track.action.startforeground");
            intent.putExtra("app", idApp);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * (OK). Método que se usart para obtener el listado de botones que estaŕan disponibles en el menu de "+".
     * En caso no se pase ningún botón, el menu no se mostrará.
     */
    protected void configureButtonsFooter(final ArrayList<CustomPermisoButton> arrayCustomButons) {
        // The "+" menu waits a screen width to the left, where showMenuMoreButtons slides it from.
        if (layoutContainer == null) {
            layoutContainer = (RelativeLayout) findViewById(R.id.layoutContainer);
            layoutContainer.setTranslationX(-MobaScreenUtil.getScreenSize(this).getWidth());
            layoutContainer.setVisibility(View.VISIBLE);
        }
        // Ten fixed slots. The first visible button takes slot 0, the second slot 1, and so on.
        // More than ten visible buttons would index past the end of this array.
        final ImageView[] buttons = {(ImageView) findViewById(R.id.btnForm1),
                (ImageView) findViewById(R.id.btnForm2),
                (ImageView) findViewById(R.id.btnForm3),
                (ImageView) findViewById(R.id.btnForm4),
                (ImageView) findViewById(R.id.btnForm5),
                (ImageView) findViewById(R.id.btnForm6),
                (ImageView) findViewById(R.id.btnForm7),
                (ImageView) findViewById(R.id.btnForm8),
                (ImageView) findViewById(R.id.btnForm9),
                (ImageView) findViewById(R.id.btnForm10)};
        final TextView[] buttonsLabel = {(TextView) findViewById(R.id.lblForm1),
                (TextView) findViewById(R.id.lblForm2),
                (TextView) findViewById(R.id.lblForm3),
                (TextView) findViewById(R.id.lblForm4),
                (TextView) findViewById(R.id.lblForm5),
                (TextView) findViewById(R.id.lblForm6),
                (TextView) findViewById(R.id.lblForm7),
                (TextView) findViewById(R.id.lblForm8),
                (TextView) findViewById(R.id.lblForm9),
                (TextView) findViewById(R.id.lblForm10)};

        //Ocultas todos los botines
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(View.INVISIBLE);
        }

        //Cleaning all label buttons
        for (int i = 0; i < buttonsLabel.length; i++) {
            buttonsLabel[i].setText("");
        }

        //Building a new array list used in this context
        ArrayList<CustomPermisoButton> arrayContextButtons = new ArrayList<>();


        int visibleButtons = 0;
        for (CustomPermisoButton button : arrayCustomButons) {
            // A button is placed only when its permission allows it. See isButtonPermissionVisible
            // for the rule.
            if (isButtonPermissionVisible(button.getPermiso())) {
                button.setButton(buttons[visibleButtons]);

                button.getButton().setImageResource(button.getImageResource());
                buttonsLabel[visibleButtons].setText(button.getText());
                button.getButton().setVisibility(View.VISIBLE);
                buttonsLabel[visibleButtons].setVisibility(View.VISIBLE);

                visibleButtons++;
                arrayContextButtons.add(button);
            }
        }

        //Called Interface Action if no errors
        for(int i = 0; i < arrayContextButtons.size(); i++){
            final int index = i;

            // The listener reads arrayCustomButons when it is clicked, not now. The list is
            // overwritten below with only the visible buttons, so index i at click time points to
            // the button placed in slot i.
            buttons[i].setOnClickListener(view -> {
               selectButtonAction(arrayCustomButons.get(index));

               // Slots from the fifth on (index 4 and up) sit in the sliding "+" menu, so that
               // menu is closed after one of them is chosen. The first four stay in the footer and
               // need no closing.
               if(index > 3) {
                   hideMenuMoreButtons();
               }
            });
        }

        //Rewriting the array to hide the buttons
        arrayCustomButons.clear();
        arrayCustomButons.addAll(arrayContextButtons);

        // With four or fewer visible buttons all of them fit in the footer, so the "+" button and
        // its label are hidden. Five or more need the menu.
        if (visibleButtons < 5) {
            showContainerFooterButtons();
            findViewById(R.id.btnMoreButtons).setVisibility(View.GONE);
            findViewById(R.id.lblMoreButtons).setVisibility(View.GONE);
        } else {
            showContainerFooterButtons();
            findViewById(R.id.btnMoreButtons).setVisibility(View.VISIBLE);
            findViewById(R.id.lblMoreButtons).setVisibility(View.VISIBLE);
        }

        // An empty input list, or one where every permission is denied, hides the whole footer.
        // This overrides the show calls just above.
        if(arrayContextButtons.size() == 0) {
            hideContainerFooterButtons();
        } else {
            showContainerFooterButtons();
        }

        findViewById(R.id.btnMoreButtons).setOnClickListener(view -> showMenuMoreButtons());

        findViewById(R.id.btnFormClose).setOnClickListener(view -> hideMenuMoreButtons());

        findViewById(R.id.layerContainerBackground).setOnClickListener(view -> hideMenuMoreButtons());
    }

    protected void showContainerFooterButtons() {
        if (containerFooterButtons != null)
            containerFooterButtons.setVisibility(View.VISIBLE);
    }

    protected void hideContainerFooterButtons() {
        if (containerFooterButtons != null)
            containerFooterButtons.setVisibility(View.GONE);
    }

    /**
     * Muestra el menu de botones con una animacion y el fondo que lo cubre.
     */
    private void showMenuMoreButtons(){
        MobaScreenSize mobaScreenSize = MobaScreenUtil.getScreenSize(this);
        // Slides the menu in from a full screen width to the left, over 350 ms.
        MobaAnimationsUtil.translateX(layoutContainer, -mobaScreenSize.getWidth(), 0, 350, 0, false, 4);

        final View view = findViewById(R.id.layerContainerBackground);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Oculta el menu de botones con una animacion y el fondo que lo cubre.
     */
    private void hideMenuMoreButtons(){
        MobaScreenSize mobaScreenSize = MobaScreenUtil.getScreenSize(this);
        // Slides the menu back out to a full screen width to the left, over 350 ms.
        MobaAnimationsUtil.translateX(layoutContainer, 0, -mobaScreenSize.getWidth(), 350, 0, false, 2);

        final View view = findViewById(R.id.layerContainerBackground);
        view.setVisibility(View.INVISIBLE);
    }

    protected void aplicarPermisos(){}

    /**
     * OK. Método que colocará permiso a todos los View especificados. Para controlar en que modo se usarán
     * los View, nos apoyaremos de un prefijo que tendrá cada vista para ubicar el permiso correspondiente.
     *
     * @param views
     * @param permisoPrefix
     */
    protected void aplicarPermisos(final View[] views, final String permisoPrefix) {
        // A null or empty array, or a null or empty prefix, applies nothing.
        if (views != null && views.length > 0 && permisoPrefix != null && permisoPrefix.length() > 0) {
            for (View view : views) {
                if (view != null)
                    aplicarPermiso(view, PermisosUtil.cleanId(permisoPrefix + getResources().getResourceName(view.getId()), getApplicationContext().getPackageName()));
            }
        }
    }

    /**
     * Metodo para obtener el estado de un boton en el menu segun sus permisos
     */
    protected boolean isButtonPermissionVisible(String permiso) {

        final PermisoUsuario permisoUsuario = MawisPocketDbManagement.getInstance(this).getPermiso(permiso);

        // No stored permission row means no restriction, so the button is shown. A stored row
        // shows the button only when its value is exactly 2.
        if(permisoUsuario == null)
            return true;

        else
            return permisoUsuario.getValue() == 2;
    }

    /**
     * METODO PRIVADO PARA APLICAR PERMISO POR VISTA PROVENIENTE DESDE LA TABLA DE BD MAWIS_PERMISOS
     *
     * @param view
     * @param permisoIdApply
     */
    private void aplicarPermiso(View view, String permisoIdApply) {
        // Per-view permissions are applied only when the app id is 9211. For any other id the
        // views are left untouched.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            PermisoUsuario permiso = MawisPocketDbManagement.getInstance(this).getPermiso(permisoIdApply);
            // Views with no permission row keep their current state.
            if (permiso != null) {
                // Value 0 hides the view, value 1 locks it, and any other value unlocks it.
                switch (permiso.getValue()) {
                    case 0:
                        // hidden
                        view.setVisibility(View.GONE);

                        break;
                    case 1:
                        // blocked

                        //EDITTEXTS
                        if (view instanceof Button) {
                            view.setVisibility(View.GONE);
                        } else if (view instanceof EditText) {

                            ((EditText) view).setInputType(InputType.TYPE_NULL);
                            view.setVisibility(View.VISIBLE);
                            view.setBackgroundResource(R.drawable.txt_background_locked);

                        } else if (view instanceof TextView) {

                            view.setBackgroundResource(R.drawable.txt_background_locked);
                            view.setVisibility(View.VISIBLE);

                            // The empty listener replaces any earlier click action, so a locked
                            // text view still takes clicks but does nothing.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });

                        } else if (view instanceof ImageView) {

                            view.setFocusable(false);
                            view.setClickable(false);
                            view.setOnClickListener(null);
                            view.setVisibility(View.GONE);
                        } else if (view instanceof CheckBox) {

                            view.setVisibility(View.GONE);
                        }

                        break;
                    default:
                        //allowed

                        if (view instanceof Button) {

                            view.setVisibility(View.VISIBLE);
                            view.setClickable(true);
                            view.setFocusable(true);
                            view.setVisibility(View.VISIBLE);

                        } else if (view instanceof EditText) {

                            //EDITTEXT

                            ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                            view.setFocusable(true);
                            view.setVisibility(View.VISIBLE);
                            view.setBackgroundResource(R.drawable.txt_background_unlocked);

                        } else if (view instanceof TextView) {
                            //TEXTVIEW LIKE EDITTEXT
                            view.setFocusable(true);
                            view.setVisibility(View.VISIBLE);
                            view.setBackgroundResource(R.drawable.txt_background_unlocked);

                            // Hook for subclasses to decorate unlocked text views. It does nothing
                            // here.
                            setTextViewDrawableRight((TextView) view);

                        } else if (view instanceof ImageView) {

                            view.setFocusable(true);
                            view.setClickable(true);
                            view.setVisibility(View.VISIBLE);

                        } else if (view instanceof CheckBox) {

                            view.setClickable(true);
                            view.setFocusable(true);
                            view.setVisibility(View.VISIBLE);

                        }
                        break;
                }
            }
        }
    }

    /**
     * Metodo para mostrar u ocultar el titulo de una seccion en base a todos los campos que la componen.
     * Si al menos un campo es visible, el metodo mostrará el titulo; caso contrario lo ocultará.
     * Ojo: Se necesita que los campos hayan pasado por el metodo aplicarPermisos() para verificar
     * si estos deben de estar visibles o no.
     *
     * @param fields
     * @param title
     */
    protected void showHideTitlesAfterAplicarPermisos(final View[] fields, final View title) {
        //Recorremos cada campo y si al menos alguno se encuentra visible, mostramos el titulo.
        for (View view : fields) {
            if (view != null) {
                if (view.getVisibility() == View.VISIBLE) {
                    if (title != null)
                        title.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        //Si no se ha encontrado ninguna vista visible, ocultaremos el titulo.
        if (title != null)
            title.setVisibility(View.GONE);
    }

    protected void showHideTitlesAfterAplicarPermisos(final View field, final View title) {
        showHideTitlesAfterAplicarPermisos(new View[]{field}, title);
    }

    /**
     * Método que se usará para cambiar el background y colocar el icono correspondiente de la vista.
     *
     * @param textView
     */
    protected void setTextViewDrawableRight(final TextView textView) {

    }

    /**
     * Método que se usará para quitar los iconos de la vista.
     *
     * @param textView
     */
    private void removeEditTextClearButton(final TextView textView) {
        if (textView != null) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Metodo para realizar un resultado cuando se haga click en la vista.
     */
    protected void onTextViewDrawableRightClick(final int idContainer) {
    }

    /**
     * Indica si la vista es un TextView permitido. Por defecto devuelve false.
     *
     * @param view
     */
    protected boolean isAllowedTextView(final View view) {

        return false;
    }


    /****************************/
    /************ GUIADO PASO A PASO *************/
    /****************************/

    /**
     * Metodo de cargar toda la informacion del guiado paso a paso
     * caso contreario, tiene que ocultar y no hacer nada.
     */
    protected void loadGuiadoStepByStep() {
        try {
            if (isGuiadoActive()) {
                itemGuiadoStep = (RelativeLayout) findViewById(R.id.containerGuiado);
                lblGuiado = (TextView) findViewById(R.id.lblGuiado);
                lblGuiadoSub = (TextView) findViewById(R.id.lblGuiadoSub);

                // Any failure here, such as missing extras or a wrong type, is caught below, and
                // the guide is left as it is.
                GuiadoStepByStep guiado = (GuiadoStepByStep) getIntent().getExtras().getSerializable(GUIADO_STEP_BY_STEP);

                //Conditional.
                if (guiado.getSubtitle() != null && guiado.getSubtitle().length() > 0) {
                    // The subtitle reads step, number, "of", total and then the extra text. For
                    // example, step 2 of 5 with subtitle "Datos" ends in "2 ... 5: Datos"; an
                    // empty subtitle drops the colon part.
                    setupGuiado(guiado.getTitle(), getString(R.string.step) + " " + guiado.getPaso() + " " + getString(R.string.of) + " " + guiado.getTotal() + ": " + guiado.getSubtitle());
                } else {
                    setupGuiado(guiado.getTitle(), getString(R.string.step) + " " + guiado.getPaso() + " " + getString(R.string.of) + " " + guiado.getTotal());
                }

                showGuiado();
            } else {
                hideGuiado();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo de cargar toda la informacion del guiado paso a paso
     * para avanzar a la siguiente actividad.
     */
    protected void loadGuiadoStepByStepForResult(Intent intent) {
        try {
            GuiadoStepByStep guiado = (GuiadoStepByStep) intent.getExtras().getSerializable(GUIADO_STEP_BY_STEP);

            //Conditional.
            if (guiado.getSubtitle() != null && guiado.getSubtitle().length() > 0) {
                setupGuiado(guiado.getTitle(), getString(R.string.step) + " " + guiado.getPaso() + " " + getString(R.string.of) + " " + guiado.getTotal() + ": " + guiado.getSubtitle());
            } else {
                setupGuiado(guiado.getTitle(), getString(R.string.step) + " " + guiado.getPaso() + " " + getString(R.string.of) + " " + guiado.getTotal());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Metodo que verifica si la vista cuenta con un valor del guiado paso a paso
     */
    protected boolean isGuiadoActive() {
        // The guide counts as active only when the launching intent carries the guide extra, even
        // if its value is null.
        return getIntent().getExtras() != null && getIntent().getExtras().containsKey(GUIADO_STEP_BY_STEP);
    }

    /**
     * Adjunta el valor del guiado from activity to other activity.
     */
    protected void attachGuiadoStepByStep(Intent intent) {
        if (isGuiadoActive()) {
            // Passes the same guide object on, so the next screen shows the same step data unless
            // it is changed.
            intent.putExtra(GUIADO_STEP_BY_STEP, getIntent().getExtras().getSerializable(GUIADO_STEP_BY_STEP));
        }
    }

    /**
     * Metodo que muestra el guiado paso a paso.
     */
    private void showGuiado() {
        if (itemGuiadoStep != null)
            itemGuiadoStep.setVisibility(View.VISIBLE);
    }

    /**
     * Metodo que oculta el guiado paso a paso.
     */
    private void hideGuiado() {
        if (itemGuiadoStep != null)
            itemGuiadoStep.setVisibility(View.GONE);
    }

    /**
     * Metodo para realizar el seteo con valores en el mismo objeto.
     */
    private void setupGuiado(final String title, final String subtitle) {
        if (lblGuiado != null)
            lblGuiado.setText(title);

        if (lblGuiadoSub != null)
            lblGuiadoSub.setText(subtitle);
    }


    /**
     * Metodo que nos ayudará a cargar siempre los items del Spinner de Reader Device.
     *
     * @param deviceFromPreferences
     */
    protected void setupConfigReaderDeviceSpinner(final String deviceFromPreferences) {
        // The order of these entries fixes the spinner positions used by
        // setReaderDeviceCurrentSpinnerSelection and getSelecteReaderDevice.
        arrayReaderDevices.add("BTR");
        arrayReaderDevices.add("BTR2");
        arrayReaderDevices.add("QR");
        arrayReaderDevices.add("C5K LF134");
        arrayReaderDevices.add("C5K UHF");
        arrayReaderDevices.add("NFC");

        //ARRAY ADAPTER
        final ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, arrayReaderDevices);
        spReaderDevice.setAdapter(arrayAdapter);

        // The selection is set before the listener is attached. The initial placement is therefore
        // not seen by this listener, although Android may still report the first layout selection.
        setReaderDeviceCurrentSpinnerSelection(deviceFromPreferences);

        spReaderDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                final String itemSelected = arrayReaderDevices.get(position);

                //verificar cual es el item que se seleccionó, mostrar u ocultar ciertas opciones según c5k/uhf
                if (itemSelected.equals("C5K UHF")) {
                    if (linearOpcionesOcultasTagUhf != null)
                        linearOpcionesOcultasTagUhf.setVisibility(View.VISIBLE); //mostrar
                } else {
                    if (linearOpcionesOcultasTagUhf != null) {
                        if (linearOpcionesOcultasTagUhf.getVisibility() == View.VISIBLE)
                            linearOpcionesOcultasTagUhf.setVisibility(View.GONE); //ocultar
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * OK. Metodo para colocar en el Spinner de Reader Devices el dispositivo seleccionado.
     *
     * @param deviceFromPreferences Dispositivo que se ha seleccioando, se coloca como currentSelection.
     */
    private void setReaderDeviceCurrentSpinnerSelection(final String deviceFromPreferences) {
        // These indexes must match the insertion order in setupConfigReaderDeviceSpinner. Any
        // unknown or absent value, including "BTR", selects index 0.
        if (deviceFromPreferences.equalsIgnoreCase("BTR2")) {
            spReaderDevice.setSelection(1);
        } else if (deviceFromPreferences.equalsIgnoreCase("QR")) {
            spReaderDevice.setSelection(2);
        } else if (deviceFromPreferences.equalsIgnoreCase("C5K LF134")) {
            spReaderDevice.setSelection(3);
        } else if (deviceFromPreferences.equalsIgnoreCase("C5K UHF")) {
            spReaderDevice.setSelection(4);
        } else if (deviceFromPreferences.equalsIgnoreCase("NFC")) {
            spReaderDevice.setSelection(5);
        } else {
            spReaderDevice.setSelection(0);
        }
    }

    /**
     * Metodo para obtener el dispositivo que se ha ingresado por Preferences de acuerdo al tipo de app.
     */
    protected String getReaderSelectedDevice() {
        // Each app id reads its own preference store. Ids other than 9211 and 5588 fall back to
        // the start preferences.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_POCKET) {
            return MawisPocketPreferences.loadReaderSelectedDevice(this);
        } else if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            return MawisFastPreferences.loadReaderSelectedDevice(this);
        } else {
            return MawisStartPreferences.loadReaderSelectedDevice(this);
        }
    }

    /**
     * Metodo para obtener el dato seleccionado en el Spinner de Reader Device.
     */
    protected String getSelecteReaderDevice() {
        log(TAG, "-> Selected Reader Device = " + spReaderDevice.getSelectedItemPosition());
        // Maps the spinner position back to its label, which relies on the adapter list and
        // arrayReaderDevices being the same list.
        return arrayReaderDevices.get(spReaderDevice.getSelectedItemPosition());
    }


    /************************************************************************************************/

    protected void initListeners() {
        if (btnRetry != null) {
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        }

        if (btnRefresh != null) {
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestData(true);
                }
            });
        }

        if (btnFlechaOrden != null) {
            btnFlechaOrden.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeListOrder();
                }
            });
        }
    }

    protected void showLoading() {
        if (progressBarLoading != null) {
            showView(progressBarLoading);
        }
    }

    protected void hideLoading() {
        if (progressBarLoading != null) {
            hideView(progressBarLoading);
        }
    }

    protected void showRetry() {
        if (btnRetry != null) {
            showView(btnRetry);
        }
    }

    protected void hideRetry() {
        if (btnRetry != null) {
            hideView(btnRetry);
        }
    }

    protected void setTitle(final String text) {
        if (lblTitle != null) {
            lblTitle.setText(text);
        }
    }

    protected void setSubTitle(final String text) {
        if (lblSubtitle != null) {
            lblSubtitle.setText(text);
        }
    }

    protected void disableButtons(final View[] buttons) {
        if (buttons != null && buttons.length > 0) {
            for (View button : buttons) {
                MobaButtonUtil.disableButton(button);
            }
        }
    }

    protected void enableButtons(final View[] buttons) {
        if (buttons != null && buttons.length > 0) {
            for (View button : buttons) {
                MobaButtonUtil.enableButton(button);
            }
        }
    }

    protected boolean isButtonEnabledByTimestamp() {
        // Returns true at most once per second and restarts the window on success. For example,
        // clicks at 0 ms, 600 ms and 1200 ms give true, false, true, counted from the last
        // accepted click and not the rejected one.
        if ((System.currentTimeMillis() - disableButtonTimestamp) > TIME_BUTTON_DISABLED) {
            disableButtonTimestamp = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    protected void changeListOrder() {
        if (btnFlechaOrden != null) {
            if (orderAsc) {
                // Only the flag and the arrow icon change here. Sorting the list is left to
                // subclasses.
                orderAsc = false;
                btnFlechaOrden.setImageResource(R.drawable.arrowdown_h);
            } else {
                orderAsc = true;
                btnFlechaOrden.setImageResource(R.drawable.arrowup_h);
            }
        }
    }

    protected void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    protected void initDataBase(){

    }

    /**
     * Subclasses extend this to fetch data. The base version only resets the retry and loading
     * views.
     */
    protected void requestData(boolean showAnimations) {
        // Datos genericos:
        hideRetry();
        showLoading();
    }

    //***************************//
    //***** WEB SERVICE *********//
    //***************************//

    @Override
    public void onWSCResponse(int idRequest, SoapPrimitive response) {

    }

    @Override
    public void onWSCError(int idRequest, String response) {
        // Any web service error shows the retry button, which calls requestData(true).
        showRetry();
    }

    protected void migrateOldReaderSelection(){

    }


    protected void selectButtonAction(final CustomPermisoButton customPermisoButton) {

    }


    protected void showHideTitlesAfterAplicarPermisos(){

    }


    //**************************************************************************************//
    // ------------------------------------------------------------------------------------ //
    //################ MÉTODOS PARA EVENTOS ESPECIALES DE BD (MAWIS FAST) ################//
    // ------------------------------------------------------------------------------------ //
    //**************************************************************************************//


    /**
     * Metodo utilizado para registrar el evento de encendido de la app.
     */
    protected void saveEventoEspecialAppOn() {
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            saveEventoEspecialApp("APPON");
        }
    }

    /**
     * Metodo utilizado para registrar el evento de apagado de la app.
     * (*) Ojo que se coloca el evento como "APPOFF".
     */
    protected void saveEventoEspecialAppOff() {
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            saveEventoEspecialApp("APPOFF");
        }
    }

    /**
     * Metodo utilizado para registrar el evento cuando la app está en foreground.
     */
    private void saveEventoEspecialAppFore() {
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            saveEventoEspecialApp("FORE");
        }
    }

    /**
     * Metodo utilizado para registrar el evento cuando la app está en background.
     */
    private void saveEventoEspecialAppBack() {
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            saveEventoEspecialApp("BACK");
        }
    }

    /**
     * Metodo utilizado para hacer el guardado del evento especial de la app en base de datos.
     */
    private void saveEventoEspecialApp(final String event) {
        // Special events are stored only for app id 5588. The public callers check the same id
        // too, so other apps record nothing.
        if (MobaBaseApplication.MOBA_APP_ID == MobaBaseApplication.MOBA_MAWIS_FAST) {
            // Each event saves a snapshot of the current preferences along with the event name.
            MawisFastDbManagement.getInstance(this).saveTramaEventoEspecialEvent(this, event, MawisFastPreferences.loadUser(this), MawisFastPreferences.loadPassword(this), MawisFastPreferences.loadImei(this), MawisFastPreferences.loadUrl(this),
                    MawisFastPreferences.isDispositivoBluetoothActive(this), MawisFastPreferences.isBluetoothLeEnabled(this), MawisFastPreferences.isScanQrCodeEnabled(this), MawisFastPreferences.isControlTagEnabled(this),
                    String.valueOf(MawisFastPreferences.loadTiempoParaIncidencias(this)), String.valueOf(MawisFastPreferences.loadTiempoGeneracionTramaNmeaGps(this)),
                    String.valueOf(MawisFastPreferences.loadPeriodoEnvioDatosBackground(this)), String.valueOf(MawisFastPreferences.loadPeriodoActualizacionGps(this)), String.valueOf(MawisFastPreferences.loadPeriodoReconexionBluetooth(this)),
                    String.valueOf(MawisFastPreferences.loadCantidadLimiteTramasEnvio(this)));
        }
    }


    /**************************************************************************************/
    /************************************ MÉTODOS DEL CICLO DE VIDA ************************************/
    /**************************************************************************************/

    @Override
    protected void onStop() {
        super.onStop();

        // Subclasses can set allowService to false to keep this screen from starting or stopping
        // the background service.
        if (allowService) {
            // The service is stopped on every stop unless the application allows it to run in the
            // background all the time.
            if (!MobaBaseApplication.ALLOW_ALWAYS_BACKGROUND_SERIVE)
                MobaServiceUtil.getInstance().stopMobaService(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (allowService) {
            // The service starts only after permissions are marked granted, and onResume repeats
            // this check on every return.
            if (isPermissionsGranted) {
                MobaServiceUtil.getInstance().initMobaService(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses caused by finishing, or by opening another screen of ours (newActivity true), do
        // not count as going to the background.
        if (!isFinishing()) {
            if (!newActivity) {
                //EVENTO APP BACK:
                saveEventoEspecialAppBack();
                // The background flag pairs this BACK event with exactly one FORE event in
                // onRestart.
                background = true;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Resets the flag so a later pause can again count as going to the background.
        newActivity = false;

        // FORE is recorded only if a BACK was recorded first.
        if (background) {
            //EVENTO APP FORE:
            saveEventoEspecialAppFore();

            background = false;
        }
    }

}
