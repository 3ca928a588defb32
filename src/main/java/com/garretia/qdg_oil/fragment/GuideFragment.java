/*
 * Builds one page of a guide from two arguments: a type string that picks the layout and a
 * drawable resource shown in that layout's iv_guide image. newInstance stores both in the argument
 * bundle, onCreate reads them back, and onCreateView inflates the layout and sets the image. Type
 * "1" adds a button that opens LoginActivity and closes the host activity.
 */
package com.garretia.qdg_oil.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garretia.qdg_oil.R;
import com.garretia.qdg_oil.activity.LoginActivity;

public class GuideFragment extends Fragment {
    private static final String TYPE = "type";
    private static final String RES_ID = "resId";

    private String mType;
    private int mResId;

    /**
     * The values go into the argument bundle because the framework restores it when it recreates
     * the fragment, and onCreate reads it again.
     */
    public static GuideFragment newInstance(String type, int resId) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putInt(RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mType stays null and mResId stays 0.
        if (getArguments() != null) {
            mType = getArguments().getString(TYPE);
            mResId = getArguments().getInt(RES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        // Type "0" inflates the plain page and "1" inflates the page with the exit button. Both
        // layouts must contain iv_guide, because the lookup after the switch uses it for either
        // type.
        switch (mType) {
            case "0":
                view = inflater.inflate(R.layout.fragment_guide, container, false);
                break;
            case "1":
                view = inflater.inflate(R.layout.fragment_guide2, container, false);
                ImageView gotoMain = (ImageView) view.findViewById(R.id.iv_goto_main);
                gotoMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        // At start a stored logged-in user is logged in again; without one the update check runs.
                        intent.putExtra("auto", true);
                        startActivity(intent);
                        // Finishing the host takes the guide off the back stack, so pressing Back
                        // on the login screen does not return to it.
                        getActivity().finish();
                    }
                });
                break;
            default:
                break;
        }
        ImageView guide = (ImageView) view.findViewById(R.id.iv_guide);
        guide.setImageResource(mResId);
        return view;
    }


}
