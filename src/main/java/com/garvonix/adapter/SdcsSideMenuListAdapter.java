/*
 * Fills each side menu row with the icon drawable and the name of the SdcsSideMenu at that
 * position, taking entries from the list handed to ArrayAdapter. Every getView call inflates a
 * fresh row, so nothing from a recycled view carries over.
 */
package com.garvonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.model.SdcsSideMenu;

import java.util.List;

public class SdcsSideMenuListAdapter extends ArrayAdapter<SdcsSideMenu>
{

    private LayoutInflater inflater;

    public SdcsSideMenuListAdapter(Context context, List<SdcsSideMenu> menuList)
    {
        super(context, R.layout.side_menu_row, menuList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // getItem reads from the list given to the super constructor.
        SdcsSideMenu mSideMenu = this.getItem(position);

        convertView = inflater.inflate(R.layout.side_menu_row, null);

        ImageView mImgMenuIcon = (ImageView) convertView.findViewById(R.id.imgSideMenuIcon);
        // The icon is applied as a Drawable object, not as a resource id.
        mImgMenuIcon.setImageDrawable(mSideMenu.mSideMenuIcon);

        TextView mLblMenuName = (TextView) convertView.findViewById(R.id.lblSideMenuName);
        mLblMenuName.setText(mSideMenu.mStrMenuName);


        return convertView;
    }

}
