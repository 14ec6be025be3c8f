/*
 * When run, chooses d.access$3500 with the buffer text, or d.access$3400 with code 14001 when the
 * text is empty.
 */
package com.baidu.trace.c;

import android.text.TextUtils;

/** 根据响应内容回调结果，内容为空时以请求失败（14001）回调 */
final class f implements Runnable {
  private d b;

  private StringBuffer a;

  f(d conductor, StringBuffer buffer) {
    b = conductor;
    a = buffer;
  }

  @Override
  public final void run() {
    if (!TextUtils.isEmpty(a.toString())) {
      d.access$3500(b.a_4, b.f_3, a.toString(), b.b, b.g);
    } else {
      d.access$3400(b.a_4, b.f_3, 14001, "请求失败", b.b, b.g);
    }
  }
}
