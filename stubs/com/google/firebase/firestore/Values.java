/* Part of the Cloud Firestore stand-in: turns objects into stored maps and back, and compares stored values. */
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {
    private Values() {}

    /** The stored form of a value: whole numbers as Long, decimals as Double, objects as maps of their public fields. */
    static Object store(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        // Dates stay Date objects here, while Firestore stores them as Timestamp, so a raw get()
        // there returns a Timestamp.
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        // The device clock fills the time at once, while Firestore sets it on the server, and a
        // local read before then gives null by default.
        if (value == FieldValue.SERVER_TIMESTAMP) {
            return new Date();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(store(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), store(entry.getValue()));
            }
            return map;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Field field : fields(value.getClass())) {
            try {
                map.put(field.getName(), store(field.get(value)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> storeDocument(Object value) {
        return (Map<String, Object>) store(value);
    }

    /** Builds an object of the class from a stored map, field by field. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                if (data.containsKey(field.getName())) {
                    Object value = convert(data.get(field.getName()), field.getType(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(object, value);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot map to " + type.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Class<?> type, Type genericType) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            }
            return value;
        }
        if (value instanceof List && genericType instanceof ParameterizedType) {
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (itemType instanceof Class) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(convert(item, (Class<?>) itemType, itemType));
                }
                return list;
            }
        }
        if (value instanceof Map && !Map.class.isAssignableFrom(type) && type != Object.class) {
            return toObject((Map<String, Object>) value, type);
        }
        return value;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Only public instance fields are mapped here, while Firestore's mapper also uses public
        // getters and setters.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class)) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** Equality for queries: numbers by value, whatever their width; anything else by equals. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a == null ? b == null : a.equals(b);
    }

    /** Order for queries and sorting: numbers by value, strings, booleans and dates naturally; null when the two cannot be compared. */
    static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            // Double.compare puts NaN above every number, while Firestore orders NaN below all
            // other numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        return null;
    }
}
