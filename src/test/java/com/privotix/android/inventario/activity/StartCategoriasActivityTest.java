/*
 * Robolectric tests of StartCategoriasActivity, the screen that assigns read tags to the
 * categories of class CL1 at site S1 of client C1. Each test saves a configuration that points at
 * a fresh ServerStandIn process and names the reader type, then builds the screen and acts on its
 * list rows. The checks read the rows that MawisStartDbManagement stored for CAT1 or CAT2. Readers
 * are driven through Robolectric shadows (scan results, a Bluetooth socket, BLE scan and GATT
 * callbacks) and through SerialPort.receive and UhfManager.placeTags.
 */
package com.privotix.android.inventario.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handheld.UHF.UhfManager;
import com.privotix.android.ServerStandIn;
import com.privotix.android.TestState;
import com.privotix.android.inventario.R;
import com.privotix.android.library.activity.bluetooth.MobaBluetoothActivity;
import com.privotix.android.library.activity.list.MobaListaMatriculasManualesActivity;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.qr.CaptureActivityAnyOrientation;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.privotix.android.library.sharedpreferences.MobaBluetoothPreferences;
import com.privotix.android.library.tags.Elemento;
import com.privotix.android.library.tags.c5k.lf134.Lf134KManager;
import com.privotix.android.library.tags.bluetooth.BluetoothDeviceConnector;
import com.privotix.android.library.tags.bluetooth.BluetoothDeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pda.serialport.SerialPort;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/** Reading tags into the categories of a class with each reader the configuration offers. */
@RunWith(RobolectricTestRunner.class)
public class StartCategoriasActivityTest {

