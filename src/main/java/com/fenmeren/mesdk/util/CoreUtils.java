/*
 * Returns true with about max percent chance: max 0 never, 100 or more always.
 */
package com.fenmeren.mesdk.util;

import java.util.Random;

public class CoreUtils {
	public static boolean isRandom(int max) {
		Random r = new Random();
		int rand = r.nextInt(100) + 1;
		if(rand > max) {
			return false;
		}
		return true;
	}
}
