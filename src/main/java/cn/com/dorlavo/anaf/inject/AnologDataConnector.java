/*
 * Stands in for the network. It logs the request's user parameters, then returns the text of an
 * assets file named after the request's port without contacting any server. SuperInjectFactory
 * returns this connector whenever the ConfigKey analog-data flag is on, so callers see the file
 * text just as they would a server response.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Context;

import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.NetUtil;
import cn.com.dorlavo.anaf.util.LogUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnologDataConnector implements INetConnector {

	@Override
	public String openUrl(MyBean param, Context context) throws Exception {
		String urlStr = param.getString("_@url");
		LogUtil.d("net", "假数据访问 url = " + urlStr);
		if (param != null) {
			Set<Map.Entry<String, Object>> ens = param.entrySet();
			for (Map.Entry<String, Object> en : ens) {
				// Keys starting with _@ are framework settings such as _@url and _@port, and they
				// are left out of the log.
				if (en.getKey().startsWith("_@")) {
					// 系统参数不打印日志
					continue;
				}
				if (en.getValue() == null) {
					continue;
				}
				// 提交 参数
				if (en.getKey().startsWith("Img_P")) {
					// 图片
					Object v = en.getValue();
					// An image value may be a file path String or a byte[], which is logged by
					// length. Any other type throws here, before the asset is read, so the whole
					// call fails.
					if (v instanceof String) {
						LogUtil.d("net", "假数据访问  param : " + en.getKey() + " File.name=" + v);
					} else if (v instanceof byte[]) {
						LogUtil.d("net", "假数据访问  param : " + en.getKey() + " byte[].length=" + ((byte[]) en.getValue()).length);
					} else {
						throw new RuntimeException("图片参数类型只接受String和byte[]。当前类型错误：" + v.getClass().getName());
					}
					continue;
				}
				// A JSONObject value is logged pretty-printed with an indent of 1.
				if (en.getValue() instanceof JSONObject) {
					// 打印json格式
					LogUtil.d("net", "假数据访问  param : " + en.getKey() + "=" + ((JSONObject) en.getValue()).toString(1));
					continue;
				}
				LogUtil.d("net", "假数据访问  param : " + en.getKey() + "=" + en.getValue());
			}
		}

		// 按端口名从assets读取假数据
		String port = param.getString("_@port");
		// The port comes from _@port, which FRequestEntity seeds with the business type name. For
		// example, type LOGIN reads AnologData/LOGIN.txt. If the asset is missing, open throws and
		// the exception propagates to the caller.
		InputStream in = context.getAssets().open("AnologData/" + port + ".txt");
		String data_json = NetUtil.read(in);
		// The text is parsed only to pretty-print the log. If parsing fails, the raw text is
		// logged instead, and the raw string is returned either way.
		if (LogUtil.isShowLog) {
			try {
				LogUtil.d("net", "假数据访问 response=" + new JSONObject(data_json).toString(1));
			} catch (JSONException e) {
				// json 格式错误
				LogUtil.d("net", "假数据访问 response=" + data_json);
			}
		}
		return data_json;
	}

}
