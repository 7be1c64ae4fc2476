/*
 * Parses JSON into the type a TypeReference names, using one Jackson mapper shared by every call;
 * errors are printed with their stack trace.
 */
package cn.calbefen.common.util;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {
	private static final ObjectMapper mapper = new ObjectMapper();

	//解析失败返回 null
	public static <T> T Json2Object(String json, TypeReference<T> type) {
		try {
			return mapper.readValue(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
