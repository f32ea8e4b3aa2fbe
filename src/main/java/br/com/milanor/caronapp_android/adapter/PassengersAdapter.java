/*
 * Builds one list row per client for a single day, with a "going" switch, a "backing" switch and
 * the client's balance. Each row loads that client's ride record for the day through CarRideHelper
 * and creates and saves an empty one if none exists. Flipping a switch adds or removes one trip
 * value from the client's balance and saves both the ride and the client. It then refreshes the
 * row's total and the screen-wide sum, which it reads back from the database and writes into a
 * view of the hosting Activity.
 */
package br.com.milanor.caronapp_android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.milanor.caronapp_android.R;
import br.com.milanor.caronapp_android.dao.CarRideHelper;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.model.CarRide;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.util.Util;

import java.util.Calendar;
import java.util.List;

public class PassengersAdapter extends BaseAdapter {

    /**
     * Kept so updateBalanceTotal can cast it to an Activity and find the screen-wide total view.
     */
    private final Context context;
    private final List<Clients> clients;
    private LayoutInflater layoutInflater = null;
    /**
     * Day whose rides every row shows and creates.
     */
    Calendar currentDate;

    CarRideHelper carRideHelper;
    ClientsHelper clientsHelper;

    public PassengersAdapter(Context context, List<Clients> clients, Calendar currentDate) {
        this.layoutInflater = LayoutInflater.from(context);
        this.carRideHelper = new CarRideHelper(context);
        this.clientsHelper = new ClientsHelper(context);
        this.context = context;
        this.clients = clients;
        this.currentDate = currentDate;
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        return clients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on every call, so listeners attached to an earlier row never move
        // to another client.
        View rowView = layoutInflater.inflate(R.layout.row_list_passenger, parent, false);

        TextView textView_name = (TextView) rowView.findViewById(R.id.textview_name);
        final SwitchCompat switch_going = (SwitchCompat) rowView.findViewById(R.id.switch_going);
        final SwitchCompat switch_backing = (SwitchCompat) rowView.findViewById(R.id.switch_backing);
        final TextView textView_total = (TextView) rowView.findViewById(R.id.textview_total);

        final Clients client = clients.get(position);

        // With no ride for this client and day, a record with both legs off is saved at once, so
        // the listeners below always have a stored ride to update.
        CarRide ride = carRideHelper.getByClientIdAndDate(client.getIdclient(), currentDate.getTime());
        if(ride == null) {
            ride = new CarRide();
            ride.setIdclient(client.getIdclient());
            ride.setDate(currentDate.getTime());
            ride.setBacking(false);
            ride.setGoing(false);
            carRideHelper.addData(ride);
        }

        textView_name.setText(clients.get(position).getName());
        // The stored state is set before the listener is attached, so showing it does not change
        // the balance.
        switch_going.setChecked(ride.isGoing());
        // The ride travels on the switch tag and is read back in the listener.
        switch_going.setTag(ride);
        switch_going.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CarRide ride = (CarRide) buttonView.getTag();
                ride.setGoing(isChecked);
                // Each leg moves the balance by one trip value: with trip value 10 and balance 30,
                // switching on gives 40 and switching off gives 30 again.
                if(isChecked) {
                    client.setBalance(client.getBalance() + client.getTripvalue());
                } else {
                    client.setBalance(client.getBalance() - client.getTripvalue());
                }
                carRideHelper.updateData(ride);
                clientsHelper.updateData(client);

                textView_total.setText(Util.formatMoney(client.getBalance()));

                updateBalanceTotal();


            }
        });

        switch_backing.setChecked(ride.isBacking());
        switch_backing.setTag(ride);
        // Same balance rule as the going switch; with both legs on, the balance grows by two trip
        // values.
        switch_backing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CarRide ride = (CarRide) buttonView.getTag();
                ride.setBacking(isChecked);
                if(isChecked) {
                    client.setBalance(client.getBalance() + client.getTripvalue());
                } else {
                    client.setBalance(client.getBalance() - client.getTripvalue());
                }
                carRideHelper.updateData(ride);
                clientsHelper.updateData(client);

                textView_total.setText(Util.formatMoney(client.getBalance()));

                updateBalanceTotal();
            }
        });

        textView_total.setText(Util.formatMoney(client.getBalance()));

        return rowView;
    }

    /**
     * Needs the constructor context to be an Activity whose layout holds textview_balance_total;
     * the sum comes from the database, not from this list.
     */
    private void updateBalanceTotal() {
        String balanceTotal = Util.formatMoney(clientsHelper.sumBalanceTotal());
        TextView textview_balance_total = (TextView) ((Activity)context).findViewById(R.id.textview_balance_total);
        textview_balance_total.setText(balanceTotal);
    }

}
