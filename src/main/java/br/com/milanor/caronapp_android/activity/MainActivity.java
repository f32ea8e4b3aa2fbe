/*
 * Home screen that shows one selected day, starting from today, along with the passenger list for
 * that day and the total balance. currentDate is the shared state: swipes on the root layout move
 * it by one day through next and back, and each of these calls reload to redraw the date labels,
 * build a new PassengersAdapter and recompute the total. onResume also calls reload, so changes
 * made on the details or settings screens show up when the user returns. Tapping a passenger opens
 * its details by id, and the action bar button opens settings.
 */
package br.com.milanor.caronapp_android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.milanor.caronapp_android.R;
import br.com.milanor.caronapp_android.adapter.PassengersAdapter;
import br.com.milanor.caronapp_android.dao.ClientsHelper;
import br.com.milanor.caronapp_android.model.Clients;
import br.com.milanor.caronapp_android.util.Constants;
import br.com.milanor.caronapp_android.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {


    @ViewById
    RelativeLayout layout;

    @ViewById
    ListView listview_passengers;

    @ViewById
    TextView textview_day, textview_month_and_year, textview_balance_total;

    /**
     * Changed only by back and next, read by reload and passed to each new adapter.
     */
    protected Calendar currentDate = new GregorianCalendar();

    @AnimationRes
    Animation fadeIn;

    // == variaveis ==
    PassengersAdapter adapter;

    /**
     * Created in afterViews, which AndroidAnnotations runs during onCreate, so it is ready before
     * the first onResume calls reload.
     */
    ClientsHelper clientsHelper;

    protected Context context;

    @AfterViews
    void afterViews() {
        clientsHelper = new ClientsHelper(this);

        listview_passengers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The adapter is replaced on every reload, so the position refers to the list from
                // the latest reload.
                Clients client = (Clients) adapter.getItem(position);

                Intent intent = new Intent(MainActivity.this, PassengerDetailsActivity_.class);
                intent.putExtra(Constants.EXTRA_ID_CLIENT, client.getIdclient());
                startActivity(intent);
            }
        });

        ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(this);
        // The listener is on the root layout, so a swipe anywhere on it changes the day.
        layout.setOnTouchListener(activitySwipeDetector);

        configureActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first, so the list and total always come from the
        // current database state.
        reload();
    }

    public void back() {
        // Calendar carries the change across month and year limits, so stepping back from 1 March
        // gives the last day of February.
        currentDate.add(Calendar.DAY_OF_MONTH, -1);

        reload();
    }

    public void next() {
        currentDate.add(Calendar.DAY_OF_MONTH, 1);

        reload();
    }

    public void reload() {
        layout.startAnimation(fadeIn);

        TextView textViewTitle = (TextView) findViewById(R.id.textview_title);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE", Util.locale_pt_BR());
        String dayOfTheWeek = simpleDateFormat.format(currentDate.getTime());
        // The first letter is made uppercase because the locale's weekday names may start in
        // lowercase.
        dayOfTheWeek = dayOfTheWeek.substring(0, 1).toUpperCase() + dayOfTheWeek.substring(1);

        textViewTitle.setText(dayOfTheWeek);

        textview_day.setText(String.valueOf(currentDate.get(Calendar.DAY_OF_MONTH)));

        // Builds the month name, the general_of string and the year into one label, then makes its
        // first letter uppercase as well.
        String monthAndYear = currentDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Util.locale_pt_BR()) + getString(R.string.general_of) +
                currentDate.get(Calendar.YEAR);

        monthAndYear = monthAndYear.substring(0, 1).toUpperCase() + monthAndYear.substring(1);

        textview_month_and_year.setText(monthAndYear);

        List<Clients> clients = clientsHelper.getData();

        // Every reload fetches all clients again and passes currentDate, so the adapter can show
        // each passenger for the selected day.
        adapter = new PassengersAdapter(this, clients, currentDate);

        listview_passengers.setAdapter(adapter);

        // The total comes from the helper's sum across clients, not from the adapter's list.
        String balanceTotal = Util.formatMoney(clientsHelper.sumBalanceTotal());

        textview_balance_total.setText(balanceTotal);
    }

    private void configureActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null && actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST) {
            // inflate custom layout and set defaults
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.red_light));
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(true);
            // setDisplayOptions replaces every display flag with DISPLAY_SHOW_CUSTOM alone, so
            // only the custom view below is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_custom);

            // The shared custom layout has one action button, and this screen uses it for
            // settings.
            ImageButton imageButton_settings = (ImageButton) actionBar.getCustomView().findViewById(R.id.imagebutton_action);
            imageButton_settings.setImageResource(R.drawable.ic_action_settings_selector);
            imageButton_settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getBaseContext(), SettingsActivity_.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Turns a touch down/up pair into a day change. A swipe counts only when the horizontal
     * distance is larger than the vertical one and more than MIN_DISTANCE. For example, going down
     * at x=300 and up at x=150 gives deltaX=150, which is a right-to-left swipe that calls next.
     * Going down at 100 and up at 250 gives -150, which calls back.
     */
    class ActivitySwipeDetector implements View.OnTouchListener {

        static final String logTag = "ActivitySwipeDetector";
        private MainActivity activity;
        /**
         * Compared with raw MotionEvent coordinates, so this is in pixels and does not scale with
         * screen density.
         */
        static final int MIN_DISTANCE = 100;
        private float downX, downY, upX, upY;

        public ActivitySwipeDetector(MainActivity activity) {
            this.activity = activity;
        }

        public void onRightToLeftSwipe() {
            activity.next();
        }

        public void onLeftToRightSwipe() {
            activity.back();
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // The down event must be consumed, otherwise the view would not deliver the
                    // matching ACTION_UP to this listener.
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();
                    upY = event.getY();

                    float deltaX = downX - upX;
                    float deltaY = downY - upY;

                    // horizontal swipe detection
                    if (Math.abs(deltaX) > Math.abs(deltaY)) {
                        // swipe detection
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            // left or right
                            if (deltaX < 0) {
                                this.onLeftToRightSwipe();
                                return true;
                            }
                            // deltaX cannot be 0 here, because its absolute value is already above
                            // MIN_DISTANCE.
                            if (deltaX > 0) {
                                this.onRightToLeftSwipe();
                                return true;
                            }
                        } else {
                            // A horizontal move that is too short is logged and not consumed.
                            Log.i(logTag, "Horizontal Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                            return false;
                        }
                    }
                    // Movement that is mostly vertical is still consumed, but it changes nothing.
                    return true;
                }
            }
            // Any other action, such as ACTION_MOVE, is not consumed.
            return false;
        }
    }
}
