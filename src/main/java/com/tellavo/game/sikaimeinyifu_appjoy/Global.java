/*
 * isWaps returns true for any activity passed in.
 */
package com.tellavo.game.sikaimeinyifu_appjoy;

public class Global {

	public static boolean isWaps(MainActivity activ){
		
		return true;
	}
}
