/*
 * Shows each client's name and trip value, formatted as currency, in a list. Rows are recycled
 * through a view holder kept in the row's tag. The backing list is shared with the caller and can
 * be read or shortened through the adapter.
 */
package br.com.milanor.caronapp_android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.milanor.caronapp_android.R;
import br.com.milanor.caronapp_android.model.Clients;

import java.text.NumberFormat;
import java.util.List;

public class PassengersSettingsAdapter extends BaseAdapter {

    private final Context context;
    private final List<Clients> clients;
    private LayoutInflater layoutInflater = null;


    /**
     * Caches the row's two text views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView textView_name;
        TextView textView_value;
    }

    public PassengersSettingsAdapter(Context context, List<Clients> clients) {
        super();
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.clients = clients;
    }

    @Override
    public int getCount() {
        return clients.size();
    }

    @Override
    public Object getItem(int position) {
        return clients.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it show up in the
     * adapter.
     */
    public List<Clients> getItems() {
        return clients;
    }

    /**
     * Changes only the in-memory list; the list view shows the change after the adapter is
     * notified.
     */
    public void deleteItem(Clients client) {
        clients.remove(client);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder itemHolder;

        // A recycled row already carries its holder in the tag set below.
        if (view != null) {
            itemHolder = (ViewHolder) view.getTag();
        } else {
            view = layoutInflater.inflate(R.layout.row_list_passenger_settings, parent, false);

            itemHolder = new ViewHolder();
            itemHolder.textView_name = (TextView) view.findViewById(R.id.textview_name);
            itemHolder.textView_value = (TextView) view.findViewById(R.id.textview_value);

            view.setTag(itemHolder);

        }

        itemHolder.textView_name.setText(clients.get(position).getName());
        // Uses the device's default locale for the currency symbol and separators.
        String tripValueFormatted = NumberFormat.getCurrencyInstance().format(clients.get(position).getTripvalue());
        itemHolder.textView_value.setText(tripValueFormatted);

        return view;
    }

}
