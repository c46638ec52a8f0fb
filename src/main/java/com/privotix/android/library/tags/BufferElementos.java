package com.privotix.android.library.tags;

import com.privotix.android.library.model.MobaBaseClass;

import java.util.ArrayList;

/** Buffer de transponders. */
public class BufferElementos extends MobaBaseClass {

	/**
	 * Created eagerly and shared by every caller. No method here is synchronized, so concurrent
	 * callers would share the same unguarded list.
	 */
	private static BufferElementos singleton = new BufferElementos();
	private final String TAG = BufferElementos.class.getSimpleName();
	private ArrayList<Elemento> bufferElementos = new ArrayList<Elemento>();

    public static BufferElementos getInstance(){
        return singleton;
    }
    
    /**
     * Add a Elemento to the buffer.
     */
    public void addElementoToBuffer(Elemento tag) {
    	bufferElementos.add(tag);
    }
    
    /**
     * Remove the Elemento at the given position from the buffer.
     */
    public void removeFirstElementoBuffer(int offset) {
    	// Only an empty buffer is guarded. On a non-empty buffer, an offset outside 0..size-1
    	// throws IndexOutOfBoundsException.
    	if (bufferElementos.size() > 0) {
    		bufferElementos.remove(offset);
    	}
    }
    
    /**
     * Remove the last Elemento from the buffer.
     */
    public void removeLastElementoBuffer() {
    	// Does nothing on an empty buffer.
    	if (bufferElementos.size() > 0) {
    		bufferElementos.remove(bufferElementos.size() - 1);
    	}
    }
    
    /**
     * Remove all Elementos from the buffer.
     */
    public void removeAllElementosBuffer() {
    	bufferElementos.clear();
    }
    
    /**
     * Remove first tag from the buffer with length greater than zero.
     */
    public boolean removeFirstElementoTag() {
    	boolean anulado = false;
		for (int i=0; i<bufferElementos.size(); i++) {
			// Each element must have a non-null tag. A null tag throws NullPointerException here,
			// and the two-argument Elemento constructor keeps a null tag as null.
			if (bufferElementos.get(i).getTag().length() > 0) {
				bufferElementos.remove(i);
				anulado = true;
				break;
			}
		}
		return anulado;
    }
    
    /**
     * Remove first matricula from the buffer with length greater than zero.
     */
    public boolean removeFirstElementoMatricula() {
    	boolean anulado = false;
		for (int i=0; i<bufferElementos.size(); i++) {
			// Each element must have a non-null matricula, or this call throws
			// NullPointerException.
			if (bufferElementos.get(i).getMatricula().length() > 0) {
				bufferElementos.remove(i);
				anulado = true;
				break;
			}
		}
		return anulado;
    }
   
    /**
     * Get the Elementos buffer.
     */
    public ArrayList<Elemento> getBufferElementos() {
		// Returns the live list and not a copy, so changes by the caller alter the buffer itself.
		return bufferElementos;
	}
    
    /**
     * Get the Elemento from the buffer.
     */
    public Elemento getElemento(int bufferPosition) {
    	// Throws IndexOutOfBoundsException for any position outside 0..size-1, including on an
    	// empty buffer.
    	return bufferElementos.get(bufferPosition);
    }

    /**
     * Get the last item from the buffer.
     */
    public Elemento getLastElemento() {
    	// Returns null when the buffer is empty.
    	Elemento bufferElemento = null;
    	if (bufferElementos.size() > 0) {
    		bufferElemento = bufferElementos.get(bufferElementos.size() - 1);
    	}
    	return bufferElemento;
    }
    
    /**
     * Get the Elemento at the given position from the buffer.
     */
    public Elemento getFirstElemento(int offset) {
    	// Returns null on an empty buffer. On a non-empty buffer, an out-of-range offset still
    	// throws.
    	if (bufferElementos.size() > 0) {
    		return bufferElementos.get(offset);
    	}else{
        	return null;
        }
    }
    
    /**
     * Get the first tag from the buffer with length greater than zero.
     */
    public Elemento getFirstElementoTag() {
		for (int i=0; i<bufferElementos.size(); i++) {
			if (bufferElementos.get(i).getTag().length() > 0) {
				return bufferElementos.get(i);
			}
		}
    	return null;
    }
    
    /**
     * Get the first matricula from the buffer with length greater than zero.
     */
    public Elemento getFirstElementoMatricula() {
		for (int i=0; i<bufferElementos.size(); i++) {
			if (bufferElementos.get(i).getMatricula().length() > 0) {
				return bufferElementos.get(i);
			}
		}
    	return null;
    }
    
    /**
     * Retorna el numero total en el buffer.
     */
    public int getBufferCount() {
    	return bufferElementos.size();
    }
    
    /**
     * Mira si el tag esta en el buffer.
     */
    public boolean isTagIntoBuffer(String ectag) {
    	for (int i=0; i<bufferElementos.size(); i++) {
    		// Matching ignores case: "abc" finds a stored "ABC". Stored tags have already had
    		// "I01" stripped, so the argument must be passed without that prefix to match.
    		if (bufferElementos.get(i).getTag().equalsIgnoreCase(ectag)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Mira si la matricula esta en el buffer.
     */
    public boolean isMatriculaIntoBuffer(String ecmat) {
    	for (int i=0; i<bufferElementos.size(); i++) {
    		if (bufferElementos.get(i).getMatricula().equalsIgnoreCase(ecmat)) {
    			return true;
    		}
    	}
    	return false;
    }
    
    /**
     * Retorna el numero de tags no vacios en el buffer.
     */
    public int getBufferTagCount() {
    	// Counts only non-empty tags. For a buffer with tags "A1", "" and "B2", the result is 2.
    	int nTags = 0;
        for (int i=0; i<bufferElementos.size(); i++) {
        	if (bufferElementos.get(i).getTag().length() > 0) {
        		nTags++;
        	}
        }
    	return nTags;
    }
    
    /**
     * Retorna el numero de matriculas no vacias en el buffer.
     */
    public int getBufferMatriculaCount() {
    	int nMats = 0;
        for (int i=0; i<bufferElementos.size(); i++) {
        	if (bufferElementos.get(i).getMatricula().length() > 0) {
        		nMats++;
        	}
        }
    	return nMats;
    }
    
    /**
     * Log for printing the buffer
     */
    public void printBufferElementos() {
        for (int i=0; i<bufferElementos.size(); i++) {
        	log(TAG, "TAG Buffer position: " + i + " tag: " + bufferElementos.get(i).getTag() + " matricula: " + bufferElementos.get(i).getMatricula());
        }
    }
    
}
