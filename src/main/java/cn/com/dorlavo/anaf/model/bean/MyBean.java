/*
 * A HashMap from string keys to any values. Its typed getters convert the stored value or fall
 * back instead of throwing, and its typed putters return the bean so calls can be chained. The
 * JSON and MyBean getters return null when the stored value has another type.
 */
package cn.com.dorlavo.anaf.model.bean;

import cn.com.dorlavo.anaf.control.FK;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面数据和请求参数的容器。键为String，值为任意对象；"_@"开头的键是框架的控制参数。
 */
public class MyBean extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * 值的文本形式，键不存在或值为null时返回null
	 */
	public String getString(String key) {
		Object v = get(key);
		return v != null ? v.toString() : null;
	}

	/**
	 * 值的文本形式，键不存在或值为null时返回defaultValue
	 */
	public String getString(String key, String defaultValue) {
		String v = getString(key);
		return v != null ? v : defaultValue;
	}

	/**
	 * 整数值。键不存在、值为null或不是数字时返回0
	 */
	public int getInt(String key) {
		Object v = get(key);
		if (v instanceof Number) {
			// intValue truncates toward zero, so 3.9 gives 3.
			return ((Number) v).intValue();
		}
		if (v != null) {
			try {
				// Text is trimmed first, so " 42 " gives 42, while "4.5" or "abc" fail to parse
				// and give 0.
				return Integer.parseInt(v.toString().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/**
	 * 布尔值。键不存在或值为null时返回defaultValue
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		Object v = get(key);
		if (v instanceof Boolean) {
			return (Boolean) v;
		}
		if (v != null) {
			// Only the text "true", in any letter case, gives true; "1" or "yes" give false rather
			// than the default.
			return Boolean.parseBoolean(v.toString());
		}
		return defaultValue;
	}

	public JSONObject getJSONObject(String key) {
		Object v = get(key);
		// A JSON string stored here instead of a JSONObject still gives null, because no parsing
		// is done.
		return v instanceof JSONObject ? (JSONObject) v : null;
	}

	public JSONArray getJSONArray(String key) {
		Object v = get(key);
		return v instanceof JSONArray ? (JSONArray) v : null;
	}

	public MyBean getMyBean(String key) {
		Object v = get(key);
		return v instanceof MyBean ? (MyBean) v : null;
	}

	/**
	 * 缓存策略。键不存在时为noneCache（不使用缓存）
	 */
	public FK.request.control.CacheType getCacheType(String key) {
		Object v = get(key);
		// Only an actual enum value counts; a stored string such as "olnyUseCache" falls back to
		// noneCache.
		return v instanceof FK.request.control.CacheType ? (FK.request.control.CacheType) v
				: FK.request.control.CacheType.noneCache;
	}

	public MyBean putString(String key, String value) {
		put(key, value);
		return this;
	}

	public MyBean putInt(String key, int value) {
		// The int is boxed to an Integer, which getInt reads back through its Number branch.
		put(key, value);
		return this;
	}

	public MyBean putBoolean(String key, boolean value) {
		put(key, value);
		return this;
	}

	public MyBean putJSONObject(String key, JSONObject value) {
		put(key, value);
		return this;
	}

	public MyBean putJSONArray(String key, JSONArray value) {
		put(key, value);
		return this;
	}

	public MyBean putMyBean(String key, MyBean value) {
		put(key, value);
		return this;
	}
}
