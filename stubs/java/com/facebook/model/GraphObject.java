// Stand-in for the Facebook SDK 3.x Graph object: a typed view of a JSON object. Factory.create
// gives an interface extending GraphObject whose getters read the JSON property named by their
// @PropertyName (else the getter's name without "get"); lists and nested objects are viewed the
// same way.
package com.facebook.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;

public interface GraphObject {
	JSONObject getInnerJSONObject();

	final class Factory {
		private Factory() {
		}

		public static <T extends GraphObject> T create(final JSONObject json, Class<T> graphObjectClass) {
			return graphObjectClass.cast(Proxy.newProxyInstance(graphObjectClass.getClassLoader(),
					new Class<?>[] { graphObjectClass }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0]
								: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : json.toString();
					}
					if (method.getName().equals("getInnerJSONObject")) {
						return json;
					}
					PropertyName property = method.getAnnotation(PropertyName.class);
					String key = property != null ? property.value()
							: Character.toLowerCase(method.getName().charAt(3)) + method.getName().substring(4);
					return value(json.opt(key), method.getGenericReturnType());
				}
			}));
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		private static Object value(Object value, Type type) {
			Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
			if (raw == boolean.class) {
				return value instanceof Boolean ? value : Boolean.valueOf(String.valueOf(value));
			}
			if (value == null || value == JSONObject.NULL) {
				return null;
			}
			if (raw == String.class) {
				return value.toString();
			}
			if (GraphObject.class.isAssignableFrom(raw)) {
				return create((JSONObject) value, (Class) raw);
			}
			if (GraphObjectList.class.isAssignableFrom(raw)) {
				Type element = ((ParameterizedType) type).getActualTypeArguments()[0];
				ObjectList list = new ObjectList();
				for (int i = 0; i < ((JSONArray) value).length(); i++) {
					list.add(value(((JSONArray) value).opt(i), element));
				}
				return list;
			}
			return value;
		}

		private static class ObjectList extends ArrayList<Object> implements GraphObjectList<Object> {
		}
	}
}
