/*
 * Keeps the action sheet items of a RecyclerView in step with conference state. It observes user
 * command, conference command and conference live data through its own ConfLiveDataStore, and on a
 * relevant change it rebuilds the items from ActionSheetDataHelper and hands them to the adapter.
 * Refreshes that arrive before attachView, after detachView or after the view is collected are
 * skipped. setFilter and setFilterEnabled decide which user changes count and what data is built,
 * and release calls removeAllObservers on the store.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.handler;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.confapp.meeting.actionsheet.ZmBaseActionSheetAdapter;
import com.belrozo.videobox.conference.viewmodel.livedata.ConfLiveDataStore;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.utils.meeting.MeetingConfigUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.proguard.ActionSheetDataHelper;
import us.zoom.proguard.ActionSheetItem;
import us.zoom.proguard.ChatMessageItem;
import us.zoom.proguard.ChatMessagesInfo;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;

public class PlistActionRecyclerViewHandler {

	private static final String TAG = "ZmPlistActionRecyclerViewHandler";
	/**
	 * Held weakly so the handler does not keep the view alive; it is null until attachView and is
	 * emptied by detachView.
	 */
	private WeakReference<RecyclerView> recyclerViewRef;
	private @NonNull ConfLiveDataStore liveData = new ConfLiveDataStore();
	/**
	 * filterMode and filterUserId decide which user changes trigger a refresh. Together with
	 * filterGroupId and filterEnabled they are passed to ActionSheetDataHelper, and zero is the
	 * reset state.
	 */
	private int filterMode = 0;
	private long filterUserId = 0;
	private long filterGroupId = 0;
	private boolean filterEnabled;

	/**
	 * Clears the referent but keeps the reference object, so later refreshes find null and return.
	 * Observers stay registered until release.
	 */
	public void detachView() {

		ZMLog.d(TAG, "dettachView");

		if (recyclerViewRef != null) {
			recyclerViewRef.clear();
		}
	}

	/**
	 * The previous reference is cleared before it is replaced, so only the latest view receives
	 * updates.
	 */
	public void attachView(RecyclerView recyclerView) {

		if (recyclerViewRef != null) {
			recyclerViewRef.clear();
		}
		this.recyclerViewRef = new WeakReference<>(recyclerView);

		ZMLog.d(TAG, "attachView view=" + recyclerView);
	}

	public void release() {
		liveData.removeAllObservers();
	}

	public void observeLiveData(@NonNull FragmentActivity activity, @NonNull LifecycleOwner lifecycleOwner) {
		observeConfLiveData(activity, lifecycleOwner);
		observeCommandEvents(activity, lifecycleOwner);
		observePrivilegeEvents(activity, lifecycleOwner);
	}

	/**
	 * Observers are keyed by user command number, and each one reports a null value through
	 * ZmExceptionDumpUtils and then ignores it. Command 1 refreshes unconditionally, and 50, 51
	 * and 27 refresh only when the change concerns the local user. The others refresh when the
	 * user, or any user in the list, matches the current filter.
	 */
	private void observeCommandEvents(@NonNull FragmentActivity activity, @NonNull LifecycleOwner lifecycleOwner) {
		SparseArray<Observer> observers = new SparseArray<>();
		observers.put(1, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_HOST_CHANGED");
					return;
				}

				updateActionSheetData();
			}
		});
		observers.put(50, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_USER_ASSIGNCOHOST");
					return;
				}

				if (MeetingConfigUtil.isMyself(userEventInfo.getInstType(),
						userEventInfo.getUserId())) {
					updateActionSheetData();
				}
			}
		});

		observers.put(51, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_USER_REVOKECOHOST");
					return;
				}

				if (MeetingConfigUtil.isMyself(userEventInfo.getInstType(),
						userEventInfo.getUserId())) {
					updateActionSheetData();
				}
			}
		});

		observers.put(27, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_BO_MODERATOR_CHANGED");
					return;
				}

				if (MeetingConfigUtil.isMyself(userEventInfo.getInstType(),
						userEventInfo.getUserId())) {
					updateActionSheetData();
				}
			}
		});
		observers.put(96, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_USER_IDP_IDENTITY_CHANGED");
					return;
				}
				onUserIdChanged(userEventInfo.getInstType(), userEventInfo.getUserId());
			}
		});
		observers.put(28, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_CC_PRIVILEGE_CHANGED");
					return;
				}
				onUserIdChanged(userEventInfo.getInstType(), userEventInfo.getUserId());
			}
		});
		observers.put(5, new Observer<UserStatusInfo>() {
			@Override
			public void onChanged(UserStatusInfo userStatusInfo) {
				if (userStatusInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
					return;
				}
				onUserIdsChanged(userStatusInfo.getInstType(), userStatusInfo.getUserIds());
			}
		});
		observers.put(10, new Observer<UserStatusInfo>() {
			@Override
			public void onChanged(UserStatusInfo userStatusInfo) {
				if (userStatusInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_AUDIO_STATUS");
					return;
				}
				onUserIdsChanged(userStatusInfo.getInstType(), userStatusInfo.getUserIds());
			}
		});
		observers.put(41, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_USER_RAISE_HAND");
					return;
				}
				onUserIdChanged(userEventInfo.getInstType(), userEventInfo.getUserId());
			}
		});
		observers.put(42, new Observer<UserEventInfo>() {
			@Override
			public void onChanged(UserEventInfo userEventInfo) {
				if (userEventInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CMD_USER_LOWER_HAND");
					return;
				}
				onUserIdChanged(userEventInfo.getInstType(), userEventInfo.getUserId());
			}
		});
		liveData.addUserCmdObservers(activity, lifecycleOwner, observers);
	}

	/**
	 * Any non-null Boolean, true or false, triggers a refresh; the value itself is not read.
	 */
	private void observePrivilegeEvents(@NonNull FragmentActivity activity, @NonNull LifecycleOwner lifecycleOwner) {
		SparseArray<Observer> observers = new SparseArray<>();
		observers.put(158,
				new Observer<Boolean>() {
					@Override
					public void onChanged(Boolean aBoolean) {
						if (aBoolean == null) {
							ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_ALLOW_PARTICIPANT_RENAME_STATUS_CHANGED");
							return;
						}
						updateActionSheetData();
					}
				});
		observers.put(29,
				new Observer<Boolean>() {
					@Override
					public void onChanged(Boolean aBoolean) {
						if (aBoolean == null) {
							ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_MEETING_CHAT_PRIVILEGE_STATUS_CHANGED");
							return;
						}
						updateActionSheetData();
					}
				});
		observers.put(30,
				new Observer<Boolean>() {
					@Override
					public void onChanged(Boolean aBoolean) {
						if (aBoolean == null) {
							ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_MEETING_PANELIST_CHAT_PRIVILEGE_STATUS_CHANGED");
							return;
						}
						updateActionSheetData();
					}
				});
		liveData.addConfCmdObservers(activity, lifecycleOwner, observers);
	}

	private void observeConfLiveData(@NonNull FragmentActivity activity, @NonNull LifecycleOwner lifecycleOwner) {
		HashMap<ZmConfLiveDataType, Observer> observers = new HashMap<>();
		observers.put(ZmConfLiveDataType.ON_IDP_VERIFY_RESULT, new Observer<Integer>() {
			@Override
			public void onChanged(Integer result) {
				if (result == null) {
					ZmExceptionDumpUtils.throwNullPointException("ON_IDP_VERIFY_RESULT");
					return;
				}

				updateActionSheetData();
			}
		});
		// Only UI events of type 2 are checked against the filter; other types are ignored.
		observers.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
			@Override
			public void onChanged(UserUiEvent userUiEvent) {
				if (userUiEvent == null) {
					ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
					return;
				}
				if (userUiEvent.getEventType() == 2) {
					onUserIdsChanged(userUiEvent.getInstType(), userUiEvent.getUserIds());
				}

			}
		});
		observers.put(ZmConfLiveDataType.CHAT_MESSAGES_RECEIVED, new Observer<ChatMessagesInfo>() {
			@Override
			public void onChanged(ChatMessagesInfo chatMessageInfo) {
				if (chatMessageInfo == null) {
					ZmExceptionDumpUtils.throwNullPointException("CHAT_MESSAGES_RECEIVED");
					return;
				}
				// Batches of more than 100 messages refresh at once without matching. Smaller ones
				// refresh on the first message whose sender or receiver matches the filter.
				// Example: 101 messages refresh directly, while 3 messages where the second
				// matches refresh once and stop the loop.
				LinkedList<ChatMessageItem> listMessages = chatMessageInfo.getMessages();
				if (listMessages.size() > 100) {
					updateActionSheetData();
				} else {
					int instType = chatMessageInfo.getInstType();
					for (ChatMessageItem messageInfo : listMessages) {
						if (MeetingConfigUtil.isUserMatchFilter(instType, messageInfo.getSenderId(), filterMode, filterUserId) ||
								MeetingConfigUtil.isUserMatchFilter(instType, messageInfo.getReceiverId(), filterMode, filterUserId)) {
							updateActionSheetData();
							break;
						}
					}
				}
			}
		});
		liveData.addConfLiveDataObservers(activity, lifecycleOwner, observers);
	}

	/**
	 * Changing the filter does not refresh by itself; the new values apply from the next observed
	 * event.
	 */
	public void setFilter(int filterMode, long filterUserId, long filterGroupId) {
		this.filterMode = filterMode;
		this.filterUserId = filterUserId;
		this.filterGroupId = filterGroupId;
	}

	/**
	 * filterEnabled is left as it was.
	 */
	public void resetFilter() {
		filterMode = 0;
		filterUserId = 0;
		filterGroupId = 0;
	}

	public void setFilterEnabled(boolean filterEnabled) {
		this.filterEnabled = filterEnabled;
	}

	private void onUserIdChanged(int instType, long userId) {
		if (MeetingConfigUtil.isUserMatchFilter(instType, userId, filterMode, filterUserId)) {
			updateActionSheetData();
		}
	}

	/**
	 * Uses the same cutoff as for chat: more than 100 ids refresh without per-id matching. In a
	 * smaller batch, the break limits a matching batch to one refresh.
	 */
	private void onUserIdsChanged(int instType, List<Long> userIds) {
		if (userIds.size() > 100) {
			updateActionSheetData();
		} else {
			for (Long id : userIds) {
				if (MeetingConfigUtil.isUserMatchFilter(instType, id, filterMode, filterUserId)) {
					updateActionSheetData();
					break;
				}
			}
		}
	}

	/**
	 * Returns silently when no view is attached, the view has been collected, the adapter is not a
	 * ZmBaseActionSheetAdapter, or the helper returns no items. In the last case the adapter keeps
	 * its previous items.
	 */
	private void updateActionSheetData() {
		if (recyclerViewRef == null) {
			return;
		}
		RecyclerView recyclerView = recyclerViewRef.get();
		if (recyclerView == null) {
			return;
		}

		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		if (!(adapter instanceof ZmBaseActionSheetAdapter)) {
			return;
		}
		ArrayList<ActionSheetItem> data = ActionSheetDataHelper.getActionSheetData(filterMode, filterUserId, filterGroupId, filterEnabled);
		if (data.size() == 0) {
			return;
		}
		((ZmBaseActionSheetAdapter) adapter).setData(data);
	}
}
