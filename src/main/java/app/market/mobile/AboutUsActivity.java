/*
 * Shows the about screen: it inflates its layout, installs the toolbar as the action bar with an
 * up arrow and an "About Us" title, and writes a fixed version label. Choosing the up arrow
 * finishes the activity.
 */
package app.market.mobile;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class AboutUsActivity
        extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);


        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The toolbar setup is skipped when no support action bar exists, so the
        // getSupportActionBar calls below never run on null.
        if (getSupportActionBar() != null) {
//            To provide a shadow on Lollipop and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(getResources().getDimension(R.dimen.app_bar_elevation));
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("About Us");
        }

        TextView txtview=(TextView)findViewById(R.id.txtversion);
        // Produces the label "V 1.0".
        txtview.setText("V "+"1.0");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu( menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // android.R.id.home is the id the up arrow enabled in onCreate reports; other items go on
        // to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
