/*
 * Hosts the conference view that shows the active user's video above an in-meeting camera preview,
 * and turns conference events into calls on the shared SceneViewModel. registerUIs sets up both
 * views, registers two proxies with the scene view model's UI registry, and points them back at
 * this fragment and its views; unRegisterUIs releases the views and empties the registry.
 * initLiveData and registerUIs subscribe observers bound to the fragment's view lifecycle. The
 * preview is one-way: once stopPreviewDevice runs, previewVideoView is null and every later pause,
 * release or proxy call skips it.
 */
package com.belrozo.videobox.conference.ui.fragment.main;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.ZmAbsRenderView;
import com.belrozo.videobox.confapp.meeting.scene.ZmSingleCameraSubscribingView;
import com.belrozo.videobox.confapp.meeting.scene.preview.ZmPreviewVideoView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.ui.view.render.ZmActiveUserVideoView;
import com.belrozo.videobox.conference.viewmodel.ConfViewModelProvider;
import com.belrozo.videobox.conference.viewmodel.livedata.JoinConfirmLiveData;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;
import com.belrozo.videobox.conference.viewmodel.model.ConfUiModel;
import com.belrozo.videobox.conference.viewmodel.model.proxy.renderview.RenderViewProxy;
import com.belrozo.videobox.conference.viewmodel.model.scene.SceneViewModel;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.ConfSceneModel;
import com.belrozo.videobox.conference.viewmodel.model.ui.UserUiEvent;
import com.belrozo.videobox.view.video.VideoRenderer;

import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.BasePreviewRenderProxy;
import us.zoom.proguard.BaseRenderViewProxy;
import us.zoom.proguard.ConfReadyEvent;
import us.zoom.proguard.PreviewVideoUi;
import us.zoom.proguard.RenderOperation;
import us.zoom.proguard.SceneUiRegistry;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.UserStatusInfo;
import us.zoom.proguard.VideoViewProxy;
import us.zoom.videomeetings.R;

public class UserVideoFragment extends ConfBaseFragment {
    private static final String TAG = "ZmUserVideoFragment";
    /**
     * Looked up in onViewCreated and wrapped by renderViewProxy in registerUIs; null if the layout
     * lacks the view.
     */
    @Nullable
    private ZmActiveUserVideoView activeUserVideoView;
    @Nullable
    private ViewGroup activeVideoContainer;
    /**
     * Set in onViewCreated and cleared for good by stopPreviewDevice, so every use must check for
     * null.
     */
    @Nullable
    private ZmPreviewVideoView previewVideoView;

    /**
     * Carries only the stop-preview observer added in observeStopPreviewCmd; unRegisterUIs removes
     * its observers explicitly.
     */
    @NonNull
    protected JoinConfirmLiveData cmdLiveData = new JoinConfirmLiveData();

    /**
     * Built with the fragment, but it only gets its render view in registerUIs; pause, resume, PiP
     * changes and release all go through it.
     */
    @NonNull
    private RenderViewProxy<ZmActiveUserVideoView> renderViewProxy =
            new RenderViewProxy<>("ZmUserVideoFragment");

    /**
     * Registered with the scene UI registry; it forwards active-video callbacks to renderViewProxy
     * and can stop the preview through its owner.
     */
    @NonNull
    private ActiveUserProxy activeUserProxy = new ActiveUserProxy();
    /**
     * Registered next to activeUserProxy; it drives previewVideoView and is cleared when the
     * preview is torn down.
     */
    @NonNull
    private PreviewRenderProxy previewProxy = new PreviewRenderProxy();

