/*
 * Default connector used when no other connector class is configured. It passes the request
 * straight to NetUtil.openUrl and ignores the context.
 */
package cn.com.dorlavo.anaf.inject;

import android.content.Context;

import cn.com.dorlavo.anaf.model.bean.MyBean;
import cn.com.dorlavo.anaf.model.net.NetUtil;

import java.io.IOException;

import org.json.JSONException;

public class FNetConnector implements INetConnector {
	protected FNetConnector() {
	}

	@Override
	public String openUrl(MyBean request, Context context) throws IOException, JSONException {
		return NetUtil.openUrl(request);
	}

}
