package com.privotix.android.library.activity.read;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.pda.serialport.Tools;

import com.handheld.UHF.UhfManager;
import com.privotix.android.library.R;
import com.privotix.android.library.tags.c5k.uhf.TagUhf;
import com.privotix.android.library.utils.MobaTagUtil;
import com.privotix.android.library.utils.SoundPool;

import java.util.List;

/**
 * Desc -> Activity encargada de la lecura de tags UHF para C5k
 */
public class MobaUHFActivity extends MobaLFActivity {

    private final String TAG = MobaUHFActivity.class.getSimpleName();

    private UhfManager manager;
    private TagUhf tagUhf;
    protected boolean isUHFActive = false;
    private boolean isUHFInit = false;
    private final int THREAD_TIME = 40;
    /**
     * Upper bound in milliseconds on how long the reader may go without a manager, counted from
     * startInitTimestamp, which onResume resets; past it the thread reports an init failure.
     */
    private final int MAX_INIT_TIME = 5000; // Tiempo máximo para iniciar el proceso
    private long startInitTimestamp = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // isUHFActive starts false and is only set by initUHF, so on a fresh instance this branch
        // runs only if a parent onCreate already called initUHF.
        if(isActiveLecturaDeTags && isUHFActive){
            initLayoutUhf();
        }
    }

    //Código de inicio del Layout con los componentes de UHF
    protected void initLayoutUhf(){
        if(lblEstado!= null){
            lblEstado.setText(R.string.c5k_uhf_init);
        }
    }
    /**
     * Inicializa los atributos necesarios para empezar a leer en el Thread
     */
    protected void initUHF(boolean mStartFlag){
        // Each call starts a new InventoryThread; the loop only stops when runFlag turns false, so
        // calling this twice leaves two threads polling the same manager.
        this.manager = new UhfManager();
        this.tagUhf = new TagUhf();
        isUHFActive = true;
        //El startFlag viene del MobaLFActivity
        startFlag = mStartFlag;
        InventoryThread inventoryThread = new InventoryThread();
        inventoryThread.start();
    }

    /**
     * Recuperamos el tag buffer que ha llegado, no llamamos aquí al close manager porque
     * aquí ese manager tiene que seguir abierto.
     */
    private void handleUhfBufferTags(){
        // Reading stops here until the main thread has consumed the tags; mHandler,
        // resumeThread_C5K_UFH or onResume set startFlag again.
        if(this.tagUhf  != null && !this.tagUhf.isEmpty()){
            startFlag = false;
            sendMSGData(this.tagUhf);
        }
    }

    /**
     * Desc -> Si devolvemos que no hubo lectura por el filtro en dataReadCancel
     * tenemos que limpiar el buffer
     */
    public void clearBufferUhf(){
        if(this.tagUhf  != null && !this.tagUhf.isEmpty()){
            this.tagUhf.clearTags();
        }
    }

    // Cerramos el manager UHF si existe
    @Override
    protected void closeManager() {
        if(this.manager != null){
            this.manager.close();
        }
    }

    /**
     * Retoma el Thread debido a que hubo un cancelar por filtro al obtener un TAG de UHF
     */
    @Override
    protected void resumeThread_C5K_UFH(){
        if(isUHFActive){
            // Volvemos a dejar limpio el TAG
            clearBufferUhf();

            // Reading resumes one second after the cancel; when the device reads only on button
            // press, startFlag is left for the button to set.
            new android.os.Handler().postDelayed(
                    () -> {
                        if(!isDeviceActiveOnlyWithButton){
                            startFlag = true;
                        }
                        if(lblEstado!= null){
                            if(isUHFActive){
                                lblEstado.setText(R.string.c5k_uhf_esperando_datos);
                            }else{
                                lblEstado.setText(R.string.c5k_lf_esperando_datos);
                            }
                        }
                    },1000);
        }
    }

    /**
     * Creamos nuestra clase haciendo Thread
     */
    private class InventoryThread extends Thread {
        /**
         * Field of the thread, touched only from run; it is reset to null after each pass.
         */
        private List<byte[]> epcList;

        @Override
        public void run() {
            super.run();
            // The loop busy-spins without sleeping while startFlag is false, since the sleep sits
            // inside the startFlag branch.
            while (runFlag) {
                if(startFlag){
                    try {
                        if (manager != null) {
                            epcList = manager.inventoryRealTime(); //get tags
                            if (epcList != null && !epcList.isEmpty()){
                                for (byte[] epc : epcList) {
                                    String epcStr = Tools.Bytes2HexString(epc, epc.length);
                                    tagUhf.addTag(epcStr);
                                    log(TAG,">>> UHF Thread Readed TAG = "+epcStr);
                                }
                                handleUhfBufferTags();
                            } else {
                                // An empty inventory still proves the manager answers, so the
                                // first one marks the reader as ready; isUHFInit keeps later empty
                                // reads from resending it.
                                if(!isUHFInit){
                                    sendMSGInit();
                                }
                            }
                            epcList=null;
                        } else {
                            // Si en esos X segundos no podemos iniciar manager es por problema con el lector
                            if(System.currentTimeMillis() - startInitTimestamp > MAX_INIT_TIME){ // x segundos del inicio del Acitivity
                                sendMSGInitFail();
                            }
                        }
                        Thread.sleep(THREAD_TIME);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception, including an interrupted sleep, makes the loop fetch the
                        // manager again and retry on the next pass instead of ending the thread.
                        try{
                            manager = UhfManager.getInstance();
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                        log(TAG,">>> UHF Waiting for init manager <<<");
                    }
                }
            }
        }
    }

   // Send message UHF
    private void sendMSGInitFail(){
        // These messages go to Handlers created on the main thread, so toasts, labels and finish
        // run on the UI thread, not in InventoryThread.
        Bundle data = new Bundle();
        data.putBoolean("initFail", true);
        Message msg = new Message();
        msg.setData(data);
        mHandlerInitFail.sendMessage(msg);
    }
    // Send message UHF
    private void sendMSGInit(){
        Bundle data = new Bundle();
        data.putBoolean("init", true);
        Message msg = new Message();
        msg.setData(data);
        mHandlerInit.sendMessage(msg);
    }
    // Send message UHF with TAG data
    private void sendMSGData(TagUhf tagUhf){
        Bundle bundle = new Bundle();
        // The TagUhf instance itself goes into the Bundle; clearBufferUhf later clears that same
        // object after reading.
        bundle.putSerializable("tagUhf", tagUhf);
        Message msg = new Message();
        msg.what = UhfManager.EPC;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    // Cerramos manager
    @Override
    protected void onStop() {
        // Only closes the manager; runFlag stays true so the thread survives to onResume, which
        // fetches the manager again.
        if(isActiveLecturaDeTags && isUHFActive) {
            startFlag = false;
            closeManager();
        }
        super.onStop();
    }
    // Cerramos threads
    @Override
    public void onDestroy() {
        if(isActiveLecturaDeTags && isUHFActive) {
            startFlag = false;
            runFlag = false;
            closeManager();
        }
        super.onDestroy();
    }
    // Reanudamos la actividad
    @Override
    protected void onResume() {
        try {
            if (isActiveLecturaDeTags && isUHFActive) {
                startInitTimestamp = System.currentTimeMillis();

                if(!isDeviceActiveOnlyWithButton){
                    startFlag = true;
                }
                //Volvemos a dejar limpio el TAG, por si se volvio a la actividad
                clearBufferUhf();

                // Fetched before super.onResume; a failure here shows a toast and ends the
                // activity. Power 26 and the USA work area apply on every resume.
                manager = UhfManager.getInstance();
                manager.setOutputPower(26);
                manager.setWorkArea(UhfManager.WorkArea_USA);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.errorC5Kinit), Toast.LENGTH_LONG).show();
            finish();
        }

        super.onResume();
    }


    @Override
    public void onDialogNegativeClick(int requestId, String shortMsg, int dateVisitEventType) {
        //Cada vez que se cancela la lectura por Dialog volvemos a retomar el Thread del UHF
        resumeThread_C5K_UFH();
        super.onDialogNegativeClick(requestId, shortMsg, dateVisitEventType);
    }
    private Handler mHandlerInitFail = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            log(MobaUHFActivity.class.getSimpleName(),">>> UHF mHandlerInitFail <<<");
            Bundle data = msg.getData();
            if (data.getBoolean("initFail")){
                log(MobaUHFActivity.class.getSimpleName(),">>> UHF INIT FAIL <<<");
                // Marcamos como false el start
                startFlag = false;
                //Dejamos de ejecutar el Thread
                runFlag = false;
                // Informamos de un error con la lectura de TAG UHF
                Toast.makeText(MobaUHFActivity.this, getString(R.string.c5k_uhf_init_fail), Toast.LENGTH_LONG).show();
                // Cerramos la activity
                finish();
            }
        };
    };

    private Handler mHandlerInit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            log(MobaUHFActivity.class.getSimpleName(),">>> UHF mHandlerInit <<<");
            Bundle data = msg.getData();
            if (data.getBoolean("init")){
                if(!isDeviceActiveOnlyWithButton){
                    startFlag = true;
                }
                isUHFInit = true;

                if(lblEstado!= null){
                    lblEstado.setText(R.string.c5k_uhf_esperando_datos);
                }


            }
        };
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            log(MobaUHFActivity.class.getSimpleName(),">>> UHF readDataTagUhf mHandler <<<");
            // Saco del mensaje el tagBuffer
            Bundle data = msg.getData();
            if(data != null && data.containsKey("tagUhf")){
                if(lblEstado!= null){
                    lblEstado.setText(R.string.c5k_uhf_leyendo_datos);
                }

                // Saco el bufferTag
                TagUhf tagUhf = (TagUhf) data.getSerializable("tagUhf");

                // A null tag or an all-zero EPC is treated as no read and is ignored; the buffer
                // is cleared and startFlag is set again on this path.
                if(tagUhf != null && !isAllZeros(tagUhf.getMostReadedTag())){

                    // The sound plays at most once every 2000 ms, however many tags arrive in
                    // between.
                    if ((System.currentTimeMillis() - lastSound) > 2000) {
                        SoundPool.getInstance().playSoundFx(0);
                        lastSound = System.currentTimeMillis();
                    }

                    String resultCode = tagUhf.getMostReadedTag(); // Saco el TAG

                    // Mandamos el Valor recibido leído, a la activiy que está implementando el callback de lectura
                    if (isFilterTagPass(resultCode)) {
                        // Los TAG UHF se convierten y se les añade el prefijo I01
                        dataRead("I01" +  MobaTagUtil.tagUhfConversion(MobaUHFActivity.this, resultCode),false);
                    } else {
                        dataReadCancel();
                    }
                    // Limpio el buffer de TAG Uhf para el proximo.
                    clearBufferUhf();
                } else {
                    log(MobaLFActivity.class.getSimpleName(), ">>> TAG is AllZeros");
                    clearBufferUhf();
                    if(!isDeviceActiveOnlyWithButton){
                        startFlag = true;
                    }
                }
            } else {
                // A message without a tagUhf key re-arms reading, unless reading only starts from
                // the button.
                if(!isDeviceActiveOnlyWithButton){
                    startFlag = true;
                }
            }
        };
    };
}
