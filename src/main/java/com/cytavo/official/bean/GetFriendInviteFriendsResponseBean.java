/*
 * Same layout as GetFriendsResponseBean, an unHandleCnt int plus a list, except the elements are
 * InviteFriend.
 */
package com.cytavo.official.bean;

import com.cytavo.official.http.BaseResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetFriendInviteFriendsResponseBean extends BaseResponse implements Serializable {
    public int unHandleCnt;
    public ArrayList<InviteFriend> friendsList;
}
