package com.privotix.android.library.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privotix.android.library.R;
import com.privotix.android.library.activity.base.MobaBaseApplication;
import com.privotix.android.library.db.MawisPocketDbManagement;
import com.privotix.android.library.db.MawisStartDbManagement;
import com.privotix.android.library.interfaces.OnTagListener;
import com.privotix.android.library.model.pocket.PocketCategoria;
import com.privotix.android.library.model.pocket.PocketElemento;
import com.privotix.android.library.model.start.StartCategoria;
import com.privotix.android.library.sharedpreferences.MawisPocketPreferences;
import com.privotix.android.library.sharedpreferences.MawisStartPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Lists either Pocket categories or Start categories. A non-null arrayCategoriasPocket selects
 * Pocket mode throughout, and otherwise the Start list and Start managers are used.
 * arrayCantidades is parallel to whichever list is active, so index i holds the quantity of
 * category i.
 */
public class MobaCategoriasAdapter extends MobaBaseAdapter 
{

	private static final String TAG = MobaCategoriasAdapter.class.getSimpleName();
	  
    /**
     * Index of the selected category in the active list, or -1 when none is selected. Methods that
     * read arrayCantidades at this index depend on it being either -1 or in range.
     */
    private int categoryPosition = -1;
	private ArrayList<StartCategoria> arrayCategoriasStart;
	private ArrayList<PocketCategoria> arrayCategoriasPocket;
	private ArrayList<PocketElemento> arrayNuevosElementosPocket;
	private MawisStartDbManagement mawisStartDbManagement;
	private MawisPocketDbManagement mawisPocketDbManagement;
	private LayoutInflater inflater;
	private ArrayList<Integer> arrayCantidades;
	private OnTagListener onTagListener;
	
	private String codigoCategoriaTagRepetido = null;

	private int colorAmarillo;
	private int colorAmarilloDestacado;
	private int colorRojo;

	private boolean useBluetoothDeviceEnabled = true;
	private boolean useMatriculasManuales = false;
	private boolean isScanQrActive = false;
	private boolean isUHFActive = false;
	private boolean isLFActive = false;
	private boolean isNFCEnabled = false;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public MobaCategoriasAdapter(Context context, ArrayList<StartCategoria> arrayCategoriasStart, ArrayList<PocketCategoria> arrayCategoriasPocket, ArrayList<PocketElemento> arrayNuevosElementosPocket, ArrayList<Integer> arrayCantidades) 
	{
		super();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must implement OnTagListener, otherwise this cast throws ClassCastException
		// while the adapter is being built.
		onTagListener = (OnTagListener) context;
		this.arrayCategoriasStart = arrayCategoriasStart;
		this.arrayCategoriasPocket = arrayCategoriasPocket;
		this.arrayNuevosElementosPocket = arrayNuevosElementosPocket;
		// Only the managers and preferences of the active mode are loaded. In Start mode
		// mawisPocketDbManagement stays null and isNFCEnabled stays false, and in Pocket mode
		// mawisStartDbManagement stays null.
		if (arrayCategoriasPocket!=null)
		{
			useBluetoothDeviceEnabled = MawisPocketPreferences.isDispositivoBluetoothActive(context);
			useMatriculasManuales = !MawisPocketPreferences.isCodigoElementoAutonumerico(context);
			isScanQrActive = MawisPocketPreferences.isScanQrCodeEnabled(context);
			mawisPocketDbManagement = MawisPocketDbManagement.getInstance(context);
			isUHFActive = MawisPocketPreferences.isC5kLFUHFEnabled(context);
			isLFActive = MawisPocketPreferences.isC5kLF134Enabled(context);
			isNFCEnabled = MawisPocketPreferences.isNFCforTagsEnabled(context);
		}
		else
		{
			useBluetoothDeviceEnabled = MawisStartPreferences.isDispositivoBluetoothActive(context);
			useMatriculasManuales = MawisStartPreferences.isMatriculasManualesActive(context);
			isScanQrActive = MawisStartPreferences.isScanQrCodeEnabled(context);
			mawisStartDbManagement = MawisStartDbManagement.getInstance(context);
			isUHFActive = MawisStartPreferences.isC5kLFUHFEnabled(context);
			isLFActive = MawisStartPreferences.isC5kLF134Enabled(context);
		}

		// When no quantities are passed in, they are derived here. In Pocket mode each one counts
		// the new elements whose category id matches: with categories 7 and 9 and elements in 7, 7
		// and 9, the quantities are [2, 1]. In Start mode every quantity starts at 0.
		if (arrayCantidades==null)
		{
			this.arrayCantidades = new ArrayList<Integer>();
			if (arrayCategoriasPocket!=null)
			{
				for (int i=0; i<arrayCategoriasPocket.size(); i++)
				{
					int contador = 0;
					// In Pocket mode arrayNuevosElementosPocket must be non-null whenever
					// arrayCantidades is null, because it is iterated here.
					for (int j=0; j<arrayNuevosElementosPocket.size(); j++)
					{
						if (arrayNuevosElementosPocket.get(j).getEle_cat_id()==arrayCategoriasPocket.get(i).getCat_id())
							contador++;
					}
					this.arrayCantidades.add(contador);
				}
			}
			else
			{
				for (int i=0; i<arrayCategoriasStart.size(); i++)
				{
					this.arrayCantidades.add(0);
				}
			}
		}
		else
			this.arrayCantidades = arrayCantidades;

		// The colours are resolved once here so that getView does not look them up for every row.
		if (arrayCategoriasPocket!=null)
		{
			// Obtenemos todos los colores para evitar hacerlo por cada fila
			colorAmarillo = ContextCompat.getColor(context, R.color.white);
			colorAmarilloDestacado = ContextCompat.getColor(context, R.color.mawis_pocket_text_edit_locked_background);
			colorRojo = ContextCompat.getColor(context, R.color.rojo_destacado);
		}
		else
		{
			// Obtenemos todos los colores para evitar hacerlo por cada fila
			colorAmarillo = ContextCompat.getColor(context, R.color.mawis_start_base_color_1);
			colorAmarilloDestacado = ContextCompat.getColor(context, R.color.amarillo_destacado);
			colorRojo = ContextCompat.getColor(context, R.color.rojo_destacado);
		}

	}

