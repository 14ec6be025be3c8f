/*
 * Checks three rules of the complaint form under Robolectric. SubmitComplainVO packs picture names
 * into one string and joins a date from its parts. DeptAndTypeVO splits its department string. The
 * form refuses to send when fields are left empty.
 */
package com.huawei.it.iadmin.complainbundle.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.huawei.it.iadmin.complainbundle.R;
import com.huawei.it.iadmin.complainbundle.activity.ComplainOrAdviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** How the complaint form packs its pictures and date and reads the department list. */
@RunWith(RobolectricTestRunner.class)
public class ComplainFormRulesTest {

    @Test
    public void attachmentsAndDate() {
        SubmitComplainVO vo = new SubmitComplainVO();
        vo.setAttackment(Arrays.asList("a", "b"));
        // Each name gets the same suffix, and names are joined by a separator with none after the
        // last one. The field is read directly, not through a getter.
        assertEquals("a^iAdmin^V1^^@#b^iAdmin^V1^^", vo.attackment);
        vo.setAttackment(Collections.<String>emptyList());
        // An empty list leaves an empty string, not null.
        assertEquals("", vo.attackment);
        // The parts are joined with hyphens exactly as given, with no zero padding, so month 3
        // stays 3.
        assertEquals("2024-3-5", vo.getOccurDate("2024", "3", "5"));
    }

    @Test
    public void departmentNames() {
        DeptAndTypeVO vo = new DeptAndTypeVO();
        // With no deptName set, both lookups give null rather than an empty result.
        assertNull(vo.getDeptNames());
        assertNull(vo.getTypeByDeptName("Catering|CAT"));
        vo.deptName = "Catering|CAT,Property|PRO";
        // deptName is split on commas, and each part keeps its bar.
        assertEquals(Arrays.asList("Catering|CAT", "Property|PRO"), vo.getDeptNames());
        // The type is the part before the bar. A name with no bar, as on the next line, comes back
        // whole.
        assertEquals("Catering", vo.getTypeByDeptName("Catering|CAT"));
        assertEquals("Hygiene", vo.getTypeByDeptName("Hygiene"));
    }

    @Test
    public void complaintWithoutDepartmentIsNotSent() {
        // The form is opened through newIntent with 0. The phone number and details are filled in,
        // but no department is chosen.
        Activity form = Robolectric.buildActivity(ComplainOrAdviceActivity.class,
                ComplainOrAdviceActivity.newIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        ((EditText) form.findViewById(R.id.phone_number_et)).setText("13800000000");
        ((EditText) form.findViewById(R.id.details_content_et)).setText("Cold food");
        // The title bar's right text acts as the submit.
        form.findViewById(R.id.common_bar_right_tv).performClick();
        // The toast is read only after the main looper has run what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(form.getString(R.string.submit_info_is_not_complete), ShadowToast.getTextOfLatestToast());
    }
}
