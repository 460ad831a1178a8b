/*
 * Stand-in for the front-panel framework's device (the simulator host is not part of this project): the widgets of
 * the front panel, by label.
 */
package ej.fp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Device {

	private static final Device DEVICE = new Device();

	private final Map<String, Object> widgets = new LinkedHashMap<String, Object>();

	public static Device getDevice() {
		return DEVICE;
	}

	/**
	 * Puts a widget on the device, as the front-panel description does.
	 */
	public void addWidget(String label, Object widget) {
		this.widgets.put(label, widget);
	}

	public <T> List<T> getWidgets(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Object widget : this.widgets.values()) {
			if (type.isInstance(widget)) {
				result.add(type.cast(widget));
			}
		}
		return result;
	}

	/**
	 * @return the widget of that class and label, or <code>null</code>
	 */
	public Object getWidget(Class<?> type, String label) {
		Object widget = this.widgets.get(label);
		return type.isInstance(widget) ? widget : null;
	}
}
