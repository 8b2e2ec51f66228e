/*
 * Binds a list of FoodLiveListModel items to rows built from food_live_item_list, showing each
 * item's id, name and address. getView inflates a row only when the list passes no reusable view.
 * It then caches the row's child views in a private holder stored as the view's tag. On reuse it
 * reads the three text views back from that tag before filling them.
 */
package com.garvonix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.model.FoodLiveListModel;

import java.util.List;

public class FoodLiveAdapter extends ArrayAdapter<FoodLiveListModel > {

    /**
     * Stored from the constructor, but getView builds and fills rows through the inflater alone.
     */
    private Activity _mContext = null;
    private LayoutInflater inflater = null;

    public FoodLiveAdapter(Activity context, List<FoodLiveListModel> courrierList) {
        super(context, R.layout.food_live_item_list, courrierList);
        this._mContext = context;
        // Built once from the activity, so every getView call reuses the same inflater instead of
        // creating one per row.
        this.inflater = LayoutInflater.from(context);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Resolved from the list passed to the constructor, so a later change to that list changes
        // what each position shows.
        final FoodLiveListModel mCourier = getItem(position);

        TextView msender, mreciever, mbookingId;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.food_live_item_list, null);
            LinearLayout mCourierListRowContainer, mVerticalBar;
            RelativeLayout  mleftcolor;


            mCourierListRowContainer = (LinearLayout) convertView.findViewById(R.id.courierListRowContainera);
            mVerticalBar = (LinearLayout) convertView.findViewById(R.id.courierListVerticala);

            mbookingId = (TextView) convertView.findViewById(R.id.bookingID);
            msender = (TextView) convertView.findViewById(R.id.senderPhone);
            mreciever = (TextView) convertView.findViewById(R.id.recieverAdd);

            mleftcolor = (RelativeLayout) convertView.findViewById(R.id.lin);

            // The holder is kept as the tag so a reused row skips the findViewById lookups; its
            // constructor takes the left color container first, then the row container, the bar
            // and the three text views.
            convertView.setTag(new CourierListHolder(mleftcolor, mCourierListRowContainer, mVerticalBar,
                msender, mreciever, mbookingId));
        }        else {

                    // A reused row was first built by the branch above, which always set this tag,
                    // so the cast finds a CourierListHolder.
                    CourierListHolder viewHolder = (CourierListHolder) convertView.getTag();
                    viewHolder.getmCourierListRowContainer();
                    viewHolder.getmVerticalBar();
                    viewHolder.getmleftcolor();
                    mbookingId=viewHolder.getbokingid();
                    msender=viewHolder.getsender();
                    mreciever=viewHolder.getreciever();


         }

        if (position % 2 == 0) {
        }

        // Concatenating with an empty string turns the id into text before it reaches setText.
        mbookingId.setText("" + mCourier.getmCourierId());
        msender.setText(mCourier.getName());
        mreciever.setText( mCourier.getAddress());


        return convertView;
    }

    /**
     * Holds the child views of one row; it has only getters, so the references fixed at
     * construction stay with that row view.
     */
    private class CourierListHolder {
        private LinearLayout mCourierListRowContainer;
        private LinearLayout mVerticalBar;
        private TextView msender, mreciever;
        private TextView mbookingId;

        private RelativeLayout mleftcolor;


        public CourierListHolder(RelativeLayout mleftcolor,LinearLayout mCourierListRowContainer, LinearLayout mVerticalBar,
            TextView msender, TextView mreciever, TextView mbookingId) {

            this.mCourierListRowContainer = mCourierListRowContainer;
            this.mVerticalBar = mVerticalBar;
            this.mleftcolor = mleftcolor;

            this.mbookingId = mbookingId;
            this.msender = msender;
            this.mreciever = mreciever;
        }

        public LinearLayout getmCourierListRowContainer() {
            return mCourierListRowContainer;
        }

        public LinearLayout getmVerticalBar() {
            return mVerticalBar;
        }

        public TextView getbokingid() {
            return mbookingId;
        }
        public TextView getsender() {
            return msender;
        }
        public TextView getreciever() {
            return mreciever;
        }

        public RelativeLayout getmleftcolor() {
            return mleftcolor;
        }


    }

}
