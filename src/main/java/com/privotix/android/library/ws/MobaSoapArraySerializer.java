/*
 * Presents a Vector of SoapObjects to ksoap2 as one array, with each element written as a
 * TToCommIn object in the namespace given to the constructor.
 */
package com.privotix.android.library.ws;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MobaSoapArraySerializer extends Vector<Object> implements KvmSerializable {

	private String namespace;

	public MobaSoapArraySerializer(String namespace) {
		this.namespace = namespace;
	}

	public Object getProperty(int index) {
		return get(index);
	}

	public int getPropertyCount() {
		return size();
	}

	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		info.setName(MobaRequestUtil.PARAM_ARRAY_DATOS_TO_COMM_IN_ITEM);
		info.type = PropertyInfo.OBJECT_CLASS;
		info.setNamespace(namespace);
	}

	/**
	 * Ignores the index and appends.
	 */
	public void setProperty(int index, Object value) {
		add(value);
	}
}