    /**
     * Each callback forwards to the target set in registerUIs and does nothing while the target is
     * null, such as after clear() in unRegisterUIs.
     */
    private static class ActiveUserProxy
            extends BaseRenderViewProxy<RenderViewProxy<ZmActiveUserVideoView>, UserVideoFragment> {
        @Override
        public void onActiveVideoChanged(UserEventInfo info) {
            VideoViewProxy target = getTarget();
            if (target != null) {
                target.onActiveVideoChanged(info);
            }

            // stop the preview once the active video changes
            UserVideoFragment fragment = getOwner();
            // Runs even when no target is set. After the first teardown previewVideoView is
            // already null, so later active-video changes only repeat the registry and proxy reset
            // inside stopPreviewDevice.
            if (fragment != null) {
                fragment.stopPreviewDevice();
            }
        }

        @Override
        public void onPreviewStop() {
            VideoViewProxy proxy = getTarget();
            if (proxy != null) {
                proxy.onPreviewStop();
            }
        }

        @Override
        public void onPreviewStart() {
            VideoViewProxy proxy = getTarget();
            if (proxy != null) {
                proxy.onPreviewStart();
            }
        }

        /**
         * Returns null while no target is attached, so callers must accept a missing status.
         */
        @Override
        public UserEventInfo getVideoStatus() {
            VideoViewProxy target = getTarget();
            return target == null ? null : target.getVideoStatus();
        }

        @Override
        public void onSendingStateChanged(boolean enable) {
            VideoViewProxy target = getTarget();
            if (target != null) {
                target.onSendingStateChanged(enable);
            }
        }

        @Override
        public void onUserListChanged(@NonNull List<RenderOperation> operations) {
            VideoViewProxy target = getTarget();
            if (target == null) {
                return;
            }
            target.onUserListChanged(operations);
        }

        /**
         * Reads the target as a RenderViewProxy, which is what registerUIs gives it.
         */
        @Override
        public void onRenderViewReset() {
            RenderViewProxy target = (RenderViewProxy) getTarget();
            if (target == null) {
                return;
            }
            target.onRenderViewReset();
        }

    }

    /**
     * Stopping the preview here can mean either a pause or a full teardown, chosen by the flag in
     * stopRunning.
     */
    private static class PreviewRenderProxy
            extends BasePreviewRenderProxy<ZmPreviewVideoView, UserVideoFragment> {

        @Override
        public void onMyVideoRotationChanged(int rotation) {
            ZmSingleCameraSubscribingView target = getTarget();
            if (target != null) {
                target.onMyVideoRotationChanged(rotation);
            }
        }

        /**
         * Makes the view visible first, so a preview hidden earlier shows again once it starts
         * running.
         */
        @Override
        public void startRunning(String name) {
            ZmPreviewVideoView target = getTarget();
            if (target != null) {
                target.setVisibility(View.VISIBLE);
                target.startRunning(name);
            }
        }

        @Override
        public void stopRunning(boolean destroyPreview) {
            // true tears down the whole preview through the fragment, removing and nulling the
            // view; false only stops rendering and leaves the view in place for a later
            // startRunning.
            if (destroyPreview) {
                UserVideoFragment fragment = getOwner();
                if (fragment != null) {
                    fragment.stopPreviewDevice();
                }
            } else {
                ZmAbsRenderView target = getTarget();
                if (target != null) {
                    target.stopRunning(false);
                }
            }
        }

    }

    @NonNull
    public static UserVideoFragment newInstance() {
        UserVideoFragment fragment = new UserVideoFragment();
        return fragment;
    }

