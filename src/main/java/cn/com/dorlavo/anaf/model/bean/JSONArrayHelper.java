/*
 * Wraps an existing JSONArray and edits it in place through its put and remove methods.
 */
package cn.com.dorlavo.anaf.model.bean;

import org.json.JSONArray;

/**
 * 在原JSONArray对象上直接增删元素，持有该数组的其他引用能看到变化
 */
public class JSONArrayHelper {

	private JSONArray array;

	public JSONArrayHelper(JSONArray array) {
		this.array = array;
	}

	/**
	 * 把other的全部元素依次加到数组末尾。other为null时不做任何事
	 */
	public void addAll(JSONArray other) {
		if (other == null) {
			return;
		}
		for (int i = 0; i < other.length(); i++) {
			// opt returns each element as stored, JSONObject.NULL included, without the checks
			// that get performs.
			array.put(other.opt(i));
		}
	}

	/**
	 * 清空数组
	 */
	public void clear() {
		// Removes from the end so that no element shifts while the loop is still running.
		for (int i = array.length() - 1; i >= 0; i--) {
			array.remove(i);
		}
	}

	/**
	 * 移除index位置的元素，后面的元素前移
	 */
	public Object remove(int index) {
		return array.remove(index);
	}
}
