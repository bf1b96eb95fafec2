/*
 * Lists plain category names for a BaseAdapter-backed view, one row_category_list row each, and
 * hands a tapped name to the CategoryNameClickListener given to the constructor.
 */
package magic.movement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.market.mobile.R;

import com.rey.material.widget.TextView;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter
{
    Context context;
    LayoutInflater inflater;
    ArrayList<String>names;
    CategoryNameClickListener listener;
    public CategoryListAdapter(Context context, ArrayList<String> names, CategoryNameClickListener listener)
    {
        this.context = context;
        this.names = names;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the name, when names
        // change order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call inflates a new row and attaches a new listener.
        convertView = inflater.inflate(R.layout.row_category_list, parent, false);
        TextView tv = (TextView) convertView.findViewById(R.id.txtCategoryListName);
        tv.setText(names.get(position));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read back from the tapped view's text, not from names, so it reports
                // exactly what the row shows.
                listener.onNameClick(((TextView)v).getText().toString());
            }
        });
        return convertView;
    }

    public static interface CategoryNameClickListener
    {
        void onNameClick(String name);
    }
}
