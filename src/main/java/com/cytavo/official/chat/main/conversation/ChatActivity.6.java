package com.cytavo.official.chat.main.conversation;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytavo.official.CytavoApp;
import com.cytavo.official.bean.IMFriendSendRequest;
import com.cytavo.official.bean.ResumeCheckRequestBean;
import com.cytavo.official.bean.ResumeCheckResponseBean;
import com.cytavo.official.cache.im.dao.MManagerDao;
import com.cytavo.official.cache.im.dao.MMessageDao;
import com.cytavo.official.cache.im.http.request.AudioSendRequest;
import com.cytavo.official.cache.im.http.request.GifSendRequest;
import com.cytavo.official.cache.im.http.request.IMBaseSendRequest;
import com.cytavo.official.cache.im.http.request.ImageSendRequest;
import com.cytavo.official.cache.im.http.request.LinkSendRequest;
import com.cytavo.official.cache.im.http.request.TextSendRequest;
import com.cytavo.official.cache.im.http.response.FileUploadResponseBean;
import com.cytavo.official.cache.im.manager.IMManager;
import com.cytavo.official.cache.im.model.MAudio;
import com.cytavo.official.cache.im.model.MFriend;
import com.cytavo.official.cache.im.model.MGif;
import com.cytavo.official.cache.im.model.MImage;
import com.cytavo.official.cache.im.model.MImgTxtLinkInfo;
import com.cytavo.official.cache.im.model.MMessage;
import com.cytavo.official.cache.im.model.MStatus;
import com.cytavo.official.cache.im.model.MText;
import com.cytavo.official.cache.im.util.GsonUtils;
import com.cytavo.official.cache.im.util.ImUtils;
import com.cytavo.official.chat.R;
import com.cytavo.official.eventbus.DownloadEvent;
import com.cytavo.official.eventbus.MessageArrivedEvent;
import com.cytavo.official.eventbus.MessageDeliveredStatusEvent;
import com.cytavo.official.eventbus.OpenersEvent;
import com.cytavo.official.eventbus.UploadErrorEventInChat;
import com.cytavo.official.fragments.GifFragment;
import com.cytavo.official.http.BaseResponse;
import com.cytavo.official.http.HttpCallback;
import com.cytavo.official.http.RequestManager;
import com.cytavo.official.http.RequestOptions;
import com.cytavo.official.log.CrashHandler;
import com.cytavo.official.protocol.ApiUrls;
import com.cytavo.official.ui.BaseCustomTitleActivity;
import com.cytavo.official.util.ImageUtils;
import com.cytavo.official.util.LogUtil;
import com.cytavo.official.util.TextUtil;
import com.cytavo.official.util.ThreadUtils;
import com.cytavo.official.widget.ToastFactory;
import com.google.gson.JsonObject;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class ChatActivity extends BaseCustomTitleActivity implements View.OnClickListener, View.OnTouchListener,
											AdapterView.OnItemClickListener, ConversationAdapter.DialogListener, 
											ConversationAdapter.AudioListener, ConversationAdapter.ResendListener, GifFragment.GifSelectListener,
											EmojiconGridFragment.OnEmojiconClickedListener, EasyPermissions.PermissionCallbacks
{
	private static final int INPUT_MODE_TEXT = 0;
	private static final int INPUT_MODE_VOICE = 1;
	public static final int CHAT_REQUEST_CODE = 34639424;
	public static final String JOB_KEY = "job_key";
	public static final int REQUEST_TAKE_PHOTO = 103;
	public static final int REQUEST_PICK_PHOTO = 106;
	public static final int REQUEST_SELECT_JOB = 107;
	public static final int REQUEST_SELECT_RESUME = 109;
	public static final int REQUEST_SELECT_TOPIC = 108;
	public static final int REQUEST_CODE_DEFAULT = 1;

	private ConversationAdapter messageAdapter;
	private int uid;
	private int sid;
	private int sidType;
	private int sidSubType;
	private LinearLayout tipLayout;
	private TextView tipTextView;
	private EmojiconEditText inputEditText;
	private MManagerDao managerDao;
	private ListView messageList;
	private List<MMessage> messages = Collections.synchronizedList(new ArrayList<MMessage>());

	private final int pageSize;
	
    private static final int PERMISSION_REQUEST_CODE = 123;


	private boolean isLoadingProfile;
	
	private class MenuItem
	{
		public MenuItem(int code, String label)
		{
			this.code = code;
			this.label = label;
		}
		public int code;
		public String label;
	};

	/**
	 * Only the text after the last dot is checked, case-insensitively, so "a.PNG" passes and
	 * "a.png.txt" or a name with no dot fails.
	 */
	private boolean isImageFileName(String fileName) {
		int index = fileName.lastIndexOf(".");
		if (index == -1) {
			return false;
		}
		try {
			String ext = fileName.substring(index);
			if (ext.equalsIgnoreCase(".gif") || ext.equalsIgnoreCase(".jpeg") || ext.equalsIgnoreCase(".png")
					|| ext.equalsIgnoreCase(".jpg")) {
				return true;
			}
		} catch (Exception e) {
			CrashHandler.saveCrashLog(e);
		}

		return false;
	}

	/**
	 * Writes two files from one source: a full image capped at 1024x1024 and a thumbnail. Both
	 * then go out as one image message.
	 */
	private void sendCompressedImage(String imagePath) {
		// 检查文件格式是否支持
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		if (!isImageFileName(imagePath)) {
			ToastFactory.showToast(getApplicationContext(), "不支持的文件格式");
			return;
		}

		// 打开选中的文件，并对大图压缩
		String fileName = String.valueOf(System.currentTimeMillis());
		String dstPath = showUploadDirectory() + fileName + ".jpg";
		String tinyPath = showUploadDirectory() + fileName + "_thumb.jpg";

		// Only the file written to dstPath is used. The returned bitmap is recycled at once to
		// free its memory.
		Bitmap newBitmap = ImageUtils.decodeAndCompress(imagePath, dstPath, 1024, 1024, 80);
		if (newBitmap != null) {
			newBitmap.recycle();
		}

		// The thumbnail is made from the already-compressed copy, not the original, so it never
		// decodes the full-size source again.
		newBitmap = ImageUtils.decodeAndCompress(dstPath, tinyPath, 256, 256, 100);
		if (newBitmap != null) {
			newBitmap.recycle();
		}
		MImage image = new MImage();
		image.url = dstPath;
		image.tinyUrl = tinyPath;

		Log.d("devlog", "compressImageAndSend(2515): " + dstPath);

		sendImageMessage(image);
	}
	
	
	/**
	 * Blank or whitespace-only input is refused, but the text is sent untrimmed. A null text would
	 * throw on trim().
	 */
	private void sendTextMessage(String text) {
		if (TextUtils.isEmpty(text.trim())) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		TextSendRequest request = new TextSendRequest();
		request.text = text;
		sendMessage2(1001, new MText(text).toJsonObject(), request);
		
		// The input is cleared only after the message has been queued, so refused input stays in
		// the box.
		inputEditText.setText("");
	}
	
	private void sendStatusMessage() {		
		IMBaseSendRequest request = new IMBaseSendRequest();
		sendMessage2(1019, new MStatus().toJsonObject(), request);
	}
	private void sendFriendRequest(String reqInfo){
		IMFriendSendRequest request = new IMFriendSendRequest();
		request.reqInfo = reqInfo;
		MFriend mFriend = new MFriend();
		mFriend.reqInfo = reqInfo;
		sendMessage2(17, mFriend.toJsonObject(), request);
	}
	
	private void sendLinkMessage(MImgTxtLinkInfo content, LinkSendRequest request) {
		sendMessage2(14, content.toJsonObject(), request);
	}

	/**
	 * Stores the message locally, shows it, then sends it. Image (1003) and audio (1002) are
	 * uploaded first and sent from the upload callback; their request argument is never used.
	 * Other types go out straight away.
	 */
	private void sendMessage2(int msgType, JsonObject content, IMBaseSendRequest request) {
		Log.d("devlog", "sendMessage(2577): ");
		MMessage msg = new MMessage();

		msg.conversationId = ImUtils.reGroupToId(uid, sid, sidType);
		msg.msgType = msgType;
		msg.fromUid = TextUtil.parseIntSafe(CytavoApp.getUserId());
		msg.toUid = uid;
		msg.sid = sid;
		msg.clientMsgId = ImUtils.getUUID();
		msg.sidType = sidType;
		msg.sidSubType = sidSubType;
		msg.content = content;
		// 2 marks a message as still sending. The handlers below set 1 on failure, and a delivery
		// event may set 0.
		msg.status = 2;
		msg.readStatus = 1;
		msg.showIdentity = CytavoApp.getInstance().getIdentity();
		msg.showTime = MMessage.compareTime(ImUtils.reGroupToId(uid, sid, sidType), msg.createDate);

		// The row is written before any network call, so the message exists locally even if the
		// send or upload never finishes.
		managerDao.insertOrReplace(msg);
		
		// 发送消息时，从列表中移除第一条类型为 102 的消息
		if(!messages.isEmpty()){
			// Only the first type-102 entry is removed. The break is required, because going on
			// with the loop after remove() would throw ConcurrentModificationException.
			for(MMessage message : messages){
				if (message.msgType == 102) {
					messages.remove(message);
					break;
				}
			}
		}
		Log.d("devlog", "sendMessage(2601): " + msg.toUid);
		messages.add(msg);
		messageAdapter.notifyDataSetChanged();

		// The delay lets the list take in the new item before scrolling to the last row.
		messageList.postDelayed(new Runnable() {
			@Override
			public void run() {
				messageList.setSelection(messageAdapter.getCount() - 1);
			}
		}, 100);

		if (msgType == 1003) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("fileName", "image.jpg");
			params.put("_t", CytavoApp.userToken);

			// 文件array
			Map<String, File> fileMap = new HashMap<String, File>();
			// The upload reads the local file path that sendCompressedImage stored in url.
			fileMap.put("file", new File(msg.getContent(MImage.class).url));

			RequestOptions options = new RequestOptions();
			options.cacheMode = 1;
			options.message = msg;
			options.showToast = false;
			RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_IMAGE_URL,
					fileMap, params, FileUploadResponseBean.class, options,
					ChatActivity.this, new HttpCallback() {
						@Override
						public void onSuccess(Object t) {
							handleSuccess((FileUploadResponseBean) t);
						}

						public void handleSuccess(FileUploadResponseBean response) {
							super.onSuccess(response);

							if (null == response) {
								return;
							}

							// Both upload callbacks ignore a null response, so the message keeps
							// status 2.
							handleUploadResult(response, msg, 1);
						}
					});
			return;
		}

		if (msgType == 1002) {
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("fileName", "sound.mp3");
			params.put("_t", CytavoApp.userToken);
			// 文件array
			Map<String, File> fileMap = new HashMap<String, File>();
			fileMap.put("file", new File(msg.getContent(MAudio.class).url));

			RequestOptions options = new RequestOptions();
			// The cache mode differs from the image upload (1 there, 2 here).
			options.cacheMode = 2;
			options.message = msg;
			options.showToast = false;
			RequestManager.getInstance().postMultipartRequest(ApiUrls.UPLOAD_AUDIO_URL,
					fileMap, params, FileUploadResponseBean.class, options,
					ChatActivity.this, new HttpCallback() {
						@Override
						public void onSuccess(Object t) {
							handleSuccess((FileUploadResponseBean) t);
						}

						public void handleSuccess(FileUploadResponseBean response) {
							super.onSuccess(response);

							if (null == response) {
								return;
							}

							handleUploadResult(response, msg, 2);
						}
					});
			return;
		}

		dispatchMessage(msg, request);
	}
	
	// fileKind: 1 图片，2 语音
	private void handleUploadResult(FileUploadResponseBean response, MMessage msg, int fileKind) {
		// Code 0 replaces the local file path in content with the server URL and sends the
		// message. Code 1 marks it failed in the database and the list. Any other code leaves it
		// unchanged.
		switch (response.code) {
		case 0:
			switch (fileKind) {
			case 1:
				MImage image = new MImage();
				image.url = response.data.url;
				msg.content = image.toJsonObject();

				ImageSendRequest request = new ImageSendRequest();

				// The send request carries the server uri, while the stored content keeps the
				// server url.
				request.url = response.data.uri;
				IMManager.getInstance(ChatActivity.this).sendMessage(ChatActivity.this, request, msg);
				break;
			case 2:
				MAudio audio = new MAudio();
				audio.url = response.data.url;
				// The server response has no duration, so it is copied from the local audio
				// content before that content is replaced.
				audio.duration = msg.getContent(MAudio.class).duration;
				msg.content = audio.toJsonObject();

				AudioSendRequest audioRequest = new AudioSendRequest();
				audioRequest.duration = String.valueOf(audio.duration);
				audioRequest.url = audio.url;
				IMManager.getInstance(ChatActivity.this).sendMessage(ChatActivity.this, audioRequest, msg);
				break;
			default:
				break;
			}
			break;
		case 1:
			ToastFactory.showToast(ChatActivity.this, "上传失败");
			MMessageDao.getInstance().updateStatus(msg.sqliteId, 1,
					ImUtils.regroupId(msg));
			// The list entry is found by sqliteId, so the in-memory copy matches the row that was
			// just updated.
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == msg.sqliteId) {
					messages.get(i).status = 1;
					break;
				}
			}
			messageAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	private void sendContent(int carType, JsonObject content) {
		sendMessage2(carType, content, null);
	}
	

	
	/**
	 * 通过 IMManager 发送消息
	 */
	private void dispatchMessage(MMessage msg, IMBaseSendRequest request) {
		LogUtil.logDebugSimple("sendMessage  class = " + ChatActivity.this.getClass().getName());

		IMManager.getInstance(mContext).sendMessage(this, request, msg);
	}
	
	public void onEventMainThread(OpenersEvent event)
	{
		inputEditText.setText(event.content);
	}

	/**
	 * Audio content is rebuilt from its duration and url, while image content is copied as a
	 * whole. newContent() is called after each swap.
	 */
	public void onEventMainThread(DownloadEvent event) {
		if (event.message.msgType == 1002) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == event.message.sqliteId) {
					MAudio content = new MAudio();
					content.duration = event.message.getContent(MAudio.class).duration;
					content.url = event.message.getContent(MAudio.class).url;
					messages.get(i).content = content.toJsonObject();
					messages.get(i).newContent();
					break;
				}
			}

			messageAdapter.notifyDataSetChanged();
		} else if (event.message.msgType == 1003) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).sqliteId == event.message.sqliteId) {
					messages.get(i).content = event.message.content;
					messages.get(i).newContent();
					break;
				}
			}
		}
	}
	
	@Override
	public void onAvatarBind(MMessage message, ImageView audioView) {
		// If the user id cannot be parsed, it falls back to 0. The last argument is then true only
		// for messages addressed to uid 0.
		int userId;
		try{
			userId = Integer.parseInt(CytavoApp.getUserId());
		}catch(Exception e){
			CrashHandler.saveCrashLog(e);
			userId = 0;
		}
		com.uraroji.garage.android.a.a_2.a(getApplicationContext()).a(message.getContent(MAudio.class).url, audioView,
				message.toUid == userId);
	}

	/**
	 * Resending deletes the failed entry from the list and the database, then sends a fresh
	 * message with a new clientMsgId. position must index the same entry in messages.
	 */
	@Override
	public void onResend(MMessage message, int position) {
		messages.remove(position);
		MMessageDao.getInstance().deleteById(message.sqliteId, ImUtils.regroupId(message));
		messageAdapter.notifyDataSetChanged();

		switch (message.msgType) {
		case 1001:
			MText mText = new MText();
			mText.text = message.getContent(MText.class).text;
			TextSendRequest request = new TextSendRequest();
			request.text = mText.text;

			sendMessage2(1001, mText.toJsonObject(), request);
			break;
		case 1002:
			sendAudioMessage(message.getContent(MAudio.class));
			break;
		case 1004:
			MGif content = message.getContent(MGif.class);
			GifSendRequest giffRequest = new GifSendRequest();
			giffRequest.text = content.name;
			
			sendMessage2(1004, content.toJsonObject(), giffRequest);
			break;
		case 1003:
			sendImageMessage(message.getContent(MImage.class));
			break;
		case 14:
			MImgTxtLinkInfo info = message.getContent(MImgTxtLinkInfo.class);
			LinkSendRequest linkRequest = new LinkSendRequest();
			linkRequest.subType = info.subType;
			switch (info.subType) {
			case 1401:
				linkRequest.ownerUid = info.uid;
				break;
			case 1402:
				// For subtype 1402 the owner comes from the session tag, not from the stored link
				// info.
				linkRequest.ownerUid = Integer.parseInt(CytavoApp.getInstance().getSessionTag());
				break;
			case 1403:
				linkRequest.jid = info.jid;
				break;
			default:
				break;
			}

			sendLinkMessage(info, linkRequest);
			break;

		case 17:
			sendFriendRequest(message.getContent(MFriend.class).reqInfo);
			break;
		case 1019:
			sendStatusMessage();
			break;
		default:
			break;
		}
		

	}
	
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageArrivedEvent event) {
		if (event == null)
			return;

		// Events from other conversations are dropped. The id is built the same way as when
		// sending.
		if (!event.msg.conversationId.equals(ImUtils.reGroupToId(uid, sid, sidType))) {
			return;
		}
		
		// 接收语音消息时不修改消息的已读状态
		if(event.msg.msgType != 1002){
			event.msg.readStatus = 1;
			updateMessageInDb(event.msg);
		}
		
		messages.add(event.msg);
		messageAdapter.notifyDataSetChanged();

		// Scrolls to the newest message right away, with no delay, unlike the send path.
		messageList.setSelection(messageList.getCount()-1);
	}

	/**
	 * The database write runs off the main thread. The message object is shared with the list,
	 * which may change it in the meantime.
	 */
	private void updateMessageInDb(final MMessage message) {
		ThreadUtils.runInBackground(new Runnable() {
			@Override
			public void run() {
				MMessageDao.getInstance().update(message, ImUtils.reGroupToId(uid, sid, sidType));
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageDeliveredStatusEvent event) {
		for (int i = 0; i < messages.size(); i++) {
			// Messages are matched by sqliteId. Only the first match is updated.
			if (messages.get(i).sqliteId == event.msg.sqliteId) {
				messages.get(i).status = event.status;
				// Status 0 means delivered, so only then is the arrival time copied.
				if(event.status == 0)
				{
					messages.get(i).arrivedTime = event.msg.arrivedTime;
				}
				break;
			}
		}

		messageAdapter.notifyDataSetChanged();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UploadErrorEventInChat event) {
		// Any upload error marks the matching message as failed (1), the same value the upload
		// callback uses.
		for (int i = 0; i < messages.size(); i++) {
			if (messages.get(i).sqliteId == event.message.sqliteId) {
				messages.get(i).status = 1;

				break;
			}
		}

		messageAdapter.notifyDataSetChanged();
	}


	private void checkResumeStatus() {
		ResumeCheckRequestBean bean = new ResumeCheckRequestBean();
		// This local uid hides the uid field, which holds the chat partner. It falls back to 0 if
		// parsing fails.
		int uid;
		try{
			uid = Integer.parseInt(CytavoApp.getUserId());
		}catch(Exception e){
			CrashHandler.saveCrashLog(e);
			uid = 0;
		}
		bean.uid = uid;

		RequestManager.getInstance().postRequest(ApiUrls.RESUME_CHECK_URL, bean, ResumeCheckResponseBean.class, null, this,
				new HttpCallback() {
					@Override
					public void onSuccess(Object t) {
						handleSuccess((ResumeCheckResponseBean) t);
					}

					public void handleSuccess(ResumeCheckResponseBean response) {
						super.onSuccess(response);

						if (response.code != 0 || response.data == null) {
							return;
						}

						// isComplete 0 opens the share-card dialog. Any other value opens the
						// complete-profile dialog.
						if (response.data.isComplete == 0) {
							showShareCardDialog();
						} else {
							showCompleteProfileDialog();
						}
					}
				});
	}
	public void onEventMainThread(final BaseResponse response)
	{
		if(null == response)
		{
			return;
		}
		
		if(null == response.requestParams)
		{
			return;
		}
		
		if(null == response.requestParams.url)
		{
			return;
		}
		// Responses to requests made by other screens are ignored. This handler only acts on
		// requests whose callerClass is this activity.
		if(getClass() != response.requestParams.callerClass)
		{
			return;
		}

		/*************************************     同意电话请求        ******************************************/
		if(ApiUrls.AGREE_PHONE_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.agree_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				if(null != msg)
				{
					MStatus status = msg.getContent(MStatus.class);
					// 2 marks the phone request as agreed. The adapter is refreshed, then the new
					// status is saved as JSON to the message row.
					status.status = 2;
					
					messageAdapter.notifyDataSetChanged();
					
					String newContent = GsonUtils.toJson(status);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}
		/*************************************     忽略电话请求        ******************************************/
		else if(ApiUrls.IGNORE_PHONE_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.ignore_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				
				if(null != msg)
				{
					MStatus status = msg.getContent(MStatus.class);
					// 3 marks the phone request as ignored. This mirrors the agree branch above.
					status.status = 3;
					
					messageAdapter.notifyDataSetChanged();
					
					String newContent = GsonUtils.toJson(status);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}
		/*************************************     解除好友关系        ******************************************/
		else if (ApiUrls.REMOVE_FRIEND_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				ToastFactory.showToast(mContext, "解除好友关系失败！");
			}
			else
			{
				ToastFactory.showToast(mContext, "解除好友关系成功！");
			}
		}
		/*************************************     接受好友关系        ******************************************/
		else if(ApiUrls.ACCEPT_FRIEND_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.operate_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				if(null != msg)
				{
					MFriend friend = msg.getContent(MFriend.class);
					// The friend request status is 2 for accepted. The reject branch below uses 3.
					friend.status = 2;

					messageAdapter.notifyDataSetChanged();

					String newContent = GsonUtils.toJson(friend);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}
		/*************************************     拒绝好友关系        ******************************************/
		else if(ApiUrls.REJECT_FRIEND_URL.equals(response.requestParams.url))
		{
			if(response.code != 0)
			{
				Toast.makeText(mContext, R.string.operate_phone_failed, Toast.LENGTH_SHORT).show();
			}
			else
			{
				MMessage msg = response.requestParams.options.message;
				
				if(null != msg)
				{
					MFriend friend = msg.getContent(MFriend.class);
					friend.status = 3;
					
					messageAdapter.notifyDataSetChanged();
					
					String newContent = GsonUtils.toJson(friend);
					updateMessageContent(msg.sqliteId, newContent, ImUtils.regroupFromId(msg));
				}
			}
		}

	}
}
