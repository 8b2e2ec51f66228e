/*
 * Shows each TotalHistoryModel as a row with booking time, amount, status, distance and courier
 * count. ArrayAdapter supplies getItem from the list passed to super. getView either inflates a
 * row and caches its views in a CourierListHolder tag, or pulls them back out of a recycled row's
 * tag. Both paths leave the same local variables pointing at the row's views for the shared
 * styling and text code below.
 */
package com.garvonix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvonix.R;
import com.garvonix.model.TotalHistoryModel;

import java.util.List;

public class TotalHistoryAdapter extends ArrayAdapter<TotalHistoryModel>
{
    Activity mactivity;
    LayoutInflater inflater;
    public TotalHistoryAdapter(Activity mcontex, List<TotalHistoryModel> history)
    {
        super(mcontex, R.layout.totalhistorysingle, history);
        this.mactivity = mcontex;
        inflater = LayoutInflater.from(mcontex);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TotalHistoryModel mcourierstotal = getItem(position);
        // Stays null on the inflate path; only the recycle path reads a holder from the tag.
        CourierListHolder viewHolder = null;
        TextView dateh, amounth, distanceh, abovekmh, nocouriersh;
        LinearLayout courierHistoryRowContainera, mverticle;
        if (convertView == null) {
            // A new row: each child is looked up by id once and stored in the tag; the ids differ
            // from the variable names, e.g. distanceh is found under reciverphone and later shows
            // the status.
            convertView = inflater.inflate(R.layout.totalhistorysingle, null);
            courierHistoryRowContainera = (LinearLayout) convertView.findViewById(R.id.courierHistoryRowContainera);
            mverticle = (LinearLayout) convertView.findViewById(R.id.couriersverticlehistory);
            dateh = (TextView) convertView.findViewById(R.id.datehh);
            amounth = (TextView) convertView.findViewById(R.id.mmoneyaddress);
            distanceh = (TextView) convertView.findViewById(R.id.reciverphone);
            abovekmh = (TextView) convertView.findViewById(R.id.amount);
            nocouriersh = (TextView) convertView.findViewById(R.id.mmoneycontnet);

            convertView.setTag(new CourierListHolder(courierHistoryRowContainera, mverticle, dateh, amounth, distanceh, abovekmh, nocouriersh));
        } else {
            // The tag must be a CourierListHolder, which holds for rows this adapter inflated.
            viewHolder = (CourierListHolder) convertView.getTag();

            courierHistoryRowContainera = viewHolder.getmCourierListRowContainer();
            mverticle = viewHolder.getmVerticalBar();

            dateh = viewHolder.getDateh();
            amounth = viewHolder.getAmounth();
            distanceh = viewHolder.getDistanceh();
            abovekmh = viewHolder.getAbovekmh();
            nocouriersh = viewHolder.getNocouriersh();
        }

        // Position 0 gets the even color and position 1 the odd one; the bar and date color are
        // reset on every call, so a recycled row matches its new position.
        if (position % 2 == 0) {
            mverticle.setBackgroundColor(mactivity.getResources().getColor(R.color.colorEvenListRowVertical));
            dateh.setTextColor(mactivity.getResources().getColor(R.color.colorEvenListRowVertical));
        } else {
            mverticle.setBackgroundColor(mactivity.getResources().getColor(R.color.colorOddListRowVertical));
            dateh.setTextColor(mactivity.getResources().getColor(R.color.colorOddListRowVertical));
        }
        // Concatenating with an empty string turns the booking time into text whatever its type.
        dateh.setText(""+mcourierstotal.getTime_of_booking());

        // The amount follows "Total Amount" directly, abovekmh shows the distance, distanceh the
        // status and nocouriersh the courier count.
        amounth.setText("Total Amount"+mcourierstotal.getAmount());
        abovekmh.setText("Total Distance >5Km: "+mcourierstotal.getDistance());
        distanceh.setText("Status: "+mcourierstotal.getStatus());
        nocouriersh.setText("Total Couriers: "+mcourierstotal.getNocouriers());

        return convertView;
    }

    /**
     * Holds the seven views of one row, in constructor-argument order, so a recycled row is
     * refilled without repeated lookups.
     */
    private class CourierListHolder {

        private LinearLayout courierHistoryRowContainera, mverticle;
        private TextView dateh, amounth, distanceh, abovekmh, nocouriersh;





        public CourierListHolder(LinearLayout courierHistoryRowContainera,
                                 LinearLayout mverticle,
                                 TextView dateh,
                                 TextView amounth,
                                 TextView distanceh,
                                 TextView abovekmh,
                                 TextView nocouriersh) {
            this.courierHistoryRowContainera = courierHistoryRowContainera;
            this.mverticle = mverticle;
            this.dateh = dateh;
            this.amounth = amounth;
            this.distanceh = distanceh;
            this.abovekmh = abovekmh;
            this.nocouriersh = nocouriersh;

        }

        /**
         * This returns courierHistoryRowContainera and the next getter returns mverticle, despite
         * the differing names.
         */
        public LinearLayout getmCourierListRowContainer() {
            return courierHistoryRowContainera;
        }

        public LinearLayout getmVerticalBar() {
            return mverticle;
        }


        public TextView getDateh() {
            return dateh;
        }

        public TextView getAmounth() {
            return amounth;
        }

        public TextView getDistanceh() {
            return distanceh;
        }

        public TextView getAbovekmh() {
            return abovekmh;
        }

        public TextView getNocouriersh() {
            return nocouriersh;
        }


    }
}
