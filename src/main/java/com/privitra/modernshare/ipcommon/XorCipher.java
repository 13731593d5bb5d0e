/*
 * Transforms bytes by XOR with one int code, applied in place to the first len bytes of an array
 * or buffer; because XOR undoes itself, encode and decode perform the same operation.
 */
package com.privitra.modernshare.ipcommon;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Random;

public class XorCipher {
	private int code = 0;

	public XorCipher() {
	}

	public XorCipher(int key) {
		for (int i = 0; i < 255; i++) {
			code = (key * (i + 1)) % 255;
			if (code == 0) {
			}
		}
	}

	/**
	 * The Random is seeded with the current millisecond time, so the same inputs give different
	 * seeds; signed byte values are summed and the square may wrap in int.
	 */
	public int makeSeed(String msg, String secret) {
		int seed = 154311;
		Random r = new Random((new Date()).getTime());
		String makeSeedMsg = msg + r.nextLong() + secret + r.nextLong();
		byte[] array = makeSeedMsg.getBytes();
		for (int i = 0; i < array.length; i++) {
			seed += array[i];
		}
		return seed * seed;
	}

	/*
	 * For xorEncode,  再利用を考慮して第２引数で暗号化するbyte数を指定します。 xorDecodeBufferも同様。
	 */
	public byte[] xorEncode(byte[] bytes, int len) {
		// Only the low 8 bits of code affect each byte; a len larger than the array throws
		// ArrayIndexOutOfBoundsException.
		byte[] array = bytes;
		for (int i = 0; i < len; i++) {
			array[i] = (byte) (array[i] ^ code);
		}
		return array;
	}

	public byte[] xorEncodeBuffer(ByteBuffer buff, int len) {
		// Works on the backing array from index 0, ignoring the buffer's position, and fails for
		// buffers without an accessible array.
		return xorEncode(buff.array(), len);
	}

	public byte[] xorDecode(byte[] bytes, int len) {
		byte[] array = bytes;
		for (int i = 0; i < len; i++) {
			array[i] = (byte) (array[i] ^ code);
		}
		return array;
	}

	public byte[] xorDecodeBuffer(ByteBuffer buff, int len) {
		return xorDecode(buff.array(), len);
	}

}
