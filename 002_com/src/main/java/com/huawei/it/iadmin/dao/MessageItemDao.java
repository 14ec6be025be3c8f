/*
 * Stores and queries messages in the message_info table through one ORMLite Dao keyed by String.
 * The first getInstance call fetches that Dao from DatabaseHelper into static fields, and every
 * method then shares it, so getInstance must run before any other method. The read state lives in
 * is_read as the strings "0" and "1". addItem and new rows in the batch addOrUpdate start at "0".
 * updateMessageItem and readAllByType set "1", and the unread queries count or list rows still at
 * "0". Most methods catch SQLException, print it and return null, an empty collection or nothing,
 * so callers cannot tell a failure from an empty table.
 */
package com.huawei.it.iadmin.dao;

import android.content.Context;

import com.huawei.it.iadmin.bean.MessageItem;
import com.huawei.it.iadmin.db.DatabaseHelper;
import com.huawei.it.iadmin.log.LogTool;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MessageItemDao {
    public static final String TAG = "MessageItemDao";
    private static DatabaseHelper helper;
    private static Dao<MessageItem, String> messageItemDao;
    /**
     * 对象实例
     */
    private static MessageItemDao instance;


    /**
     * The first call creates the instance and loads the helper and Dao from the given context.
     * Later calls ignore their context and return that same object.
     */
    public static MessageItemDao getInstance(Context context) {
        if (instance == null) {
            instance = new MessageItemDao();
            helper = DatabaseHelper.getHelper(context);
            messageItemDao = helper.getMesssageItemDao();
        }
        return instance;
    }

    /**
     * 增加记录
     *
     * @param material
     */
    public void addItem(MessageItem material) {
        // Every row added here is marked unread. createIfNotExists leaves a row whose id is
        // already stored untouched, so that row keeps its stored read flag and fields.
        try {
            if (messageItemDao != null) {
                material.is_read = "0";
            }
            messageItemDao.createIfNotExists(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加或参数已有的信息
     *
     * @param vo
     */
    public void addOrUpdate(MessageItem vo) {
        // The message is looked up by msgId. An unknown message goes through addItem and starts
        // unread. For a known one only publishTime is copied onto the stored row, so its read flag
        // and every other stored field stay as they were.
        MessageItem localVo = getMessageItem(vo.msgId);
        if (localVo == null) {
            addItem(vo);
        } else {
            localVo.publishTime = vo.publishTime;
            update(localVo);
        }
    }

    /**
     * 批量添加或更新数据库记录
     *
     * @param items
     */
    public void addOrUpdate(List<MessageItem> items) {
        // Auto-commit is switched off on a connection over the writable database, so all
        // createOrUpdate calls are committed or rolled back together. success becomes true only
        // after the whole loop ends without SQLException. For example, if the third of five items
        // fails, the first two are rolled back as well.
        AndroidDatabaseConnection conn = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
        boolean success = false;
        try {
            messageItemDao.setAutoCommit(conn, false);
            for (MessageItem item : items) {
                // New items start unread. Rows that already exist keep their stored read flag.
                MessageItem localVo = getMessageItem(item.msgId);
                item.is_read = localVo != null ? localVo.is_read : "0";
                // createOrUpdate writes every field of the incoming item. So, apart from is_read,
                // a stored row takes the new values, unlike the single-item addOrUpdate, which
                // copies only publishTime.
                messageItemDao.createOrUpdate(item);
            }
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // The commit or rollback sits in finally, so the transaction is closed off whether the
            // loop finished or threw.
            try {
                if (success) {
                    messageItemDao.commit(conn);
                } else {
                    messageItemDao.rollBack(conn);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置消息为已读
     *
     * @param typeCode
     */
    public void updateMessageItem(String typeCode) {
        // The argument is matched against msgId through getMessageItem, so this marks one message
        // as read. Nothing happens when no row has that id.
        MessageItem localVo = getMessageItem(typeCode);
        if (localVo != null) {
            localVo.is_read = "1";
            update(localVo);
        }
    }

    /**
     * 获取所有的消息项，按发布时间倒序
     */
    public List<MessageItem> getClassNameEntryList() {
        // All messages, newest publishTime first. Returns null instead of an empty list when the
        // table is empty or the query fails.
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        List<MessageItem> list = null;
        try {
            qb.orderBy("publishTime", false);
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
     * 获取未读消息的数量, 按类型归类
     */
    public Map<String, Integer> getUnreadNumByType() {
        Map<String, Integer> unreadData = new HashMap<String, Integer>();
        try {
            // Only unread rows are grouped by type, and each result row arrives as a two-element
            // String array of type and count. A type whose rows are all read is absent from the
            // map rather than mapped to 0. For example, three unread and one read row of type "A"
            // give {"A": 3}.
            GenericRawResults<String[]> rawResults = messageItemDao.queryRaw(
                    "select type, count(msgId) as unreadNum from message_info where is_read = '0' group by type");
            Iterator<String[]> iterator = rawResults.iterator();
            while (iterator.hasNext()) {
                String[] resultArray = iterator.next();
                if (resultArray != null && resultArray.length == 2) {
                    unreadData.put(resultArray[0], Integer.valueOf(resultArray[1]));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return unreadData;
    }

    /**
     * 获取每一个类型最晚的消息时间
     */
    public List<MessageItem> getLastPublishTimeByType() {
        List<MessageItem> publishData = new ArrayList<MessageItem>();
        try {
            // In SQLite, when max() is the only aggregate, the bare columns come from the row that
            // holds the maximum. So each result row is the newest message of its type, and the
            // types come out with the most recent first.
            GenericRawResults<String[]> rawResults = messageItemDao.queryRaw(
                    "select type, max(publishTime) as time, msgId, typeNameCn, typeNameEn, typeEdmId, title, docId, url, is_read, content from message_info group by type order by time desc");
            Iterator<String[]> iterator = rawResults.iterator();
            while (iterator.hasNext()) {
                String[] resultArray = iterator.next();
                // The eleven columns are mapped by position in the select order, so the length
                // check keeps a short row from being read out of range.
                if (resultArray != null && resultArray.length == 11) {
                    MessageItem messageItem = new MessageItem();
                    messageItem.type = resultArray[0];
                    messageItem.publishTime = Long.valueOf(resultArray[1]);
                    messageItem.msgId = resultArray[2];
                    messageItem.typeNameCn = resultArray[3];
                    messageItem.typeNameEn = resultArray[4];
                    messageItem.typeEdmId = resultArray[5];
                    messageItem.title = resultArray[6];
                    messageItem.docId = resultArray[7];
                    messageItem.url = resultArray[8];
                    messageItem.is_read = resultArray[9];
                    messageItem.content = resultArray[10];
                    publishData.add(messageItem);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return publishData;
    }

    /**
     * 批量新增<br>
     *
     * @param list          进行新增的数据
     * @param isCheckExists 参数已有数据是否进行检查（true:进行检查;false:不进行检查）
     * @param <T>           返回类型：始终返回null
     */
    public <T> T addListItem(final ArrayList<T> list, final boolean isCheckExists) {
        // A null or empty list returns at once, and every path returns null.
        if (list == null || list.size() == 0) {
            return null;
        }
        T t = list.get(0);

        ConnectionSource connectionSource;
        if (t instanceof MessageItem) {
            connectionSource = messageItemDao.getConnectionSource();
        } else {
            connectionSource = messageItemDao.getConnectionSource();
        }

        TransactionManager transactionManager = new TransactionManager(connectionSource);
        // The callable runs inside callInTransaction, so all inserts commit as one unit and an
        // exception from any insert rolls back the whole list. Each element is cast to
        // MessageItem, and unlike addItem, is_read is stored exactly as given.
        Callable<Boolean> callable = new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                for (T item : list) {
                    MessageItem messageItem = (MessageItem) item;
                    // With isCheckExists true, rows whose id already exists are skipped. With
                    // false, create is used, and a duplicate id fails and rolls back the batch.
                    if (isCheckExists) {
                        messageItemDao.createIfNotExists(messageItem);
                    } else {
                        messageItemDao.create(messageItem);
                    }
                }
                return true;
            }

        };

        try {
            transactionManager.callInTransaction(callable).booleanValue();
        } catch (SQLException e) {
            LogTool.e(e);
        }
        return null;

    }

    /**
     * 批量新增,检查已有数据；<br>
     * 调用addListItem(list, true);<br>
     *
     * @param list 数据集
     * @return 始终返回null
     */
    public <T> T addListItem(ArrayList<T> list) {
        return addListItem(list, true);
    }

    /**
     * 更新或存在的信息
     *
     * @param material 更新的信息
     */
    public void update(MessageItem material) {
        try {
            // Writes every field of the given object to the row with the same id.
            messageItemDao.update(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除消息
     *
     * @param material
     */
    public void deleteItem(MessageItem material) {
        try {
            messageItemDao.delete(material);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的所有的消息项
     */
    public List<MessageItem> getAllItemList() {
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        List<MessageItem> list = null;
        try {
            // The rows come back in no set order. The result is the list, possibly empty, or null
            // only when the query fails.
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按类型获取消息列表，按发布时间升序
     */
    public List<MessageItem> getHotCityList(String id) {
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        List<MessageItem> list = null;
        try {
            // Messages of one type, oldest first. getMessageInfoByTypeId runs the same filter
            // newest first.
            qb.where().eq("type", id);
            qb.orderBy("publishTime", true);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 获取消息
     */
    public List<MessageItem> getMessageInfoByTypeId(String typeId) {
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        List<MessageItem> list = null;
        try {
            qb.where().eq("type", typeId);
            qb.orderBy("publishTime", false);
            list = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 根据ID获得消息
     *
     * @param id
     */
    public MessageItem getCityItemById(String id) {
        MessageItem item = null;
        try {
            // Looks the row up by the Dao's id column and yields null when there is none.
            item = messageItemDao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 获得最新的未读消息
     */
    public MessageItem getMessageItem() {
        MessageItem material = null;
        // Returns the newest unread message. When two share a publishTime, the larger msgId wins.
        // The result is null when nothing is unread.
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        try {
            qb.where().eq("is_read", 0);
            qb.orderBy("publishTime", false);
            qb.orderBy("msgId", false);

            List<MessageItem> list = qb.query();
            if (list != null && !list.isEmpty()) {
                material = list.get(0);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return material;
    }

    /**
     * 获得未读消息的列表
     */
    public List<MessageItem> getUnReadMessage() {
        // Same filter and order as getMessageItem(), but returns the whole list, or null instead
        // of an empty list.
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        List<MessageItem> list = null;
        try {
            qb.where().eq("is_read", 0);
            qb.orderBy("publishTime", false);
            qb.orderBy("msgId", false);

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
     * 从数据库获得数据
     */
    public MessageItem getMessageItem(String typeId) {
        // The argument is compared with msgId. addOrUpdate and updateMessageItem use the result,
        // the first match or null, as their existence check.
        MessageItem material = null;
        QueryBuilder<MessageItem, String> qb = messageItemDao.queryBuilder();
        try {
            qb.where().eq("msgId", typeId);
            qb.orderBy("msgId", false);
            List<MessageItem> list = qb.query();
            if (list != null && !list.isEmpty()) {
                material = list.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return material;
    }

    public void readAllByType(String typeCode) {
        try {
            // One statement marks every message of the type as read. The placeholder is bound to
            // typeCode.
            messageItemDao.updateRaw("update message_info set is_read = '1' where type = ?", typeCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
