/*
 * Persists GuideDetailVO entries as a tree. A parent row stores its child order values in
 * obligate_3, and each child is its own row keyed by an entryId built by
 * GuideDetailVO.generateChildIdByOrder. Writes go through addOrUpdate, which looks an entry up by
 * entryId, inserts or updates it, then recurses into childDetails; reads rebuild the tree
 * recursively from obligate_3. The Dao is static and set on the first getInstance call, and SQL
 * errors are printed and dropped.
 */
package com.huawei.it.iadmin.traveldiscovery.dao;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.it.iadmin.traveldiscovery.db.DatabaseHelper;
import com.huawei.it.iadmin.traveldiscovery.vo.GuideDetailVO;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryDao {
    public static final String TAG = "DiscoveryDao";

    private static DiscoveryDao instance;
    private static Dao<GuideDetailVO, String> guideDetailDao;

    public static DiscoveryDao getInstance(Context context) {
        if (null == instance) {
            instance = new DiscoveryDao();
            DatabaseHelper helper = DatabaseHelper.getHelper(context);
            guideDetailDao = helper.getGuideDetailDao();
        }
        return instance;
    }

    /**
     * After the parent row is written, each child goes through addOrUpdate, so a child already
     * stored is updated rather than skipped.
     */
    public void addGuideDetail(GuideDetailVO entryVo) {
        try {
            guideDetailDao.createIfNotExists(entryVo);
            if (null != entryVo.childDetails && entryVo.childDetails.size() > 0) {
                for (GuideDetailVO guideDetailVO : entryVo.childDetails) {
                    addOrUpdate(guideDetailVO);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void update(GuideDetailVO entryVo) {
        try {
            guideDetailDao.update(entryVo);
            if (null != entryVo.childDetails && entryVo.childDetails.size() > 0) {
                for (GuideDetailVO guideDetailVO : entryVo.childDetails) {
                    addOrUpdate(guideDetailVO);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * addGuideDetail and update call back into this method for children, so a nested call
     * re-enters the same lock, which Java allows for the thread already holding it.
     */
    public synchronized void addOrUpdate(GuideDetailVO vo) {
        if (null == vo) {
            return;
        }
        // An empty or null entryId makes the lookup return null, so such a vo takes the insert
        // path.
        GuideDetailVO detailVO = getGuidetailVO(vo.entryId);

        if (null == detailVO) {
            // obligate_1 records how the row was last written: "0" on insert, "1" on update.
            vo.obligate_1 = "0";
            addGuideDetail(vo);
        } else {
            if ((null != detailVO.entryId && detailVO.entryId.equals(vo.entryId))) {
                vo.obligate_1 = "1";
                update(vo);
            }
        }
    }

    public void delete(GuideDetailVO entryVo) {
        try {
            guideDetailDao.delete(entryVo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public GuideDetailVO getGuidetailVO(String edocId) {
        GuideDetailVO detailVO = null;
        if (TextUtils.isEmpty(edocId)) {
            return detailVO;
        }
        QueryBuilder<GuideDetailVO, String> qb = guideDetailDao.queryBuilder();
        try {
            qb.where().eq("entryId", edocId);
            List<GuideDetailVO> list = qb.query();
            if (list == null || list.isEmpty()) {
                return detailVO;
            }
            detailVO = list.get(0);
            // obligate_3 holds a comma-separated list of child orders. Example: "1,,2" yields "1",
            // "" and "2". The empty part is skipped and two child ids are looked up, each loaded
            // recursively with its own children, and missing children are left out.
            if (!TextUtils.isEmpty(detailVO.obligate_3)) {
                detailVO.childDetails = new ArrayList<>();
                String[] arrays = detailVO.obligate_3.split(",");
                for (String element : arrays) {
                    if (TextUtils.isEmpty(element)) {
                        continue;
                    }
                    GuideDetailVO childDetail = getGuidetailVO(GuideDetailVO.generateChildIdByOrder(detailVO.entryId, element));
                    if (null != childDetail) {
                        detailVO.childDetails.add(childDetail);
                    }
                }
            }
            if (null != detailVO.childDetails && detailVO.childDetails.size() > 0) {
                // When at least one child loads, the parent's content is replaced in memory by the
                // first child's content; the stored row itself is not changed.
                detailVO.content = detailVO.childDetails.get(0).content;
            }
            return detailVO;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return detailVO;
    }

    /*
     *@desc 该方法用来获取下载的元素
     *@param 空
     */
    public List<GuideDetailVO> getDownload() {
        // Returns null, not an empty list, when the table is empty or the query fails.
        QueryBuilder<GuideDetailVO, String> qb = guideDetailDao.queryBuilder();
        try {
            List<GuideDetailVO> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     *@desc 该方法用来获取下载的元素
     *@param className
     */
    public List<GuideDetailVO> getDownloadClassName(String className) {
        QueryBuilder<GuideDetailVO, String> qb = guideDetailDao.queryBuilder();
        try {
            // Matches className exactly, with no quote replacement; null again means either no
            // rows or a SQL error.
            qb.where().eq("className", className);
            List<GuideDetailVO> list = qb.query();
            if (list == null || list.isEmpty()) {
                return null;
            }
            return list;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void removeClassName(String className) {
        try {
            // Removes every row with this className in one statement, with the name bound as a
            // parameter.
            String sql = "delete from guide_detail_info where className = ?";

            guideDetailDao.executeRaw(sql, className);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
