/*
 * Gives every screen subclass one way to show a titled message in an alert dialog with a single OK
 * button, optionally ending the screen on OK, and makes each subclass supply its own action bar
 * setup.
 */
package br.com.milanor.caronapp_android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import br.com.milanor.caronapp_android.R;

/**
 * Base of the screens opened over the list: each sets up its own action bar, and all show their
 * messages in the same modal.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Each subclass fills in its own action bar setup here.
     */
    protected abstract void configureActionBar();

    /**
     * Shows a modal with an OK button. With isFinish true, OK also closes the screen.
     */
    protected void modalMessage(String title, String msg, final boolean isFinish) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The flag's value is captured when the dialog is built, but finish() runs
                        // only on the OK press, so the screen stays visible under the message
                        // until the user dismisses it.
                        if (isFinish) {
                            finish();
                        }
                    }
                })
                .show();
    }
}
