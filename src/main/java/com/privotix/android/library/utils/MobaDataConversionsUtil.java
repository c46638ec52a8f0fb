package com.privotix.android.library.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.privotix.android.library.R;
import com.privotix.android.library.interfaces.OnLoadingCallback;
import com.privotix.android.library.model.MobaBaseClass;
import com.privotix.android.library.sync.SyncResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Static helpers for decoding base64 zips, unzipping into a folder, reading and writing text files
 * under external storage, and copying a file to the SD card. Failures are mostly printed and
 * swallowed, so callers get null, an empty string or a partly written file instead of an
 * exception.
 */
public class MobaDataConversionsUtil extends MobaBaseClass {
	private static final String TAG = MobaDataConversionsUtil.class.getSimpleName();

	/**
	 * Shared chunk size of 40960 bytes, used both for read buffers and for the buffered stream
	 * wrapped around each extracted file.
	 */
	private static int BUFFER_SIZE = 10 * 4096;

	/**
	 * Necesita multiples pasos para pasar la cadena base64 que contiene un zip a un array de bytes sin comprimir <br/>
	 * 1) Extraer la cadena de texto que se recibe en base64 y convertir a bytes Base64.decode 0 <br/>
	 * 2) Crear un stream genérico de Java <br/>
	 * 3) Crear un stream que sea un zip usando el stream anterior <br/>
	 * 4) Extraer entradas del stream zip y escribos el array de bytes resultante en un nuevo stream <br/>
	 * 5) Extraer el array de bytes de la clase ByteArrayOutputStream
	 * 
	 * @param strBase64
	 *            2 dos pasos: 1 convertir base64 a zip; 2 convertir zip a bytes sin comrpimir
	 * @return el array de bytes listo para utilizar como explica en los pasos 5
	 * */
	public static byte[] zippedBase64ToByteArray(String strBase64) {
		// 1) Extraer la cadena de texto en formato base64 y convertir a bytes
		byte[] base64Decode = Base64.decode(strBase64, Base64.DEFAULT);

		// 2) Crear un stream genérico de Java sobre el array de bytes anterior (o zip)
		InputStream inputStream = new ByteArrayInputStream(base64Decode);

		// 3) Crear un stream que sea un zip usando el stream anterior
		ZipInputStream zip = new ZipInputStream(inputStream);

		// 4) Extraer entradas del stream zip y escribos el array de bytes resultante en un nuevo stream
		byte[] contenidoBytes = null;
		try {
			// get the zipped file list entry
			ZipEntry ze = null;

			// Every entry overwrites contenidoBytes, so with several entries only the last one's
			// bytes are returned. An empty zip, or a failure before any entry completes, returns
			// null.
			while ((ze = zip.getNextEntry()) != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[BUFFER_SIZE];
				int len;
				// A read of 0 also ends the loop here, whereas unzip below stops only on -1.
				while ((len = zip.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}
				baos.close();
				zip.closeEntry();
				// 5) Extraer el array de bytes de la clase ByteArrayOutputStream
				contenidoBytes = baos.toByteArray();
			}
			zip.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contenidoBytes;
	}

	/**
	 * Crea un archivo de texto a partir del contenido (texto plano) contenido en un array de bytes
	 * 
	 * @param result
	 * @param pathFileName
	 *            nombre del fichero a crear, se debe incluir todo el path. La ruta raiz de partida siempre es la raiz de la sd
	 * */
	public static File byteArrayToTextFile(byte[] result, String pathFileName) {
		// Crear el archivo en sí mismo con el contenido del array de bytes "result"
		File resultFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathFileName);

		// If createNewFile fails, the write below is still attempted and the File is returned
		// either way.
		if (!resultFile.exists()) {
			try {
				resultFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(resultFile);
			fos.write(result);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}

		return resultFile;
	}

	/**
	 * Leer un archivo de texto y devuelve una String
	 * 
	 * @param pathFileName
	 *            nombre del fichero a leer, se debe incluir todo el path. La ruta raiz de partida siempre es la raiz de la sd
	 *            si el fichero se encuentra en la carpeta raiz de la SD, sólo hay que indicar el nombre del fichero: "Nombre",
	 *            si se encuentra dentro de alguna carpeta: "Directorio/Directorio/Nombre"
	 * */
	public static String readFromTextFile(String pathFileName) {
		String text = "";
		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathFileName));

			InputStreamReader inputStreamReader = new InputStreamReader(fIn);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;

			// readLine drops line terminators, so lines are concatenated with no separator between
			// them.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}

			fIn.close();
			text = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fIn);
		}
		return text;
	}

	/**
	 * Leer un archivo de texto y devuelve una String
	 * 
	 * @param pathFileName
	 *            nombre del fichero a leer, se debe incluir todo el path. La ruta raiz de partida siempre es la raiz de la sd
	 *            si el fichero se encuentra en la carpeta raiz de la SD, sólo hay que indicar el nombre del fichero: "Nombre",
	 *            si se encuentra dentro de alguna carpeta: "Directorio/Directorio/Nombre"
	 * */
	public static String readFromTextFileLineByLine(String pathFileName, boolean saveMemory) {
		String text = "";
		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + pathFileName));

			InputStreamReader inputStreamReader = new InputStreamReader(fIn);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String line;
			int currentLine = 0;
			boolean error = false;
			// The error flag is only set if logging or appending throws, and it is tested after
			// readLine has already consumed the next line.
			while ((line = bufferedReader.readLine()) != null && !error) {
				currentLine++;
				try {
					log(TAG, "Readed line " + currentLine + ": " + line);
					sb.append(line);
				} catch (Exception e) {
					error = true;
				}
			}

			fIn.close();
			text = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fIn);
		}
		return text;
	}

	/**
	 * Intenta parsear el fichero que recive como parametro. El objetivo es localizar cual es la línea problemática en caso
	 * de excepción
	 * 
	 * @param file
	 *            We pass the XML file we want to read as a parameter
	 * */
	public static void xmlSaxParseLineByLine(File file) {
		FileReader reader = null;
		try {
			log(TAG, "xmlParse file = " + file.getAbsolutePath());
			XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			reader = new FileReader(file);
			parser.setInput(reader);
			// next() advances the parser on every iteration, so the last logged line precedes
			// any parse error.
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				log(TAG, "xmlSaxParse: " + parser.getLineNumber() + " " + parser.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
	}

	/**
	 * Descomprimir un zip (en base64 en response o, si es null, el fichero zipPath) en sourcePath aprovechando la clase
	 * ZipInputStream, quitando REMOVE_STRING del nombre de cada entrada. Notifica el resultado a syncResponse
	 * */
	public static void unzip(int syncTask, String response, String zipPath, String sourcePath, String REMOVE_STRING, String errorString, SyncResponse syncResponse) throws IOException {
		// el buffer es necesario usar
		byte[] buffer;
		try {
			buffer = new byte[BUFFER_SIZE];
			ZipInputStream zis = null;
			InputStream is = null;
			BufferedInputStream bis = null;
			try {
				// A trailing slash is needed so that entry names are appended to the folder rather
				// than to its last path segment.
				if (!sourcePath.endsWith("/")) {
					sourcePath = sourcePath + "/";
				}
				File f = new File(sourcePath);
				if (!f.isDirectory()) {
					f.mkdirs();
				}
				if (response != null) {
					// Flags 0 and Base64.DEFAULT are the same value. The base64 response takes
					// priority, and zipPath is only read when response is null.
					byte[] zipByte = Base64.decode(response, 0);
					zis = new ZipInputStream(new ByteArrayInputStream(zipByte));
				} else {
					is = new FileInputStream(zipPath);
					bis = new BufferedInputStream(is, BUFFER_SIZE);
					zis = new ZipInputStream(bis);
				}
				ZipEntry ze = null;
				try {
					while ((ze = zis.getNextEntry()) != null) {
						// REMOVE_STRING is stripped from every position in the entry name, not
						// just the prefix, before the name is joined to sourcePath.
						String filename = sourcePath + ze.getName().replace(REMOVE_STRING, "");
						// Runs before any directory or file is created, so an entry that resolves
						// outside sourcePath aborts the whole extraction with an IOException.
						checkInsideFolder(sourcePath, filename);

						// Si nos encontramos con un directorio lo creamos y nos saltamos el bucle
						// para no generar código demás
						if (ze.isDirectory()) {
							File fmd = new File(filename);
							if (!fmd.isDirectory()) {
								fmd.mkdirs();
							}
							continue;
						}

						File fn = new File(filename);
						// Si no existe el directorio contenedor del archivo que queremos extraer,
						// lo creamos. Es redundante pero inocua
						File pf = fn.getParentFile();
						if (pf != null) {
							if (!pf.isDirectory()) {
								pf.mkdirs();
							}
						}

						// false means truncate, so an existing file with the same name is replaced
						// rather than appended to.
						FileOutputStream fout = new FileOutputStream(fn, false);
						BufferedOutputStream bout = new BufferedOutputStream(fout, BUFFER_SIZE);
						try {
							int i;
							while ((i = zis.read(buffer, 0, BUFFER_SIZE)) != -1) {
								bout.write(buffer, 0, i);
							}
							zis.closeEntry();
						} finally {
							bout.flush();
							bout.close();
							fout.close();
						}
					}

				} finally {
					// zis is always non-null here because both branches above assign it before the
					// inner try.
					zis.close();
					if (is != null) {
						is.close();
					}
					if (bis != null) {
						bis.close();
					}
				}
				syncResponse.onSyncSuccess(syncTask, "", -1);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Unzip exception", e);
				syncResponse.onSyncError(syncTask, errorString, -1);
			}
			System.gc();
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Comprueba que filePath queda dentro de folderPath una vez resuelta la ruta
	 * */
	private static void checkInsideFolder(String folderPath, String filePath) throws IOException {
		// Canonical paths resolve ".." and symbolic links before comparing. Appending the
		// separator stops a sibling such as "/data/out2" from matching base "/data/out".
		String base = new File(folderPath).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Matching the base itself is accepted, as happens for a directory entry whose name
		// becomes empty after REMOVE_STRING is removed.
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Zip entry outside target folder: " + filePath);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exportar la base de datos a la tarjeta sd copiando el archivo
	 * 
	 * @param dataPath
	 *            la ruta del archivo que queremos copiar
	 * @param backupSdPath
	 *            la ruta de salida donde queremos copiar
	 */
	public static void exportDataSD(Context context, String dataPath, String backupSdPath) {
		FileChannel src = null;
		FileChannel dst = null;
		try {
			File backupDB = new File(backupSdPath);
			File currentDB = new File(dataPath);
			src = new FileInputStream(currentDB).getChannel();
			dst = new FileOutputStream(backupDB).getChannel();
			// Copies src.size() bytes starting at position 0 of the destination. FileOutputStream
			// truncates it first, so no stale trailing data remains.
			dst.transferFrom(src, 0, src.size());
			src.close();
			dst.close();

			Toast.makeText(context, context.getString(R.string.exito_exportando_datos_sd), Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, context.getString(R.string.error_exportando_datos_sd), Toast.LENGTH_LONG).show();
		} finally {
			closeQuietly(src);
			closeQuietly(dst);
		}
	}

	/**
	 * The context must implement OnLoadingCallback, or the task constructor throws
	 * ClassCastException. onHideLoading is called when the copy ends, but nothing here calls a
	 * matching show.
	 */
	public static void exportDataSDAsync(Context context, String dataPath, String backupSdPath) {
		new ExportSdAsyncTask(context, dataPath, backupSdPath).execute();
	}

	private static class ExportSdAsyncTask extends AsyncTask<String, Void, Boolean> {

		private final Context context;
		private final String dataPath;
		private final String backupSdPath;
		private final OnLoadingCallback onLoadingCallback;

		public ExportSdAsyncTask(Context context, String dataPath, String backupSdPath) {
			this.context = context;
			this.dataPath = dataPath;
			this.backupSdPath = backupSdPath;
			// The cast happens in the constructor, so a wrong context type fails at once, before
			// execute.
			this.onLoadingCallback = ((OnLoadingCallback) context);
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(String... p) {
			FileChannel src = null;
			FileChannel dst = null;
			try {
				File backupDB = new File(backupSdPath);
				File currentDB = new File(dataPath);
				src = new FileInputStream(currentDB).getChannel();
				dst = new FileOutputStream(backupDB).getChannel();
				dst.transferFrom(src, 0, src.size());
				src.close();
				dst.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(src);
				closeQuietly(dst);
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Boolean resutl) {
			// Runs on the UI thread after doInBackground, so the Toast is safe to show here. The
			// loading indicator is hidden whether the copy succeeded or failed.
			onLoadingCallback.onHideLoading();
			if (resutl) {
				Toast.makeText(context, context.getString(R.string.exito_exportando_datos_sd), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, context.getString(R.string.error_exportando_datos_sd), Toast.LENGTH_LONG).show();
			}
		}
	}
}