    /**
     * Command observers keyed by integer ids. Both handlers look up SceneViewModel on each event
     * instead of caching it, and skip the call if it is missing.
     */
    private void observeSceneCmds() {
        SparseArray<Observer> arrCmd = new SparseArray<>();
        arrCmd.put(9, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A null payload is reported through ZmExceptionDumpUtils and the handler then
                // returns without touching the scene; the same pattern repeats in the observers
                // below.
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_1TO1");
                    return;
                }

                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.onConfOneToOne();
                }
            }
        });
        arrCmd.put(17, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEOSENDINGSTATUS_CHANGED");
                    return;
                }

                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.onVideoSendingStatusChanged();
                }
            }
        });
        // Tied to the view lifecycle owner, so these observers follow the fragment's view, not the
        // fragment instance.
        mAddOrRemoveConfLiveDataImpl.addConfCmdLiveData(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), arrCmd);
    }

    /**
     * Maps conference live-data types to handlers. Most of them only forward to a SceneViewModel
     * method; the payload matters only for user UI events and rotation.
     */
    private void observeConfLiveData() {
        HashMap<ZmConfLiveDataType, Observer> arrMainDataType = new HashMap<>();
        arrMainDataType.put(ZmConfLiveDataType.UPDATE_UI_STATUS, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Unlike the other handlers, this one ignores the Boolean payload, including null,
                // and only needs the view model.
                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("UPDATE_UI_STATUS");
                    return;
                }
                sceneViewModel.refreshUI();
            }
        });

        arrMainDataType.put(ZmConfLiveDataType.AUTO_MY_START_VIDEO, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean enableStartVideo) {
                if (enableStartVideo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
                    return;
                }

                SceneViewModel sceneViewModel = (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                        SceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("AUTO_MY_START_VIDEO");
                    return;
                }
                sceneViewModel.onAutoStartMyVideo();
            }
        });

        arrMainDataType.put(ZmConfLiveDataType.CONF_SESSION_READY_UI, new Observer<ConfReadyEvent>() {
            @Override
            public void onChanged(ConfReadyEvent confReadyEvent) {
                if (confReadyEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_CONF_UIREADY");
                    return;
                }
                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CONF_SESSION_READY_UI");
                    return;
                }
                sceneViewModel.onConfReady();
            }
        });

        arrMainDataType.put(ZmConfLiveDataType.ON_USER_UI_EVENTS, new Observer<UserUiEvent>() {
            @Override
            public void onChanged(UserUiEvent userUiEvent) {
                if (userUiEvent == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }

                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ON_USER_UI_EVENTS");
                    return;
                }
                sceneViewModel.onUserUiEvents(userUiEvent.getEventType(), userUiEvent.getEventData());
            }
        });

        arrMainDataType.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<UserEventInfo>() {
            @Override
            public void onChanged(UserEventInfo userEventInfo) {
                if (userEventInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("ACTIVE_VIDEO_CHANGED");
                    return;
                }
                // The UserEventInfo is only null-checked; the view model just refreshes, and the
                // render proxy gets the details through ActiveUserProxy.
                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.refreshUI();
                }
            }
        });

        arrMainDataType.put(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED, new Observer<Integer>() {
            @Override
            public void onChanged(Integer rotation) {
                if (rotation == null) {
                    ZmExceptionDumpUtils.throwNullPointException("MY_VIDEO_ROTATION_CHANGED");
                    return;
                }

                // The Integer was null-checked above, so unboxing it for onMyVideoRotationChanged
                // is safe.
                SceneViewModel sceneViewModel = (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                        SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.onMyVideoRotationChanged(rotation);
                }
            }
        });

        // Registered together, all under the same view lifecycle owner as the command observers.
        mAddOrRemoveConfLiveDataImpl.addConfLiveData(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), arrMainDataType);
    }

    /**
     * Subscribed from registerUIs rather than initLiveData, so it pairs with
     * cmdLiveData.removeObservers in unRegisterUIs.
     */
    private void observeStopPreviewCmd() {
        SparseArray<Observer> arrCmd = new SparseArray<>();
        arrCmd.put(19, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_CONF_VIDEO_STOP_IN_MEETING_PREVIEW");
                    return;
                }

                stopPreviewDevice();
            }
        });

        // Goes through cmdLiveData instead of the shared conference helper used by the other
        // observer methods.
        cmdLiveData.addObservers(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), arrCmd);
    }

    /**
     * Both handlers pass the UserStatusInfo straight to the view model: key 18 to
     * onVideoDataSizeChanged, key 5 to onVideoStatusChanged.
     */
    private void observeVideoDataCmds() {
        SparseArray<Observer> arrCmd = new SparseArray<>();
        arrCmd.put(18, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_DATASIZECHANGED");
                    return;
                }

                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.onVideoDataSizeChanged(userStatusInfo);
                }
            }
        });

        arrCmd.put(5, new Observer<UserStatusInfo>() {
            @Override
            public void onChanged(UserStatusInfo userStatusInfo) {
                if (userStatusInfo == null) {
                    ZmExceptionDumpUtils.throwNullPointException("CMD_VIDEO_STATUS");
                    return;
                }
                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.onVideoStatusChanged(userStatusInfo);
                }
            }
        });
        mAddOrRemoveConfLiveDataImpl.addUserCmdLiveData(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), arrCmd);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment system adds the inflated view to the container.
        return inflater.inflate(R.layout.zm_fragment_active_user_video_layout, container, false);
    }

    /**
     * Runs after the base teardown; resetting the scene model keeps scene state from outliving
     * this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ConfSceneModel sceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ConfSceneModel.class.getName());
        if (sceneModel != null) {
            sceneModel.resetScene();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        renderViewProxy.onPipModeChanged(isInPictureInPictureMode);
    }

    /**
     * Stops rendering with false on both views so they can resume later; only stopPreviewDevice
     * releases the preview for good.
     */
    @Override
    protected void onRealPause() {
        super.onRealPause();

        renderViewProxy.pause();
        if (previewVideoView != null) {
            previewVideoView.stopRunning(false);
        }
        if (activeUserVideoView != null) {
            activeUserVideoView.stopRunning(false);
        }
    }

    /**
     * Without an activity the render proxy cannot be resumed, so the method reports it and exits
     * before the base resume runs.
     */
    @Override
    public void onRealResume() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            ZmExceptionDumpUtils.throwNullPointException("onRealResume");
            return;
        }

        // The render proxy resumes against the view lifecycle owner before the base class resume
        // runs.
        renderViewProxy.resume(activity, getViewLifecycleOwner());
        super.onRealResume();

        ConfSceneModel sceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ConfSceneModel.class.getName());
        ConfUiModel confUiModel = (ConfUiModel) ConfViewModelProvider.getInstance()
                .getViewModel(getActivity(), ConfUiModel.class.getName());
        // Runs on every real resume. It builds main-scene info with no payload and asks the scene
        // model to switch to the scene that wraps it; when ConfSceneModel is missing nothing is
        // switched. confUiModel is fetched but not used here.
        if (sceneModel != null) {
            final ZmMainSceneUIInfo mainInfo =
                                        new ZmMainSceneUIInfo<>(1, null);
            sceneModel.switchScene(new ZmSceneUIInfo(2, mainInfo));
        }
    }

    /**
     * The three views are found before the base call; registerUIs reads these fields, so they must
     * be set before anything it triggers runs.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        activeVideoContainer = (ViewGroup) view.findViewById(R.id.activeVideoContainer);
        previewVideoView = (ZmPreviewVideoView) view.findViewById(R.id.previewVideoView);
        activeUserVideoView = (ZmActiveUserVideoView) view.findViewById(R.id.videoView);

        super.onViewCreated(view, savedInstanceState);
        if (activeUserVideoView != null) {
            activeUserVideoView.setOnClickListener(new ZmActiveUserVideoView.VideoClickListener() {

                // A single tap toggles the toolbar and always returns true.
                @Override
                public boolean onClick(float x, float y) {
                    switchToolbar();
                    return true;
                }

                // pos and nodeId are ignored; a double tap only resets the scene model, as
                // onDestroyView does.
                @Override
                public void onDoubleClickUser(int pos, long nodeId) {
                    ConfSceneModel sceneModel = (ConfSceneModel) ConfViewModelProvider.getInstance()
                            .getViewModel(UserVideoFragment.this.getActivity(), ConfSceneModel.class.getName());
                    if (sceneModel != null) {
                        sceneModel.resetScene();
                    }
                }
            });
        }

    }

    /**
     * Order matters: the views are initialised and the active view is attached to renderViewProxy
     * before the proxies are registered and given targets, so a forwarded callback finds a ready
     * view.
     */
    @Override
    protected void registerUIs() {
        super.registerUIs();
        ZMLog.d(getTAG(), "registerUIs");

        if (previewVideoView != null) {
            previewVideoView.init(VideoBoxApplication.getNonNullInstance(),
                    VideoRenderer.Type.StartPreview, true);
        }

        if (activeUserVideoView != null) {
            activeUserVideoView.init(VideoBoxApplication.getNonNullInstance(),
                    VideoRenderer.Type.BaseVideo, true, true);
            renderViewProxy.setRenderView(activeUserVideoView);
        }

        SceneViewModel sceneViewModel =
                (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        SceneViewModel.class.getName());
        if (sceneViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("registerUIs");
            return;
        }

        SceneUiRegistry registry = sceneViewModel.getUiRegistry();
        // baseSceneUi is registered only when the scene UI is enabled; both proxies below are
        // registered either way.
        if (sceneViewModel.isSceneUiEnabled()) {
            registry.register(baseSceneUi);
        }
        // The proxies are registered before their targets are set; any callback in that gap does
        // nothing because of their null checks.
        registry.register(activeUserProxy);
        registry.register(previewProxy);
        activeUserProxy.setTarget(renderViewProxy);
        activeUserProxy.setOwner(this);

        previewProxy.setTarget(previewVideoView);
        previewProxy.setOwner(this);
        // Subscribed last, once previewProxy and its owner are in place for stopPreviewDevice.
        observeStopPreviewCmd();
    }

    /**
     * Reverses registerUIs: command observers first, then the views and render proxy, then the
     * registry and proxies. If SceneViewModel is missing it returns before the registry and
     * proxies are cleared.
     */
    @Override
    protected void unRegisterUIs() {
        super.unRegisterUIs();
        cmdLiveData.removeObservers();
        if (previewVideoView != null) {
            previewVideoView.release();
        }

        // The render proxy is released before the view it wraps.
        renderViewProxy.release();
        if (activeUserVideoView != null) {
            activeUserVideoView.release();
        }

        SceneViewModel sceneViewModel =
                (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(getActivity(),
                        SceneViewModel.class.getName());
        if (sceneViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("unRegisterUIs");
            return;
        }

        // Clearing the proxies after unregistering drops their references to this fragment and its
        // views.
        sceneViewModel.getUiRegistry().unregisterAll();
        activeUserProxy.clear();
        previewProxy.clear();
    }

    /**
     * One observer for MY_VIDEO_STATUS_CHANGED; its Boolean payload is ignored, and it only tells
     * the view model to run onMyVideoStatusChanged.
     */
    private void initConfUICmdLiveData() {
        HashMap<ZmConfUICmdType, Observer> arrMainDataType = new HashMap<>();
        arrMainDataType.put(ZmConfUICmdType.MY_VIDEO_STATUS_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                SceneViewModel sceneViewModel =
                        (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                                SceneViewModel.class.getName());
                if (sceneViewModel != null) {
                    sceneViewModel.onMyVideoStatusChanged();
                }
            }
        });
        mAddOrRemoveConfLiveDataImpl.addConfUICmdLiveData(getActivity(), ZmUIUtils.getFragmentViewLifecycleOwner(this), arrMainDataType);
    }

    /**
     * Always returns false for this fragment.
     */
    @Override
    protected boolean isPreviewAllowed() {
        return false;
    }

    /**
     * One-way preview teardown shared by ActiveUserProxy, PreviewRenderProxy and command 19. It
     * returns true on every path, including the early exits.
     */
    private boolean stopPreviewDevice() {
        // Without the container the preview view cannot be removed, so nothing is torn down.
        if (activeVideoContainer == null) {
            ZmExceptionDumpUtils.throwNullPointException("stopPreviewDevice");
            return true;
        }

        // Stop, release, remove, then null the field. Clearing the reference makes onRealPause,
        // unRegisterUIs and later calls here skip the released view; a second call goes straight
        // to the registry step.
        if (previewVideoView != null) {
            previewVideoView.stopRunning();
            previewVideoView.release();
            activeVideoContainer.removeView(previewVideoView);
            previewVideoView = null;
        }

        SceneViewModel sceneViewModel =
                (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                        SceneViewModel.class.getName());
        if (sceneViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("stopPreviewDevice");
            return true;
        }

        // Hands the registry a null preview UI, then detaches previewProxy from its view and
        // owner.
        sceneViewModel.getUiRegistry().register((PreviewVideoUi) null);
        previewProxy.clear();
        return true;
    }

    /**
     * Forwards scene readiness to the view model, or does nothing if it is missing.
     */
    @Override
    protected void onSceneReady() {
        SceneViewModel sceneViewModel =
                (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                        SceneViewModel.class.getName());
        if (sceneViewModel != null) {
            sceneViewModel.onSceneReady();
        }
    }

    /**
     * Here a PiP check only refreshes the scene UI; the mode itself goes to the render proxy in
     * onPictureInPictureModeChanged.
     */
    @Override
    protected void checkPipMode() {
        SceneViewModel sceneViewModel =
                (SceneViewModel) ConfViewModelProvider.getInstance().getViewModel(UserVideoFragment.this.getActivity(),
                        SceneViewModel.class.getName());
        if (sceneViewModel == null) {
            ZmExceptionDumpUtils.throwNullPointException("checkPipMode");
            return;
        }

        sceneViewModel.refreshUI();
    }

    /**
     * Subscribes four observer groups; the stop-preview command is left out because registerUIs
     * subscribes it.
     */
    @Override
    protected void initLiveData() {
        observeVideoDataCmds();
        observeSceneCmds();
        observeConfLiveData();
        initConfUICmdLiveData();
    }

    /**
     * Gives the base class and ZMLog the fragment's log tag.
     */
    @Override
    protected String getTAG() {
        return TAG;
    }
}
