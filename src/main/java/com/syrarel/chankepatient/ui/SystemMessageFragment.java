/*
 * Shows the signed-in user's system messages in a pull-to-refresh list. The messages are read from
 * local storage through SystemMessage's static queries, in pages of SYSTEM_MESSAGE_LIMIT. The
 * adapter's list is the shared state: pulling down loads messages older than its first entry and
 * puts them at the top, while pulling up, resuming and each system-message broadcast load messages
 * newer than its last entry and add them at the end. The receiver is registered in onResumeEvent
 * and unregistered in onPauseEvent, so live updates arrive only while the fragment is resumed.
 * Rows offer copy and delete through long-press popups and open images full size, and the empty
 * layout replaces the list when the count is zero.
 */
package com.syrarel.chankepatient.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syrarel.chankelibrary.BaseApplication;
import com.syrarel.chankelibrary.ConfigURL;
import com.syrarel.chankelibrary.cache.ImageCacheManager;
import com.syrarel.chankelibrary.chat.model.ChatMessage;
import com.syrarel.chankelibrary.chat.model.SystemMessage;
import com.syrarel.chankelibrary.component.MenuDeleteWindow;
import com.syrarel.chankelibrary.component.MenuPopupWindow;
import com.syrarel.chankelibrary.component.ShowBigImageActivity;
import com.syrarel.chankelibrary.config.ApplicationPreferences;
import com.syrarel.chankelibrary.ui.BaseListViewAdapter;
import com.syrarel.chankelibrary.utils.RequestUtils;
import com.syrarel.chankelibrary.utils.StringUtils;
import com.syrarel.chankelibrary.xmpp.ChatService;
import com.syrarel.chankepatient.PatientBaseFragment;
import com.syrarel.chankepatient.PatientConst;
import com.syrarel.chankepatient.R;

import java.util.List;

/**
 * 功能：系统消息列表画面
 * 
 */
public class SystemMessageFragment extends PatientBaseFragment {

