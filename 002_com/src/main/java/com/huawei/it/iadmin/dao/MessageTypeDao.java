/*
 * Keeps message type rows through an ORMLite Dao for MessageTypeItem, held in a static field that
 * the first getInstance call fills from DatabaseHelper. getInstance must therefore come before any
 * other method. Rows are found by their typeId column, and addOrUpdate uses that lookup to choose
 * between an insert and an update that copies only creationDate. Failures print the SQLException
 * and leave the result null or the table unchanged.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.bean.MessageTypeItem;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class MessageTypeDao {
    public static final String TAG = "MessageTypeDao";

    private static Dao<MessageTypeItem, String> messageTypeDao;

    /**
     * 对象实例
     */
    private static MessageTypeDao instance;

    /**
     * Only the first call reads the Dao from its context; later calls return that instance.
     */
    public static MessageTypeDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageTypeDao();
            messageTypeDao = DatabaseHelper.getHelper(context).getMessageTypeDao();
        }
        return instance;
    }

    /**
     * 从数据库添加数据
     *
     * @param vo
     */
    public void addEntry(MessageTypeItem vo) {
        try {
            // createIfNotExists leaves a row with an id already stored unchanged.
            messageTypeDao.createIfNotExists(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新数据库中的数据
     */
    public void update(MessageTypeItem vo) {
        try {
            messageTypeDao.update(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加或参数已有的信息
     *
     * @param vo
     */
    public void addOrUpdate(MessageTypeItem vo) {
        // For an unknown typeId the whole object is inserted through addEntry. For a stored one
        // only creationDate is copied onto the stored row, so any other changed fields in vo are
        // dropped.
        MessageTypeItem localVo = getMessageTypeItem(vo.typeId);
        if (localVo == null) {
            addEntry(vo);
        } else {
            localVo.creationDate = vo.creationDate;
            update(localVo);
        }
    }

    /**
     * 从数据库删除数据
     *
     * @param vo
     */
    public void delete(MessageTypeItem vo) {
        try {
            messageTypeDao.delete(vo);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 从数据库获得数据
     *
     * @param typeId
     */
    public MessageTypeItem getMessageTypeItem(String typeId) {
        MessageTypeItem detailVO = null;
        // Returns the first row whose typeId matches, or null when none matches or the query
        // fails. getMessageItemByTypeId runs the same query.
        QueryBuilder<MessageTypeItem, String> qb = messageTypeDao.queryBuilder();
        List<MessageTypeItem> list = null;
        try {
            qb.where().eq("typeId", typeId);
            list = qb.query();
            if (list != null && !list.isEmpty()) {
                detailVO = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return detailVO;
    }

    /**
     * 获取所有的MessageType项
     */
    public List<MessageTypeItem> getClassNameEntryList() {
        // All type rows. An empty table or a failed query gives null rather than an empty list.
        // getDownload runs the same query.
        QueryBuilder<MessageTypeItem, String> qb = messageTypeDao.queryBuilder();
        List<MessageTypeItem> list = null;
        try {
            list = qb.query();
            if (list != null && !list.isEmpty()) {
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 通过typeId获得类型
     *
     * @param typeId
     */
    public MessageTypeItem getMessageItemByTypeId(String typeId) {
        QueryBuilder<MessageTypeItem, String> qb = messageTypeDao.queryBuilder();
        List<MessageTypeItem> list = null;
        try {
            qb.where().eq("typeId", typeId);
            list = qb.query();
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 始终返回null
     */
    public MessageTypeItem getCountryNameAndCode(String className) {
        // Ignores its argument.
        return null;
    }

    /**
     * 获取所有的MessageType项
     */
    public List<MessageTypeItem> getDownload() {
        QueryBuilder<MessageTypeItem, String> qb = messageTypeDao.queryBuilder();
        List<MessageTypeItem> list = null;
        try {
            list = qb.query();
            if (list != null && !list.isEmpty()) {
                return list;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
