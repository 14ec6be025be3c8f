package com.huawei.it.iadmin.complainbundle.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** How the complaint form packs its pictures and date and reads the department list. */
@RunWith(RobolectricTestRunner.class)
public class ComplainFormRulesTest {

    @Test
    public void attachmentsAndDate() {
        SubmitComplainVO vo = new SubmitComplainVO();
        vo.setAttackment(Arrays.asList("a", "b"));
        assertEquals("a^iAdmin^V1^^@#b^iAdmin^V1^^", vo.attackment);
        vo.setAttackment(Collections.<String>emptyList());
        assertEquals("", vo.attackment);
        assertEquals("2024-3-5", vo.getOccurDate("2024", "3", "5"));
    }

    @Test
    public void departmentNames() {
        DeptAndTypeVO vo = new DeptAndTypeVO();
        assertNull(vo.getDeptNames());
        assertNull(vo.getTypeByDeptName("Catering|CAT"));
        vo.deptName = "Catering|CAT,Property|PRO";
        assertEquals(Arrays.asList("Catering|CAT", "Property|PRO"), vo.getDeptNames());
        assertEquals("Catering", vo.getTypeByDeptName("Catering|CAT"));
        assertEquals("Hygiene", vo.getTypeByDeptName("Hygiene"));
    }
}