	// 加载画面起始条数
	private static final int SYSTEM_MESSAGE_LIMIT = 10;
	// 加载数据
	private PullToRefreshListView lv_system_message;
	//系统消息
	private SystemMessageAdapter systemMessageAdapter;
	/**
	 * Empty-state layout; setListViewVisible always shows it and the list in opposite states.
	 */
	private LinearLayout mEmptyLL;
		
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_system_message;
	}

	@Override
	protected void onCreateViewDone(View view) {
		super.setBackVisible(false);
		super.setAddVisible(false);
		mEmptyLL=(LinearLayout)view.findViewById(R.id.ll_empty);
		lv_system_message = (PullToRefreshListView) view
				.findViewById(R.id.lv_system_message);
		// 设置下拉刷新模式
		lv_system_message.setMode(PullToRefreshBase.Mode.BOTH);
		// The proxy for (true, false) is the header shown when pulling down, and the proxy for
		// (false, true) is the footer shown when pulling up; each gets its own pull, refreshing
		// and release labels.
		lv_system_message.getLoadingLayoutProxy(true, false).setPullLabel(
				getString(R.string.pulldown_lable2));
		lv_system_message.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				getString(R.string.pulldown_refress_lable));
		lv_system_message.getLoadingLayoutProxy(true, false).setReleaseLabel(
				getString(R.string.pulldown_release_lable));
		lv_system_message.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pullup_lable2));
		lv_system_message.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pullup_refress_lable));
		lv_system_message.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pullup_release_lable));
		// OnRefreshListener2 gives one callback per direction, so pulling down pages back through
		// history while pulling up fetches anything newer.
		lv_system_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new AsyncTask<Void, Void, List<SystemMessage>>() {
					@Override
					protected List<SystemMessage> doInBackground(Void... params) {						
						// Index 0 holds the oldest message shown, because older pages are always
						// put at the top.
						List<SystemMessage> list = systemMessageAdapter.getList();	
						List<SystemMessage> systemMessageList = null;
						//如果有数据:
						if (list.size() > 0) {
							// 取到第一条数据的ID，然后取比此条数据早的数据
							Long id = list.get(0).getId();
							systemMessageList = SystemMessage.getOldSystemMessages(
									PatientConst.userInfo.getJid(), id, SYSTEM_MESSAGE_LIMIT);
						}else{//如果没有数据
							// With nothing shown yet, this falls back to the newest page, so the
							// first pull down can still fill an empty list.
							systemMessageList = SystemMessage.getNewestSystemMessages(
									PatientConst.userInfo.getJid(), null, SYSTEM_MESSAGE_LIMIT);
						}
						return systemMessageList;
					}

					@Override
					protected void onPostExecute(List<SystemMessage> systemMessages) {
						// 如果没有数据
						if (systemMessages.size() == 0) {
							// onRefreshComplete must run on every exit path, including an empty
							// result, or the header stays in its refreshing state.
							lv_system_message.onRefreshComplete();
							return;
						}
						// For example, with messages 11 to 20 shown, a pull down asks for up to 10
						// messages older than id 11 and places them above id 11.
						systemMessageAdapter.addItemToTop(systemMessages);
						lv_system_message.onRefreshComplete();
						// The count passed is the size of the loaded page, not the total, but it
						// is non-zero here, so the call always shows the list and hides the empty
						// layout.
						setListViewVisible(systemMessages.size());
						super.onPostExecute(systemMessages);
					}
				}.execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new AsyncTask<Void, Void, List<SystemMessage>>() {
					@Override
					protected List<SystemMessage> doInBackground(Void... params) {
						// The same newer-than-last query used on resume runs here on the
						// background thread.
						return refreshNewestSystemMessage();
					}

					@Override
					//查询到数据以后，首先检查是否查询为空，为空的话，页面不更新数据，更新状态回复以后return
    				//如果查询到数据，则更新页面数据，并滚动到最下面。
					protected void onPostExecute(List<SystemMessage> systemMessageList) {
						//如果没有数据
						if (systemMessageList.size() == 0) {
							lv_system_message.onRefreshComplete();
							return;
						}
						// New messages are appended, and the list jumps to the last row so they
						// come into view.
						systemMessageAdapter.addItem(systemMessageList);
						lv_system_message.getRefreshableView()
								.setSelection(systemMessageAdapter.getCount() - 1);
						lv_system_message.onRefreshComplete();
						super.onPostExecute(systemMessageList);
					}
				}.execute();
			}
		});
		// The first page is queried on the calling thread while the view is built, and the
		// selection then moves to the bottom, where the newest messages sit.
		systemMessageAdapter=new SystemMessageAdapter(getActivity(),	SystemMessage.getNewestSystemMessages(
				userInfo.getJid(), null, SYSTEM_MESSAGE_LIMIT));
		lv_system_message.setAdapter(systemMessageAdapter);
		// 滚动到最下面
		lv_system_message.getRefreshableView().setSelection(
				systemMessageAdapter.getCount() - 1);
	}

	@Override
	public String initContent() {
		return "系统消息列表页面！";
	}

	@Override
	protected void onClickEvent(int id) {
	
	}
	
	//根据最后一条消息的消息ID获取比此消息更新的消息列表
	private List<SystemMessage> refreshNewestSystemMessage() {
		List<SystemMessage> systemMessageList;		
		// Pull-up, resume and the broadcast receiver all depend on what the adapter already holds.
		// For example, if the last message shown has id 42, only messages newer than 42 come back,
		// so nothing already shown is fetched twice.
		List<SystemMessage> list = systemMessageAdapter.getList();		
		//如果有消息数据
		if (list.size() > 0) {
			//取到时间最近一条消息的ID
			Long id = list.get(list.size() - 1).getId();
			// The newer-than query passes a null limit, while the empty case passes
			// SYSTEM_MESSAGE_LIMIT.
			systemMessageList = SystemMessage.getNewestSystemMessages(userInfo.getJid(), id, null);
		} else {//如果没有消息数据
			systemMessageList = SystemMessage.getNewestSystemMessages(userInfo.getJid(), null, SYSTEM_MESSAGE_LIMIT);
		}	
		return systemMessageList;
	}

	@Override
	protected void onResumeEvent() {
		// Each resume builds a new filter for the app-scoped system-message action returned by
		// makeAction.
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction(BaseApplication.getInstance().makeAction(ChatService.SYSTEM_MESSAGE));
		// 设置拦截广播，优先权比和广播接收器高
		receiverFilter.setPriority(100);
		// This is paired with unregisterReceiver in onPauseEvent, so broadcasts are received only
		// between resume and pause.
		getActivity().registerReceiver(systemMessageReceiver, receiverFilter);
		//显示最新的系统消息
		showNewestSystemMessage();
		// Messages that arrived while the fragment was paused are pulled in first; only then is
		// the empty or list state chosen from the adapter's total count.
		setListViewVisible(systemMessageAdapter.getCount());
		systemMessageAdapter.notifyDataSetChanged();
	}

	//显示最新的系统消息
	private void showNewestSystemMessage() {
		// Unlike pull-up, this runs on the caller's thread when called from onResumeEvent and from
		// onReceive. Both callers call notifyDataSetChanged after it, since addItem alone is
		// followed by no refresh here.
		List<SystemMessage> systemMessageList = refreshNewestSystemMessage();
		if (systemMessageList != null && systemMessageList.size() > 0) {
			systemMessageAdapter.addItem(systemMessageList);
		}
	}

	@Override
	protected void onPauseEvent() {
		// This must mirror the registration in onResumeEvent, because Android throws
		// IllegalArgumentException when asked to unregister a receiver that is not registered.
		getActivity().unregisterReceiver(systemMessageReceiver);
	}	
	
	//接收XMPP发布的消息
	private BroadcastReceiver systemMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast serves only as a signal: the new rows are read back from storage by
			// id, not from the intent. abortBroadcast takes effect only for ordered broadcasts,
			// where it stops receivers of lower priority than 100 from getting the message.
			showNewestSystemMessage();
			setListViewVisible(systemMessageAdapter.getCount());
			// 更新数据到界面
			systemMessageAdapter.notifyDataSetChanged();
			//拦截此次消息广播
			abortBroadcast();			
		}
	};		
	
	private ColorStateList getColor(int color) {
		Resources r = getActivity().getBaseContext().getResources();
		return r.getColorStateList(color);
	}
	
	/**
	 * selected_position carries the row index from a long press to whichever popup click handler
	 * then acts on it.
	 */
	private class SystemMessageAdapter extends BaseListViewAdapter<SystemMessage> {
		/**
		 * Every row shows the same avatar, whose address is read from preferences once, when the
		 * adapter is built.
		 */
		private String avatarUrl=ApplicationPreferences.getString("sys_msg_head_pic");
		//长按信息弹出框
		private MenuPopupWindow menuPopupWindow;
		//长按带图片信息弹出框
		private MenuDeleteWindow menuDeleteWindow;
		private int selected_position;
		
		public SystemMessageAdapter(Activity ctxt, List<SystemMessage> list) {
			super(ctxt, list);
			//长按纯文本消息弹出框
			menuPopupWindow = new MenuPopupWindow(getActivity(),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (R.id.tv_delete == v.getId()) {
								// 删除会话记录
								SystemMessage systemMessage = getItem(selected_position);								
								// The stored record is deleted by id first, and then the same
								// position is removed from the in-memory list, so both refer to
								// the same message.
								SystemMessage.deleteSystemMessageById(systemMessage.getId());
								// 删除记录
								removeItem(selected_position);
							} else if (R.id.tv_copy == v.getId()) {
								//复制消息内容
								String messageBody = getItem(selected_position).getMessageBody();
								ClipboardManager clipboard = (ClipboardManager) ctxt
									.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData clip = ClipData.newPlainText("copy", messageBody);
								clipboard.setPrimaryClip(clip);
							}
							// The popup closes after any click, including clicks that hit neither
							// button.
							menuPopupWindow.dismiss();
						}
					});
			//长按图片消息弹出框
			menuDeleteWindow = new MenuDeleteWindow(getActivity(),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {						
						if (R.id.tv_delete == v.getId()) {
							// 删除会话记录							
							SystemMessage systemMessage = getItem(selected_position);
							SystemMessage.deleteSystemMessageById(systemMessage.getId());
							// 删除记录
							removeItem(selected_position);
						}
						menuDeleteWindow.dismiss();
					}
				});
		}

		@Override
		public SystemMessage getItem(int position) {
			// Reads straight from the backing list, so a position outside it throws
			// IndexOutOfBoundsException.
			return getList().get(position);
		}
		
		//删除消息
		public void removeItem(int position) {
			// The empty state is refreshed as well, so deleting the last message swaps in the
			// empty layout.
			getList().remove(position);
			setListViewVisible(getList().size());
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {	
			// A recycled row already carries its ViewTag, so findViewById runs only when a row is
			// first inflated.
			ViewTag holder = null;			
			if (convertView != null) {
				holder = (ViewTag) convertView.getTag();
			} else {
				convertView = myInflater.inflate(
						R.layout.fragment_system_message_item, parent, false);
				holder = new ViewTag(convertView);
				convertView.setTag(holder);
			}		
			// Binding a row counts as reading it: the message state is set to 1 each time the row
			// is drawn, so scrolling past a message marks it as read.
			final SystemMessage message = getItem(position);
			//更新系统消息已读状态
			SystemMessage.updateMessageStates(message.getId(), 1);			
			RequestUtils.showImage(holder.iv_avatar,avatarUrl, R.drawable.user_header);
			// Any message type other than TYPE_IMAGE is shown as text.
			if (message.getMessageType() == ChatMessage.TYPE_IMAGE) {//如果消息类型为图片
				// The thumbnail address is the file URL plus type=s. The tap handler swaps this to
				// type=o for the full image and passes the thumbnail address as the default path.
				final String imgUrl = ConfigURL.makeGetFileUrl(message.getMessageBody()) + "&type=s";
				holder.iv_image.setImageUrl(imgUrl, ImageCacheManager.getInstance().getImageLoader());
				holder.iv_image.setVisibility(View.VISIBLE);
				//长按弹出筐
				holder.iv_image.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						selected_position=position;
						menuDeleteWindow.showPopupWindow(v);
						// Consumed, so lifting the finger does not also open the big image.
						return true;
					}
				});
				holder.iv_image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String remoteFileUrl = imgUrl;
						if (!StringUtils.isBlank(remoteFileUrl)) {
							remoteFileUrl = remoteFileUrl.replace("type=s",	"type=o");
						}
						Intent intent = new Intent(getActivity(),	ShowBigImageActivity.class);
						intent.putExtra("default_remote_path", imgUrl);
						intent.putExtra("remote_path", remoteFileUrl);
						getActivity().startActivity(intent);
					}
				});
				// Rows are recycled, so each branch sets the visibility of both views and its own
				// listeners, hiding whatever a previous message showed.
				holder.tv_message_content.setVisibility(View.GONE);
			} else {//如果消息类型为文本消息
				holder.tv_message_content.setText(message.getMessageBody());
				holder.tv_message_content.setVisibility(View.VISIBLE);
				//长按弹出筐
				holder.tv_message_content.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						selected_position=position;
						menuPopupWindow.showPopupWindow(v);
						// Returning false tells Android the long click was not consumed, unlike
						// the image branch.
						return false;
					}
				});
				holder.iv_image.setVisibility(View.GONE);
			}			
			String formatDate = StringUtils.formatChatDateTime(message.getTimeStamp());
			holder.tv_message_date.setText(formatDate);
			return convertView;
		}
		
	}

	/**
	 * Holds a row's child views, looked up once per inflated layout.
	 */
	protected class ViewTag {
		public View rl_system_message_item;
		//用户头像
		public RoundedImageView iv_avatar;			
		//消息内容
		public TextView tv_message_content;		
		//日期
		public TextView tv_message_date;
		//图片信息
		public NetworkImageView iv_image;

		public ViewTag(View view) {
			this.rl_system_message_item = view
					.findViewById(R.id.rl_system_message_item);			
			this.iv_avatar = (RoundedImageView)view
					.findViewById(R.id.iv_avatar);
			this.tv_message_content = (TextView)view
					.findViewById(R.id.tv_message_content);			
			this.tv_message_date = (TextView)view.findViewById(R.id.tv_message_date);
			this.iv_image = (NetworkImageView)view.findViewById(R.id.iv_image);
		}

	}
	
	//根据消息数 设置listview的Visible是否可见
	private void setListViewVisible(int msgCount) {
		// A count of zero shows the empty layout instead of the list, and any positive count does
		// the reverse.
		if (msgCount == 0) {
			lv_system_message.setVisibility(View.GONE);
			mEmptyLL.setVisibility(View.VISIBLE);
		} else {
			lv_system_message.setVisibility(View.VISIBLE);
			mEmptyLL.setVisibility(View.GONE);
		}
	}
}
