package com.huawei.it.iadmin.traveldiscovery.protocol;

import com.huawei.it.iadmin.traveldiscovery.vo.CommentListEntity;
import com.huawei.it.iadmin.vo.CommonVo;

import java.util.List;

/**
 * 评论列表vo
 *
 */
public class CommentList extends CommonVo {

	/**
	 * 评论list
	 */
	public List<CommentListEntity> commentList;
}
