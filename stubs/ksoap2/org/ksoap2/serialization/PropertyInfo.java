// Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2): the name, namespace, value and type of one
// child of a SOAP object.
package org.ksoap2.serialization;

public class PropertyInfo {

	public static final Class OBJECT_CLASS = Object.class;

	public String name;
	public String namespace;
	public Object value;
	public Object type = OBJECT_CLASS;

	public void setName(String name) {
		this.name = name;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setType(Object type) {
		this.type = type;
	}
}
