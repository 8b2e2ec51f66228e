/*
 * Shows a payment history list, turning each Moneymodel into a row from moneyadapterlayout with
 * booking time, content, receiver phone and address, amount and transaction id. Each value except
 * the booking time follows a fixed label. A row is inflated only when no reusable view is passed,
 * and its child views are cached in a holder set as the view's tag. Reused rows read those views
 * back from the tag. The bar and date colors depend on the row's position, so they are set on
 * every bind rather than only when a row is created.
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
import com.garvonix.model.Moneymodel;

import java.util.List;

public class Moneyadapter extends ArrayAdapter<Moneymodel> {
    /**
     * Created once from the activity in the constructor and reused for every row that must be
     * inflated.
     */
    LayoutInflater  inflater;
    /**
     * Kept so getView can resolve the even and odd row colors through its resources.
     */
    Activity mactivity;
    public Moneyadapter(Activity mcontex, List<Moneymodel> history)
    {
        super(mcontex, R.layout.moneyadapterlayout,history);
        this.mactivity = mcontex;
        this.inflater = LayoutInflater.from(mcontex);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Taken from the history list given to the constructor at this adapter position.
        Moneymodel mcourierstotal = getItem(position);
        TextView dateh,contnet,phone,address,amounth,curamount;
        LinearLayout mverticle;



        if (convertView == null) {
            convertView = inflater.inflate(R.layout.moneyadapterlayout, null);
            LinearLayout courierHistoryRowContainera;
            courierHistoryRowContainera = (LinearLayout) convertView.findViewById(R.id.courierHistoryRowContainerab);

            mverticle = (LinearLayout) convertView.findViewById(R.id.couriersverticlehistorys);
            dateh = (TextView) convertView.findViewById(R.id.moneytimeofbooking);
            contnet = (TextView) convertView.findViewById(R.id.mmoneycontnet);
            phone = (TextView) convertView.findViewById(R.id.reciverphone);
            address = (TextView) convertView.findViewById(R.id.mmoneyaddress);
            amounth  = (TextView) convertView.findViewById(R.id.amount);
            curamount  = (TextView) convertView.findViewById(R.id.cuurentamount);

            // The argument order has to match the holder's constructor order: bar, then date,
            // content, phone, address, amount, transaction id.
            convertView.setTag(new CourierListHolder(courierHistoryRowContainera,mverticle,dateh, contnet, phone, address,amounth,curamount));


        } else {
            // Rows reaching this branch were built by the branch above, so the tag always holds
            // this adapter's holder.
            CourierListHolder viewHolder = (CourierListHolder) convertView.getTag();
             viewHolder.getmCourierListRowContainer();
            mverticle = viewHolder.getmVerticalBar();
            dateh = viewHolder.getDateh();
            contnet=viewHolder.getcontnet();
            phone=viewHolder.getphone();
            address=viewHolder.getaddress();
            amounth=viewHolder.getamount();
            curamount=viewHolder.getcuramount();
        }

        // Both branches must set colors, because a reused view keeps whatever the previous row
        // gave it; if the view first built for position 0 is reused at position 3, it switches
        // from the even colors to the odd ones.
        if (position % 2 == 0) {
            mverticle.setBackgroundColor(mactivity.getResources().getColor(R.color.colorEvenListRowVertical));
            dateh.setTextColor(mactivity.getResources().getColor(R.color.colorEvenListRowVertical));
        } else {
            mverticle.setBackgroundColor(mactivity.getResources().getColor(R.color.colorOddListRowVertical));
            dateh.setTextColor(mactivity.getResources().getColor(R.color.colorOddListRowVertical));
        }
        // Appending an empty string turns the booking time into text whatever type the model
        // returns.
        dateh.setText(mcourierstotal.gettimeofbooking()+"");
        contnet.setText("Content: "+mcourierstotal.getcontent());
        phone.setText("R.Phone Number: "+mcourierstotal.getphonenumber());
        address.setText("R.Address: "+mcourierstotal.getreciveraddress());
        amounth.setText("Amount: "+mcourierstotal.getamount());
        // The view cached as curamount carries the transaction id, under the label "Transaction
        // Id: ".
        curamount.setText("Transaction Id: "+mcourierstotal.gettransactionid());


        return convertView;
    }

    /**
     * Caches the views of one row.
     */
    private class CourierListHolder {

        /**
         * Cached for completeness; getView fetches it through the getter but never changes it.
         */
        private LinearLayout   courierHistoryRowContainera;
        private LinearLayout mverticle;
        /**
         * The content view is stored as conetnt and returned by getcontnet, so the field and
         * getter names differ in spelling.
         */
        private TextView dateh,conetnt,phone,address,amount,curamount;


        /**
         * Stores each view as given; two TextView arguments passed in the wrong order would still
         * compile but fill the wrong views.
         */
        public CourierListHolder(LinearLayout courierHistoryRowContainera,
                                 LinearLayout mverticle,
                                 TextView dateh,
                                 TextView conetnt,
                                 TextView phone,
                                 TextView address,
                                 TextView amount,
                                 TextView curamount) {
            this.courierHistoryRowContainera = courierHistoryRowContainera;
            this.mverticle = mverticle;
            this.dateh = dateh;
            this.conetnt = conetnt;
            this.phone = phone;
            this.address = address;
            this.amount = amount;
            this.curamount = curamount;
        }

        public LinearLayout getmCourierListRowContainer() {
            return courierHistoryRowContainera;
        }

        public LinearLayout getmVerticalBar() {
            return mverticle;
        }

        public TextView getDateh() {
            return dateh;
        }
        public TextView getcontnet() {
            return conetnt;
        }
        public TextView getphone() {
            return phone;
        }
        public TextView getaddress() {
            return address;
        }
        public TextView getamount() {
            return amount;
        }
        public TextView getcuramount() {
            return curamount;
        }
    }
}
