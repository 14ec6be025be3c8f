// Stand-in for the repackaged Apache commons-codec Base64 (org.apachecl.commons.codec.binary, not served
// under this package name): hands on to commons-codec's org.apache.commons.codec.binary.Base64.
package org.apachecl.commons.codec.binary;

public class Base64 {

    public static String encodeBase64String(byte[] data) {
        return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
    }
}
