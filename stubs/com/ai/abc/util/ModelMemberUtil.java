// Stand-in for the framework's class of the same name, which is not served: only what this library calls.
package com.ai.abc.util;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

public class ModelMemberUtil {
	/** Adds member to the collection field of mainObj whose element class is memberClassName. */
	public static void createMember(Object mainObj, String memberClassName, Object member) throws Exception {
		members(mainObj, memberClassName).add(member);
	}

	/** Removes from that collection the members whose keyName property equals keyValue; returns mainObj. */
	public static Object deleteMember(Object mainObj, String memberClassName, String keyName, Object keyValue)
			throws Exception {
		for (Iterator<Object> it = members(mainObj, memberClassName).iterator(); it.hasNext();) {
			Object member = it.next();
			Field key = member.getClass().getDeclaredField(keyName);
			key.setAccessible(true);
			if (Objects.equals(keyValue, key.get(member))) {
				it.remove();
			}
		}
		return mainObj;
	}

	@SuppressWarnings("unchecked")
	private static Collection<Object> members(Object mainObj, String memberClassName) throws Exception {
		for (Field f : mainObj.getClass().getDeclaredFields()) {
			if (Collection.class.isAssignableFrom(f.getType()) && f.getGenericType() instanceof ParameterizedType
					&& ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0].getTypeName()
							.equals(memberClassName)) {
				f.setAccessible(true);
				return (Collection<Object>) f.get(mainObj);
			}
		}
		throw new NoSuchFieldException(memberClassName);
	}
}
