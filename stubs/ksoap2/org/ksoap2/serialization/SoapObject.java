// Stand-in for ksoap2's SoapObject (no registry serves ksoap2): a named SOAP element with its ordered children.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	final String namespace;
	final String name;
	final List<PropertyInfo> properties = new ArrayList<>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.setName(name);
		info.setValue(value);
		return addProperty(info);
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	public SoapObject addSoapObject(SoapObject soapObject) {
		// Real ksoap2 also stores the child's namespace here; this stub keeps only its name and
		// value.
		return addProperty(soapObject.name, soapObject);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (PropertyInfo info : properties) {
			text.append(info.name).append('=').append(info.value).append("; ");
		}
		return text.append('}').toString();
	}
}
