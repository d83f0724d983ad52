/*
 * Builds a payment order string and starts the SkyPayServer payment activity, with results
 * delivered to a new PayResultHandler. launch first re-initialises the shared SkyPayServer with
 * that handler. It then fills a SkyPaySignerInfo with merchant, app and price data, appends the
 * signed order string to a query of fixed keys, and passes the result to startActivityAndPay. All
 * state sits in static fields that each call overwrites.
 */
package pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.widget.Toast;

import com.mn.game.GameState;
import com.mn.game.StringDecoder;
import com.mellario.pay.sdk.SkyPayServer;
import com.mellario.pay.sdk.SkyPaySignerInfo;

/**
 * 用途：调用支付的入口，实现请求参数拼装
 */
public class PayLauncher {
	/**支付请求参数的KEY*/
	private static final String KEY_PAY_METHOD = "payMethod";
	private static final String KEY_SYSTEM_ID = "systemId";
	private static final String KEY_CHANNEL_ID = "channelId";
	private static final String KEY_PAY_POINT_NUM = "payPointNum";
	private static final String KEY_ORDER_DESC = "orderDesc";
	private static final String KEY_PRODUCT_NAME = "productName";
	private static final String KEY_GAME_TYPE = "gameType";

	/**支付过程中使用的信息*/
	private static String payUrl = null;
	private static PayResultHandler resultHandler = null;
	private static SkyPayServer paySserver = null;
	private static PackageManager packageManager = null;
	private static PackageInfo packageInfo = null;

	public static void launch(Activity activity, String payMethod, String merchantPasswd, String merchantId,
			String appId, String payPointNum, String appVersion, String price,
			String systemId, String channelId,String payType,
			String gameType,String appName)
	{
		// The handler is created and registered before the null check, so even a call that returns
		// early replaces the previous handler.
		resultHandler = new PayResultHandler();
		paySserver = SkyPayServer.getInstance();
		paySserver.init(resultHandler);

		if (merchantId == null || merchantPasswd == null) {
			return;
		}

		// The order id is the number of milliseconds since boot as a decimal string, e.g.
		// "8234567", and it starts again from zero after a reboot.
		String orderId = new StringBuilder(String.valueOf(SystemClock.elapsedRealtime()))
				.toString();

		SkyPaySignerInfo signerInfo = new SkyPaySignerInfo();
		signerInfo.setMerchantPasswd(merchantPasswd);
		signerInfo.setMerchantId(merchantId);
		signerInfo.setAppId(appId);
		signerInfo.setAppName(appName);
		signerInfo.setAppVersion(appVersion);
		signerInfo.setPayType(payType);
		
		signerInfo.setPrice(price);
		signerInfo.setOrderId(orderId);
		
		signerInfo.setNotifyAddress(StringDecoder.decode(StringDecoder.EMPTY_CHARS) + StringDecoder.decodedText + "/sky?");
		signerInfo.setReserved1(channelId, true);
		
		// 组装支付请求参数
		StringBuffer strUrlTmp = new StringBuffer();
		// Values are appended without URL encoding, so none may contain & or =. The result reads
		// payMethod=...&systemId=...&...&useAppUI=true&orderDesc=..., followed by the signed order
		// fields.
		strUrlTmp.append(KEY_PAY_METHOD).append("=").append(payMethod);
		strUrlTmp.append("&").append(KEY_SYSTEM_ID).append("=").append(systemId);
		strUrlTmp.append("&").append(KEY_CHANNEL_ID).append("=").append(channelId);
		strUrlTmp.append("&").append(KEY_PAY_POINT_NUM).append("=").append(payPointNum);
		strUrlTmp.append("&").append(KEY_GAME_TYPE).append("=").append(gameType);
		strUrlTmp.append("&").append("useAppUI=true");
		strUrlTmp.append("&").append(KEY_ORDER_DESC).append("=").append(GameState.giftName());
		strUrlTmp.append("&").append(paySserver.getSignOrderString(signerInfo));

		payUrl = strUrlTmp.toString();
		// A nonzero return means the call failed; the code is shown to the user, appended to a
		// long toast.
		int ret = paySserver.startActivityAndPay(activity, payUrl);
		if (ret != 0) {
			Toast.makeText(activity, "调用接口失败"+ret, Toast.LENGTH_LONG).show();
		}
	}

}