	@Override
	public int getCount() 
	{
		if (arrayCategoriasPocket!=null)
			return arrayCategoriasPocket.size();
		return arrayCategoriasStart.size();
	}

	@Override
	public Object getItem(int position) 
	{
		if (arrayCategoriasPocket!=null)
			return arrayCategoriasPocket.get(position);
		return arrayCategoriasStart.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, so row ids cannot tell categories apart.
		return 0;
	}

	/**
	 * Obtiene el número de elementos nuevos de una categoría que se han leído
	 * el tag.
	 */
	private int getCountPocketElementosNuevosCategoriaWithTagData(int position)
	{
		PocketElemento pocketElemento;
		PocketCategoria pocketCategoria = arrayCategoriasPocket.get(position);
		int count = 0;
		for (int i=0; i<arrayNuevosElementosPocket.size(); i++)
		{
			pocketElemento = arrayNuevosElementosPocket.get(i);
			PocketCategoria pocketCatAux = MawisPocketDbManagement.getCategoria(pocketElemento.getEle_cat_id());
			if (pocketCategoria.getCat_codigo().equalsIgnoreCase(pocketCatAux.getCat_codigo()))
			{
				// Ahora cogeremos los elementos de esta categoría y nos fijaremos
				// el número de elementos leídos con tag
				if ((pocketElemento.getEle_transponder()!=null) && (pocketElemento.getEle_transponder().length()>0))
					count++;
			}
		}
		return count;
	}

	/**
	 * Obtiene el número de elementos nuevos de una categoría que se han leído
	 * el código.
	 */
	private int getCountPocketElementosNuevosCategoriaWithMatriculaData(int position)
	{
		PocketElemento pocketElemento;
		PocketCategoria pocketCategoria = arrayCategoriasPocket.get(position);
		int count = 0;
		for (int i=0; i<arrayNuevosElementosPocket.size(); i++)
		{
			pocketElemento = arrayNuevosElementosPocket.get(i);
			PocketCategoria pocketCatAux = MawisPocketDbManagement.getCategoria(pocketElemento.getEle_cat_id());
			if (pocketCategoria.getCat_codigo().equalsIgnoreCase(pocketCatAux.getCat_codigo()))
			{
				// Ahora cogeremos los elementos de esta categoría y nos fijaremos
				// el número de elementos leídos con código
				if ((pocketElemento.getEle_codigo()!=null) && (pocketElemento.getEle_codigo().length()>0))
					count++;
			}
		}
		return count;
	}

