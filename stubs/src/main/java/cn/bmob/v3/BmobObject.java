// Stand-in for the Bmob cloud SDK base object (cn.bmob.v3.BmobObject, not served): its fields stay local, nothing is saved.
package cn.bmob.v3;

public class BmobObject {
}
