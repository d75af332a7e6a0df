/*
 * Converts bytes into their uppercase hexadecimal text, two characters per input byte, and keeps
 * the encoded bytes. toString turns them into a String and getBytes returns the stored array
 * itself. The String constructor encodes the text with the platform default charset before
 * conversion.
 */
package com.zenrevo.welcome.sdk.util;

public class HexString {

    private byte[]            mData;

    public HexString(byte[] data) {
        mData = converBytesToHexChar(data);
    }

    public HexString(String str) {
        mData = converBytesToHexChar(str.getBytes());
    }

    @Override
    public String toString() {
        return new String(mData);
    }

    private static byte[] converBytesToHexChar(byte[] data) {
        byte[] d = new byte[2 * data.length];
        byte[] hc = new byte[] { '0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            int pos = i * 2;
            // The byte is sign-extended to int before the shift, so the mask keeps only the high
            // nibble. For example, 0xAB gives 'A' here and 'B' on the next line.
            d[pos] = hc[b >>> 4 & 0xf];
            d[pos + 1] = hc[b & 0xf];
        }
        return d;
    }

    public byte[] getBytes() {
        return mData;
    }
}
