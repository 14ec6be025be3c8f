/*
 * Stores and looks up ContactVo rows through one ORMLite Dao that DatabaseHelper supplies on the
 * first getInstance call. Every write and every className lookup first replaces each single quote
 * with a double quote, so stored and queried names share one form. addorUpdateDB is the merge
 * path: it fetches rows with the same className, updates the first whose office address matches,
 * and inserts otherwise. SQL errors are printed and swallowed, so callers see no failure.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.huawei.it.iadmin.util.IUtility;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactDao {
    public static final String TAG = "ContactDao";
    private static ContactDao instance;
    /**
     * Shared by every call and set only inside getInstance, so getInstance has to run before any
     * other method or this is null.
     */
    private static Dao<ContactVo, String> contactDao;

    public static ContactDao getInstance(Context context) {
        if (null == instance) {
            instance = new ContactDao();
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            contactDao = helper.getContactDao();
        }
        return instance;
    }

    public void addContact(ContactVo entryVo) {
        // className must be non-null here. Example: a className of a'b is stored as a"b, which is
        // the form getClassNameList searches for.
        entryVo.className = entryVo.className.replaceAll("'", "\"");
        try {
            // createIfNotExists inserts only when no row with the same id exists; otherwise the
            // stored row is left unchanged.
            contactDao.createIfNotExists(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(ContactVo entryVo) {
        entryVo.className = entryVo.className.replaceAll("'", "\"");
        try {
            contactDao.update(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(ContactVo entryVo) {
        try {
            contactDao.delete(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteByName(String className) {

        try {
            className = className.replaceAll("'", "\"");
            // Deletes all rows with the converted className in one statement, with the name bound
            // as a parameter rather than spliced into the SQL.
            String sql = "delete from discovry_contact_info where className = ?";

            contactDao.executeRaw(sql, className);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addorUpdateDB(String className, ContactVo contactVo) {
        // A null argument makes the call a silent no-op; contactVo.className must also be non-null
        // for the replacement below.
        if (null == contactVo || null == className) {
            return;
        }
        className = className.replaceAll("'", "\"");
        contactVo.className = contactVo.className.replaceAll("'", "\"");

        try {
            // Rows are matched by the className argument, which may differ from
            // contactVo.className; updateField compares the two again.
            List<ContactVo> list = this.getClassNameList(className);
            if (list == null || list.isEmpty()) {
                addContact(contactVo);
            } else {
                boolean flag = false;
                for (int i = 0; i < list.size(); i++) {
                    ContactVo vbean = list.get(i);
                    // Only the first row with an equal, non-null office address is updated.
                    // Example: with stored rows at addresses A and B, an incoming B updates the B
                    // row, while an incoming C or a null address inserts a new row.
                    if (null != contactVo.getOfficeAddress() && contactVo.getOfficeAddress().equals(vbean.getOfficeAddress())) {
                        flag = true;
                        updateField(contactVo, vbean);
                        break;
                    }
                }
                if (!flag) {
                    addContact(contactVo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新
     *
     * @param contactVo
     * @param vbean
     */
    private void updateField(ContactVo contactVo, ContactVo vbean) {

        // Which fields are merged depends on IUtility.isChinese(). In either branch, a
        // non-matching key still calls update(vbean) with vbean unchanged.
        if (IUtility.isChinese()) {
            if (vbean.className.equals(contactVo.className)) {
                vbean.contactName = contactVo.contactName;
                vbean.contactAdress = contactVo.contactAdress;
                vbean.contactPhone = contactVo.contactPhone;
                vbean.officeName = contactVo.officeName;
                vbean.mapChartEdm = contactVo.mapChartEdm;
                vbean.chartEdm = contactVo.chartEdm;
                update(vbean);
            } else {
                update(vbean);
            }
        } else {
            // obligate_2 to obligate_5 are overwritten only when the incoming value is non-empty,
            // so blanks keep the stored text. mapChartEdm and chartEdm are always copied, even
            // when they are null.
            if (vbean.obligate_1.equals(contactVo.obligate_1)) {
                if (!TextUtils.isEmpty(contactVo.obligate_2)) {
                    vbean.obligate_2 = contactVo.obligate_2;
                }

                if (!TextUtils.isEmpty(contactVo.obligate_3)) {
                    vbean.obligate_3 = contactVo.obligate_3;
                }

                if (!TextUtils.isEmpty(contactVo.obligate_4)) {
                    vbean.obligate_4 = contactVo.obligate_4;
                }

                if (!TextUtils.isEmpty(contactVo.obligate_5)) {
                    vbean.obligate_5 = contactVo.obligate_5;
                }
                vbean.mapChartEdm = contactVo.mapChartEdm;
                vbean.chartEdm = contactVo.chartEdm;
                update(vbean);
            } else {
                update(vbean);
            }
        }
    }


    public List<ContactVo> getClassNameList(String className) {
        // Returns an empty list, never null, for no match or a SQL error, so callers can iterate
        // directly.
        className = className.replaceAll("'", "\"");
        QueryBuilder<ContactVo, String> queryBuilder = contactDao.queryBuilder();
        List<ContactVo> contactVos = null;
        try {
            queryBuilder.where().eq("className", className);
            contactVos = queryBuilder.query();
            if (contactVos == null || contactVos.isEmpty()) {
                return new ArrayList<ContactVo>();
            }
            return contactVos;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<ContactVo>();
    }
}
