package com.quabetor.ycgj.affairs.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quabetor.ycgj.affairs.R;
import com.quabetor.ycgj.affairs.activity.PermissionCameraActivity;
import com.quabetor.ycgj.affairs.activity.PermissionExternalStorageActivity;
import com.quabetor.ycgj.affairs.dialog.SelectDialog;
import com.quabetor.ycgj.component.commonutils.IsNullOrEmpty;

import java.util.ArrayList;
import java.util.List;

/**
 * H5 上传图片时的选择弹框：拍照 / 从相册选择。
 * 选择后先进入对应的权限页，权限通过后由权限页发出 EventBusPermission（拍照）或
 * EventBusExternalStoragePermission（相册），containerId 为调用页面的 hashCode()，由调用页面接着定位、打开图片选择。
 */
public class PhotoUtils {

    private static PhotoUtils instance;

    public static PhotoUtils instance() {
        if (instance == null) {
            instance = new PhotoUtils();
        }
        return instance;
    }

    /**
     * @param activity    调用页面
     * @param imgUrl      示例图地址，为空时不显示示例图
     * @param isWatermark 水印标记（上传时由调用页面传给上传接口）
     */
    public void selectDialogShow(final Activity activity, final String imgUrl, int isWatermark) {
        // H5 的 @JavascriptInterface 方法在 JS 线程回调，弹框需回到主线程
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSelectDialog(activity, imgUrl);
            }
        });
    }

    private void showSelectDialog(final Activity activity, String imgUrl) {
        if (activity.isFinishing()) {
            return;
        }
        List<String> selectName = new ArrayList<>();
        selectName.add("拍照");
        selectName.add("从相册选择");
        SelectDialog dialog = new SelectDialog(activity, R.style.transparentFrameWindowStyle,
                new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                Intent cameraIntent = new Intent(activity, PermissionCameraActivity.class);
                                cameraIntent.putExtra(PermissionCameraActivity.PERMISSION_CONTAINER_ID, activity.hashCode());
                                activity.startActivity(cameraIntent);
                                break;
                            case 1:
                                Intent albumIntent = new Intent(activity, PermissionExternalStorageActivity.class);
                                albumIntent.putExtra(PermissionExternalStorageActivity.PERMISSION_CONTAINER_ID, activity.hashCode());
                                activity.startActivity(albumIntent);
                                break;
                        }
                    }
                }, selectName);
        dialog.show();
        if (IsNullOrEmpty.checkIsStringNotNull(imgUrl)) {
            dialog.showImage(imgUrl);
            dialog.showDescribe("");
        }
    }
}
