// Stand-in for an internal class of the Baidu trace SDK (com.baidu.trace.c.d, not served), referenced by the decompiled e and f.
package com.baidu.trace.c;

/** The SDK's internal request runner that e and f report through: nothing runs requests here. */
final class d {
    Object a_4;
    Object f_3;
    Object b;
    Object g;

    static void access$3400(Object a, Object f, int code, String msg, Object b, Object g) {
    }

    static void access$3500(Object a, Object f, String content, Object b, Object g) {
    }
}
