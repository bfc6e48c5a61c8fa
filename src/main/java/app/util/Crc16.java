/*
 * Computes a 16-bit CRC over the byte array bit by bit, starting from zero with no final XOR, and
 * returns it as two bytes, low byte first.
 */
package app.util;

import app.system.SystemUtils;

/**
 * CRC-16 with the polynomial x16+x12+x5+1 (0x1021).
 */
public class Crc16 {
	private static final String TAG = "a";

	public static byte[] crc16(byte[] array) {
		int crc = 0x000000;
		int[] intArray = new int[array.length];
		for (int i = 0; i < intArray.length; i++) {
			intArray[i] = 0xFF & array[i];
		}
		for (int i = 0; i < intArray.length; i++) {
			// The remainder lives in bits 8–23, so each byte is OR-ed into the zero low 8 bits and
			// shifted through, with bit 24 triggering the reduction.
			crc |= intArray[i];
			for (int j = 0; j < 8; j++) {
				crc <<= 1;
				if ((crc & 0x01000000) != 0) {
					crc ^= 0x01102100; // x16+x12+x5+1
				}
			}
		}
		// 0 Padding
		for (int i = 0; i < 2; i++) {
			crc |= 0x00;
			for (int j = 0; j < 8; j++) {
				crc <<= 1;
				if ((crc & 0x01000000) != 0) {
					crc ^= 0x01102100; // x16+x12+x5+1
				}
			}
		}
		// For an empty array every shift leaves zero, so the result is {0, 0}.
		int result = (crc >> 8) & 0xFFFF;
		byte byteArray[] = new byte[2];
		byteArray[0] = (byte) (result & 0x00FF);
		byteArray[1] = (byte) ((result >> 8) & 0x00FF);
		SystemUtils.Logger.debug(TAG, "calc: CRC(int):" + Integer.toHexString(result) + " CRC(byte):" + Integer.toHexString(byteArray[0]) + Integer.toHexString(byteArray[1]) + " sum:" + String.valueOf(crc));
		return byteArray;
	}

}
