/*
 * Two-button panel that turns an album pick or a camera shot into an image message for a listener.
 * A click first runs the storage or camera permission check. When the check returns true, the
 * fragment opens the album (request 0) or starts a capture itself; otherwise the matching
 * permission callback does the same later. onActivityResult handles codes 0 and 1: it resolves the
 * returned URI to a file path, checks that the file exists and hands it to submitImage. imageUri
 * is shared with the camera callback and kept across recreation through the saved state.
 */
package com.jd.lib.bing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;

import com.jd.lib.bing.activity.BingAlbumListActivity;
import com.jd.lib.bing.message.MessageItem;
import com.jd.lib.bing.utils.BingUtils;
import com.jd.lib.bing.utils.CameraHelper;
import com.jingdong.common.BaseActivity;
import com.jingdong.common.BaseFrameUtil;
import com.jingdong.common.permission.PermissionHelper;
import com.jingdong.common.utils.FileUtils;
import com.jingdong.jdsdk.mta.JDMtaUtils;
import com.jingdong.jdsdk.widget.ToastUtils;

import java.util.ArrayList;

/**
 * 功能面板
 */
public final class FunPanelFragment extends Fragment implements View.OnClickListener {
	private Button albumButton;
	private Button cameraButton;
	private ImageSelectListener listener;
	private View rootView;
	public Uri imageUri;// 拍照回来的保存路径
	String logTag = "FunPanelFragment";

	/**
	 * 创建
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
		// A panel recreated while the camera was open gets back its capture URI.
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
	}

	/**
	 * 保存拍照路径
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * 构造布局
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(AppResources.LayoutRes.funPanel, container, false);

		albumButton = (Button) rootView.findViewById(AppResources.IdRes.albumButton);
		cameraButton = (Button) rootView.findViewById(AppResources.IdRes.cameraButton);

		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		return rootView;
	}

	/**
	 * 设置监听
	 */
	public final void setListener(ImageSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 处理相册和拍照的返回结果
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:// 相册
			// A canceled album pick is ignored silently; only RESULT_OK without a usable first
			// photo shows the missing-image toast.
			if (resultCode == Activity.RESULT_OK) {
				// 选择相册回调
				ArrayList<String> photos = data.getStringArrayListExtra("photos");
				if (photos != null && !photos.isEmpty()) {
					// Only the first photo is sent even if the list holds several; its string is
					// parsed as a URI and resolved to a file path.
					String filePath = FileUtils.getRealFilePathOfUri(getActivity(), Uri.parse(photos.get(0)));
					// An empty path or a file that is no longer on disk shows the same toast as an
					// empty selection.
					if (!TextUtils.isEmpty(filePath) && FileUtils.fileIsExists(filePath)) {
						submitImage(filePath);
						Log.d(logTag, "path:" + filePath);
						Log.d(logTag, "FileUtils.fileIsExists(path):" + FileUtils.fileIsExists(filePath));
					} else {
						ToastUtils.shortToast("选择的图片不存在");
					}
				} else {
					ToastUtils.shortToast("选择的图片不存在");
				}
			}
			break;
		case 1:// 拍照

			// A URI returned in the result replaces the stored imageUri. Otherwise the URI set
			// when the capture started, possibly restored in onCreate, locates the photo.
			if (resultCode == Activity.RESULT_OK) {
				// 获取拍照图片
				if (data != null && data.getData() != null) {
					imageUri = data.getData();
				}
				if (imageUri != null) {
					// 发送图片
					String cameraPath = FileUtils.getRealFilePathOfUri(getActivity(), imageUri);
					// Unlike the album branch, a missing camera file is dropped without a toast.
					// The use-photo click is reported only after a submit.
					if (!TextUtils.isEmpty(cameraPath) && FileUtils.fileIsExists(cameraPath)) {
						submitImage(cameraPath);
						JDMtaUtils.onClickWithPageId(getActivity(), "XiaobingChat_UsePhoto",
								getActivity().getClass().getName(), "Xiaobing_ChatMain");
					}
				}
			}
			break;
		}

	}

	/**
	 * 关联宿主
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 脱离宿主
	 */
	@Override
	public final void onDetach() {
		super.onDetach();
	}

	/**
	 * 布局销毁
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * 主要处理点击从相册选照片和相机拍照
	 */
	@Override
	public final void onClick(View v) {

		int id = v.getId();
		// Each branch hands the permission check a callback that repeats its granted steps, so the
		// album or camera opens either now or after the grant.
		if (id == AppResources.IdRes.albumButton) {
			/** 选择相册 */

			if (PermissionHelper.hasGrantedExternalStorage((BaseActivity) BaseFrameUtil.getInstance().getCurrentMyActivity(), PermissionHelper.generateBundle("bing", "FunPanelFragment", "onClick"),
					new AlbumPermissionCallback(this))) {
				JDMtaUtils.onClickWithPageId(getActivity(), "XiaobingChat_ChoosePhotoIcon", getActivity().getClass().getName(), "Xiaobing_ChatMain");
				Intent intentAlbum = new Intent(getActivity(), BingAlbumListActivity.class);
				Log.d(logTag, "BingAlbumListActivity 跳转");
				startActivityForResult(intentAlbum, 0);
				Log.d(logTag, "BingAlbumListActivity 跳转over");
			}

		} else {
			if (id == AppResources.IdRes.cameraButton) {
				/** 使用相机 */

				if (PermissionHelper.hasGrantedCamera((BaseActivity) BaseFrameUtil.getInstance().getCurrentMyActivity(), PermissionHelper.generateBundle("bing", "FunPanelFragment", "onClick"),
						new CameraPermissionCallback(this))) {
					JDMtaUtils.onClickWithPageId(getActivity(), "XiaobingChat_TakePhotoIcon", getActivity().getClass().getName(), "Xiaobing_ChatMain");
					imageUri = CameraHelper.capturePhoto(null, this);
				}

			}
		}

	}

	/**
	 * 提交图片
	 * 
	 * @param path 图片路径
	 */
	private void submitImage(String path) {
		MessageItem item = new MessageItem();
		item.msgId = BingUtils.currentTimeString();
		item.setImageLocalPath(path);
		item.setTime(System.currentTimeMillis());
		item.setMsgType(5);
		item.clearComMsg();
		// With no listener set, the built item is discarded; the listener's boolean result is
		// ignored, and isNew is always true here.
		if (listener != null) {
			listener.onImageSelected(item, true);
		}
	}
}
