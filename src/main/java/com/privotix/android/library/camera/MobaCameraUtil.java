/*
 * Captures a photo with the camera or picks one from the gallery, then downscales it, turns it
 * upright from its EXIF orientation, saves it as a JPEG and shows it in an ImageView. The launch
 * methods first call setUpPhotoFile, which sets the album directory factory and mCurrentPhotoPath,
 * then start another activity for a result. handleCameraPhoto or handleGalleryPhoto then runs
 * PhotoAsyncTask: its background step fills finalBitmap through resizeImage and triggers a media
 * scan, and its UI step decodes the file at mCurrentPhotoPath into the view. mCurrentPhotoPath and
 * finalBitmap are shared state that several steps read and replace. That is why setUpPhotoFile
 * must run before either handler, and rotatePhoto must wait until the task has finished.
 */
package com.privotix.android.library.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sharedpreferences.MobaSharedPreferencesUtil;
import com.privotix.android.library.utils.MobaDialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MobaCameraUtil extends MobaBaseClass {

    /**
     * Request codes passed to startActivityForResult, so the calling activity can tell camera
     * results from gallery results.
     */
    public static final int TAKE_PICTURE_CAMERA_CODE = 1;
    public static final int PICK_PICTURE_GALLERY_CODE = 2;
    public static final String TAG = "MobaCameraUtil";
    private static final String JPEG_FILE_PREFIX = "img_";

    // Resize values
    private static final String JPEG_RESIZED_FILE_PREFIX = "img_resized_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    /**
     * JPEG quality on the 0 to 100 scale that Bitmap.compress uses for the resized file.
     */
    private static final int JPEG_COMPRESSION = 70;
    /**
     * Divisor in the downscale formula of resizeImage; the longer side ends up no larger than this
     * value.
     */
    private static final int ROTATED_IMAGE_MAX_PX_SIZE = 1000;
    /**
     * Path of the file the next step reads. setUpPhotoFile, resizeImage, the gallery branch of the
     * task and rotatePhoto replace it; setImageViewPhoto and galleryAddPic read it.
     */
    private String mCurrentPhotoPath;
    private ImageView mImageView;
    /**
     * Stays null until setUpPhotoFile runs, and getAlbumDirectory dereferences it, so creating any
     * album file needs that call first.
     */
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    private String albumName;
    private Context context;
    /**
     * Set by PhotoAsyncTask in the background and later rotated in place by rotatePhoto.
     */
    private Bitmap finalBitmap;

    public MobaCameraUtil(Context context, String albumName, ImageView imageView) {
        mImageView = imageView;
        this.albumName = albumName;
        this.context = context;
    }

    public static void openGallery(Context context) {
        //Start new intent for gallery app
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("image/*");
        // FLAG_ACTIVITY_NEW_TASK lets the viewer start from a context that is not an Activity; no
        // result is returned.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openCamera(Context context) {
        //Start new intent for camera
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Select a photo from gallery
     */
    public void openGalleryAndGetFile(Activity activity) {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        pickPhoto.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            // Also sets mCurrentPhotoPath. If setup returns null, getUriForFile throws, the catch
            // swallows it, and the picker still starts without an output extra.
            File photoFile = setUpPhotoFile();
            pickPhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, MobaBaseApplication.APP_FILE_PROVIDER, photoFile));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The chosen image comes back to the calling activity under PICK_PICTURE_GALLERY_CODE, and
        // that activity is expected to pass its Uri to handleGalleryPhoto.
        activity.startActivityForResult(pickPhoto, PICK_PICTURE_GALLERY_CODE);
    }

    /**
     * Start Camera and get file
     */
    public void launchCameraAndGetFile(Activity activity) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File photoFile = setUpPhotoFile();
            // The camera writes the full photo to this content Uri, which points at the fixed temp
            // file chosen by setUpPhotoFile.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, MobaBaseApplication.APP_FILE_PROVIDER, photoFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The calling activity receives the result under TAKE_PICTURE_CAMERA_CODE and then calls
        // handleCameraPhoto.
        activity.startActivityForResult(takePictureIntent, TAKE_PICTURE_CAMERA_CODE);
    }

    /**
     * @param showProgressBar Boolean to check if the background process should show the progress bar
     */
    public void handleCameraPhoto(boolean showProgressBar) {

        // A null path means setUpPhotoFile never ran or failed, so there is no file to process.
        if (mCurrentPhotoPath != null) {
            new PhotoAsyncTask(showProgressBar, false, null).execute();
        } else {
            log(TAG, "Error with the photo");
        }
    }

    public void handleGalleryPhoto(Uri data, Uri imageUri, boolean showProgressBar) {
        try {
            // Only imageUri is used; the task loads the bitmap from it through the content
            // resolver.
            new PhotoAsyncTask(showProgressBar, true, imageUri).execute();
        } catch (Exception e) {
            e.printStackTrace();
            log(TAG, "Error gallery photo, maybe too big photo");
        }
    }

    /**
     * Returns the file the camera should write to and records its path, or returns null if setup
     * throws.
     */
    public File setUpPhotoFile() {

        File f = null;

        try {
            // FroyoAlbumDirFactory on API 8 and later, BaseAlbumDirFactory below that; the chosen
            // one decides where getAlbumDirectory places album files.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
            } else {
                mAlbumStorageDirFactory = new BaseAlbumDirFactory();
            }
            // The temp file has a fixed name, so each capture overwrites the previous raw photo;
            // only the resized copies get unique names.
            f = getTempSDCardFile();
            mCurrentPhotoPath = f.getAbsolutePath();
            log(TAG, "Photo file path: " + mCurrentPhotoPath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return f;
    }

    private File createImageFile(boolean resizedImage) {

        // Create an image file name
        File albumF = null;
        try {
            // The timestamp has one-second resolution; createTempFile adds random characters, so
            // two files made in the same second still get different names.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = null;
            if (resizedImage)
                imageFileName = JPEG_RESIZED_FILE_PREFIX + timeStamp + "_";
            else
                imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
            // May be null when storage is not mounted or the directory cannot be created.
            // createTempFile then falls back to the default temporary directory.
            albumF = getAlbumDirectory();
            // Produces names such as img_<timestamp>_<random>.jpg, or img_resized_ for resized
            // copies. The method returns null if anything throws.
            File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);

            return imageF;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public File getSDCardFile() {
        // A single-level directory named after the package at the root of external storage; mkdir
        // creates no parent directories.
        File file = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public File getTempSDCardFile() {
        // Nothing is created here; the file exists only once the camera writes to it.
        File sd = new File(Environment.getExternalStorageDirectory(), "image.tmp");
        return sd;
    }

    /**
     * Blocking network read, so it must run off the main thread. It returns null on any exception,
     * and also when BitmapFactory cannot decode the stream.
     */
    public Bitmap getBitmapFromURL(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // The nested finally blocks close the input stream first, then disconnect,
                    // even when decoding throws.
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Guarda el bitmap como JPEG en el archivo indicado, en un hilo aparte.
     *
     * @param bitMap
     * @param file
     * @param bitmapCompression
     */
    public void saveImageToSD(final Bitmap bitMap, final File file, final int bitmapCompression) {
        try {
            // Returns before the file is written, and write errors are only printed, so callers
            // cannot know when or whether the file is complete.
            Thread saveThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            bitMap.compress(Bitmap.CompressFormat.JPEG, bitmapCompression, fos);
                            fos.flush();
                        } finally {
                            fos.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            saveThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Stores the current photo path in shared preferences
    private void savePhotoPath(String path) {
        // Passes the class TAG and the path to the preference helper, so the last resized path
        // persists beyond this instance.
        MobaSharedPreferencesUtil.savePreference(context, TAG, path);
    }

    private File getAlbumDirectory() {
        File storageDir = null;

        // Without mounted external storage, storageDir stays null and the method returns null.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(albumName);
            if (storageDir != null) {
                // mkdirs also returns false when the directory already exists, so the exists check
                // separates that case from a real failure.
                if (!storageDir.mkdirs()) {
                    if (!storageDir.exists()) {
                        log(TAG, "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            log(TAG, "External storage is not mounted READ/WRITE.");
        }

        return storageDir;
    }

    public void galleryAddPic() {
        //Metes en la galeria de nuevo la imagen escalada
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // mCurrentPhotoPath must be non-null here, because new File(null) throws; the caller in
        // the task checks it first.
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        // The media scanner broadcast adds the file to the device gallery through its file Uri.
        context.sendBroadcast(mediaScanIntent);
    }

    public String getCurrentPath() {
        return mCurrentPhotoPath;
    }

    /**
     * Shows the current photo scaled to the image view
     */
    private void setImageViewPhoto() {

        try {

            int targetW = mImageView.getWidth();
            int targetH = mImageView.getHeight();

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth
            // and outHeight, so the full image is not loaded just to measure it.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = 1;

            // Uses integer division, so a view larger than the photo gives 0, which decodes at
            // full size. The test uses &&, so a view with a width or a height of 0 keeps the
            // factor 1 and decodes at full size.
            if ((targetW > 0) && (targetH > 0)) {
                scaleFactor = Math.min(photoW / targetW, photoH / targetH);
            }

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            // Example: a 4000x3000 photo in a 1000x500 view gives min(4, 6) = 4, so the photo
            // decodes at about 1000x750. The decoder rounds a sample size down to a power of two.
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;

            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            mImageView.setImageBitmap(bitmap);
            mImageView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Bitmap resizeImage(Bitmap bitmap) {

        File f;

        if (bitmap == null) {
            // The camera path passes null, so the full-size temp file is decoded; the gallery path
            // passes the bitmap it already loaded.
            bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath);
        }

        // Orientation must be read before mCurrentPhotoPath is replaced, because the new resized
        // file does not exist yet and carries no EXIF data.
        int rotation = checkExifData(mCurrentPhotoPath);

        try {
            // If createImageFile returns null, getAbsolutePath throws, f becomes null and the path
            // keeps its old value. The write below then fails, and the unscaled bitmap is
            // returned.
            f = createImageFile(true);
            mCurrentPhotoPath = f.getAbsolutePath();
            savePhotoPath(mCurrentPhotoPath);
            log(TAG, "Resized photo path: " + mCurrentPhotoPath);
        } catch (Exception e) {
            f = null;
            e.printStackTrace();
        }

        //Validate image can't be null
        if (bitmap == null) {
            log(TAG, "---- ES NULL");
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The longer side divided by 1000, plus one. Example: 4000x3000 gives 4 + 1 = 5, so
        // 800x600; 999x500 gives 1, unchanged; exactly 1000 gives 2, so the result is 500 wide.
        int scale = (h > w ? h / ROTATED_IMAGE_MAX_PX_SIZE : w / ROTATED_IMAGE_MAX_PX_SIZE) + 1;

        if (scale < 0)
            scale = 1;


        log(TAG, "Original photo size: (" + h + "x" + w + ")");
        log(TAG, "Scale factor = " + scale);
        log(TAG, "Reduced photo size: (" + h / scale + "x" + w / scale + ")");

        Bitmap endImage;
        try {
            // Scale image smaller
            endImage = Bitmap.createScaledBitmap(bitmap, w / scale, h / scale, false);
            // Handle photo orientation
            endImage = rotateImage(rotation, endImage);

            // Written on this background thread, unlike saveImageToSD, so the file is complete
            // before onPostExecute decodes it.
            FileOutputStream fos = new FileOutputStream(f);
            endImage.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION, fos);
            fos.flush();
            fos.close();

            log(TAG, "Bitmap scaled and rotated succesfully");

        } catch (Exception e) {
            e.printStackTrace();
            log(TAG, "There is a problema to scale and rotate bitmap");
            // On any failure the input bitmap is returned as is, neither scaled nor rotated.
            endImage = bitmap;
        }

        return endImage;
    }

    /**
     * Returns the raw EXIF orientation code, not degrees, for rotateImage's switch. A missing tag
     * makes Integer.valueOf(null) throw, so the method returns 0, which is ORIENTATION_UNDEFINED.
     */
    public int checkExifData(String path) {

        //rotación de RotateBitmap
        int rotation = 0;

        try {

            // Obtiene la orientación exif de la imagen
            String orientString = null;
            try {
                orientString = new ExifInterface(path)
                        .getAttribute(ExifInterface.TAG_ORIENTATION);

                log(TAG, "Bitmap rotation exif data: " + orientString);

            } catch (IOException e) {
                e.printStackTrace();
            }
            rotation = Integer.valueOf(orientString);
        } catch (Exception e) {
            Log.e(TAG, "Exception");
        }

        return rotation;
    }


    private String getExifTag(ExifInterface exif, String tag) {
        String attrib = exif.getAttribute(tag);

        // Missing tags become empty strings, so the log in printExifData never shows null.
        return (attrib == null ? "" : attrib);      
        }   


    /**
     * Only logs the listed EXIF fields; an unreadable file is reported by printing the
     * IOException.
     */
    public void printExifData(String path){
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String DATETIME_TAG = getExifTag(exifInterface, ExifInterface.TAG_DATETIME);
            String FLASH_TAG = getExifTag(exifInterface, ExifInterface.TAG_FLASH);        
            String FOCAL_LENGTH_TAG = getExifTag(exifInterface, ExifInterface.TAG_FOCAL_LENGTH);     
            String GPS_DATESTAMP_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_DATESTAMP);        
            String GPS_LATITUDE_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_LATITUDE);      
            String GPS_LATITUDE_REF_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_LATITUDE_REF);     
            String GPS_LONGITUDE_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_LONGITUDE);      
            String GPS_LONGITUDE_REF_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_LONGITUDE_REF);   
            String GPS_PROCESSING_METHOD_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_PROCESSING_METHOD); 
            String GPS_TIMESTAMP_TAG = getExifTag(exifInterface, ExifInterface.TAG_GPS_TIMESTAMP);      
            String IMAGE_LENGTH_TAG = getExifTag(exifInterface, ExifInterface.TAG_IMAGE_LENGTH);       
            String IMAGE_WIDTH_TAG = getExifTag(exifInterface, ExifInterface.TAG_IMAGE_WIDTH);        
            String MAKE_TAG = getExifTag(exifInterface, ExifInterface.TAG_MAKE);
            String MODEL_TAG = getExifTag(exifInterface, ExifInterface.TAG_MODEL);            
            String ORIENTATION_TAG = getExifTag(exifInterface, ExifInterface.TAG_ORIENTATION);       
            String WHITE_BALANCE_TAG = getExifTag(exifInterface, ExifInterface.TAG_WHITE_BALANCE);
            log(TAG, "EXIF PHOTO DATA\nDateTime: " + DATETIME_TAG 
                    + "\nFlash: " + FLASH_TAG 
                    + "\nFocalLenght"+FOCAL_LENGTH_TAG
                    + "\nGPS DateStamp: " + GPS_DATESTAMP_TAG
                    + "\nGPS Latitude: " + GPS_LATITUDE_TAG 
                    + "\nGPS Latitude ref: " + GPS_LATITUDE_REF_TAG 
                    + "\nGPS Longitude: " + GPS_LONGITUDE_TAG 
                    + "\nGPS Longitude ref: " + GPS_LONGITUDE_REF_TAG 
                    + "\nGPS Processing Method: " + GPS_PROCESSING_METHOD_TAG
                    + "\nGPS Timestamp: " + GPS_TIMESTAMP_TAG
                    + "\nImageLenght: " + IMAGE_LENGTH_TAG        
                    + "\nImage Width: " + IMAGE_WIDTH_TAG          
                    + "\nCamera Make: " + MAKE_TAG
                    + "\nCamera Model: " + MODEL_TAG        
                    + "\nCamera Orientation: " + ORIENTATION_TAG 
                    + "\nWhite Balance: " + WHITE_BALANCE_TAG 
                    + "\nEND EXIF DATA");



        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void rotatePhoto(boolean rotateRigth){

        try {
            Matrix m = new Matrix();
            if (rotateRigth){
                m.setRotate(90);    
            }else{
                m.setRotate(-90);
            }

            // Both turns are a quarter turn, so width and height swap; finalBitmap must already be
            // set, or the NullPointerException is caught and nothing changes.
            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), m, false);

            mImageView.setImageBitmap(finalBitmap);
            
            File f;
            f = createImageFile(false);
            // Saves at full quality on a separate thread, so the file at the new path may still be
            // incomplete when this method returns.
            saveImageToSD(finalBitmap, f, 100);
            
            mCurrentPhotoPath = f.getAbsolutePath();
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Rotate image according to its exif orientation.
     *
     * @param rotation (int) - Exif orientation of the image
     * @param bitmap   (Bitmap) - Bitmap of the image
     * @return Bitmap result to show in the ImageView
     */
    public Bitmap rotateImage(int rotation, Bitmap bitmap) {

        Bitmap result = null;

        // Takes the EXIF code from checkExifData; only the 90, 180 and 270 cases build a new
        // bitmap.
        switch (rotation) {
            case ExifInterface.ORIENTATION_UNDEFINED:
                log(TAG, "Bitmap Orientation undefined");
                break;
            case ExifInterface.ORIENTATION_NORMAL:
                log(TAG, "Bitmap Orientation normal");
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                log(TAG, "Bitmap Orientation rotate 90");
                // The 90 and 270 cases rotate only landscape bitmaps; a portrait bitmap is treated
                // as already upright.
                // The mirrored orientations are only logged, and the bitmap comes back unchanged.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Matrix m = new Matrix();
                    m.setRotate(90);
                    result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), m, false);
                    log(TAG, "Bitmap resized and rotated size: " + result.getWidth()
                            + ", " + result.getHeight());
                }
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                log(TAG, "Bitmap Orientation rotate 180");
                {
                    Matrix m = new Matrix();
                    m.setRotate(180);
                    result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), m, false);
                    log(TAG, "Bitmap resized and rotated size: " + result.getWidth()
                            + ", " + result.getHeight());
                }
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                log(TAG, "Bitmap Orientation rotate 270");
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    Matrix m = new Matrix();
                    m.setRotate(270);
                    result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), m, false);
                    log(TAG, "Bitmap resized and rotated size: " + result.getWidth()
                            + ", " + result.getHeight());
                }
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                log(TAG, "Bitmap Orientation transverse");
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                log(TAG, "Bitmap Orientation transpose");
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                log(TAG, "Bitmap Orientation flip horizontal");
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                log(TAG, "Bitmap Orientation flip vertical");
                break;
        }

        // When no rotation was applied, the caller gets the same bitmap object back.
        if (result == null) {
            return bitmap;
        } else {
            return result;
        }
    }

    /**
     * Inner class, so it reads and writes the outer instance's mCurrentPhotoPath, finalBitmap and
     * context from the background thread.
     */
    private class PhotoAsyncTask extends AsyncTask<String, Void, Boolean> {

        private boolean galleryPhoto;
        private Uri imageUri;
        private boolean showProgressBar;
        private ProgressDialog progressDialog;

        public PhotoAsyncTask(boolean showProgressBar, boolean galleryPhoto, Uri imageUri) {
            this.showProgressBar = showProgressBar;
            this.galleryPhoto = galleryPhoto;
            this.imageUri = imageUri;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {

            // The camera branch relies on mCurrentPhotoPath pointing at the temp file the camera
            // filled.
            if (!galleryPhoto) {
                finalBitmap = resizeImage(null);
            } else {
                Bitmap bitmap;
                try {
                    // Loads the full-size gallery image into memory; an exception here skips the
                    // copy and the resize, and finalBitmap keeps its earlier value.
                    bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                    //Create file and save the selected bitmap
                    File file = createImageFile(false);
                    // An unscaled quality-90 copy in the album, written on its own thread; the
                    // bitmap already in memory is what gets resized.
                    saveImageToSD(bitmap, file, 90);
                    // Points the path at the copy before resizeImage, which reads its EXIF
                    // orientation from that path and then replaces it with the resized file.
                    mCurrentPhotoPath = file.getAbsolutePath();

                    finalBitmap = resizeImage(bitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs even when loading the gallery photo failed, and then scans whatever
            // mCurrentPhotoPath holds, if it is set.
            if (mCurrentPhotoPath != null)
                galleryAddPic();

            return true;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created only on request, so progressDialog stays null otherwise and
            // onPostExecute skips the dismiss.
            if (showProgressBar)
                progressDialog = MobaDialogUtil.showProgressDialog(context, "Loading", "Loading", true);
        }

        @Override
        protected void onPostExecute(Boolean resutl) {
            // Runs on the UI thread once doInBackground finishes, so the view reads the resized
            // file written by resizeImage; the dialog shown while it ran closes here.
            setImageViewPhoto();
            if (progressDialog != null)
                progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
