/*
 * Keeps a local contact table in step with contact records from an interface. For a given class
 * name it loads the stored rows and looks for one with the same contact address. A match is merged
 * in place, and anything else is inserted. The merge depends on the UI language: in Chinese it
 * copies name, address, phone, office and chart fields, and in English it copies the non-empty
 * obligate fields and the chart fields. Every query goes through one static ORMLite Dao that
 * getInstance sets up, so getInstance must run first.
 */
package com.huawei.it.iadmin.activity.tr.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.util.IUtility;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装的联系人表操作类
 */
public class ContactDao {
	private static ContactDao instanceDao;
	private static Dao<ContactVo, String> contactVosDao;

	/**
	 * Only the first call's context is used to fetch the Dao. Later calls return the same instance
	 * and ignore their context.
	 */
	public static ContactDao getInstance(Context context) {
		if (instanceDao == null) {
			instanceDao = new ContactDao();
			contactVosDao = DatabaseHelper.getHelper(context).getContactDao();
		}
		return instanceDao;
	}

	/**
	 * 添加
	 * @param contactVo 用户表
	 */
	private void addContact(ContactVo contactVo) {
		try {
			contactVosDao.createIfNotExists(contactVo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新
	 * @param vo 用户表
	 */
	private void updateDao(ContactVo vo) {
		try {
			contactVosDao.update(vo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 与接口表数据做对比做添加或者修改
	 */
	synchronized public void addOrUpdateDao(String className,ContactVo contactVo) {
		// A null record or class name is dropped without touching the table.
		if (contactVo == null || className == null ){
			return;
		}
		try {
			// Never null: query errors and no-match both come back as an empty list.
			List<ContactVo> contactVos = getClassNameList(className);
			if (contactVos != null && !contactVos.isEmpty()) {
				boolean isExist = false;
				for (int i = 0;i < contactVos.size(); i++) {
					ContactVo contactVo1 = contactVos.get(i);
					// For example, with stored addresses "x" and "y" under class "A", incoming "y"
					// is merged into that row and incoming "z" is inserted. A null incoming
					// address throws here, and the catch below swallows it, so nothing is written.
					if (contactVo.contactAdress.equals(contactVo1.contactAdress)) {
						isExist = true;
						if (IUtility.isChinese()) {
							contactCnData(contactVo1, contactVo);
						}else {
							contactEnData(contactVo1, contactVo);
						}
						break;
					}
				}
				// Only the first row with a matching address is merged. The break stops the scan.
				if (!isExist) {
					addContact(contactVo);
				}
			} else {
				addContact(contactVo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 英文数据匹配
	 * @param contactVo1 本地
	 * @param contactVo 接口
	 */
	private void contactEnData(ContactVo contactVo1,ContactVo contactVo){
		// When obligate_1 differs, the stored row is written back as it is.
		if (contactVo1.obligate_1.equals(contactVo.obligate_1)) {
			if (!TextUtils.isEmpty(contactVo.obligate_2)) {
				contactVo1.obligate_2 = contactVo.obligate_2;
			}
			if (!TextUtils.isEmpty(contactVo.obligate_3)) {
				contactVo1.obligate_3 = contactVo.obligate_3;
			}
			if (!TextUtils.isEmpty(contactVo.obligate_4)) {
				contactVo1.obligate_4 = contactVo.obligate_4;
			}
			if (!TextUtils.isEmpty(contactVo.obligate_5)) {
				contactVo1.obligate_5 = contactVo.obligate_5;
			}
			// Chart fields are copied even when empty, unlike the obligate fields above.
			contactVo1.mapChartEdm = contactVo.mapChartEdm;
			contactVo1.chartEdm = contactVo.chartEdm;
			updateDao(contactVo1);
		} else {
			updateDao(contactVo1);
		}
	}

	/**
	 * 中文年级匹配
	 * @param contactVo1 本地
	 * @param contactVo 接口
	 */
	private void contactCnData(ContactVo contactVo1,ContactVo contactVo){
		// The rows come from a query on this same class name, so this test holds unless a stored
		// class name is null.
		if (contactVo1.className.equals(contactVo.className)) {
			contactVo1.contactName = contactVo.contactName;
			contactVo1.contactAdress = contactVo.contactAdress;
			contactVo1.contactPhone = contactVo.contactPhone;
			contactVo1.officeName = contactVo.officeName;
			contactVo1.mapChartEdm = contactVo.mapChartEdm;
			contactVo1.chartEdm = contactVo.chartEdm;
			updateDao(contactVo1);
		} else {
			updateDao(contactVo1);
		}
	}

	/**
	 * 按年级名称查询数据
	 * @param className 年级名称
	 */
	private List<ContactVo> getClassNameList(String className) {
		QueryBuilder<ContactVo, String> queryBuilder = contactVosDao
				.queryBuilder();
		List<ContactVo> tempList;
		try {
			queryBuilder.where().eq("className", className);
			tempList = queryBuilder.query();
			if (tempList == null || tempList.isEmpty()) {
				tempList = new ArrayList<>();
			}
			return tempList;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Reached only after a SQLException, which is printed.
		return new ArrayList<>();
	}
}
