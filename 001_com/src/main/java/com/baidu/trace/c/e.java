/*
 * When run, passes the held object's fields and code 14002 to d.access$3400.
 */
package com.baidu.trace.c;

/** 以网络不可用（14002）回调结果 */
final class e implements Runnable {
  private d a;

  e(d conductor) {
    a = conductor;
  }

  @Override
  public final void run() {
    d.access$3400(a.a_4, a.f_3, 14002, "网络不可用", a.b, a.g);
  }
}
