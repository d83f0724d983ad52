package com.quanonor.pay.impl;

public class LetuPoint {
	 public static String Name(int no) {
	
		String rt="";
		switch (no) {
		case 1:
			rt="免费获得10个提示道具，仅需X.XX元";
			break;
			
		case 2:
			rt="免费获得10个重排道具，仅需X.XX元";
			break;

		case 3:
			rt="免费获得10个加时道具，仅需X.XX元";
			break;

		case 4:
			rt="5次复活机会，仅需X.XX元";
			break;

		case 5:
			rt="10个道具，仅需X.XX元";
			break;

		case 6:
			rt="5个提示道具，再免费获得5个提示道具，仅需X.XX元";
			break;

		case 7:
			rt="5个重排道具，再免费获得5个重排道具，仅需X.XX元";
			break;
		case 8:
			rt="5个加时道具，再免费获得5个加时道具，仅需X.XX元";
			break;

		case 9:
			rt="10个提示道具，仅需X.XX元";
			break;
		case 10:
			rt="10个重排道具，仅需X.XX元";
			break;

		case 11:
			rt="10个加时道具，仅需X.XX元";
			break;
			
		case 12:
			rt="45秒加时道具，仅需X.XX元";
			break;
			
		case 13:
			rt="30秒加时道具，仅需X.XX元";
			break;
			
		case 14:
			rt="5次抽奖机会 轮盘抽奖机会，仅需X.XX元";
			break;
		}
		return rt;
		


}
}
