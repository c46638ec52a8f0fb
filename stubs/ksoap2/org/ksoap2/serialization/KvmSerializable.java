// Stand-in for ksoap2's KvmSerializable (no registry serves ksoap2): an object that lists its own children,
// such as an array sent as repeated elements.
package org.ksoap2.serialization;

import java.util.Hashtable;

public interface KvmSerializable {

	Object getProperty(int index);

	int getPropertyCount();

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
