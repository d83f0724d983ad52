/*
 * Receives payment results as Handler messages and turns them into game state, analytics and exit
 * actions. Message 1000 carries a string of keys and values separated by & and =, which is split
 * into a map. Only msg_code 100 with pay_status 102 counts as a paid order: a positive pay_price
 * is stored in GameState.sessionId and reported. Every other outcome goes to ExitHandler.
 */
package pay;

import android.os.Handler;
import android.os.Message;

import app.game.PayReporter;
import app.ui2.AppUtils;

import com.mn.core.Utils;
import com.mn.game.ExitHandler;
import com.mn.game.GameActivity2;
import com.mn.game.GameState;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 用途：服务器返回消息的监听器
 */
public class PayResultHandler extends Handler {

	/***
	 * 返回代码msg_code 的key
	 */
	public static final String KEY_MSG_CODE="msg_code";
	/***
	 * 返回代码error_code的key
	 */
	public static final String KEY_ERROR_CODE = "error_code";
	/**
	 * 返回支付结果的key
	 */
	public static final String KEY_PAY_STATUS = "pay_status";
	/**
	 * 返回商品价格的key
	 */
	public static final String KEY_PAY_PRICE = "pay_price";
	/**第三方支付方式返回的支付结果*/
	public static final String KEY_3RD_PAY_STATUS = "3rdpay_status";


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1000) {

            /**
             * 支付请求返回参数
             * (1) msg_code 返回码
             * (2) error_code 错误码
             * (3) pay_status 支付结果
             * (4) pay_price 支付金额
             * (5) 其它API返回参数
             */

			String strRet = (String) msg.obj;

			Map<String, Object> resultMap = new HashMap<String, Object>();
			// Splitting on either & or = gives alternating keys and values, e.g.
			// "msg_code=100&pay_status=102" becomes [msg_code, 100, pay_status, 102]. An empty
			// value or a value containing = shifts the pairs, and an odd count makes params[i+1]
			// throw.
			String[] params= strRet.split("&|=");
			for(int i=0;i<params.length;i+=2){
				resultMap.put(params[i], params[i+1]);
			}
			
			// A missing msg_code passes null to parseInt, which throws NumberFormatException.
			int msgCode = Integer.parseInt((String)resultMap.get(KEY_MSG_CODE));
			// sessionId is reset before every result, so it holds a price only after a successful
			// payment.
			GameState.sessionId = 0;
			switch (msgCode) {
			case 100://返回码为成功
				
				if(resultMap.get(KEY_PAY_STATUS)!=null){
					int payStatus = Integer
							.parseInt((String)resultMap.get(KEY_PAY_STATUS));
					if (payStatus == 102) {
						//支付成功
						String strPrice = (String) resultMap.get(KEY_PAY_PRICE);
						AppUtils.debugLog("strPrice:"+strPrice);
						if (strPrice != null && Utils.parseIntOr(strPrice, 0) > 0) {
							// 统计收益
							GameState.sessionId = (Utils.parseIntOr(strPrice, 0))/100;
							UMGameAgent.pay(Double.parseDouble(String.valueOf(GameState.sessionId)),"llk",1, 6d, 2);
							UMGameAgent.flush(GameActivity2.instance);
							PayReporter.reportPayment(true);
						} else {
							PayReporter.reportPayment(false);
						}
					}else{//支付未成功
						// A success code with any pay_status other than 102 opens the exit dialog;
						// a missing pay_status does nothing.
						ExitHandler.onExitDialog(this);
					}
				}

				break;
			default:
				// Any msg_code other than 100 forwards error_code, which must be present and
				// numeric, or parseInt throws.
				ExitHandler.onExitCode(Integer.parseInt((String)resultMap.get(KEY_ERROR_CODE)));
				break;
			}

		} else {
			// A message whose what is not 1000 also opens the exit dialog.
			ExitHandler.onExitDialog(this);
		}
	}

}
