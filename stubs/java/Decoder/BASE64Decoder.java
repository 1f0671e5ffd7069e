/*
 * Stand-in for Decoder.BASE64Decoder, a small outside BASE64 decoder class (a copy of the old
 * sun.misc decoder API) that no Maven registry serves. Only decodeBuffer(String) is called; it
 * hands on to android.util.Base64.
 */
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {

    /**
     * Decodes BASE64 text; line breaks and other white space are skipped.
     *
     * @throws IOException when the text is not valid BASE64
     */
    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