	/**
	 * Status icon rules: grey when the quantity is 0, red when nothing has been read, orange with
	 * the read count shown when fewer were read than the quantity, and green otherwise. For
	 * example, quantity 5 with 3 tags read shows orange and "3". Reading more than the quantity
	 * also shows green.
	 */
	private void setTagStatusResource(int position, ImageView imgStatusTag, TextView lblCantidadLeidos)
	{
		// Si la cantidad es 0 pondremos una check gris
		if (arrayCantidades.get(position)==0)
			imgStatusTag.setImageResource(R.drawable.ok_gris_alpha);
		else
		{
			int count;
			if (arrayCategoriasPocket!=null)
				count = getCountPocketElementosNuevosCategoriaWithTagData(position);
			else
				count = mawisStartDbManagement.getCountClienteSitioCategoryWithTagData(lblCantidadLeidos.getContext(), arrayCategoriasStart.get(position).getCodigo());
			// Si el count es 0 está en estado rojo
			if (count==0)
			{
				imgStatusTag.setImageResource(R.drawable.wrong_rojo);
				lblCantidadLeidos.setVisibility(View.INVISIBLE);
			}
			// Si count<arrayCantidades es que está en modo naranja
			else if (count<arrayCantidades.get(position))
			{
				imgStatusTag.setImageResource(R.drawable.ok_naranja);
				lblCantidadLeidos.setText(String.valueOf(count));
				lblCantidadLeidos.setVisibility(View.VISIBLE);
			}
			// En otro caso está en modo verde
			else
			{
				imgStatusTag.setImageResource(R.drawable.ok_verde);
				lblCantidadLeidos.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Uses the same grey, red, orange and green rules as setTagStatusResource, applied to codes
	 * instead of tags.
	 */
	private void setMatriculaStatusResource(int position, ImageView imgStatusMatricula, TextView lblCantidadLeidos)
	{
		// Si la cantidad es 0 pondremos una matrícula gris
		if (arrayCantidades.get(position)==0)
			imgStatusMatricula.setImageResource(R.drawable.matricula_alpha);
		else
		{
			int count;
			if (arrayCategoriasPocket!=null)
			{
				count = getCountPocketElementosNuevosCategoriaWithMatriculaData(position);
			}
			else
				count = mawisStartDbManagement.getCountClienteSitioCategoryWithMatriculaData(lblCantidadLeidos.getContext(), arrayCategoriasStart.get(position).getCodigo());
			// Si el count es 0 está en estado rojo
			if (count==0)
			{
				imgStatusMatricula.setImageResource(R.drawable.matricula_rojo);
				lblCantidadLeidos.setVisibility(View.INVISIBLE);
			}
			// Si count<arrayCantidades es que está en modo naranja
			else if (count<arrayCantidades.get(position))
			{
				imgStatusMatricula.setImageResource(R.drawable.matricula_naranja);
				lblCantidadLeidos.setText(String.valueOf(count));
				lblCantidadLeidos.setVisibility(View.VISIBLE);
			}
			// En otro caso está en modo verde
			else
			{
				imgStatusMatricula.setImageResource(R.drawable.matricula_verde);
				lblCantidadLeidos.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Dibujamos de rojo/amarillo/amarillo_destacado la categoría.
	 * El background rojo indica que se ha leído una categoría repetida.
	 * El background amarillo destacado indica que es la opción seleccionada.
	 * @param position
	 * @param row
	 */
	private void setBackgroundColor(int position, RelativeLayout row)
	{
		// Para saber si es la categoría seleccionada, nos hará falta el código
		// de la categoría y la categoría seleccionada.
		String catCodigoActual;
		String catCodigoSeleccionada;
		if (arrayCategoriasPocket!=null)
		{
			catCodigoActual = arrayCategoriasPocket.get(position).getCat_codigo();
			catCodigoSeleccionada = mawisPocketDbManagement.getSelectedCategoryId();
		}
		else
		{
			catCodigoActual = arrayCategoriasStart.get(position).getCodigo();
			catCodigoSeleccionada = mawisStartDbManagement.getSelectedCategoryId();
		}
		// The null check is needed because no category may be selected. In that case every row
		// keeps the normal colour.
		if ((catCodigoSeleccionada!=null) && (catCodigoActual.equals(catCodigoSeleccionada)))
			row.setBackgroundColor(colorAmarilloDestacado);
		else
			row.setBackgroundColor(colorAmarillo);
		// Ahora miramos si el código de la categoría es el de la categoría repetida,
		// para poner esta categoría al color rojo.
		if ((codigoCategoriaTagRepetido!=null) && (codigoCategoriaTagRepetido.equals(catCodigoActual)))
			row.setBackgroundColor(colorRojo);
	}

	/**
	 * Si la categoría no está seleccionado la seleccionamos.
	 * Si la categoría ya estaba seleccionada la deseleccionamos.
	 * @param position
	 */
	private void selectCategory(int position)
	{
		if (arrayCategoriasPocket!=null)
		{
			// Solo podremos seleccionar categoría si la lectura con el bluetooth,
			// QR CODE, UHF, LF o NFC está activada
			if (useBluetoothDeviceEnabled || isScanQrActive || isUHFActive || isLFActive || isNFCEnabled)
			{
				// Importante desactivar el leer tags en fila
				mawisPocketDbManagement.setReadTagsInARow(false);
				// Ahora miramos si ya estaba seleccionado, en ese caso lo deseleccionamos,
				if (mawisPocketDbManagement.getSelectedCategoryId().equals(arrayCategoriasPocket.get(position).getCat_codigo()))
				{
					mawisPocketDbManagement.resetCategoryId();
					categoryPosition = -1;
					onTagListener.onEndReadTag(arrayCategoriasPocket.get(position).getCat_literal());
				}
				// Si no está seleccionado la seleccionamos
				else
				{
					mawisPocketDbManagement.setSelectedCategoryId(arrayCategoriasPocket.get(position).getCat_codigo());
					categoryPosition = position;
					onTagListener.onStartReadTag(arrayCategoriasPocket.get(position).getCat_literal());
					// También activamos ScanQR si está activado
					if (isScanQrActive)
						onTagListener.onScanQr(arrayCategoriasPocket.get(position).getCat_literal());
				}
				// The rows are redrawn so that the highlight moves to the new selection.
				notifyDataSetChanged();
			}
		}
		else
		{
			// Solo podremos seleccionar categoría si la lectura con el bluetooth,
			// QR CODE, UHF, LF o NFC está activada
			if (useBluetoothDeviceEnabled || isScanQrActive || isUHFActive || isLFActive || isNFCEnabled)
			{
				// Importante desactivar el leer tags en fila
				mawisStartDbManagement.setReadTagsInARow(false);
				// Ahora miramos si ya estaba seleccionado, en ese caso lo deseleccionamos,
				if (mawisStartDbManagement.getSelectedCategoryId().equals(arrayCategoriasStart.get(position).getCodigo()))
				{
					mawisStartDbManagement.resetCategoryId();
					categoryPosition = -1;
					onTagListener.onEndReadTag(arrayCategoriasStart.get(position).getLiteral());
				}
				// Si no está seleccionado la seleccionamos
				else
				{
					mawisStartDbManagement.setSelectedCategoryId(arrayCategoriasStart.get(position).getCodigo());
					categoryPosition = position;
					onTagListener.onStartReadTag(arrayCategoriasStart.get(position).getLiteral());
					// También activamos ScanQR si está activado
					if (isScanQrActive)
						onTagListener.onScanQr(arrayCategoriasStart.get(position).getLiteral());
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Deseleccionamos la categoría seleccionada para no seguir leyendo tags.
	 */
	public void unselectCategory()
	{
		if (arrayCategoriasPocket!=null)
		{
			mawisPocketDbManagement.resetCategoryId();
			if (arrayCategoriasPocket!=null)
			{
				// Comprobamos que el categoryPosition esté dentro del listado
				if ((categoryPosition>=0) && (categoryPosition<arrayCategoriasPocket.size()))
				{
					onTagListener.onEndReadTag(arrayCategoriasPocket.get(categoryPosition).getCat_literal());
				}
				else
					onTagListener.onEndReadTag("");
			}
			else
				onTagListener.onEndReadTag("");
		}
		else
		{
			mawisStartDbManagement.resetCategoryId();
			if (arrayCategoriasStart!=null)
			{
				// Comprobamos que el categoryPosition esté dentro del listado
				if ((categoryPosition>=0) && (categoryPosition<arrayCategoriasStart.size()))
				{
					onTagListener.onEndReadTag(arrayCategoriasStart.get(categoryPosition).getLiteral());
				}
				else
					onTagListener.onEndReadTag("");
			}
			else
				onTagListener.onEndReadTag("");
		}
		// The position is reset after the listener call, because the call above still needs the
		// old index.
		categoryPosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Retorna el code de la categoría seleccionada
	 */
	public String getSelectedCategoryId()
	{
		if (arrayCategoriasPocket!=null)
		{
			return mawisPocketDbManagement.getSelectedCategoryId();
		}
		return mawisStartDbManagement.getSelectedCategoryId();
	}

	/**
	 * Obtenemos la cantidad de la categoría seleccionada
	 */
	public int getSelectedCategoryQuantity()
	{
		// Returns 0 when nothing is selected.
		if (categoryPosition!=-1)
		{
			return arrayCantidades.get(categoryPosition);
		}
		return 0;
	}

	/**
	 * Nos han dado un código de categoría para buscar y nos retorna
	 * la cantidad de esa categoría.
	 */
	public int getCategoryQuantity(String code)
	{
		if (arrayCategoriasPocket!=null)
		{
			for (int i=0; i<arrayCategoriasPocket.size(); i++)
			{
				if (arrayCategoriasPocket.get(i).getCat_codigo().equalsIgnoreCase(code))
					return arrayCantidades.get(i);
			}
		}
		else
		{
			for (int i=0; i<arrayCategoriasStart.size(); i++)
			{
				if (arrayCategoriasStart.get(i).getCodigo().equalsIgnoreCase(code))
					return arrayCantidades.get(i);
			}
		}
		return 0;
	}

	/**
	 * Cuando se está en el caso de estado de color naranja podremos leer tags en una fila.
	 * No se podrán leer tags en una fila en los otros dos estados, porque no tiene sentido.
	 * En el caso del verde porque no hay ningún tag que leer y en el caso del rojo porque
	 * aún no se ha leído ningún tag y no tiene sentido leerlo en la fila siguiente.
	 */
	public boolean isReadTagsInARow()
	{
		if (arrayCategoriasPocket!=null)
		{
			return mawisPocketDbManagement.isReadTagsInARow();
		}
		return mawisStartDbManagement.isReadTagsInARow();
	}

	/**
	 * Nos devuelve si quedan elementos por leer el tag de la categoría seleccionada. Si es -1 retornará false.
	 */
	public boolean remainingTagsToRead(Context context)
	{
		try
		{
			if ((arrayCategoriasPocket!=null) && (categoryPosition!=-1))
			{
				if (arrayCantidades.get(categoryPosition)>getCountElementosNuevosCategoryWithTag(arrayCategoriasPocket.get(categoryPosition).getCat_codigo()))
					return true;
			}
			else if ((arrayCategoriasStart!=null) && (categoryPosition!=-1))
			{
				if (arrayCantidades.get(categoryPosition)>mawisStartDbManagement.getCountClienteSitioCategoryWithTagData(context, arrayCategoriasStart.get(categoryPosition).getCodigo()))
					return true;
			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private int getCountElementosNuevosCategoryWithTag(String catCodigo)
	{
		PocketElemento pocketElemento;
		PocketCategoria pocketCategoria;
		int count = 0;
		for (int i=0; i<arrayNuevosElementosPocket.size(); i++)
		{
			pocketElemento = arrayNuevosElementosPocket.get(i);
			pocketCategoria = MawisPocketDbManagement.getCategoria(pocketElemento.getEle_cat_id());
			if (catCodigo.equalsIgnoreCase(pocketCategoria.getCat_codigo()))
			{
				// Verificamos si se ha leído el tag
				if ((pocketElemento.getEle_transponder()!=null) && (pocketElemento.getEle_transponder().length()>0))
					count++;
			}
		}
		return count;
	}

	/**
	 * Nos devuelve si quedan matrículas por leer de la categoría seleccionada. Si es -1 retornará false.
	 */
	public boolean remainingMatriculasToRead(Context context)
	{
		try
		{
			if ((arrayCategoriasPocket!=null) && (categoryPosition!=-1))
			{
				if (arrayCantidades.get(categoryPosition)>getCountElementosNuevosCategoryWithMatricula(arrayCategoriasPocket.get(categoryPosition).getCat_codigo()))
					return true;
			}
			else if ((arrayCategoriasStart!=null) && (categoryPosition!=-1))
			{
				if (arrayCantidades.get(categoryPosition)>mawisStartDbManagement.getCountClienteSitioCategoryWithMatriculaData(context, arrayCategoriasStart.get(categoryPosition).getCodigo()))
					return true;
			}
			return false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private int getCountElementosNuevosCategoryWithMatricula(String catCodigo)
	{
		PocketElemento pocketElemento;
		PocketCategoria pocketCategoria;
		int count = 0;
		for (int i=0; i<arrayNuevosElementosPocket.size(); i++)
		{
			pocketElemento = arrayNuevosElementosPocket.get(i);
			pocketCategoria = MawisPocketDbManagement.getCategoria(pocketElemento.getEle_cat_id());
			if (catCodigo.equalsIgnoreCase(pocketCategoria.getCat_codigo()))
			{
				// Verificamos si se ha leído la matrícula
				if ((pocketElemento.getEle_codigo()!=null) && (pocketElemento.getEle_codigo().length()>0))
					count++;
			}
		}
		return count;
	}

	/**
	 * Cuando leamos un tag (sin UHF ni LF) activamos la lectura de tags en fila
	 * y sumamos una unidad a la cantidad de la categoría seleccionada.
	 */
	public void addSelectedCategoryQuantity() 
	{
		if ((!isUHFActive) && (!isLFActive))
		{
			if (arrayCategoriasPocket!=null)
				mawisPocketDbManagement.setReadTagsInARow(true);
			else
				mawisStartDbManagement.setReadTagsInARow(true);
		}
		int cuentaActual = arrayCantidades.get(categoryPosition);
		cuentaActual++;
		// remove(int) is called with an int index, so it removes by position and does not remove a
		// matching value. Together with the add that follows, it replaces the quantity in place.
		arrayCantidades.remove(categoryPosition);
		arrayCantidades.add(categoryPosition, cuentaActual);
	}

	/**
	 * Ponemos el código de la categoría recibido para dibujar la fila al rojo.
	 * @param codigo
	 */
	public void setCodigoCategoriaTagMatriculaRepetido(String codigo)
	{
		codigoCategoriaTagRepetido = codigo;
	}

	/**
	 * Ponemos el código de la categoría a null, para que no se dibuje al rojo.
	 */
	public void resetCodigoCategoriaTagMatriculaRepetido()
	{
		codigoCategoriaTagRepetido = null;
	}

	/**
	 * Bajamos en la posición indicada, la cantidad de una categoría cuando borren
	 * un tag.
	 * @param position
	 */
	public void reduceQuantity(int position)
	{
		int cuentaActual = arrayCantidades.get(position);
		cuentaActual--;
		arrayCantidades.remove(position);
		arrayCantidades.add(position, cuentaActual);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View v = null;
		try
		{
			// A new row is inflated on every call, so the state of a previous row view is never
			// carried over into this one.
			v = inflater.inflate(R.layout.item_categoria, null);
			RelativeLayout row = (RelativeLayout) v.findViewById(R.id.row);		    
			TextView lblCategoria = (TextView) v.findViewById(R.id.lblCategoria);		    
			TextView lblCantidad = (TextView) v.findViewById(R.id.lblCantidad);
			TextView lblCantidadLeidosTags = (TextView) v.findViewById(R.id.lblCantidadTags);
			TextView lblCantidadLeidasMatriculas = (TextView) v.findViewById(R.id.lblCantidadMatriculas);
			Button btnMinus = (Button) v.findViewById(R.id.btnMenos);		    
			Button btnPlus = (Button) v.findViewById(R.id.btnMas);
			ImageView imgStatusTag = (ImageView) v.findViewById(R.id.imgStatusTag);
			ImageView imgCategoria = (ImageView) v.findViewById(R.id.imgCategoria);
			ImageView imgStatusMatricula = (ImageView) v.findViewById(R.id.imgStatusMatricula);

			// Si viene de la base de datos del pocket tenemos que describir en negro el código de la categoría
			if (arrayCategoriasPocket!=null)
			{
				lblCategoria.setTextColor(Color.BLACK);
				lblCantidad.setTextColor(Color.BLACK);
			}
			else
			{
				lblCategoria.setTextColor(Color.WHITE);
				lblCantidad.setTextColor(Color.WHITE);
			}

			if (arrayCategoriasPocket!=null)
				lblCategoria.setText(arrayCategoriasPocket.get(position).getCat_literal());
			else
				lblCategoria.setText(arrayCategoriasStart.get(position).getLiteral());

			// Pocket rows use black text and Start rows use white text, chosen to match the
			// background colours set in the constructor.
			Log.i(TAG, "-> Cantidad = " + String.valueOf(arrayCantidades.get(position)));
			lblCantidad.setText(String.valueOf(arrayCantidades.get(position)));
			
			// En función de la configuración de matrículas manuales se verá el icono de la 
			// matrícula o no.
			if (!useMatriculasManuales)
			{
				imgStatusMatricula.setVisibility(View.GONE);
				lblCantidadLeidasMatriculas.setVisibility(View.GONE);
			}
			else	
				setMatriculaStatusResource(position, imgStatusMatricula, lblCantidadLeidasMatriculas);
			
			// Miraremos la cantidad de elementos que hay en esta categoría y la cantidad de elementos
			// que se han leído el código y diseñaremos el dibujito de estado correspondiente según el color.
			if (useBluetoothDeviceEnabled || isScanQrActive || isUHFActive || isLFActive || isNFCEnabled) // Siempre y cuando esté activada alguna lectura de tags
				setTagStatusResource(position, imgStatusTag, lblCantidadLeidosTags);
			else
			{
				// With no reading source enabled, the tag icon and its counter are removed from
				// the layout.
				imgStatusTag.setVisibility(View.GONE);
				lblCantidadLeidosTags.setVisibility(View.GONE);
			}

			// Ahora al haber seleccionado una categoría podremos saber cuál es la categoría seleccionada
			// para cambiar su color a un amarillo mucho más fuerte, para saber qué categoría hay seleccionada.
			setBackgroundColor(position, row);

			// The click captures position, so it always acts on the category this row was built
			// for.
			row.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) 
				{
					// Si la categoría no está seleccionado la seleccionamos -> Cambiar a amarillo fuerte.
					// Si la categoría ya estaba seleccionada la deseleccionamos -> Cambiar a amarillo.
					selectCategory(position);
				}
			});

			// Se añadirá una unidad a la cantidad de la categoría.
			btnPlus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// The listener is told about the addition first, and only then is the local
					// quantity raised. The row shows the new number only after the next redraw.
					if (arrayCategoriasPocket!=null)
						onTagListener.onAddQuantityTag(arrayCategoriasPocket.get(position).getCat_codigo(), position);
					else
						onTagListener.onAddQuantityTag(arrayCategoriasStart.get(position).getCodigo(), position);
					// Incrementamos la cantidad de la categoría
					int cantidad = arrayCantidades.get(position);
					cantidad++;
					arrayCantidades.remove(position);
					arrayCantidades.add(position, cantidad);
				}
			});

			// Se comunica que se quiere restar una unidad a la cantidad de la categoría.
			btnMinus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Si hay alguno lo borraremos
					if (arrayCantidades.get(position)>0)
					{
						// Comunicamos a quien corresponda que se ha pulsado el minus
						if (arrayCategoriasPocket!=null)
							onTagListener.onRemoveQuantityTag(arrayCategoriasPocket.get(position).getCat_codigo(), position);
						else
							onTagListener.onRemoveQuantityTag(arrayCategoriasStart.get(position).getCodigo(), position);
					}
				}
			});

			// Si pulsamos en el botón de poner las matrículas
			imgStatusMatricula.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) 
				{
					// Abrimos la view para leer las matrículas de ese conjunto
					if (useMatriculasManuales && (arrayCantidades.get(position)>0))
					{
						if (arrayCategoriasPocket!=null)
							onTagListener.onMatriculaClick(arrayCategoriasPocket.get(position).getCat_codigo(), position);
						else
							onTagListener.onMatriculaClick(arrayCategoriasStart.get(position).getCodigo(), position);
					}
				}
			});
			
			String imagePath = null;
			// PocketCategoria
			if (arrayCategoriasPocket!=null)
				imagePath = arrayCategoriasPocket.get(position).getCat_icono();
			// StartCategoria
			else
				imagePath = arrayCategoriasStart.get(position).getIcono();

			imageLoader.displayImage(imagePath, imgCategoria, MobaBaseApplication.optionsA, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
				{				
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return v;
	}

	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
	}
	
}
