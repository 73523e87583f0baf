/*
 * Menu page whose layout is chosen by an integer argument: 0 shows a splash, 1 a feed button, 2 a
 * promo button. Both buttons clear Cache.alreadyLoadedFeed and start LoadingActivity with an
 * "action" extra of "gallery" or "promo", which that activity copies into Cache.action.
 */
package com.vallerel.instab;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class MenuFragment extends Fragment {

    /**
     * Page selector from the arguments; a value other than 0, 1 or 2 inflates nothing and
     * onCreateView returns null.
     */
    int fragVal;

    static MenuFragment init(int val) {
        MenuFragment fragment = new MenuFragment();

        // Supply val input as an argument.
        Bundle args = new Bundle();
        args.putInt("val", val);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the page defaults to 1, the feed button.
        fragVal = (getArguments() != null) ? getArguments().getInt("val") : 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the splash or menu layout depending on the page value.
        View layoutView =null;
        if(fragVal==0){
            layoutView = inflater
                    .inflate(R.layout.splashlayout, container, false);
        }else if(fragVal==1){
            layoutView = inflater
                    .inflate(R.layout.gridmenu, container, false);
            Button button = (Button)layoutView.findViewById(R.id.menubutton);
            button.setBackgroundResource(R.drawable.feed_menu_icon);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before each launch so LoadingActivity handles the next matching data
                    // change; left set, it would make that screen finish at once.
                    Cache.alreadyLoadedFeed=false;
                    Intent intent =new Intent(getActivity(),LoadingActivity.class);
                    intent.putExtra("action","gallery");
                    startActivity(intent);
                }
            });
        }else if(fragVal==2){
            layoutView = inflater
                    .inflate(R.layout.gridmenu, container, false);
            Button button = (Button)layoutView.findViewById(R.id.menubutton);
            button.setBackgroundResource(R.drawable.promo_menu_icon);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same reset for the promo path, since the flag is shared by both actions.
                    Cache.alreadyLoadedFeed=false;
                    Intent intent =new Intent(getActivity(),LoadingActivity.class);
                    intent.putExtra("action","promo");
                    startActivity(intent);
                }
            });
        }

        return layoutView;
    }
}
