// Stand-in for the jar class Decoder.BASE64Encoder (not served): encodes Base64 with java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
