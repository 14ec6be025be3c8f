// Stand-in for the maker's mjet framework (com.huawei.mjet): the password field of the login screen.
package com.huawei.mjet.login.widget;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

public class MPPwdEdit extends EditText {
    public MPPwdEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public String getString() {
        return getText().toString();
    }

    /** The typed text is the password itself, not a saved RSA form. */
    public boolean isRSAPassword() {
        return false;
    }

    public boolean isPasswordVisible() {
        return getText().length() > 0;
    }
}
