package com.cytavo.official.chat.position.bean.response;

import com.cytavo.official.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 职位列表响应报文Bean
 *
 */
public class PositionResponseBean extends BaseResponse implements Serializable {

	/**
	 * Mirrors the PUBLISH_TYPE constants in PositionRequestBean. Values 1 to 4 must agree between
	 * the two.
	 */
	public static final int PUBLISH_TYPE_RELEASED = 1;
	public static final int PUBLISH_TYPE_TO_BE_RELEASED = 2;
	public static final int PUBLISH_TYPE_STOPPED = 3;
	public static final int PUBLISH_TYPE_AUDIT_FAILED = 4;

	public InnerPositionResponseBean data;

	/**
	 * Serializable because the outer bean holds this type. As a non-static inner class it also
	 * carries a reference to its PositionResponseBean into serialization.
	 */
	public class InnerPositionResponseBean implements Serializable {
		public List<PositionProperty> lists;
		public int restCount;
		public int publishNumber;
		public boolean hasNext;
		public boolean isShowTips;

		/**
		 * Also carried by RefreshReleasedPositionListEvent. Its implicit outer reference ties each
		 * item to an InnerPositionResponseBean.
		 */
		public class PositionProperty implements Serializable {
			public String name; // 职位名称
			public int jobSeq;
			public int kind;
			public int degree; // 学历要求
			public int experience; // 经验要求
			public String postDate; // 公开日期 例 06.23
			public String endDate; // 职位失效日期
			public int status; // 审核状态 0 审核中 1 审核过
			public String kindName; // 职位性质 全职
			public String degreeName; // 学历要求
			public String experienceName; // 经验要求
			public String refreshDate; // 最后刷新时间
			public int hasTop; // 是否置顶 0不置顶1置顶
			public String jobSource; // 职位来源
			public String audit; // 审核状态
			public String cid;
			public String jid;
			public String department;
			public int city;
			public int canTop;// 0 不可置顶1可置顶
			public String topDate;// 置顶刷新时间
			public String cityName;
			public int candidateCount; // 候选人数
			/**
			 * Compare against the PUBLISH_TYPE constants above.
			 */
			public int publishType;
			public String auditDate; // 提交日期
			public String recruitDate;// 招聘时间
			public String saveOrImportDate; // 保存或导入日期
			public int salarySetting; // 月薪范围
			public String salarySettingName;
			public String oldcid; // 该数据用于推广招聘
			public boolean isReject;// true是被拒绝
			public boolean complete;// false是不完善，true是完善
			public boolean canRefresh; // 推广职位是否可以刷新 true 是 false 否
			public int internshipDays; // 实习周期
			public int positionFunction; // 职能
			public String positionFunctionName;// 职能名称
			public boolean restart; // 推广职位是否是再次加载,true是,false否
			public boolean isImport; // true是,false否
			public String updateDate; // 更新日期
		}

	}

}
