/*
 * Shows a sample image with a title in a dialog sized to 80% of the screen, chosen by the "type"
 * argument. When the confirm button is pressed it reports that type back to an optional listener
 * and closes. The caller must set arguments containing "type", and may set the listener before
 * showing the dialog.
 */
package com.garretia.qdg_oil.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garretia.qdg_oil.R;

import uk.co.senab.photoview.PhotoView;

/**
 * @package: com.garretia.qdg_oil.fragment
 * @class: PreviewImageDialogFragment
 * @description: 图片显示的dialog
 */
public class PreviewImageDialogFragment extends DialogFragment {
    @BindView(R.id.iv_image)
    PhotoView mPhotoView;
    @BindView(R.id.tv_title)
    TextView mTitle;

    private int mType;
    /**
     * Cleared in onDestroy so the closed dialog holds no reference to the caller.
     */
    private OnConfirmListener mOnConfirmListener;

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must come before the content is shown, which is why it is the first step.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false); //点击外部不可关闭
        View view = inflater.inflate(R.layout.fragment_preview_image, container, false);
        ButterKnife.bind(this, view);
        // Arguments must be set before showing; a missing "type" key reads as 0.
        Bundle args = getArguments();
        mType = args.getInt("type");
        // Only types 4 and 2 change the image and title; any other type keeps the layout's
        // defaults.
        if (mType == 4){
            mPhotoView.setImageResource(R.mipmap.ic_hbqd);
            mTitle.setText("随车环保清单示例图");
        }else if (mType == 2){
            mPhotoView.setImageResource(R.mipmap.ic_xsz);
            mTitle.setText("行驶证示例图");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置Dialog背景透明度。
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Half dimming of whatever lies behind the transparent dialog.
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        // 设置Dialog的宽高
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A 1080 by 1920 screen, for example, gives an 864 by 1536 dialog.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.8));
        }
    }

    @OnClick(R.id.btn_confirm)
    public void click() {
        // Type 0, as from a missing argument, closes the dialog without calling the listener.
        if(mOnConfirmListener !=null && mType > 0){
            mOnConfirmListener.preImageConfirm(mType);
        }
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOnConfirmListener = null;
    }

    public interface OnConfirmListener {

        void preImageConfirm(int type);
    }
}
