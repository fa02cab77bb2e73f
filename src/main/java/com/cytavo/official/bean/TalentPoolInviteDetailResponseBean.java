/*
 * Response whose data pairs a talent library invitation detail (HR profile, letter, company,
 * score, acceptance flag) with share info: title, content, picture and short URL.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;

public class TalentPoolInviteDetailResponseBean extends BaseResponse {
	public DataBean data;

	public static class ShareInfo {
		public String title;
		public String content;
		public String picUrl;
		public String shortUrl;
	}

	public static class TalentLibInvitationDetail {
		/**
		 * The company id is a long here, while hrUid and corpJoinNumber stay ints.
		 */
		public long corpId;
		public int hrUid;
		public String hrAvatar;
		public String hrName;
		public String hrTitle;
		public String userNameAndGreeting;
		public String inviteLetter;
		public String hrAlias;
		public String corpLogo;
		public String corpName;
		public double score;
		public int corpJoinNumber;
		public String corpQuality;
		public int isAccept;
	}

	public static class DataBean {
		public TalentLibInvitationDetail talentLibInvitationDetail;
		public ShareInfo shareInfo;
	}
}
