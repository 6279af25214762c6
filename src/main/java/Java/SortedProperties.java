package Java;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Properties that are stored (store, storeToXML) in the order of their keys: both write the
 * entries in the order entrySet() gives them.
 */
public class SortedProperties extends java.util.Properties {

	public SortedProperties() {
	}

	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		List<Map.Entry<Object, Object>> entries = new ArrayList<Map.Entry<Object, Object>>(super.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<Object, Object>>() {
			public int compare(Map.Entry<Object, Object> a, Map.Entry<Object, Object> b) {
				return a.getKey().toString().compareTo(b.getKey().toString());
			}
		});
		return Collections.unmodifiableSet(new LinkedHashSet<Map.Entry<Object, Object>>(entries));
	}
}