    private Application app;
    private ServerStandIn server;
    /**
     * open passes this to saveConfigurationPro, so a test must set it before calling open.
     */
    private boolean matriculasManuales = false;
    /**
     * Set by open; tearDown finishes the screen's lifecycle only when a test got that far.
     */
    private ActivityController<StartCategoriasActivity> controller;
    private StartCategoriasActivity screen;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Static app state is reset before each test, and location permissions are granted from
        // the start.
        TestState.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Each test gets its own server process on an unmodified copy of the data; tearDown ends
        // it.
        server = new ServerStandIn();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The screen's lifecycle is run to destroyed before the server process is destroyed.
            controller.pause().stop().destroy();
        }
        server.close();
    }

    private void open(String reader) throws Exception {
        open(reader, "", "");
    }

    private void open(String reader, String filterMask1, String filterMask2) throws Exception {
        // The configuration points at the server's URL and names the reader type; the one-argument
        // open passes empty filter masks.
        MawisStartPreferences.saveConfigurationPro(app, "demo", "demo", server.url, "IMEI-9", matriculasManuales, reader, filterMask1, filterMask2, "");
        MawisStartPreferences.saveCodigoCliente(app, "C1");
        MawisStartPreferences.saveCodigoSitio(app, "S1");
        MawisStartPreferences.saveNombreSitio(app, "Nave norte");
        MawisStartPreferences.saveCodigoClase(app, "CL1");
        // setup runs the screen from create to resume. The list can get its adapter after that, so
        // open waits up to 15 s for it.
        controller = Robolectric.buildActivity(StartCategoriasActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.listView);
        TestState.await(() -> list.getAdapter() != null);
    }

    private void tapCategory(int row) {
        // A fresh row view is built from the adapter without a recycled view, and its R.id.row
        // child is clicked to pick that category. In these tests row 0 is CAT1 and row 1 is CAT2.
        list.getAdapter().getView(row, null, list).findViewById(R.id.row).performClick();
    }

    private void scanQr(String text) {
        TestState.scanQr(screen, text);
    }

    private void tapButton(int row, int button) {
        // Like tapCategory, but clicks the given button of the row, such as btnMas, btnMenos or
        // imgStatusMatricula.
        list.getAdapter().getView(row, null, list).findViewById(button).performClick();
    }

    private static void answerYes() {
        // Confirms the latest dialog, then idles the main looper so work posted by the
        // confirmation runs before the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ArrayList<Elemento> rows(String category) {
        // Rows are read back from the database on each call, so assertions see what the screen
        // stored rather than what it shows.
        return MawisStartDbManagement.getInstance(app).getClienteSitioCategoriaElementos(app, category);
    }

    /** The private field of the screen's class chain that holds the Bluetooth link. */
    private static BluetoothSocket socketOf(Activity screen) throws Exception {
        // mDeviceConnector is declared on MobaBluetoothActivity, a superclass of the screen, so it
        // is looked up there; callers wait until the socket is not null.
        Field connector = MobaBluetoothActivity.class.getDeclaredField("mDeviceConnector");
        connector.setAccessible(true);
        Field socket = BluetoothDeviceConnector.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return (BluetoothSocket) socket.get(connector.get(screen));
    }

    @Test
    public void quantitiesAddAndRemoveElementsAndATaggedOneAsksFirst() throws Exception {
        open("QR");

        // Two taps on btnMas add two untagged CAT1 elements; btnMenos then removes one without
        // asking.
        tapButton(0, R.id.btnMas);
        tapButton(0, R.id.btnMas);
        assertEquals(2, rows("CAT1").size());
        tapButton(0, R.id.btnMenos);
        assertEquals(1, rows("CAT1").size());

        tapCategory(0);
        // The scan fills the remaining element, and the stored tag is the scanned text without its
        // leading I01.
        scanQr("I01E2000017221101");
        assertEquals("E2000017221101", rows("CAT1").get(0).getTag());
        // Removing a tagged element waits for confirmation: the count stays at 1 until answerYes,
        // then drops to 0.
        tapButton(0, R.id.btnMenos);
        assertEquals(1, rows("CAT1").size());
        answerYes();
        assertEquals(0, rows("CAT1").size());
    }

    @Test
    public void cancellingDiscardsOnlyThisVisitsRowsOnceConfirmed() throws Exception {
        // A CAT1 element from an earlier visit: it is added, then resetTagsAddedInThisSession
        // marks it as not part of the visit that starts with open.
        MawisStartDbManagement.getInstance(app).setSelectedCategoryId("CAT1");
        MawisStartDbManagement.getInstance(app).addTag(new Elemento("CL1", null, "S1", "C1", "g-0", "AAAA0000", 0f, 0f, 1L, ""));
        MawisStartDbManagement.getInstance(app).resetTagsAddedInThisSession();
        open("QR");
        tapCategory(1);
        scanQr("I01AAAA0001");

        // Once confirmed, Cancel removes only the CAT2 row scanned in this visit, keeps the
        // earlier CAT1 row and finishes the screen.
        screen.findViewById(R.id.btnCancelar).performClick();
        answerYes();

        assertEquals(0, rows("CAT2").size());
        assertEquals(1, rows("CAT1").size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTagForAFullCategoryReplacesItsTagsOnceConfirmed() throws Exception {
        open("QR");
        // One btnMas gives CAT2 a single slot; the first scan fills it, so the second scan finds
        // the category full.
        tapButton(1, R.id.btnMas);
        tapCategory(1);
        scanQr("I01AAAA0001");
        tapCategory(1);
        scanQr("I01BBBB0002");

        // Until the dialog is confirmed the first tag stays and the replace message is shown;
        // after answerYes, CAT2 holds one row with the second tag.
        assertEquals("AAAA0001", rows("CAT2").get(0).getTag());
        assertEquals(app.getString(R.string.moba_dialog_categoria_completa_reemplazar_tags),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerYes();
        assertEquals(1, rows("CAT2").size());
        assertEquals("BBBB0002", rows("CAT2").get(0).getTag());
    }

    @Test
    public void bufferedTagsAllReplaceAFullCategorysTagsOnceConfirmed() throws Exception {
        open("QR");
        // CAT2 gets two slots, and the first two scans fill them; the camera button scans again
        // for the selected category without tapping the row.
        tapButton(1, R.id.btnMas);
        tapButton(1, R.id.btnMas);
        tapCategory(1);
        scanQr("I01AAAA0001");
        screen.findViewById(R.id.btnCameraScanQr).performClick();
        scanQr("I01AAAA0002");
        // The two scans made after the category is full wait in the tag buffer counted by
        // lblBufferTags.
        for (String tag : new String[] { "I01BBBB0001", "I01BBBB0002" }) {
            screen.findViewById(R.id.btnCameraScanQr).performClick();
            scanQr(tag);
        }

        // Tapping the full category while tags are buffered asks to replace. Once confirmed, both
        // stored tags are the buffered ones in scan order and the buffer count is back at 0.
        tapCategory(1);
        answerYes();

        assertEquals(Arrays.asList("BBBB0001", "BBBB0002"), Arrays.asList(rows("CAT2").get(0).getTag(), rows("CAT2").get(1).getTag()));
        assertEquals("0", ((TextView) screen.findViewById(R.id.lblBufferTags)).getText().toString());
    }

    @Test
    public void aTagThatMatchesNoFilterMaskIsRefused() throws Exception {
        // With masks I01E2* and *FF, I01AA00 matches neither and is refused, I0100FF matches *FF
        // and I01E2001 matches I01E2*, so CAT1 ends with those two rows in that order.
        open("QR", "I01E2*", "*FF");

        tapCategory(0);
        scanQr("I01AA00");
        tapCategory(0);
        scanQr("I0100FF");
        screen.findViewById(R.id.btnCameraScanQr).performClick();
        scanQr("I01E2001");

        assertEquals(2, rows("CAT1").size());
        assertEquals("00FF", rows("CAT1").get(0).getTag());
        assertEquals("E2001", rows("CAT1").get(1).getTag());
    }

    @Test
    public void manualPlatesAreEnteredForACategoryWithoutRepeats() throws Exception {
        // Manual plates must be switched on in the configuration before open saves it.
        matriculasManuales = true;
        open("QR");
        tapButton(0, R.id.btnMas);
        tapButton(0, R.id.btnMas);

        // The plate button starts MobaListaMatriculasManualesActivity, which is built here from
        // the intent the app started; the test fills the first two rows of its list.
        tapButton(0, R.id.imgStatusMatricula);
        Activity plates = Robolectric.buildActivity(MobaListaMatriculasManualesActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView plateList = plates.findViewById(R.id.listView);
        ((EditText) plateList.getAdapter().getView(0, null, plateList).findViewById(R.id.lblItem)).setText("M-1");
        EditText second = plateList.getAdapter().getView(1, null, plateList).findViewById(R.id.lblItem);
        second.setText("M-1");
        // Saving the same plate twice is refused with a toast, and the list screen stays open.
        // Once the second plate is changed, saving stores both plates on CAT1's rows in order and
        // finishes the list screen.
        plates.findViewById(R.id.btnGuardarDatos).performClick();
        assertEquals(app.getString(R.string.moba_toast_matricula_duplicadas), ShadowToast.getTextOfLatestToast());
        second.setText("M-2");
        plates.findViewById(R.id.btnGuardarDatos).performClick();

        assertEquals("M-1", rows("CAT1").get(0).getMatricula());
        assertEquals("M-2", rows("CAT1").get(1).getMatricula());
        assertTrue(plates.isFinishing());
    }

    @Test
    public void btrLinesFromTheChosenDeviceBecomeRows() throws Exception {
        // The reader is a bonded device of the enabled default adapter, so the device list can
        // offer it.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(reader)));
        open("BTR");
        // With a Bluetooth reader, the camera scan button is not shown.
        assertFalse(screen.findViewById(R.id.btnCameraScanQr).isShown());

        screen.findViewById(R.id.btnBluetooth).performClick();
        // The device picker is started for result. The test builds it from that intent, clicks its
        // first entry and hands its result code and intent back to the screen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        BluetoothDeviceListActivity devices = Robolectric.buildActivity(BluetoothDeviceListActivity.class, pick).setup().get();
        shadowOf((ListView) devices.findViewById(com.privotix.android.library.R.id.listDevices)).performItemClick(0);
        shadowOf(screen).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // Waits until the connection gives the screen a socket; a reflection error counts as not
        // yet.
        TestState.await(() -> {
            try {
                return socketOf(screen) != null;
            } catch (Exception e) {
                return false;
            }
        });

        tapCategory(1);
        // A text line arrives on the socket's input. The stored tag drops the I01 prefix and the
        // line end, and the device's address is saved as the last one used.
        shadowOf(socketOf(screen)).getInputStreamFeeder().write("I010123456789ABCDEF\r\n".getBytes(StandardCharsets.US_ASCII));
        TestState.await(() -> rows("CAT2").size() == 1);

        assertEquals("0123456789ABCDEF", rows("CAT2").get(0).getTag());
        assertEquals("00:11:22:33:44:55", MobaBluetoothPreferences.loadLastDeviceAddress(app));
    }

    private BluetoothDevice bondedBtr2() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Bluetooth LE support is declared on the package manager, and the bonded device gets a
        // name, for the BTR2 tests.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice reader = adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF");
        shadowOf(reader).setName("MOBA BTR-2 0001");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(reader)));
        return reader;
    }

    @Test
    public void btr2AReaderTheSystemBondsIsRemembered() throws Exception {
        BluetoothDevice reader = bondedBtr2();
        open("BTR2");

        // The system's bond-state broadcast reports BOND_BONDED; the test then waits for the
        // screen to store the address as the last BLE device.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, reader)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        TestState.await(() -> "AA:BB:CC:DD:EE:FF".equals(MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(app)));

        assertEquals("AA:BB:CC:DD:EE:FF", MobaBluetoothPreferences.loadLastDeviceBluetoothLeAddress(app));
    }

    @Test
    public void btr2ADatasetReadOverBluetoothLeBecomesARow() throws Exception {
        BluetoothDevice reader = bondedBtr2();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        open("BTR2");
        tapCategory(0);

        // The reader advertises itself in data mode (version V1.0.0, one dataset, buffer of 16).
        byte[] advertising = { 0x02, 0x01, 0x06, 0x0b, 0x08, 'M', 'O', 'B', 'A', ' ', 'B', 'T', 'R', '-', '2', 0x0f, (byte) 0xff, 0x00, 0x0d,
                'V', '1', '.', '0', '.', '0', 0x00, 0x01, 0x00, 0x10, 0x01, 0x00 };
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // Once the screen has registered a BLE scan callback, each registered callback receives
        // the advertising as a scan result.
        TestState.await(() -> !shadowOf(scanner).getScanCallbacks().isEmpty());
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(reader, ScanRecord.parseFromBytes(advertising), -50, 0));
        }
        // The scan result leads the screen to open a GATT connection to the reader; the test then
        // builds the service with one read and one write characteristic under these UUIDs.
        TestState.await(() -> !shadowOf(reader).getBluetoothGatts().isEmpty());
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001630-1212-efde-1523-785feabcd123"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(UUID.fromString("00001632-1212-efde-1523-785feabcd123"),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("00001634-1212-efde-1523-785feabcd123"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(read);
        service.addCharacteristic(write);
        // The read characteristic holds one semicolon-separated dataset, and its tag field is the
        // value checked at the end.
        read.setValue("7;2026;12;18;10;30;00;T;FDX-B;985000012345678;5A".getBytes(StandardCharsets.US_ASCII));
        shadowOf(shadowOf(reader).getBluetoothGatts().get(0)).addDiscoverableService(service);
        // The service becomes discoverable on the first GATT connection and the connection is
        // reported as made; the screen then reads the dataset and stores it under CAT1.
        shadowOf(reader).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        TestState.await(() -> rows("CAT1").size() == 1);
        // Once the row exists, later reads of the characteristic return an empty value.
        read.setValue(new byte[0]);

        assertEquals("985000012345678", rows("CAT1").get(0).getTag());
    }

    @Test
    public void c5kLf134AFrameOnTheSerialPortBecomesARow() throws Exception {
        open("C5K LF134");

        // CAT1 is picked before the frame arrives on Lf134KManager.PORT; the row is stored
        // asynchronously, so the test waits for it.
        tapCategory(0);
        // The reader's frame for an FDX-B tag with identifier 16 and country 156.
        SerialPort.receive(Lf134KManager.PORT, new byte[] { 0x02, '0', '1', '0', '0', '0', '0', '0', '0', '0', '0', 'C', '9',
                '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', 0x7B, (byte) 0x84, 0x03 });
        TestState.await(() -> rows("CAT1").size() == 1);

        assertEquals("1600000000000000", rows("CAT1").get(0).getTag());
    }

    @Test
    public void c5kUhfTheEpcInFrontOfTheAntennaBecomesARow() throws Exception {
        open("C5K UHF");

        tapCategory(1);
        // placeTags puts these bytes in front of the antenna for CAT2; the test waits for the row
        // and compares its tag with the expected text.
        UhfManager.placeTags(new byte[] { (byte) 0xE2, 0x00, 0x00, 0x17, 0x22, 0x11, 0x01, 0x44, 0x18, (byte) 0x90, (byte) 0xAB, (byte) 0xCD });
        TestState.await(() -> rows("CAT2").size() == 1);

        assertEquals("CDAB901844011122", rows("CAT2").get(0).getTag());
    }

    @Test
    public void qrTheScannerHandsBackBecomesARowAtTheCurrentPosition() throws Exception {
        open("QR");
        // The list shows two categories, CAT1 and CAT2.
        assertEquals(2, list.getAdapter().getCount());
        TestState.gpsFix(41.7512, -2.4651);
        TextView address = screen.findViewById(R.id.lblDireccion);
        // The fix reaches the screen through the location manager, and the address label is filled
        // from it asynchronously, so the test waits for its text.
        TestState.await(() -> address.getText().toString().startsWith("Avenida"));

        tapCategory(0);
        // The scan intent is the one the screen started for result; CaptureActivityAnyOrientation
        // must open from it without finishing.
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The scanner screen that zxing is handed opens (the camera itself is the host's).
        assertFalse(Robolectric.buildActivity(CaptureActivityAnyOrientation.class, scan).setup().get().isFinishing());
        // The result is delivered directly, as TestState.scanQr does.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "I01E2000017221101"));

        ArrayList<Elemento> read = rows("CAT1");
        assertEquals(1, read.size());
        assertEquals("E2000017221101", read.get(0).getTag());
        // The row takes the class code from the saved configuration and the latitude from the GPS
        // fix; the latitude is compared as a float within 0.0001.
        assertEquals("CL1", read.get(0).getCodigoClase());
        assertEquals(41.7512f, read.get(0).getLatitude(), 0.0001f);
        assertEquals("Avenida de Valladolid 90, Soria, a 0 m", address.getText().toString());
    }
}
